package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;

/** The local user row under the QTS screens' package; the row itself is com.zendavel.qmanagerhd.qne.privilege.LocalUserListItem. */
public class LocalUserListItem extends com.zendavel.qmanagerhd.qne.privilege.LocalUserListItem {

	public LocalUserListItem(Context context) {
		super(context);
	}

	public LocalUserListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
