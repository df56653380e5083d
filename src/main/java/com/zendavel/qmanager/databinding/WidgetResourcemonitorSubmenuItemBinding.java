/*
 * Binds a submenu row layout that is inflated straight into a caller's container rather than
 * standing as a view of its own. The single inflate overload adds the layout's contents to the
 * given parent and then binds that parent, so getRoot returns the caller's container. bind checks
 * four children in order and throws with the first missing ID's name; no cast of the root is made.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetResourcemonitorSubmenuItemBinding implements ViewBinding {
  /**
   * Plain View type because the root is whatever view was bound, in the inflate path the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgSubmenuArrow;

  @NonNull
  public final RelativeLayout layoutSubmenuItem;

  @NonNull
  public final TextView textviewSubmenuItem;

  @NonNull
  public final ToggleButton togglebuttonSubmenuItem;

  private WidgetResourcemonitorSubmenuItemBinding(@NonNull View rootView,
      @NonNull ImageView imgSubmenuArrow, @NonNull RelativeLayout layoutSubmenuItem,
      @NonNull TextView textviewSubmenuItem, @NonNull ToggleButton togglebuttonSubmenuItem) {
    this.rootView = rootView;
    this.imgSubmenuArrow = imgSubmenuArrow;
    this.layoutSubmenuItem = layoutSubmenuItem;
    this.textviewSubmenuItem = textviewSubmenuItem;
    this.togglebuttonSubmenuItem = togglebuttonSubmenuItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only overload: the layout is always placed inside an existing parent, so there is no detached
   * variant.
   */
  @NonNull
  public static WidgetResourcemonitorSubmenuItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Explicit check because the annotation alone does not stop a null parent at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; its return value is not used because bind is
    // handed parent directly.
    inflater.inflate(R.layout.widget_resourcemonitor_submenu_item, parent);
    // Binding the parent means getRoot later returns the caller's container, not a newly created
    // view.
    return bind(parent);
  }

  @NonNull
  public static WidgetResourcemonitorSubmenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.img_submenu_arrow;
      ImageView imgSubmenuArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgSubmenuArrow == null) {
        break missingId;
      }

      id = R.id.layout_submenu_item;
      RelativeLayout layoutSubmenuItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmenuItem == null) {
        break missingId;
      }

      id = R.id.textview_submenu_item;
      TextView textviewSubmenuItem = ViewBindings.findChildViewById(rootView, id);
      if (textviewSubmenuItem == null) {
        break missingId;
      }

      id = R.id.togglebutton_submenu_item;
      ToggleButton togglebuttonSubmenuItem = ViewBindings.findChildViewById(rootView, id);
      if (togglebuttonSubmenuItem == null) {
        break missingId;
      }

      // rootView is passed as is, so any View under which the four IDs are found can be bound.
      return new WidgetResourcemonitorSubmenuItemBinding(rootView, imgSubmenuArrow,
          layoutSubmenuItem, textviewSubmenuItem, togglebuttonSubmenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
