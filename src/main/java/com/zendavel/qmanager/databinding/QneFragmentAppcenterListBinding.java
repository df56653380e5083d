/*
 * Binds the app center list layout, rooted at a ConstraintLayout, to a QBU_HeaderGridListViewV2
 * and a SwipeRefreshLayout. bind looks up app_list first and swiperefresh_layout second, throwing
 * for the first that is absent, and the private constructor stores the two views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

public final class QneFragmentAppcenterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QBU_HeaderGridListViewV2 appList;

  @NonNull
  public final SwipeRefreshLayout swiperefreshLayout;

  private QneFragmentAppcenterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull QBU_HeaderGridListViewV2 appList,
      @NonNull SwipeRefreshLayout swiperefreshLayout) {
    this.rootView = rootView;
    this.appList = appList;
    this.swiperefreshLayout = swiperefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneFragmentAppcenterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater creates no LayoutParams for the root, so layout_
    // attributes on the root element are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneFragmentAppcenterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qne_fragment_appcenter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneFragmentAppcenterListBinding bind(@NonNull View rootView) {
    int id;
    // If app_list is absent the block exits at once, so swiperefresh_layout is not checked and the
    // message names only app_list.
    missingId: {
      id = R.id.app_list;
      QBU_HeaderGridListViewV2 appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.swiperefresh_layout;
      SwipeRefreshLayout swiperefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshLayout == null) {
        break missingId;
      }

      // Both arguments are non-null at this point, which the constructor's @NonNull parameters
      // rely on.
      return new QneFragmentAppcenterListBinding((ConstraintLayout) rootView, appList,
          swiperefreshLayout);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
