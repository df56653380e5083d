/*
 * Hosts the power-schedule screens after login. The first fragment is built by reflection from a
 * Class passed in the "fragment" extra, or is a PowerScheduleFragment when there is no intent at
 * all. If the dashboard session is gone, onCreate closes the task and restarts at Login. Otherwise
 * it builds a ManagerAPI bound to the current server, and hosted fragments reach it through
 * getManagerAPI.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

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
import com.zendavel.qmanagerhd.ui.base.BasisFragment;

public class PowerScheduleActivity extends BasisActivity {

    private ManagerAPI mManagerAPI;

    @Override
    public Fragment createInitialFragment() {
        Fragment fragment = new Fragment();
        Intent intent = getIntent();
        if (null != intent) {
            // The extra must hold a Class with a public no-arg constructor. If the intent exists
            // but has no such extra, the empty Fragment created above is returned.
            Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra("fragment");
            if (null != fragmentClass) {
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    // A failed instantiation is rethrown unchecked, so the activity fails to start
                    // rather than showing an empty screen.
                    throw new RuntimeException(e);
                }
            }
        } else {
            fragment = new PowerScheduleFragment();
        }

        // The power pages keep their view model in the QBU_ParentFragment above them.
        return fragment instanceof BasisFragment ? ((BasisFragment) fragment).createFragmentWithParentFragment() : fragment;
    }

    @Override
    protected Boolean showHomeAtRoot() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finishAffinity closes every activity in this task, and the clear-task flags make Login
        // the root of a fresh task.
        if (null == Dashboard.mSession) {
            DebugLog.log("PowerScheduleActivity session is lost, back to login");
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
                // The same setup is tried once more; if it fails again, the error is only logged
                // and mManagerAPI may stay null or not initialised.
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
     * Returns null when the session was lost or both setup attempts failed before construction.
     */
    public ManagerAPI getManagerAPI() {
        return mManagerAPI;
    }

}
