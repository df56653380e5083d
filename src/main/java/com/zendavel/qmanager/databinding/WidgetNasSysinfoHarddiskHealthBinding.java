/*
 * Binds a hard-disk health panel under a LinearLayout root. The panel holds an icon, status, title
 * and description text, a count container, a list container, previous and next controls, and an
 * optional page label. inflate builds the tree and calls bind. bind resolves every required view
 * in order and throws naming the first missing one, while the page label may be left null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNasSysinfoHarddiskHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHarddiskHealthIcon;

  /**
   * Refers to the same view object as the root, not to a child of it.
   */
  @NonNull
  public final LinearLayout llHarddiskHealth;

  @NonNull
  public final LinearLayout llHarddiskHealthCount;

  @NonNull
  public final LinearLayout llHarddiskHealthRexpList;

  /**
   * The only nullable field in this binding; code that reads it must handle null, unlike every
   * other field.
   */
  @Nullable
  public final TextView pageText;

  @NonNull
  public final RelativeLayout rlSystemHealthNext;

  @NonNull
  public final RelativeLayout rlSystemHealthPrevious;

  @NonNull
  public final TextView tvHarddiskHealthDesc;

  @NonNull
  public final TextView tvHarddiskHealthStatus;

  @NonNull
  public final TextView tvHarddiskHealthTitle;

  /**
   * Reached only from bind, so every argument except pageText has already been checked as
   * non-null.
   */
  private WidgetNasSysinfoHarddiskHealthBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHarddiskHealthIcon, @NonNull LinearLayout llHarddiskHealth,
      @NonNull LinearLayout llHarddiskHealthCount,
      @NonNull LinearLayout llHarddiskHealthRexpList, @Nullable TextView pageText,
      @NonNull RelativeLayout rlSystemHealthNext, @NonNull RelativeLayout rlSystemHealthPrevious,
      @NonNull TextView tvHarddiskHealthDesc, @NonNull TextView tvHarddiskHealthStatus,
      @NonNull TextView tvHarddiskHealthTitle) {
    this.rootView = rootView;
    this.ivHarddiskHealthIcon = ivHarddiskHealthIcon;
    this.llHarddiskHealth = llHarddiskHealth;
    this.llHarddiskHealthCount = llHarddiskHealthCount;
    this.llHarddiskHealthRexpList = llHarddiskHealthRexpList;
    this.pageText = pageText;
    this.rlSystemHealthNext = rlSystemHealthNext;
    this.rlSystemHealthPrevious = rlSystemHealthPrevious;
    this.tvHarddiskHealthDesc = tvHarddiskHealthDesc;
    this.tvHarddiskHealthStatus = tvHarddiskHealthStatus;
    this.tvHarddiskHealthTitle = tvHarddiskHealthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoHarddiskHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoHarddiskHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent only supplies layout params; attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_harddisk_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoHarddiskHealthBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each required lookup, in the order icon, count, rexp list, next,
    // previous, description, status, title. This way the exception names the first one missing.
    missingId: {
      id = R.id.iv_harddisk_health_icon;
      ImageView ivHarddiskHealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHarddiskHealthIcon == null) {
        break missingId;
      }

      // The root is used directly for this field rather than searched for, so no missing-id check
      // applies. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llHarddiskHealth = (LinearLayout) rootView;

      id = R.id.ll_harddisk_health_count;
      LinearLayout llHarddiskHealthCount = ViewBindings.findChildViewById(rootView, id);
      if (llHarddiskHealthCount == null) {
        break missingId;
      }

      id = R.id.ll_harddisk_health_rexp_list;
      LinearLayout llHarddiskHealthRexpList = ViewBindings.findChildViewById(rootView, id);
      if (llHarddiskHealthRexpList == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants
      TextView pageText = ViewBindings.findChildViewById(rootView, R.id.pageText);

      // The pageText lookup leaves id unchanged and never breaks, so its absence only makes the
      // field null; id is then overwritten here before the next required check.
      id = R.id.rl_system_health_next;
      RelativeLayout rlSystemHealthNext = ViewBindings.findChildViewById(rootView, id);
      if (rlSystemHealthNext == null) {
        break missingId;
      }

      id = R.id.rl_system_health_previous;
      RelativeLayout rlSystemHealthPrevious = ViewBindings.findChildViewById(rootView, id);
      if (rlSystemHealthPrevious == null) {
        break missingId;
      }

      id = R.id.tv_harddisk_health_desc;
      TextView tvHarddiskHealthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHarddiskHealthDesc == null) {
        break missingId;
      }

      id = R.id.tv_harddisk_health_status;
      TextView tvHarddiskHealthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHarddiskHealthStatus == null) {
        break missingId;
      }

      id = R.id.tv_harddisk_health_title;
      TextView tvHarddiskHealthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHarddiskHealthTitle == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as llHarddiskHealth.
      return new WidgetNasSysinfoHarddiskHealthBinding((LinearLayout) rootView, ivHarddiskHealthIcon,
          llHarddiskHealth, llHarddiskHealthCount, llHarddiskHealthRexpList, pageText,
          rlSystemHealthNext, rlSystemHealthPrevious, tvHarddiskHealthDesc, tvHarddiskHealthStatus,
          tvHarddiskHealthTitle);
    }
    // For example, if tv_harddisk_health_status is absent while all earlier views exist, id holds
    // R.id.tv_harddisk_health_status here and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
