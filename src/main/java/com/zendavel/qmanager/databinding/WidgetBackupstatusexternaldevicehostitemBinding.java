/*
 * Binds the widget_backupstatusexternaldevicehostitem layout to five child views: an image, a
 * job-list container, a title layout and two text views. The root must be a
 * BackupStatusExternalDeviceHostItem. The inflate overloads produce the tree and pass it to bind.
 * bind resolves each id once, in a fixed order, and either returns a complete binding or throws,
 * naming the first id it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusExternalDeviceHostItem;

public final class WidgetBackupstatusexternaldevicehostitemBinding implements ViewBinding {
  /**
   * Stored with its concrete type so that getRoot can return the host row without a caller-side
   * cast.
   */
  @NonNull
  private final BackupStatusExternalDeviceHostItem rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearlayoutJoblist;

  @NonNull
  public final RelativeLayout relativelayoutDeviceListTitle;

  @NonNull
  public final TextView textviewDeviceName;

  @NonNull
  public final TextView textviewDeviceTitle;

  private WidgetBackupstatusexternaldevicehostitemBinding(
      @NonNull BackupStatusExternalDeviceHostItem rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout linearlayoutJoblist,
      @NonNull RelativeLayout relativelayoutDeviceListTitle, @NonNull TextView textviewDeviceName,
      @NonNull TextView textviewDeviceTitle) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearlayoutJoblist = linearlayoutJoblist;
    this.relativelayoutDeviceListTitle = relativelayoutDeviceListTitle;
    this.textviewDeviceName = textviewDeviceName;
    this.textviewDeviceTitle = textviewDeviceTitle;
  }

  @Override
  @NonNull
  public BackupStatusExternalDeviceHostItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupstatusexternaldevicehostitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root is detached and has no parent-derived layout params. The caller
    // is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupstatusexternaldevicehostitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is passed as false so the inflated root, not the parent, comes back. If
    // attachToParent is true, addView is then called on parent, which must be non-null.
    View root = inflater.inflate(R.layout.widget_backupstatusexternaldevicehostitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupstatusexternaldevicehostitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves the failed id in place. For example, if
      // only textview_device_name is absent, three lookups succeed and the message names
      // textview_device_name.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearlayout_joblist;
      LinearLayout linearlayoutJoblist = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutJoblist == null) {
        break missingId;
      }

      // The lookup result is cast to RelativeLayout at this assignment. A view with this id of
      // another type throws ClassCastException instead of reaching the missing-view path.
      id = R.id.relativelayout_device_list_title;
      RelativeLayout relativelayoutDeviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutDeviceListTitle == null) {
        break missingId;
      }

      id = R.id.textview_device_name;
      TextView textviewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceName == null) {
        break missingId;
      }

      id = R.id.textview_device_title;
      TextView textviewDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceTitle == null) {
        break missingId;
      }

      // Runs only when all five children are non-null. The root must be a
      // BackupStatusExternalDeviceHostItem, or this cast throws.
      return new WidgetBackupstatusexternaldevicehostitemBinding(
          (BackupStatusExternalDeviceHostItem) rootView, imageView1, linearlayoutJoblist,
          relativelayoutDeviceListTitle, textviewDeviceName, textviewDeviceTitle);
    }
    // Only a break reaches this line. The message ends with the failed view's full resource name,
    // of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
