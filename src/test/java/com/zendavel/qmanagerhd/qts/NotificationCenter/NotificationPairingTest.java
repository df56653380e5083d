/*
 * Checks how this phone gets paired for push notifications with a StandInDevice, and how that
 * pairing shows in the notification center. One test logs in through FirstRun, accepts the main
 * screen's pairing prompt, and then makes sure that a trip into the pairing page and Back leaves
 * the receiver row untouched. The other test starts from a saved server with no pairing and flips
 * the overview's push switch on and then off. Both tests read the device's receiver rows. Index 0
 * holds the pair id, index 3 the push token and index 4 the enabled flag, "1" or "0".
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.appcompat.widget.SwitchCompat;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.MyFcmListenerService;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.device.StandInDevice;

/**
 * Against the stand-in: after login the main screen offers to pair this phone (no pairing error) and the
 * overview shows that pairing, which Back from the pairing page leaves as it is; the notification center's push switch
 * pairs this phone with the device (its push token becomes an enabled receiver, the pair id is kept with the saved
 * device), and switched again turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPairingTest {
    private StandInDevice device;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
        // The token given here is the one receiver() looks for at index 3.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("fcm-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void openOverview() {
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NOTIFICATION_CENTER, NotificationOverview.class);
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    /**
     * Returns the receiver row carrying this phone's token, or null; callers index straight into
     * it, so a missing row fails with a NullPointerException.
     */
    private String[] receiver() {
        return device.getState().appTopics.receivers.stream().filter(r -> "fcm-token-1".equals(r[3])).findFirst().orElse(null);
    }

    /**
     * Returns the latest Robolectric dialog only when it is an android.app.AlertDialog that is
     * still showing, and null otherwise, so a dismissed dialog from an earlier step is never taken
     * for the prompt.
     */
    private AlertDialog shownDialog() {
        return ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowAlertDialog.getLatestDialog() : null;
    }

    @Test
    public void afterLoginThePromptPairsThisPhone_andBackFromThePairingPageLeavesIt() {
        PackageInfo services = new PackageInfo();   // the phone has Play services: the main screen offers push pairing
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        // Logs in through FirstRun and shows the resulting dashboard; unlike the second test, no
        // server is saved beforehand.
        dashboard = QtsMainScreen.show(FirstRun.login(device));

        // The prompt is recognised by its text among every text in the dialog's decor view, and it
        // is waited for because it appears after login finishes.
        assertTrue(QtsMainScreen.waitFor(() -> shownDialog() != null && QtsMainScreen.texts(shownDialog().getWindow().getDecorView())
                .contains(dashboard.getString(R.string.receive_notifications_from_the_nas))));
        // The same dialog must not also show the failed-to-pair text.
        assertFalse(QtsMainScreen.texts(shownDialog().getWindow().getDecorView()).contains(dashboard.getString(R.string.failed_to_pair)));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the prompt pairs the phone, so exactly one receiver row appears, and its index
        // 4 must be "1".
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.receivers.size() == 1));
        // The row is cloned so the later comparison sees its values as they were at this moment,
        // even if the device rewrites the array in place.
        String[] paired = device.getState().appTopics.receivers.get(0).clone();
        assertEquals("1", paired[4]);

        openOverview();
        SwitchCompat push = dashboard.findViewById(R.id.toggleButton_Btn);
        assertTrue(QtsMainScreen.shows(dashboard, "1 " + dashboard.getString(R.string.ncsc_31)));
        // The switch turns checked once the overview has loaded the existing pairing.
        assertTrue(QtsMainScreen.waitFor(push::isChecked));
        dashboard.findViewById(R.id.item_nc_overview_device_pairing).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof NotificationPairingListFrag));
        dashboard.onBackPressed();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof NotificationOverview));
        assertTrue(QtsMainScreen.shows(dashboard, "1 " + dashboard.getString(R.string.ncsc_31)));
        // Arrays.equals compares the saved copy with the live row field by field; asserting false
        // on waitFor requires that neither the row count nor any field changes after Back.
        assertFalse("Back changes no pairing", QtsMainScreen.waitFor(() -> device.getState().appTopics.receivers.size() != 1
                || !Arrays.equals(paired, device.getState().appTopics.receivers.get(0))));
        // The switch is looked up again so the check reads the view the overview holds now, which
        // after Back need not be the one held in push.
        assertTrue(((SwitchCompat) dashboard.findViewById(R.id.toggleButton_Btn)).isChecked());
    }

    @Test
    public void theSwitchPairsThisPhone_andSwitchedAgainTurnsThePairingOff() {
        // The server is saved directly and the dashboard started without login, so no prompt
        // appears and the count starts at 0.
        new QBW_ServerController(RuntimeEnvironment.getApplication()).newServer(QtsMainScreen.server(device));
        dashboard = QtsMainScreen.start(device);
        openOverview();
        SwitchCompat push = dashboard.findViewById(R.id.toggleButton_Btn);
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.shows(dashboard, "0 " + dashboard.getString(R.string.ncsc_31))));
        push.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.shows(dashboard, "1 " + dashboard.getString(R.string.ncsc_31))));
        assertTrue(push.isChecked());
        assertEquals("1", receiver()[4]);
        // Index 0 of the receiver must equal the pair id stored on the saved server looked up as
        // "nas-1".
        assertEquals(receiver()[0], new QBW_ServerController(dashboard).getServer("nas-1").getPairID());

        push.performClick();
        // A second click keeps the row but sets its index 4 to "0" and unchecks the switch; both
        // are awaited in one condition.
        assertTrue(QtsMainScreen.waitFor(() -> "0".equals(receiver()[4]) && !push.isChecked()));
    }
}
