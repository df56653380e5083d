package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * The backup type bar (NAS to NAS, Rsync, RTRR, external device): its checkable items work as one
 * choice, a tap checks the tapped item and unchecks the others.
 */
public class BackupStatusFunctionSubmenu extends LinearLayout implements View.OnClickListener {

	public BackupStatusFunctionSubmenu(Context context) {
		super(context);
	}

	public BackupStatusFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Checkable)
				getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View item) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Checkable)
				((Checkable) getChildAt(i)).setChecked(getChildAt(i) == item);
		}
	}
}
