/*
 * Binds the small widget_system_tools_external_storage_volume_item layout, a LinearLayout root
 * holding a status ImageView and a TextView. bind is the single route to an instance, either
 * called directly or through inflate. It looks up iv_volume_status and then tv_volume_text, and
 * throws a NullPointerException naming whichever it finds missing first.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Provides direct references to the views of the external storage volume item layout.
 */
public final class WidgetSystemToolsExternalStorageVolumeItemBinding
    implements ViewBinding {
    /**
     * Returned by getRoot; it is the view handed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivVolumeStatus;

    @NonNull
    public final TextView tvVolumeText;

    /**
     * Only bind calls this, and only once both child lookups have succeeded.
     */
    private WidgetSystemToolsExternalStorageVolumeItemBinding(@NonNull final LinearLayout rootView,
            @NonNull final ImageView ivVolumeStatus, @NonNull final TextView tvVolumeText) {
        this.rootView = rootView;
        this.ivVolumeStatus = ivVolumeStatus;
        this.tvVolumeText = tvVolumeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageVolumeItemBinding inflate(
            @NonNull final LayoutInflater inflater
    ) {
        // No parent and no attaching, so the row is created standalone and must be added to a
        // container by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageVolumeItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so the row itself comes back; when attachToParent is
        // true, parent must be non-null for the addView below.
        final View root = inflater.inflate(R.layout.widget_system_tools_external_storage_volume_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return WidgetSystemToolsExternalStorageVolumeItemBinding.bind(root);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageVolumeItemBinding bind(@NonNull final View rootView
    ) {
        // Remembers which ID is being looked up, for the error message after the labeled block.
        int id;
        missingId: {
            // Checked before tv_volume_text, so if both are absent the error names
            // iv_volume_status.
            id = R.id.iv_volume_status;
            final ImageView ivVolumeStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeStatus == null) {
                break missingId;
            }

            id = R.id.tv_volume_text;
            final TextView tvVolumeText = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeText == null) {
                break missingId;
            }

            // The root passed in must be a LinearLayout, or this cast throws ClassCastException.
            return new WidgetSystemToolsExternalStorageVolumeItemBinding((LinearLayout) rootView,
                    ivVolumeStatus, tvVolumeText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
