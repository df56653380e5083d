/*
 * Binds the plain block-list row layout, whose root is a SystemToolsBlockingListItem, to typed
 * references for its remove button, icon, container and three text views. inflate creates the row
 * and optionally adds it to a parent. bind then resolves the six children in order and either
 * returns the filled binding or throws, naming the first id it could not find.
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
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockingListItem;

public final class QneWidgetSystemToolsBlocklistItemBinding implements ViewBinding {
  /**
   * Root row view returned by getRoot, kept as its concrete class so callers can use its own
   * methods.
   */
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
   * Only bind calls this, and it does so after all six lookups succeed, so every field is non-null
   * once it is built.
   */
  private QneWidgetSystemToolsBlocklistItemBinding(@NonNull SystemToolsBlockingListItem rootView,
      @NonNull ImageButton btnRemoveIpAddress, @NonNull ImageView imageView1,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textviewBlockingip,
      @NonNull TextView textviewBlockingtype, @NonNull TextView textviewRemaintime) {
    this.rootView = rootView;
    this.btnRemoveIpAddress = btnRemoveIpAddress;
    this.imageView1 = imageView1;
    this.relativeLayout1 = relativeLayout1;
    this.textviewBlockingip = textviewBlockingip;
    this.textviewBlockingtype = textviewBlockingtype;
    this.textviewRemaintime = textviewRemaintime;
  }

  @Override
  @NonNull
  public SystemToolsBlockingListItem getRoot() {
    return rootView;
  }

  /**
   * For a detached row, for example one built before it is handed to a list: nothing is attached
   * and no parent layout parameters are used.
   */
  @NonNull
  public static QneWidgetSystemToolsBlocklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemToolsBlocklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the row by hand below, rather than letting inflate attach it, keeps the returned view
    // the row itself, which bind expects as its root.
    View root = inflater.inflate(R.layout.qne_widget_system_tools_blocklist_item, parent, false);
    // A true flag with a null parent fails at addView, so callers passing true must also pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemToolsBlocklistItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw, with id left on the view that failed. If only
    // textview_remaintime is absent, the first five lookups pass and the message names that last
    // id.
    missingId: {
      id = R.id.btn_remove_ip_address;
      ImageButton btnRemoveIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveIpAddress == null) {
        break missingId;
      }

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
      TextView textviewRemaintime = ViewBindings.findChildViewById(rootView, id);
      if (textviewRemaintime == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout root is some other view class.
      return new QneWidgetSystemToolsBlocklistItemBinding((SystemToolsBlockingListItem) rootView,
          btnRemoveIpAddress, imageView1, relativeLayout1, textviewBlockingip, textviewBlockingtype,
          textviewRemaintime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
