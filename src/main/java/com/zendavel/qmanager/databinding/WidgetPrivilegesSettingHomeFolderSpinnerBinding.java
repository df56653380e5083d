/*
 * Binds the spinner text layout, whose root is itself a single TextView. inflate creates the view
 * and bind wraps it directly, with no child lookups and so no missing-view failure.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingHomeFolderSpinnerBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    /**
     * Holds the same object as rootView, because the layout's root is the text view itself.
     */
    @NonNull
    public final TextView text1;

    private WidgetPrivilegesSettingHomeFolderSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the TextView itself comes back, not the parent; it is added by
        // hand when attachToParent is true.
        View root = inflater.inflate(R.layout.widget_privileges_setting_home_folder_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderSpinnerBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message "rootView". A root that is
        // not a TextView fails the cast instead.
        if (rootView != null) {
            return new WidgetPrivilegesSettingHomeFolderSpinnerBinding((TextView) rootView, (TextView) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
