/*
 * Binds the views of the widget_quwakeup_search_list_group_item layout to one object with a typed
 * field for each view. The inflate methods inflate the layout, optionally add it to a parent, and
 * pass the root to bind. bind resolves five child views by id in order and throws on the first one
 * missing. The focus view is the root cast to LinearLayout.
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

public final class WidgetQuwakeupSearchListGroupItemBinding implements ViewBinding {
  /**
   * The inflated root. It is the same object that qbuBaseFocusView holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qbuBaseFileItemDescriptionLayout;

  /**
   * Set by bind to the root itself, not to a child found by id.
   */
  @NonNull
  public final LinearLayout qbuBaseFocusView;

  @NonNull
  public final ImageView qbuBaseItemCheck;

  @NonNull
  public final ImageView qbuBaseItemGraph;

  @NonNull
  public final ImageView qbuBaseItemInfo;

  @NonNull
  public final TextView qbuBaseItemTittle;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private WidgetQuwakeupSearchListGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qbuBaseFileItemDescriptionLayout, @NonNull LinearLayout qbuBaseFocusView,
      @NonNull ImageView qbuBaseItemCheck, @NonNull ImageView qbuBaseItemGraph,
      @NonNull ImageView qbuBaseItemInfo, @NonNull TextView qbuBaseItemTittle) {
    this.rootView = rootView;
    this.qbuBaseFileItemDescriptionLayout = qbuBaseFileItemDescriptionLayout;
    this.qbuBaseFocusView = qbuBaseFocusView;
    this.qbuBaseItemCheck = qbuBaseItemCheck;
    this.qbuBaseItemGraph = qbuBaseItemGraph;
    this.qbuBaseItemInfo = qbuBaseItemInfo;
    this.qbuBaseItemTittle = qbuBaseItemTittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout root. When attachToParent is
   * true, the code adds the root by hand, which requires a non-null parent.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_quwakeup_search_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first missing id, or with a ClassCastException if
   * the root is not a LinearLayout.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Unlike the divider and group head layouts, this one has no image layout or extra info text.
    // The lookup order is description layout, check, graph, info, then title. If
    // qbu_base_item_graph is missing, id ends as R.id.qbu_base_item_graph and the info and title
    // lookups do not run.
    missingId: {
      id = R.id.qbu_base_file_item_description_layout;
      LinearLayout qbuBaseFileItemDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseFileItemDescriptionLayout == null) {
        break missingId;
      }

      // The root serves as the focus view, so no lookup is needed.
      LinearLayout qbuBaseFocusView = (LinearLayout) rootView;

      id = R.id.qbu_base_item_check;
      ImageView qbuBaseItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemCheck == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_graph;
      ImageView qbuBaseItemGraph = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemGraph == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_info;
      ImageView qbuBaseItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemInfo == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_tittle;
      TextView qbuBaseItemTittle = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemTittle == null) {
        break missingId;
      }

      return new WidgetQuwakeupSearchListGroupItemBinding((LinearLayout) rootView,
          qbuBaseFileItemDescriptionLayout, qbuBaseFocusView, qbuBaseItemCheck, qbuBaseItemGraph,
          qbuBaseItemInfo, qbuBaseItemTittle);
    }
    // Resolves the id to a name like package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
