/*
 * Starts the dashboard against a StandInDevice with one added enclosure and opens the disk status
 * screen. The test checks the default view of the NAS's own bays, then picks the added enclosure
 * through the device selector sheet. Health is read from each row's icon: OK for the built-in
 * disk, error for the added disk at 66 C.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** The disk status screen on the QTS main screen shows the stand-in's bays, enclosures and disk health. */
@RunWith(RobolectricTestRunner.class)
public class DiskStatusScreenTest {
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
    public void baysAndEnclosuresWithHealth() {
        // The enclosure is added before the dashboard starts, so the screen's first load already
        // includes it.
        StorageTopicsState storage = device.getState().storage;
        StorageTopicsState.Enclosure unit = new StorageTopicsState.Enclosure("1", "TL-D400S", "TL-D400S");
        StorageTopicsState.Bay bay = new StorageTopicsState.Bay(1, 1);
        bay.model = "HDD-8T";
        // 8 TB in decimal bytes.
        bay.capacityBytes = 8_000_000_000_000L;
        bay.temp = 66;
        bay.serial = "SN0801";
        unit.bays.add(bay);
        storage.enclosures.add(unit);
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.controller.visible();
        DiskStatusFragment screen = new DiskStatusFragment();
        dashboard.addFragmentToMainContainer(screen, true);
        assertTrue(QtsMainScreen.waitFor(() -> screen.getView() != null));
        View root = screen.getView();
        // HDD 1 here is the NAS's own bay, before the added enclosure is chosen.
        assertTrue(shows(root, dashboard.getString(R.string.str_disk_status_nas_host), "HDD 1"));
        assertTrue(QtsMainScreen.waitFor(() -> icon(root, R.drawable.ic_sys_ok)));

        root.findViewById(R.id.ll_disk_status_device_selector).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !screen.getChildFragmentManager().getFragments().isEmpty()));
        DeviceSelectorBottomSheetDialog sheet = (DeviceSelectorBottomSheetDialog) screen.getChildFragmentManager().getFragments().get(0);
        View unitRow = QtsMainScreen.all(sheet.getView()).stream()
                .filter(v -> v instanceof TextView && ((TextView) v).getText().toString().contains("TL-D400S")).findFirst().get();
        ((View) unitRow.getParent()).performClick();
        assertTrue(shows(root, "TL-D400S", "HDD 1"));
        assertTrue(QtsMainScreen.waitFor(() -> icon(root, R.drawable.ic_sys_error)));   // 66 C is above the disks' error threshold
    }

    private static boolean shows(View root, String... texts) {
        return QtsMainScreen.waitFor(() -> {
            // Texts are joined with "|", so words from neighbouring views cannot combine into a
            // false match.
            String all = String.join("|", QtsMainScreen.texts(root));
            for (String t : texts) if (!all.contains(t)) return false;
            return true;
        });
    }

    /** Whether a disk row's health icon shows this drawable. */
    private static boolean icon(View root, int drawable) {
        // Matches by the resource the drawable was made from, as recorded by Robolectric's shadow.
        return QtsMainScreen.all(root).stream().anyMatch(v -> v.getId() == R.id.iv_disk_status_icon && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable);
    }
}
