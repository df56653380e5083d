/*
 * Fills the create-new-admin binding from an inflated view tree; the layout has no variables or
 * observable fields. mapBindings collects the root into slot 0 and the eight id-mapped views into
 * slots 1 to 8 of a nine-slot array, and the private constructor casts those slots into the base
 * fields. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags, each holding a
 * lock on this binding, to mark and clear a pending rebind.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

/**
 * The layout binds no variables: every view is found by id once, and executeBindings has nothing to write.
 */
public class FragmentCreateNewAdminBindingImpl extends FragmentCreateNewAdminBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor; for example
        // R.id.tiet_username maps to 3 and becomes the third view argument, tietUsername.
        sViewsWithIds.put(R.id.btn_apply, 1);
        sViewsWithIds.put(R.id.tiet_password, 2);
        sViewsWithIds.put(R.id.tiet_username, 3);
        sViewsWithIds.put(R.id.tiet_verify_password, 4);
        sViewsWithIds.put(R.id.til_password, 5);
        sViewsWithIds.put(R.id.til_username, 6);
        sViewsWithIds.put(R.id.til_verify_password, 7);
        sViewsWithIds.put(R.id.tv_hint, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCreateNewAdminBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCreateNewAdminBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag is cleared before setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks the framework to run executeBindings later, which resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings clears the flags.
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
        // Returns false because no observable field was registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
