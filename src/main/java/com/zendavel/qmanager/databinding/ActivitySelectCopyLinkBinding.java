/*
 * Gives typed access to the activity_select_copy_link layout, whose only required child is the
 * linearLayout_CopyLinkContent container under a LinearLayout root. inflate builds the tree and
 * passes it to bind, which checks that child before it builds the object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_select_copy_link layout.
 */
public final class ActivitySelectCopyLinkBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayoutCopyLinkContent;

    private ActivitySelectCopyLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayoutCopyLinkContent) {
        this.rootView = rootView;
        this.linearLayoutCopyLinkContent = linearLayoutCopyLinkContent;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectCopyLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectCopyLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_copy_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectCopyLinkBinding bind(@NonNull View rootView) {
        // With a single child there is no labelled block; the id is used directly in both the
        // lookup and the error.
        LinearLayout linearLayoutCopyLinkContent = ViewBindings.findChildViewById(rootView, R.id.linearLayout_CopyLinkContent);
        if (linearLayoutCopyLinkContent == null) {
            // Reached only when the container is absent; the message carries its full resource
            // name, not the raw integer.
            String missingId = rootView.getResources().getResourceName(R.id.linearLayout_CopyLinkContent);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new ActivitySelectCopyLinkBinding((LinearLayout) rootView, linearLayoutCopyLinkContent);
    }
}
