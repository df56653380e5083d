/*
 * Wraps the component_appliactionappcenter_content layout, whose root is a ViewFlipper holding two
 * included layouts. Each included layout is exposed as its own binding object rather than as a
 * plain view. bind finds each include by id and then binds it through that include's own bind
 * method. A missing include, or a missing view inside one, stops the process with a
 * NullPointerException, so a returned binding has both nested bindings fully populated.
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

public final class ComponentAppliactionappcenterContentBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final WidgetApplicationappcenterAppcenterlistBinding includeAppcenter;

  @NonNull
  public final WidgetApplicationappcenterApplicationstatusBinding includeApplication;

  /**
   * Private; only bind constructs it, after both nested bindings have been built.
   */
  private ComponentAppliactionappcenterContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetApplicationappcenterAppcenterlistBinding includeAppcenter,
      @NonNull WidgetApplicationappcenterApplicationstatusBinding includeApplication) {
    this.rootView = rootView;
    this.includeAppcenter = includeAppcenter;
    this.includeApplication = includeApplication;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAppliactionappcenterContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAppliactionappcenterContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ViewFlipper root itself.
    View root = inflater.inflate(R.layout.component_appliactionappcenter_content, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAppliactionappcenterContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_appcenter;
      // Looked up as a plain View because its concrete type comes from the included layout, not
      // from this one.
      View includeAppcenter = ViewBindings.findChildViewById(rootView, id);
      if (includeAppcenter == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException for a child of the included layout,
      // before include_application is even looked up.
      WidgetApplicationappcenterAppcenterlistBinding binding_includeAppcenter = WidgetApplicationappcenterAppcenterlistBinding.bind(includeAppcenter);

      id = R.id.include_application;
      View includeApplication = ViewBindings.findChildViewById(rootView, id);
      if (includeApplication == null) {
        break missingId;
      }
      // Runs only after the appcenter include has bound successfully.
      WidgetApplicationappcenterApplicationstatusBinding binding_includeApplication = WidgetApplicationappcenterApplicationstatusBinding.bind(includeApplication);

      // The cast requires rootView to be a ViewFlipper.
      return new ComponentAppliactionappcenterContentBinding((ViewFlipper) rootView,
          binding_includeAppcenter, binding_includeApplication);
    }
    // Only a missing include itself is reported from here; failures inside a nested bind are
    // thrown by that bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
