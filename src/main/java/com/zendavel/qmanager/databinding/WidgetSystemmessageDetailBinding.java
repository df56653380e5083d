/*
 * Wraps the inflated widget_systemmessage_detail layout, whose root is a RelativeLayout, and
 * exposes sixteen required child views as public final fields, so callers fill them without
 * repeating id lookups. The two inflate methods create the view tree and pass its root to bind,
 * and bind can also be called directly on a view that is already inflated. bind resolves each
 * child id in a fixed order. It then either builds a binding in which every reference is present
 * or throws NullPointerException naming the first id it could not find. An instance holds only
 * these references and has no other state.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetSystemmessageDetailBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached through getRoot; bind fills it by casting the
   * incoming view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imgbtnShowdetail;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView systemMessageDetailClientAgent;

  /**
   * Each Group LinearLayout pairs with the TextView of the same base name (agent, category,
   * connType, service); bind looks up each one separately, so both ids must exist in the layout.
   */
  @NonNull
  public final LinearLayout systemMessageDetailClientAgentGroup;

  @NonNull
  public final TextView systemMessageDetailClientApp;

  @NonNull
  public final TextView systemMessageDetailClientCategory;

  @NonNull
  public final LinearLayout systemMessageDetailClientCategoryGroup;

  @NonNull
  public final TextView systemMessageDetailClientConnType;

  @NonNull
  public final LinearLayout systemMessageDetailClientConnTypeGroup;

  @NonNull
  public final TextView systemMessageDetailClientService;

  @NonNull
  public final LinearLayout systemMessageDetailClientServiceGroup;

  @NonNull
  public final TextView systemMessageDetailSource;

  @NonNull
  public final TextView systemMessageDetailTime;

  @NonNull
  public final TextView systemMessageDetailUser;

  @NonNull
  public final TextView textviewDetail;

  /**
   * Private, so instances come only from bind, which passes a reference only after it has been
   * found; the constructor just stores the references and checks nothing itself.
   */
  private WidgetSystemmessageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imgbtnShowdetail, @NonNull LinearLayout linearLayout1,
      @NonNull ScrollView scrollView1, @NonNull TextView systemMessageDetailClientAgent,
      @NonNull LinearLayout systemMessageDetailClientAgentGroup,
      @NonNull TextView systemMessageDetailClientApp,
      @NonNull TextView systemMessageDetailClientCategory,
      @NonNull LinearLayout systemMessageDetailClientCategoryGroup,
      @NonNull TextView systemMessageDetailClientConnType,
      @NonNull LinearLayout systemMessageDetailClientConnTypeGroup,
      @NonNull TextView systemMessageDetailClientService,
      @NonNull LinearLayout systemMessageDetailClientServiceGroup,
      @NonNull TextView systemMessageDetailSource, @NonNull TextView systemMessageDetailTime,
      @NonNull TextView systemMessageDetailUser, @NonNull TextView textviewDetail) {
    this.rootView = rootView;
    this.imgbtnShowdetail = imgbtnShowdetail;
    this.linearLayout1 = linearLayout1;
    this.scrollView1 = scrollView1;
    this.systemMessageDetailClientAgent = systemMessageDetailClientAgent;
    this.systemMessageDetailClientAgentGroup = systemMessageDetailClientAgentGroup;
    this.systemMessageDetailClientApp = systemMessageDetailClientApp;
    this.systemMessageDetailClientCategory = systemMessageDetailClientCategory;
    this.systemMessageDetailClientCategoryGroup = systemMessageDetailClientCategoryGroup;
    this.systemMessageDetailClientConnType = systemMessageDetailClientConnType;
    this.systemMessageDetailClientConnTypeGroup = systemMessageDetailClientConnTypeGroup;
    this.systemMessageDetailClientService = systemMessageDetailClientService;
    this.systemMessageDetailClientServiceGroup = systemMessageDetailClientServiceGroup;
    this.systemMessageDetailSource = systemMessageDetailSource;
    this.systemMessageDetailTime = systemMessageDetailTime;
    this.systemMessageDetailUser = systemMessageDetailUser;
    this.textviewDetail = textviewDetail;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use RelativeLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static WidgetSystemmessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemmessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // kept false so that inflate returns the layout's own root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.widget_systemmessage_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static WidgetSystemmessageDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the return. The variable id
    // still holds the failing id for the message. Example: if imgbtn_showdetail and linearLayout1
    // are found but scrollView1 is not, id ends as R.id.scrollView1, and none of the later ids are
    // searched.
    missingId: {
      id = R.id.imgbtn_showdetail;
      ImageButton imgbtnShowdetail = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnShowdetail == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_agent;
      TextView systemMessageDetailClientAgent = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientAgent == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_agent_group;
      LinearLayout systemMessageDetailClientAgentGroup = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientAgentGroup == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_app;
      TextView systemMessageDetailClientApp = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientApp == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_category;
      TextView systemMessageDetailClientCategory = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientCategory == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_category_group;
      LinearLayout systemMessageDetailClientCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientCategoryGroup == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_connType;
      TextView systemMessageDetailClientConnType = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientConnType == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_connType_group;
      LinearLayout systemMessageDetailClientConnTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientConnTypeGroup == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_service;
      TextView systemMessageDetailClientService = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientService == null) {
        break missingId;
      }

      id = R.id.system_message_detail_client_service_group;
      LinearLayout systemMessageDetailClientServiceGroup = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailClientServiceGroup == null) {
        break missingId;
      }

      id = R.id.system_message_detail_source;
      TextView systemMessageDetailSource = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailSource == null) {
        break missingId;
      }

      id = R.id.system_message_detail_time;
      TextView systemMessageDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailTime == null) {
        break missingId;
      }

      id = R.id.system_message_detail_user;
      TextView systemMessageDetailUser = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageDetailUser == null) {
        break missingId;
      }

      id = R.id.textview_detail;
      TextView textviewDetail = ViewBindings.findChildViewById(rootView, id);
      if (textviewDetail == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast requires the root to be a
      // RelativeLayout; any other root type throws ClassCastException here, after every child was
      // found.
      return new WidgetSystemmessageDetailBinding((RelativeLayout) rootView, imgbtnShowdetail,
          linearLayout1, scrollView1, systemMessageDetailClientAgent,
          systemMessageDetailClientAgentGroup, systemMessageDetailClientApp,
          systemMessageDetailClientCategory, systemMessageDetailClientCategoryGroup,
          systemMessageDetailClientConnType, systemMessageDetailClientConnTypeGroup,
          systemMessageDetailClientService, systemMessageDetailClientServiceGroup,
          systemMessageDetailSource, systemMessageDetailTime, systemMessageDetailUser,
          textviewDetail);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the message
    // reads as the layout id; this lookup happens only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field of a returned binding non-null, as the
    // annotations declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
