/*
 * Walks the Download Station from the dashboard through a BT search to an added task, against a
 * StandInDevice. Each step is awaited with QtsMainScreen.waitFor, and the current fragment is read
 * from the dashboard's main container. Beyond the on-screen checks, the result is read from
 * device.getState().dsTasks. tearDown stops the screen, the device and the singleton sessions, in
 * that order.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.DownloadStation.DownloadStationBitTorrentSearchV4;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * From the Download Station, a BT search, a result tapped, its downloaded folder picked, and the task added
 * there (by the result's link) as the task list then shows; a configured "Download" folder the device lacks gives way
 * to the first writable one.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStationAddTaskTest {
    private StandInDevice device;

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();
        device.stop();
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    /**
     * Accepts a null list too: with no list or adapter, it returns "[]".
     */
    private static String rows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.addAll(QtsMainScreen.texts(adapter.getView(i, null, list)));
        return out.toString();
    }

    @Test
    public void searchResultAddedIntoPickedFolder_shownInTaskList() throws Exception {
        // Started in the test, not in setUp, so the folder setting below is in place before the
        // dashboard starts.
        device = StandInDevice.start(0);
        device.getState().dsDownFolder = "Download";   // no such folder: the add page offers the first writable one
        Dashboard dashboard = QtsMainScreen.start(device);
        DownloadStationV420 station = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_DOWNLOAD_STATION, DownloadStationV420.class);

        TextView all = station.getView().findViewById(R.id.textview_counts_task_all);
        // A count of "0" is taken as the sign that the station's first answer has arrived.
        assertTrue(QtsMainScreen.waitFor(() -> "0".equals(all.getText().toString())));   // the station has loaded
        station.getView().findViewById(R.id.btn_bit_torrent_search).performClick();     // the disclaimer first, then the search
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(dashboard.getString(R.string.str_bt_search_disclaimer),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_disclaimer)).getText().toString());
        assertEquals(dashboard.getString(R.string.cancel), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).getText().toString());
        // The left button, with its id from the qtshttp library's resources, accepts the
        // disclaimer. The right one, checked above, is cancel.
        ShadowDialog.getLatestDialog().findViewById(com.zendavel.qtshttp.R.id.btn_left).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof DownloadStationBitTorrentSearchV4));
        DownloadStationBitTorrentSearchV4 search = (DownloadStationBitTorrentSearchV4) dashboard.getVisibleFragmentFromMainContainer();

        // Makes the activity build its options menu, where the search action lives.
        QtsMainScreen.controller.visible();
        QtsMainScreen.waitFor(() -> false);   // the search's status answer comes in
        MenuItem item = shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_search);
        // The action view must be expanded before the query is submitted with true.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("debian", true);
        ListView results = search.getView().findViewById(R.id.listview_torrent_list);
        assertTrue(rows(results), QtsMainScreen.waitFor(() -> rows(results).contains("debian-12.5.0-amd64-netinst.iso")));
        // Exactly one result comes back for this query.
        assertEquals(1, results.getAdapter().getCount());

        results.getAdapter().getView(0, null, results).findViewById(R.id.linearlayout_item).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof BitTorrentSearchV4AddTaskFrag));
        BitTorrentSearchV4AddTaskFrag add = (BitTorrentSearchV4AddTaskFrag) dashboard.getVisibleFragmentFromMainContainer();
        TextView downloaded = add.getView().findViewById(R.id.tv_bs_v4_select_folder_downloaded_folder_content);
        // The add page starts on Public, the folder offered in place of the configured one.
        assertTrue(QtsMainScreen.waitFor(() -> "Public".equals(downloaded.getText().toString())));

        add.getView().findViewById(R.id.cl_bs_v4_select_folder_downloaded_folder).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof BitTorrentSearchV4SelectFolderFrag));
        BitTorrentSearchV4SelectFolderFrag picker = (BitTorrentSearchV4SelectFolderFrag) dashboard.getVisibleFragmentFromMainContainer();
        assertTrue(QtsMainScreen.waitFor(() -> row(picker.getView(), "homes") != null));
        row(picker.getView(), "homes").performClick();
        // Waits the full timeout so the tapped folder is selected before apply.
        QtsMainScreen.waitFor(() -> false);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_apply));
        // The picked share comes back as a path with a leading slash.
        assertTrue(QtsMainScreen.waitFor(() -> "/homes".equals(downloaded.getText().toString())));

        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_apply));
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().dsTasks.size() == 1));
        DeviceState.DsTask task = device.getState().dsTasks.get(0);
        assertEquals("/homes", task.folder);
        // The picked folder becomes the task's folder, while the earlier one stays as its temp
        // folder.
        assertEquals("Public", task.tempFolder);

        dashboard.onBackPressed();   // back from the search to the task list
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof DownloadStationV420));
        DownloadStationV420 list = (DownloadStationV420) dashboard.getVisibleFragmentFromMainContainer();
        assertTrue(QtsMainScreen.waitFor(() -> list.getView() != null
                && "1".equals(((TextView) list.getView().findViewById(R.id.textview_counts_task_all)).getText().toString())));
        list.getView().findViewById(R.id.linearlayout_all).performClick();
        // The all-tasks filter is chosen so the new task shows, whatever its state.
        assertTrue(QtsMainScreen.waitFor(() -> rows(list.getView().findViewById(R.id.downloadstation_list)).contains("debian125")));
    }

    /** The picker's row (the list item) showing the folder name. */
    private static View row(View root, String name) {
        // Climbs from the matching text view up to the child of the RecyclerView, so the whole
        // item takes the click. Returns null while no row shows the name yet.
        for (View v : QtsMainScreen.all(root)) {
            if (v instanceof TextView && v.getId() == R.id.tv_select_folder_list_item && name.contentEquals(((TextView) v).getText())) {
                View item = v;
                while (item.getParent() instanceof View && !(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
                return item;
            }
        }
        return null;
    }
}
