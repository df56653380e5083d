/*
 * Binds the widget_downloadstation_btsearch_popmenu layout. It holds fifteen views for five sort
 * options (category, name, peers, seeds, size), each option having a RelativeLayout, a Button and
 * a TextView under its own ID. bind looks them up in a fixed order: the five RelativeLayouts, then
 * the five Buttons, then the five TextViews. It takes linMain from the root by cast and passes
 * everything to the private constructor. Any null lookup stops the sequence and throws with that
 * ID's name, so a returned binding has every field set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetDownloadstationBtsearchPopmenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The suffixes Category, Name, Peers, Seeds and Size recur across the RelativeLayout, Button and
   * TextView groups. bind looks up all fifteen, so each one must exist in the layout.
   */
  @NonNull
  public final RelativeLayout btnSortByCategory;

  @NonNull
  public final RelativeLayout btnSortByName;

  @NonNull
  public final RelativeLayout btnSortByPeers;

  @NonNull
  public final RelativeLayout btnSortBySeeds;

  @NonNull
  public final RelativeLayout btnSortBySize;

  @NonNull
  public final Button imgSortByCategory;

  @NonNull
  public final Button imgSortByName;

  @NonNull
  public final Button imgSortByPeers;

  @NonNull
  public final Button imgSortBySeeds;

  @NonNull
  public final Button imgSortBySize;

  /**
   * Not found by ID: bind assigns the root here, so linMain and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout linMain;

  @NonNull
  public final TextView textSortByCategory;

  @NonNull
  public final TextView textSortByName;

  @NonNull
  public final TextView textSortByPeers;

  @NonNull
  public final TextView textSortBySeeds;

  @NonNull
  public final TextView textSortBySize;

  /**
   * Private; its only caller is bind, which has already found every argument non-null.
   */
  private WidgetDownloadstationBtsearchPopmenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnSortByCategory, @NonNull RelativeLayout btnSortByName,
      @NonNull RelativeLayout btnSortByPeers, @NonNull RelativeLayout btnSortBySeeds,
      @NonNull RelativeLayout btnSortBySize, @NonNull Button imgSortByCategory,
      @NonNull Button imgSortByName, @NonNull Button imgSortByPeers, @NonNull Button imgSortBySeeds,
      @NonNull Button imgSortBySize, @NonNull LinearLayout linMain,
      @NonNull TextView textSortByCategory, @NonNull TextView textSortByName,
      @NonNull TextView textSortByPeers, @NonNull TextView textSortBySeeds,
      @NonNull TextView textSortBySize) {
    this.rootView = rootView;
    this.btnSortByCategory = btnSortByCategory;
    this.btnSortByName = btnSortByName;
    this.btnSortByPeers = btnSortByPeers;
    this.btnSortBySeeds = btnSortBySeeds;
    this.btnSortBySize = btnSortBySize;
    this.imgSortByCategory = imgSortByCategory;
    this.imgSortByName = imgSortByName;
    this.imgSortByPeers = imgSortByPeers;
    this.imgSortBySeeds = imgSortBySeeds;
    this.imgSortBySize = imgSortBySize;
    this.linMain = linMain;
    this.textSortByCategory = textSortByCategory;
    this.textSortByName = textSortByName;
    this.textSortByPeers = textSortByPeers;
    this.textSortBySeeds = textSortBySeeds;
    this.textSortBySize = textSortBySize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationBtsearchPopmenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built for the menu root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationBtsearchPopmenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView below, so bind still
    // receives the menu root and not the parent.
    View root = inflater.inflate(R.layout.widget_downloadstation_btsearch_popmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationBtsearchPopmenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out, and the remaining IDs are never checked, so the message
    // reports only one missing view even when several are absent.
    missingId: {
      // id is set before each lookup. For example, if the five RelativeLayouts resolve but
      // img_sort_by_category does not, the break leaves id equal to R.id.img_sort_by_category and
      // the message names that entry.
      id = R.id.btn_sort_by_category;
      RelativeLayout btnSortByCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByCategory == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_name;
      RelativeLayout btnSortByName = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByName == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_peers;
      RelativeLayout btnSortByPeers = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByPeers == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_seeds;
      RelativeLayout btnSortBySeeds = ViewBindings.findChildViewById(rootView, id);
      if (btnSortBySeeds == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_size;
      RelativeLayout btnSortBySize = ViewBindings.findChildViewById(rootView, id);
      if (btnSortBySize == null) {
        break missingId;
      }

      id = R.id.img_sort_by_category;
      Button imgSortByCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByCategory == null) {
        break missingId;
      }

      id = R.id.img_sort_by_name;
      Button imgSortByName = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByName == null) {
        break missingId;
      }

      id = R.id.img_sort_by_peers;
      Button imgSortByPeers = ViewBindings.findChildViewById(rootView, id);
      if (imgSortByPeers == null) {
        break missingId;
      }

      id = R.id.img_sort_by_seeds;
      Button imgSortBySeeds = ViewBindings.findChildViewById(rootView, id);
      if (imgSortBySeeds == null) {
        break missingId;
      }

      id = R.id.img_sort_by_size;
      Button imgSortBySize = ViewBindings.findChildViewById(rootView, id);
      if (imgSortBySize == null) {
        break missingId;
      }

      // Taken by cast, because findChildViewById searches only below the root. If the root is not
      // a LinearLayout, this throws ClassCastException rather than the missing-ID exception.
      LinearLayout linMain = (LinearLayout) rootView;

      id = R.id.text_sort_by_category;
      TextView textSortByCategory = ViewBindings.findChildViewById(rootView, id);
      if (textSortByCategory == null) {
        break missingId;
      }

      id = R.id.text_sort_by_name;
      TextView textSortByName = ViewBindings.findChildViewById(rootView, id);
      if (textSortByName == null) {
        break missingId;
      }

      id = R.id.text_sort_by_peers;
      TextView textSortByPeers = ViewBindings.findChildViewById(rootView, id);
      if (textSortByPeers == null) {
        break missingId;
      }

      id = R.id.text_sort_by_seeds;
      TextView textSortBySeeds = ViewBindings.findChildViewById(rootView, id);
      if (textSortBySeeds == null) {
        break missingId;
      }

      id = R.id.text_sort_by_size;
      TextView textSortBySize = ViewBindings.findChildViewById(rootView, id);
      if (textSortBySize == null) {
        break missingId;
      }

      // rootView and linMain both receive the same root object.
      return new WidgetDownloadstationBtsearchPopmenuBinding((LinearLayout) rootView,
          btnSortByCategory, btnSortByName, btnSortByPeers, btnSortBySeeds, btnSortBySize,
          imgSortByCategory, imgSortByName, imgSortByPeers, imgSortBySeeds, imgSortBySize, linMain,
          textSortByCategory, textSortByName, textSortByPeers, textSortBySeeds, textSortBySize);
    }
    // Reached only by a break; getResourceName gives the ID as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
