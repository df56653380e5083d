/*
 * Keeps exactly one of three checkable text views checked at a time and tells a listener when the
 * checked item changes. A click on any item reaches onClick and goes to setItemChecked by view ID.
 * The item array is built lazily on the first such call.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemToolsNewFunctionSubmenu extends LinearLayout implements View.OnClickListener {
	private int index_item_checked = 0;
	private CheckedTextView[] item_array;
	private ItemSelectedListener itemselectedlistener;
	@SuppressWarnings("unused")
	private boolean earlyLogin = true;
	
	public SystemToolsNewFunctionSubmenu(Context context) {
		super(context);
	}

	public SystemToolsNewFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Slots 0 to 2 are filled from three fixed IDs; the first item starts checked because
	 * index_item_checked defaults to 0.
	 */
	private void init() {
		if (item_array == null) {
			item_array = new CheckedTextView[getChildCount()];
			item_array[0] = (CheckedTextView) findViewById(R.id.systemtools_function_externalstoragedevice);
			item_array[1] = (CheckedTextView) findViewById(R.id.systemtools_function_blocklist);
			item_array[2] = (CheckedTextView) findViewById(R.id.systemtools_function_system);
		}
		for (int i = 0; i < item_array.length; i++) {
			item_array[i].setOnClickListener(this);
		}
		if (item_array[index_item_checked] != null) {
			item_array[index_item_checked].setChecked(true);
		}
	}

	public void setItemChecked(int itemId, boolean isChecked) {
		if (item_array == null) {
			init();
		}

		View v = findViewById(itemId);
		if (v == null) {
			return;
		}

		// the item is already checked
		if (index_item_checked >= 0 && v == item_array[index_item_checked]) {
			return;
		}
		// Unchecks every other item and records the new index; selecting item 2 while item 0 is
		// checked leaves only item 2 checked and passes it to the listener.
		for (int i = 0; i < item_array.length; i++) {
			if (v != item_array[i]) {
				item_array[i].setChecked(false);
			} else {
				index_item_checked = i;
				item_array[i].setChecked(true);
			}
		}
		if (itemselectedlistener != null) {
			itemselectedlistener.itemselected(item_array[index_item_checked]);
		}
	}

	public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
		this.itemselectedlistener = itemSelectedListener;
	}

	@Override
	public void onClick(View v) {
		setItemChecked(v.getId(), true);
	}

	public interface ItemSelectedListener {
		public void itemselected(CheckedTextView item);
	}
}
