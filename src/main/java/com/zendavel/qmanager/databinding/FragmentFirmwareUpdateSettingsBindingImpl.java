/*
 * Binds no variables and observes no fields, so its only real work is finding views once. A static
 * table gives each view id a slot index, mapBindings fills a 16-slot array from the root tree, and
 * the constructor passes those slots to the base fields. After that, the dirty flag only records
 * whether executeBindings has run since the last invalidateAll.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public class FragmentFirmwareUpdateSettingsBindingImpl extends FragmentFirmwareUpdateSettingsBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Slot 0 holds the root ScrollView, which has no entry here. Ids take slots 1 to 15, which is
	 * why mapBindings is given 16 slots.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull
	private final ScrollView mboundView0;
	private long mDirtyFlags;

	static {
		sViewsWithIds.put(R.id.title_firmware_update, 1);
		sViewsWithIds.put(R.id.firm_update_options, 2);
		sViewsWithIds.put(R.id.options_label, 3);
		sViewsWithIds.put(R.id.options_value, 4);
		sViewsWithIds.put(R.id.options_value_message, 5);
		sViewsWithIds.put(R.id.update_time_label, 6);
		sViewsWithIds.put(R.id.firm_update_schedule, 7);
		sViewsWithIds.put(R.id.schedule_label, 8);
		sViewsWithIds.put(R.id.schedule_value, 9);
		sViewsWithIds.put(R.id.firm_update_schedule_day, 10);
		sViewsWithIds.put(R.id.day_label, 11);
		sViewsWithIds.put(R.id.day_value, 12);
		sViewsWithIds.put(R.id.firm_update_schedule_time, 13);
		sViewsWithIds.put(R.id.time_label, 14);
		sViewsWithIds.put(R.id.time_value, 15);
	}

	public FragmentFirmwareUpdateSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// mapBindings walks the root tree and places each view whose id appears in sViewsWithIds
		// into its slot. Views with other ids are left out.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
	}

	private FragmentFirmwareUpdateSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// The arguments follow the base constructor's order, not slot order. For example, dayLabel
		// comes first and takes bindings[11], the slot that the table gives to R.id.day_label.
		super(bindingComponent, root, 0, (TextView)bindings[11], (TextView)bindings[12], (LinearLayout)bindings[2], (LinearLayout)bindings[7], (LinearLayout)bindings[10], (LinearLayout)bindings[13], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[8], (TextView)bindings[9], (TextView)bindings[14], (TextView)bindings[15], (TextView)bindings[1], (TextView)bindings[6]);
		// -1 marks every bit dirty. invalidateAll at the end then narrows this to the single bit
		// this class uses.
		this.mDirtyFlags = -1L;
		this.mboundView0 = (android.widget.ScrollView)bindings[0];
		// Clears the root's tag after mapBindings has finished reading the tree.
		this.mboundView0.setTag(null);
		// Stores this binding on the root, so a later lookup from that view finds the same
		// binding.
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
			// Nothing is bound here, so clearing the flag is the whole pass. hasPendingBindings
			// then returns false until invalidateAll runs again.
			mDirtyFlags = 0;
		}
	}
}
