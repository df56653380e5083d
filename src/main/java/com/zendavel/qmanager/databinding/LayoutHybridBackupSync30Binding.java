/*
 * Binds the two views of the layout_hybrid_backup_sync_30 layout, a QBU_ViewPager and a TabLayout
 * under a ConstraintLayout root, to typed final fields. Either inflate overload inflates the
 * layout and hands it to bind. bind requires both ids and throws a NullPointerException naming the
 * first one absent, checking the pager before the tabs.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.viewpager.QBU_ViewPager;

public final class LayoutHybridBackupSync30Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QBU_ViewPager lvHbsViewPager;

  @NonNull
  public final TabLayout tlHbs30;

  private LayoutHybridBackupSync30Binding(@NonNull ConstraintLayout rootView,
      @NonNull QBU_ViewPager lvHbsViewPager, @NonNull TabLayout tlHbs30) {
    this.rootView = rootView;
    this.lvHbsViewPager = lvHbsViewPager;
    this.tlHbs30 = tlHbs30;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHybridBackupSync30Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHybridBackupSync30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. It must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_hybrid_backup_sync_30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHybridBackupSync30Binding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.lv_hbs_ViewPager;
      QBU_ViewPager lvHbsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (lvHbsViewPager == null) {
        break missingId;
      }

      id = R.id.tl_hbs_30;
      TabLayout tlHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (tlHbs30 == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires rootView to be a ConstraintLayout.
      return new LayoutHybridBackupSync30Binding((ConstraintLayout) rootView, lvHbsViewPager,
          tlHbs30);
    }
    // If both views are missing, id is still R.id.lv_hbs_ViewPager, because the first break skips
    // the tab lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
