package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;

/** The user group row under the current screens' package; the view itself is com.zendavel.qmanager.activity.PrivilegesSetting.UserGroupItem. */
public class UserGroupItem extends com.zendavel.qmanager.activity.PrivilegesSetting.UserGroupItem {

    public UserGroupItem(Context context) {
        super(context);
    }

    public UserGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
