/*
 * Binds a filter dialog layout with a ScrollView root: one RadioGroup and nineteen RadioButtons,
 * made up of an all-apps option, twelve category options and six type options. Each is held as a
 * public final field so callers can read or set checked state directly. Both inflate overloads
 * inflate the layout and pass the result to bind. bind finds each of the twenty children by ID
 * from the root and builds the binding only if none is missing. A single absent ID aborts the
 * binding with an exception naming that ID.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAppCenterAllListFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The button fields are declared alphabetically: first the all-apps option, then the category
   * options, then the type options. The constructor and bind use this same order.
   */
  @NonNull
  public final RadioButton rbFilterAllApps;

  @NonNull
  public final RadioButton rbFilterByCategoryBackupSync;

  @NonNull
  public final RadioButton rbFilterByCategoryBusiness;

  @NonNull
  public final RadioButton rbFilterByCategoryCommunications;

  @NonNull
  public final RadioButton rbFilterByCategoryContentManagement;

  @NonNull
  public final RadioButton rbFilterByCategoryDeveloperTools;

  @NonNull
  public final RadioButton rbFilterByCategoryDownload;

  @NonNull
  public final RadioButton rbFilterByCategoryEducation;

  @NonNull
  public final RadioButton rbFilterByCategoryEntertainment;

  @NonNull
  public final RadioButton rbFilterByCategoryHomeAutomation;

  @NonNull
  public final RadioButton rbFilterByCategorySecurity;

  @NonNull
  public final RadioButton rbFilterByCategorySurveillance;

  @NonNull
  public final RadioButton rbFilterByCategoryUtilities;

  @NonNull
  public final RadioButton rbFilterByTypeAppliance;

  @NonNull
  public final RadioButton rbFilterByTypeBeta;

  @NonNull
  public final RadioButton rbFilterByTypeMore;

  @NonNull
  public final RadioButton rbFilterByTypePartners;

  @NonNull
  public final RadioButton rbFilterByTypeQts;

  @NonNull
  public final RadioButton rbFilterByTypeRecommended;

  /**
   * The group is bound as its own field. Each button is found from the root by ID, so binding
   * succeeds whether or not a button sits directly inside this group; which buttons are mutually
   * exclusive is decided by the layout alone.
   */
  @NonNull
  public final RadioGroup rgFilterList;

  /**
   * There are twenty view parameters and nineteen of them are RadioButton, so swapping any two
   * buttons would compile and would leave two fields pointing at each other's views. bind relies
   * on passing them in exactly this declaration order.
   */
  private WidgetAppCenterAllListFilterDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton rbFilterAllApps, @NonNull RadioButton rbFilterByCategoryBackupSync,
      @NonNull RadioButton rbFilterByCategoryBusiness,
      @NonNull RadioButton rbFilterByCategoryCommunications,
      @NonNull RadioButton rbFilterByCategoryContentManagement,
      @NonNull RadioButton rbFilterByCategoryDeveloperTools,
      @NonNull RadioButton rbFilterByCategoryDownload,
      @NonNull RadioButton rbFilterByCategoryEducation,
      @NonNull RadioButton rbFilterByCategoryEntertainment,
      @NonNull RadioButton rbFilterByCategoryHomeAutomation,
      @NonNull RadioButton rbFilterByCategorySecurity,
      @NonNull RadioButton rbFilterByCategorySurveillance,
      @NonNull RadioButton rbFilterByCategoryUtilities,
      @NonNull RadioButton rbFilterByTypeAppliance, @NonNull RadioButton rbFilterByTypeBeta,
      @NonNull RadioButton rbFilterByTypeMore, @NonNull RadioButton rbFilterByTypePartners,
      @NonNull RadioButton rbFilterByTypeQts, @NonNull RadioButton rbFilterByTypeRecommended,
      @NonNull RadioGroup rgFilterList) {
    // The root stays private and is exposed only through getRoot, while each child view is public
    // and final, assigned once here and never replaced.
    this.rootView = rootView;
    this.rbFilterAllApps = rbFilterAllApps;
    this.rbFilterByCategoryBackupSync = rbFilterByCategoryBackupSync;
    this.rbFilterByCategoryBusiness = rbFilterByCategoryBusiness;
    this.rbFilterByCategoryCommunications = rbFilterByCategoryCommunications;
    this.rbFilterByCategoryContentManagement = rbFilterByCategoryContentManagement;
    this.rbFilterByCategoryDeveloperTools = rbFilterByCategoryDeveloperTools;
    this.rbFilterByCategoryDownload = rbFilterByCategoryDownload;
    this.rbFilterByCategoryEducation = rbFilterByCategoryEducation;
    this.rbFilterByCategoryEntertainment = rbFilterByCategoryEntertainment;
    this.rbFilterByCategoryHomeAutomation = rbFilterByCategoryHomeAutomation;
    this.rbFilterByCategorySecurity = rbFilterByCategorySecurity;
    this.rbFilterByCategorySurveillance = rbFilterByCategorySurveillance;
    this.rbFilterByCategoryUtilities = rbFilterByCategoryUtilities;
    this.rbFilterByTypeAppliance = rbFilterByTypeAppliance;
    this.rbFilterByTypeBeta = rbFilterByTypeBeta;
    this.rbFilterByTypeMore = rbFilterByTypeMore;
    this.rbFilterByTypePartners = rbFilterByTypePartners;
    this.rbFilterByTypeQts = rbFilterByTypeQts;
    this.rbFilterByTypeRecommended = rbFilterByTypeRecommended;
    this.rgFilterList = rgFilterList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterAllListFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which returns a detached ScrollView; whatever shows the
    // dialog must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterAllListFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the ScrollView root, which bind casts, and
    // not the parent.
    View root = inflater.inflate(R.layout.widget_app_center_all_list_filter_dialog, parent, false);
    // This branch needs a non-null parent whenever attachToParent is true; otherwise the inflated
    // view is returned without being added anywhere.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterAllListFilterDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order is the all-apps option, then the twelve categories, then the six types,
      // then the group. When several views are missing, this order decides which single ID the
      // error reports.
      id = R.id.rb_filter_all_apps;
      RadioButton rbFilterAllApps = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterAllApps == null) {
        break missingId;
      }

      // This is the first category lookup. If the all-apps button exists but this one does not,
      // the error names this ID and the other seventeen lookups never run.
      id = R.id.rb_filter_by_category_backup_sync;
      RadioButton rbFilterByCategoryBackupSync = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryBackupSync == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_business;
      RadioButton rbFilterByCategoryBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryBusiness == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_communications;
      RadioButton rbFilterByCategoryCommunications = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryCommunications == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_content_management;
      RadioButton rbFilterByCategoryContentManagement = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryContentManagement == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_developer_tools;
      RadioButton rbFilterByCategoryDeveloperTools = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryDeveloperTools == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_download;
      RadioButton rbFilterByCategoryDownload = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryDownload == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_education;
      RadioButton rbFilterByCategoryEducation = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryEducation == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_entertainment;
      RadioButton rbFilterByCategoryEntertainment = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryEntertainment == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_home_automation;
      RadioButton rbFilterByCategoryHomeAutomation = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryHomeAutomation == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_security;
      RadioButton rbFilterByCategorySecurity = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategorySecurity == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_surveillance;
      RadioButton rbFilterByCategorySurveillance = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategorySurveillance == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_category_utilities;
      RadioButton rbFilterByCategoryUtilities = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByCategoryUtilities == null) {
        break missingId;
      }

      // This is the first type lookup. Reaching it means the all-apps button and all twelve
      // category buttons have been found.
      id = R.id.rb_filter_by_type_appliance;
      RadioButton rbFilterByTypeAppliance = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypeAppliance == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_type_beta;
      RadioButton rbFilterByTypeBeta = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypeBeta == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_type_more;
      RadioButton rbFilterByTypeMore = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypeMore == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_type_partners;
      RadioButton rbFilterByTypePartners = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypePartners == null) {
        break missingId;
      }

      id = R.id.rb_filter_by_type_qts;
      RadioButton rbFilterByTypeQts = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypeQts == null) {
        break missingId;
      }

      // This is the last button lookup. Passing it means all nineteen RadioButtons were found, and
      // only the group remains to check.
      id = R.id.rb_filter_by_type_recommended;
      RadioButton rbFilterByTypeRecommended = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterByTypeRecommended == null) {
        break missingId;
      }

      // The group is searched last, so a layout missing only the group still runs all nineteen
      // button lookups before it fails.
      id = R.id.rg_filter_list;
      RadioGroup rgFilterList = ViewBindings.findChildViewById(rootView, id);
      if (rgFilterList == null) {
        break missingId;
      }

      // The root is cast to ScrollView without a check, so a layout with a different root element
      // fails here with ClassCastException, after every lookup has succeeded.
      return new WidgetAppCenterAllListFilterDialogBinding((ScrollView) rootView, rbFilterAllApps,
          rbFilterByCategoryBackupSync, rbFilterByCategoryBusiness,
          rbFilterByCategoryCommunications, rbFilterByCategoryContentManagement,
          rbFilterByCategoryDeveloperTools, rbFilterByCategoryDownload, rbFilterByCategoryEducation,
          rbFilterByCategoryEntertainment, rbFilterByCategoryHomeAutomation,
          rbFilterByCategorySecurity, rbFilterByCategorySurveillance, rbFilterByCategoryUtilities,
          rbFilterByTypeAppliance, rbFilterByTypeBeta, rbFilterByTypeMore, rbFilterByTypePartners,
          rbFilterByTypeQts, rbFilterByTypeRecommended, rgFilterList);
    }
    // For example, if only rb_filter_by_type_beta is missing, id still holds that value here, and
    // the message is the fixed prefix followed by that resource's package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
