/*
 * Holds the two views of the overflow bottom sheet layout and the nullable showTop flag that the
 * layout reads to show or hide the header region. inflate creates the view and passes it to bind,
 * which builds the concrete binding, QbuBottomSheetOverflowBindingImpl. setShowTop is left to that
 * subclass, which records the change and schedules a rebind.
 */
package com.lanmetro.base.uiv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.uiv2.R;

/**
 * Binding of layout/qbu_bottom_sheet_overflow: the header region (shown when showTop) over the menu
 * list of a bottom sheet.
 */
public abstract class QbuBottomSheetOverflowBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout qbuHeaderRegion;

  @NonNull
  public final RecyclerView qbuRvContent;

  /**
   * Null until set; the subclass unboxes null as false, which hides the header region.
   */
  @Bindable
  protected Boolean mShowTop;

  protected QbuBottomSheetOverflowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout qbuHeaderRegion, RecyclerView qbuRvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qbuHeaderRegion = qbuHeaderRegion;
    this.qbuRvContent = qbuRvContent;
  }

  public abstract void setShowTop(@Nullable Boolean showTop);

  @Nullable
  public Boolean getShowTop() {
    return mShowTop;
  }

  @NonNull
  public static QbuBottomSheetOverflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so attachToRoot with a null root just returns a detached view.
    View view = inflater.inflate(R.layout.qbu_bottom_sheet_overflow, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static QbuBottomSheetOverflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QbuBottomSheetOverflowBinding bind(@NonNull View view) {
    return new QbuBottomSheetOverflowBindingImpl(null, view);
  }
}
