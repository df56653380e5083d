package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionInfo;

/** The user/group permission row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem. */
public class UsersAndGroupsPermissionAdapterItem extends com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem {

    public UsersAndGroupsPermissionAdapterItem(Context context) {
        super(context);
    }

    public UsersAndGroupsPermissionAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As the base row; permissionCanChange false (a delegated administrator's entry he may not
     * change) leaves the permission shown but hides its more button and ignores taps on the row.
     */
    public void setData(Context context, UsersAndGroupsPermissionInfo data, int pos, String folderName, boolean permissionCanChange) {
        setData(context, data, pos, folderName);
        findViewById(R.id.imageView_more_users_and_groups).setVisibility(permissionCanChange ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.relativelayout_users_and_groups_permission_item).setEnabled(permissionCanChange);
    }
}
