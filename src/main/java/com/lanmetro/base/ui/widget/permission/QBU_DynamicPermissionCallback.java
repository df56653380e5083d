package com.lanmetro.base.ui.widget.permission;

import java.util.ArrayList;

/** Told the outcome of a QBU_DynamicPermission request. */
public interface QBU_DynamicPermissionCallback {
    void onPermissionsGranted();

    /** The permission types (QBU_DynamicPermission.TYPE_*) that were refused. */
    void onPermissionsDenied(ArrayList<Integer> deniedPermissions);
}
