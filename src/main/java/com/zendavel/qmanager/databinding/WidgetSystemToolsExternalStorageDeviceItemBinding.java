/*
 * Binds the item layout widget_system_tools_external_storage_device_item, whose root is a
 * SystemToolsExternalStorageDeviceItem, to typed fields for its three child views. Both inflate
 * overloads funnel into bind, which looks up the more button and the two text views in order. bind
 * throws a NullPointerException naming the first ID it cannot find, so any instance that is
 * returned is fully populated.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsExternalStorageDeviceItem;

/**
 * Provides direct references to the views of the external storage device item layout.
 */
public final class WidgetSystemToolsExternalStorageDeviceItemBinding
    implements ViewBinding {
    /**
     * Exposed through getRoot with its concrete custom type, so callers can use that class's own
     * members without casting.
     */
    @NonNull
    private final SystemToolsExternalStorageDeviceItem rootView;

    @NonNull
    public final ImageView imageButtonMore;

    @NonNull
    public final TextView textviewDevicename;

    @NonNull
    public final TextView textviewDevicesize;

    /**
     * Reached only from bind after all three lookups return non-null views.
     */
    private WidgetSystemToolsExternalStorageDeviceItemBinding(
            @NonNull final SystemToolsExternalStorageDeviceItem rootView,
            @NonNull final ImageView imageButtonMore, @NonNull final TextView textviewDevicename,
            @NonNull final TextView textviewDevicesize
    ) {
        this.rootView = rootView;
        this.imageButtonMore = imageButtonMore;
        this.textviewDevicename = textviewDevicename;
        this.textviewDevicesize = textviewDevicesize;
    }

    @Override
    @NonNull
    public SystemToolsExternalStorageDeviceItem getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceItemBinding inflate(
            @NonNull final LayoutInflater inflater
    ) {
        // Inflates without a parent and without attaching. The root view therefore has no layout
        // params from a container until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Uses attachToRoot false so LayoutInflater returns the item view itself. Attaching, if
        // requested, is done separately on the next lines, and this requires a non-null parent.
        final View root = inflater.inflate(R.layout.widget_system_tools_external_storage_device_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return WidgetSystemToolsExternalStorageDeviceItemBinding.bind(root);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceItemBinding bind(
            @NonNull final View rootView
    ) {
        // Holds the ID of the lookup in progress, so the exception message after the block can
        // name the one that failed.
        int id;
        missingId: {
            id = R.id.imageButton_More;
            // If a view with this ID exists but is not an ImageView, the implicit cast throws
            // ClassCastException rather than taking the missing-view branch.
            final ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonMore == null) {
                break missingId;
            }

            id = R.id.textview_devicename;
            final TextView textviewDevicename = ViewBindings.findChildViewById(rootView, id);
            if (textviewDevicename == null) {
                break missingId;
            }

            id = R.id.textview_devicesize;
            final TextView textviewDevicesize = ViewBindings.findChildViewById(rootView, id);
            if (textviewDevicesize == null) {
                break missingId;
            }

            // The root view must be a SystemToolsExternalStorageDeviceItem; a layout whose root
            // element is another class fails here with ClassCastException.
            return new WidgetSystemToolsExternalStorageDeviceItemBinding((SystemToolsExternalStorageDeviceItem) rootView,
                    imageButtonMore, textviewDevicename, textviewDevicesize);
        }
        // Reached only through a break, and reports just the first ID that was not found; any
        // later IDs are never checked.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
