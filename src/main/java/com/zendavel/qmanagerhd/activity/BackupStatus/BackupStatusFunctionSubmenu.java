package com.zendavel.qmanagerhd.activity.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

/**
 * The backup type bar of the middle screens: the QTS type bar (one checked item at a time) that
 * also reports the chosen item to a listener, on a tap or when set from code.
 */
public class BackupStatusFunctionSubmenu extends com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusFunctionSubmenu {

	public interface ItemSelectedListener {
		void itemselected(CheckedTextView selected);
	}

	private ItemSelectedListener itemselectedlistener;

	public BackupStatusFunctionSubmenu(Context context) {
		super(context);
	}

	public BackupStatusFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemSelectedListener(ItemSelectedListener listener) {
		itemselectedlistener = listener;
	}

	/** Checks the item with this id (unchecking the others) and reports it, as a tap does. */
	public void setItemChecked(int itemId, boolean isChecked) {
		View item = findViewById(itemId);
		if (item != null && isChecked)
			onClick(item);
	}

	@Override
	public void onClick(View item) {
		super.onClick(item);
		if (itemselectedlistener != null && item instanceof CheckedTextView)
			itemselectedlistener.itemselected((CheckedTextView) item);
	}
}
