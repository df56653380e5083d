/*
 * Holds the icon and title views of one menu row layout, with no bound variables. inflate creates
 * the row view and may attach it to the given parent. bind wraps the view in
 * QbuListItemMenuBindingImpl, which looks the two views up by id.
 */
package com.lanmetro.base.uiv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmetro.base.uiv2.R;

/** Binding of layout/qbu_list_item_menu: one row of QBU_ListGroupMenu. */
public abstract class QbuListItemMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  protected QbuListItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static QbuListItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attach is false here so that the addView below is the only attach, done only when
    // attachToRoot is true and a parent exists.
    View view = inflater.inflate(R.layout.qbu_list_item_menu, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static QbuListItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QbuListItemMenuBinding bind(@NonNull View view) {
    return new QbuListItemMenuBindingImpl(null, view);
  }
}
