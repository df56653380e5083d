/*
 * Shows the NAS download service in a fragment hosted by Dashboard. It first checks whether the
 * service package is installed and enabled, then logs in. It then shows either a category page of
 * task counts and transfer rates or, one ViewFlipper page further, a task list filtered by state.
 * Setup and every fetch run on worker threads and report back through runOnUiThread. A polling
 * thread started in onResume refreshes whichever page is visible every three seconds, but only
 * while mPauseBackgroundThread is false. Fetches write the shared dsData under dsDataLock, and the
 * update methods turn it into views, dialogs and per-task start, pause and remove requests.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;


import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.downloadstation.DSFolderEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTotalTaskStatus;
import com.zendavel.qdk.qtshttp.system.appcenter.SYSAppCenterQPKGEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.DownloadStationDisclaimer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadStationV420 extends QBU_BaseFragment {

    /**
     * Intent-extra key whose value seeds download_station_version in initUI.
     */
    private static final String DOWNLOAD_STATION_KEY_VERSION = "version";
    /**
     * Value of the DSWorkable entry that the older status check treats as not installed.
     */
    private static final String STATION_UNINSTALLED = "0";
    /**
     * Ids passed to showDialog; its switch builds one dialog per known id, and any other id yields
     * no dialog.
     */
    private static final int DIALOG_CONNECTION_FAIL = 1;
    /**
     * Delay in milliseconds before the pause and resume result listeners hide the overlay and
     * restart polling.
     */
    private static final int updateTime = 2000;
    private static final int DIALOG_PRIVILEGE_DENIED = 6;
    private static final int DIALOG_TASK_PLAY_CONFIRM = 10;
    private static final int DIALOG_TASK_PAUSE_CONFIRM = 11;
    private static final int DIALOG_TASK_DELETE_CONFIRM = 12;
    /**
     * Pause between polling rounds, and also the wait after the start-all and pause-all requests
     * before the overlay is hidden: 3 × 1000 = 3000 ms.
     */
    private static final int DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME = 3 * 1000;
    /**
     * While true, the polling thread keeps looping and sleeping but skips its fetch. It is set
     * before one-shot fetches, during setup and on failures. It is cleared by
     * updateTotalTaskStatus and updateAllTaskList after a successful fetch, by the list-page
     * opener and by the retry in the connection-failure dialog.
     */
    public boolean mPauseBackgroundThread = true;
    /**
     * Loop condition of the polling thread: set in onResume and cleared in onPause and onStop, so
     * a running loop ends at its next check.
     */
    public boolean isBackgroundUpdate = false;
    private View mRootView;
    /**
     * The current child of this flipper decides what is fetched: categorylist gets the total
     * status, list_downloadstation_root gets the task list, and any other child gets nothing.
     */
    private ViewFlipper downloadstation_content;
    private String download_station_version = "";
    private TextView textview_bt_upload;
    private TextView textview_bt_download;
    private TextView textview_task_downloading;
    private TextView textview_task_inactive;
    private TextView textview_task_completed;
    private TextView textview_task_active;
    private TextView textview_task_all;
    private TextView textview_task_paused;
    private TextView textview_task_seeding;
    private TextView textview_task_stopped;
    private LinearLayout category_all;
    private ListView list_downloadstation;
    private LinearLayout categorylist;
    private LinearLayout linearLayoutSeeding;
    private LinearLayout list_downloadstation_root;
    /**
     * Used for the delayed restart in the pause and resume result listeners.
     */
    private Handler handler = new Handler();
    private boolean btn_batch_enable = false;
    private SwipeRefreshLayout downloadStationListSwipeRefreshLayout;
    private SwipeRefreshLayout downloadStationListEmptySwipeRefreshLayout;
    private RelativeLayout component_loading;
    private RelativeLayout downloadstation_root;
    private View mDSView;
    private DownloadStationNewTypeFilter downloadstationtypefilter;
    private Button btn_bit_torrent_search;
    /**
     * The dialog that showDialog tracks; while it is showing, further showDialog calls return
     * without doing anything.
     */
    private Dialog dialog;
    /**
     * When true, the next onResume leaves the loading overlay showing and clears the flag, so the
     * overlay stays up while the first fetch set off by setup is still running.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * The polling thread. onPause, onStop and the disclaimer's download button interrupt it and
     * set it to null; getTotalTaskStatusOrAllTaskListInBackground makes a new one when it is null
     * or has finished.
     */
    private Thread mBackgroundThread;
    private Dashboard mActivity = null;
    /**
     * Filled by getFolderList from the folder list under the root path.
     */
    public List<DSFolderEntry> dsFolderEntryList;
    /**
     * Result holder written by each fetch. One-shot fetches replace it; the task-list branches
     * replace it again before filling it.
     */
    private DownloadStationWrapperData dsData = null;
    /**
     * Every fetch holds this lock while it fills or swaps dsData, so two fetch threads never work
     * on the holder at the same time.
     */
    private final Object dsDataLock = new Object();
    /**
     * Last total status. The UI-thread post reads it later, so the post rechecks it for null.
     */
    private DSTotalTaskStatus dsStatus = null;
    /**
     * Set after a filter change, on opening the list page, or after a single-task action. It makes
     * updateAllTaskList build and attach a new adapter instead of reusing the old one, and is
     * reset there.
     */
    private Boolean isTaskStateChange = false;
    /**
     * Filter code passed to getAllTaskList. The filter listener sets it to 2, 5, 6 or 7, and
     * opening the list page sets it to 2.
     */
    private int taskState = 0;
    /**
     * Last fetched task list; the start-all and pause-all buttons send its entries.
     */
    private DSTaskInfo taskInfo = new DSTaskInfo();
    private DownloadStationAllTaskListAdapter taskAdapter = null;

    public AlertDialog.Builder dsFolderEntryListBuilder;
    /**
     * Task id from the last row action. The confirm dialogs read it only when the user accepts.
     */
    private String selectTaskID = "";
    private int scrolledX, scrolledY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_download_station_v420;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Requires the host activity to be a Dashboard, because the cast throws otherwise. Every
     * worker and UI callback below uses mActivity, so it is set before initUI runs.
     */
    @Override
    protected boolean init(ViewGroup viewGroup) {
        mRootView = viewGroup;

        mActivity = (Dashboard) getActivity();
        setHasOptionsMenu(true);
        initUI(viewGroup);
        CommonComponent.setChildViewTouchable(mRootView, R.id.loading_content, true);
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.application_download_station);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
        DebugLog.log("doConfigurationChanged " + newConfig);
    }

    /**
     * Looks up the views that exist from the start, wires pull-to-refresh and starts the
     * installation check. The version extra is read before the try block, so the host intent must
     * carry an extras bundle.
     */
    private void initUI(final ViewGroup viewGroup) {
        mDSView = viewGroup;

        downloadstation_root = (RelativeLayout) viewGroup.findViewById(R.id.downloadstation_root);
        downloadstation_content = (ViewFlipper) mDSView.findViewById(R.id.include_downloadstation_content);
        // Seeded from the host intent; checkDownloadStationVersionAndCheckIn overwrites it with
        // the version the controller reports.
        this.download_station_version = (String) mActivity.getIntent().getExtras().get(DOWNLOAD_STATION_KEY_VERSION);

        DebugLog.log("download_station_version = " + this.download_station_version);

        downloadStationListSwipeRefreshLayout = (SwipeRefreshLayout) mDSView.findViewById(R.id.swiperefresh_download_station);
        if (downloadStationListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(downloadStationListSwipeRefreshLayout);
            downloadStationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // false skips the isRefreshing guard. When a user swipe triggers onRefresh the
                    // layout is already refreshing, so the guard would drop the very refresh the
                    // user asked for.
                    getTotalTaskStatusOrAllTaskList(false);
                }
            });
        }

        downloadStationListEmptySwipeRefreshLayout = (SwipeRefreshLayout) mDSView.findViewById(R.id.swiperefresh_download_station_empty);
        if (downloadStationListEmptySwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(downloadStationListEmptySwipeRefreshLayout);
            downloadStationListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The guard is skipped here for the same reason as for the list layout: this
                    // layout is already refreshing when onRefresh runs.
                    getTotalTaskStatusOrAllTaskList(false);
                }
            });
        }

        final ScrollView listEmptyScrollView = (ScrollView) mDSView.findViewById(R.id.scrollview_download_station_empty);
        if (listEmptyScrollView != null) {
            // The empty-state pull-to-refresh stays enabled only while the scroll view is at the top (scrollY 0)
            // and is disabled at any other offset.
            listEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (listEmptyScrollView.getScrollY() == 0) {
                        downloadStationListEmptySwipeRefreshLayout.setEnabled(true);
                    } else {
                        downloadStationListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        try {
            // generateLoadingView and the next line both set loading_content to 0 (View.VISIBLE).
            // The status check hides it with 8 (View.GONE) once it reaches a result.
            generateLoadingView();
            CommonComponent.setChildViewVisibility(viewGroup, R.id.loading_content, 0);
            checkDownloadStationStatus();
            // Keeps the overlay through the coming onResume and holds polling paused until a fetch
            // succeeds.
            this.isOnCreateExecutedBeforeonResume = true;
            mPauseBackgroundThread = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops polling: clearing isBackgroundUpdate ends the loop at its next check, and the
     * interrupt breaks the 3000 ms sleep at once. onStop repeats the same steps, and the null
     * check turns the second call into a no-op.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("onPause()");
        this.isBackgroundUpdate = false;
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
            DebugLog.log("mBackgroundThread = " + mBackgroundThread);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log("onStop()");
        this.isBackgroundUpdate = false;
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
            DebugLog.log("mBackgroundThread = " + mBackgroundThread);
        }
    }

    /**
     * Restarts polling on every resume. The new thread loops but fetches only once
     * mPauseBackgroundThread is false.
     */
    @Override
    public void onResume() {
        DebugLog.log("onResume()");
        super.onResume();

        // The first resume after setup leaves the overlay to the running fetch; any later resume
        // hides it at once (8 is View.GONE).
        if (!this.isOnCreateExecutedBeforeonResume) {
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
        } else {
            this.isOnCreateExecutedBeforeonResume = false;
        }

        DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
        this.isBackgroundUpdate = true;
        getTotalTaskStatusOrAllTaskListInBackground();

        // The root view must hold focus for its OnKeyListener to receive key events, so it is made
        // focusable in touch mode and focused here.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                DebugLog.log(keyCode + ", " + event);
                // Back released on the list page returns to the category page and consumes the
                // event. On any other page, for other keys or for ACTION_DOWN, false lets the
                // activity handle it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (downloadstation_content.getCurrentView() == list_downloadstation_root) {
                        // The key listener already runs on the UI thread, so runOnUiThread runs
                        // the flip at once.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadstation_content.showPrevious();
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        } );

        // Errors from the badge refresh are only logged, so they cannot abort the resume.
        try{
            mActivity.onSlidmenuBadgeNotifyChange();
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reset menu
        menu.clear();

        // add menu items
        inflater.inflate(R.menu.download_station_menu, menu);
    }

    /**
     * Menu refresh passes true, so it is skipped while either swipe layout is already showing a
     * refresh.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                getTotalTaskStatusOrAllTaskList(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the category and list views and attaches their listeners. It must run on the UI
     * thread before inintialUIValue and before any update method touches these fields; the callers
     * call both in that order inside one runOnUiThread block.
     */
    private void inintialUICategory() {
        categorylist = (LinearLayout) mDSView.findViewById(R.id.include_downloadstation_category);
        category_all = (LinearLayout) mDSView.findViewById(R.id.linearlayout_all);
        category_all.setOnClickListener(new showTaskListOnclicklistener());

        textview_bt_upload = (TextView) mDSView.findViewById(R.id.textview_bt_upload_value);
        textview_bt_download = (TextView) mDSView.findViewById(R.id.textview_bt_download_value);
        textview_task_downloading = (TextView) mDSView.findViewById(R.id.textview_counts_downloading);
        textview_task_completed = (TextView) mDSView.findViewById(R.id.textview_counts_completed);
        textview_task_active = (TextView) mDSView.findViewById(R.id.textview_counts_active);
        textview_task_inactive = (TextView) mDSView.findViewById(R.id.textview_counts_inactive);
        textview_task_all = (TextView) mDSView.findViewById(R.id.textview_counts_task_all);
        textview_task_paused = (TextView) mDSView.findViewById(R.id.textview_counts_pause);
        textview_task_seeding = (TextView) mDSView.findViewById(R.id.textview_counts_seeding);
        textview_task_stopped = (TextView) mDSView.findViewById(R.id.textview_counts_stopped);
        linearLayoutSeeding = (LinearLayout) mDSView.findViewById(R.id.linearlayout_task_seeding);

        list_downloadstation_root = (LinearLayout) mDSView.findViewById(R.id.include_downloadstation_list);
        list_downloadstation = (ListView) mDSView.findViewById(R.id.downloadstation_list);
        downloadstationtypefilter = (DownloadStationNewTypeFilter) mDSView.findViewById(R.id.download_station_new_type_filter);
        // A filter selection changes taskState and starts a fetch; see
        // submenu_itemselectedlistener.
        downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
        mDSView.findViewById(R.id.downloadstation_play).setEnabled(true);
        mDSView.findViewById(R.id.downloadstation_play).setClickable(true);
        // downloadstation_play gets the start-all listener, and the view with id
        // downloadstation_fresh gets the pause-all listener below.
        mDSView.findViewById(R.id.downloadstation_play).setOnClickListener(new startAllTaskOnClickListener());
        mDSView.findViewById(R.id.downloadstation_fresh).setEnabled(true);
        mDSView.findViewById(R.id.downloadstation_fresh).setClickable(true);
        mDSView.findViewById(R.id.downloadstation_fresh).setOnClickListener(new stopAllTaskOnClickListener());
        btn_bit_torrent_search = (Button) mDSView.findViewById(R.id.btn_bit_torrent_search);
        btn_bit_torrent_search.setOnClickListener(new BtnBitTorrentSearchOnClickListener());
    }

    /**
     * Runs on a new thread and ends in one of these outcomes: the not-installed dialog, the enable
     * prompt, the privilege-denied dialog, an error dialog with retry, or the category page being
     * built. A firmware check against "5.1.0" picks which status API is asked.
     */
    private void checkDownloadStationStatus() {

        DebugLog.log("checking...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // When validNASFWversion returns false, the older ResultController status call is
                // used. The return at the end of this branch keeps the package-status path below
                // from also running.
                if (QCL_FirmwareParserUtil.validNASFWversion("5.1.0", Utils.getFwVersion(mActivity)) == false) {
                    ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
                    try {
                        resultController.get_Download_Station_Service_State(new ResultEventListener() {
                            @Override
                            public void executeFinished(int result, HashMap<String, Object> hmData) {
                                if (result == 1) {

                                    if (hmData != null) {

                                        // DSWorkable equal to "0" is treated as not installed.
                                        // Otherwise a missing or "0" qdownloadEnabled leads to the
                                        // enable prompt.
                                        String isInstalled = (String) hmData.get("DSWorkable");
                                        String isEnable = (String) hmData.get("qdownloadEnabled");

                                        if (isInstalled.equals(STATION_UNINSTALLED)) {
                                            showStationNotInstallDialog();
                                        } else if (isEnable == null || isEnable.equals("0")) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                }
                                            });
                                            showEnableMessage();
                                        } else {
                                            // Enabled: read the version and log in if needed,
                                            // build the wrapper, then branch on dsLoginStatus.
                                            // Status 6 shows privilege denied, -1 is treated as
                                            // not installed, and any other value builds the
                                            // category page.
                                            checkDownloadStationVersionAndCheckIn();
                                            mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
                                            if (mActivity.dsLoginStatus == 6) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                        showDialog(DIALOG_PRIVILEGE_DENIED);
                                                    }
                                                });
                                                // Polling stays paused, so the thread started in
                                                // onResume never fetches while this dialog is the
                                                // outcome.
                                                mPauseBackgroundThread = true;
                                            } else if (mActivity.dsLoginStatus == -1) {
                                                showStationNotInstallDialog();
                                            } else {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                        inintialUICategory();
                                                        inintialUIValue();
                                                    }
                                                });
                                            }
                                        }

                                    } else {
                                        DownloadStationV420.this.showGetDownloadStationStatusError();
                                    }
                                } else {
                                    DownloadStationV420.this.showGetDownloadStationStatusError();
                                }
                            }
                        });
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    return;
                }

                QtsHttpCancelController httpCancelController = new QtsHttpCancelController();

                try {
                    // A null package status leads to the retrying error dialog. An exception is
                    // only logged and leaves the overlay as it was.
                    SYSAppCenterQPKGEntry qpkgStatus = mActivity.mManagerAPI.getQpkgStatus(httpCancelController, 3);

                    if (qpkgStatus != null) {

                        if (!qpkgStatus.isEnabled() && !qpkgStatus.isInstalled()) {//not installed
                            showStationNotInstallDialog();
                        } else if (!qpkgStatus.isEnabled()) {//installed but not enable

                            // Disabled package: a delegated, non-admin login with neither
                            // application nor system management rights gets the not-installed
                            // dialog, which then picks the application-disabled message. Any other
                            // user is offered to enable the service.
                            if (mActivity.isDelegatedAdminstration() && !mActivity.isAdmin() && !mActivity.authLoginInfo.hasApplicationManagerment && !mActivity.authLoginInfo.hasSystemManagerment) {
                                showStationNotInstallDialog();
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                    }
                                });

                                showEnableMessage();
                            }
                        } else {//installed and enable

                            // Same login sequence and dsLoginStatus branches as the older path
                            // above.
                            checkDownloadStationVersionAndCheckIn();
                            mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
                            if (mActivity.dsLoginStatus == 6) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                        showDialog(DIALOG_PRIVILEGE_DENIED);
                                    }
                                });
                                mPauseBackgroundThread = true;
                            } else if (mActivity.dsLoginStatus == -1) {//not installed
                                showStationNotInstallDialog();
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                        inintialUICategory();
                                        inintialUIValue();
                                    }
                                });

                            }
                        }
                    } else {
                        showGetDownloadStationStatusError();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();

    }

    /**
     * Connection-failure dialog for the status check. It hides the overlay first and returns early
     * if the fragment is detached. Retry reruns the whole check, and Exit returns to the main
     * menu.
     */
    private void showGetDownloadStationStatusError() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.str_connection_fail))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                checkDownloadStationStatus();
                            }
                        })
                        .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                mActivity.onChangeMainMenu();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * First fetch of the total status after the category page is built. It fetches only while
     * categorylist is the current page, and any exception is reported as failure code -1. Polling
     * stays paused until updateTotalTaskStatus sees success.
     */
    private void inintialUIValue() {
        this.generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (dsDataLock) {
                    dsData = new DownloadStationWrapperData();
                    if (downloadstation_content.getCurrentView() == categorylist) {

                        int success = mActivity.dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
                        DebugLog.log("success = " + success);
                        updateTotalTaskStatus(success);
                    }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                    updateTotalTaskStatus(-1);
                }


            }
        }).start();
        // These run on the UI thread, before the current UI task ends. The clearing of the pause
        // in updateTotalTaskStatus is posted to the UI thread, so it runs after this and is not
        // undone by it.
        this.isOnCreateExecutedBeforeonResume = true;
        mPauseBackgroundThread = true;

    }

    /**
     * One-shot fetch for whichever page is current. With checkRefreshing true, the fetch is
     * dropped while either swipe layout shows a refresh. Polling is paused first and resumes only
     * when the update method sees success.
     */
    private void getTotalTaskStatusOrAllTaskList(boolean checkRefreshing) {
        if (checkRefreshing) {
            if (downloadStationListSwipeRefreshLayout != null && downloadStationListSwipeRefreshLayout.isRefreshing())
                return;

            if (downloadStationListEmptySwipeRefreshLayout != null && downloadStationListEmptySwipeRefreshLayout.isRefreshing())
                return;
        }

        mPauseBackgroundThread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (dsDataLock) {
                    dsData = new DownloadStationWrapperData();
                    if (downloadstation_content.getCurrentView() == categorylist) {

                        int success = mActivity.dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
                        DebugLog.log("success = " + success);
                        updateTotalTaskStatus(success);
                    } else if (downloadstation_content.getCurrentView() == list_downloadstation_root) {
                        dsData = new DownloadStationWrapperData();
                        int success = mActivity.dsWrapper.getAllTaskList(dsData, taskState, 0, new QtsHttpCancelController());
                        DebugLog.log("success = " + success);
                        updateAllTaskList(success);
                    }
                    }
                } catch (Exception e) {
                    // Any exception, on either page, is reported through updateAllTaskList(-1).
                    // That keeps polling paused and shows the connection-failure dialog.
                    DebugLog.log(e);
                    updateAllTaskList(-1);
                }


            }
        }).start();
    }

    /**
     * Starts the polling thread unless one is already alive. A finished Thread cannot be started
     * again, so a dead one is replaced before start. With a live thread, both checks fail and
     * nothing happens.
     */
    private void getTotalTaskStatusOrAllTaskListInBackground() {

        if (mBackgroundThread == null ||
                (mBackgroundThread != null && mBackgroundThread.isAlive() == false)) {
            mBackgroundThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Starts from an empty result holder, taken under the lock so that a
                        // one-shot fetch in progress is not disturbed.
                        synchronized (dsDataLock) { dsData = new DownloadStationWrapperData(); }
                        // Runs until isBackgroundUpdate is cleared or the thread is interrupted.
                        // An interrupt during the sleep throws InterruptedException to the outer
                        // catch, which ends the thread. Thread.interrupted also ends the loop if
                        // the flag was set between rounds.
                        while (isBackgroundUpdate && !Thread.interrupted()) {
                            DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
                            // While paused, the fetch is skipped but the 3000 ms sleep still runs,
                            // so the flag is checked about every three seconds.
                            if (!mPauseBackgroundThread) {
                                try {
                                synchronized (dsDataLock) {
                                if (downloadstation_content.getCurrentView() == categorylist) {

                                    int success = mActivity.dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
                                    DebugLog.log("success = " + success);
                                    updateTotalTaskStatus(success);
                                } else if (downloadstation_content.getCurrentView() == list_downloadstation_root) {
                                    dsData = new DownloadStationWrapperData();
                                    int success = mActivity.dsWrapper.getAllTaskList(dsData, taskState, 0, new QtsHttpCancelController());
                                    DebugLog.log("success = " + success);
                                    updateAllTaskList(success);
                                }
                                }
                                } catch (Exception e) {
                                    // A failed round is only logged. Unlike the one-shot fetch, it
                                    // shows no dialog, and the loop goes on.
                                    DebugLog.log(e);
                                }
                            }
                            Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
        }

        if (mBackgroundThread != null &&
                !mBackgroundThread.isAlive()) {
            mBackgroundThread.start();
        }
    }

    /**
     * Called on the fetching thread while it holds dsDataLock. It reads dsData there and moves all
     * view work to the UI thread. Code 0 is success; any other code counts as a failure.
     */
    void updateTotalTaskStatus(int success) {

        if (success == 0) {
            dsStatus = dsData.getTotalTaskStatus();
            DebugLog.log("dsStatus = " + dsStatus);
            // Success with no status object: the wrapper is rebuilt and, unless dsLoginStatus is
            // 6, a new one-shot fetch is started. That new thread waits on dsDataLock until the
            // current caller releases it.
            if (dsStatus == null) {
                mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
                if (mActivity.dsLoginStatus == 6) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                            showDialog(DIALOG_PRIVILEGE_DENIED);
                        }
                    });
                    mPauseBackgroundThread = true;
                } else
                    getTotalTaskStatusOrAllTaskList(true);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // dsStatus is a field, and a later fetch may replace it before this runs,
                        // so it is checked for null again here.
                        if (dsStatus == null) {
                            return;
                        }
                        String all_count = String.valueOf(dsStatus.getAllCount());
                        String completed_count = String.valueOf(dsStatus.getCompletedCount());
                        String downloading_count = String.valueOf(dsStatus.getDownloadingCount());
                        String active_count = String.valueOf(dsStatus.getActiveCount());
                        String inactive_count = String.valueOf(dsStatus.getInactiveCount());
                        // After the two parses below, the upload text view shows getUploadRate and
                        // the download text view shows getDownloadRate. UploadRate holds the
                        // download rate and DownloadRate the upload rate, and each is parsed into
                        // the opposite variable.
                        String UploadRate = String.valueOf(dsStatus.getDownloadRate());
                        String DownloadRate = String.valueOf(dsStatus.getUploadRate());
                        String paused_count = String.valueOf(dsStatus.getPausedCount());
                        String seeding_count = String.valueOf(dsStatus.getSeedingCount());
                        String stopped_count = String.valueOf(dsStatus.getStoppedCount());

                        double uploadRate = 0, downloadRate = 0;
                        String retUploadRate = "", retDownloadRate = "";

                        // Integer.parseInt fails on a non-integer string or a value beyond int
                        // range, such as "3000000000". The rate then stays 0 and shows as "0.00
                        // B/s".
                        try {
                            uploadRate = Integer.parseInt(DownloadRate);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        retUploadRate = convertSpeedUnit(uploadRate);
                        try {
                            downloadRate = Integer.parseInt(UploadRate);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        retDownloadRate = convertSpeedUnit(downloadRate);
                        textview_bt_upload.setText(retUploadRate);
                        textview_bt_download.setText(retDownloadRate);
                        textview_task_downloading.setText(downloading_count);
                        textview_task_active.setText(active_count);
                        textview_task_inactive.setText(inactive_count);
                        textview_task_completed.setText(completed_count);
                        textview_task_all.setText(all_count);
                        textview_task_paused.setText(paused_count);
                        try {
                            // The seeding row is shown only when the status reports seeding, and
                            // its seeding and stopped counts are set only in that case.
                            if (textview_task_seeding != null) {
                                if (dsStatus.isHasSeeding()) {
                                    linearLayoutSeeding.setVisibility(View.VISIBLE);
                                    textview_task_seeding.setText(seeding_count);
                                    textview_task_stopped.setText(stopped_count);
                                } else
                                    linearLayoutSeeding.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }

                        // btn_batch_enable only ever turns on: once any fetch reports a positive
                        // total, it stays true.
                        if (all_count != null) {
                            try {
                                btn_batch_enable = btn_batch_enable || Integer.parseInt(all_count) > 0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                DebugLog.log(e);
                            }
                        }
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        // Success is the point where polling resumes after setup or a one-shot
                        // fetch.
                        mPauseBackgroundThread = false;
                        // This already runs on the UI thread, so the call simply hides the overlay
                        // a second time.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                            }
                        });
                    }
                });
            }
        } else {
            // Failures are counted in the activity's dsFailCount, which is not reset here. The
            // dialog appears from the fourth failure on: counts 1, 2 and 3 stay silent, and 4
            // shows it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    mActivity.dsFailCount++;
                    if (mActivity.dsFailCount > 3)
                        showDialog(DIALOG_CONNECTION_FAIL);
                }
            });
        }

    }

    /**
     * Like updateTotalTaskStatus, it runs on the fetching thread. The task info is captured into a
     * final local before posting, so a later fetch that replaces dsData cannot change what this
     * post shows.
     */
    private void updateAllTaskList(int success) {
        if (success == 0) {
            final DSTaskInfo fetchedTaskInfo = dsData.getTaksInfo();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        taskInfo = fetchedTaskInfo;
                        // Empty result, meaning null info or a total of 0 or less: the list loses
                        // its adapter, and the kept adapter is emptied or a new empty one is made.
                        // The count check below then overrides the visibility set here; with zero
                        // rows it shows the empty-state layout and hides the list layout.
                        if (taskInfo == null || taskInfo.getTotal() <= 0) {
                            list_downloadstation.setAdapter(null);
                            if (taskAdapter != null) {
                                taskAdapter.setTaskList(new ArrayList<DSTaskEntry>());
                            } else {
                                taskAdapter = new DownloadStationAllTaskListAdapter(mActivity, new ArrayList<DSTaskEntry>(), new actionNotifyListener());
                            }

                            if (downloadStationListEmptySwipeRefreshLayout != null) {
                                if (downloadStationListSwipeRefreshLayout != null) {
                                    downloadStationListSwipeRefreshLayout.setVisibility(View.GONE);
                                }
                                downloadStationListEmptySwipeRefreshLayout.setVisibility(View.GONE);
                            }
                            if (downloadStationListSwipeRefreshLayout != null) {
                                downloadStationListSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (downloadStationListEmptySwipeRefreshLayout != null) {
                                downloadStationListEmptySwipeRefreshLayout.setRefreshing(false);
                            }

                            mPauseBackgroundThread = false;
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        } else {
                            DebugLog.log("isTaskStateChange = " + String.valueOf(isTaskStateChange));
                            // Rows are swapped into the existing adapter unless isTaskStateChange
                            // is set. In that case a new adapter is attached and the flag is
                            // reset.
                            if (taskAdapter != null && isTaskStateChange == false) {
                                taskAdapter.setTaskList(taskInfo.getList());
                            } else {
                                taskAdapter = new DownloadStationAllTaskListAdapter(mActivity, taskInfo.getList(), new actionNotifyListener());
                                DebugLog.log("downloadingAdapter.slaveMenuExpand = " + taskAdapter.slaveMenuExpand);
                                list_downloadstation.setAdapter(taskAdapter);
                                isTaskStateChange = false;
                            }
                        }

                        // Visibility follows the row count only when both layouts exist; both
                        // refresh spinners are stopped either way.
                        if (downloadStationListEmptySwipeRefreshLayout != null) {
                            if (downloadStationListSwipeRefreshLayout != null) {
                                downloadStationListSwipeRefreshLayout.setVisibility(taskAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                            }
                            downloadStationListEmptySwipeRefreshLayout.setVisibility(taskAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                        }

                        if (downloadStationListSwipeRefreshLayout != null) {
                            downloadStationListSwipeRefreshLayout.setRefreshing(false);
                        }
                        if (downloadStationListEmptySwipeRefreshLayout != null) {
                            downloadStationListEmptySwipeRefreshLayout.setRefreshing(false);
                        }

                        mPauseBackgroundThread = false;
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    } catch (Exception e) {
                        // An exception in the UI work shows the connection-failure dialog without
                        // changing the pause flag.
                        DebugLog.log(e);
                        showDialog(DIALOG_CONNECTION_FAIL);
                    }
                }
            });
        } else {
            // Failure code: polling stays paused until the retry in the connection-failure dialog
            // clears the flag.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPauseBackgroundThread = true;
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    showDialog(DIALOG_CONNECTION_FAIL);
                }
            });
        }

    }

    /**
     * Builds and shows one dialog for the id. It does nothing when the fragment is detached or the
     * tracked dialog is still showing, so repeated failures from the poll and fetch threads
     * produce a single dialog. Every dialog here except the remove-options list is non-cancelable.
     */
    private void showDialog(int id) {
        if (getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        switch (id) {
            case DIALOG_CONNECTION_FAIL:
                AlertDialog.Builder builderConnect = new AlertDialog.Builder(getActivity());
                builderConnect.setMessage(R.string.str_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                            // The dialog parameter hides the dialog field. Retry shows the overlay
                            // and rebuilds the wrapper on a new thread. It then either shows
                            // privilege denied for status 6, or clears the pause and makes sure
                            // the polling thread is running.
                            public void onClick(DialogInterface dialog, int id) {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 0);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
                                        if (mActivity.dsLoginStatus == 6) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                    showDialog(DIALOG_PRIVILEGE_DENIED);
                                                }
                                            });
                                            mPauseBackgroundThread = true;
                                        } else {
                                            mPauseBackgroundThread = false;
                                            getTotalTaskStatusOrAllTaskListInBackground();
                                        }
                                    }
                                }).start();

                            }
                        })
                        .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            // Exit leaves through the activity's back handling, posted to the UI
                            // thread.
                            public void onClick(DialogInterface dialog, int id) {
                                DownloadStationV420.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadStationV420.this.mActivity.onBackPressed();
                                    }
                                });
                            }
                        });
                dialog = builderConnect.create();
                break;

            case DIALOG_PRIVILEGE_DENIED:
                AlertDialog.Builder builderPrivilegeDeined = new AlertDialog.Builder(getActivity());
                builderPrivilegeDeined.setMessage(R.string.str_you_do_not_have_permission_to_access_download_station)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DownloadStationV420.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadStationV420.this.mActivity.onBackPressed();
                                    }
                                });
                            }
                        });
                dialog = builderPrivilegeDeined.create();
                break;
            case DIALOG_TASK_PLAY_CONFIRM:
                AlertDialog.Builder builderPlay = new AlertDialog.Builder(getActivity());
                builderPlay.setMessage(R.string.str_start_bt_task)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                taskPlay(selectTaskID);

                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builderPlay.create();
                break;
            case DIALOG_TASK_PAUSE_CONFIRM:
                AlertDialog.Builder builderPause = new AlertDialog.Builder(getActivity());
                builderPause.setMessage(R.string.str_pause_bt_task)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                taskPause(selectTaskID);
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builderPause.create();
                break;
            case DIALOG_TASK_DELETE_CONFIRM:
                // Item positions map to actions: 0 removes the task only, 1 removes it and deletes
                // its data, and 2 closes the list.
                CharSequence[] items = new CharSequence[]{
                        getResources().getString(R.string.str_remove_task_only),
                        getResources().getString(R.string.str_remove_and_delete_data),
                        getResources().getString(R.string.str_cancel)
                };
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(getActivity());
                builderDelete.setTitle(R.string.str_remove_options)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        taskDelete(selectTaskID, false);
                                        break;
                                    case 1:
                                        taskDelete(selectTaskID, true);
                                        break;
                                    case 2:
                                        dialog.cancel();
                                        break;
                                }
                            }
                        });
                dialog = builderDelete.create();
                break;
            default:
                dialog = null;
                break;
        }
        if (dialog != null) {
            dialog.show();
        } else {
            DebugLog.log("dialog = " + dialog);
        }

    }

    /**
     * Opens the list page from the All row. It flips forward, shows the overlay, selects filter
     * code 2 with its item checked and forces a new adapter. Polling is then unpaused and started,
     * so the first list load comes from the polling thread.
     */
    class showTaskListOnclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            downloadstation_content.showNext();
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 0);
            taskState = 2;
            downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
            isTaskStateChange = true;
            mPauseBackgroundThread = false;
            getTotalTaskStatusOrAllTaskListInBackground();
        }
    }

    /**
     * Maps the checked filter item to a task-state code. An unmatched id keeps the previous code
     * but still refetches. false skips the swipe-refresh guard, so a filter change always fetches.
     */
    class submenu_itemselectedlistener implements DownloadStationNewTypeFilter.ItemSelectedListener {

        @Override
        public void itemselected(CheckedTextView item) {
            DebugLog.log("item ID = " + item.getId());
            switch (item.getId()) {

                case R.id.downloadstation_type_downloading:
                    taskState = 2;
                    break;
                case R.id.downloadstation_type_completed:
                    taskState = 5;
                    break;
                case R.id.downloadstation_type_active:
                    taskState = 6;
                    break;
                case R.id.downloadstation_type_inactive:
                    taskState = 7;
                    break;
            }
            isTaskStateChange = true;
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 0);
            getTotalTaskStatusOrAllTaskList(false);
        }

    }

    /**
     * Sends a start request for one task, built from its id alone, then refreshes on the same
     * thread after the request returns. The refresh is skipped if a swipe refresh is running, but
     * isTaskStateChange stays set for the next list update. The first argument is false here and
     * true in the start-all listener.
     */
    void taskPlay(final String taskID) {
        this.generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DSTaskEntry entry = new DSTaskEntry();
                ArrayList<DSTaskEntry> list = new ArrayList<>();
                entry.setTaskID(taskID);
                list.add(entry);
                mActivity.dsWrapper.startTask(false, list, new QtsHttpCancelController());
                isTaskStateChange = true;
                getTotalTaskStatusOrAllTaskList(true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    }
                });
            }
        }).start();

    }

    /**
     * Same sequence as taskPlay, with a pause request. The 0 argument matches what the pause-all
     * listener passes.
     */
    void taskPause(final String taskID) {
        this.generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DSTaskEntry entry = new DSTaskEntry();
                ArrayList<DSTaskEntry> list = new ArrayList<>();
                entry.setTaskID(taskID);
                list.add(entry);
                mActivity.dsWrapper.pauseTask(false, list, 0, new QtsHttpCancelController());
                isTaskStateChange = true;
                getTotalTaskStatusOrAllTaskList(true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    }
                });
            }
        }).start();

    }

    /**
     * Same sequence as taskPlay, with a remove request. isRemoveFile comes from the remove-options
     * list and is true only for position 1.
     */
    void taskDelete(final String taskID, final boolean isRemoveFile) {
        this.generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DSTaskEntry entry = new DSTaskEntry();
                ArrayList<DSTaskEntry> list = new ArrayList<>();
                entry.setTaskID(taskID);
                list.add(entry);
                mActivity.dsWrapper.removeTask(false, list, false, isRemoveFile, new QtsHttpCancelController());
                isTaskStateChange = true;
                getTotalTaskStatusOrAllTaskList(true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                    }
                });
            }
        }).start();

    }

    /**
     * Declares the hook for switching to bit-torrent search; the search button calls
     * onChangeBTSearch on the host activity.
     */
    public interface Callbacks{
        public void onChangeBTSearch();
    }

    /**
     * Receives row actions from the list adapter. The task id is stored first, because the confirm
     * dialog reads selectTaskID only when accepted. Action 0 asks to start, 1 asks to pause, 2
     * offers removal, and other values do nothing.
     */
    class actionNotifyListener implements DownloadStationAllTaskListItem.actionNotifyListener {

        @Override
        public void actionexecuted(int action, String taskID) {
            selectTaskID = taskID;
            DebugLog.log("selectTaskID = " + selectTaskID);
            switch (action) {
                case 0:
                    showDialog(DIALOG_TASK_PLAY_CONFIRM);
                    break;
                case 1:
                    showDialog(DIALOG_TASK_PAUSE_CONFIRM);
                    break;
                case 2:
                    showDialog(DIALOG_TASK_DELETE_CONFIRM);
                    break;
            }
        }
    }

    /**
     * Handles a pause-request result. It returns at once unless component_loading is set and the
     * root still contains the loading layout. Result 1 with a Result entry of "success" waits
     * updateTime (2000 ms), then hides the overlay and restarts polling; every other outcome shows
     * the connection-failure dialog.
     */
    class bt_pause_listener implements ResultEventListener {

        @Override
        public void executeFinished(int result, HashMap<String, Object> hmData) {

            if (component_loading == null || downloadstation_root.findViewById(R.id.relativelayout_loading) == null) {
                return;
            }

            if (result == -1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        showDialog(DIALOG_CONNECTION_FAIL);
                    }
                });

            } else if (result == 1) {
                if (hmData != null) {
                    String strResult = (String) hmData.get("Result");
                    if (strResult.equals("success")) {
                        // postDelayed runs on the handler's thread, so the body is still wrapped
                        // in runOnUiThread before it touches views.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                        getTotalTaskStatusOrAllTaskListInBackground();
                                    }

                                });
                            }

                        }, updateTime);

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                showDialog(DIALOG_CONNECTION_FAIL);
                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                            showDialog(DIALOG_CONNECTION_FAIL);
                        }

                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        showDialog(DIALOG_CONNECTION_FAIL);
                    }

                });
            }
        }

    }

    /**
     * Same handling as bt_pause_listener, applied to a resume-request result.
     */
    class bt_resume_listener implements ResultEventListener {

        @Override
        public void executeFinished(int result, HashMap<String, Object> hmData) {

            if (component_loading == null || downloadstation_root.findViewById(R.id.relativelayout_loading) == null) {
                return;
            }

            if (result == -1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        showDialog(DIALOG_CONNECTION_FAIL);
                    }

                });
            } else if (result == 1) {
                if (hmData != null) {
                    String strResult = (String) hmData.get("Result");
                    if (strResult.equals("success")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                        getTotalTaskStatusOrAllTaskListInBackground();
                                    }

                                });

                            }

                        }, updateTime);

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                showDialog(DIALOG_CONNECTION_FAIL);
                            }

                        });

                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                            showDialog(DIALOG_CONNECTION_FAIL);
                        }

                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                        showDialog(DIALOG_CONNECTION_FAIL);
                    }

                });
            }
        }

    }

    /**
     * Shows the shared loading overlay (0 is View.VISIBLE); callers hide it with 8.
     */
    private void generateLoadingView() {
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 0);
    }

    /**
     * Starts every task in the last fetched list with one request, first argument true. The
     * overlay is hidden only after a 3000 ms sleep. If the request throws, the exception is
     * printed and the overlay stays.
     */
    class startAllTaskOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            generateLoadingView();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        DebugLog.log("success = " + mActivity.dsWrapper.startTask(true, taskInfo.getList(), new QtsHttpCancelController()));
                        try {
                            Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }

    }

    /**
     * Same flow as start-all, but sends a pause request for every listed task.
     */
    class stopAllTaskOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            generateLoadingView();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        DebugLog.log("success = " + mActivity.dsWrapper.pauseTask(true, taskInfo.getList(), 0, new QtsHttpCancelController()));
                        try {
                            Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    /**
     * Pauses polling and, on the UI thread, asks whether to enable the service. OK enables it on a
     * new thread, through the older ResultController call or the manager API depending on the
     * "5.1.0" firmware check. It then runs the same check-in and dsLoginStatus branches as the
     * status check, except that -1 is not singled out here.
     */
    private void showEnableMessage() {

        mPauseBackgroundThread = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.str_download_station_enable_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // With no component_loading, the root layout is looked up again
                                // from mDSView before the overlay is shown.
                                if (component_loading == null) {
                                    downloadstation_root = (RelativeLayout) mDSView.findViewById(R.id.downloadstation_root);
                                }
                                generateLoadingView();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!QCL_FirmwareParserUtil.validNASFWversion("5.1.0", Utils.getFwVersion(mActivity))) {
                                            final ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
                                            try {
                                                resultController.change_Download_Station_Service_State(new ResultEventListener() {
                                                    @Override
                                                    public void executeFinished(int result, HashMap<String, Object> hmData) {
                                                        if (result == 1) {
                                                            if (hmData != null) {
                                                                checkDownloadStationVersionAndCheckIn();
                                                                mActivity.generateDownloadStationV4(mActivity.mManagerAPI);

                                                                if (mActivity.dsLoginStatus == 6) {
                                                                    mActivity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                                            showDialog(DIALOG_PRIVILEGE_DENIED);
                                                                        }
                                                                    });
                                                                    mPauseBackgroundThread = true;
                                                                } else {
                                                                    mActivity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                                            inintialUICategory();
                                                                            inintialUIValue();
                                                                        }
                                                                    });
                                                                }

                                                            } else {
                                                                DownloadStationV420.this.showEnableDownloadStationError();
                                                            }
                                                        } else {
                                                            DownloadStationV420.this.showEnableDownloadStationError();
                                                        }
                                                    }
                                                }, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            QBW_CommandResultController commandResult = new QBW_CommandResultController();

                                            try {
                                                // A false result from enableDownloadStation shows
                                                // the exit-only error dialog; an exception is only
                                                // logged.
                                                if (!mActivity.mManagerAPI.enableDownloadStation(commandResult)) {
                                                    showEnableDownloadStationError();
                                                } else {
                                                    checkDownloadStationVersionAndCheckIn();
                                                    mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
                                                    if (mActivity.dsLoginStatus == 6) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                                showDialog(DIALOG_PRIVILEGE_DENIED);
                                                            }
                                                        });
                                                        mPauseBackgroundThread = true;
                                                    } else {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                                                inintialUICategory();
                                                                inintialUIValue();
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                        }
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                if (mActivity != null) {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                    mActivity.onChangeMainMenu();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), Login.class);
                                    mActivity.startActivity(intent);
                                }
                            }
                        });

                builder.create().show();

            }
        });
    }

    /**
     * Exit-only error dialog. Its button starts Login with FLAG_ACTIVITY_CLEAR_TOP, which clears
     * the activities above an existing Login in the task.
     */
    private void showEnableDownloadStationError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.str_connection_fail))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                mActivity.startActivity(intent);
                            }
                        });

                builder.create().show();

            }
        });
    }

    /**
     * Reads the disclaimer setting off the UI thread. Then, on the UI thread, it either shows the
     * disclaimer dialog or switches to search directly.
     */
    class BtnBitTorrentSearchOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    android.content.ContentValues hmData = DownloadStationDisclaimer.readShowDisclaimerInfo(getActivity());
                    // The value under "show_disclaimer" is cast to Boolean and unboxed, so it must
                    // be present.
                    if ((Boolean) hmData.get("show_disclaimer")) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Dialog disclaimerDilog = new Dialog(getActivity());
                                disclaimerDilog.setContentView(R.layout.widget_downloadstation_dialog);
                                disclaimerDilog.setCancelable(false);
                                disclaimerDilog.setTitle(getResources().getString(R.string.str_qmanager));

                                Button btn_download = (Button) disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_left);
                                Button btn_cancel = (Button) disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_right);

                                btn_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Close background thread
                                        if (mBackgroundThread != null) {
                                            mBackgroundThread.interrupt();
                                            mBackgroundThread = null;
                                            DebugLog.log("mBackgroundThread = " + mBackgroundThread);
                                        }
                                        disclaimerDilog.dismiss();
                                        // Accepting records that the disclaimer need not be shown
                                        // again, so later taps switch straight to search.
                                        DownloadStationDisclaimer.writeShowDisclaimerInfo(getActivity(), false);
                                        mActivity.onChangeBTSearch();
                                    }
                                });

                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disclaimerDilog.dismiss();
                                    }
                                });
                                disclaimerDilog.show();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.onChangeBTSearch();
                            }
                        });

                    }
                }
            }).start();
        }
    }

    /**
     * Divides bytes per second by 1024 until the value is below 1024, then formats it with two
     * decimals and the matching unit. For example, 512 stays "512.00 B/s", and 1536 becomes 1.5,
     * giving "1.50 KB/s". 5000000 becomes 4882.8125 and then about 4.77, giving "4.77 MB/s".
     */
    private String convertSpeedUnit(double data) {

        String retData = "";

        if (data < 1024) {

            retData = String.format("%.2f", data) + " B/s";

        } else if (data >= 1024) {

            data = data / 1024.00;

            if (data < 1024) {

                retData = String.format("%.2f", data) + " KB/s";

            } else if (data >= 1024) {

                data = data / 1024.00;

                if (data < 1024) {
                    retData = String.format("%.2f", data) + " MB/s";
                } else if (data >= 1024) {

                    data = data / 1024.00;

                    if (data < 1024) {
                        retData = String.format("%.2f", data) + " GB/s";
                    } else if (data >= 1024) {
                        data = data / 1024.00;

                        if (data < 1024) {
                            retData = String.format("%.2f", data) + " TB/s";
                        } else if (data >= 1024) {
                            data = data / 1024.00;
                            retData = String.format("%.2f", data) + " TB/s";
                        }

                    }
                }
            }

        }

        return retData;

    }

    /**
     * Reads the service version into download_station_version and logs in when the controller
     * returns 1. It returns -1 without a controller, and otherwise the controller's code. A -1
     * from the controller leaves the old version in place. The status check and the enable flow
     * call it from worker threads.
     */
    public int checkDownloadStationVersionAndCheckIn() {
        ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
        StringBuilder versionBuilder = new StringBuilder();
        StringBuilder buildBuilder = new StringBuilder();
        if (resultController == null) {
            return -1;
        }
        int ret = resultController.getDownloadStationVersion(versionBuilder, buildBuilder);
        if (ret != -1) {
            download_station_version = versionBuilder.toString();
        }
        // A result of 1 requires logging in to Download Station
        if (ret == 1) {
            resultController.loginDownloadStation();
        }
        return ret;
    }

    /**
     * Fetches the folder list under the root path "/" into dsFolderEntryList. Without a wrapper,
     * or when no folder info comes back, the previous list is kept.
     */
    public void getFolderList() {
        if (mActivity.dsWrapper != null) {
            DownloadStationWrapperData folderData = new DownloadStationWrapperData();
            mActivity.dsWrapper.getFolderList(folderData, "/", new QtsHttpCancelController());
            if (folderData.getFolderListInfo() != null) {
                dsFolderEntryList = folderData.getFolderListInfo().getFolderList();
            }
        }
    }

    /**
     * The default form returns to the main menu when the dialog is confirmed.
     */
    public void showStationNotInstallDialog() {
        showStationNotInstallDialog(true);
    }

    /**
     * Posts to the UI thread, so worker threads call it directly. It hides the overlay and, if
     * still attached, shows a one-button dialog. A delegated non-admin login lacking both
     * management rights sees the application-disabled message; any other login sees the
     * not-installed message.
     */
    public void showStationNotInstallDialog(final boolean backToMainMenu) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                if (getActivity() == null) {
                    return;
                }
                int messageId = (mActivity.isDelegatedAdminstration() && !mActivity.isAdmin() && !mActivity.authLoginInfo.hasApplicationManagerment && !mActivity.authLoginInfo.hasSystemManagerment)
                        ? R.string.str_application_is_disabled
                        : R.string.str_download_station_not_install;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(messageId))
                        .setCancelable(false)
                        .setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, 8);
                                if (backToMainMenu) {
                                    mActivity.onChangeMainMenu();
                                }
                            }
                        });
                builder.create().show();
            }
        });
    }

}
