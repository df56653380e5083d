/*
 * Gives typed access to the views of the layout_nc_pairing_list layout: a SwipeRefreshLayout, a
 * ScrollView, a NotificationPairingGridListView, an empty-state LinearLayout with its image and
 * text, and a count label. inflate builds the tree and passes it to bind. bind finds all seven
 * required children by id in a fixed order and constructs the binding only when each one is
 * present. A missing child aborts with a NullPointerException naming its resource, so no partly
 * filled instance can exist.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationPairingGridListView;

public final class LayoutNcPairingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyPairingList;

  @NonNull
  public final LinearLayout llEmptyPairingList;

  @NonNull
  public final NotificationPairingGridListView npglvPairingList;

  @NonNull
  public final ScrollView scPairingList;

  @NonNull
  public final SwipeRefreshLayout srlPairingList;

  @NonNull
  public final TextView tvEmptyPairingList;

  @NonNull
  public final TextView tvPairingListCount;

  /**
   * Private; bind is the only caller, and it passes only views it has found.
   */
  private LayoutNcPairingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyPairingList, @NonNull LinearLayout llEmptyPairingList,
      @NonNull NotificationPairingGridListView npglvPairingList, @NonNull ScrollView scPairingList,
      @NonNull SwipeRefreshLayout srlPairingList, @NonNull TextView tvEmptyPairingList,
      @NonNull TextView tvPairingListCount) {
    this.rootView = rootView;
    this.ivEmptyPairingList = ivEmptyPairingList;
    this.llEmptyPairingList = llEmptyPairingList;
    this.npglvPairingList = npglvPairingList;
    this.scPairingList = scPairingList;
    this.srlPairingList = srlPairingList;
    this.tvEmptyPairingList = tvEmptyPairingList;
    this.tvPairingListCount = tvPairingListCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNcPairingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNcPairingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends its layout params here; attaching is the separate addView call,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_nc_pairing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNcPairingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the last lookup, so the report follows this order: with iv_empty_pairing_list and
    // tv_pairing_list_count both absent, only iv_empty_pairing_list appears in the message.
    missingId: {
      id = R.id.iv_empty_pairing_list;
      ImageView ivEmptyPairingList = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyPairingList == null) {
        break missingId;
      }

      id = R.id.ll_empty_pairing_list;
      LinearLayout llEmptyPairingList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyPairingList == null) {
        break missingId;
      }

      id = R.id.npglv_pairing_list;
      // The assignment casts the lookup result to the custom grid list class, so a view with this
      // id of any other type fails with a ClassCastException instead of breaking out.
      NotificationPairingGridListView npglvPairingList = ViewBindings.findChildViewById(rootView, id);
      if (npglvPairingList == null) {
        break missingId;
      }

      id = R.id.sc_pairing_list;
      ScrollView scPairingList = ViewBindings.findChildViewById(rootView, id);
      if (scPairingList == null) {
        break missingId;
      }

      id = R.id.srl_pairing_list;
      SwipeRefreshLayout srlPairingList = ViewBindings.findChildViewById(rootView, id);
      if (srlPairingList == null) {
        break missingId;
      }

      id = R.id.tv_empty_pairing_list;
      TextView tvEmptyPairingList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPairingList == null) {
        break missingId;
      }

      id = R.id.tv_pairing_list_count;
      TextView tvPairingListCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPairingListCount == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast; the lookups above search only
      // beneath it, never the root.
      return new LayoutNcPairingListBinding((ConstraintLayout) rootView, ivEmptyPairingList,
          llEmptyPairingList, npglvPairingList, scPairingList, srlPairingList, tvEmptyPairingList,
          tvPairingListCount);
    }
    // The message carries the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
