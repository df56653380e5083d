/*
 * Binds one system-service row, whose root is a SystemServiceItem, to three TextViews and a
 * SwitchCompat. inflate creates the row and passes its root to bind, which finds each child by id.
 * If a child is absent, bind throws with its resource name.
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
import com.zendavel.qmanagerhd.qne.systemservice.SystemServiceItem;

public final class QneWidgetSystemServiceItemBinding implements ViewBinding {
  @NonNull
  private final SystemServiceItem rootView;

  @NonNull
  public final TextView textViewAPPVersion;

  @NonNull
  public final TextView textViewDisplayName;

  /**
   * This is a SwitchCompat from AppCompat, not the platform Switch. Code that reads or sets its
   * checked state must use that type.
   */
  @NonNull
  public final SwitchCompat toggleButtonBtn;

  @NonNull
  public final TextView toggleButtonText;

  private QneWidgetSystemServiceItemBinding(@NonNull SystemServiceItem rootView,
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
  public SystemServiceItem getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetSystemServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Suited to building a row outside any parent. The root keeps no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row root for bind. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.qne_widget_system_service_item, parent, false);
    // When true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemServiceItemBinding bind(@NonNull View rootView) {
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

      // Lookups run in this order: app version, display name, switch, switch label. The first one
      // missing decides the reported id.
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

      // The cast throws ClassCastException if the row's root element is not a SystemServiceItem.
      return new QneWidgetSystemServiceItemBinding((SystemServiceItem) rootView,
          textViewAPPVersion, textViewDisplayName, toggleButtonBtn, toggleButtonText);
    }
    // If the switch is missing, id holds toggleButton_Btn, and the message gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
