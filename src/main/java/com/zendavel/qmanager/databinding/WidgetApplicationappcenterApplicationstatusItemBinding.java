/*
 * Binds an app-center application status row whose top view is the custom
 * ApplicationAPPCenterApplicationListItem. It exposes the row's version and display-name texts
 * plus a SwitchCompat and its label. inflate forwards the inflated root to bind, which requires
 * all four children, in order, before the private constructor runs.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem;

public final class WidgetApplicationappcenterApplicationstatusItemBinding implements ViewBinding {
  @NonNull
  private final ApplicationAPPCenterApplicationListItem rootView;

  @NonNull
  public final TextView textViewAPPVersion;

  @NonNull
  public final TextView textViewDisplayName;

  @NonNull
  public final SwitchCompat toggleButtonBtn;

  @NonNull
  public final TextView toggleButtonText;

  private WidgetApplicationappcenterApplicationstatusItemBinding(
      @NonNull ApplicationAPPCenterApplicationListItem rootView,
      @NonNull TextView textViewAPPVersion, @NonNull TextView textViewDisplayName,
      @NonNull SwitchCompat toggleButtonBtn, @NonNull TextView toggleButtonText) {
    this.rootView = rootView;
    this.textViewAPPVersion = textViewAPPVersion;
    this.textViewDisplayName = textViewDisplayName;
    this.toggleButtonBtn = toggleButtonBtn;
    this.toggleButtonText = toggleButtonText;
  }

  @Override
  @NonNull
  public ApplicationAPPCenterApplicationListItem getRoot() {
    // Returns the row typed as ApplicationAPPCenterApplicationListItem, so that class's own
    // methods are reachable without a cast.
    return rootView;
  }

  @NonNull
  public static WidgetApplicationappcenterApplicationstatusItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the row is built standalone, without layout params
    // from a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetApplicationappcenterApplicationstatusItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With attachToParent true, addView attaches it,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.widget_applicationappcenter_applicationstatus_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetApplicationappcenterApplicationstatusItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      TextView textViewAPPVersion = ViewBindings.findChildViewById(rootView, R.id.textView_APPVersion);
      if (textViewAPPVersion == null) {
        id = R.id.textView_APPVersion;
        break missingId;
      }

      TextView textViewDisplayName = ViewBindings.findChildViewById(rootView, R.id.textView_DisplayName);
      if (textViewDisplayName == null) {
        id = R.id.textView_DisplayName;
        break missingId;
      }

      // A SwitchCompat must sit at toggleButton_Btn. Another widget there passes the null check
      // but fails with ClassCastException on this assignment.
      SwitchCompat toggleButtonBtn = ViewBindings.findChildViewById(rootView, R.id.toggleButton_Btn);
      if (toggleButtonBtn == null) {
        id = R.id.toggleButton_Btn;
        break missingId;
      }

      TextView toggleButtonText = ViewBindings.findChildViewById(rootView, R.id.toggleButton_text);
      if (toggleButtonText == null) {
        id = R.id.toggleButton_text;
        break missingId;
      }

      // The root cast comes last, so a root of another class is reported as ClassCastException,
      // not through the missing-view message.
      return new WidgetApplicationappcenterApplicationstatusItemBinding(
          (ApplicationAPPCenterApplicationListItem) rootView, textViewAPPVersion,
          textViewDisplayName, toggleButtonBtn, toggleButtonText);
    }
    // Only the first missing id in the order above is named. For example, textView_DisplayName is
    // reported when it and toggleButton_text are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
