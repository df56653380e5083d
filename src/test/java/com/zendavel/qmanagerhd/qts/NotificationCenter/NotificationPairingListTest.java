/*
 * Checks the notification center's paired-devices page against a StandInDevice in one Robolectric
 * test. Before the dashboard starts, the test gives the app a push token and the notification
 * permission and saves the device as a server. It then opens the notification overview.
 * openPairingPage clicks the overview's pairing row and waits for NotificationPairingListFrag. The
 * test calls it twice, so the page is built once before pairing and once after two receiver rows
 * exist on the device.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.MyFcmListenerService;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInDevice;

/**
 * Against the stand-in: the overview's device-pairing row opens the paired-devices page; with no pairing it
 * shows the empty view; after this phone is paired and a second phone pairs on the device it lists both and their count.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPairingListTest {
    private StandInDevice device;

    @After
    public void tearDown() {
        // QtsMainScreen.controller is a static field that other test classes also use, so it is
        // paused and stopped after each run before the device goes down.
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    private boolean openPairingPage(Dashboard dashboard) {
        dashboard.findViewById(R.id.item_nc_overview_device_pairing).performClick();
        // The result is true once the visible fragment in the main container is the pairing list;
        // callers assert it.
        return QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof NotificationPairingListFrag);
    }

    @Test
    public void pairingRowListsThePairedPhonesAndTheirCount_orTheEmptyView() throws Exception {
        device = StandInDevice.start(0);
        // This phone's push token reaches the app through the FCM listener service before any
        // screen opens; the second receiver added below has a different token, so the two rows
        // stay distinct.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("fcm-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The device is saved as a server before the dashboard starts; NotificationPairingTest
        // reads the pair id back from such a saved server.
        new QBW_ServerController(RuntimeEnvironment.getApplication()).newServer(QtsMainScreen.server(device));
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NOTIFICATION_CENTER, NotificationOverview.class);
        QtsMainScreen.controller.visible();
        // The count label is looked for as number, space and this string, e.g. "0 " + devices
        // before pairing.
        String devices = dashboard.getString(R.string.ncsc_31);

        assertTrue(openPairingPage(dashboard));
        // With no receivers on the device the page shows its empty view, and the count reads 0.
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.findViewById(R.id.ll_empty_pairing_list).getVisibility() == View.VISIBLE));
        assertTrue(QtsMainScreen.shows(dashboard, "0 " + devices));

        dashboard.onBackPressed();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof NotificationOverview));
        assertTrue(QtsMainScreen.shows(dashboard, "0 " + devices));
        // Clicking the overview's push switch pairs this phone, which moves the count from 0 to 1.
        dashboard.findViewById(R.id.toggleButton_Btn).performClick();
        assertTrue(QtsMainScreen.shows(dashboard, "1 " + devices));
        // A second receiver is written straight into the device state, as another phone pairing
        // there would; index 1 holds the name the page shows and index 3 a token other than this
        // phone's.
        device.getState().appTopics.receivers.add(new String[]{"77", "Tablet", "8", "fcm-token-2", "0"});

        // Reopening the page loads the list again, so it now counts both rows.
        assertTrue(openPairingPage(dashboard));
        assertTrue(QtsMainScreen.shows(dashboard, "2 " + devices));
        assertTrue(QtsMainScreen.shows(dashboard, "Tablet"));
        // This phone's row is found by the name the device stored at index 1, not by a fixed
        // string.
        assertTrue(QtsMainScreen.shows(dashboard, device.getState().appTopics.receivers.get(0)[1]));
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_empty_pairing_list).getVisibility());
    }
}
