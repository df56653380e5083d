/*
 * Binds the join group layout: a ListView, an add icon, and an empty-state LinearLayout with an
 * image and a text, all under a LinearLayout root. inflate produces the view tree and passes it to
 * bind. bind finds the five children by ID in field order and returns a holder of final
 * references; the root stays private and is reached through getRoot. Nothing here sets whether the
 * list or the empty block is visible; the fields only expose the views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutQuwakeupJoinGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivJoinGroupAdd;

  @NonNull
  public final ImageView ivJoinGroupEmpty;

  @NonNull
  public final LinearLayout llJoinGroupEmpty;

  @NonNull
  public final ListView lvJoinGroup;

  @NonNull
  public final TextView tvJoinGroupEmpty;

  private LayoutQuwakeupJoinGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivJoinGroupAdd, @NonNull ImageView ivJoinGroupEmpty,
      @NonNull LinearLayout llJoinGroupEmpty, @NonNull ListView lvJoinGroup,
      @NonNull TextView tvJoinGroupEmpty) {
    this.rootView = rootView;
    this.ivJoinGroupAdd = ivJoinGroupAdd;
    this.ivJoinGroupEmpty = ivJoinGroupEmpty;
    this.llJoinGroupEmpty = llJoinGroupEmpty;
    this.lvJoinGroup = lvJoinGroup;
    this.tvJoinGroupEmpty = tvJoinGroupEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupJoinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from its attributes.
    // addView then attaches it only when asked, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.layout_quwakeup_join_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupJoinGroupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first view that is not found. For example, if lv_join_group is
    // absent, the three earlier lookups succeed, id is left holding lv_join_group, and the break
    // skips tv_join_group_empty.
    missingId: {
      id = R.id.iv_join_group_add;
      ImageView ivJoinGroupAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinGroupAdd == null) {
        break missingId;
      }

      id = R.id.iv_join_group_empty;
      ImageView ivJoinGroupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinGroupEmpty == null) {
        break missingId;
      }

      id = R.id.ll_join_group_empty;
      LinearLayout llJoinGroupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llJoinGroupEmpty == null) {
        break missingId;
      }

      id = R.id.lv_join_group;
      ListView lvJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (lvJoinGroup == null) {
        break missingId;
      }

      id = R.id.tv_join_group_empty;
      TextView tvJoinGroupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupEmpty == null) {
        break missingId;
      }

      return new LayoutQuwakeupJoinGroupBinding((LinearLayout) rootView, ivJoinGroupAdd,
          ivJoinGroupEmpty, llJoinGroupEmpty, lvJoinGroup, tvJoinGroupEmpty);
    }
    // The resource name of the failed ID is appended to a fixed prefix and thrown as a
    // NullPointerException, so a layout without a required view fails at bind time, not later at
    // first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
