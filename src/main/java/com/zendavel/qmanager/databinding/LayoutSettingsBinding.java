/*
 * Maps the layout_settings resource to a holder for its LinearLayout root and a FrameLayout
 * content container; bind makes a single required child lookup before building it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by settings_content_frame; bind throws if it is absent.
     */
    @NonNull
    public final FrameLayout settingsContentFrame;

    private LayoutSettingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout settingsContentFrame) {
        this.rootView = rootView;
        this.settingsContentFrame = settingsContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, because it is cast for the constructor once the lookup
     * succeeds.
     */
    @NonNull
    public static LayoutSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Even with one lookup, the labeled block sends a failure to the shared message path,
        // where id is settings_content_frame.
        missingId: {
            id = R.id.settings_content_frame;
            FrameLayout settingsContentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (settingsContentFrame == null) {
                break missingId;
            }

            return new LayoutSettingsBinding((LinearLayout) rootView, settingsContentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
