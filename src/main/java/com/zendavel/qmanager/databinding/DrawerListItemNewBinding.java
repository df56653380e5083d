/*
 * Binds the drawer_list_item_new layout so callers can reach its icon, icon container and label
 * without repeated id lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind resolves each child by id, stops at the first absent one and otherwise builds the
 * holder. After construction the holder's fields do not change, and getRoot returns the layout
 * root.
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

public final class DrawerListItemNewBinding implements ViewBinding {
  /**
   * Same object as drawerChild, because bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerChild;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final RelativeLayout imgIconLayout;

  @NonNull
  public final TextView lblListItem;

  private DrawerListItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerChild, @NonNull ImageView imgIcon,
      @NonNull RelativeLayout imgIconLayout, @NonNull TextView lblListItem) {
    this.rootView = rootView;
    this.drawerChild = drawerChild;
    this.imgIcon = imgIcon;
    this.imgIconLayout = imgIconLayout;
    this.lblListItem = lblListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, while false defers
    // attaching. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.drawer_list_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as drawerChild, so a root that is not a LinearLayout fails here
      // with a ClassCastException before any lookup.
      LinearLayout drawerChild = (LinearLayout) rootView;

      // Each id is stored before its lookup, so a break leaves id naming the view that was
      // missing.
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgIconLayout;
      RelativeLayout imgIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgIconLayout == null) {
        break missingId;
      }

      id = R.id.lblListItem;
      TextView lblListItem = ViewBindings.findChildViewById(rootView, id);
      if (lblListItem == null) {
        break missingId;
      }

      return new DrawerListItemNewBinding((LinearLayout) rootView, drawerChild, imgIcon,
          imgIconLayout, lblListItem);
    }
    // Reached only through a break. A missing lblListItem, for example, gives a message ending in
    // its package:id/lblListItem resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
