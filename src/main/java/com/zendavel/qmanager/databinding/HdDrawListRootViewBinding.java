/*
 * Wraps the drawer list layout, whose root LinearLayout also serves as hdDrawer and contains an
 * ExpandableListView found by id. inflate builds the tree and hands it to bind, which throws a
 * NullPointerException naming the id when the list view is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class HdDrawListRootViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hdDrawer;

  @NonNull
  public final ExpandableListView hdExpandablelistview;

  private HdDrawListRootViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hdDrawer, @NonNull ExpandableListView hdExpandablelistview) {
    this.rootView = rootView;
    this.hdDrawer = hdDrawer;
    this.hdExpandablelistview = hdExpandablelistview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdDrawListRootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdDrawListRootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view. addView then does the attaching, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.hd_draw_list_root_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdDrawListRootViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break out of this block skips the return and reaches the throw, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.hd_expandablelistview;
      ExpandableListView hdExpandablelistview = ViewBindings.findChildViewById(rootView, id);
      if (hdExpandablelistview == null) {
        break missingId;
      }

      // The root is its own hdDrawer. findChildViewById searches only the root's children, so the
      // root is cast instead of looked up, and a root of another type throws ClassCastException.
      LinearLayout hdDrawer = (LinearLayout) rootView;

      return new HdDrawListRootViewBinding((LinearLayout) rootView, hdDrawer,
          hdExpandablelistview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
