/*
 * Binds the app-center expandable list group row, exposing its update-all button and the row's
 * root LinearLayout as typed fields. inflate reads the layout and passes the top view to bind.
 * bind requires only the btn_update_all child before it builds the instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAppCenterExlistGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdateAll;

  @NonNull
  public final LinearLayout linearlayoutLocalUserListItem;

  private WidgetAppCenterExlistGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpdateAll, @NonNull LinearLayout linearlayoutLocalUserListItem) {
    this.rootView = rootView;
    this.btnUpdateAll = btnUpdateAll;
    this.linearlayoutLocalUserListItem = linearlayoutLocalUserListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterExlistGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterExlistGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. When attachToParent is true, the view is added to
    // parent by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_app_center_exlist_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterExlistGroupItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      // The button is the only child looked up, so its id is the only one that can reach the
      // exception below.
      Button btnUpdateAll = ViewBindings.findChildViewById(rootView, R.id.btn_update_all);
      if (btnUpdateAll == null) {
        id = R.id.btn_update_all;
        break missingId;
      }

      // The root doubles as this field, so linearlayoutLocalUserListItem and getRoot() return the
      // same view. A root that is not a LinearLayout throws ClassCastException.
      LinearLayout linearlayoutLocalUserListItem = (LinearLayout) rootView;

      return new WidgetAppCenterExlistGroupItemBinding((LinearLayout) rootView, btnUpdateAll,
          linearlayoutLocalUserListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
