/*
 * Binds a dialog layout with a ScrollView root, three RadioButtons and a RadioGroup, all required.
 * inflate builds the tree, detached unless asked otherwise, and bind looks up the buttons first
 * and the group last, throwing with the name of the first ID not found. The binding is fixed once
 * built; callers read or change the selection through these fields.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetSecurityActionDialogBinding implements ViewBinding {
  /**
   * Kept as ScrollView so getRoot returns it typed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton rbIpSecTypeAllow;

  @NonNull
  public final RadioButton rbIpSecTypeAllowAll;

  @NonNull
  public final RadioButton rbIpSecTypeDeny;

  @NonNull
  public final RadioGroup rgSecType;

  /**
   * Private; bind calls it only after all four lookups succeeded.
   */
  private WidgetSecurityActionDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton rbIpSecTypeAllow, @NonNull RadioButton rbIpSecTypeAllowAll,
      @NonNull RadioButton rbIpSecTypeDeny, @NonNull RadioGroup rgSecType) {
    this.rootView = rootView;
    this.rbIpSecTypeAllow = rbIpSecTypeAllow;
    this.rbIpSecTypeAllowAll = rbIpSecTypeAllowAll;
    this.rbIpSecTypeDeny = rbIpSecTypeDeny;
    this.rgSecType = rgSecType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSecurityActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached: no parent, so no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSecurityActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the ScrollView that bind casts.
    View root = inflater.inflate(R.layout.widget_security_action_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSecurityActionDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.rb_ip_sec_type_allow;
      RadioButton rbIpSecTypeAllow = ViewBindings.findChildViewById(rootView, id);
      if (rbIpSecTypeAllow == null) {
        break missingId;
      }

      id = R.id.rb_ip_sec_type_allow_all;
      RadioButton rbIpSecTypeAllowAll = ViewBindings.findChildViewById(rootView, id);
      if (rbIpSecTypeAllowAll == null) {
        break missingId;
      }

      id = R.id.rb_ip_sec_type_deny;
      RadioButton rbIpSecTypeDeny = ViewBindings.findChildViewById(rootView, id);
      if (rbIpSecTypeDeny == null) {
        break missingId;
      }

      // Looked up after the three buttons, so a missing group is reported only when every button
      // was found.
      id = R.id.rg_sec_type;
      RadioGroup rgSecType = ViewBindings.findChildViewById(rootView, id);
      if (rgSecType == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a ScrollView.
      return new WidgetSecurityActionDialogBinding((ScrollView) rootView, rbIpSecTypeAllow,
          rbIpSecTypeAllowAll, rbIpSecTypeDeny, rgSecType);
    }
    // id holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
