/*
 * On a StandInDevice with HA switched on, opens the disk status screen and checks that the active
 * node shows under its alias and the other node's alias appears in the node selector sheet.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The disk status screen on an HA cluster (the active node's login): one group a node, named by the cluster's node aliases. */
@RunWith(RobolectricTestRunner.class)
public class HaDiskStatusTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // Switched on before the dashboard starts, so its login sees a cluster.
        device.getState().enableHa();
    }

    @After
    public void tearDown() {
        // HaStatusManager is a singleton, so its role is reset here, or the next test would start
        // with this one's.
        HaStatusManager.getInstance().setHaAsRole("nas-1", "");
        device.stop();
    }

    @Test
    public void eachClusterNodeShowsUnderItsAlias() {
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.controller.visible();
        DiskStatusFragment screen = new DiskStatusFragment();
        dashboard.addFragmentToMainContainer(screen, true);
        assertTrue(QtsMainScreen.waitFor(() -> screen.getView() != null));
        View root = screen.getView();
        assertTrue(QtsMainScreen.waitFor(() -> String.join("|", QtsMainScreen.texts(root)).contains("Alpha (active)")));

        // The node selector opens a child bottom sheet, which is awaited and read next.
        root.findViewById(R.id.ll_disk_status_node_selector).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !screen.getChildFragmentManager().getFragments().isEmpty()));
        View sheet = screen.getChildFragmentManager().getFragments().get(0).getView();
        assertTrue(QtsMainScreen.waitFor(() -> String.join("|", QtsMainScreen.texts(sheet)).contains("Beta (passive)")));
    }
}
