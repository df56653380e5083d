/*
 * Binds a LinearLayout layout containing a BTSearchResultGridListView and a ProgressBar. inflate
 * builds the tree and hands it to bind, which reuses the root as btsearchRoot and looks up the two
 * children by id. A missing child aborts bind with a NullPointerException naming its id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.basic.BTSearchResultGridListView;

public final class LayoutBtsearchV4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btsearchRoot;

  @NonNull
  public final BTSearchResultGridListView glvBtsearchResult;

  @NonNull
  public final ProgressBar pbBtsearchLoading;

  private LayoutBtsearchV4Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btsearchRoot, @NonNull BTSearchResultGridListView glvBtsearchResult,
      @NonNull ProgressBar pbBtsearchLoading) {
    this.rootView = rootView;
    this.btsearchRoot = btsearchRoot;
    this.glvBtsearchResult = glvBtsearchResult;
    this.pbBtsearchLoading = pbBtsearchLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBtsearchV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBtsearchV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below. A null parent with attachToParent true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_btsearch_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBtsearchV4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as btsearchRoot, so it is cast rather than looked up. A root that is not
      // a LinearLayout throws ClassCastException before any id is recorded.
      LinearLayout btsearchRoot = (LinearLayout) rootView;

      id = R.id.glv_btsearch_result;
      BTSearchResultGridListView glvBtsearchResult = ViewBindings.findChildViewById(rootView, id);
      if (glvBtsearchResult == null) {
        break missingId;
      }

      // The order of lookups matters for reporting: if both children are absent, the exception
      // names glv_btsearch_result, because that lookup breaks first.
      id = R.id.pb_btsearch_loading;
      ProgressBar pbBtsearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbBtsearchLoading == null) {
        break missingId;
      }

      return new LayoutBtsearchV4Binding((LinearLayout) rootView, btsearchRoot, glvBtsearchResult,
          pbBtsearchLoading);
    }
    // id is always set when this line runs, because the block is left early only through a break,
    // and each break comes after an id assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
