package com.zendavel.qmanagerhd;

import android.content.Context;
import android.content.Intent;

import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

/**
 * Whether the NAS is in the middle of a system (firmware) update. Callers reset the status, ask,
 * and go on with their firmware checks only when the status is {@link #STATUS_NO_UPDATE_RUNNING};
 * while an update the NAS applied still has to finish with its reboot, the system update screen
 * is opened instead.
 */
public class SystemFirmwareUpdateHelper {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_UPDATE_RUNNING = 0;
    public static final int STATUS_NO_UPDATE_RUNNING = 100;

    public static volatile int systemUpdateStatus = STATUS_UNKNOWN;

    public static void initialSystemUpdateStatus() {
        systemUpdateStatus = STATUS_UNKNOWN;
    }

    /** Asks the NAS (a NAS that does not answer counts as running no update); without a session the status stays unknown. */
    public static void isNeedQtsSystemUpdate(Context context, QCL_Session session, ManagerAPI managerAPI) {
        if (session == null || session.getServer() == null) {
            return;
        }
        try {
            if (managerAPI == null) {
                managerAPI = new ManagerAPI(context, session.getServer());
            }
            if (managerAPI.isFirmUpdateDoReboot(session)) {
                systemUpdateStatus = STATUS_UPDATE_RUNNING;
                Intent intent = new Intent(context, SystemUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                systemUpdateStatus = STATUS_NO_UPDATE_RUNNING;
            }
        } catch (Exception e) {
            DebugLog.log(e);
            if (systemUpdateStatus == STATUS_UNKNOWN) {
                systemUpdateStatus = STATUS_NO_UPDATE_RUNNING;
            }
        }
    }
}
