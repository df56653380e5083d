/*
 * Opens the system log screen from the Dashboard against a StandInDevice whose event and
 * connection logs are seeded in setUp before the dashboard starts, so the first load already holds
 * them. shows lays out the window and searches every text on it, which lets waitFor poll the rows
 * as rendered. tearDown pauses and stops the controller before stopping the device.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.device.StandInDevice;

/** Against the stand-in: the system logs from the slide menu, filtered by level; the connection log's switch. */
@RunWith(RobolectricTestRunner.class)
public class SystemLogsTest {
    private StandInDevice device;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // The two event rows differ in their first field, and only the second one stays under the
        // error filter below.
        device.getState().system.eventLog.add(new String[] {"0", "2026/12/16", "09:00:00", "admin", "10.0.0.5", "System", "Volume check finished"});
        device.getState().system.eventLog.add(new String[] {"2", "2026/12/16", "09:30:00", "System", "127.0.0.1", "Storage", "Disk 2 failed"});
        // One connection row, whose protocol, action and path the connection tab must show.
        device.getState().system.connectionLog.add(new String[] {"0", "2026/12/16", "10:00:00", "alice", "10.0.0.7", "laptop", "SMB", "Read", "Public/report.pdf"});
        dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_LOG, SystemMessage.class);
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    private boolean shows(String text) {
        View w = dashboard.getWindow().getDecorView();
        // Measuring and laying out at 1080 by 1920 makes the lists build the rows whose texts are
        // searched.
        w.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 1080, 1920);
        // The match is on a substring, so a row's text only has to contain the words.
        return QtsMainScreen.texts(w).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void eventLogIsListed_theErrorFilterKeepsOnlyErrors() {
        assertTrue(QtsMainScreen.waitFor(() -> shows("Volume check finished") && shows("Disk 2 failed")));
        for (int id : new int[] {R.id.filter_all, R.id.filter_error, R.id.filter_warning, R.id.filter_info}) {   // each filter: a word, tappable
            TextView filter = dashboard.findViewById(id);
            // Each filter needs a word, and at least 48 by 48 pixels in the laid-out window, to be
            // tappable.
            assertTrue(filter.getText().length() > 0 && filter.getWidth() >= 48 && filter.getHeight() >= 48);
        }
        dashboard.findViewById(R.id.filter_error).performClick();
        // Only the error row remains after the error filter is tapped.
        assertTrue(QtsMainScreen.waitFor(() -> shows("Disk 2 failed") && !shows("Volume check finished")));
    }

    @Test
    public void connectionLogOff_theScreenOffersToTurnItOn_andListsConnections() {
        TabLayout tabs = dashboard.findViewById(R.id.system_message_sliding_tabs);
        // Clicks the tab's own view, as a tap would.
        tabs.getTabAt(SystemMessage.PAGE_CONNECTION_LOG).view.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> shows("SMB Read") && shows("Public/report.pdf")));
        // Connection logging starts off on the device, so the screen shows a dialog offering to
        // turn it on.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertFalse(device.getState().system.connectionLogging);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Its positive button turns logging on in the device's state.
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().system.connectionLogging));
    }
}
