/*
 * Binds the views of the widget_quwakeup_search_list_group_head layout to one object with a typed
 * field for each view. The inflate methods create the layout, may attach it to a parent, and then
 * hand the root to bind. bind looks up seven child views by id in a fixed order, ending with the
 * see-all text, and throws on the first one that is absent. The focus view field is the root
 * itself, cast to LinearLayout, so a root of any other type fails at that cast.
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

public final class WidgetQuwakeupSearchListGroupHeadBinding implements ViewBinding {
  /**
   * The inflated layout's root. It is returned by getRoot and is also stored as qbuBaseFocusView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qbuBaseFileItemDescriptionLayout;

  @NonNull
  public final RelativeLayout qbuBaseFileItemImgLayout;

  /**
   * Holds the root rather than a child, because bind assigns the root to it instead of searching
   * by id.
   */
  @NonNull
  public final LinearLayout qbuBaseFocusView;

  @NonNull
  public final ImageView qbuBaseItemCheck;

  @NonNull
  public final ImageView qbuBaseItemGraph;

  @NonNull
  public final TextView qbuBaseItemMediaExtraInfo;

  @NonNull
  public final TextView qbuBaseItemTittle;

  /**
   * Looked up last in bind, so it is checked only after every other child has been found.
   */
  @NonNull
  public final TextView tvQuwakeupSearchSeeAll;

  /**
   * Private, so instances can only come from bind once every view has been found.
   */
  private WidgetQuwakeupSearchListGroupHeadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qbuBaseFileItemDescriptionLayout,
      @NonNull RelativeLayout qbuBaseFileItemImgLayout, @NonNull LinearLayout qbuBaseFocusView,
      @NonNull ImageView qbuBaseItemCheck, @NonNull ImageView qbuBaseItemGraph,
      @NonNull TextView qbuBaseItemMediaExtraInfo, @NonNull TextView qbuBaseItemTittle,
      @NonNull TextView tvQuwakeupSearchSeeAll) {
    this.rootView = rootView;
    this.qbuBaseFileItemDescriptionLayout = qbuBaseFileItemDescriptionLayout;
    this.qbuBaseFileItemImgLayout = qbuBaseFileItemImgLayout;
    this.qbuBaseFocusView = qbuBaseFocusView;
    this.qbuBaseItemCheck = qbuBaseItemCheck;
    this.qbuBaseItemGraph = qbuBaseItemGraph;
    this.qbuBaseItemMediaExtraInfo = qbuBaseItemMediaExtraInfo;
    this.qbuBaseItemTittle = qbuBaseItemTittle;
    this.tvQuwakeupSearchSeeAll = tvQuwakeupSearchSeeAll;
  }

  /**
   * Narrowed to LinearLayout, which bind guarantees by casting the root before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The root's XML layout parameters are
   * therefore not applied to any container.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupHeadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself (the flag passed is false), so it returns the
   * layout root and not the parent. Attachment happens through addView instead.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_quwakeup_search_list_group_head, parent, false);
    // This branch needs a non-null parent. With attachToParent true and parent null, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first absent id, or with a ClassCastException if
   * the root is not a LinearLayout.
   */
  @NonNull
  public static WidgetQuwakeupSearchListGroupHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in a fixed order, and id always holds the id of the lookup in progress. If
    // only tv_quwakeup_search_see_all is absent, the six earlier lookups succeed and id ends as
    // R.id.tv_quwakeup_search_see_all.
    missingId: {
      id = R.id.qbu_base_file_item_description_layout;
      LinearLayout qbuBaseFileItemDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseFileItemDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.qbu_base_file_item_img_layout;
      RelativeLayout qbuBaseFileItemImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseFileItemImgLayout == null) {
        break missingId;
      }

      // Skips findChildViewById because this view is the root itself. The cast here is the first
      // point where a root of the wrong type fails.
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

      id = R.id.qbu_base_item_media_extra_info;
      TextView qbuBaseItemMediaExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemMediaExtraInfo == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_tittle;
      TextView qbuBaseItemTittle = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemTittle == null) {
        break missingId;
      }

      id = R.id.tv_quwakeup_search_see_all;
      TextView tvQuwakeupSearchSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvQuwakeupSearchSeeAll == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root is cast again for the rootView
      // field.
      return new WidgetQuwakeupSearchListGroupHeadBinding((LinearLayout) rootView,
          qbuBaseFileItemDescriptionLayout, qbuBaseFileItemImgLayout, qbuBaseFocusView,
          qbuBaseItemCheck, qbuBaseItemGraph, qbuBaseItemMediaExtraInfo, qbuBaseItemTittle,
          tvQuwakeupSearchSeeAll);
    }
    // Converts the id to its resource name, in the form package:id/entry, so the exception message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
