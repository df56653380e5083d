/*
 * Binds the system-information screen: a ScrollView root holding five included loading indicators
 * and two FrameLayouts. inflate creates the tree and calls bind. bind finds each include, wraps it
 * in its own ComponentLoadingSmallBinding, then finds the two frames. The holder is built only
 * once all seven are present, and callers reach the inner views of each include through the nested
 * binding fields rather than through this class.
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

public final class WidgetNasInfoSystemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This field and the four below it are nested bindings built in bind from included views, not
   * raw views. Each wraps the view found under the id of the matching name.
   */
  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoHarddiskHealth;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoHardware;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoResourceMonitor;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoStorage;

  @NonNull
  public final ComponentLoadingSmallBinding loadingNasSysinfoSystemHealth;

  /**
   * This field and the next are plain FrameLayouts stored as found, with no nested binding around
   * them.
   */
  @NonNull
  public final FrameLayout widgetNasSysinfoHarddiskHealthFrame;

  @NonNull
  public final FrameLayout widgetNasSysinfoHardwareFramelayout;

  /**
   * Called only from bind, after every required view has been found, so none of the seven
   * arguments is null here.
   */
  private WidgetNasInfoSystemBinding(@NonNull ScrollView rootView,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoHarddiskHealth,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoHardware,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoResourceMonitor,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoStorage,
      @NonNull ComponentLoadingSmallBinding loadingNasSysinfoSystemHealth,
      @NonNull FrameLayout widgetNasSysinfoHarddiskHealthFrame,
      @NonNull FrameLayout widgetNasSysinfoHardwareFramelayout) {
    this.rootView = rootView;
    this.loadingNasSysinfoHarddiskHealth = loadingNasSysinfoHarddiskHealth;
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
  public static WidgetNasInfoSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasInfoSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_nas_info_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasInfoSystemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, first the five includes and then the two frames. id is updated
    // before each lookup, so the first null decides which resource name goes into the exception.
    missingId: {
      id = R.id.loading_nas_sysinfo_harddisk_health;
      View loadingNasSysinfoHarddiskHealth = ViewBindings.findChildViewById(rootView, id);
      if (loadingNasSysinfoHarddiskHealth == null) {
        break missingId;
      }
      // An include is wrapped as soon as it is found. If bind later throws on a missing id, the
      // nested bindings made so far are discarded along with it.
      ComponentLoadingSmallBinding binding_loadingNasSysinfoHarddiskHealth = ComponentLoadingSmallBinding.bind(loadingNasSysinfoHarddiskHealth);

      id = R.id.loading_nas_sysinfo_hardware;
      View loadingNasSysinfoHardware = ViewBindings.findChildViewById(rootView, id);
      if (loadingNasSysinfoHardware == null) {
        break missingId;
      }
      ComponentLoadingSmallBinding binding_loadingNasSysinfoHardware = ComponentLoadingSmallBinding.bind(loadingNasSysinfoHardware);

      // If both the hardware and resource-monitor includes are absent, the exception names only
      // loading_nas_sysinfo_hardware, because that one is checked first.
      id = R.id.loading_nas_sysinfo_resource_monitor;
      View loadingNasSysinfoResourceMonitor = ViewBindings.findChildViewById(rootView, id);
      if (loadingNasSysinfoResourceMonitor == null) {
        break missingId;
      }
      ComponentLoadingSmallBinding binding_loadingNasSysinfoResourceMonitor = ComponentLoadingSmallBinding.bind(loadingNasSysinfoResourceMonitor);

      id = R.id.loading_nas_sysinfo_storage;
      View loadingNasSysinfoStorage = ViewBindings.findChildViewById(rootView, id);
      if (loadingNasSysinfoStorage == null) {
        break missingId;
      }
      ComponentLoadingSmallBinding binding_loadingNasSysinfoStorage = ComponentLoadingSmallBinding.bind(loadingNasSysinfoStorage);

      id = R.id.loading_nas_sysinfo_system_health;
      View loadingNasSysinfoSystemHealth = ViewBindings.findChildViewById(rootView, id);
      if (loadingNasSysinfoSystemHealth == null) {
        break missingId;
      }
      ComponentLoadingSmallBinding binding_loadingNasSysinfoSystemHealth = ComponentLoadingSmallBinding.bind(loadingNasSysinfoSystemHealth);

      // The frames are checked only after all five includes have been found and bound.
      id = R.id.widget_nas_sysinfo_harddisk_health_frame;
      FrameLayout widgetNasSysinfoHarddiskHealthFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetNasSysinfoHarddiskHealthFrame == null) {
        break missingId;
      }

      id = R.id.widget_nas_sysinfo_hardware_framelayout;
      FrameLayout widgetNasSysinfoHardwareFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetNasSysinfoHardwareFramelayout == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if the root is of another type, even when
      // all seven children were found.
      return new WidgetNasInfoSystemBinding((ScrollView) rootView,
          binding_loadingNasSysinfoHarddiskHealth, binding_loadingNasSysinfoHardware,
          binding_loadingNasSysinfoResourceMonitor, binding_loadingNasSysinfoStorage,
          binding_loadingNasSysinfoSystemHealth, widgetNasSysinfoHarddiskHealthFrame,
          widgetNasSysinfoHardwareFramelayout);
    }
    // getResourceName gives the full name, for example
    // "com.zendavel.qmanager:id/loading_nas_sysinfo_storage" when the storage include is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
