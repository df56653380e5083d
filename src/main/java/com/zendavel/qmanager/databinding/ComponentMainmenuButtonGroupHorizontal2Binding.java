/*
 * Binds the component_mainmenu_button_group_horizontal_2 layout, a RelativeLayout with four
 * includes of the main-menu button layout. The inflate overloads end in bind, which finds each
 * include under the root, binds it with WidgetMainmenuButtonBinding, and passes the four nested
 * bindings to the private constructor. Every include is required here, so each field is non-null
 * once construction succeeds.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentMainmenuButtonGroupHorizontal2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetMainmenuButtonBinding include3;

  @NonNull
  public final WidgetMainmenuButtonBinding include4;

  @NonNull
  public final WidgetMainmenuButtonBinding includeDownloadStation;

  @NonNull
  public final WidgetMainmenuButtonBinding includeSystemTools;

  private ComponentMainmenuButtonGroupHorizontal2Binding(@NonNull RelativeLayout rootView,
      @NonNull WidgetMainmenuButtonBinding include3,
      @NonNull WidgetMainmenuButtonBinding include4,
      @NonNull WidgetMainmenuButtonBinding includeDownloadStation,
      @NonNull WidgetMainmenuButtonBinding includeSystemTools) {
    this.rootView = rootView;
    this.include3 = include3;
    this.include4 = include4;
    this.includeDownloadStation = includeDownloadStation;
    this.includeSystemTools = includeSystemTools;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation rather than by the inflater, so bind always
    // receives the inflated root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_mainmenu_button_group_horizontal_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal2Binding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; when a lookup returns null, the break leaves it
    // pointing at that ID for the error message.
    int id;
    missingId: {
      id = R.id.include_3;
      View include3 = ViewBindings.findChildViewById(rootView, id);
      if (include3 == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_include3 = WidgetMainmenuButtonBinding.bind(include3);

      id = R.id.include_4;
      View include4 = ViewBindings.findChildViewById(rootView, id);
      if (include4 == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_include4 = WidgetMainmenuButtonBinding.bind(include4);

      // Required in this layout. The search order is include_3, include_4,
      // include_download_station, then include_system_tools, and the first one that is absent is
      // the one reported.
      id = R.id.include_download_station;
      View includeDownloadStation = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadStation == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_includeDownloadStation = WidgetMainmenuButtonBinding.bind(includeDownloadStation);

      id = R.id.include_system_tools;
      View includeSystemTools = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemTools == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_includeSystemTools = WidgetMainmenuButtonBinding.bind(includeSystemTools);

      return new ComponentMainmenuButtonGroupHorizontal2Binding((RelativeLayout) rootView,
          binding_include3, binding_include4, binding_includeDownloadStation, binding_includeSystemTools);
    }
    // getResourceName turns the numeric ID into its full resource name in package:type/entry form
    // for the message, so a missing include_system_tools is reported by that qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
