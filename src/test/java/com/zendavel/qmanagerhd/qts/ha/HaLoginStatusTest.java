package com.zendavel.qmanagerhd.qts.ha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.device.StandInDevice;

/**
 * The HA role a login records (what the screens' HA branches rest on): an address probed as the
 * active node stays HA only while the device's HA station reports a cluster; a passive node and
 * a split-brain cluster refuse the login (769).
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
        device.stop();
    }

    /** Logs in through the address the probe found in that role; the result's error code. */
    private int login(String probedRole) {
        Context app = RuntimeEnvironment.getApplication();
        QCL_IPInfoItem item = new QCL_IPInfoItem("127.0.0.1", String.valueOf(device.getPort()), -1, 1, 1, true, false);
        item.setHAasRole(probedRole);
        ArrayList<QCL_IPInfoItem> items = new ArrayList<>();
        items.add(item);
        QBW_CommandResultController result = new QBW_CommandResultController();
        new ManagerAPI(app).login(new QBW_AuthInfo.Builder(app).setServer(QtsMainScreen.server(device)).setIPInfoList(items).build(), result);
        return result.getErrorCode();
    }

    @Test
    public void activeNodeIsHaOnlyWhileTheDeviceReportsACluster_passiveAndSplitBrainRefused() {
        device.getState().enableHa();
        assertNotEquals(769, login("active"));
        assertTrue(HaStatusManager.getInstance().isHaEnabled("nas-1"));

        assertEquals(769, login("passive"));
        device.getState().haStatus = "split_brain";
        assertEquals(769, login("active"));

        // a single node (no cluster on its HA station) loses the role the probe gave it
        device.getState().haEnabled = false;
        device.getState().haStatus = "normal";
        assertNotEquals(769, login("active"));
        assertFalse(HaStatusManager.getInstance().isHaEnabled("nas-1"));
    }
}
