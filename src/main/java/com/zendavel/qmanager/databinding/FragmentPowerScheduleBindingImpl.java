/*
 * Builds the concrete binding for fragment_power_schedule by finding the root and its six named
 * views in one pass. It then passes them to the abstract parent in the order that parent's
 * constructor declares. The static table assigns each view id a slot in the array that mapBindings
 * fills, and the private constructor casts each slot, so the table and the casts must agree. No
 * variables or expressions are bound, so the dirty flag only marks a pending rebind, raised by
 * invalidateAll and cleared by executeBindings.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public class FragmentPowerScheduleBindingImpl extends FragmentPowerScheduleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.config_power_schedule, 1);
        sViewsWithIds.put(R.id.pwr_sch_enable, 2);
        sViewsWithIds.put(R.id.switch_schedule, 3);
        sViewsWithIds.put(R.id.refresh_swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.qbu_flgv_recyclerview, 5);
        sViewsWithIds.put(R.id.btn_add_power_schedule, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPowerScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPowerScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // btn_add_power_schedule sits in slot 6 but is passed first, as btnAddPowerSchedule.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Raising the dirty flag here schedules the first rebind, which has nothing to evaluate,
        // once the views are wired.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flag to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
