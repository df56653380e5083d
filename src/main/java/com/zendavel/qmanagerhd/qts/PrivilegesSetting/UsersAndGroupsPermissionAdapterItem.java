package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;

/** The user/group permission row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem. */
public class UsersAndGroupsPermissionAdapterItem extends com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem {

    public UsersAndGroupsPermissionAdapterItem(Context context) {
        super(context);
    }

    public UsersAndGroupsPermissionAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
