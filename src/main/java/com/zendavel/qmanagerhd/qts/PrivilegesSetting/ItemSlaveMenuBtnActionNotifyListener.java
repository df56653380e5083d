/*
 * Declares the callback a row's secondary menu uses to report which command was picked.
 * actionExecuted receives one of the COMMAND_ codes, the row position and a map of extra values.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import java.util.HashMap;

/**
 * Slave Menu 被點擊時的Listener
 */
public interface ItemSlaveMenuBtnActionNotifyListener {
    /**
     * Distinct codes 0 through 12, passed as the type argument of actionExecuted.
     */
    public static final int COMMAND_CHANGE_PASSWORD         = 0;
    public static final int COMMAND_EDIT_ACCOUNT_PROFILE    = 1;
    public static final int COMMAND_USER_GROUP_DETAILS      = 2;
    public static final int COMMAND_PRIVATE_NETWORK_SHARE   = 3;
    public static final int COMMAND_APPLICATION_PRIVILEGE   = 4;
    public static final int COMMAND_DELETE                  = 5;
    public static final int COMMAND_DETAILS                 = 6;
    public static final int COMMAND_PROPERTY                = 7;
    public static final int COMMAND_ACCESS_PERMISSONS       = 8;
    public static final int COMMAND_SHARED_FOLDER_REFRESH   = 9;
    public static final int COMMAND_LOCK_UNLOCK             = 10;
    public static final int COMMAND_LOCK                    = 11;
    public static final int COMMAND_UNLOCK                  = 12;

    /**
     * type is one of the COMMAND_ codes above. position identifies the row, and userdata carries
     * extra values for the command, keyed by name.
     */
    public void actionExecuted(int type, int position, HashMap<String, Object> userdata);
}
