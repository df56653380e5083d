/*
 * Binds the component_privileges_setting_application_privilege layout, a ScrollView containing two
 * included sub-layouts, one for applications and one for network services. bind finds each include
 * under the root by ID, wraps it in its own nested binding, and passes both with the root to the
 * private constructor. The scrollViewUserApplication field is the root itself, not a separate
 * child view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingApplicationPrivilegeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding includePrivilegesSettingApplications;

  @NonNull
  public final WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding includePrivilegesSettingNetworkServices;

  /**
   * This is always the same ScrollView object that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollViewUserApplication;

  private ComponentPrivilegesSettingApplicationPrivilegeBinding(@NonNull ScrollView rootView,
      @NonNull WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding includePrivilegesSettingApplications,
      @NonNull WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding includePrivilegesSettingNetworkServices,
      @NonNull ScrollView scrollViewUserApplication) {
    this.rootView = rootView;
    this.includePrivilegesSettingApplications = includePrivilegesSettingApplications;
    this.includePrivilegesSettingNetworkServices = includePrivilegesSettingNetworkServices;
    this.scrollViewUserApplication = scrollViewUserApplication;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingApplicationPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingApplicationPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added by hand when requested, so bind sees
    // the inflated ScrollView; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_privileges_setting_application_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingApplicationPrivilegeBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so a break out of the labeled block reports the include that
    // was not found.
    int id;
    missingId: {
      id = R.id.include_privileges_setting_applications;
      View includePrivilegesSettingApplications = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingApplications == null) {
        break missingId;
      }
      WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding binding_includePrivilegesSettingApplications = WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding.bind(includePrivilegesSettingApplications);

      id = R.id.include_privileges_setting_network_services;
      View includePrivilegesSettingNetworkServices = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingNetworkServices == null) {
        break missingId;
      }
      WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding binding_includePrivilegesSettingNetworkServices = WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding.bind(includePrivilegesSettingNetworkServices);

      // No lookup is made for this field: the root is reused directly, which is why it cannot be
      // missing and needs no id assignment.
      ScrollView scrollViewUserApplication = (ScrollView) rootView;

      return new ComponentPrivilegesSettingApplicationPrivilegeBinding((ScrollView) rootView,
          binding_includePrivilegesSettingApplications,
          binding_includePrivilegesSettingNetworkServices, scrollViewUserApplication);
    }
    // This is reached only through a break; for example, when the network-services include is
    // absent, id still holds include_privileges_setting_network_services and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
