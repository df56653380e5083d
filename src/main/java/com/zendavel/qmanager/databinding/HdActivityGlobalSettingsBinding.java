/*
 * Binds the hd_activity_global_settings layout: a header frame with a settings button and a back
 * button, a content frame and an included global-settings layout. inflate inflates the layout and
 * passes the root to bind. bind resolves the four direct views and then binds the include through
 * HdWidgetGlobalSettingsBinding. The first absent id aborts binding with an exception, so the
 * holder always carries all five references.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class HdActivityGlobalSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow their ids as written, so Header and SettingButton keep their capital first
   * letters.
   */
  @NonNull
  public final FrameLayout Header;

  @NonNull
  public final Button SettingButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Nested binding of the included settings layout, built by HdWidgetGlobalSettingsBinding.bind
   * from the include's root view.
   */
  @NonNull
  public final HdWidgetGlobalSettingsBinding includeGlobalSettings;

  private HdActivityGlobalSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout Header, @NonNull Button SettingButton,
      @NonNull ImageButton backButton, @NonNull FrameLayout contentFrame,
      @NonNull HdWidgetGlobalSettingsBinding includeGlobalSettings) {
    this.rootView = rootView;
    this.Header = Header;
    this.SettingButton = SettingButton;
    this.backButton = backButton;
    this.contentFrame = contentFrame;
    this.includeGlobalSettings = includeGlobalSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdActivityGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdActivityGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root params come from parent, but attaching is left to the branch below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.hd_activity_global_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdActivityGlobalSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, in the order Header, SettingButton, backButton,
      // content_frame, then the include, so the exception names the first failing one.
      id = R.id.Header;
      FrameLayout Header = ViewBindings.findChildViewById(rootView, id);
      if (Header == null) {
        break missingId;
      }

      id = R.id.SettingButton;
      Button SettingButton = ViewBindings.findChildViewById(rootView, id);
      if (SettingButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The include's own id locates the included root. Only after that view is found does the
      // nested bind run, which happens after all four direct lookups have passed.
      id = R.id.include_global_settings;
      View includeGlobalSettings = ViewBindings.findChildViewById(rootView, id);
      if (includeGlobalSettings == null) {
        break missingId;
      }
      HdWidgetGlobalSettingsBinding binding_includeGlobalSettings = HdWidgetGlobalSettingsBinding.bind(includeGlobalSettings);

      // The root is cast only here, after all lookups. A non-LinearLayout root therefore fails
      // with a ClassCastException rather than a missing-view message.
      return new HdActivityGlobalSettingsBinding((LinearLayout) rootView, Header, SettingButton,
          backButton, contentFrame, binding_includeGlobalSettings);
    }
    // Example: if content_frame is absent, the message ends in id/content_frame, and the include
    // is never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
