/*
 * Gives typed access to the widget_applicationappcenter_appcenterlist layout under a FrameLayout
 * root. The layout holds two separate SwipeRefreshLayouts, one around a ListView and one around a
 * ScrollView with a LinearLayout, ImageView and TextView. The inflate methods delegate to bind.
 * bind searches the root for seven ids in a fixed order and creates the binding only when all of
 * them resolve. Otherwise it throws a NullPointerException naming the first absent id. The fields
 * are final and set once, so one binding always refers to the views of one inflated hierarchy.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class WidgetApplicationappcenterAppcenterlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutEmptyAppCenter;

  @NonNull
  public final ListView listviewAppcenterlist;

  /**
   * Typed as ImageView, whatever its name. The view with id relativelayout_empty_img must be an
   * ImageView, or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewAppcenterlistEmpty;

  /**
   * Separate from swiperefreshAppcenterlistEmpty. The two have different ids and are found
   * independently, so settings applied to one do not reach the other.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshAppcenterlistEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  private WidgetApplicationappcenterAppcenterlistBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutEmptyAppCenter, @NonNull ListView listviewAppcenterlist,
      @NonNull ImageView relativelayoutEmptyImg,
      @NonNull ScrollView scrollviewAppcenterlistEmpty,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlist,
      @NonNull SwipeRefreshLayout swiperefreshAppcenterlistEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.linearlayoutEmptyAppCenter = linearlayoutEmptyAppCenter;
    this.listviewAppcenterlist = listviewAppcenterlist;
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
  public static WidgetApplicationappcenterAppcenterlistBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds a detached hierarchy with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetApplicationappcenterAppcenterlistBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so that bind gets the FrameLayout root rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_applicationappcenter_appcenterlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetApplicationappcenterAppcenterlistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept in `id`.
    int id;
    missingId: {
      id = R.id.linearlayout_empty_app_center;
      // Each lookup searches below rootView, and the result is cast to the type of the variable it
      // is assigned to. A null result means no view carries this id.
      LinearLayout linearlayoutEmptyAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyAppCenter == null) {
        break missingId;
      }

      id = R.id.listview_appcenterlist;
      ListView listviewAppcenterlist = ViewBindings.findChildViewById(rootView, id);
      if (listviewAppcenterlist == null) {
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
      // The two refresh layouts are checked in sequence. If only the empty-state one is missing,
      // `id` is swiperefresh_appcenterlist_empty at the break, and the message names that id.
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

      // Reached only when all seven lookups returned non-null. The root cast can still fail if the
      // layout root is not a FrameLayout.
      return new WidgetApplicationappcenterAppcenterlistBinding((FrameLayout) rootView,
          linearlayoutEmptyAppCenter, listviewAppcenterlist, relativelayoutEmptyImg,
          scrollviewAppcenterlistEmpty, swiperefreshAppcenterlist, swiperefreshAppcenterlistEmpty,
          textviewEmptyString);
    }
    // `id` holds the id of the lookup that triggered the break. getResourceName converts it for a
    // readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
