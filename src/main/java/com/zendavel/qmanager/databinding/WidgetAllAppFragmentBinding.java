/*
 * Binds a list screen layout with a FrameLayout root: a ListView, a Button, two SwipeRefreshLayout
 * views, and a ScrollView, LinearLayout, ImageView and TextView, each held in a final field.
 * Either inflate overload inflates the layout and passes the view to bind. bind finds all eight
 * children by ID, in field order, and builds the binding only when every one is present. Otherwise
 * it throws and names the first ID it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAllAppFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonMyAppUpdateAll;

  @NonNull
  public final LinearLayout linearlayoutEmptyAppCenter;

  @NonNull
  public final ListView lvAllApp;

  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewAppcenterlistEmpty;

  /**
   * Two separate SwipeRefreshLayout instances are bound, each by its own ID, so refresh listeners
   * and the refreshing indicator have to be set on each one separately.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlistEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  /**
   * Parameters follow the alphabetical field order. The two SwipeRefreshLayout arguments share a
   * type, so passing them in swapped order would compile, and each field would then point at the
   * other container.
   */
  private WidgetAllAppFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonMyAppUpdateAll, @NonNull LinearLayout linearlayoutEmptyAppCenter,
      @NonNull ListView lvAllApp, @NonNull ImageView relativelayoutEmptyImg,
      @NonNull ScrollView scrollviewAppcenterlistEmpty,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlist,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlistEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.buttonMyAppUpdateAll = buttonMyAppUpdateAll;
    this.linearlayoutEmptyAppCenter = linearlayoutEmptyAppCenter;
    this.lvAllApp = lvAllApp;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.scrollviewAppcenterlistEmpty = scrollviewAppcenterlistEmpty;
    this.swiperefreshAppcenterlist = swiperefreshAppcenterlist;
    this.swiperefreshAppcenterlistEmpty = swiperefreshAppcenterlistEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAllAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which returns a detached view with no parent layout params;
    // the caller is expected to place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAllAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the FrameLayout root rather than the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.widget_all_app_fragment, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAllAppFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in field order, and the first absent ID stops the sequence, so the views
      // after it are never searched.
      id = R.id.button_my_app_update_all;
      Button buttonMyAppUpdateAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyAppUpdateAll == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_app_center;
      LinearLayout linearlayoutEmptyAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyAppCenter == null) {
        break missingId;
      }

      id = R.id.lv_all_app;
      ListView lvAllApp = ViewBindings.findChildViewById(rootView, id);
      if (lvAllApp == null) {
        break missingId;
      }

      id = R.id.relativelayout_empty_img;
      ImageView relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEmptyImg == null) {
        break missingId;
      }

      id = R.id.scrollview_appcenterlist_empty;
      ScrollView scrollviewAppcenterlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewAppcenterlistEmpty == null) {
        break missingId;
      }

      id = R.id.swiperefresh_appcenterlist;
      SwipeRefreshLayout swiperefreshAppcenterlist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshAppcenterlist == null) {
        break missingId;
      }

      id = R.id.swiperefresh_appcenterlist_empty;
      SwipeRefreshLayout swiperefreshAppcenterlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshAppcenterlistEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a view whose root is another type
      // fails here with ClassCastException, only after all eight lookups have succeeded.
      return new WidgetAllAppFragmentBinding((FrameLayout) rootView, buttonMyAppUpdateAll,
          linearlayoutEmptyAppCenter, lvAllApp, relativelayoutEmptyImg, scrollviewAppcenterlistEmpty,
          swiperefreshAppcenterlist, swiperefreshAppcenterlistEmpty, textviewEmptyString);
    }
    // id keeps the value set just before the lookup that failed. For example, if lv_all_app is
    // absent, the message names lv_all_app even though the button and the linear layout before it
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
