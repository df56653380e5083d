/*
 * Gives typed access to the two views of the layout_notification_rules layout, a material
 * TabLayout and a QBU_ViewPager. inflate builds the tree and forwards it to bind. bind finds the
 * tab layout and then the pager by id and constructs the binding only when both exist; otherwise
 * it throws a NullPointerException naming the missing resource.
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

public final class LayoutNotificationRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tlNotificationRules;

  @NonNull
  public final QBU_ViewPager vpNotificationRules;

  private LayoutNotificationRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tlNotificationRules, @NonNull QBU_ViewPager vpNotificationRules) {
    this.rootView = rootView;
    this.tlNotificationRules = tlNotificationRules;
    this.vpNotificationRules = vpNotificationRules;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_notification_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationRulesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id holds the last id tried, so if both views were absent the message would name
    // tl_notification_rules, which is looked up first.
    missingId: {
      id = R.id.tl_notification_rules;
      TabLayout tlNotificationRules = ViewBindings.findChildViewById(rootView, id);
      if (tlNotificationRules == null) {
        break missingId;
      }

      id = R.id.vp_notification_rules;
      QBU_ViewPager vpNotificationRules = ViewBindings.findChildViewById(rootView, id);
      if (vpNotificationRules == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast; the lookups above search only
      // its descendants.
      return new LayoutNotificationRulesBinding((ConstraintLayout) rootView, tlNotificationRules,
          vpNotificationRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
