/*
 * Switches services on the older firmware's application services page, reached through the QTS
 * main screen, and checks that each change reaches the StandInDevice and shows on the page. Each
 * test sets the device state before starting the dashboard and gives the dashboard a ManagerAPI on
 * its session's server. It then opens the page from the slide menu, clicks a row's toggle and
 * answers the dialog that follows. Results are read from the device state or from the row's
 * checked state through waitFor, which polls until the value holds.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.device.StandInDevice;

/** Older firmware: the application services page from the QTS main screen's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationAPPCenterTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // Set before each test starts the dashboard, so the first connection already reports this
        // version.
        device.getState().firmwareVersion = "4.2.6";        // before 4.3.0 the slide menu opens this page
    }

    @After
    public void tearDown() {
        device.stop();
        // The session singleton outlives a single test, so it is emptied for the next one.
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    private static ApplicationAPPCenterApplicationListItem iTunes(Dashboard d) {
        // Opened anew by each call, so the returned row reflects what the device reports at that
        // time.
        ApplicationAPPCenter page = QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_APP_CENTER, ApplicationAPPCenter.class);
        QtsMainScreen.controller.visible();
        return page.getView().findViewById(R.id.systemtools_iTunesServer);
    }

    @Test
    public void switchingTheMusicServerOnReachesTheDeviceAndReadsBackOn() {
        Dashboard d = QtsMainScreen.start(device);
        // Before 4.3.0 the main screen makes its device client on the push registration path, which needs the
        // phone's Play services (none here): the test gives it the client that path would make.
        d.mManagerAPI = new ManagerAPI(d, Dashboard.mSession.getServer());
        ApplicationAPPCenterApplicationListItem row = iTunes(d);
        // The row starts unchecked, so the click below turns the service on.
        assertFalse(row.isChecked());
        row.findViewById(R.id.toggleButton_Btn).performClick();
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.itunes));

        // Switching to Resource Monitor and waiting until the page is gone means the next open
        // builds a new page, whose checked state can only come from the device.
        d.performSlideMenuItemClick(d.getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR));   // away and back: read anew
        QtsMainScreen.waitFor(() -> !(d.getVisibleFragmentFromMainContainer() instanceof ApplicationAPPCenter));
        ApplicationAPPCenterApplicationListItem again = iTunes(d);
        // Polled, because the new row is checked only once the device's reply has arrived.
        assertTrue(QtsMainScreen.waitFor(again::isChecked));
    }

    @Test
    public void switchingSshOnReachesTheDevice() {
        // SSH is set off before the start, so the page reads it as off.
        device.getState().system.ssh = false;
        Dashboard d = QtsMainScreen.start(device);
        d.mManagerAPI = new ManagerAPI(d, Dashboard.mSession.getServer());
        ApplicationAPPCenter page = QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_APP_CENTER, ApplicationAPPCenter.class);
        QtsMainScreen.controller.visible();
        ApplicationAPPCenterApplicationListItem row = page.getView().findViewById(R.id.NetworkService_SSH);
        assertFalse(row.isChecked());
        row.findViewById(R.id.toggleButton_Btn).performClick();
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().system.ssh));
    }

    @Test
    public void cancellingTheAndroidStationSwitchLeavesBothRowsAsTheyWere() {
        Dashboard d = QtsMainScreen.start(device);
        d.mManagerAPI = new ManagerAPI(d, Dashboard.mSession.getServer());
        ApplicationAPPCenter page = QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_APP_CENTER, ApplicationAPPCenter.class);
        QtsMainScreen.controller.visible();
        ApplicationAPPCenterApplicationListItem station = page.getView().findViewById(R.id.application_android_station);
        ApplicationAPPCenterApplicationListItem ssh = page.getView().findViewById(R.id.NetworkService_SSH);
        // Waiting for SSH to show as on means the page has loaded the device's state before the
        // cancel, so the final checks compare against loaded values.
        assertTrue(QtsMainScreen.waitFor(ssh::isChecked));     // the device's SSH is on
        station.findViewById(R.id.toggleButton_Btn).performClick();
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work the cancel posted, so the rows have settled before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(station.isChecked());
        // SSH is left untouched by the cancel and stays on.
        assertTrue(ssh.isChecked());
    }
}
