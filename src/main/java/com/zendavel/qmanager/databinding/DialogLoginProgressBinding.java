/*
 * Abstract data binding for the login progress dialog. It exposes a cancel button, a status group
 * layout, a progress image and a second status text, plus a bindable status string. The status is
 * written only through the abstract setStatus, and getStatus returns whatever is in mStatus, null
 * until a value is set. The short inflate and bind overloads fill in the default component. The
 * deprecated ones call ViewDataBinding with R.layout.dialog_login_progress.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public abstract class DialogLoginProgressBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout llStatusGroup;

  @NonNull
  public final AppCompatImageView progressBar;

  @NonNull
  public final TextView tvStatus2;

  @Bindable
  protected String mStatus;

  /**
   * The four views arrive already located; the status text is not stored here but is applied by
   * the subclass during binding.
   */
  protected DialogLoginProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, LinearLayout llStatusGroup, AppCompatImageView progressBar,
      TextView tvStatus2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.llStatusGroup = llStatusGroup;
    this.progressBar = progressBar;
    this.tvStatus2 = tvStatus2;
  }

  /**
   * In the concrete binding, this stores the value in mStatus and then marks the binding dirty, so
   * getStatus sees the new value at once.
   */
  public abstract void setStatus(@Nullable String status);

  @Nullable
  public String getStatus() {
    return mStatus;
  }

  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_login_progress and attaches to root only when attachToRoot
    // is true.
    return ViewDataBinding.<DialogLoginProgressBinding>inflateInternal(inflater, R.layout.dialog_login_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false returns a detached view.
    return ViewDataBinding.<DialogLoginProgressBinding>inflateInternal(inflater, R.layout.dialog_login_progress, null, false, component);
  }

  public static DialogLoginProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoginProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id passed is dialog_login_progress.
    return (DialogLoginProgressBinding)bind(component, view, R.layout.dialog_login_progress);
  }
}
