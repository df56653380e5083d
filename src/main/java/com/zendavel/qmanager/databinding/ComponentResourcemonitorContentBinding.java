/*
 * Wraps the inflated component_resourcemonitor_content layout, whose root must be a ViewFlipper,
 * and gives typed access to eight nested bindings, one for each included layout. Callers either
 * inflate the layout through one of the two inflate overloads or hand an already inflated view to
 * bind. Both paths end in bind, which resolves every required id in a fixed order, binds each
 * included view through its own binding class, and only then calls the private constructor. A
 * missing view stops the whole bind with a NullPointerException naming that id, so no returned
 * instance holds a null field.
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

/**
 * Every field is final and set once in the constructor, so an instance is a fixed set of
 * references into one view tree and caches no other state.
 */
public final class ComponentResourcemonitorContentBinding implements ViewBinding {
  /**
   * Kept as a ViewFlipper rather than a plain View, so getRoot can hand callers the narrower type
   * without a cast.
   */
  @NonNull
  private final ViewFlipper rootView;

  /**
   * Filled by WidgetResourcemonitorBandwidthBinding.bind during bind; the other six Widget include
   * fields are filled the same way from their own ids.
   */
  @NonNull
  public final WidgetResourcemonitorBandwidthBinding includeResourcemonitorBandwidth;

  @NonNull
  public final WidgetResourcemonitorCpuBinding includeResourcemonitorCpu;

  @NonNull
  public final WidgetResourcemonitorDiskBinding includeResourcemonitorDisk;

  /**
   * Unlike its neighbours, the view with id include_resourcemonitor_network is handed to
   * FragmentNetworkInfoBinding.bind rather than to a Widget binding class.
   */
  @NonNull
  public final FragmentNetworkInfoBinding includeResourcemonitorNetwork;

  @NonNull
  public final WidgetResourcemonitorOnlineusersBinding includeResourcemonitorOnlineusers;

  @NonNull
  public final WidgetResourcemonitorProcessBinding includeResourcemonitorProcess;

  @NonNull
  public final WidgetResourcemonitorRamBinding includeResourcemonitorRam;

  @NonNull
  public final WidgetResourcemonitorSysteminfoBinding includeResourcemonitorSysteminfo;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees that every
   * argument has already passed a null check.
   */
  private ComponentResourcemonitorContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetResourcemonitorBandwidthBinding includeResourcemonitorBandwidth,
      @NonNull WidgetResourcemonitorCpuBinding includeResourcemonitorCpu,
      @NonNull WidgetResourcemonitorDiskBinding includeResourcemonitorDisk,
      @NonNull FragmentNetworkInfoBinding includeResourcemonitorNetwork,
      @NonNull WidgetResourcemonitorOnlineusersBinding includeResourcemonitorOnlineusers,
      @NonNull WidgetResourcemonitorProcessBinding includeResourcemonitorProcess,
      @NonNull WidgetResourcemonitorRamBinding includeResourcemonitorRam,
      @NonNull WidgetResourcemonitorSysteminfoBinding includeResourcemonitorSysteminfo) {
    this.rootView = rootView;
    this.includeResourcemonitorBandwidth = includeResourcemonitorBandwidth;
    this.includeResourcemonitorCpu = includeResourcemonitorCpu;
    this.includeResourcemonitorDisk = includeResourcemonitorDisk;
    this.includeResourcemonitorNetwork = includeResourcemonitorNetwork;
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
  public static ComponentResourcemonitorContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against and the
    // view is not attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentResourcemonitorContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the call returns the layout root
    // itself rather than the parent; a non-null parent is still used to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.component_resourcemonitor_content, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ComponentResourcemonitorContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the code after the block report the right
      // name; moving an assignment below its lookup would report the previous id.
      id = R.id.include_resourcemonitor_bandwidth;
      View includeResourcemonitorBandwidth = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorBandwidth == null) {
        break missingId;
      }
      // The nested bind runs at once, before the next id is looked up, so any exception it throws
      // surfaces ahead of the checks for the later includes.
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
      WidgetResourcemonitorDiskBinding binding_includeResourcemonitorDisk = WidgetResourcemonitorDiskBinding.bind(includeResourcemonitorDisk);

      id = R.id.include_resourcemonitor_network;
      View includeResourcemonitorNetwork = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorNetwork == null) {
        break missingId;
      }
      FragmentNetworkInfoBinding binding_includeResourcemonitorNetwork = FragmentNetworkInfoBinding.bind(includeResourcemonitorNetwork);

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
      WidgetResourcemonitorRamBinding binding_includeResourcemonitorRam = WidgetResourcemonitorRamBinding.bind(includeResourcemonitorRam);

      id = R.id.include_resourcemonitor_systeminfo;
      View includeResourcemonitorSysteminfo = ViewBindings.findChildViewById(rootView, id);
      if (includeResourcemonitorSysteminfo == null) {
        break missingId;
      }
      WidgetResourcemonitorSysteminfoBinding binding_includeResourcemonitorSysteminfo = WidgetResourcemonitorSysteminfoBinding.bind(includeResourcemonitorSysteminfo);

      // The cast succeeds only when the root is a ViewFlipper; any other view that holds all eight
      // ids gets past every lookup and then fails here with ClassCastException.
      return new ComponentResourcemonitorContentBinding((ViewFlipper) rootView,
          binding_includeResourcemonitorBandwidth, binding_includeResourcemonitorCpu,
          binding_includeResourcemonitorDisk, binding_includeResourcemonitorNetwork,
          binding_includeResourcemonitorOnlineusers, binding_includeResourcemonitorProcess,
          binding_includeResourcemonitorRam, binding_includeResourcemonitorSysteminfo);
    }
    // Reached only through a break, with id holding the first missing id in lookup order. Example:
    // bandwidth present but include_resourcemonitor_cpu absent leaves id at
    // R.id.include_resourcemonitor_cpu, and getResourceName returns a name of the form
    // package:id/include_resourcemonitor_cpu.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
