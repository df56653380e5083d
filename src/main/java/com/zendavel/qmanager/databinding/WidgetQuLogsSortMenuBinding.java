/*
 * Binds the widget_qu_logs_sort_menu layout. Four sort options (Ascendings, Descending, Ip, Model)
 * each get a Button, a RelativeLayout and a TextView. A nick-name option gets only a
 * RelativeLayout, and a separate checked button and title are also bound. One inflate or bind call
 * replaces fifteen separate lookups. bind walks the ids in a fixed order and stops at the first
 * one absent, reporting it in a NullPointerException. Otherwise it casts the root to LinearLayout
 * and passes every view to the private constructor.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetQuLogsSortMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields share a suffix per sort option, so bSortByIp, rlSortByIp and tvSortByIp belong
   * together; a new option needs a field, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final Button bSortByAscendings;

  @NonNull
  public final Button bSortByDescending;

  @NonNull
  public final Button bSortByIp;

  @NonNull
  public final Button bSortByModel;

  /**
   * bSortItemChecked and tvSortItemTitle use the same ids as the fields in
   * WidgetQuLogsSortItemBinding, but here they are searched for inside this menu's own view tree.
   */
  @NonNull
  public final Button bSortItemChecked;

  @NonNull
  public final RelativeLayout rlSortByAscendings;

  @NonNull
  public final RelativeLayout rlSortByDescending;

  @NonNull
  public final RelativeLayout rlSortByIp;

  @NonNull
  public final RelativeLayout rlSortByModel;

  /**
   * Only the container is bound for the nick-name option; no Button or TextView with that suffix
   * is held by this class.
   */
  @NonNull
  public final RelativeLayout rlSortByNickName;

  @NonNull
  public final TextView tvSortByAscendings;

  @NonNull
  public final TextView tvSortByDescending;

  @NonNull
  public final TextView tvSortByIp;

  @NonNull
  public final TextView tvSortByModel;

  @NonNull
  public final TextView tvSortItemTitle;

  /**
   * The parameter order matches the field order and the order in which bind passes values.
   * Swapping two views of the same type would still compile, so keep the three lists aligned.
   */
  private WidgetQuLogsSortMenuBinding(@NonNull LinearLayout rootView,
      @NonNull Button bSortByAscendings, @NonNull Button bSortByDescending,
      @NonNull Button bSortByIp, @NonNull Button bSortByModel, @NonNull Button bSortItemChecked,
      @NonNull RelativeLayout rlSortByAscendings, @NonNull RelativeLayout rlSortByDescending,
      @NonNull RelativeLayout rlSortByIp, @NonNull RelativeLayout rlSortByModel,
      @NonNull RelativeLayout rlSortByNickName, @NonNull TextView tvSortByAscendings,
      @NonNull TextView tvSortByDescending, @NonNull TextView tvSortByIp,
      @NonNull TextView tvSortByModel, @NonNull TextView tvSortItemTitle) {
    this.rootView = rootView;
    this.bSortByAscendings = bSortByAscendings;
    this.bSortByDescending = bSortByDescending;
    this.bSortByIp = bSortByIp;
    this.bSortByModel = bSortByModel;
    this.bSortItemChecked = bSortItemChecked;
    this.rlSortByAscendings = rlSortByAscendings;
    this.rlSortByDescending = rlSortByDescending;
    this.rlSortByIp = rlSortByIp;
    this.rlSortByModel = rlSortByModel;
    this.rlSortByNickName = rlSortByNickName;
    this.tvSortByAscendings = tvSortByAscendings;
    this.tvSortByDescending = tvSortByDescending;
    this.tvSortByIp = tvSortByIp;
    this.tvSortByModel = tvSortByModel;
    this.tvSortItemTitle = tvSortItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuLogsSortMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the menu root comes back detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuLogsSortMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here and returns the menu's own root;
    // attaching is done below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_qu_logs_sort_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuLogsSortMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run buttons first, then containers, then labels, and the first null ends the block,
    // so later ids are never searched. For example, if rl_sort_by_ip and tv_sort_by_ip were both
    // absent, only rl_sort_by_ip would be reported because it is reached first.
    missingId: {
      id = R.id.b_sort_by_ascendings;
      Button bSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (bSortByAscendings == null) {
        break missingId;
      }

      id = R.id.b_sort_by_descending;
      Button bSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (bSortByDescending == null) {
        break missingId;
      }

      id = R.id.b_sort_by_ip;
      Button bSortByIp = ViewBindings.findChildViewById(rootView, id);
      if (bSortByIp == null) {
        break missingId;
      }

      id = R.id.b_sort_by_model;
      Button bSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (bSortByModel == null) {
        break missingId;
      }

      id = R.id.b_sort_item_checked;
      Button bSortItemChecked = ViewBindings.findChildViewById(rootView, id);
      if (bSortItemChecked == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_ascendings;
      RelativeLayout rlSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByAscendings == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_descending;
      RelativeLayout rlSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByDescending == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_ip;
      RelativeLayout rlSortByIp = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByIp == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_model;
      RelativeLayout rlSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByModel == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_nick_name;
      RelativeLayout rlSortByNickName = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByNickName == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_ascendings;
      TextView tvSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByAscendings == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_descending;
      TextView tvSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByDescending == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_ip;
      TextView tvSortByIp = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByIp == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_model;
      TextView tvSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByModel == null) {
        break missingId;
      }

      id = R.id.tv_sort_item_title;
      TextView tvSortItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view; the cast fails at runtime if the
      // root is not a LinearLayout.
      return new WidgetQuLogsSortMenuBinding((LinearLayout) rootView, bSortByAscendings,
          bSortByDescending, bSortByIp, bSortByModel, bSortItemChecked, rlSortByAscendings,
          rlSortByDescending, rlSortByIp, rlSortByModel, rlSortByNickName, tvSortByAscendings,
          tvSortByDescending, tvSortByIp, tvSortByModel, tvSortItemTitle);
    }
    // id still holds the value set just before the failing lookup, so this resolves the name of
    // exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
