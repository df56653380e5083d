package com.zendavel.qmanager.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar under the name the older screens use; see com.zendavel.qmanagerhd.uicomponent.TitleBar. */
public class TitleBar extends com.zendavel.qmanagerhd.uicomponent.TitleBar {

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
