/*
 * Makes a row of four TextToggleButtons behave as a single-choice group for picking the backup
 * type. index_item_checked remembers the selected button. notifyChanged, called by the buttons,
 * moves the selection, keeps exactly one button checked and tells the ItemSelectedListener when
 * the selection changes. setItemChecked selects a button by view id from code.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.melrator.widget.TextToggleButton;

public class BackupStatusTypeFilter extends LinearLayout implements
		TextToggleButton.ItemCheckedStateChangedListener {

	public interface ItemSelectedListener {
		void itemselected(TextToggleButton item);
	}

	public BackupStatusTypeFilter(Context context) {
		super(context);
	}

	public BackupStatusTypeFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int index_item_checked = 0;
	private ItemSelectedListener itemselectedlistener;
	private TextToggleButton[] item_array;
	/**
	 * Lets the listener hear one check of the already-selected button, the first one reported for
	 * this view.
	 */
	private boolean earlyLogin = true;

	private void init() {
		if (item_array == null) {
			DebugLog.log("this.getChildCount(): " + this.getChildCount());
			// The array is sized by child count but filled at indices 0 to 3, so the layout must
			// have exactly four children with these ids.
			item_array = new TextToggleButton[this.getChildCount()];
			item_array[0] = (TextToggleButton) findViewById(R.id.backupstatus_type_nastonas);
			item_array[1] = (TextToggleButton) findViewById(R.id.backupstatus_type_rsync);
			item_array[2] = (TextToggleButton) findViewById(R.id.backupstatus_type_rtrr);
			item_array[3] = (TextToggleButton) findViewById(R.id.backupstatus_type_externaldevice);
		}

		for (int index = 0; index < item_array.length; index++) {
			TextToggleButton button = item_array[index];
			button.setItemCheckedStateChangedListener(this);
		}

		// Restores the remembered selection, which is index 0 unless setItemChecked or
		// notifyChanged has moved it.
		if (item_array[index_item_checked] != null)
			item_array[index_item_checked].setChecked(true);
	}

	public void setItemChecked(int res_id , boolean update) {
		
		/**
		 * Checks the item with the given id and unchecks the others. If the
		 * item is already checked and update is set, the listener is notified
		 * again.
		 */
		boolean init_first = false;

		// On first use the selection is applied without notifying the listener directly.
		if (item_array == null) {
			init_first = true;
			init();
		}

		for (int index = 0; index < item_array.length; index++) {
			TextToggleButton button = item_array[index];
			if (button.getId() == res_id) {
				if (!init_first && update) {
					if (button.isChecked()) {
						if (itemselectedlistener != null)
							itemselectedlistener.itemselected(button);
					} else {
						button.setChecked(true);
					}
				}
				else
				{
					button.setChecked(true);
				}
				index_item_checked = index;
			}
			else {
				// An id that matches no button unchecks them all and leaves index_item_checked
				// unchanged.
				button.setChecked(false);
			}
		}
	}

	public void setItemSelectedListener(ItemSelectedListener listener) {
		itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(TextToggleButton item, boolean ischecked) {
		boolean changed = false;

		if (item_array == null || item_array[index_item_checked] == null)
			init();

		// changed is true when the reporting button is not the current selection.
		if (item != item_array[index_item_checked]) {
			changed = true;
		}

		if (ischecked == true) {
			for (int index = 0; index < item_array.length; index++) {
				if (item == item_array[index])
					index_item_checked = index;
			}
			item_array[index_item_checked].setChecked(true);
			if (itemselectedlistener != null && changed)
				itemselectedlistener.itemselected(item);
			else if (itemselectedlistener != null
					&& changed == false
					&& earlyLogin == true) {
				earlyLogin = false;
				itemselectedlistener.itemselected(item);
			}
		} else {
			// Unchecking the selected button is undone, so the group is never left empty. Example:
			// with index 1 selected, checking index 2 moves the selection, notifies the listener
			// and unchecks index 1 below.
			if (changed == false)
				item_array[index_item_checked].setChecked(true);
		}

		for (int index = 0; index < item_array.length; index++) {
			if (index != index_item_checked) {
				item_array[index].setChecked(false);
			}
		}
	}

}
