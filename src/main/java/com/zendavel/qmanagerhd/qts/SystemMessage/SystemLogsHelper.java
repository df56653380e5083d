/*
 * Turns the connection log's service and action enums into display text. Both methods are static
 * and stateless and use the Context only to look up strings. Null is tested before the switch
 * because switching on a null enum throws a NullPointerException. For services, three protocols
 * get fixed names, UNKNOWN and null get the localized unknown string, and every other constant is
 * shown by its enum name. For actions, every constant the switch lists maps to its own localized
 * string, and anything else falls back to the unknown string.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.content.Context;

import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qmanager.R;

/**
 * Texts of the connection log's entries: the service an entry came through (its protocol name)
 * and what was done (a string of the app). A null or unknown value gives the unknown text.
 */
public class SystemLogsHelper {

    /**
     * Only SAMBA, TELNET and ISCSI get spelled-out names; these fixed names are not localized.
     */
    public static String convertServTranslation(Context context, IQtsHttpSystem.QULOG_SERV_TYPE type) {
        if (type == null) {
            return context.getString(R.string.notif_log_action_unknown);
        }
        switch (type) {
            case SAMBA:
                return "Samba";
            case TELNET:
                return "Telnet";
            case ISCSI:
                return "iSCSI";
            case UNKNOWN:
                return context.getString(R.string.notif_log_action_unknown);
            // A service constant the switch does not list is shown as its enum name exactly as
            // written, untranslated, so a new constant still shows something readable.
            default:
                return type.name();
        }
    }

    /**
     * Each listed action maps to its own localized string, so adding a constant to the enum needs
     * a matching case here.
     */
    public static String convertActionTranslation(Context context, IQtsHttpSystem.QULOG_ACTION_TYPE type) {
        if (type == null) {
            return context.getString(R.string.notif_log_action_unknown);
        }
        switch (type) {
            case DEL:
                return context.getString(R.string.notif_log_action_del);
            case READ:
                return context.getString(R.string.notif_log_action_read);
            case WRITE:
                return context.getString(R.string.notif_log_action_write);
            case OPEN:
                return context.getString(R.string.notif_log_action_open);
            case MKDIR:
                return context.getString(R.string.notif_log_action_mkdir);
            case NFS_MOUNT_SUCC:
                return context.getString(R.string.notif_log_action_nfs_mount_succ);
            case NFS_MOUNT_FAIL:
                return context.getString(R.string.notif_log_action_nfs_mount_fail);
            case RENAME:
                return context.getString(R.string.notif_log_action_rename);
            case LOGIN_FAIL:
                return context.getString(R.string.notif_log_action_login_fail);
            case LOGIN_SUCC:
                return context.getString(R.string.notif_log_action_login_succ);
            case LOGOUT:
                return context.getString(R.string.notif_log_action_logout);
            case NFS_UMOUNT:
                return context.getString(R.string.notif_log_action_nfs_umount);
            case COPY:
                return context.getString(R.string.notif_log_action_copy);
            case MOVE:
                return context.getString(R.string.notif_log_action_move);
            case ADD:
                return context.getString(R.string.notif_log_action_add);
            case AUTH_FAIL:
                return context.getString(R.string.notif_log_action_auth_fail);
            case AUTH_SUCC:
                return context.getString(R.string.notif_log_action_auth_succ);
            // Action constants the switch does not list show the unknown text, not their enum name
            // as the service method does.
            default:
                return context.getString(R.string.notif_log_action_unknown);
        }
    }
}
