/*
 * Binds a layout that exposes one TextView, tvHistoryClear, under a LinearLayout root. inflate
 * creates the view and passes it to bind, which finds that one child by ID and stores it with the
 * root.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutQuwakeupHistoryHearderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHistoryClear;

  private LayoutQuwakeupHistoryHearderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHistoryClear) {
    this.rootView = rootView;
    this.tvHistoryClear = tvHistoryClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupHistoryHearderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from its layout_ attributes; the
    // container that later adds it must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupHistoryHearderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_quwakeup_history_hearder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupHistoryHearderItemBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so there is a single break. If tv_history_clear is not found
    // beneath the root, id still holds that ID and the exception names it.
    missingId: {
      id = R.id.tv_history_clear;
      TextView tvHistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryClear == null) {
        break missingId;
      }

      // If the root passed to bind is not a LinearLayout, this cast throws ClassCastException even
      // though tvHistoryClear was found.
      return new LayoutQuwakeupHistoryHearderItemBinding((LinearLayout) rootView, tvHistoryClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
