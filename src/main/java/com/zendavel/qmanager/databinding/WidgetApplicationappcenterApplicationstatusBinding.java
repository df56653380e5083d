/*
 * Holds typed references to the views of the widget_applicationappcenter_applicationstatus layout,
 * so callers can reach them without their own findViewById calls. An instance comes either from
 * one of the two inflate methods, which both end in bind, or from passing an already inflated root
 * straight to bind. bind looks up each required child by id in a fixed order and wraps the
 * included single-line item views in their own binding. It calls the private constructor only once
 * every lookup has succeeded. All references are final and set once, so an instance never changes
 * after creation, and a missing child aborts with a NullPointerException naming the first absent
 * id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * The binding holds no state beyond the references below. Each one points into the single view
 * tree under rootView, so two bindings made from the same root refer to the same view objects.
 */
public final class WidgetApplicationappcenterApplicationstatusBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the given root to FrameLayout, so
   * the layout's top element must be a FrameLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * One of 17 included single-line items. bind builds a WidgetAppCenterSingleLineItemBinding from
   * the view found at its id and stores that binding instead of the raw View, so callers reach the
   * item's own children through it.
   */
  @NonNull
  public final WidgetAppCenterSingleLineItemBinding NetworkServiceSSH;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding applicationAndroidStation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding applicationVideoStation;

  /**
   * The 13 LinearLayout fields are stored as found, without a wrapping binding. findChildViewById
   * takes its return type from the assignment, so a view of another class under one of these ids
   * fails with ClassCastException inside bind.
   */
  @NonNull
  public final LinearLayout linearLayoutApplicationItemAndroidStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemDlnaMediaServer;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemDlnaTwonky;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemDownloadStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemItunsServer;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemMediaLibrary;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemMultimediaStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemMusicStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemOpenVpn;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemPPTP;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemPhotoStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemSurveillanceStation;

  @NonNull
  public final LinearLayout linearLayoutApplicationItemVideoStation;

  /**
   * The ScrollView and SwipeRefreshLayout are required like every other field. A layout that lacks
   * either one makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final ScrollView scrollviewApplication;

  @NonNull
  public final SwipeRefreshLayout swiperefreshApplication;

  /**
   * These item bindings follow the same pattern as the three items above. bind looks them up after
   * the swipe-refresh container, in the order the fields are declared here.
   */
  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsDLNAQNAP;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsDLNATwonky;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsDownloadstation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsFtpservice;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsITunesServer;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsMediaLibrary;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsMultimediastation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsMusicstation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsOpenvpn;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsPhotostation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsPptp;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsSurveillancestation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsWebfilemanager;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemtoolsWebserver;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself only stores the arguments and checks nothing.
   */
  private WidgetApplicationappcenterApplicationstatusBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetAppCenterSingleLineItemBinding NetworkServiceSSH,
      @NonNull WidgetAppCenterSingleLineItemBinding applicationAndroidStation,
      @NonNull WidgetAppCenterSingleLineItemBinding applicationVideoStation,
      @NonNull LinearLayout linearLayoutApplicationItemAndroidStation,
      @NonNull LinearLayout linearLayoutApplicationItemDlnaMediaServer,
      @NonNull LinearLayout linearLayoutApplicationItemDlnaTwonky,
      @NonNull LinearLayout linearLayoutApplicationItemDownloadStation,
      @NonNull LinearLayout linearLayoutApplicationItemItunsServer,
      @NonNull LinearLayout linearLayoutApplicationItemMediaLibrary,
      @NonNull LinearLayout linearLayoutApplicationItemMultimediaStation,
      @NonNull LinearLayout linearLayoutApplicationItemMusicStation,
      @NonNull LinearLayout linearLayoutApplicationItemOpenVpn,
      @NonNull LinearLayout linearLayoutApplicationItemPPTP,
      @NonNull LinearLayout linearLayoutApplicationItemPhotoStation,
      @NonNull LinearLayout linearLayoutApplicationItemSurveillanceStation,
      @NonNull LinearLayout linearLayoutApplicationItemVideoStation,
      @NonNull ScrollView scrollviewApplication,
      @NonNull SwipeRefreshLayout swiperefreshApplication,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsDLNAQNAP,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsDLNATwonky,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsDownloadstation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsFtpservice,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsITunesServer,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsMediaLibrary,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsMultimediastation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsMusicstation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsOpenvpn,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsPhotostation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsPptp,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsSurveillancestation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsWebfilemanager,
      @NonNull WidgetAppCenterSingleLineItemBinding systemtoolsWebserver) {
    this.rootView = rootView;
    this.NetworkServiceSSH = NetworkServiceSSH;
    this.applicationAndroidStation = applicationAndroidStation;
    this.applicationVideoStation = applicationVideoStation;
    this.linearLayoutApplicationItemAndroidStation = linearLayoutApplicationItemAndroidStation;
    this.linearLayoutApplicationItemDlnaMediaServer = linearLayoutApplicationItemDlnaMediaServer;
    this.linearLayoutApplicationItemDlnaTwonky = linearLayoutApplicationItemDlnaTwonky;
    this.linearLayoutApplicationItemDownloadStation = linearLayoutApplicationItemDownloadStation;
    this.linearLayoutApplicationItemItunsServer = linearLayoutApplicationItemItunsServer;
    this.linearLayoutApplicationItemMediaLibrary = linearLayoutApplicationItemMediaLibrary;
    this.linearLayoutApplicationItemMultimediaStation = linearLayoutApplicationItemMultimediaStation;
    this.linearLayoutApplicationItemMusicStation = linearLayoutApplicationItemMusicStation;
    this.linearLayoutApplicationItemOpenVpn = linearLayoutApplicationItemOpenVpn;
    this.linearLayoutApplicationItemPPTP = linearLayoutApplicationItemPPTP;
    this.linearLayoutApplicationItemPhotoStation = linearLayoutApplicationItemPhotoStation;
    this.linearLayoutApplicationItemSurveillanceStation = linearLayoutApplicationItemSurveillanceStation;
    this.linearLayoutApplicationItemVideoStation = linearLayoutApplicationItemVideoStation;
    this.scrollviewApplication = scrollviewApplication;
    this.swiperefreshApplication = swiperefreshApplication;
    this.systemtoolsDLNAQNAP = systemtoolsDLNAQNAP;
    this.systemtoolsDLNATwonky = systemtoolsDLNATwonky;
    this.systemtoolsDownloadstation = systemtoolsDownloadstation;
    this.systemtoolsFtpservice = systemtoolsFtpservice;
    this.systemtoolsITunesServer = systemtoolsITunesServer;
    this.systemtoolsMediaLibrary = systemtoolsMediaLibrary;
    this.systemtoolsMultimediastation = systemtoolsMultimediastation;
    this.systemtoolsMusicstation = systemtoolsMusicstation;
    this.systemtoolsOpenvpn = systemtoolsOpenvpn;
    this.systemtoolsPhotostation = systemtoolsPhotostation;
    this.systemtoolsPptp = systemtoolsPptp;
    this.systemtoolsSurveillancestation = systemtoolsSurveillancestation;
    this.systemtoolsWebfilemanager = systemtoolsWebfilemanager;
    this.systemtoolsWebserver = systemtoolsWebserver;
  }

  /**
   * Returns the FrameLayout that bind was given, which is the view to hand to setContentView or to
   * add to a parent. Every call returns the same object.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetApplicationappcenterApplicationstatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so this path never calls addView. The root's layout_
    // attributes have no parent to build LayoutParams from, and the result stays detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToRoot is true, parent must be non-null because addView is called on it. When it is
   * false, a non-null parent is still used to build the root's LayoutParams, but the root is not
   * added.
   */
  @NonNull
  public static WidgetApplicationappcenterApplicationstatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    // false is passed even when attaching. With true, LayoutInflater.inflate would return parent
    // instead of the inflated root, and bind needs the layout's own root, so attaching is done
    // separately by addView below.
    View root = inflater.inflate(R.layout.widget_applicationappcenter_applicationstatus, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    // If attachToRoot was true, bind runs after addView. A missing view then throws while the root
    // is already attached to parent, even though no binding is returned.
    return bind(root);
  }

  /**
   * Each lookup sets id first and then searches, keeping a found view in a local. Only after all
   * 32 lookups succeed are the locals passed to the constructor in declaration order. A break
   * skips the return and falls through to the error code after the block.
   */
  @NonNull
  public static WidgetApplicationappcenterApplicationstatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because the lookups run in a fixed order, the error names only the earliest missing view
    // when several are absent. For example, if both linearLayoutApplicationItemPPTP and
    // systemtools_webserver are missing, the message names linearLayoutApplicationItemPPTP and the
    // later id is never searched.
    missingId: {
      id = R.id.NetworkService_SSH;
      View NetworkServiceSSH = ViewBindings.findChildViewById(rootView, id);
      if (NetworkServiceSSH == null) {
        break missingId;
      }
      // The included item is wrapped right after its null check, before any later lookup runs.
      // Anything thrown while binding this item therefore surfaces before the remaining ids are
      // checked.
      WidgetAppCenterSingleLineItemBinding binding_NetworkServiceSSH = WidgetAppCenterSingleLineItemBinding.bind(NetworkServiceSSH);

      id = R.id.application_android_station;
      View applicationAndroidStation = ViewBindings.findChildViewById(rootView, id);
      if (applicationAndroidStation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_applicationAndroidStation = WidgetAppCenterSingleLineItemBinding.bind(applicationAndroidStation);

      id = R.id.application_video_station;
      View applicationVideoStation = ViewBindings.findChildViewById(rootView, id);
      if (applicationVideoStation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_applicationVideoStation = WidgetAppCenterSingleLineItemBinding.bind(applicationVideoStation);

      // From here to the ScrollView, views are kept as found, with no wrapping binding. The
      // declared type of each local selects the generic return type of findChildViewById.
      id = R.id.linearLayoutApplicationItemAndroidStation;
      LinearLayout linearLayoutApplicationItemAndroidStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemAndroidStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemDlnaMediaServer;
      LinearLayout linearLayoutApplicationItemDlnaMediaServer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemDlnaMediaServer == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemDlnaTwonky;
      LinearLayout linearLayoutApplicationItemDlnaTwonky = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemDlnaTwonky == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemDownloadStation;
      LinearLayout linearLayoutApplicationItemDownloadStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemDownloadStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemItunsServer;
      LinearLayout linearLayoutApplicationItemItunsServer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemItunsServer == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemMediaLibrary;
      LinearLayout linearLayoutApplicationItemMediaLibrary = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemMediaLibrary == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemMultimediaStation;
      LinearLayout linearLayoutApplicationItemMultimediaStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemMultimediaStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemMusicStation;
      LinearLayout linearLayoutApplicationItemMusicStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemMusicStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemOpenVpn;
      LinearLayout linearLayoutApplicationItemOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemOpenVpn == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemPPTP;
      LinearLayout linearLayoutApplicationItemPPTP = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemPPTP == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemPhotoStation;
      LinearLayout linearLayoutApplicationItemPhotoStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemPhotoStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemSurveillanceStation;
      LinearLayout linearLayoutApplicationItemSurveillanceStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemSurveillanceStation == null) {
        break missingId;
      }

      id = R.id.linearLayoutApplicationItemVideoStation;
      LinearLayout linearLayoutApplicationItemVideoStation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationItemVideoStation == null) {
        break missingId;
      }

      // The two containers are found by id below rootView in the same way as the rows, however
      // deeply they are nested.
      id = R.id.scrollview_application;
      ScrollView scrollviewApplication = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewApplication == null) {
        break missingId;
      }

      id = R.id.swiperefresh_application;
      SwipeRefreshLayout swiperefreshApplication = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshApplication == null) {
        break missingId;
      }

      // The second group of item bindings. Each entry repeats the same three steps used for the
      // first three items: find, null check, wrap.
      id = R.id.systemtools_DLNAQNAP;
      View systemtoolsDLNAQNAP = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsDLNAQNAP == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsDLNAQNAP = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsDLNAQNAP);

      id = R.id.systemtools_DLNATwonky;
      View systemtoolsDLNATwonky = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsDLNATwonky == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsDLNATwonky = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsDLNATwonky);

      id = R.id.systemtools_downloadstation;
      View systemtoolsDownloadstation = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsDownloadstation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsDownloadstation = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsDownloadstation);

      id = R.id.systemtools_ftpservice;
      View systemtoolsFtpservice = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsFtpservice == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsFtpservice = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsFtpservice);

      id = R.id.systemtools_iTunesServer;
      View systemtoolsITunesServer = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsITunesServer == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsITunesServer = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsITunesServer);

      id = R.id.systemtools_MediaLibrary;
      View systemtoolsMediaLibrary = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsMediaLibrary == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsMediaLibrary = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsMediaLibrary);

      id = R.id.systemtools_multimediastation;
      View systemtoolsMultimediastation = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsMultimediastation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsMultimediastation = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsMultimediastation);

      id = R.id.systemtools_musicstation;
      View systemtoolsMusicstation = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsMusicstation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsMusicstation = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsMusicstation);

      id = R.id.systemtools_openvpn;
      View systemtoolsOpenvpn = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsOpenvpn == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsOpenvpn = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsOpenvpn);

      id = R.id.systemtools_photostation;
      View systemtoolsPhotostation = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsPhotostation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsPhotostation = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsPhotostation);

      id = R.id.systemtools_pptp;
      View systemtoolsPptp = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsPptp == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsPptp = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsPptp);

      id = R.id.systemtools_surveillancestation;
      View systemtoolsSurveillancestation = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsSurveillancestation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsSurveillancestation = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsSurveillancestation);

      id = R.id.systemtools_webfilemanager;
      View systemtoolsWebfilemanager = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsWebfilemanager == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsWebfilemanager = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsWebfilemanager);

      // The last lookup. If it succeeds, every local is non-null and the block ends in the return,
      // so on success control never reaches the error code.
      id = R.id.systemtools_webserver;
      View systemtoolsWebserver = ViewBindings.findChildViewById(rootView, id);
      if (systemtoolsWebserver == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemtoolsWebserver = WidgetAppCenterSingleLineItemBinding.bind(systemtoolsWebserver);

      // The root is cast only here. A root of another type throws ClassCastException instead of
      // the missing-view error, and only after every child has been found.
      return new WidgetApplicationappcenterApplicationstatusBinding((FrameLayout) rootView,
          binding_NetworkServiceSSH, binding_applicationAndroidStation, binding_applicationVideoStation,
          linearLayoutApplicationItemAndroidStation, linearLayoutApplicationItemDlnaMediaServer,
          linearLayoutApplicationItemDlnaTwonky, linearLayoutApplicationItemDownloadStation,
          linearLayoutApplicationItemItunsServer, linearLayoutApplicationItemMediaLibrary,
          linearLayoutApplicationItemMultimediaStation, linearLayoutApplicationItemMusicStation,
          linearLayoutApplicationItemOpenVpn, linearLayoutApplicationItemPPTP,
          linearLayoutApplicationItemPhotoStation, linearLayoutApplicationItemSurveillanceStation,
          linearLayoutApplicationItemVideoStation, scrollviewApplication, swiperefreshApplication,
          binding_systemtoolsDLNAQNAP, binding_systemtoolsDLNATwonky,
          binding_systemtoolsDownloadstation, binding_systemtoolsFtpservice,
          binding_systemtoolsITunesServer, binding_systemtoolsMediaLibrary,
          binding_systemtoolsMultimediastation, binding_systemtoolsMusicstation,
          binding_systemtoolsOpenvpn, binding_systemtoolsPhotostation, binding_systemtoolsPptp,
          binding_systemtoolsSurveillancestation, binding_systemtoolsWebfilemanager,
          binding_systemtoolsWebserver);
    }
    // id still holds the value set just before the failed lookup. getResourceName gives the
    // package:type/entry form, e.g. com.zendavel.qmanager:id/systemtools_pptp when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so a caller never receives a partly filled
    // binding. The message joins the fixed prefix to the resource name resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
