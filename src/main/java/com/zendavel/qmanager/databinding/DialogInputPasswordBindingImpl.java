/*
 * Concrete binding for the password dialog layout, which has no bound variables. The static table
 * maps each child id to a slot, and mapBindings fills an eight-slot array from the root. The
 * constructor hands slots 1 to 7 to the base class and keeps slot 0 as the root LinearLayout. With
 * nothing to bind, executeBindings only clears the dirty flag; invalidateAll sets bit 0 and
 * requests a rebind, and hasPendingBindings reports whether that flag is still set.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public class DialogInputPasswordBindingImpl extends DialogInputPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must match the indexes read in the private constructor. Slot 0 is not
        // listed here and is read below as the LinearLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_dialogTitle, 1);
        sViewsWithIds.put(R.id.tv_dialogMessage, 2);
        sViewsWithIds.put(R.id.tv_dialogMessage2, 3);
        sViewsWithIds.put(R.id.til_password, 4);
        sViewsWithIds.put(R.id.tiet_password, 5);
        sViewsWithIds.put(R.id.btn_positive, 6);
        sViewsWithIds.put(R.id.btn_negative, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogInputPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the seven listed ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogInputPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Starts the binding dirty, so a first pass is scheduled at construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The layout has a single flag, 0x1, so invalidation assigns it outright instead
                // of OR-ing.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated here; clearing the flag just makes hasPendingBindings return
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
