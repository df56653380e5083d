/*
 * Concrete row binding with nothing to bind: setVariable rejects every id and field changes are
 * ignored, so the dirty mask only records that the first bind is pending. hasPendingBindings stays
 * true from construction until executeBindings clears the mask.
 */
package com.lanmetro.base.uiv2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.uiv2.R;

/** The row binding: no variables, only the two views. */
public class QbuListItemMenuBindingImpl extends QbuListItemMenuBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public QbuListItemMenuBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.iv_icon),
        (TextView) root.findViewById(R.id.tv_title));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 is the only flag; it means one empty pass of executeBindings is due.
      mDirtyFlags = 0x1L;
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
