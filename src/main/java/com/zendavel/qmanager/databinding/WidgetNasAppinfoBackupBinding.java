/*
 * Binds the backup panel layout to its LinearLayout root, an icon, two inner linear layouts and a
 * title. bind looks up four children by id and reuses the root itself as llBackup. It then either
 * returns the binding or throws, naming the missing id.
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

public final class WidgetNasAppinfoBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStationIcon;

  /**
   * Refers to the same object as rootView, since bind fills it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout llBackup;

  @NonNull
  public final LinearLayout llBackupLeft;

  @NonNull
  public final LinearLayout llBackupRight;

  @NonNull
  public final TextView tvTitle;

  private WidgetNasAppinfoBackupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStationIcon, @NonNull LinearLayout llBackup,
      @NonNull LinearLayout llBackupLeft, @NonNull LinearLayout llBackupRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivStationIcon = ivStationIcon;
    this.llBackup = llBackup;
    this.llBackupLeft = llBackupLeft;
    this.llBackupRight = llBackupRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasAppinfoBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasAppinfoBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_nas_appinfo_backup, parent, false);
    // A true flag needs a non-null parent; the view is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasAppinfoBackupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_station_icon;
      ImageView ivStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStationIcon == null) {
        break missingId;
      }

      // No id check here: this role is filled by the root itself, and the child lookup searches
      // below the root, so the root is taken by cast. A wrong root type throws ClassCastException
      // at this point, before the remaining lookups.
      LinearLayout llBackup = (LinearLayout) rootView;

      id = R.id.ll_backup_left;
      LinearLayout llBackupLeft = ViewBindings.findChildViewById(rootView, id);
      if (llBackupLeft == null) {
        break missingId;
      }

      id = R.id.ll_backup_right;
      LinearLayout llBackupRight = ViewBindings.findChildViewById(rootView, id);
      if (llBackupRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and llBackup are passed as the same view.
      return new WidgetNasAppinfoBackupBinding((LinearLayout) rootView, ivStationIcon, llBackup,
          llBackupLeft, llBackupRight, tvTitle);
    }
    // If ivStationIcon is missing, id is R.id.iv_station_icon; if a later lookup fails, id holds
    // that later value, because the cast in between leaves id untouched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
