/*
 * Binds the custom_preferece_item layout: a LinearLayout root containing title and summary
 * TextViews and a LinearLayout frame. The inflate overloads create the tree and pass it to bind,
 * which resolves the three children and returns an immutable holder. If a child is absent, bind
 * throws naming the first one missing in the order summary, title, widget_frame.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class CustomPrefereceItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    /**
     * Typed as LinearLayout, so the view with the widget_frame ID must be a LinearLayout or bind
     * fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout widgetFrame;

    private CustomPrefereceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView summary,
            @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
        this.rootView = rootView;
        this.summary = summary;
        this.title = title;
        this.widgetFrame = widgetFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPrefereceItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so the root has no container layout
        // parameters yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPrefereceItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the call returns this layout's root, not the parent, which is
        // what bind expects.
        View root = inflater.inflate(R.layout.custom_preferece_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPrefereceItemBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // summary is checked before title, so a layout missing both reports the summary ID.
            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.widget_frame;
            LinearLayout widgetFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetFrame == null) {
                break missingId;
            }

            // The root is cast only here, after every child lookup has succeeded, so a missing
            // child is reported before a wrong root type.
            return new CustomPrefereceItemBinding((LinearLayout) rootView, summary, title,
                    widgetFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
