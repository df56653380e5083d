/*
 * Binds one row of the system tools blocking list, whose root is a SystemToolsBlockingListItem, to
 * a remove button, an icon, an inner layout and three text views for the blocked IP, the blocking
 * type and the remaining time. inflate builds the tree and passes it to bind, which looks up all
 * six children in a fixed order before casting the root. The first missing child aborts with
 * NullPointerException carrying its resource name. Callers then use the public fields and getRoot.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListItem;

/**
 * A view-binding class for the layout "widget_system_tools_blocklist_item.xml".
 */
public final class WidgetSystemToolsBlocklistItemBinding implements ViewBinding {
  @NonNull
  private final SystemToolsBlockingListItem rootView;

  @NonNull
  public final ImageButton btnRemoveIpAddress;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textviewBlockingip;

  @NonNull
  public final TextView textviewBlockingtype;

  @NonNull
  public final TextView textviewRemaintime;

  /**
   * The last parameter is spelled textViewRemaintime but is stored into the textviewRemaintime
   * field.
   */
  private WidgetSystemToolsBlocklistItemBinding(@NonNull SystemToolsBlockingListItem rootView,
      @NonNull ImageButton btnRemoveIpAddress, @NonNull ImageView imageView1,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textviewBlockingip,
      @NonNull TextView textviewBlockingtype, @NonNull TextView textViewRemaintime) {
    this.rootView = rootView;
    this.btnRemoveIpAddress = btnRemoveIpAddress;
    this.imageView1 = imageView1;
    this.relativeLayout1 = relativeLayout1;
    this.textviewBlockingip = textviewBlockingip;
    this.textviewBlockingtype = textviewBlockingtype;
    this.textviewRemaintime = textViewRemaintime;
  }

  @Override
  @NonNull
  public SystemToolsBlockingListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemToolsBlocklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and then calling addView keeps layout params from parent while
   * deferring attachment; attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static WidgetSystemToolsBlocklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_system_tools_blocklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemToolsBlocklistItemBinding bind(@NonNull View rootView) {
    // Records the ID last searched, so the message after the labelled block names the missing
    // view. For example, a layout without textview_blockingtype reports that ID, since the three
    // lookups before it succeeded.
    int id;
    missingId: {
      id = R.id.btn_remove_ip_address;
      ImageButton btnRemoveIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveIpAddress == null) {
        break missingId;
      }

      // findChildViewById searches only under this root, so IDs such as imageView1 and
      // relativeLayout1 resolve to this row's views even if other layouts use the same ID names.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.textview_blockingip;
      TextView textviewBlockingip = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlockingip == null) {
        break missingId;
      }

      id = R.id.textview_blockingtype;
      TextView textviewBlockingtype = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlockingtype == null) {
        break missingId;
      }

      id = R.id.textview_remaintime;
      TextView textViewRemaintime = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemaintime == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a
      // SystemToolsBlockingListItem.
      return new WidgetSystemToolsBlocklistItemBinding((SystemToolsBlockingListItem) rootView,
          btnRemoveIpAddress, imageView1, relativeLayout1, textviewBlockingip, textviewBlockingtype,
          textViewRemaintime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
