/*
 * Declares the typed view fields of the change-admin-password page for Android data binding, plus
 * the static entry points that create it. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with this layout's id. The data-binding library then
 * supplies the concrete subclass, which passes the looked-up views to the protected constructor.
 * The overloads without a component argument fill it in from DataBindingUtil.getDefaultComponent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zendavel.qmanager.R;

/**
 * Data-binding base for the change-admin-password page: user name, old, new and repeated password,
 * a hint and apply.
 */
public abstract class FragmentChangeAdminPasswordBinding extends ViewDataBinding {
    @NonNull
    public final Button btnApply;

    @NonNull
    public final TextInputEditText tietOldPassword;

    @NonNull
    public final TextInputEditText tietPassword;

    @NonNull
    public final TextInputEditText tietUsername;

    @NonNull
    public final TextInputEditText tietVerifyPassword;

    @NonNull
    public final TextInputLayout tilOldPassword;

    @NonNull
    public final TextInputLayout tilPassword;

    @NonNull
    public final TextInputLayout tilUsername;

    @NonNull
    public final TextInputLayout tilVerifyPassword;

    @NonNull
    public final TextView tvHint;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * are stored as given, with no null checks here.
     */
    protected FragmentChangeAdminPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnApply, TextInputEditText tietOldPassword, TextInputEditText tietPassword, TextInputEditText tietUsername, TextInputEditText tietVerifyPassword, TextInputLayout tilOldPassword, TextInputLayout tilPassword, TextInputLayout tilUsername, TextInputLayout tilVerifyPassword, TextView tvHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApply = btnApply;
        this.tietOldPassword = tietOldPassword;
        this.tietPassword = tietPassword;
        this.tietUsername = tietUsername;
        this.tietVerifyPassword = tietVerifyPassword;
        this.tilOldPassword = tilOldPassword;
        this.tilPassword = tilPassword;
        this.tilUsername = tilUsername;
        this.tilVerifyPassword = tilVerifyPassword;
        this.tvHint = tvHint;
    }

    @NonNull
    public static FragmentChangeAdminPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one was set, and then
        // delegates to the deprecated four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentChangeAdminPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Unlike the view-binding classes, attachToRoot goes straight to the inflater, so with
        // true the new view is added to root during inflation.
        return ViewDataBinding.<FragmentChangeAdminPasswordBinding>inflateInternal(inflater, R.layout.fragment_change_admin_password, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChangeAdminPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentChangeAdminPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the root is neither attached nor given parent layout
        // params.
        return ViewDataBinding.<FragmentChangeAdminPasswordBinding>inflateInternal(inflater, R.layout.fragment_change_admin_password, null, false, component);
    }

    public static FragmentChangeAdminPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChangeAdminPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from this layout, so the lookup by layout id yields this
        // page's binding.
        return (FragmentChangeAdminPasswordBinding) bind(component, view, R.layout.fragment_change_admin_password);
    }
}
