/*
 * Tracks pending work in a bit mask: bit 0x1 marks a showTop change and bit 0x2 a full
 * invalidation. setShowTop and invalidateAll set their bit and request a rebind. executeBindings
 * takes and clears the mask under the lock. If either bit was set, it makes the header region
 * VISIBLE for true and GONE for false or null.
 */
package com.lanmetro.base.uiv2.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.uiv2.BR;
import com.lanmetro.base.uiv2.R;

/** The bottom sheet binding: showTop shows the header region. */
public class QbuBottomSheetOverflowBindingImpl extends QbuBottomSheetOverflowBinding {
  /**
   * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x2 at once.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public QbuBottomSheetOverflowBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (FrameLayout) root.findViewById(R.id.qbu_header_region),
        (RecyclerView) root.findViewById(R.id.qbu_rv_content));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.showTop == variableId) {
      setShowTop((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setShowTop(@Nullable Boolean showTop) {
    this.mShowTop = showTop;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of the binding are told first; the rebind requested next applies the new
    // visibility.
    notifyPropertyChanged(BR.showTop);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound (the local field count passed up is 0), so there is nothing
    // to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      boolean show = ViewDataBinding.safeUnbox(mShowTop);
      qbuHeaderRegion.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
}
