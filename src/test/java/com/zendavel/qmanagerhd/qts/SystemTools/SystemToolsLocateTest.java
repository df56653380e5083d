/*
 * Drives the locate flow from start to end: a session manager set up with ManagerAPI, a login to
 * StandInDevice through QtsMainScreen, the system tools screen, and then the locate page's control
 * button. Each tap is checked against the device's own system.locating flag, not just the UI.
 * Between the two taps, the button's label must switch to the stop text. setUp saves the singleton
 * session manager's configuration before init and tearDown puts it back, after destroying the main
 * screen and dropping sessions.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemToolsLocateNasFragment;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInDevice;

/** Against the stand-in: system tools' locate opens the locate page; its button starts locating the device, a second tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsLocateTest {
    private StandInDevice device;
    private QBW_SessionManagerConfiguration previous;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // as LoginFragment sets it up: locate asks the session manager to verify the session first
        previous = QBW_SessionManager.getSingletonObject().getConfiguration();
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication(), null)).setSupportRedirect(true).build());
    }

    @After
    public void tearDown() {
        // QtsMainScreen.controller holds the screen this test's start call built. It is destroyed
        // before its sessions are removed and the device stops.
        QtsMainScreen.controller.pause().stop().destroy();
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(previous);
        device.stop();
    }

    @Test
    public void locateStartsAndStops() {
        // Gives QBW_ServerController the same server that start logs in to (unique ID "nas-1", the
        // device's port) before the main screen starts.
        new QBW_ServerController(RuntimeEnvironment.getApplication()).newServer(QtsMainScreen.server(device));
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.btn_system_findmynas != null);
        tools.btn_system_findmynas.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof SystemToolsLocateNasFragment));
        Button control = dashboard.findViewById(R.id.btn_locate_control);
        // The control is fetched once and reused, so both taps below act on this same button.
        QtsMainScreen.waitFor(() -> control.isEnabled());

        control.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().system.locating));
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getString(R.string.locate_stop).equals(control.getText().toString())));
        control.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !device.getState().system.locating));
        assertFalse(device.getState().system.locating);
    }
}
