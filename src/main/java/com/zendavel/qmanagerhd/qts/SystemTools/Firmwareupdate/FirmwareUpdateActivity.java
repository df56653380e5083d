/*
 * Hosts FirmwareUpdateFragment after login and gives it a ManagerAPI for the current server. A
 * missing dashboard session sends the user back to a fresh Login task instead of setting up the
 * API. Setup is tried twice, and failures are only logged.
 */
package com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ui.base.BasisActivity;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

public class FirmwareUpdateActivity extends BasisActivity {

    private ManagerAPI mManagerAPI;

    @Override
    public Fragment createInitialFragment() {
        return new FirmwareUpdateFragment();
    }

    @Override
    protected Boolean showHomeAtRoot() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finishAffinity closes the task's activities; the clear-task flags make Login the root of
        // a new task.
        if (null == Dashboard.mSession) {
            DebugLog.log("FirmwareUpdateActivity session is lost, back to login");
            finishAffinity();
            Intent intent = new Intent(this, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            try {
                QCL_Server server = Utils.getServer(this);
                mManagerAPI = new ManagerAPI(this);
                mManagerAPI.initial(this, server.getUniqueID());
            } catch (Exception e) {
                DebugLog.log(e);
                // Second, identical attempt. Its failure is logged, leaving mManagerAPI possibly
                // null.
                try {
                    QCL_Server server = Utils.getServer(this);
                    mManagerAPI = new ManagerAPI(this);
                    mManagerAPI.initial(this, server.getUniqueID());
                } catch (Exception e1) {
                    DebugLog.log(e1);
                }
            }
        }

    }

    /**
     * Callers must handle null when the session was lost or setup failed.
     */
    public ManagerAPI getManagerAPI() {
        return mManagerAPI;
    }

}
