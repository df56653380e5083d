/*
 * Holds typed references to the views of the widget_backupstatusrtrrhostitem layout, whose root
 * must be a BackupStatusRTRRHostItem. Both inflate overloads end in bind. bind requires all six
 * child views, from imageView1 to the host switch toggle, and throws naming the first one it
 * cannot find. The binding only holds references; it sets no text, state or listeners on the
 * views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRTRRHostItem;

public final class WidgetBackupstatusrtrrhostitemBinding implements ViewBinding {
  /**
   * Kept with its subclass type, so getRoot gives callers the item view without a cast.
   */
  @NonNull
  private final BackupStatusRTRRHostItem rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearlayoutJoblist;

  @NonNull
  public final RelativeLayout relativelayoutHostListTitle;

  @NonNull
  public final TextView textviewHostName;

  @NonNull
  public final TextView textviewHostTitle;

  @NonNull
  public final ToggleButton togglebuttonHostSwitch;

  /**
   * Private, so only bind creates instances, after every argument has been checked for null.
   */
  private WidgetBackupstatusrtrrhostitemBinding(@NonNull BackupStatusRTRRHostItem rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearlayoutJoblist,
      @NonNull RelativeLayout relativelayoutHostListTitle, @NonNull TextView textviewHostName,
      @NonNull TextView textviewHostTitle, @NonNull ToggleButton togglebuttonHostSwitch) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearlayoutJoblist = linearlayoutJoblist;
    this.relativelayoutHostListTitle = relativelayoutHostListTitle;
    this.textviewHostName = textviewHostName;
    this.textviewHostTitle = textviewHostTitle;
    this.togglebuttonHostSwitch = togglebuttonHostSwitch;
  }

  @Override
  @NonNull
  public BackupStatusRTRRHostItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupstatusrtrrhostitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so a given parent only supplies layout params; attachToParent
   * may be true only when parent is non-null, as addView is then called on it.
   */
  @NonNull
  public static WidgetBackupstatusrtrrhostitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_backupstatusrtrrhostitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a BackupStatusRTRRHostItem, or the cast on return throws ClassCastException.
   */
  @NonNull
  public static WidgetBackupstatusrtrrhostitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and stop at the first null. For example, with imageView1
    // and linearlayout_joblist present but relativelayout_host_list_title absent, id holds the
    // title id at the break and the exception names it. When every view is found, the method
    // returns inside the block and the throw below is not reached.
    missingId: {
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

      id = R.id.relativelayout_host_list_title;
      RelativeLayout relativelayoutHostListTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutHostListTitle == null) {
        break missingId;
      }

      id = R.id.textview_host_name;
      TextView textviewHostName = ViewBindings.findChildViewById(rootView, id);
      if (textviewHostName == null) {
        break missingId;
      }

      id = R.id.textview_host_title;
      TextView textviewHostTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewHostTitle == null) {
        break missingId;
      }

      id = R.id.togglebutton_host_switch;
      ToggleButton togglebuttonHostSwitch = ViewBindings.findChildViewById(rootView, id);
      if (togglebuttonHostSwitch == null) {
        break missingId;
      }

      return new WidgetBackupstatusrtrrhostitemBinding((BackupStatusRTRRHostItem) rootView, imageView1,
          linearlayoutJoblist, relativelayoutHostListTitle, textviewHostName, textviewHostTitle,
          togglebuttonHostSwitch);
    }
    // Converts the failing id to its package:type/entry name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
