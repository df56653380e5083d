/*
 * Wraps the root of view_ap_connecting_spinner and references no child views. inflate creates the
 * tree and passes it to bind, which only checks that the root is present and casts it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the view_ap_connecting_spinner layout. An indeterminate spinner in a
 * frame; callers only show or hide its root.
 */
public final class ViewApConnectingSpinnerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewApConnectingSpinnerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewApConnectingSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewApConnectingSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the tree. It is added to parent separately, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_ap_connecting_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewApConnectingSpinnerBinding bind(@NonNull View rootView) {
        // Checked at run time because @NonNull is not enforced. A null root fails here with the
        // parameter name rather than at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the layout root to be a FrameLayout.
        return new ViewApConnectingSpinnerBinding((FrameLayout) rootView);
    }
}
