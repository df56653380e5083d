/*
 * Connects fragment_firmware_update to the fields of its binding base. The constructor has the
 * framework walk the view tree once, storing the root at index 0 and each mapped view at the index
 * sViewsWithIds assigns. The constructor then passes those views up in the order the superclass
 * constructor expects. mDirtyFlags records pending work: invalidateAll sets it and schedules a
 * pass, and executeBindings clears it.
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
public class FragmentFirmwareUpdateBindingImpl extends FragmentFirmwareUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, and
        // slots 1 to 11 must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auto_update_settings, 1);
        sViewsWithIds.put(R.id.check_for_update, 2);
        sViewsWithIds.put(R.id.current_firmware_version, 3);
        sViewsWithIds.put(R.id.firm_update_frequency, 4);
        sViewsWithIds.put(R.id.firm_update_type, 5);
        sViewsWithIds.put(R.id.firmware_update_settings, 6);
        sViewsWithIds.put(R.id.last_checked_time, 7);
        sViewsWithIds.put(R.id.next_major_fw_version, 8);
        sViewsWithIds.put(R.id.next_major_fw_version_release_notes, 9);
        sViewsWithIds.put(R.id.next_major_update_group, 10);
        sViewsWithIds.put(R.id.update_next_major_version_button, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFirmwareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: the root plus the eleven mapped views. mapBindings fills it by
        // walking the tree from root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFirmwareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which matches onFieldChange reporting no change for any
        // field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[11]
            );
        // The root view, taken from slot 0 of the mapped array.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag the layout put on the root for mapping. setRootTag then stores
        // this binding on the root, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this lock in each method here.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks the framework to run executeBindings later rather than inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means invalidateAll ran after the last executeBindings pass.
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
            // Clearing the flags is the whole pass. hasPendingBindings reports false from here
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll sets the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
