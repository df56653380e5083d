/*
 * Runs the Download Station screen under Robolectric against a StandInDevice seeded in setUp with
 * three tasks (downloading, paused, finished) and with the DownloadStation app disabled, so the
 * screen first asks to switch it on. The main test confirms that prompt. It then reads the status
 * counters through text and the list rows through rows, and drives pause, play and delete while
 * checking both the device state and the drawn rows. The other tests build row adapters and search
 * rows directly on the dashboard activity. They check that a row menu survives a redraw, that a
 * busy device reply leaves a search row tappable, and which row classes the older phone adapters
 * return. tearDown stops the screen controller before the device, then clears the sessions so none
 * carries over to the next test.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterScreenTest;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * The Download Station slide item on a device whose station is switched off offers to switch it on; then
 * its counts by status, the task list by status with progress, and a task paused, started and removed as the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStationScreenTest {
    private StandInDevice device;
    private Dashboard dashboard;
    private DownloadStationV420 station;

    /**
     * Appends to the device's task list, so the order of calls sets the index: the first task
     * added becomes dsTasks.get(0), which the main test polls. The hash is "h-" plus the first
     * letter of the name, so "alpha.iso" gets "h-a", the id that taskPlay and taskDelete are
     * given; two names starting with the same letter would share a hash.
     */
    private DeviceState.DsTask task(String name, int state, long done) {
        DeviceState.DsTask t = new DeviceState.DsTask();
        t.hash = "h-" + name.charAt(0);
        t.source = name;
        t.folder = "Public";
        t.state = state;
        t.done = done;
        device.getState().dsTasks.add(t);
        return t;
    }

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        task("alpha.iso", 3, 524_288L);          // downloading, half done
        task("beta.iso", 2, 262_144L);           // paused
        task("gamma.iso", 5, 1_048_576L);        // finished
        // Disabling the app before the screen opens is what makes the screen raise the switch-on
        // prompt that the main test answers first.
        device.getState().apps.get("DownloadStation").enabled = false;
        dashboard = QtsMainScreen.start(device);
        station = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_DOWNLOAD_STATION, DownloadStationV420.class);
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();   // the screen's pollers stop, as when the user leaves it
        device.stop();
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    /**
     * Returns an empty string instead of failing when the view is absent, so waitFor predicates
     * comparing against "3" keep polling until the counters exist.
     */
    private String text(int id) {
        TextView v = station.getView().findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /**
     * Asks the adapter for each position's view instead of reading the ListView's laid-out
     * children, so rows off screen count too; with no list or adapter the result is "[]".
     */
    private String rows() {
        ListView list = station.getView().findViewById(R.id.downloadstation_list);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.addAll(QtsMainScreen.texts(adapter.getView(i, null, list)));
        return out.toString();
    }

    /** The "more" control of the shown row that names this task. */
    private ImageView moreOf(String name) {
        android.view.View w = dashboard.getWindow().getDecorView();   // laid out on a phone screen
        // Measuring and laying out the decor view on every call gives the ListView real children
        // with sizes; unlike rows, this searches only children actually shown, so a task outside
        // the visible rows returns null.
        w.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 1080, 1920);
        ListView list = station.getView().findViewById(R.id.downloadstation_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (QtsMainScreen.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i).findViewById(R.id.imageButton_More);
        return null;
    }

    @Test
    public void switchedOnWhenOff_countsAndListByStatus_pauseStartRemoveShown() {
        // The first dialog is the switch-on prompt raised because the app was disabled in setUp,
        // and its positive button must turn the app on at the device.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().apps.get("DownloadStation").enabled));

        // The counters fill in asynchronously, so the total is polled first and the screen's texts
        // are printed if it never reaches 3; the three tasks give one per status.
        assertTrue(QtsMainScreen.texts(station.getView()).toString(), QtsMainScreen.waitFor(() -> "3".equals(text(R.id.textview_counts_task_all))));
        assertEquals("1", text(R.id.textview_counts_downloading));
        assertEquals("1", text(R.id.textview_counts_completed));
        assertEquals("1", text(R.id.textview_counts_pause));

        station.getView().findViewById(R.id.linearlayout_all).performClick();       // the list, downloading first
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains("alpha.iso") && rows().contains("beta.iso")));
        // gamma.iso is finished, so it is absent from this first list, which holds the downloading
        // and paused tasks.
        assertFalse(rows(), rows().contains("gamma.iso"));
        station.getView().findViewById(R.id.downloadstation_type_completed).performClick();
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains("gamma.iso") && !rows().contains("alpha.iso")));
        station.getView().findViewById(R.id.downloadstation_type_downloading).performClick();
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains("alpha.iso")));

        // Polls until the row is laid out with a non-zero height, because the list fills in after
        // the status click and the 48-pixel size check below needs a measured row.
        assertTrue(QtsMainScreen.waitFor(() -> moreOf("alpha.iso") != null && moreOf("alpha.iso").getHeight() > 0));
        ImageView more = moreOf("alpha.iso");       // the row's "more" shows a picture at a tappable size and opens the row's menu
        assertTrue(more.getDrawable() != null && more.getWidth() >= 48 && more.getHeight() >= 48);
        more.performClick();
        AppCenterScreenTest.choose(R.id.imageButton_Pause);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // pause it: yes
        // Index 0 is alpha.iso because it was added first, and 2 is the state setUp gives the
        // paused task.
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().dsTasks.get(0).state == 2));
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains(station.getString(R.string.ds_tasks_paused))));
        // Play and delete are called on the fragment directly with alpha's hash instead of through
        // the menu; play must bring the state back to 3, the downloading value.
        station.taskPlay("h-a");
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().dsTasks.get(0).state == 3));
        station.taskDelete("h-a", false);
        assertTrue(rows(), QtsMainScreen.waitFor(() -> !rows().contains("alpha.iso")));
        // Deleting removes only alpha, leaving two of the three tasks from setUp.
        assertEquals(2, device.getState().dsTasks.size());
    }

    @Test
    public void btRowMenuOpenedByATapStaysOpenWhenTheRowIsDrawnAgain() {
        HashMap<String, Object> task = new HashMap<>();
        task.put("Name", "alpha.iso");
        task.put("Status", "1");
        task.put("Is_Paused", "0");
        DownloadStationBTListAdapter adapter = new DownloadStationBTListAdapter(dashboard, new HashMap[] {task}, null, null);
        // The returned row is passed back as convertView on the next getView call, which is how
        // the test imitates a scrolled list reusing it.
        android.view.View row = adapter.getView(0, null, null);
        row.performClick();                                     // the row's menu opens
        row = adapter.getView(0, row, null);                    // the list scrolls and draws the row again
        // The menu opened by the tap must stay visible after the rebind with the same row, instead
        // of being reset to hidden.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.itemslavemenu).getVisibility());
        row.performClick();                                     // a second tap closes it
        assertEquals(android.view.View.GONE, adapter.getView(0, row, null).findViewById(R.id.itemslavemenu).getVisibility());
    }

    /** A search hit as the search hands it to its rows, its icon status empty (not added yet). */
    private static HashMap<String, Object> hit() {
        HashMap<String, Object> hit = new HashMap<>();
        // Every value is a String, the size and counts included, so the row is exercised on the
        // same text types the search hands over.
        for (String[] kv : new String[][] {{"name", "debian-12.5.0-amd64-netinst.iso"}, {"category", "Software"}, {"size", "659554304"},
                {"seeds", "301"}, {"peers", "12"}, {"enclosure_url", "magnet:?xt=urn:btih:debian125"}, {"torrent_icon_status", ""}})
            hit.put(kv[0], kv[1]);
        return hit;
    }

    /** A tap while the device is busy reports -1 and leaves the row tappable; a tap once it answers adds the task. */
    private void tappedWhileBusyThenAgain(View row, List<Integer> reported) {
        // The add request goes to this route and is answered with status 503, which is what makes
        // the row report -1.
        device.route("/cgi-bin/Qdownload/DS_BTSearch.cgi?subfunc=", r -> StandInDevice.Response.status(503, "busy"));
        row.findViewById(R.id.linearlayout_item).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> reported.contains(-1)));
        assertTrue(QtsMainScreen.waitFor(() -> row.findViewById(R.id.linearlayout_item).hasOnClickListeners()));   // back to standby
        device.route("/cgi-bin/Qdownload/DS_BTSearch.cgi?subfunc=", null);                                          // the device answers again
        row.findViewById(R.id.linearlayout_item).performClick();
        // Success shows as a fourth task on the device, on top of the three from setUp, together
        // with a 0 reported to the listener.
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().dsTasks.size() == 4 && reported.contains(0)));
    }

    @Test
    public void searchRowTappedWhileTheDeviceIsBusyCanBeTappedAgain() {
        List<Integer> reported = new ArrayList<>();
        // The listener given to the adapter reaches the row, so reported collects the result code
        // of each tap.
        DownloadStationBitTorrentSearchItem row = (DownloadStationBitTorrentSearchItem) new DownloadStationBitTorrentSearchAdapter(dashboard,
                new HashMap[] {hit()}, reported::add).getView(0, null, null);
        tappedWhileBusyThenAgain(row, reported);
    }

    @Test
    public void middleSearchRowTappedWhileTheDeviceIsBusyCanBeTappedAgain() {
        List<Integer> reported = new ArrayList<>();
        // The same busy-then-retry check on the row class in the activity package, built by hand:
        // it is inflated into itself and then given the data and listener.
        com.zendavel.qmanagerhd.activity.DownloadStation.DownloadStationBitTorrentSearchItem row =
                new com.zendavel.qmanagerhd.activity.DownloadStation.DownloadStationBitTorrentSearchItem(dashboard);
        android.view.LayoutInflater.from(dashboard).inflate(R.layout.widget_downloadstation_search_result_list_item, row, true);   // its row views
        row.setData(hit(), 0, dashboard);
        row.setDownloadOnClickActionNotifyListener(reported::add);
        tappedWhileBusyThenAgain(row, reported);
    }

    @Test
    public void oldPhoneListsBuildTheirOwnRowsFromTheSharedRowLayouts() {
        HashMap<String, Object> bt = new HashMap<>();
        for (String[] kv : new String[][] {{"Type", "bt"}, {"Name", "alpha.iso"}, {"Total_Wanted_Done", "1"}, {"Total_Wanted", "2"},
                {"Downloaded", "1"}, {"Size", "2"}, {"Status", "1"}, {"Is_Paused", "0"}, {"ID", "1"}, {"dsVersion", "3.0"}})
            bt.put(kv[0], kv[1]);
        // The http entry copies the bt map and changes only Type, so Type alone decides which row
        // class the combined adapter returns for each position.
        HashMap<String, Object> http = new HashMap<>(bt);
        http.put("Type", "http");
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();   // the old phone screens are plain activities
        assertTrue(new com.zendavel.qmanager.activity.DownloadStation.DownloadStationBTListAdapter(screen, new HashMap[] {bt})
                .getView(0, null, null) instanceof com.zendavel.qmanager.activity.DownloadStation.DownloadStationBTItem);
        ListAdapter both = new com.zendavel.qmanager.activity.DownloadStation.DownloadStationBTHTTPListAdapter(screen, new HashMap[] {bt, http});
        assertTrue(both.getView(0, null, null) instanceof com.zendavel.qmanager.activity.DownloadStation.DownloadStationBTItem);
        assertTrue(both.getView(1, null, null) instanceof com.zendavel.qmanager.activity.DownloadStation.DownloadStationHTTPItem);
    }
}
