/*
 * Checks the firmware page's update check on a device from StandInDevice that has HA turned on.
 * Each test opens the page through FirmwareUpdatePageTest.open, waits until the check button is
 * enabled, clicks it, and then reads the next activity the page started. Every controller is
 * recorded in opened so that tearDown can take it down. tearDown also clears the HA role kept in
 * the HaStatusManager instance, so the next test starts without it.
 */
package com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * The firmware page on an HA cluster (the active node's login): the check asks the cluster's update
 * status first; an update already running opens the system update page at once, else the chosen
 * update is sent to the whole cluster.
 */
@RunWith(RobolectricTestRunner.class)
public class HaFirmwareUpdateTest {
    private StandInDevice device;
    /**
     * Holds each controller FirmwareUpdatePageTest.open creates. tearDown pauses, stops and
     * destroys each one before the device stops.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // HA is enabled before any page opens, so the first status query already sees a cluster.
        device.getState().enableHa();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // HaStatusManager is reached through getInstance, so a role set here can outlive this
        // test. Clearing the role for "nas-1" keeps it from reaching later tests in the same run.
        HaStatusManager.getInstance().setHaAsRole("nas-1", "");
        device.stop();
    }

    /** Opens the firmware page from system tools as the active node of the cluster and taps its check. */
    private FirmwareUpdateActivity check() {
        ActivityController<FirmwareUpdateActivity> page = FirmwareUpdatePageTest.open(device, opened);
        // The click happens only after the button reports enabled, so it runs against a page that
        // has finished loading.
        QtsMainScreen.waitFor(() -> page.get().findViewById(R.id.check_for_update).isEnabled());
        page.get().findViewById(R.id.check_for_update).performClick();
        return page.get();
    }

    private static Intent started(FirmwareUpdateActivity page) {
        // peekNextStartedActivity leaves the intent in place while polling. getNextStartedActivity
        // then takes it, so the wait does not use up the intent it waits for.
        QtsMainScreen.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theChosenUpdateGoesToTheWholeCluster() {
        // Records the dialog that was latest before the check. The wait below then accepts only a
        // dialog that opened after the click.
        Dialog before = ShadowDialog.getLatestDialog();
        FirmwareUpdateActivity page = check();
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SystemUpdateActivity.class.getName(), started(page).getComponent().getClassName());
        // The cluster-wide flag is set while the node's own firmwareUpdating stays empty, which
        // shows the update went to the cluster and not to one node.
        assertTrue(device.getState().haFirmwareUpdating);
        assertEquals("", device.getState().system.firmwareUpdating);
    }

    @Test
    public void anUpdateRunningOnTheClusterOpensTheUpdatePageAtOnce() {
        // The flag is set before the check, so the status query finds an update already running.
        // The test expects the update page to open with no confirm dialog.
        device.getState().haFirmwareUpdating = true;
        FirmwareUpdateActivity page = check();
        assertEquals(SystemUpdateActivity.class.getName(), started(page).getComponent().getClassName());
    }
}
