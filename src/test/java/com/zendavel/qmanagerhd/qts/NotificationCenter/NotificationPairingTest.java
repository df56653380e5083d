package com.zendavel.qmanagerhd.qts.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.appcompat.widget.SwitchCompat;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.MyFcmListenerService;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInDevice;

/**
 * Job 24 against the stand-in: the notification center's push switch pairs this phone with the device (its push
 * token becomes an enabled receiver, the pair id is kept with the saved device), and switched again turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPairingTest {
    private StandInDevice device;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("fcm-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new QBW_ServerController(RuntimeEnvironment.getApplication()).newServer(QtsMainScreen.server(device));
        dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NOTIFICATION_CENTER, NotificationOverview.class);
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    private String[] receiver() {
        return device.getState().appTopics.receivers.stream().filter(r -> "fcm-token-1".equals(r[3])).findFirst().orElse(null);
    }

    @Test
    public void theSwitchPairsThisPhone_andSwitchedAgainTurnsThePairingOff() {
        SwitchCompat push = dashboard.findViewById(R.id.toggleButton_Btn);
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.shows(dashboard, "0 " + dashboard.getString(R.string.ncsc_31))));
        push.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.shows(dashboard, "1 " + dashboard.getString(R.string.ncsc_31))));
        assertTrue(push.isChecked());
        assertEquals("1", receiver()[4]);
        assertEquals(receiver()[0], new QBW_ServerController(dashboard).getServer("nas-1").getPairID());

        push.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> "0".equals(receiver()[4]) && !push.isChecked()));
    }
}
