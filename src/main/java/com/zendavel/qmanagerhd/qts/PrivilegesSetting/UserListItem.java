package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;

/** The user row under the current screens' package; the view itself is com.zendavel.qmanager.activity.PrivilegesSetting.UserListItem. */
public class UserListItem extends com.zendavel.qmanager.activity.PrivilegesSetting.UserListItem {

    public UserListItem(Context context) {
        super(context);
    }

    public UserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
