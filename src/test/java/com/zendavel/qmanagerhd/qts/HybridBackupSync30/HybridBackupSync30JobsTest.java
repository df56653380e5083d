/*
 * Opens the backup and sync app from the dashboard against a StandInDevice and drives the job-list
 * page with fragment index 0. setUp makes the controller visible, then waits for that child
 * fragment to appear. rows binds every adapter position into a fresh holder to read its texts, so
 * rows not on screen count too. The test checks the listed jobs, applies the sync type filter
 * through the filter dialog, then sends the start command. It expects the device's job status and
 * the list to show running.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackUpSync30JobListFragment;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * With the backup and sync app: the backup slide item opens its job list (my jobs) with each job's status,
 * source, destination and schedule; the filter narrows it to sync jobs; a start from the job's commands shows running.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBackupSync30JobsTest {
    private StandInDevice device;
    private HybridBackUpSync30JobListFragment myJobs;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        Dashboard dashboard = QtsMainScreen.start(device);
        HybridBackupSync30Fragment hbs = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_BACKUP_STATION, HybridBackupSync30Fragment.class);
        // The controller is made visible before the page is looked up; page returns null until the
        // child fragment exists, hence the wait.
        QtsMainScreen.controller.visible();
        QtsMainScreen.waitFor(() -> page(hbs) != null);
        myJobs = page(hbs);
    }

    @After
    public void tearDown() {
        QtsMainScreen.controller.pause().stop();   // the screen's pollers stop, as when the user leaves it
        device.stop();
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    /**
     * Scans the child fragments for the job list whose fragment index is 0, returning null if none
     * has been created yet.
     */
    private static HybridBackUpSync30JobListFragment page(HybridBackupSync30Fragment hbs) {
        for (Fragment f : hbs.getChildFragmentManager().getFragments())
            if (f instanceof HybridBackUpSync30JobListFragment && ((HybridBackUpSync30JobListFragment) f).getFragmentIndex() == 0)
                return (HybridBackUpSync30JobListFragment) f;
        return null;
    }

    /** The texts of every row the job list's adapter binds. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String rows() {
        RecyclerView list = myJobs.getView().findViewById(R.id.lv_hbs_30);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its view type and is bound explicitly, so the
            // text comes from what the adapter binds, not from what the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(QtsMainScreen.texts(holder.itemView));
        }
        return out.toString();
    }

    private boolean listShows(String... texts) {
        // Re-reads the rows on each poll and succeeds only when one snapshot contains every given
        // text.
        return QtsMainScreen.waitFor(() -> { String r = rows(); for (String t : texts) if (!r.contains(t)) return false; return true; });
    }

    @Test
    public void myJobsListed_filteredToSync_startShowsRunning() {
        assertTrue(rows(), listShows("Photos to cloud", "Office sync", "/Public", "/backup"));
        assertFalse(rows(), rows().contains("From branch"));   // an incoming job: the other page

        // Feeding the filter menu item in directly sets filterDialog on the fragment; the sync
        // option is tapped through its parent view and then confirmed.
        myJobs.onOptionsItemSelected(new RoboMenuItem(R.id.action_hbs_30_filter));
        Dialog filter = myJobs.filterDialog;
        ((View) filter.findViewById(R.id.b_hbs_type_sync).getParent()).performClick();
        filter.findViewById(R.id.b_hbs_filter_positive).performClick();
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains("Office sync") && !rows().contains("Photos to cloud")));

        myJobs.new actionListener().actionExecuted("start", findJob("job-2"));   // the job's "start" command
        // The device's job at index 1 of hbsJobs is the one the start must switch to Running.
        assertTrue(QtsMainScreen.waitFor(() -> "Running".equals(device.getState().appTopics.hbsJobs.get(1).status)));
        // The expected text is the localized running word followed by "...0%", as a job that has
        // just started shows it.
        String running = myJobs.getString(R.string.hbs_running) + "...0%";
        assertTrue(rows(), QtsMainScreen.waitFor(() -> rows().contains(running)));
    }

    /**
     * Looks the job up by id in the helper's cached list and returns null if the cache lacks it.
     */
    private HybridBackupSync30JobItemResource findJob(String id) {
        com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackupSync30ContentListHelper.HBSJobListWrapper w =
                com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackupSync30ContentListHelper.getInstance().getCacheList();
        for (HybridBackupSync30JobItemResource job : w.jobs) if (job.getId().equals(id)) return job;
        return null;
    }
}
