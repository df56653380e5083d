/*
 * Wraps the view tree of the component_privileges_setting_user_action layout, whose root must be a
 * ScrollView, in an immutable holder for that root and a nested binding for the included
 * edit-account-profile layout. Callers either use an inflate overload, which ends in bind, or pass
 * an existing tree straight to bind. bind resolves the include once, so the holder reflects the
 * tree as it was at that moment.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingUserActionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Built by handing the include's root view to the nested binding's own bind, not by looking up
     * its children here.
     */
    @NonNull
    public final WidgetPrivilegesSettingEditAccountProfileBinding includeEditAccountProfile;

    private ComponentPrivilegesSettingUserActionBinding(@NonNull ScrollView rootView,
                                                        @NonNull WidgetPrivilegesSettingEditAccountProfileBinding includeEditAccountProfile) {
        this.rootView = rootView;
        this.includeEditAccountProfile = includeEditAccountProfile;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentPrivilegesSettingUserActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentPrivilegesSettingUserActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // while the inflater still returns the layout's own root, which bind needs. attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.component_privileges_setting_user_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentPrivilegesSettingUserActionBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.include_edit_account_profile;
            // Only the include root is required at this level; anything it needs inside is left to
            // the nested bind on the next line.
            View includeEditAccountProfile = ViewBindings.findChildViewById(rootView, id);
            if (includeEditAccountProfile == null) {
                break missingId;
            }
            WidgetPrivilegesSettingEditAccountProfileBinding binding_includeEditAccountProfile = WidgetPrivilegesSettingEditAccountProfileBinding.bind(includeEditAccountProfile);

            // The ScrollView cast runs only after the include lookup succeeds, and a root of
            // another class throws ClassCastException here.
            return new ComponentPrivilegesSettingUserActionBinding((ScrollView) rootView, binding_includeEditAccountProfile);
        }
        // getResourceName gives a name of the form package:id/entry, so the message shows the
        // readable ID rather than its integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
