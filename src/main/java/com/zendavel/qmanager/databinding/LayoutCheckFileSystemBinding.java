/*
 * Binds the file-system-check layout: inflate loads the layout and passes its root to bind, which
 * finds three child views by id and wraps them together with the root in one object. A missing
 * child stops bind with a NullPointerException naming the first absent id, checked in the order
 * content, progress bar, text view. On success all four public fields are set and never change.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutCheckFileSystemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout checkFileSystemContent;

    @NonNull
    public final ProgressBar checkFileSystemProgressbar;

    /**
     * Filled from the root itself rather than by id, so it is the same LinearLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout checkFileSystemRoot;

    @NonNull
    public final TextView checkFileSystemTextview;

    private LayoutCheckFileSystemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout checkFileSystemContent,
            @NonNull ProgressBar checkFileSystemProgressbar,
            @NonNull LinearLayout checkFileSystemRoot,
            @NonNull TextView checkFileSystemTextview) {
        this.rootView = rootView;
        this.checkFileSystemContent = checkFileSystemContent;
        this.checkFileSystemProgressbar = checkFileSystemProgressbar;
        this.checkFileSystemRoot = checkFileSystemRoot;
        this.checkFileSystemTextview = checkFileSystemTextview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCheckFileSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the root gets LayoutParams built from parent,
     * then adds it only when attachToParent is true; a true flag with a null parent throws a
     * NullPointerException at addView.
     */
    @NonNull
    public static LayoutCheckFileSystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_check_file_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCheckFileSystemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.check_file_system_content;
            FrameLayout checkFileSystemContent = ViewBindings.findChildViewById(rootView, id);
            if (checkFileSystemContent == null) {
                break missingId;
            }

            id = R.id.check_file_system_progressbar;
            ProgressBar checkFileSystemProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (checkFileSystemProgressbar == null) {
                break missingId;
            }

            // The cast needs rootView to be a LinearLayout; if it is not, a ClassCastException is
            // raised here, after the first two lookups have already passed.
            LinearLayout checkFileSystemRoot = (LinearLayout) rootView;

            id = R.id.check_file_system_textview;
            TextView checkFileSystemTextview = ViewBindings.findChildViewById(rootView, id);
            if (checkFileSystemTextview == null) {
                break missingId;
            }

            return new LayoutCheckFileSystemBinding((LinearLayout) rootView, checkFileSystemContent,
                    checkFileSystemProgressbar, checkFileSystemRoot, checkFileSystemTextview);
        }
        // id still holds the value set just before the failed lookup: with content and progress
        // bar present but the text view absent, the message names check_file_system_textview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
