package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Fragment for the application list and app center list pages in a ViewFlipper. It reads status
 * through ManagerAPI for the server in Dashboard.mSession on worker threads, and keeps polling
 * while resumed.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

    /**
     * Collects the location list requested by getQpkqLocationListStatus.
     */
    class app_location_info_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
            // The event is stored before the null checks, so the caller sees the call's outcome
            // even when no list comes back.
            mControllerGetStatusResultEvent = event;
            if(mPlatform != null && mPlatform != "" && result != null) {
                HashMap<String, Object>[] mLocaltionHashMap;
                // Each map in the returned array is appended in order. A missing array leaves
                // mLocationInfoList as it was.
                mLocaltionHashMap = (HashMap<String, Object>[])result.get("GetLocationList");
                if(mLocaltionHashMap != null) {
                    for (int i = 0; i < mLocaltionHashMap.length; i++){
                        mLocationInfoList.add(mLocaltionHashMap[i]);
                    }
                }
                else {
                    DebugLog.log("app_location_info_listener result = " + result);
                }
            }
            else {
                DebugLog.log("app_location_info_listener result = " + result);
            }
        }
    }

    private ViewFlipper viewflipper_content;
    private View applicationListContainerView;
    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private boolean isOnCreateExecutedBeforeonResume = false;
    private View appCenterListContainerView;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    private static String mVersion = "";
    private boolean doBackgroundUpdateStatus = true;
    private Thread mStatusUpdateThread = null;
    /**
     * 1 is the success value every check compares against. Each call's listener overwrites it with
     * that call's event.
     */
    private int mControllerGetStatusResultEvent = 1;
    private String mIndependentNetworkSegment = "";
    private ManagerAPI mManagerAPI = null;
    private Dashboard mActivity;
    boolean isQboat = false;

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume()");
        // statusUpdate does nothing while this flag is false, and onPause clears it.
        doBackgroundUpdateStatus = true;
        try {
            statusUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the flag is set, this resume only clears it. Otherwise the dashboard's loading
        // state is turned off.
        if (!isOnCreateExecutedBeforeonResume) {
            mActivity.nowLoading(false);
        } else {
            isOnCreateExecutedBeforeonResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("onPause()");
        // Clearing the flag ends either loop at its next check. The interrupt cuts a sleep short,
        // and its InterruptedException ends the thread. Nulling the field lets the next
        // statusUpdate start without touching this thread.
        doBackgroundUpdateStatus = false;
        if (mStatusUpdateThread != null) {
            mStatusUpdateThread.interrupt();
            mStatusUpdateThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a live thread is interrupted; the field keeps its reference.
            if (mStatusUpdateThread != null && mStatusUpdateThread.isAlive()) {
                mStatusUpdateThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }
    }

    private void statusUpdate() {
        if (doBackgroundUpdateStatus) {
            // Interrupting the previous poller before starting a new one keeps one loop per
            // fragment. Each loop takes its kind from the view shown when it starts.
            if (mStatusUpdateThread != null) {
                mStatusUpdateThread.interrupt();
                mStatusUpdateThread = null;
                DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
            }

            if (viewflipper_content.getCurrentView() == applicationListContainerView) {
                mStatusUpdateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResultControllerSingleton.getResultController(getActivity());
                        try {
                            // A failed status call starts the next round at once; failures of the first two calls wait a minute first.
                            while (doBackgroundUpdateStatus && !Thread.interrupted()) {
                                // The view is checked again every round, so after a switch to the
                                // app center list this same thread polls that list instead.
                                if (viewflipper_content.getCurrentView() == applicationListContainerView) {
                                    if (!mPauseBackgroundThread) {
                                        if (!doBackgroundUpdateStatus) break;
                                        mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
                                        // Each check reads the field the call's listener writes,
                                        // so it reflects this call only if that listener has run
                                        // by the time the call returns.
                                        if (mControllerGetStatusResultEvent != 1) {
                                            Thread.sleep(60000);
                                            continue;
                                        }
                                        if (!isQboat) {
                                            // Plain string comparison, one character at a time:
                                            // "4.0.2" and "4.1.0" take the independent-network
                                            // call, "4.0.1" the older one.
                                            if (mVersion.compareTo("4.0.2") >= 0) {
                                                mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
                                            } else {
                                                mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
                                            }
                                            if (mControllerGetStatusResultEvent != 1) {
                                                Thread.sleep(60000);
                                                continue;
                                            }

                                            mManagerAPI.getPhotoStationStatus(Dashboard.mSession, new get_photo_station_service_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getMusicStationStatus(Dashboard.mSession, new get_music_station_service_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            // Same request as the first step, handled by the
                                            // multimedia station listener.
                                            mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }

                                            mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }
                                        }

                                        mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
                                        if (mControllerGetStatusResultEvent != 1) {
                                            continue;
                                        }
                                        // Android station status is read only when the session's
                                        // server is a TV remote server. The null checks cover a
                                        // missing session or server.
                                        if ((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null) && (Dashboard.mSession.getServer().isTVRemoteServer()) == true) {
                                            mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }
                                        }
                                    }
                                } else if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
                                    // This branch ignores mPauseBackgroundThread and the result
                                    // event.
                                    mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
                                } else {
                                    DebugLog.log("viewflipper_content.getCurrentView() = " + viewflipper_content.getCurrentView());
                                }

                                // Fifteen seconds between rounds, both after a full round and
                                // after an app center poll.
                                Thread.sleep(15000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DebugLog.log("mStatusUpdateThread leaving...");
                    }
                });

                mStatusUpdateThread.start();
            } else if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
                mStatusUpdateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResultControllerSingleton.getResultController(getActivity());
                        try {
                            // Unlike the first loop, this one neither re-checks the view nor tests
                            // the interrupt flag. It ends when doBackgroundUpdateStatus turns
                            // false, or when an interrupt hits the sleep and the exception leaves
                            // the loop.
                            while (doBackgroundUpdateStatus) {
                                if (!mPauseBackgroundThread) {
                                    mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
                                }

                                Thread.sleep(15000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mStatusUpdateThread.start();
            }
        }
    }

    /**
     * Starts true, so a poller that runs before getServiceStatus succeeds does nothing but sleep
     * in 15-second steps; getServiceStatus clears it after a full successful read.
     */
    private boolean mPauseBackgroundThread = true;

    class remote_RSS_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            DebugLog.log("remote_RSS_listener event = " + event + "\nresult = " + result);
            mControllerGetStatusResultEvent = event;
            // Only a successful call updates the segment. A reply other than "0" becomes event 7,
            // which getServiceStatus answers with dialog 91. A failed call leaves the segment
            // empty, so the next read asks again.
            if (event == 1) {
                String responseResult = (String) result.get("result");

                if (responseResult.equals("0")) {
                    mControllerGetStatusResultEvent = 1;
                    mIndependentNetworkSegment = "0";
                } else {
                    mControllerGetStatusResultEvent = 7;
                    mIndependentNetworkSegment = "1";
                }
            }
        }
    }

    public void getServiceStatus() {
        getServiceStatus(true);
    }

    public void getServiceStatus(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            // While the list's swipe refresh is showing, a call that would show the loading dialog
            // returns without reading.
            if (applicationListSwipeRefreshLayout != null && applicationListSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            showLoadingDialog();
        }
        // The poller writes the same result field as this read, so it is stopped first.
        stopBackgroundThread();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
                    DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
                    mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
                    if (mControllerGetStatusResultEvent != 1) {
                        dismissLoadingDialogShowErrorMessage(true);
                        return;
                    }

                    // Remote RSS is asked only while the segment is unknown; once
                    // remote_RSS_listener stores "0" or "1", later reads skip it.
                    if (mIndependentNetworkSegment.length() == 0) {
                        mManagerAPI.getRemoteRSS(Dashboard.mSession, new remote_RSS_listener());

                        // The status reading goes on after this check fails
                        if (mControllerGetStatusResultEvent != 1) {
                            if (mControllerGetStatusResultEvent == 7) {
                                // The dialog is shown on the UI thread; this worker only posts it.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(91);
                                    }
                                });
                            } else {
                                dismissLoadingDialogShowErrorMessage(true);
                            }
                        }
                    }
                    // Qboat devices skip the package and media station reads. SSH and Android
                    // station are still read.
                    if (!isQboat) {
                        if (mVersion.compareTo("4.0.2") >= 0) {
                            mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
                        } else {
                            mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
                        }
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }
                    }

                    mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
                    if (mControllerGetStatusResultEvent != 1) {
                        dismissLoadingDialogShowErrorMessage(true);
                        return;
                    }

                    if ((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null) && (Dashboard.mSession.getServer().isTVRemoteServer()) == true) {
                        mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }
                    }

                    // Every read succeeded: the dialog, the dashboard loading state and the swipe
                    // spinner are cleared on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();

                            mActivity.nowLoading(false);
                            if (applicationListSwipeRefreshLayout != null) {
                                applicationListSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });

                    // Polling is turned back on here only after every step above succeeded; any
                    // early return skips these lines, so the poller is not restarted from this
                    // read.
                    doBackgroundUpdateStatus = true;
                    mPauseBackgroundThread = false;
                    startBackgroundThread();
                } catch (Exception e) {
                    DebugLog.log("e = " + e);

                    // Any exception in the read goes back to Login with CLEAR_TOP, so a Login
                    // already in the task comes forward and the activities above it close. The
                    // dashboard is then finished.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), Login.class);
                    startActivity(intent);
                    mActivity.finish();
                }
            }
        }).start();
    }

    private void getAPPCenterListStatus() {
        getAPPCenterListStatus(true);
    }

    private void getAPPCenterListStatus(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            // If either swipe layout, the list or its empty state, is mid-refresh, no second read
            // starts.
            if (appCenterListSwipeRefreshLayout != null && appCenterListSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            if (appCenterListEmptySwipeRefreshLayout != null && appCenterListEmptySwipeRefreshLayout.isRefreshing()) {
                return;
            }

            showLoadingDialog();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
                    // Marks polling as wanted once the request returns; no poller is started here.
                    doBackgroundUpdateStatus = true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getQpkqLocationListStatus(int category)
    {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.getQpkgLocationList(Dashboard.mSession, category, new app_location_info_listener());

                    // category is both the request argument and the handler message's what value.
                    if (mControllerGetStatusResultEvent == 1) {
                        qpkgListHandler.sendEmptyMessage(category);
                    } else {
                        dismissLoadingDialogShowErrorMessage(true);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows the loading dialog, then sends the request off the UI thread with isChecked negated.
     * The outcome goes to the listener.
     */
    public void changeFTPServiceState(final boolean isChecked) {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    DebugLog.log("changeFTPServiceState !!");
                    mManagerAPI.enableOrDisableFTP(Dashboard.mSession, !isChecked, new change_ftp_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();
    }

    public void changeMultiMediaStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableMultimediaStation(Dashboard.mSession, !isChecked, new change_multimediastation_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void changeSurveillanceStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableSurveillanceStation(Dashboard.mSession, !isChecked, new change_surveillancestation_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
