/*
 * Holds typed references to the views of the input_server_info layout, along with the login-form
 * values and click handlers that the layout binds to. Callers get an instance from an inflate or
 * bind factory, then push values through the setters. The setters are abstract, so a concrete
 * subclass decides how each new value reaches the views. The getters only return the last value
 * stored in the matching protected field and never read the views back. Every factory ends in
 * ViewDataBinding, and the overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zendavel.qmanager.R;
import com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler;

/**
 * The view fields are final and set once in the constructor. The bindable fields are protected so
 * that subclass setters can store into them before the views are refreshed.
 */
public abstract class InputServerInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final LinearLayout btnLoginAdvSetting;

  @NonNull
  public final ConstraintLayout btnLoginWithQnapId;

  @NonNull
  public final Button btnScanQrcode;

  @NonNull
  public final ConstraintLayout clButtonGroups;

  /**
   * A ConstraintLayout Group applies visibility to all the views it references at once, so those
   * views are shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupSecondLine;

  @NonNull
  public final AppCompatImageView ivQidLoginIcon;

  @NonNull
  public final AppCompatImageView ivQidLoginInfo;

  @NonNull
  public final AppCompatImageView ivQmanager;

  /**
   * The guidelines only position other views. They draw nothing, but the constraints of the views
   * laid out between them depend on them.
   */
  @NonNull
  public final Guideline leftBorder;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final NestedScrollView nsInputServer;

  @NonNull
  public final TextView qmanagerTitle;

  @NonNull
  public final Guideline rightBorder;

  @NonNull
  public final View scrollTouchOverlay;

  @NonNull
  public final SwitchCompat switchRememberPw;

  @NonNull
  public final TextInputEditText tiHost;

  @NonNull
  public final TextInputEditText tiUserName;

  @NonNull
  public final TextInputLayout tilInputPassword;

  /**
   * A Barrier takes its position from the edge of whichever referenced view extends furthest, so
   * it moves when the title's size changes.
   */
  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final TextView tvLoginWithQnapId;

  @NonNull
  public final TextView tvOrText;

  @NonNull
  public final Space vSpace;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mUrl;

  @Bindable
  protected String mUserName;

  @Bindable
  protected String mPassword;

  /**
   * The flags are boxed Booleans, so null is a third state distinct from false, and it is the
   * state until a setter stores a value.
   */
  @Bindable
  protected Boolean mSecureLogin;

  @Bindable
  protected Boolean mRememberPassword;

  @Bindable
  protected Boolean mCanDoLogin;

  @Bindable
  protected Boolean mEditable;

  @Bindable
  protected Boolean mIsShowPassword;

  @Bindable
  protected Boolean mShowPasswordToggle;

  @Bindable
  protected Boolean mShowTopIcon;

  @Bindable
  protected Boolean mShowLoginWithQid;

  /**
   * Any handler may be null if the caller never sets it.
   */
  @Bindable
  protected QBU_ClickHandler mMoreOptionClickHandler;

  @Bindable
  protected QBU_ClickHandler mLoginClickHandler;

  @Bindable
  protected QBU_ClickHandler mScanQrCodeClickHandler;

  @Bindable
  protected QBU_ClickHandler mLoginWithQidClickHandler;

  @Bindable
  protected QBU_ClickHandler mLoginWithQidInfoClickHandler;

  /**
   * The binding component and local field count are passed unchanged to ViewDataBinding. Each view
   * argument is stored as is, in the same order as its field.
   */
  protected InputServerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, LinearLayout btnLoginAdvSetting, ConstraintLayout btnLoginWithQnapId,
      Button btnScanQrcode, ConstraintLayout clButtonGroups, Group groupSecondLine,
      AppCompatImageView ivQidLoginIcon, AppCompatImageView ivQidLoginInfo,
      AppCompatImageView ivQmanager, Guideline leftBorder, LinearLayoutCompat linearLayoutCompat,
      NestedScrollView nsInputServer, TextView qmanagerTitle, Guideline rightBorder,
      View scrollTouchOverlay, SwitchCompat switchRememberPw, TextInputEditText tiHost,
      TextInputEditText tiUserName, TextInputLayout tilInputPassword, Barrier titleBarrier,
      TextView tvLoginWithQnapId, TextView tvOrText, Space vSpace) {
    // Java requires the superclass constructor to run before any field assignment here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnLoginAdvSetting = btnLoginAdvSetting;
    this.btnLoginWithQnapId = btnLoginWithQnapId;
    this.btnScanQrcode = btnScanQrcode;
    this.clButtonGroups = clButtonGroups;
    this.groupSecondLine = groupSecondLine;
    this.ivQidLoginIcon = ivQidLoginIcon;
    this.ivQidLoginInfo = ivQidLoginInfo;
    this.ivQmanager = ivQmanager;
    this.leftBorder = leftBorder;
    this.linearLayoutCompat = linearLayoutCompat;
    this.nsInputServer = nsInputServer;
    this.qmanagerTitle = qmanagerTitle;
    this.rightBorder = rightBorder;
    this.scrollTouchOverlay = scrollTouchOverlay;
    this.switchRememberPw = switchRememberPw;
    this.tiHost = tiHost;
    this.tiUserName = tiUserName;
    this.tilInputPassword = tilInputPassword;
    this.titleBarrier = titleBarrier;
    this.tvLoginWithQnapId = tvLoginWithQnapId;
    this.tvOrText = tvOrText;
    this.vSpace = vSpace;
  }

  /**
   * Returns the stored field only. Text the user typed into tiHost or tiUserName is not reflected
   * here unless a setter stored it.
   */
  public String getTitle() {
    return mTitle;
  }

  public String getUrl() {
    return mUrl;
  }

  public String getUserName() {
    return mUserName;
  }

  public String getPassword() {
    return mPassword;
  }

  /**
   * May return null. Unboxing the result straight into a boolean, as in if (getSecureLogin()),
   * throws NullPointerException when nothing was set.
   */
  public Boolean getSecureLogin() {
    return mSecureLogin;
  }

  public Boolean getRememberPassword() {
    return mRememberPassword;
  }

  public Boolean getCanDoLogin() {
    return mCanDoLogin;
  }

  public Boolean getEditable() {
    return mEditable;
  }

  public Boolean getIsShowPassword() {
    return mIsShowPassword;
  }

  public Boolean getShowPasswordToggle() {
    return mShowPasswordToggle;
  }

  public Boolean getShowTopIcon() {
    return mShowTopIcon;
  }

  public Boolean getShowLoginWithQid() {
    return mShowLoginWithQid;
  }

  public QBU_ClickHandler getMoreOptionClickHandler() {
    return mMoreOptionClickHandler;
  }

  public QBU_ClickHandler getLoginClickHandler() {
    return mLoginClickHandler;
  }

  public QBU_ClickHandler getScanQrCodeClickHandler() {
    return mScanQrCodeClickHandler;
  }

  public QBU_ClickHandler getLoginWithQidClickHandler() {
    return mLoginWithQidClickHandler;
  }

  public QBU_ClickHandler getLoginWithQidInfoClickHandler() {
    return mLoginWithQidInfoClickHandler;
  }

  /**
   * Abstract, so a subclass must both store the value in its field and update the views. A getter
   * call right after a set sees only what that subclass stored.
   */
  public abstract void setTitle(@Nullable String title);

  public abstract void setUrl(@Nullable String url);

  public abstract void setUserName(@Nullable String userName);

  public abstract void setPassword(@Nullable String password);

  public abstract void setSecureLogin(@Nullable Boolean secureLogin);

  public abstract void setRememberPassword(@Nullable Boolean rememberPassword);

  public abstract void setCanDoLogin(@Nullable Boolean canDoLogin);

  public abstract void setEditable(@Nullable Boolean editable);

  public abstract void setIsShowPassword(@Nullable Boolean isShowPassword);

  public abstract void setShowPasswordToggle(@Nullable Boolean showPasswordToggle);

  public abstract void setShowTopIcon(@Nullable Boolean showTopIcon);

  public abstract void setShowLoginWithQid(@Nullable Boolean showLoginWithQid);

  public abstract void setMoreOptionClickHandler(
      @Nullable QBU_ClickHandler moreOptionClickHandler);

  public abstract void setLoginClickHandler(@Nullable QBU_ClickHandler loginClickHandler);

  public abstract void setScanQrCodeClickHandler(
      @Nullable QBU_ClickHandler scanQrCodeClickHandler);

  public abstract void setLoginWithQidClickHandler(
      @Nullable QBU_ClickHandler loginWithQidClickHandler);

  public abstract void setLoginWithQidInfoClickHandler(
      @Nullable QBU_ClickHandler loginWithQidInfoClickHandler);

  /**
   * Equivalent to the four-argument overload with the default component. attachToRoot follows
   * LayoutInflater rules, adding the inflated root to root when true.
   */
  @NonNull
  public static InputServerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InputServerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.input_server_info and returns it as this binding type. It
    // depends on that layout having been set up for data binding.
    return ViewDataBinding.<InputServerInfoBinding>inflateInternal(inflater, R.layout.input_server_info, root, attachToRoot, component);
  }

  @NonNull
  public static InputServerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, delegating with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InputServerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, LayoutInflater ignores layout params declared on
    // the layout's root, so the caller must supply params when adding the view.
    return ViewDataBinding.<InputServerInfoBinding>inflateInternal(inflater, R.layout.input_server_info, null, false, component);
  }

  /**
   * Wraps an already-inflated view instead of inflating a new one, using the default component.
   */
  public static InputServerInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InputServerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from R.layout.input_server_info. The superclass
    // bind looks up the binding for that layout id.
    return (InputServerInfoBinding)bind(component, view, R.layout.input_server_info);
  }
}
