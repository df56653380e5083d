/*
 * Walks the firmware update flow against a StandInDevice. open() saves the device as a server,
 * logs in, opens system tools and follows its button into FirmwareUpdateActivity; each test then
 * taps the update check and reads the offer dialog. Every activity controller made goes into
 * opened, which tearDown destroys in order before stopping the device. The first test accepts the
 * offer and follows the started SystemUpdateActivity until it asks to restart, which it declines.
 * The second checks which version is offered when betas are agreed to.
 */
package com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;


import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * Against the stand-in: the firmware page opened from system tools shows the installed
 * version, its check offers the newer one the device found, and updating to it opens the system
 * update page, which follows the device until the update waits for its restart.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdatePageTest {
    private StandInDevice device;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        device.stop();
    }

    private static AlertDialog shownAfter(Dialog before) {
        // The wait is not asserted; it looks for a showing AlertDialog other than the one passed
        // in, so a dialog left from an earlier step is not taken.
        QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the firmware page from system tools as its button does; the screens opened go to opened. */
    static ActivityController<FirmwareUpdateActivity> open(StandInDevice device, List<ActivityController<?>> opened) {
        // the device as the add-server screen saved it: the pages' device client finds it by its id
        new QBW_ServerController(RuntimeEnvironment.getApplication()).newServer(QtsMainScreen.server(device));
        Dashboard dashboard = QtsMainScreen.start(device);
        // Added at once so tearDown destroys the dashboard even if a later step fails.
        opened.add(QtsMainScreen.controller);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        // The field stays null until the fragment fills it, so the wait comes before the click.
        QtsMainScreen.waitFor(() -> tools.mButtonCheckFirmwareUpdate != null);
        tools.mButtonCheckFirmwareUpdate.performClick();
        // Taken without waiting, so the click must start the activity before performClick returns.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<FirmwareUpdateActivity> page = Robolectric.buildActivity(FirmwareUpdateActivity.class, next).setup();
        opened.add(page);
        return page;
    }

    @Test
    public void showsVersionsAndUpdatesToTheOfferedOne() {
        ActivityController<FirmwareUpdateActivity> page = open(device, opened);
        TextView current = page.get().findViewById(R.id.current_firmware_version);
        assertTrue(QtsMainScreen.waitFor(() -> current.getText().toString().contains("5.1.0")));

        Dialog before = ShadowDialog.getLatestDialog();
        page.get().findViewById(R.id.check_for_update).performClick();
        AlertDialog offer = shownAfter(before);
        RadioButton feature = offer.findViewById(R.id.rb_fw_update_feature);
        assertTrue(feature.isChecked());
        assertTrue(feature.getText().toString(), feature.getText().toString().contains("5.2.0"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Not asserted; the start is checked by the getNextStartedActivity call and its component
        // name below.
        QtsMainScreen.waitFor(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent update = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SystemUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The device records the version being installed, showing the positive button sent the
        // offered one.
        assertEquals("5.2.0", device.getState().system.firmwareUpdating);

        // the update page polls the device: once the update waits for its restart it asks to restart now
        ActivityController<SystemUpdateActivity> updating = Robolectric.buildActivity(SystemUpdateActivity.class, update).setup();
        opened.add(updating);
        // Passing the latest dialog as it stands makes the wait hold out for one that the update
        // page raises.
        AlertDialog restart = shownAfter(ShadowDialog.getLatestDialog());
        assertEquals(page.get().getString(R.string.update_finished),
                ((TextView) restart.findViewById(android.R.id.message)).getText().toString());
        // The negative button declines restarting now, and the page is expected to finish after
        // it.
        restart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> updating.get().isFinishing()));
    }

    @Test
    public void hidesAnOlderBetaBesideANewerOfficialVersion() {
        device.getState().system.agreeBeta = true;
        // Compared part by part, 5.1.10 is above 5.1.9 because 10 > 9, though as plain strings
        // "5.1.10" sorts first; the offer must show the official version and hide the beta row.
        device.getState().system.officialFirmware = new String[]{"5.1.10", "20250110"};
        device.getState().system.betaFirmware = new String[]{"5.1.9", "20250301"};
        ActivityController<FirmwareUpdateActivity> page = open(device, opened);
        TextView current = page.get().findViewById(R.id.current_firmware_version);
        assertTrue(QtsMainScreen.waitFor(() -> current.getText().toString().contains("5.1.0")));

        Dialog before = ShadowDialog.getLatestDialog();
        page.get().findViewById(R.id.check_for_update).performClick();
        AlertDialog offer = shownAfter(before);
        RadioButton feature = offer.findViewById(R.id.rb_fw_update_feature);
        assertTrue(feature.getText().toString(), feature.getText().toString().contains("5.1.10"));
        assertEquals(View.GONE, offer.findViewById(R.id.rb_fw_update_beta).getVisibility());
    }
}
