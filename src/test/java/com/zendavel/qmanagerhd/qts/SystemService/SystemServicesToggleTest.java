package com.zendavel.qmanagerhd.qts.SystemService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.device.StandInDevice;

/** Job 19 against the stand-in: a service's switch asks first; OK turns the service on the device and the switch reads it back, Cancel leaves it. */
@RunWith(RobolectricTestRunner.class)
public class SystemServicesToggleTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop().destroy();
        device.stop();
    }

    private static AlertDialog tapAndConfirm(CompoundButton toggle) {
        Dialog before = ShadowDialog.getLatestDialog();
        toggle.performClick();
        QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void iTunesTurnedOnReadsBack_cancelLeavesIt() {
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class);
        View row = dashboard.findViewById(R.id.system_services_itune_server);
        CompoundButton toggle = row.findViewById(R.id.toggleButton_Btn);
        QtsMainScreen.waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertFalse(toggle.isChecked());

        tapAndConfirm(toggle).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.itunes));
        assertTrue(QtsMainScreen.waitFor(toggle::isChecked));

        tapAndConfirm(toggle).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(toggle::isChecked));
        assertTrue(device.getState().appTopics.itunes);
    }
}
