package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;

/** The remove-user/group row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.PrivilegesSetting.RemoveUsersAndGroupsItem. */
public class RemoveUsersAndGroupsItem extends com.zendavel.qmanagerhd.activity.PrivilegesSetting.RemoveUsersAndGroupsItem {

    public RemoveUsersAndGroupsItem(Context context) {
        super(context);
    }

    public RemoveUsersAndGroupsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
