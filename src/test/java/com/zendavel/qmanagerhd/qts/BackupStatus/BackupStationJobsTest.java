/*
 * Robolectric tests of the Backup Station screen and the older backup pages, run against a
 * StandInDevice whose app list lacks "HybridBackup", so the dashboard's backup item opens
 * BackupStation. setUp shares the device, dashboard and station fields with every test, and
 * tearDown pauses and stops the screen before it stops the device. The rows, listShows and confirm
 * helpers read each list row the adapter would draw and accept the latest AlertDialog. Results are
 * checked both on screen and in the device's state. The pause tests read private poller fields by
 * reflection: each must be null while the screen is paused and set once it resumes.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.tabs.TabLayout;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * Without the backup and sync app: the backup slide item opens Backup Station, whose four tabs list the
 * stand-in's NAS-to-NAS, rsync, RTRR and external-disk jobs (status, last run, schedule, folders); a start, stop or
 * schedule switch confirmed in its dialog shows in the reloaded list; a job's Info opens its source and destination.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupStationJobsTest {
    private StandInDevice device;
    private Dashboard dashboard;
    private BackupStation station;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // Removed before QtsMainScreen.start, so the dashboard starts against an app list without
        // it.
        device.getState().apps.remove("HybridBackup");
        dashboard = QtsMainScreen.start(device);
        // The tests reach the screen's views through station.getView(), so this must return the
        // attached fragment.
        station = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_BACKUP_STATION, BackupStation.class);
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();   // the screen's list poller stops, as when the user leaves it
        // The screen is stopped first, so nothing on it is left asking a server that has gone
        // away.
        device.stop();
        // Sessions live in a process-wide singleton, so without this a login would carry into the
        // next test.
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    /**
     * Expected texts come from the app's own string resources, so the assertions follow whatever
     * strings the build holds.
     */
    private String s(int id) {
        return dashboard.getString(id);
    }

    /** The texts of every row the list's adapter draws. */
    private String rows() {
        // Looks the list up on each call, so it follows the same ListView through tab switches.
        return rows(station.getView().findViewById(R.id.lisview_backup_status));
    }

    private String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Each position is drawn fresh (no convertView), and a missing adapter, as before the
        // first load, yields "[]". Assertions test containment in this joined string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.addAll(QtsMainScreen.texts(adapter.getView(i, null, list)));
        return out.toString();
    }

    private boolean listShows(String... texts) {
        boolean shown = false;
        // The first round only waits. Rounds two and three first press the screen's refresh, then
        // wait again.
        for (int i = 0; i < 3 && !shown; i++) {   // not shown yet: the screen's refresh, as a user would
            if (i > 0) station.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.refresh));
            Thread.interrupted();   // a stray interrupt of this thread ends waitFor early
            // All texts must be in one rows() snapshot, since the predicate reads the list once
            // per check.
            shown = QtsMainScreen.waitFor(() -> { String r = rows(); for (String t : texts) if (!r.contains(t)) return false; return true; });
        }
        return shown;
    }

    /**
     * BackupStation's PAGE_ constants are used as tab indexes, so they must match the tabs' order.
     */
    private void tab(int page) {
        ((TabLayout) station.getView().findViewById(R.id.backup_station_sliding_tabs)).getTabAt(page).select();
    }

    private void confirm() {
        // The result is not checked. The click then goes to whatever dialog ShadowAlertDialog saw
        // last, which must be the one the preceding call opened.
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The titles of the items the page shows in its options menu. */
    private List<String> menuShown() {
        List<String> out = new ArrayList<>();
        // The fragment's items sit in the hosting activity's options menu, so the dashboard's menu
        // is read. A null menu gives an empty list.
        android.view.Menu m = org.robolectric.Shadows.shadowOf(dashboard).getOptionsMenu();
        for (int i = 0; m != null && i < m.size(); i++) if (m.getItem(i).isVisible()) out.add(m.getItem(i).getTitle().toString());
        return out;
    }

    @Test
    public void eachTabListsItsJobsWithStatusRunsAndFolders() {
        QtsMainScreen.controller.visible();                                      // the page's menu, built once the screen shows
        assertTrue(menuShown().toString(), QtsMainScreen.waitFor(() -> menuShown().equals(List.of("Refresh"))));   // only what the page handles
        // The first tab is shown without selecting one. The status row joins two string resources
        // into one text.
        assertTrue(rows(), listShows("Photos to Backup NAS", "/Photos", "backup-nas:/Photos",
                s(R.string.str_status_with_comma) + s(R.string.str_finished), "2026/12/15 01:42:00", s(R.string.str_daily) + " 01:30"));
        tab(BackupStation.PAGE_RSYNC);
        assertTrue(rows(), listShows("Docs rsync", "rsync-host:/Docs", s(R.string.str_job_failed_chech_the_log_for_detail)));
        // The first tab's job must be gone, so switching tabs replaces the rows rather than adding
        // to them.
        assertTrue(rows(), !rows().contains("Photos to Backup NAS"));
        tab(BackupStation.PAGE_RTRR);
        // RTRR progress is drawn as " (40%)", unlike the rsync style checked later.
        assertTrue(rows(), listShows("rtrr-host", "Realtime share", s(R.string.str_synchronizing) + " (40%)", s(R.string.str_daily) + " 03:15"));
        tab(BackupStation.PAGE_EXTERNAL);
        assertTrue(rows(), listShows("USB disk 1", "USB copy", s(R.string.str_terminated)));
    }

    @Test
    public void rtrrJobInfoShowsItsSourceAndDestination() throws Exception {
        tab(BackupStation.PAGE_RTRR);
        assertTrue(listShows("Realtime share"));
        ListView list = station.getView().findViewById(R.id.lisview_backup_status);
        // Row 0 is the first RTRR job, the "Realtime share" one awaited above.
        View host = list.getAdapter().getView(0, null, list);
        for (View v : QtsMainScreen.all(host)) if (v.getId() == R.id.imageButton_More) {   // the job's menu, behind a picture
            assertTrue(((android.widget.ImageView) v).getDrawable() != null);
            v.performClick();
        }
        // The popup exists only after the click above, so the private field is read after it.
        java.lang.reflect.Field menu = BackupStation.class.getDeclaredField("mPopupMenu");
        menu.setAccessible(true);
        ((PopupMenu) menu.get(station)).getMenu().performIdentifierAction(R.id.imageButton_Info, 0);
        // The Info item starts an activity. The Intent is taken and the activity is built from it,
        // so its extras reach the new screen.
        Intent info = shadowOf(dashboard).getNextStartedActivity();
        BackupStatusJobSourceDestination folders = Robolectric.buildActivity(BackupStatusJobSourceDestination.class, info).setup().get();
        // The folder list loads after setup, so the whole window's text is awaited first.
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.texts(folders.getWindow().getDecorView()).toString().contains("/Replica")));
        ListView rows = folders.findViewById(R.id.list_source_destination);
        String row = QtsMainScreen.texts(rows.getAdapter().getView(0, null, rows)).toString();
        assertTrue(row, row.contains("/Share") && row.contains("/Replica"));
    }

    @Test
    public void startStopAndScheduleSwitchShowInTheList() {
        assertTrue(listShows("Photos to Backup NAS"));
        // Calls the row's start listener directly with job id 1. This opens the confirmation that
        // confirm() accepts.
        station.new RsyncTaskActionNotifyListener().actionnotify(BackupStationRsyncItem.COMMAND_START, 1);
        confirm();
        assertTrue(rows(), listShows(s(R.string.str_replicating) + "( 40% )"));

        station.new RsyncTaskEnableNotifyListener().enablenotify(false, 1);   // the row's Disable
        confirm();
        // The device records disabled jobs by id as strings, so job 1 shows up as "1".
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.disabledBackupJobs.contains("1")));

        tab(BackupStation.PAGE_RTRR);
        assertTrue(listShows("Realtime share"));
        // RTRR jobs are addressed by a string id, not an int like the rsync calls above.
        station.new RTRRTaskActionNotifyListener().actionnotify(BackupStationRTRRJobItem.COMMAND_STOP, "7d2c-rtrr", null);
        confirm();
        assertTrue(rows(), listShows(s(R.string.str_terminated)));
        // The third job's entry holds its status at index 3, the same slot as "finished" in the
        // entry added by the next test.
        assertEquals("terminated", device.getState().backupJobs.get(2)[3]);
    }

    @Test
    public void middleStatusPageShowsTheDevicesFreshListWhenItsTypeIsChosenAgain() {
        // The fully qualified name selects the page in the activity package, not a class of this
        // test's package.
        com.zendavel.qmanagerhd.activity.BackupStatus.BackupStatus page = new com.zendavel.qmanagerhd.activity.BackupStatus.BackupStatus();
        dashboard.switchContent(page, false);
        assertTrue(QtsMainScreen.waitFor(() -> page.getView() != null));
        ListView list = page.getView().findViewById(R.id.backupstatus_list);
        assertTrue(rows(list), QtsMainScreen.waitFor(() -> rows(list).contains("Photos to Backup NAS")));
        // Added after the first load, so only a fresh request from the device can bring this job
        // into the list.
        device.getState().backupJobs.add(new String[] {"4", "Music to Backup NAS", "nas2nas", "finished", "/Music", "backup-nas:/Music", "05:00", "2026/12/15 05:10:00"});
        // Switching to rsync and back to NAS-to-NAS is what makes the page ask again.
        page.getView().findViewById(R.id.backupstatus_type_rsync).performClick();
        assertTrue(rows(list), QtsMainScreen.waitFor(() -> rows(list).contains("Docs rsync")));
        page.getView().findViewById(R.id.backupstatus_type_nastonas).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop ends at once if an adapter is already set. Otherwise it runs main-looper tasks
        // one by one and sleeps 10 ms while idle, for at most 500 rounds.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {   // up to the answer that shows the list again
            if (!main.isIdle()) main.runOneTask();
            else try { Thread.sleep(10); } catch (InterruptedException e) { /* keep waiting */ }
        }
        // Both the earlier job and the one added later must show, so the list comes from the new
        // answer.
        assertTrue(rows(list), rows(list).contains("Photos to Backup NAS") && rows(list).contains("Music to Backup NAS"));
    }

    /** The poller of a page, or null when none runs. */
    private static Object poller(Object page, Class<?> type, String name) throws Exception {
        // getDeclaredField does not search superclasses, so type must be the class that declares
        // the field. This is why callers pass the page's own class.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(page);
    }

    @Test
    public void listThatArrivesAfterTheScreenPausedStartsNoPollingUntilItResumes() throws Exception {
        assertTrue(listShows("Photos to Backup NAS"));
        tab(BackupStation.PAGE_RSYNC);
        QtsMainScreen.controller.pause();                                      // the user leaves before the list arrives
        // The rsync answer still arrives and fills the list while the screen is paused.
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains("Docs rsync")));
        assertNull(poller(station, BackupStation.class, "mThreadBackgroundUpdate"));
        QtsMainScreen.controller.resume();
        // Resuming is what starts the poller that the late answer did not start.
        assertNotNull(poller(station, BackupStation.class, "mThreadBackgroundUpdate"));
    }

    @Test
    public void middleStationListThatArrivesAfterTheScreenPausedStartsNoPollingUntilItResumes() throws Exception {
        com.zendavel.qmanagerhd.activity.BackupStatus.BackupStation page = new com.zendavel.qmanagerhd.activity.BackupStatus.BackupStation();
        dashboard.switchContent(page, false);
        assertTrue(QtsMainScreen.waitFor(() -> page.getView() != null));
        ListView list = page.getView().findViewById(R.id.lisview_backup_status);
        assertTrue(rows(list), QtsMainScreen.waitFor(() -> rows(list).contains("Photos to Backup NAS")));
        ((TabLayout) page.getView().findViewById(R.id.backup_station_sliding_tabs)).getTabAt(BackupStation.PAGE_RSYNC).select();
        QtsMainScreen.controller.pause();                                      // the user leaves before the list arrives
        assertTrue(rows(list), QtsMainScreen.waitFor(() -> rows(list).contains("Docs rsync")));
        assertNull(poller(page, page.getClass(), "mThreadBackgroundUpdate"));
        QtsMainScreen.controller.resume();
        assertNotNull(poller(page, page.getClass(), "mThreadBackgroundUpdate"));
    }

    @Test
    public void middleStatusPageStartAnsweredAfterTheScreenPausedStartsNoPollingUntilItResumes() throws Exception {
        com.zendavel.qmanagerhd.activity.BackupStatus.BackupStatus page = new com.zendavel.qmanagerhd.activity.BackupStatus.BackupStatus();
        dashboard.switchContent(page, false);
        assertTrue(QtsMainScreen.waitFor(() -> page.getView() != null));
        ListView list = page.getView().findViewById(R.id.backupstatus_list);
        assertTrue(rows(list), QtsMainScreen.waitFor(() -> rows(list).contains("Photos to Backup NAS")));
        // The title bar's right button is taken only as a signal: it becomes visible once the
        // start answer is handled.
        View refresh = ((com.zendavel.qmanagerhd.uicomponent.TitleBar) page.getView().findViewById(R.id.include_title_bar)).getRightBtn();
        page.RsyncTaskStart(1);                                                // what the start dialog's OK does
        QtsMainScreen.controller.pause();                                      // the user leaves before the answer
        assertTrue(QtsMainScreen.waitFor(() -> refresh.getVisibility() == View.VISIBLE));   // the answer's delayed step has run
        // The older status page keeps its poller in a differently named field,
        // mStatusUpdateThread.
        assertNull(poller(page, page.getClass(), "mStatusUpdateThread"));
        QtsMainScreen.controller.resume();
        assertNotNull(poller(page, page.getClass(), "mStatusUpdateThread"));
    }
}
