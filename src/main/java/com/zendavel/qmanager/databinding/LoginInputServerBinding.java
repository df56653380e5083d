/*
 * Abstract binding for the login_input_server layout. It exposes the nested binding of an included
 * server-info layout and one bindable login view model, whose setter subclasses implement. The
 * inflate and bind overloads without a component use DataBindingUtil's default component. All of
 * them end in a ViewDataBinding helper keyed on this layout's resource id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.input.LoginInputFragment;

public abstract class LoginInputServerBinding extends ViewDataBinding {
  @NonNull
  public final InputServerInfoBinding includeInputServer;

  @Bindable
  protected LoginInputFragment.LoginInputVm mVm;

  /**
   * includeInputServer is created along with this binding from the included layout, so it is bound
   * when this constructor runs.
   */
  protected LoginInputServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InputServerInfoBinding includeInputServer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeInputServer = includeInputServer;
  }

  @Nullable
  public LoginInputFragment.LoginInputVm getVm() {
    return mVm;
  }

  /**
   * Implementations decide whether setting the view model is also passed on to the included
   * binding.
   */
  public abstract void setVm(@Nullable LoginInputFragment.LoginInputVm vm);

  @NonNull
  public static LoginInputServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<LoginInputServerBinding>inflateInternal(inflater, R.layout.login_input_server, root, attachToRoot, component);
  }

  @NonNull
  public static LoginInputServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, so the caller adds the root view.
    return ViewDataBinding.<LoginInputServerBinding>inflateInternal(inflater, R.layout.login_input_server, null, false, component);
  }

  @NonNull
  public static LoginInputServerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputServerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a login_input_server layout.
    return (LoginInputServerBinding)bind(component, view, R.layout.login_input_server);
  }
}
