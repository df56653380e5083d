package com.zendavel.qmanagerhd.qts.ha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInDevice;

/**
 * The HA role a login records (what the screens' HA branches rest on): a device that answers
 * authLogin.cgi as the active node stays HA only while its HA station reports a cluster; a passive
 * node and a split-brain cluster refuse the login (769).
 */
@RunWith(RobolectricTestRunner.class)
public class HaLoginStatusTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        HaStatusManager.getInstance().setHaAsRole("nas-1", "");
        QBW_SessionManager.getSingletonObject().removeAllSession();
        device.stop();
    }

    /** Logs in as the app does (the address that answers is asked its HA role); the result's error code. */
    private int login() {
        QBW_CommandResultController result = new QBW_CommandResultController();
        QBW_SessionManager.getSingletonObject().login(QtsMainScreen.server(device), result, null, new ManagerAPI(RuntimeEnvironment.getApplication()));
        return result.getErrorCode();
    }

    @Test
    public void activeNodeIsHaOnlyWhileTheDeviceReportsACluster_passiveAndSplitBrainRefused() {
        device.getState().enableHa();
        assertNotEquals(769, login());
        assertTrue(HaStatusManager.getInstance().isHaEnabled("nas-1"));

        device.getState().haRole = "passive";
        assertEquals(769, login());
        device.getState().haRole = "active";
        device.getState().haStatus = "split_brain";
        assertEquals(769, login());

        // a node whose HA station no longer reports a cluster loses the role it answered in
        device.getState().haEnabled = false;
        device.getState().haStatus = "normal";
        assertNotEquals(769, login());
        assertFalse(HaStatusManager.getInstance().isHaEnabled("nas-1"));
    }
}
