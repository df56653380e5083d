package com.zendavel.qmanager.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar under the name the older screens use; the bar itself is
 * com.zendavel.qmanagerhd.uicomponent.TitleBar. Layouts declare this class, so every bar is of both
 * types and the screens of either generation can cast it to theirs.
 */
public class TitleBar extends com.zendavel.qmanagerhd.uicomponent.TitleBar {

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
