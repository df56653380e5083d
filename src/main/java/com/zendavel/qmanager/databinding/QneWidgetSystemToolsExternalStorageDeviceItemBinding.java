/*
 * Binds the external storage device row layout to an ImageView for its more control and two text
 * views for the device name and size. inflate builds the view tree and passes its root to bind.
 * bind checks the three children in order and casts the root to SystemMessageItem, so the layout's
 * root must be that class.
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
import com.zendavel.qmanagerhd.qne.systemlogs.SystemMessageItem;

public final class QneWidgetSystemToolsExternalStorageDeviceItemBinding implements ViewBinding {
  /**
   * getRoot returns this view typed as SystemMessageItem.
   */
  @NonNull
  private final SystemMessageItem rootView;

  /**
   * Bound as an ImageView, so only ImageView and View methods are available through this field.
   */
  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final TextView textviewDevicename;

  @NonNull
  public final TextView textviewDevicesize;

  private QneWidgetSystemToolsExternalStorageDeviceItemBinding(@NonNull SystemMessageItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull TextView textviewDevicename,
      @NonNull TextView textviewDevicesize) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.textviewDevicename = textviewDevicename;
    this.textviewDevicesize = textviewDevicesize;
  }

  @Override
  @NonNull
  public SystemMessageItem getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetSystemToolsExternalStorageDeviceItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemToolsExternalStorageDeviceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only. Attaching happens separately so that bind
    // receives the row rather than the parent.
    View root = inflater.inflate(R.layout.qne_widget_system_tools_external_storage_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemToolsExternalStorageDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as imageButton_More, then device name, then device size. The first one missing
    // ends the block, so only that id is reported even if later ones are also absent.
    missingId: {
      id = R.id.imageButton_More;
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.textview_devicename;
      TextView textviewDevicename = ViewBindings.findChildViewById(rootView, id);
      if (textviewDevicename == null) {
        break missingId;
      }

      id = R.id.textview_devicesize;
      TextView textviewDevicesize = ViewBindings.findChildViewById(rootView, id);
      if (textviewDevicesize == null) {
        break missingId;
      }

      // A root of any other class makes this cast throw ClassCastException even when all three
      // children exist.
      return new QneWidgetSystemToolsExternalStorageDeviceItemBinding((SystemMessageItem) rootView,
          imageButtonMore, textviewDevicename, textviewDevicesize);
    }
    // The resolved resource name identifies which view the layout lacked, in place of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
