package com.lanmetro.base.ui.widget.permission;

/** Told when QBU_Toolbar.firstCheckAllPermission has its answer. */
public interface QBU_DynamicRequestAllPermissionResult {
    void onRequestFinished(boolean isPermissionGranted);
}
