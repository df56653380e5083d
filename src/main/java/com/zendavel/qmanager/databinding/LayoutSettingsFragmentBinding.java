/*
 * Maps the layout_settings_fragment resource to a holder whose ScrollView root contains two
 * included sub-layouts and two LinearLayout entries. Each include is wrapped in its own binding.
 * bind resolves the includes first and then the plain views, and reports the first id it cannot
 * find by resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutSettingsFragmentBinding implements ViewBinding {
    /**
     * Binding of the include whose id is DevelopLayout; the field keeps the id's capitalisation.
     */
    @NonNull
    public final QbuLayoutDevelopOptionBinding DevelopLayout;

    @NonNull
    public final HdWidgetGlobalSettingsBinding includeGlobalSettings;

    @NonNull
    public final LinearLayout manageQid;

    @NonNull
    private final ScrollView rootView;

    /**
     * Same ScrollView as the private root, exposed under its layout id.
     */
    @NonNull
    public final ScrollView scrollViewSettings;

    @NonNull
    public final LinearLayout signinQid;

    private LayoutSettingsFragmentBinding(@NonNull ScrollView rootView,
            @NonNull QbuLayoutDevelopOptionBinding DevelopLayout,
            @NonNull HdWidgetGlobalSettingsBinding includeGlobalSettings, @NonNull LinearLayout manageQid,
            @NonNull ScrollView scrollViewSettings, @NonNull LinearLayout signinQid) {
        this.rootView = rootView;
        this.DevelopLayout = DevelopLayout;
        this.includeGlobalSettings = includeGlobalSettings;
        this.manageQid = manageQid;
        this.scrollViewSettings = scrollViewSettings;
        this.signinQid = signinQid;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSettingsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.DevelopLayout;
            // Looked up as a generic View, because an included layout is wrapped by its own
            // binding class instead of being cast.
            View DevelopLayout = ViewBindings.findChildViewById(rootView, id);
            if (DevelopLayout == null) {
                break missingId;
            }
            // The nested bind runs at once, so this include is resolved before
            // include_global_settings is searched. Failures therefore surface in this order.
            QbuLayoutDevelopOptionBinding binding_DevelopLayout = QbuLayoutDevelopOptionBinding.bind(DevelopLayout);
            id = R.id.include_global_settings;
            View includeGlobalSettings = ViewBindings.findChildViewById(rootView, id);
            if (includeGlobalSettings == null) {
                break missingId;
            }
            HdWidgetGlobalSettingsBinding binding_includeGlobalSettings = HdWidgetGlobalSettingsBinding.bind(includeGlobalSettings);
            id = R.id.manage_qid;
            LinearLayout manageQid = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (manageQid == null) {
                break missingId;
            }
            // The root is reused as scrollViewSettings without a lookup; a root that is not a
            // ScrollView throws ClassCastException here.
            ScrollView scrollViewSettings = (ScrollView) rootView;
            id = R.id.signin_qid;
            LinearLayout signinQid = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (signinQid == null) {
                break missingId;
            }

            // rootView is cast again here and passed as both the private root and
            // scrollViewSettings.
            return new LayoutSettingsFragmentBinding((ScrollView) rootView, binding_DevelopLayout,
                    binding_includeGlobalSettings, manageQid, scrollViewSettings, signinQid);
        }
        // Example: if signin_qid is missing, id was set to R.id.signin_qid just before that
        // lookup, so the message names signin_qid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
