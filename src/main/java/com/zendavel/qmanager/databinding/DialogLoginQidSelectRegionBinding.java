/*
 * Abstract data binding for the QID login region dialog. It has a title, a message, scrollable
 * content, and a RadioGroup with global and China radio buttons, plus positive and negative
 * buttons. It also declares three bindable strings, title, global and china. Their getters return
 * the fields directly, and their setters are abstract. Inflation and binding use
 * R.layout.dialog_login_qid_select_region through ViewDataBinding, with the plain overloads
 * filling in the default component.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public abstract class DialogLoginQidSelectRegionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ScrollView nsContent;

  @NonNull
  public final RadioButton rbChina;

  @NonNull
  public final RadioButton rbGlobal;

  @NonNull
  public final RadioGroup rgRegion;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * These fields start null, and the getters return them unchanged; only a subclass setter writes
   * them.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mGlobal;

  @Bindable
  protected String mChina;

  /**
   * Receives the eight views already located. rbChina and rbGlobal are held apart from rgRegion,
   * so either button can be read directly.
   */
  protected DialogLoginQidSelectRegionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNegative, Button btnPositive, ScrollView nsContent,
      RadioButton rbChina, RadioButton rbGlobal, RadioGroup rgRegion, TextView tvDialogTitle,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.nsContent = nsContent;
    this.rbChina = rbChina;
    this.rbGlobal = rbGlobal;
    this.rgRegion = rgRegion;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMessage = tvMessage;
  }

  /**
   * Each abstract setter pairs with a getter that returns the protected field. An implementation
   * has to write that field for the getter to show the new value.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setGlobal(@Nullable String global);

  @Nullable
  public String getGlobal() {
    return mGlobal;
  }

  public abstract void setChina(@Nullable String china);

  @Nullable
  public String getChina() {
    return mChina;
  }

  @NonNull
  public static DialogLoginQidSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component for callers that have none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoginQidSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the region dialog layout and attaches to root only when
    // attachToRoot is true.
    return ViewDataBinding.<DialogLoginQidSelectRegionBinding>inflateInternal(inflater, R.layout.dialog_login_qid_select_region, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginQidSelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoginQidSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false returns the view detached.
    return ViewDataBinding.<DialogLoginQidSelectRegionBinding>inflateInternal(inflater, R.layout.dialog_login_qid_select_region, null, false, component);
  }

  public static DialogLoginQidSelectRegionBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoginQidSelectRegionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id passed is dialog_login_qid_select_region.
    return (DialogLoginQidSelectRegionBinding)bind(component, view, R.layout.dialog_login_qid_select_region);
  }
}
