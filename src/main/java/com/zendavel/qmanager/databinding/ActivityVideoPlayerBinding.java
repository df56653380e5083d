/*
 * Gives typed access to the activity_video_player layout: a RelativeLayout root holding one
 * required FrameLayout with id content. inflate builds the tree and passes it to bind, which finds
 * that frame or throws, so an instance always holds both views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_video_player layout.
 */
@SuppressWarnings("rawtypes")
public final class ActivityVideoPlayerBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout content;

    private ActivityVideoPlayerBinding(@SuppressWarnings("rawtypes") @NonNull RelativeLayout rootView, @SuppressWarnings("rawtypes") @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
        // The search covers only views below the root, so content must be a child or deeper
        // descendant, never the root itself.
        FrameLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
        if (content == null) {
            // The failing id is turned into its resource name so the exception says which view was
            // missing.
            String missingId = rootView.getResources().getResourceName(R.id.content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the layout's root is not a RelativeLayout.
        return new ActivityVideoPlayerBinding((RelativeLayout) rootView, content);
    }
}
