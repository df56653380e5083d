/*
 * Wraps an inflated scroll-view layout for NAS system information and exposes its child views as
 * typed fields. The static inflate methods create the view tree and hand its root to bind, which
 * locates each child by id. Four of the children are included sub-layouts; each is wrapped in its
 * own ComponentLoadingSmallBinding. A missing required child stops construction with an exception
 * that names it. The hard-disk health frame is the only child allowed to be absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneWidgetNasInfoSystemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the four loading fields holds a nested binding built from an included view. It is not
   * the raw view, so its own children are reached through it.
   */
  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoHardware;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoResourceMonitor;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoStorage;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoSystemHealth;

  /**
   * This is the only field that can be null, because bind never checks its lookup. Callers must
   * test it before use.
   */
  @Nullable
  public final FrameLayout widgetNasSysinfoHarddiskHealthFrame;

  @NonNull
  public final FrameLayout widgetNasSysinfoHardwareFramelayout;

  private QneWidgetNasInfoSystemBinding(@NonNull ScrollView rootView,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoHardware,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoResourceMonitor,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoStorage,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoSystemHealth,
      @Nullable FrameLayout widgetNasSysinfoHarddiskHealthFrame,
      @NonNull FrameLayout widgetNasSysinfoHardwareFramelayout) {
    this.rootView = rootView;
    this.loadingNasSysinfoHardware = loadingNasSysinfoHardware;
    this.loadingNasSysinfoResourceMonitor = loadingNasSysinfoResourceMonitor;
    this.loadingNasSysinfoStorage = loadingNasSysinfoStorage;
    this.loadingNasSysinfoSystemHealth = loadingNasSysinfoSystemHealth;
    this.widgetNasSysinfoHarddiskHealthFrame = widgetNasSysinfoHarddiskHealthFrame;
    this.widgetNasSysinfoHardwareFramelayout = widgetNasSysinfoHardwareFramelayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetNasInfoSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetNasInfoSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new root rather than the parent.
    // The parent still supplies layout params.
    View root = inflater.inflate(R.layout.qne_widget_nas_info_system, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetNasInfoSystemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this block, so the code after it only
    // runs on failure. Lookups run top to bottom, and the first missing one is the one reported.
    missingId: {
      View loadingNasSysinfoHardware = ViewBindings.findChildViewById(rootView, R.id.loading_nas_sysinfo_hardware);
      if (loadingNasSysinfoHardware == null) {
        id = R.id.loading_nas_sysinfo_hardware;
        break missingId;
      }
      // The nested binding is built as soon as its view is found. If a later lookup fails, this
      // work is discarded.
      ComponentLoadingSmallBinding _loadingNasSysinfoHardware = ComponentLoadingSmallBinding.bind(loadingNasSysinfoHardware);

      View loadingNasSysinfoResourceMonitor = ViewBindings.findChildViewById(rootView, R.id.loading_nas_sysinfo_resource_monitor);
      if (loadingNasSysinfoResourceMonitor == null) {
        id = R.id.loading_nas_sysinfo_resource_monitor;
        break missingId;
      }
      ComponentLoadingSmallBinding _loadingNasSysinfoResourceMonitor = ComponentLoadingSmallBinding.bind(loadingNasSysinfoResourceMonitor);

      View loadingNasSysinfoStorage = ViewBindings.findChildViewById(rootView, R.id.loading_nas_sysinfo_storage);
      if (loadingNasSysinfoStorage == null) {
        id = R.id.loading_nas_sysinfo_storage;
        break missingId;
      }
      ComponentLoadingSmallBinding _loadingNasSysinfoStorage = ComponentLoadingSmallBinding.bind(loadingNasSysinfoStorage);

      View loadingNasSysinfoSystemHealth = ViewBindings.findChildViewById(rootView, R.id.loading_nas_sysinfo_system_health);
      if (loadingNasSysinfoSystemHealth == null) {
        id = R.id.loading_nas_sysinfo_system_health;
        break missingId;
      }
      ComponentLoadingSmallBinding _loadingNasSysinfoSystemHealth = ComponentLoadingSmallBinding.bind(loadingNasSysinfoSystemHealth);

      // Optional view: may be absent in some layout variants
      FrameLayout widgetNasSysinfoHarddiskHealthFrame = ViewBindings.findChildViewById(rootView, R.id.widget_nas_sysinfo_harddisk_health_frame);

      // The hard-disk health frame lookup just above has no null check. A layout without that id
      // still binds, and this field is stored as null.
      FrameLayout widgetNasSysinfoHardwareFramelayout = ViewBindings.findChildViewById(rootView, R.id.widget_nas_sysinfo_hardware_framelayout);
      if (widgetNasSysinfoHardwareFramelayout == null) {
        id = R.id.widget_nas_sysinfo_hardware_framelayout;
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new QneWidgetNasInfoSystemBinding((ScrollView) rootView, _loadingNasSysinfoHardware,
          _loadingNasSysinfoResourceMonitor, _loadingNasSysinfoStorage, _loadingNasSysinfoSystemHealth,
          widgetNasSysinfoHarddiskHealthFrame, widgetNasSysinfoHardwareFramelayout);
    }
    // For example, if the storage view is absent, the hardware and resource-monitor bindings are
    // already built, id holds the storage id, and the message ends with that id's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
