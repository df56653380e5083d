/*
 * Wraps the auto-login setting layout, a RelativeLayout root holding a LinearLayout, a text view
 * and a ToggleButton, so callers can read and update them through typed fields. Either inflate
 * overload ends in bind. bind resolves the three ids in order and builds the binding only when all
 * of them exist; otherwise it throws NullPointerException with the resource name of the first
 * missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * View binding for {@link R.layout#widget_nas_setting_auto_login}.
 */
public final class WidgetNasSettingAutoLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutAutoLogin;

  @NonNull
  public final TextView textviewAutoLogin;

  @NonNull
  public final ToggleButton togglebtnAutoLogin;

  /**
   * Private; it stores only references that bind has already checked for null.
   */
  private WidgetNasSettingAutoLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearlayoutAutoLogin, @NonNull TextView textviewAutoLogin,
      @NonNull ToggleButton togglebtnAutoLogin) {
    this.rootView = rootView;
    this.linearlayoutAutoLogin = linearlayoutAutoLogin;
    this.textviewAutoLogin = textviewAutoLogin;
    this.togglebtnAutoLogin = togglebtnAutoLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSettingAutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to decide where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSettingAutoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the return value as the
    // layout root. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_nas_setting_auto_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSettingAutoLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run linearlayout, then text view, then toggle. The first null ends the block with
      // id still holding that view's id, and the remaining lookups are skipped.
      id = R.id.linearlayout_auto_login;
      LinearLayout linearlayoutAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAutoLogin == null) {
        break missingId;
      }

      id = R.id.textview_auto_login;
      TextView textviewAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (textviewAutoLogin == null) {
        break missingId;
      }

      id = R.id.togglebtn_auto_login;
      ToggleButton togglebtnAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnAutoLogin == null) {
        break missingId;
      }

      // The rootView cast requires the bound view to be a RelativeLayout, or it throws
      // ClassCastException.
      return new WidgetNasSettingAutoLoginBinding((RelativeLayout) rootView, linearlayoutAutoLogin,
          textviewAutoLogin, togglebtnAutoLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
