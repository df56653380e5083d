/*
 * Wraps the component_nas_setting_contentview layout and exposes nothing but its ScrollView root.
 * bind checks the root for null and casts it, and inflate builds the layout and routes it through
 * bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class ComponentNasSettingContentviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ComponentNasSettingContentviewBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNasSettingContentviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNasSettingContentviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so bind always receives the ScrollView itself and not the parent.
    View root = inflater.inflate(R.layout.component_nas_setting_contentview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNasSettingContentviewBinding bind(@NonNull View rootView) {
    // Guards the cast below. Since there are no children to look up, this is the only explicit
    // error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a ScrollView.
    return new ComponentNasSettingContentviewBinding((ScrollView) rootView);
  }
}
