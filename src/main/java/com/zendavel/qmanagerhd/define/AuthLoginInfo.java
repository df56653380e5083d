package com.zendavel.qmanagerhd.define;

import com.lanmetro.base.wrapper.loginmanager.datastruct.qm_authlogin_role_delegation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the logged-in account may do on the device, from its authLogin.cgi reply: whether it is an
 * administrator, the functions the device supports, and the management roles delegated to a
 * non-administrator. Passed to the device's main screen as an intent extra.
 */
public class AuthLoginInfo implements Serializable {

    public static final String ROLE_SYSTEM_MANAGEMENT = "system_management";
    public static final String ROLE_APPLICATION_MANAGEMENT = "application_management";
    public static final String ROLE_ACCESS_MANAGEMENT = "access_management";
    public static final String ROLE_SYSTEM_MONITORING = "system_monitoring";
    public static final String ROLE_USER_GROUP_MANAGEMENT = "user_group_management";
    public static final String ROLE_SHARED_FOLDER_MANAGEMENT = "shared_folder_management";
    public static final String ROLE_BACKUP_MANAGEMENT = "backup_management";

    public boolean isAdmin = false;
    public boolean isSupportDelegation = false;
    public boolean hasSystemManagerment = false;
    public boolean hasApplicationManagerment = false;
    public boolean hasAccessManagerment = false;
    public boolean hasSystemMonitoring = false;
    public boolean hasUserGroupManagerment = false;
    public boolean hasSharedFolderManagerment = false;
    public boolean hasBackupManagerment = false;
    public List<String> functionSupportList = new ArrayList<>();
    /** Whether a delegated account may create users, and set shared-folder permissions (the users and folders screens read them). */
    public boolean isSupportPrivilegeCreate = false;
    public boolean isSupportSharedFolderPermission = false;

    /** Takes the account's administrator flag and delegated roles from the reply's delegation part. */
    public void setDelegation(qm_authlogin_role_delegation delegation) {
        if (delegation == null)
            return;
        isSupportDelegation = true;
        isAdmin = "1".equals(delegation.isAdmin);
        if (delegation.role_delegation == null || delegation.role_delegation.role == null)
            return;
        for (qm_authlogin_role_delegation.Role role : delegation.role_delegation.role) {
            if (role == null || role.name == null)
                continue;
            switch (role.name) {
                case ROLE_SYSTEM_MANAGEMENT: hasSystemManagerment = true; break;
                case ROLE_APPLICATION_MANAGEMENT: hasApplicationManagerment = true; break;
                case ROLE_ACCESS_MANAGEMENT: hasAccessManagerment = true; break;
                case ROLE_SYSTEM_MONITORING: hasSystemMonitoring = true; break;
                case ROLE_USER_GROUP_MANAGEMENT: hasUserGroupManagerment = true; break;
                case ROLE_SHARED_FOLDER_MANAGEMENT: hasSharedFolderManagerment = true; break;
                case ROLE_BACKUP_MANAGEMENT: hasBackupManagerment = true; break;
                default: break;
            }
        }
    }

    @Override
    public String toString() {
        return "AuthLoginInfo{isAdmin=" + isAdmin + ", isSupportDelegation=" + isSupportDelegation
                + ", functions=" + functionSupportList + "}";
    }
}
