/*
 * Checks the disk page against the volume state of a StandInDevice. It covers usage percentages,
 * the usage bar's normal or warning fill after each refresh, sizes large enough to show in
 * terabytes, and unlocking then relocking an encrypted volume through its lock icon. Each test
 * edits the first volume and opens the monitor through MonitorScreen on a device started fresh in
 * setUp.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** The resource monitor's disk page lists the stand-in's volumes with their usage, and unlocks and locks an encrypted one. */
@RunWith(RobolectricTestRunner.class)
public class VolumesScreenTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }


    @Test
    public void volumesWithUsageFollowTheDevice() {
        MonitorScreen screen = new MonitorScreen(device);
        View disk = screen.page(ResourceMonitor.PAGE_HDD);
        assertTrue(MonitorScreen.shows(disk, "DataVol1", "25.0"));
        StorageTopicsState.Volume v = device.getState().storage.volumes.get(0);
        // The percentages fit a total of 4 × 10^12 bytes: 1 × 10^12 free leaves 75.0 used, 0.4 ×
        // 10^12 leaves 90.0, and the first 25.0 means 3 × 10^12 free.
        v.freeBytes = 1_000_000_000_000L;
        shadowOf(screen.dashboard).clickMenuItem(R.id.refresh);
        assertTrue(MonitorScreen.shows(disk, "DataVol1", "75.0"));
        assertTrue(barDrawn(disk, R.drawable.bg_storage_bar_fill));
        v.freeBytes = 400_000_000_000L;                  // 90 % used: above the volume's 80 % threshold
        shadowOf(screen.dashboard).clickMenuItem(R.id.refresh);
        assertTrue(MonitorScreen.shows(disk, "90.0"));
        assertTrue(barDrawn(disk, R.drawable.bg_storage_bar_fill_warning));
    }

    @Test
    public void aVolumeOfPetabytesShowsItsSizeInTerabytes() {
        StorageTopicsState.Volume v = device.getState().storage.volumes.get(0);
        // 2^51 bytes in all and 2^50 free: divided by 2^40 these are 2048 and 1024 TB, with the
        // other 1024 TB used.
        v.totalBytes = 2L << 50;
        v.freeBytes = 1L << 50;
        MonitorScreen screen = new MonitorScreen(device);
        assertTrue(MonitorScreen.shows(screen.page(ResourceMonitor.PAGE_HDD), "1024.00 TB / 2048.00 TB"));
    }

    /** Whether the volume's usage bar is drawn with this fill (normal, or warning above the threshold). */
    private static boolean barDrawn(View page, int fill) {
        // Searches every view on the page for the usage bar and compares the resource its progress
        // drawable was made from, so the wait passes once the fill in use is the one asked for.
        return QtsMainScreen.waitFor(() -> QtsMainScreen.all(page).stream().anyMatch(b -> b.getId() == R.id.stateprogressbar_diskusage
                && ((android.widget.ProgressBar) b).getProgressDrawable() != null
                && shadowOf(((android.widget.ProgressBar) b).getProgressDrawable()).getCreatedFromResId() == fill));
    }

    @Test
    public void encryptedVolumeUnlockedWithItsPasswordAndLocked() {
        StorageTopicsState.Volume v = device.getState().storage.volumes.get(0);
        v.encrypted = true;
        v.unlocked = false;
        v.password = "vault-9";
        device.getState().hal = true;   // a HAL device's disk page reads each volume's encryption and lock state
        MonitorScreen screen = new MonitorScreen(device);
        View disk = screen.page(ResourceMonitor.PAGE_HDD);
        assertTrue(MonitorScreen.shows(disk, "DataVol1"));
        View lock = disk.findViewById(R.id.imageView_disk_lockable);
        assertTrue(QtsMainScreen.waitFor(() -> lock.getVisibility() == View.VISIBLE));
        lock.performClick();
        // The wait is not asserted; the cast and clicks below fail if no dialog came up.
        QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edittext_unlock_volume_password)).setText("vault-9");
        ask.findViewById(R.id.btn_input_volume_password_apply).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> v.unlocked));

        View relock = disk.findViewById(R.id.imageView_disk_lockable);
        // Each try clicks the icon again until the latest dialog is the framework AlertDialog
        // asking to lock, which the positive button then confirms.
        assertTrue(QtsMainScreen.waitFor(() -> { relock.performClick(); return ShadowDialog.getLatestDialog() instanceof AlertDialog; }));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !v.unlocked));
    }
}
