/*
 * Concrete binding for the power action layout. It maps the inflated tree into an array of
 * thirteen views, passes twelve of them to the superclass fields and keeps the root in
 * mboundView0. The layout has no variables and no observed fields, so the rebind cycle only tracks
 * a dirty flag. Construction calls invalidateAll, which sets the flag and requests a rebind, and
 * executeBindings later clears it without touching any view. Every method that reads or writes
 * mDirtyFlags does so under the instance lock.
 */
package com.zendavel.qmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

@SuppressWarnings("unchecked")
public class FragmentSystemtoolPowerActionBindingImpl extends FragmentSystemtoolPowerActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the array built by mapBindings. Slot 0 is reserved for the
        // root, which has no entry here, so the slots run from 1 to 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.radio_button_action_group, 1);
        sViewsWithIds.put(R.id.radio_button_power_action, 2);
        sViewsWithIds.put(R.id.radio_button_later, 3);
        sViewsWithIds.put(R.id.later_after_group, 4);
        sViewsWithIds.put(R.id.power_action_after_caption, 5);
        sViewsWithIds.put(R.id.number_picker_group, 6);
        sViewsWithIds.put(R.id.time_picker_selection, 7);
        sViewsWithIds.put(R.id.config_power_schedule, 8);
        sViewsWithIds.put(R.id.pwr_sch_enable, 9);
        sViewsWithIds.put(R.id.switch_schedule, 10);
        sViewsWithIds.put(R.id.next_start_time_picker_group, 11);
        sViewsWithIds.put(R.id.next_start_time_picker_selection, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSystemtoolPowerActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 must stay one more than the highest slot in sViewsWithIds; a smaller array
        // would leave no room for slot 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSystemtoolPowerActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order; for example,
        // configPowerSchedule comes first but reads slot 8. Passing zero observed fields matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on root, so a later
        // lookup of the binding for that view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because the layout has no variables; any non-zero value means
                // a rebind is pending.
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
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only clears the pending
            // flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
