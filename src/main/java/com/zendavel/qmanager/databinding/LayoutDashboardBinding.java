/*
 * Binds the dashboard layout, whose FrameLayout root holds a content frame and a floating action
 * button: inflate loads the layout, and bind looks both up by id and wraps them with the root. If
 * either id is absent, bind throws a NullPointerException naming the first missing one, with
 * content_frame checked before fab_ai_chat.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zendavel.qmanager.R;

public final class LayoutDashboardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FloatingActionButton fabAiChat;

    /**
     * Private; bind is its only caller and calls it only after both lookups succeeded.
     */
    private LayoutDashboardBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull FloatingActionButton fabAiChat) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.fabAiChat = fabAiChat;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation, even when parent is given; the addView
        // below does that and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashboardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.fab_ai_chat;
            FloatingActionButton fabAiChat = ViewBindings.findChildViewById(rootView, id);
            if (fabAiChat == null) {
                break missingId;
            }

            // The FrameLayout cast is the only check on the root's type; any other type throws
            // ClassCastException here, after both children were found.
            return new LayoutDashboardBinding((FrameLayout) rootView, contentFrame, fabAiChat);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
