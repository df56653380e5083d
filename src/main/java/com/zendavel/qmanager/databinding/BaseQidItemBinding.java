/*
 * Holds typed references to the five child views of the base_qid_item layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Each overload
 * without a component argument passes DataBindingUtil's default binding component to its
 * deprecated counterpart. Both inflate paths end in ViewDataBinding.inflateInternal with the same
 * layout id, and both bind paths end in ViewDataBinding.bind. The class is abstract: the object
 * returned comes from the data binding machinery, and a subclass supplies the view references
 * through the protected constructor.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.view.QBU_RectangleConstraintLayout;

public abstract class BaseQidItemBinding extends ViewDataBinding {
  @NonNull
  public final QBU_RectangleConstraintLayout QBURectangleConstraintLayout;

  @NonNull
  public final AppCompatImageView ivAccountGraph;

  @NonNull
  public final TextView tvQidPrimaryName;

  @NonNull
  public final TextView tvQidSecondaryInfo;

  @NonNull
  public final TextView tvQidShortName;

  /**
   * The view fields are final and set only here, so a binding keeps pointing at the same views for
   * its whole life; _localFieldCount goes straight to ViewDataBinding.
   */
  protected BaseQidItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QBU_RectangleConstraintLayout QBURectangleConstraintLayout,
      AppCompatImageView ivAccountGraph, TextView tvQidPrimaryName, TextView tvQidSecondaryInfo,
      TextView tvQidShortName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.QBURectangleConstraintLayout = QBURectangleConstraintLayout;
    this.ivAccountGraph = ivAccountGraph;
    this.tvQidPrimaryName = tvQidPrimaryName;
    this.tvQidSecondaryInfo = tvQidSecondaryInfo;
    this.tvQidShortName = tvQidShortName;
  }

  @NonNull
  public static BaseQidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, so callers without a custom binding component need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseQidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed, so every binding from this method is built over a base_qid_item view
    // tree, whatever parent is given.
    return ViewDataBinding.<BaseQidItemBinding>inflateInternal(inflater, R.layout.base_qid_item, parent, attachToParent, component);
  }

  @NonNull
  public static BaseQidItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseQidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new root is attached to nothing and the caller must
    // add it to a hierarchy itself.
    return ViewDataBinding.<BaseQidItemBinding>inflateInternal(inflater, R.layout.base_qid_item, null, false, component);
  }

  public static BaseQidItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseQidItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which layout the view is expected to come from; the
    // cast assumes the result is a BaseQidItemBinding.
    return (BaseQidItemBinding)bind(component, view, R.layout.base_qid_item);
  }
}
