/*
 * Gives typed access to the views of the hd_listview_item_autoscan layout, whose root must be an
 * AutoScanListItem. Both inflate overloads build the view tree and hand it to bind. bind looks up
 * four child views by id in a fixed order and either returns a binding holding them or throws on
 * the first one absent. Callers then read the public fields instead of searching the tree
 * themselves.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.servermanager.AutoScanListItem;

public final class HdListviewItemAutoscanBinding implements ViewBinding {
  @NonNull
  private final AutoScanListItem rootView;

  @NonNull
  public final LinearLayout autoscanBg;

  @NonNull
  public final ImageView ivIconAutoscan;

  @NonNull
  public final TextView tvHostip;

  @NonNull
  public final TextView tvNameAutoscan;

  private HdListviewItemAutoscanBinding(@NonNull AutoScanListItem rootView,
      @NonNull LinearLayout autoscanBg, @NonNull ImageView ivIconAutoscan,
      @NonNull TextView tvHostip, @NonNull TextView tvNameAutoscan) {
    this.rootView = rootView;
    this.autoscanBg = autoscanBg;
    this.ivIconAutoscan = ivIconAutoscan;
    this.tvHostip = tvHostip;
    this.tvNameAutoscan = tvNameAutoscan;
  }

  @Override
  @NonNull
  public AutoScanListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static HdListviewItemAutoscanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdListviewItemAutoscanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the root takes its layout params from it. Attaching is done
    // by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.hd_listview_item_autoscan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdListviewItemAutoscanBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // A break leaves id at the first view not found. For example, if autoscan_bg and
    // iv_icon_autoscan exist but tv_hostip does not, the block stops there, tv_name_autoscan is
    // never searched, and the message ends in id/tv_hostip.
    missingId: {
      id = R.id.autoscan_bg;
      LinearLayout autoscanBg = ViewBindings.findChildViewById(rootView, id);
      if (autoscanBg == null) {
        break missingId;
      }

      id = R.id.iv_icon_autoscan;
      ImageView ivIconAutoscan = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAutoscan == null) {
        break missingId;
      }

      id = R.id.tv_hostip;
      TextView tvHostip = ViewBindings.findChildViewById(rootView, id);
      if (tvHostip == null) {
        break missingId;
      }

      id = R.id.tv_name_autoscan;
      TextView tvNameAutoscan = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAutoscan == null) {
        break missingId;
      }

      // If the layout's root is not an AutoScanListItem, this cast throws ClassCastException
      // rather than the NullPointerException below.
      return new HdListviewItemAutoscanBinding((AutoScanListItem) rootView, autoscanBg,
          ivIconAutoscan, tvHostip, tvNameAutoscan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
