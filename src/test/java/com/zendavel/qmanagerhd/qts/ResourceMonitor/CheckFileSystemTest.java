/*
 * Drives the resource monitor's file-system check from start to end against a StandInDevice,
 * started fresh in setUp and stopped in tearDown, whose state each test edits to shape what the
 * app reads. The first test seeds a health event and puts off the prompt it raises. It then checks
 * that only the disk page's menu offers the check, confirms it, and follows the
 * CheckFileSystemActivity the dashboard starts until it finishes. The other two build a check
 * activity straight after logging in: one checks that a destroyed screen stops asking, the other
 * reads progress through the activity.ResourceMonitor package's CheckFileSystemActivity.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** A device whose file system is not clean; the check is put off, then started from the disk page and followed to its end. */
@RunWith(RobolectricTestRunner.class)
public class CheckFileSystemTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** Waits for a shown dialog whose text holds the string, and taps one of its buttons. */
    private static void answer(int message, int button) {
        String text = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
        // The dialog is matched by its text, not only by being the latest, so an earlier prompt
        // still showing is not answered by mistake; the expected string is also the failure
        // message.
        assertTrue(text, QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && QtsMainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        // The prompt may be either the framework or the AppCompat AlertDialog, so the button is
        // taken from whichever it is; any other Dialog subclass fails the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
    }

    private static MenuItem menuItem(MonitorScreen screen, int id) {
        Menu menu = shadowOf(screen.dashboard).getOptionsMenu();
        // The options menu is null until the dashboard has built it, so callers test for null
        // before reading isVisible.
        return menu == null ? null : menu.findItem(id);
    }

    @Test
    public void fileSystemCheckStartedFromTheDiskPageRunsToItsEnd() {
        device.getState().system.healthEvents.add(new String[] {"20", "volume", "1", ""});
        StorageTopicsState storage = device.getState().storage;
        // This step of 60 is what the progress texts asserted below follow: 0.0%, then 60.0%,
        // before the activity finishes.
        storage.checkStep = 60;
        MonitorScreen screen = new MonitorScreen(device);
        answer(R.string.file_system_is_not_clean_message, DialogInterface.BUTTON_NEGATIVE);   // remind me later

        for (int page : new int[] {ResourceMonitor.PAGE_NETWORK, ResourceMonitor.PAGE_PROCESS, ResourceMonitor.PAGE_USER}) {
            screen.page(page);   // the check belongs to the disk page alone
            // Waiting for the refresh item first lets the menu be rebuilt for the new page, so the
            // check item's visibility is not read from the previous one.
            assertTrue(QtsMainScreen.waitFor(() -> menuItem(screen, R.id.refresh) != null && menuItem(screen, R.id.refresh).isVisible()));
            assertFalse(menuItem(screen, R.id.check_file_system).isVisible());
        }
        screen.page(ResourceMonitor.PAGE_HDD);
        assertTrue(QtsMainScreen.waitFor(() -> menuItem(screen, R.id.check_file_system) != null && menuItem(screen, R.id.check_file_system).isVisible()));
        shadowOf(screen.dashboard).clickMenuItem(R.id.check_file_system);
        answer(R.string.check_file_system_message, DialogInterface.BUTTON_POSITIVE);
        // A checkProgress of 0 shows the confirmation reached the device and started the check
        // there.
        assertTrue(QtsMainScreen.waitFor(() -> storage.volumes.get(0).checkProgress == 0));
        // peek waits without taking the intent; getNextStartedActivity then takes it so its
        // component can be checked and the same intent reused.
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(screen.dashboard).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen.dashboard).getNextStartedActivity();
        assertEquals(CheckFileSystemActivity.class.getName(), next.getComponent().getClassName());

        CheckFileSystemActivity check = Robolectric.buildActivity(CheckFileSystemActivity.class, next).setup().get();
        TextView progress = check.findViewById(R.id.check_file_system_textview);
        assertTrue(QtsMainScreen.waitFor(() -> progress.getText().toString().endsWith("0.0%")));
        assertTrue(QtsMainScreen.waitFor(() -> progress.getText().toString().endsWith("60.0%")));
        assertTrue(QtsMainScreen.waitFor(check::isFinishing));
        assertEquals("0", storage.volumes.get(0).status());
    }

    @Test
    public void theCheckScreenClosedByTheSystemStopsAsking() throws Exception {
        QtsMainScreen.start(device);
        StorageTopicsState.Volume v = device.getState().storage.volumes.get(0);
        v.checkProgress = 0;
        device.getState().storage.checkStep = 10;
        // Built with no intent, the activity relies on the session that QtsMainScreen.start logged
        // in.
        org.robolectric.android.controller.ActivityController<CheckFileSystemActivity> c = Robolectric.buildActivity(CheckFileSystemActivity.class).setup();
        TextView progress = c.get().findViewById(R.id.check_file_system_textview);
        assertTrue(QtsMainScreen.waitFor(() -> progress.getText().toString().endsWith("0.0%")));
        c.pause().stop().destroy();
        // Read after the destroy, this value can only change during the sleep if some poll
        // outlives the screen.
        int left = v.checkProgress;
        Thread.sleep(6000);   // past the screen's 5 s poll
        assertEquals(left, v.checkProgress);
    }

    @Test
    public void theOlderCheckScreenAsksTheLoggedInDevice() {
        QtsMainScreen.start(device);
        device.getState().storage.volumes.get(0).checkProgress = 0;
        org.robolectric.android.controller.ActivityController<com.zendavel.qmanagerhd.activity.ResourceMonitor.CheckFileSystemActivity> c =
                Robolectric.buildActivity(com.zendavel.qmanagerhd.activity.ResourceMonitor.CheckFileSystemActivity.class).setup();
        TextView progress = c.get().findViewById(R.id.check_file_system_textview);
        assertTrue(QtsMainScreen.waitFor(() -> progress.getText().toString().endsWith("0.0%")));
        // Destroyed at the end so its poll stops asking the device once the test is over.
        c.pause().stop().destroy();
    }
}
