/*
 * Binds one inflated layout to typed references for its root LinearLayout and seven required child
 * views: an expandable list, two swipe-refresh containers, a scroll view, a linear layout, an
 * image and a text view. Both inflate overloads end in bind. bind looks up each child in a fixed
 * order and either returns a fully populated instance or throws. Callers keep the returned object
 * and read its public fields instead of searching the tree again.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Instances are immutable after construction, so each field keeps pointing at the same view of the
 * tree it was bound to for as long as the binding lives.
 */
public final class WidgetMyAppFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elvMyApp;

  @NonNull
  public final LinearLayout linearlayoutEmptyAppCenter;

  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewAppcenterlistEmpty;

  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlistEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  /**
   * Private so that bind is the only way to build an instance, which means no field is null when a
   * caller sees it.
   */
  private WidgetMyAppFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView elvMyApp, @NonNull LinearLayout linearlayoutEmptyAppCenter,
      @NonNull ImageView relativelayoutEmptyImg, @NonNull ScrollView scrollviewAppcenterlistEmpty,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlist,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlistEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.elvMyApp = elvMyApp;
    this.linearlayoutEmptyAppCenter = linearlayoutEmptyAppCenter;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.scrollviewAppcenterlistEmpty = scrollviewAppcenterlistEmpty;
    this.swiperefreshAppcenterlist = swiperefreshAppcenterlist;
    this.swiperefreshAppcenterlistEmpty = swiperefreshAppcenterlistEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMyAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMyAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root rather than parent;
    // a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.widget_my_app_fragment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the view is added
    // before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMyAppFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block and falls through to the throw below; reaching the
    // return means all seven views were found.
    missingId: {
      id = R.id.elv_my_app;
      ExpandableListView elvMyApp = ViewBindings.findChildViewById(rootView, id);
      if (elvMyApp == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_app_center;
      LinearLayout linearlayoutEmptyAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyAppCenter == null) {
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // after every child was found.
      return new WidgetMyAppFragmentBinding((LinearLayout) rootView, elvMyApp,
          linearlayoutEmptyAppCenter, relativelayoutEmptyImg, scrollviewAppcenterlistEmpty,
          swiperefreshAppcenterlist, swiperefreshAppcenterlistEmpty, textviewEmptyString);
    }
    // id still holds the value set just before the failed lookup: if the first three views are
    // found and the scroll view is not, id is R.id.scrollview_appcenterlist_empty and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
