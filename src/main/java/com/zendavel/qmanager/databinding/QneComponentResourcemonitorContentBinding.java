/*
 * Binds the resource monitor content layout, whose root is a ViewFlipper, to seven nested
 * bindings, one for each included widget layout. bind finds each included root by id and at once
 * hands it to that widget binding's own bind, so the fields expose child bindings rather than raw
 * View objects. Lookups run in a fixed order from bandwidth to system info, and the first missing
 * include stops the sequence and is named in the thrown exception. The inflate overloads only
 * create the view tree and delegate to bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneComponentResourcemonitorContentBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final WidgetResourcemonitorBandwidthBinding includeResourcemonitorBandwidth;

  @NonNull
  public final WidgetResourcemonitorCpuBinding includeResourcemonitorCpu;

  @NonNull
  public final QneWidgetResourcemonitorDiskBinding includeResourcemonitorDisk;

  @NonNull
  public final WidgetResourcemonitorOnlineusersBinding includeResourcemonitorOnlineusers;

  @NonNull
  public final WidgetResourcemonitorProcessBinding includeResourcemonitorProcess;

  @NonNull
  public final QneWidgetResourcemonitorRamBinding includeResourcemonitorRam;

  @NonNull
  public final QneWidgetResourcemonitorSysteminfoBinding includeResourcemonitorSysteminfo;

  /**
   * Private, so the only way to get an instance is through bind with all seven child bindings
   * already built.
   */
  private QneComponentResourcemonitorContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetResourcemonitorBandwidthBinding includeResourcemonitorBandwidth,
      @NonNull WidgetResourcemonitorCpuBinding includeResourcemonitorCpu,
      @NonNull QneWidgetResourcemonitorDiskBinding includeResourcemonitorDisk,
      @NonNull WidgetResourcemonitorOnlineusersBinding includeResourcemonitorOnlineusers,
      @NonNull WidgetResourcemonitorProcessBinding includeResourcemonitorProcess,
      @NonNull QneWidgetResourcemonitorRamBinding includeResourcemonitorRam,
      @NonNull QneWidgetResourcemonitorSysteminfoBinding includeResourcemonitorSysteminfo) {
    this.rootView = rootView;
    this.includeResourcemonitorBandwidth = includeResourcemonitorBandwidth;
    this.includeResourcemonitorCpu = includeResourcemonitorCpu;
    this.includeResourcemonitorDisk = includeResourcemonitorDisk;
    this.includeResourcemonitorOnlineusers = includeResourcemonitorOnlineusers;
    this.includeResourcemonitorProcess = includeResourcemonitorProcess;
    this.includeResourcemonitorRam = includeResourcemonitorRam;
    this.includeResourcemonitorSysteminfo = includeResourcemonitorSysteminfo;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static QneComponentResourcemonitorContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the inflater generates no LayoutParams for the root, so layout_ attributes
    // on the root element are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneComponentResourcemonitorContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qne_component_resourcemonitor_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneComponentResourcemonitorContentBinding bind(@NonNull View rootView) {
    int id;
    // The block runs lookups in order and breaks out at the first null, so id names only the first
    // missing include even if several are absent; for example, with both the cpu and ram includes
    // missing, the message names include_resourcemonitor_cpu.
    missingId: {
      id = R.id.include_resourcemonitor_bandwidth;
      View includeResourcemonitorBandwidth = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorBandwidth == null) {
        break missingId;
      }
      // The include's view goes to the widget binding's bind right away, before the next lookup,
      // so if that nested bind throws, the later includes are never checked.
      WidgetResourcemonitorBandwidthBinding binding_includeResourcemonitorBandwidth = WidgetResourcemonitorBandwidthBinding.bind(includeResourcemonitorBandwidth);

      id = R.id.include_resourcemonitor_cpu;
      View includeResourcemonitorCpu = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorCpu == null) {
        break missingId;
      }
      WidgetResourcemonitorCpuBinding binding_includeResourcemonitorCpu = WidgetResourcemonitorCpuBinding.bind(includeResourcemonitorCpu);

      id = R.id.include_resourcemonitor_disk;
      View includeResourcemonitorDisk = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorDisk == null) {
        break missingId;
      }
      QneWidgetResourcemonitorDiskBinding binding_includeResourcemonitorDisk = QneWidgetResourcemonitorDiskBinding.bind(includeResourcemonitorDisk);

      id = R.id.include_resourcemonitor_onlineusers;
      View includeResourcemonitorOnlineusers = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorOnlineusers == null) {
        break missingId;
      }
      WidgetResourcemonitorOnlineusersBinding binding_includeResourcemonitorOnlineusers = WidgetResourcemonitorOnlineusersBinding.bind(includeResourcemonitorOnlineusers);

      id = R.id.include_resourcemonitor_process;
      View includeResourcemonitorProcess = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorProcess == null) {
        break missingId;
      }
      WidgetResourcemonitorProcessBinding binding_includeResourcemonitorProcess = WidgetResourcemonitorProcessBinding.bind(includeResourcemonitorProcess);

      id = R.id.include_resourcemonitor_ram;
      View includeResourcemonitorRam = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorRam == null) {
        break missingId;
      }
      QneWidgetResourcemonitorRamBinding binding_includeResourcemonitorRam = QneWidgetResourcemonitorRamBinding.bind(includeResourcemonitorRam);

      id = R.id.include_resourcemonitor_systeminfo;
      View includeResourcemonitorSysteminfo = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorSysteminfo == null) {
        break missingId;
      }
      // After the last include every local is non-null, which the constructor's @NonNull
      // parameters rely on.
      QneWidgetResourcemonitorSysteminfoBinding binding_includeResourcemonitorSysteminfo = QneWidgetResourcemonitorSysteminfoBinding.bind(includeResourcemonitorSysteminfo);

      // The root view must be a ViewFlipper for this cast to succeed.
      return new QneComponentResourcemonitorContentBinding((ViewFlipper) rootView,
          binding_includeResourcemonitorBandwidth, binding_includeResourcemonitorCpu,
          binding_includeResourcemonitorDisk, binding_includeResourcemonitorOnlineusers,
          binding_includeResourcemonitorProcess, binding_includeResourcemonitorRam,
          binding_includeResourcemonitorSysteminfo);
    }
    // Only reached through a break, with id still holding the id that was not found;
    // getResourceName expands it to the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
