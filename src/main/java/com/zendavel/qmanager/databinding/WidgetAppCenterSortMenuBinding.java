/*
 * Gives typed access to the widget_app_center_sort_menu layout: four RelativeLayout containers,
 * four Buttons, four TextViews and the LinearLayout root. The inflate methods delegate to bind,
 * which makes twelve id lookups under the root in a fixed order and builds one immutable instance.
 * The root is stored twice, as rootView and as linMain, so both refer to the same object. A
 * missing child stops bind with a NullPointerException carrying that child's resource name, and no
 * partial binding is created.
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

public final class WidgetAppCenterSortMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnSortByAscendings;

  @NonNull
  public final RelativeLayout btnSortByDescending;

  @NonNull
  public final RelativeLayout btnSortByName;

  @NonNull
  public final RelativeLayout btnSortByReleaseDate;

  @NonNull
  public final Button imgSortByAscendings;

  @NonNull
  public final Button imgSortByDescending;

  @NonNull
  public final Button imgSortByName;

  @NonNull
  public final Button imgSortByReleaseDate;

  /**
   * This field is not looked up by id. bind fills it by casting the root, so it is identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout linMain;

  @NonNull
  public final TextView textSortByAscendings;

  @NonNull
  public final TextView textSortByDescending;

  @NonNull
  public final TextView textSortByReleaseDate;

  @NonNull
  public final TextView tvSortByName;

  private WidgetAppCenterSortMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnSortByAscendings, @NonNull RelativeLayout btnSortByDescending,
      @NonNull RelativeLayout btnSortByName, @NonNull RelativeLayout btnSortByReleaseDate,
      @NonNull Button imgSortByAscendings, @NonNull Button imgSortByDescending,
      @NonNull Button imgSortByName, @NonNull Button imgSortByReleaseDate,
      @NonNull LinearLayout linMain, @NonNull TextView textSortByAscendings,
      @NonNull TextView textSortByDescending, @NonNull TextView textSortByReleaseDate,
      @NonNull TextView tvSortByName) {
    this.rootView = rootView;
    this.btnSortByAscendings = btnSortByAscendings;
    this.btnSortByDescending = btnSortByDescending;
    this.btnSortByName = btnSortByName;
    this.btnSortByReleaseDate = btnSortByReleaseDate;
    this.imgSortByAscendings = imgSortByAscendings;
    this.imgSortByDescending = imgSortByDescending;
    this.imgSortByName = imgSortByName;
    this.imgSortByReleaseDate = imgSortByReleaseDate;
    this.linMain = linMain;
    this.textSortByAscendings = textSortByAscendings;
    this.textSortByDescending = textSortByDescending;
    this.textSortByReleaseDate = textSortByReleaseDate;
    this.tvSortByName = tvSortByName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterSortMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers that attach the view themselves or use it as a standalone hierarchy,
    // for example in a popup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterSortMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so that bind receives the layout root. A true attachToParent
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.widget_app_center_sort_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterSortMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept in `id`.
    int id;
    // The lookups run in this order: the four containers, the four buttons, the root cast, then
    // the four text views. If img_sort_by_name is missing, for example, `id` still holds
    // R.id.img_sort_by_name at the break, so the exception names that resource and the text views
    // are never searched.
    missingId: {
      id = R.id.btn_sort_by_ascendings;
      // findChildViewById returns the view typed by the variable it is assigned to. A view with
      // this id that is not a RelativeLayout fails with ClassCastException here rather than with
      // the missing-view exception.
      RelativeLayout btnSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByAscendings == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_descending;
      RelativeLayout btnSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByDescending == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_name;
      RelativeLayout btnSortByName = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByName == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_release_date;
      RelativeLayout btnSortByReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByReleaseDate == null) {
        break missingId;
      }

      id = R.id.img_sort_by_ascendings;
      Button imgSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByAscendings == null) {
        break missingId;
      }

      id = R.id.img_sort_by_descending;
      Button imgSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByDescending == null) {
        break missingId;
      }

      id = R.id.img_sort_by_name;
      Button imgSortByName = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByName == null) {
        break missingId;
      }

      id = R.id.img_sort_by_release_date;
      Button imgSortByReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByReleaseDate == null) {
        break missingId;
      }

      // The root is cast before the last four lookups. A root that is not a LinearLayout throws
      // ClassCastException even if a text view further down is also missing.
      LinearLayout linMain = (LinearLayout) rootView;

      id = R.id.text_sort_by_ascendings;
      TextView textSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (textSortByAscendings == null) {
        break missingId;
      }

      id = R.id.text_sort_by_descending;
      TextView textSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (textSortByDescending == null) {
        break missingId;
      }

      id = R.id.text_sort_by_release_date;
      TextView textSortByReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (textSortByReleaseDate == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_name;
      TextView tvSortByName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByName == null) {
        break missingId;
      }

      // The same root is cast again for rootView. Because of the cast at linMain, this cast cannot
      // fail at this point.
      return new WidgetAppCenterSortMenuBinding((LinearLayout) rootView, btnSortByAscendings,
          btnSortByDescending, btnSortByName, btnSortByReleaseDate, imgSortByAscendings,
          imgSortByDescending, imgSortByName, imgSortByReleaseDate, linMain, textSortByAscendings,
          textSortByDescending, textSortByReleaseDate, tvSortByName);
    }
    // This is reached only through a break, so `id` always holds the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
