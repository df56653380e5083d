/*
 * Builds the concrete binding for fragment_power_schedule_del. The static table gives four view
 * ids their slots, mapBindings fills a five-entry array from the root, and the private constructor
 * casts those entries into the parent's fields. Slot 0 is the root LinearLayout, which is held
 * privately and not exposed. Because no variables are bound, invalidateAll, hasPendingBindings and
 * executeBindings only raise, test and clear a single dirty flag.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public class FragmentPowerScheduleDelBindingImpl extends FragmentPowerScheduleDelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox_select_all, 1);
        sViewsWithIds.put(R.id.selected_count_text, 2);
        sViewsWithIds.put(R.id.qbu_flgv_recyclerview, 3);
        sViewsWithIds.put(R.id.btn_add_power_schedule, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPowerScheduleDelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at index 0 and the four ids from the table at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPowerScheduleDelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // A root that is not a LinearLayout fails this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // There are no expressions to evaluate. Clearing the flag is what makes
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
