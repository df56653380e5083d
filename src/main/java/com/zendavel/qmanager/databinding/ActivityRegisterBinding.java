/*
 * Gives typed access to the activity_register layout: a name field, an email field and a register
 * button under a LinearLayout root. inflate creates the tree and delegates to bind, which looks up
 * each of the three children in turn and throws at the first one that is missing. Callers read the
 * fields directly once an instance exists.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_register layout.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRegister;

    @NonNull
    public final EditText txtEmail;

    @NonNull
    public final EditText txtName;

    private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister, @NonNull EditText txtEmail, @NonNull EditText txtName) {
        this.rootView = rootView;
        this.btnRegister = btnRegister;
        this.txtEmail = txtEmail;
        this.txtName = txtName;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root correct layout params;
        // addView then attaches it only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so after a break it names the view that failed; with
        // btnRegister present but txtEmail missing, the error names txtEmail and txtName is never
        // searched.
        missingId: {
            id = R.id.btnRegister;
            Button btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.txtEmail;
            EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
            if (txtEmail == null) {
                break missingId;
            }

            id = R.id.txtName;
            EditText txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, txtEmail, txtName);
        }
        // Turns the numeric id into its resource name so the thrown message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
