/*
 * Binds the views of the widget_quwakeup_search_list_divider layout to one object with a typed
 * field for each view. Callers get an instance in one of two ways: one of the two inflate methods,
 * which both end in bind, or a direct call to bind with a root that is already inflated. bind
 * looks up seven child views by id in a fixed order and stops at the first one that is absent. The
 * eighth field, the focus view, is the root itself, so the root must be a LinearLayout.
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

public final class WidgetQuwakeupSearchListDividerBinding implements ViewBinding {
  /**
   * The inflated layout's root. getRoot returns it, and qbuBaseFocusView holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qbuBaseFileItemDescriptionLayout;

  @NonNull
  public final RelativeLayout qbuBaseFileItemImgLayout;

  /**
   * Not a separate child view: bind assigns the root here, so anything set through this field is
   * set on the whole root layout.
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
  public final TextView qbuBaseItemMediaExtraInfo;

  @NonNull
  public final TextView qbuBaseItemTittle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private WidgetQuwakeupSearchListDividerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qbuBaseFileItemDescriptionLayout,
      @NonNull RelativeLayout qbuBaseFileItemImgLayout, @NonNull LinearLayout qbuBaseFocusView,
      @NonNull ImageView qbuBaseItemCheck, @NonNull ImageView qbuBaseItemGraph,
      @NonNull ImageView qbuBaseItemInfo, @NonNull TextView qbuBaseItemMediaExtraInfo,
      @NonNull TextView qbuBaseItemTittle) {
    this.rootView = rootView;
    this.qbuBaseFileItemDescriptionLayout = qbuBaseFileItemDescriptionLayout;
    this.qbuBaseFileItemImgLayout = qbuBaseFileItemImgLayout;
    this.qbuBaseFocusView = qbuBaseFocusView;
    this.qbuBaseItemCheck = qbuBaseItemCheck;
    this.qbuBaseItemGraph = qbuBaseItemGraph;
    this.qbuBaseItemInfo = qbuBaseItemInfo;
    this.qbuBaseItemMediaExtraInfo = qbuBaseItemMediaExtraInfo;
    this.qbuBaseItemTittle = qbuBaseItemTittle;
  }

  /**
   * Typed as LinearLayout rather than View because bind casts the root to LinearLayout before it
   * constructs the object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's XML layout parameters are not resolved against any
   * parent.
   */
  @NonNull
  public static WidgetQuwakeupSearchListDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate only so that it can build layout parameters. attachToRoot is
   * always false, and the view is added by hand afterwards. If the inflater attached the view
   * itself, it would return the parent, and bind would then run on the wrong view.
   */
  @NonNull
  public static WidgetQuwakeupSearchListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_quwakeup_search_list_divider, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that carries this layout's ids. A missing id ends in a
   * NullPointerException that names it. A root that is not a LinearLayout ends in a
   * ClassCastException.
   */
  @NonNull
  public static WidgetQuwakeupSearchListDividerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the view just searched for. For
    // example, if both item layouts are found but qbu_base_item_check is not, the block exits with
    // id equal to R.id.qbu_base_item_check, and the later lookups never run.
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

      // No lookup happens here because the focus view is the root. This cast can fail only when
      // the root is of another type.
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

      // Reached only when all seven lookups returned a view.
      return new WidgetQuwakeupSearchListDividerBinding((LinearLayout) rootView,
          qbuBaseFileItemDescriptionLayout, qbuBaseFileItemImgLayout, qbuBaseFocusView,
          qbuBaseItemCheck, qbuBaseItemGraph, qbuBaseItemInfo, qbuBaseItemMediaExtraInfo,
          qbuBaseItemTittle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. The message
    // then reads like "Missing required view with ID: <package>:id/qbu_base_item_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
