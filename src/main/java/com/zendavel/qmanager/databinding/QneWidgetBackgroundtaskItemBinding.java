/*
 * Wraps the qne_widget_backgroundtask_item layout in an object whose public final fields hold its
 * eleven required child views, so callers reach them without repeated lookups. Both inflate
 * overloads build the view tree and end in bind, and bind also accepts a root inflated elsewhere.
 * bind finds each child by id beneath the root, then passes them all, with the root cast to
 * ConstraintLayout, to the private constructor. The instance keeps no other state.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneWidgetBackgroundtaskItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBtItemPause;

  @NonNull
  public final ImageView ivBtItemResume;

  @NonNull
  public final ImageView ivBtItemStop;

  @NonNull
  public final ImageView ivBtItemType;

  @NonNull
  public final LinearLayout llBtItemName;

  @NonNull
  public final LinearLayout llBtItemProgress;

  @NonNull
  public final ProgressBar pbBtItemProgress;

  @NonNull
  public final TextView tvBtItemContentFirst;

  @NonNull
  public final TextView tvBtItemContentSecond;

  @NonNull
  public final TextView tvBtItemName;

  @NonNull
  public final TextView tvBtItemProgressValue;

  /**
   * Only bind calls this, so the non-null contract on every field rests on bind's lookups, not on
   * any checks here.
   */
  private QneWidgetBackgroundtaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBtItemPause, @NonNull ImageView ivBtItemResume,
      @NonNull ImageView ivBtItemStop, @NonNull ImageView ivBtItemType,
      @NonNull LinearLayout llBtItemName, @NonNull LinearLayout llBtItemProgress,
      @NonNull ProgressBar pbBtItemProgress, @NonNull TextView tvBtItemContentFirst,
      @NonNull TextView tvBtItemContentSecond, @NonNull TextView tvBtItemName,
      @NonNull TextView tvBtItemProgressValue) {
    this.rootView = rootView;
    this.ivBtItemPause = ivBtItemPause;
    this.ivBtItemResume = ivBtItemResume;
    this.ivBtItemStop = ivBtItemStop;
    this.ivBtItemType = ivBtItemType;
    this.llBtItemName = llBtItemName;
    this.llBtItemProgress = llBtItemProgress;
    this.pbBtItemProgress = pbBtItemProgress;
    this.tvBtItemContentFirst = tvBtItemContentFirst;
    this.tvBtItemContentSecond = tvBtItemContentSecond;
    this.tvBtItemName = tvBtItemName;
    this.tvBtItemProgressValue = tvBtItemProgressValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetBackgroundtaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetBackgroundtaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. A given parent still supplies the root's layout params, and attachment is done by
    // hand below.
    View root = inflater.inflate(R.layout.qne_widget_backgroundtask_item, parent, false);
    // A true flag needs a non-null parent; otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a child is missing the exception is thrown with the view
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static QneWidgetBackgroundtaskItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // A break skips the return and leaves id at the value that failed. Lookups run in the order
    // below, so if both iv_bt_item_stop and tv_bt_item_name are absent, only iv_bt_item_stop is
    // reported.
    missingId: {
      id = R.id.iv_bt_item_pause;
      // findChildViewById returns null for an absent id instead of throwing. Its generic result is
      // checked against ImageView at this assignment, so a view of another class here throws
      // ClassCastException.
      ImageView ivBtItemPause = ViewBindings.findChildViewById(rootView, id);
      if (ivBtItemPause == null) {
        break missingId;
      }

      id = R.id.iv_bt_item_resume;
      ImageView ivBtItemResume = ViewBindings.findChildViewById(rootView, id);
      if (ivBtItemResume == null) {
        break missingId;
      }

      id = R.id.iv_bt_item_stop;
      ImageView ivBtItemStop = ViewBindings.findChildViewById(rootView, id);
      if (ivBtItemStop == null) {
        break missingId;
      }

      id = R.id.iv_bt_item_type;
      ImageView ivBtItemType = ViewBindings.findChildViewById(rootView, id);
      if (ivBtItemType == null) {
        break missingId;
      }

      id = R.id.ll_bt_item_name;
      LinearLayout llBtItemName = ViewBindings.findChildViewById(rootView, id);
      if (llBtItemName == null) {
        break missingId;
      }

      id = R.id.ll_bt_item_progress;
      LinearLayout llBtItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (llBtItemProgress == null) {
        break missingId;
      }

      id = R.id.pb_bt_item_progress;
      ProgressBar pbBtItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbBtItemProgress == null) {
        break missingId;
      }

      id = R.id.tv_bt_item_content_first;
      TextView tvBtItemContentFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvBtItemContentFirst == null) {
        break missingId;
      }

      id = R.id.tv_bt_item_content_second;
      TextView tvBtItemContentSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvBtItemContentSecond == null) {
        break missingId;
      }

      id = R.id.tv_bt_item_name;
      TextView tvBtItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvBtItemName == null) {
        break missingId;
      }

      id = R.id.tv_bt_item_progress_value;
      TextView tvBtItemProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBtItemProgressValue == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a root of another type is only
      // detected once all eleven children are found.
      return new QneWidgetBackgroundtaskItemBinding((ConstraintLayout) rootView, ivBtItemPause,
          ivBtItemResume, ivBtItemStop, ivBtItemType, llBtItemName, llBtItemProgress,
          pbBtItemProgress, tvBtItemContentFirst, tvBtItemContentSecond, tvBtItemName,
          tvBtItemProgressValue);
    }
    // Converts the numeric id into its full resource name, so the message names the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
