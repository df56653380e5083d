/*
 * Binds the layout_nas_setting screen, a RelativeLayout root holding two included layouts and a
 * RelativeLayout with id relativeLayout_how_to. inflate builds the tree and calls bind. bind finds
 * each view by id and wraps each included view in its own binding via
 * ComponentNasSettingContentviewBinding.bind and ComponentTitleBarBinding.bind. Views inside the
 * includes are reached through those nested bindings, not through fields of this class.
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

public final class LayoutNasSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentNasSettingContentviewBinding includeNasSettingContentview;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final RelativeLayout relativeLayoutHowTo;

  private LayoutNasSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentNasSettingContentviewBinding includeNasSettingContentview,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull RelativeLayout relativeLayoutHowTo) {
    this.rootView = rootView;
    this.includeNasSettingContentview = includeNasSettingContentview;
    this.includeTitleBar = includeTitleBar;
    this.relativeLayoutHowTo = relativeLayoutHowTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNasSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNasSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params at inflation. The root is attached afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_nas_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNasSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each include id is checked before its nested binding is built, so a missing include is
    // reported here under its own id, e.g. include_title_bar. A failure inside a nested bind
    // surfaces from that call instead.
    missingId: {
      id = R.id.include_nas_setting_contentview;
      View includeNasSettingContentview = ViewBindings.findChildViewById(rootView, id);
      if (includeNasSettingContentview == null) {
        break missingId;
      }
      ComponentNasSettingContentviewBinding binding_includeNasSettingContentview = ComponentNasSettingContentviewBinding.bind(includeNasSettingContentview);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      // This view is checked last, so its absence is reported only once both included layouts have
      // been bound.
      id = R.id.relativeLayout_how_to;
      RelativeLayout relativeLayoutHowTo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHowTo == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new LayoutNasSettingBinding((RelativeLayout) rootView,
          binding_includeNasSettingContentview, binding_includeTitleBar, relativeLayoutHowTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
