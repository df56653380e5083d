/*
 * Binds the component_system_tools_content layout, whose root is a ViewFlipper, to three nested
 * bindings for included layouts. inflate delegates to bind, which for each include finds the view
 * by id, binds it with its own binding class before moving on, and throws a NullPointerException
 * naming the first id that is absent. The private constructor runs only after all three nested
 * bindings exist.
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
 * All fields are final and set in one place, so an instance never changes after bind returns it.
 */
public final class ComponentSystemToolsContentBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * Built from the view with id include_systemtools_blocklist_rootview through
   * WidgetSystemToolsAllowDenyListBinding.bind.
   */
  @NonNull
  public final WidgetSystemToolsAllowDenyListBinding includeSystemtoolsBlocklistRootview;

  @NonNull
  public final WidgetSystemToolsExternalStorageDeviceBinding includeSystemtoolsExternalstoragedevice;

  /**
   * Built through WidgetSystemToolsSystemV2Binding.bind from the view with id
   * include_systemtools_system.
   */
  @NonNull
  public final WidgetSystemToolsSystemV2Binding includeSystemtoolsSystem;

  /**
   * Private; bind is the only caller.
   */
  private ComponentSystemToolsContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetSystemToolsAllowDenyListBinding includeSystemtoolsBlocklistRootview,
      @NonNull WidgetSystemToolsExternalStorageDeviceBinding includeSystemtoolsExternalstoragedevice,
      @NonNull WidgetSystemToolsSystemV2Binding includeSystemtoolsSystem) {
    this.rootView = rootView;
    this.includeSystemtoolsBlocklistRootview = includeSystemtoolsBlocklistRootview;
    this.includeSystemtoolsExternalstoragedevice = includeSystemtoolsExternalstoragedevice;
    this.includeSystemtoolsSystem = includeSystemtoolsSystem;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSystemToolsContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root's layout_ attributes go unresolved until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSystemToolsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back; attaching is done next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_system_tools_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSystemToolsContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // Setting id first is what lets the code after the block report this id if the lookup
      // returns null.
      id = R.id.include_systemtools_blocklist_rootview;
      View includeSystemtoolsBlocklistRootview = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemtoolsBlocklistRootview == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any exception it throws comes ahead of the
      // checks for the remaining includes.
      WidgetSystemToolsAllowDenyListBinding binding_includeSystemtoolsBlocklistRootview = WidgetSystemToolsAllowDenyListBinding.bind(includeSystemtoolsBlocklistRootview);

      id = R.id.include_systemtools_externalstoragedevice;
      View includeSystemtoolsExternalstoragedevice = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemtoolsExternalstoragedevice == null) {
        break missingId;
      }
      WidgetSystemToolsExternalStorageDeviceBinding binding_includeSystemtoolsExternalstoragedevice = WidgetSystemToolsExternalStorageDeviceBinding.bind(includeSystemtoolsExternalstoragedevice);

      id = R.id.include_systemtools_system;
      View includeSystemtoolsSystem = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemtoolsSystem == null) {
        break missingId;
      }
      WidgetSystemToolsSystemV2Binding binding_includeSystemtoolsSystem = WidgetSystemToolsSystemV2Binding.bind(includeSystemtoolsSystem);

      // Casting to ViewFlipper throws ClassCastException if the root is another view type, even
      // after all three lookups succeed.
      return new ComponentSystemToolsContentBinding((ViewFlipper) rootView,
          binding_includeSystemtoolsBlocklistRootview,
          binding_includeSystemtoolsExternalstoragedevice, binding_includeSystemtoolsSystem);
    }
    // Example: if include_systemtools_externalstoragedevice is absent, the first include is
    // already bound, id holds R.id.include_systemtools_externalstoragedevice, and the message ends
    // with package:id/include_systemtools_externalstoragedevice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
