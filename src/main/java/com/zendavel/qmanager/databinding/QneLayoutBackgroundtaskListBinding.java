/*
 * Binds the background task list layout, rooted at a ConstraintLayout, to its empty-state image
 * and text, a LinearLayout, a BackgroundTaskView, a SwipeRefreshLayout, a ScrollView and an
 * included loading component. bind checks seven ids in a fixed order, wrapping the loading include
 * in ComponentLoadingBinding as soon as it is found, and throws naming the first absent view. Only
 * after all seven succeed does the private constructor store them, so every field is non-null.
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
import com.zendavel.qmanagerhd.qne.backgroundtask.BackgroundTaskView;

public final class QneLayoutBackgroundtaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyBtList;

  @NonNull
  public final LinearLayout llBtList;

  /**
   * A child binding for the included loading layout rather than the view itself.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  /**
   * Found by id like the others and cast to BackgroundTaskView at the assignment, so a view of
   * another type with this id throws ClassCastException.
   */
  @NonNull
  public final BackgroundTaskView lvBtList;

  @NonNull
  public final SwipeRefreshLayout srlBtList;

  @NonNull
  public final ScrollView svBtList;

  @NonNull
  public final TextView tvEmptyBtList;

  private QneLayoutBackgroundtaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyBtList, @NonNull LinearLayout llBtList,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull BackgroundTaskView lvBtList,
      @NonNull SwipeRefreshLayout srlBtList, @NonNull ScrollView svBtList,
      @NonNull TextView tvEmptyBtList) {
    this.rootView = rootView;
    this.ivEmptyBtList = ivEmptyBtList;
    this.llBtList = llBtList;
    this.loadingContent = loadingContent;
    this.lvBtList = lvBtList;
    this.srlBtList = srlBtList;
    this.svBtList = svBtList;
    this.tvEmptyBtList = tvEmptyBtList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneLayoutBackgroundtaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutBackgroundtaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qne_layout_backgroundtask_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutBackgroundtaskListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order and the first null breaks out of the block with id still set;
    // for example, if ll_bt_list and tv_empty_bt_list are both absent, iv_empty_bt_list passes,
    // the second lookup fails, and the message names only ll_bt_list.
    missingId: {
      id = R.id.iv_empty_bt_list;
      ImageView ivEmptyBtList = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyBtList == null) {
        break missingId;
      }

      id = R.id.ll_bt_list;
      LinearLayout llBtList = ViewBindings.findChildViewById(rootView, id);
      if (llBtList == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // Runs before lv_bt_list and the later ids are checked, so an exception from the nested bind
      // ends binding early.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.lv_bt_list;
      BackgroundTaskView lvBtList = ViewBindings.findChildViewById(rootView, id);
      if (lvBtList == null) {
        break missingId;
      }

      id = R.id.srl_bt_list;
      SwipeRefreshLayout srlBtList = ViewBindings.findChildViewById(rootView, id);
      if (srlBtList == null) {
        break missingId;
      }

      id = R.id.sv_bt_list;
      ScrollView svBtList = ViewBindings.findChildViewById(rootView, id);
      if (svBtList == null) {
        break missingId;
      }

      id = R.id.tv_empty_bt_list;
      TextView tvEmptyBtList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBtList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new QneLayoutBackgroundtaskListBinding((ConstraintLayout) rootView, ivEmptyBtList,
          llBtList, binding_loadingContent, lvBtList, srlBtList, svBtList, tvEmptyBtList);
    }
    // Reached only by a break; getResourceName turns the saved id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
