/*
 * Abstract binding for the login_input_other_setting layout, which holds the two port text views
 * and four bindable variables: a connection-visibility flag, the login view model, the current
 * connection method and a switch handler. Subclasses implement the setters and decide which of
 * them trigger a rebind. The getters only return the stored fields. Every inflate and bind
 * overload ends in a ViewDataBinding helper called with this layout's resource id, so the created
 * or wrapped view tree always matches the fields here.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.input.LoginInputFragment;
import com.lanmetro.base.uiv2.common.databinding.QBU_SwitchHandler;

public abstract class LoginInputOtherSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLanPort;

  @NonNull
  public final TextView tvWanPort;

  @Bindable
  protected Boolean mShowSelectConnection;

  @Bindable
  protected LoginInputFragment.LoginInputVm mVm;

  @Bindable
  protected String mCurrentConnectionMethod;

  @Bindable
  protected QBU_SwitchHandler mAutoDetectConnectionSwitchHandler;

  /**
   * _localFieldCount is the number of observable slots the base class reserves; the concrete
   * subclass passes 3, one for each LiveData it observes.
   */
  protected LoginInputOtherSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLanPort, TextView tvWanPort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLanPort = tvLanPort;
    this.tvWanPort = tvWanPort;
  }

  /**
   * In the concrete subclass this setter only stores the value and sets no dirty bit, so it does
   * not schedule a rebind.
   */
  public abstract void setShowSelectConnection(@Nullable Boolean showSelectConnection);

  @Nullable
  public LoginInputFragment.LoginInputVm getVm() {
    return mVm;
  }

  public abstract void setVm(@Nullable LoginInputFragment.LoginInputVm vm);

  public abstract void setCurrentConnectionMethod(@Nullable String currentConnectionMethod);

  public abstract void setAutoDetectConnectionSwitchHandler(
      @Nullable QBU_SwitchHandler autoDetectConnectionSwitchHandler);

  @Nullable
  public Boolean getShowSelectConnection() {
    return mShowSelectConnection;
  }

  @Nullable
  public String getCurrentConnectionMethod() {
    return mCurrentConnectionMethod;
  }

  @Nullable
  public QBU_SwitchHandler getAutoDetectConnectionSwitchHandler() {
    return mAutoDetectConnectionSwitchHandler;
  }

  @NonNull
  public static LoginInputOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so custom adapters registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and attaches it only when attachToRoot is
    // true; root may be null, in which case the result has no parent layout params.
    return ViewDataBinding.<LoginInputOtherSettingBinding>inflateInternal(inflater, R.layout.login_input_other_setting, root, attachToRoot, component);
  }

  @NonNull
  public static LoginInputOtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<LoginInputOtherSettingBinding>inflateInternal(inflater, R.layout.login_input_other_setting, null, false, component);
  }

  @NonNull
  public static LoginInputOtherSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginInputOtherSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a login_input_other_setting layout; the base bind
    // looks up the binding class by that layout id.
    return (LoginInputOtherSettingBinding)bind(component, view, R.layout.login_input_other_setting);
  }
}
