/*
 * Shows one page of Hybrid Backup Sync 3.0 jobs inside a circular view pager and lets the user
 * filter the list and start, stop or change access permission on a job. While the fragment is
 * started, it registers with the shared HybridBackupSync30ContentListHelper singleton and polls it
 * every minute on a background thread. The helper pushes results to onListDataUpdate, which
 * refills mJobs with the backup or inbound set chosen by the page index. updateViewFromList then
 * sorts, filters and renders mJobs on the UI thread. Job commands run on worker threads, and each
 * is followed by a single-job status refresh that goes back through the same render path.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobIncoming;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.views.HybridBackupSyncView;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.ComparatorJobCreateTime;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HBSJobFilter;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.viewpager.QBU_CircularViewPagerWrapper;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The helper calls onListDataUpdate through ListAcquireCallback, but only between the
 * registerCallback in onStart and the unregisterCallback in onStop.
 */
public class HybridBackUpSync30JobListFragment extends QBU_CircularViewPagerWrapper.ContentFragment implements HybridBackupSync30ContentListHelper.ListAcquireCallback {
    /**
     * Bundle key that carries the pager position from newInstance to onAttach.
     */
    private static final String INDEX = "page_index";
    /**
     * Stays -1 until onAttach reads the argument. Only 0 and 1 select a job set in
     * onListDataUpdate.
     */
    private int mIndex = -1;
    private Dashboard mActivity = null;
    private ManagerAPI mManagerAPI;
    private HybridBackupSyncView mJobListView;
    private ScrollView mScrollViewEmpty;
    /**
     * Background poll interval in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    private long mUpdateTime = 60 * 1000;

    /**
     * Shared by the UI thread, the poll thread and the status-refresh threads. Every read or write
     * of its contents is done inside synchronized (mJobs).
     */
    private List<HybridBackupSync30JobItemResource> mJobs = new ArrayList<HybridBackupSync30JobItemResource>();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View rootView;

    public Dialog filterDialog;
    // Job type filter: 201 all, 202 backup, 203 restore, 204 sync
    public int filterJobType = 201;
    // Job status filter: 501 all, 502 completed, 503 running, 504 stopped, 505 warning, 506 error, 507 not started
    public int filterJobStatus = 501;
    /**
     * Copied from the helper's wrapper. While it is true, updateViewFromList skips the rebuild and
     * leaves the loading indicator on.
     */
    public boolean hasMore = false;

    /**
     * Loop condition for updateThread. onStart sets it and onStop clears it.
     */
    public boolean isStartBackgroundUpdate = false;
    public Thread updateThread;
    /**
     * Same singleton that the lambdas and the poll thread reach through getInstance(), so this
     * field and those calls act on one object.
     */
    HybridBackupSync30ContentListHelper helper = HybridBackupSync30ContentListHelper.getInstance();

    public HybridBackUpSync30JobListFragment() {
    }

    /**
     * Creates the fragment with the pager position stored in its arguments, so the index can be
     * read back in onAttach.
     */
    public static HybridBackUpSync30JobListFragment newInstance(int position) {
        HybridBackUpSync30JobListFragment f = new HybridBackUpSync30JobListFragment();
        Bundle b = new Bundle();
        b.putInt(HybridBackUpSync30JobListFragment.INDEX, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle arg = this.getArguments();
        if (arg != null) {
            mIndex = arg.getInt(INDEX);
        }
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_hybrid_backup_sync_30_joblist, container, false);

        mJobListView = (HybridBackupSyncView) rootView.findViewById(R.id.lv_hbs_30);
        mJobListView.prepare();
        mJobListView.setOnItemClickListener(jobOnItemClickListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_hbs_30);
        // A swipe only asks the helper for a new list. The spinner is turned off later, in
        // updateViewFromList, once the result arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> HybridBackupSync30ContentListHelper.getInstance().acquireHBSJobList());

        mScrollViewEmpty = (ScrollView) rootView.findViewById(R.id.scrollview_hbs_30_empty);

        // Makes the fragment contribute the filter and refresh items through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log("onStart() called");
        mActivity = (Dashboard) getActivity();
        // The indicator is cleared in updateViewFromList, and only when hasMore is false.
        mActivity.nowLoading(true);
        if(mManagerAPI==null)  {
            mManagerAPI = mActivity.mManagerAPI;
        }

        // Registers before requesting, so a result delivered by the helper reaches
        // onListDataUpdate.
        helper.registerCallback(this);
        helper.acquireHBSJobList();
        // Shows the helper's cached result at once, if there is one. This path copies
        // wrapper.jobs, while onListDataUpdate copies the per-page backupJobs or inboundJobs.
        HybridBackupSync30ContentListHelper.HBSJobListWrapper wrapper = helper.getCacheList();
        if( wrapper != null ){
            synchronized (mJobs) {
                mJobs.clear();
                mJobs.addAll(wrapper.jobs);
            }
            updateViewFromList();
        }

        isStartBackgroundUpdate = true;
        // Interrupts any thread left from an earlier start before a new one is created, so only
        // one poll loop is kept referenced here.
        if(updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }
        updateThread = new Thread(new Runnable() {
            public void run() {
                try {
                    while(isStartBackgroundUpdate) {
                        DebugLog.log("isStartBackgroundUpdate= "+isStartBackgroundUpdate);
                        HybridBackupSync30ContentListHelper.getInstance().acquireHBSJobList();
                        // The first request inside the loop repeats the one made just above, and
                        // each request after it comes one interval later.
                        Thread.sleep(mUpdateTime);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
        if(updateThread != null) {
            updateThread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only this fragment's registration is removed from the shared helper singleton.
        HybridBackupSync30ContentListHelper.getInstance().unregisterCallback(this);

        // Clearing the flag alone would let a sleeping thread wait out up to a minute. The
        // interrupt below wakes it so it can exit.
        isStartBackgroundUpdate = false;
        if(updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }
    }

    @Override
    public int getFragmentIndex() {
        return mIndex;
    }

    @Override
    public void onListDataUpdate(HybridBackupSync30ContentListHelper.HBSJobListWrapper wrapper) {
        try {
            DebugLog.log("onListDataUpdate");
            if(mUpdateTime != wrapper.createTime) {
                synchronized (mJobs) {
                    mJobs.clear();
                    DebugLog.log("mIndex= "+mIndex+"HybridBackupSync30ContentListHelper="+this);
                    // Page 0 shows backupJobs and page 1 shows inboundJobs. Any other index leaves
                    // mJobs empty after the clear.
                    switch (mIndex) {
                        case 0:
                            mJobs.addAll(wrapper.backupJobs);
                            break;
                        case 1:
                            mJobs.addAll(wrapper.inboundJobs);
                            break;
                    }
                }
                hasMore = wrapper.hasMore;
                updateViewFromList();
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Posts the whole rebuild to the UI thread. Callers on any thread may use it, but mActivity
     * must already be set by onStart.
     */
    private synchronized void updateViewFromList(){
        mActivity.runOnUiThread(() -> {
            try {
                // With hasMore true, only the swipe spinner is stopped below. The list and the
                // loading indicator are left as they were.
                if( !hasMore ) {
                    synchronized (mJobs) {
                    if( mJobs != null ) {
                        mJobListView.clearAllChild();
                        ComparatorJobCreateTime c = new ComparatorJobCreateTime();
                        // Both branches sort newest-first by the same comparator.
                        // Comparator.reversed() needs API 24, so older releases use
                        // Collections.reverseOrder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Collections.sort(mJobs, c.reversed());
                        } else {
                            Collections.sort(mJobs, Collections.reverseOrder(c));
                        }
                        for(HybridBackupSync30JobItemResource job: mJobs) {
                            // A job is added only when HBSJobFilter.isFiltered returns true for
                            // the current type and status filter values.
                            if (HBSJobFilter.isFiltered(job, filterJobType, filterJobStatus)) {
                                // A disabled incoming job is shown only while the status filter is
                                // 501 or lower. For example, with filterJobStatus 503 such a job
                                // is hidden, and with 501 it appears.
                                if( job.isEnable() || !job.isIncomingJob() || filterJobStatus <= 501 ) {
                                    mJobListView.addJob(job);
                                }
                            }
                        }
                        mJobListView.notifyDataSetChanged();
                    }

                    // Visibility follows the size of mJobs, not how many jobs passed the filter. A
                    // filter that matches nothing still shows the list view, empty, instead of the
                    // empty-state view.
                    if (mJobs != null && mJobs.size() > 0) {
                        mJobListView.setVisibility(View.VISIBLE);
                        mScrollViewEmpty.setVisibility(View.GONE);
                    } else {
                        mJobListView.setVisibility(View.GONE);
                        mScrollViewEmpty.setVisibility(View.VISIBLE);
                    }
                    }
                    mActivity.nowLoading(false);
                }
                // Runs whether or not the list was rebuilt, so a swipe always ends its spinner
                // once a result comes in.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                DebugLog.log("[HybridBackupSync30Fragment]--" + e);
            }
        });
    }

    /**
     * Builds the popup commands for the tapped job. For incoming jobs, it offers the permission
     * toggle opposite to the current value. For other jobs, it offers only start and stop.
     */
    private QBU_RecycleView.OnItemClickListener jobOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object item) {
            try {
                if(item instanceof HybridBackupSync30JobItemResource) {
                    ArrayList<String> commandList = new ArrayList<>();
                    if(((HybridBackupSync30JobItemResource) item).isIncomingJob()) {
                        HBS30JobIncoming incoming = ((HybridBackupSync30JobItemResource) item).getIncoming();
                        if( incoming != null ) {
                            // A permission of 1 offers disable, and any other value offers enable.
                            // If there is no incoming record, the list stays empty.
                            if (incoming.getPermission() == 1) {
                                commandList.add("access_permission_disable");
                            } else {
                                commandList.add("access_permission_enable");
                            }
                        }
                    } else {
                        // Disabled non-incoming jobs get an empty command list. Allowed commands
                        // other than start and stop are dropped, and the ones kept stay in server
                        // order.
                        if( ((HybridBackupSync30JobItemResource) item).isEnable() ) {
                            ArrayList<String>  allowedCommands = ((HybridBackupSync30JobItemResource) item).getAllowedCommands();
                            if(allowedCommands != null && allowedCommands.size() > 0) {
                                for(String command: allowedCommands) {
                                    if( command.equals("start") ) {
                                        commandList.add(command);
                                    }
                                    if( command.equals("stop") ) {
                                        commandList.add(command);
                                    }
                                }
                            }
                        }
                    }
                    // Anchors the popup at the row view currently laid out at this position. The
                    // chosen command comes back through a new actionListener.
                    HybridBackupSyncCommon.showJobItemCommands(mActivity,mJobListView.getLayoutManager().findViewByPosition(position),commandList,(HybridBackupSync30JobItemResource)item, new actionListener());
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    /**
     * Runs the chosen command on a worker thread and always follows it with a status refresh for
     * that job. The success flag is only logged.
     */
    public class actionListener implements HybridBackupSyncCommon.HBS30JobActionNotifyListener {
        @Override
        public void actionExecuted(final String command, final HybridBackupSync30JobItemResource jobEntry) {
            mActivity.nowLoading(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    // An unrecognised command makes no server call and leaves success false, but
                    // the job status is still refreshed.
                    if( command.equals("start") ) {
                        success = mManagerAPI.commandJobHBS30("",jobEntry.getId(),"start");
                    } else if( command.equals("stop") ) {
                        success = mManagerAPI.commandJobHBS30("",jobEntry.getId(),"stop");
                    } else if( command.equals("access_permission_enable") ) {
                        // Permission enable sends 1 and disable sends 0, the same value the click
                        // listener reads back through getPermission.
                        success = mManagerAPI.accessPermissionJobHBS30("",jobEntry.getId(),1);
                    }else if( command.equals("access_permission_disable") ) {
                        success = mManagerAPI.accessPermissionJobHBS30("",jobEntry.getId(),0);
                    }
                    DebugLog.log("success= "+success);
                    //Only update status by job id
                    updaStatusByJobId(jobEntry.getId());
                }
            }).start();
        }
    };

    /**
     * Fetches one job from the server on a new thread and copies its status fields onto the
     * matching entry in mJobs, so only that job is updated instead of the whole list. If
     * mManagerAPI is null, nothing is fetched or redrawn.
     */
    public void updaStatusByJobId(String jobId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                   if(mManagerAPI != null) {
                       // If the fetch returns null, getId below throws, and the exception is
                       // caught and logged without a redraw.
                       HybridBackupSync30JobItemResource jobTemp = mManagerAPI.getJobHBS30("",jobId);
                       synchronized (mJobs) {
                       for(HybridBackupSync30JobItemResource job: mJobs) {
                           if(job.getId().equals(jobTemp.getId()) ) {
                               // Removing inside the for-each is followed at once by break, so the
                               // iterator is never advanced after the change. The entry is moved
                               // to the end, and the sort in updateViewFromList puts it back in
                               // place.
                               mJobs.remove(job);
                               // The existing object is updated in place, so other references to
                               // it see the new status too.
                               job.setDisplayStatus(jobTemp.getDisplayStatus());
                               job.setStatus(jobTemp.getStatus());
                               job.setStatusTextColor(jobTemp.getStatusTextColor());
                               job.setAllowedCommands(jobTemp.getAllowedCommands());
                               job.setIncoming(jobTemp.getIncoming());
                               mJobs.add(job);
                               break;
                           }
                       }
                       }
                       // Redraws even when no entry matched the id.
                       updateViewFromList();
                   }
               } catch (Exception e) {
                   DebugLog.log(e);
               }
            }
        }).start();
    }

    /*******************************************************************************************
     *
     * Option menu
     *
     *
     *******************************************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_menu_hbs_30, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh turns on the loading indicator and asks the helper for a new list. The indicator
        // is cleared when the result is rendered.
        switch (item.getItemId()) {
            case R.id.action_hbs_30_filter:
                showJobFilter();
                break;
            case R.id.action_hbs_30_refresh:
                mActivity.nowLoading(true);
                HybridBackupSync30ContentListHelper.getInstance().acquireHBSJobList();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter dialog. The visible check mark in each group shows the current choice, and
     * rows write straight to filterJobType and filterJobStatus.
     */
    public void showJobFilter() {
        try {
            View filterView = mActivity.getLayoutInflater().inflate(R.layout.layout_hbs_30_job_filter, null);
            Button bTypeAll = filterView.findViewById(R.id.b_hbs_type_all);
            Button bTypeBackup = filterView.findViewById(R.id.b_hbs_type_backup);
            Button bTypeRestore = filterView.findViewById(R.id.b_hbs_type_restore);
            Button bTypeSync = filterView.findViewById(R.id.b_hbs_type_sync);
            Button bStatusAll = filterView.findViewById(R.id.b_hbs_status_all);
            Button bStatusCompleted = filterView.findViewById(R.id.b_hbs_status_completed);
            Button bStatusRunning = filterView.findViewById(R.id.b_hbs_status_running);
            Button bStatusStopped = filterView.findViewById(R.id.b_hbs_status_stopped);
            Button bStatusWarning = filterView.findViewById(R.id.b_hbs_status_warning);
            Button bStatusError = filterView.findViewById(R.id.b_hbs_status_error);
            Button bStatusNotStarted =filterView.findViewById(R.id.b_hbs_status_not_started);

            Button positiveButton = filterView.findViewById(R.id.b_hbs_filter_positive);
            Button negativeButton = filterView.findViewById(R.id.b_hbs_filter_negative);

            (((View) bTypeAll.getParent())).setOnClickListener(new View.OnClickListener() {
                // Taps go to each mark's parent row, not to the mark itself. A tap updates the
                // filter field right away and shows only this row's mark.
                public void onClick(View v) {
                    filterJobType = 201;
                    bTypeAll.setVisibility(View.VISIBLE);
                    bTypeBackup.setVisibility(View.INVISIBLE);
                    bTypeRestore.setVisibility(View.INVISIBLE);
                    bTypeSync.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bTypeBackup.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobType = 202;
                    bTypeAll.setVisibility(View.INVISIBLE);
                    bTypeBackup.setVisibility(View.VISIBLE);
                    bTypeRestore.setVisibility(View.INVISIBLE);
                    bTypeSync.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bTypeRestore.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobType = 203;
                    bTypeAll.setVisibility(View.INVISIBLE);
                    bTypeBackup.setVisibility(View.INVISIBLE);
                    bTypeRestore.setVisibility(View.VISIBLE);
                    bTypeSync.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bTypeSync.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobType = 204;
                    bTypeAll.setVisibility(View.INVISIBLE);
                    bTypeBackup.setVisibility(View.INVISIBLE);
                    bTypeRestore.setVisibility(View.INVISIBLE);
                    bTypeSync.setVisibility(View.VISIBLE);
                }
            });
            (((View) bStatusAll.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 501;
                    bStatusAll.setVisibility(View.VISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusCompleted.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 502;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.VISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusRunning.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 503;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.VISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusStopped.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 504;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.VISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusWarning.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 505;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.VISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusError.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 506;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.VISIBLE);
                    bStatusNotStarted.setVisibility(View.INVISIBLE);
                }
            });
            (((View) bStatusNotStarted.getParent())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterJobStatus = 507;
                    bStatusAll.setVisibility(View.INVISIBLE);
                    bStatusCompleted.setVisibility(View.INVISIBLE);
                    bStatusRunning.setVisibility(View.INVISIBLE);
                    bStatusStopped.setVisibility(View.INVISIBLE);
                    bStatusWarning.setVisibility(View.INVISIBLE);
                    bStatusError.setVisibility(View.INVISIBLE);
                    bStatusNotStarted.setVisibility(View.VISIBLE);
                }
            });
            // Redraws with the field values already set by the row taps, then closes the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    updateViewFromList();
                    filterDialog.dismiss();
                }
            });
            // Only dismisses the dialog. Values tapped before cancelling remain in the fields and
            // apply at the next redraw.
            negativeButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    filterDialog.dismiss();
                }
            });

            // Resets every mark, then shows only the one for the stored value. An unknown value
            // shows the All mark.
            bTypeAll.setVisibility(View.INVISIBLE);
            bTypeBackup.setVisibility(View.INVISIBLE);
            bTypeRestore.setVisibility(View.INVISIBLE);
            bTypeSync.setVisibility(View.INVISIBLE);
            switch (filterJobType) {
                case 202:
                    bTypeBackup.setVisibility(View.VISIBLE);
                    break;
                case 203:
                    bTypeRestore.setVisibility(View.VISIBLE);
                    break;
                case 204:
                    bTypeSync.setVisibility(View.VISIBLE);
                    break;
                case 201:
                default:
                    bTypeAll.setVisibility(View.VISIBLE);
                    break;
            }

            bStatusAll.setVisibility(View.INVISIBLE);
            bStatusCompleted.setVisibility(View.INVISIBLE);
            bStatusRunning.setVisibility(View.INVISIBLE);
            bStatusStopped.setVisibility(View.INVISIBLE);
            bStatusWarning.setVisibility(View.INVISIBLE);
            bStatusError.setVisibility(View.INVISIBLE);
            bStatusNotStarted.setVisibility(View.INVISIBLE);
            switch (filterJobStatus) {
                case 502:
                    bStatusCompleted.setVisibility(View.VISIBLE);
                    break;
                case 503:
                    bStatusRunning.setVisibility(View.VISIBLE);
                    break;
                case 504:
                    bStatusStopped.setVisibility(View.VISIBLE);
                    break;
                case 505:
                    bStatusWarning.setVisibility(View.VISIBLE);
                    break;
                case 506:
                    bStatusError.setVisibility(View.VISIBLE);
                    break;
                case 507:
                    bStatusNotStarted.setVisibility(View.VISIBLE);
                    break;
                case 501:
                default:
                    bStatusAll.setVisibility(View.VISIBLE);
                    break;

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            // Because the dialog is not cancelable, the back key and outside taps do not close it,
            // so only the two buttons dismiss it.
            builder.setView(filterView)
                    .setCancelable(false);
            try {
                // The reference is kept in filterDialog so the button listeners can dismiss it.
                filterDialog = builder.create();
                filterDialog.show();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

}
