/*
 * Gives typed access to the activity_upload_center layout: the LinearLayout1 container, the
 * textView_Total text and an included list wrapped in its own binding. inflate creates the tree
 * and passes it to bind. bind resolves the children in order, takes RelativeLayout1 from the root
 * itself, and throws at the first missing view, so a returned instance has every field set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_upload_center layout.
 */
@SuppressWarnings("rawtypes")
public final class ActivityUploadCenterBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout LinearLayout1;

    /**
     * Refers to the same object as rootView, since that id belongs to the layout's root.
     */
    @NonNull
    public final RelativeLayout RelativeLayout1;

    /**
     * Uses the same nested binding type as the download screen's list, so both screens expose the
     * included list the same way.
     */
    @NonNull
    public final WidgetTransferListviewBinding includeUploadedPhotoListView;

    @NonNull
    public final TextView textViewTotal;

    private ActivityUploadCenterBinding(@SuppressWarnings("rawtypes") @NonNull RelativeLayout rootView, @SuppressWarnings("rawtypes") @NonNull LinearLayout LinearLayout1, @SuppressWarnings("rawtypes") @NonNull RelativeLayout RelativeLayout1, @NonNull WidgetTransferListviewBinding includeUploadedPhotoListView, @NonNull TextView textViewTotal) {
        this.rootView = rootView;
        this.LinearLayout1 = LinearLayout1;
        this.RelativeLayout1 = RelativeLayout1;
        this.includeUploadedPhotoListView = includeUploadedPhotoListView;
        this.textViewTotal = textViewTotal;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityUploadCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityUploadCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_upload_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityUploadCenterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.LinearLayout1;
            LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayout1 == null) {
                break missingId;
            }

            // The child lookup never checks the root view, so the root is cast and reused here
            // instead of searched for; id is left unchanged and the cast fails if the root is not
            // a RelativeLayout.
            RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

            id = R.id.include_UploadedPhotoListView;
            View includeUploadedPhotoListView = ViewBindings.findChildViewById(rootView, id);
            if (includeUploadedPhotoListView == null) {
                break missingId;
            }
            // The included view must be found before it is wrapped; its own binding then resolves
            // the views inside it.
            WidgetTransferListviewBinding binding_includeUploadedPhotoListView = WidgetTransferListviewBinding.bind(includeUploadedPhotoListView);

            id = R.id.textView_Total;
            TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotal == null) {
                break missingId;
            }

            // The root is passed both as the private root and as RelativeLayout1, so both fields
            // share one view.
            return new ActivityUploadCenterBinding((RelativeLayout) rootView, LinearLayout1, RelativeLayout1, binding_includeUploadedPhotoListView, textViewTotal);
        }
        // id names the last lookup tried, so the message reports the first missing view; for
        // example, a missing include_UploadedPhotoListView is reported before textView_Total is
        // ever searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
