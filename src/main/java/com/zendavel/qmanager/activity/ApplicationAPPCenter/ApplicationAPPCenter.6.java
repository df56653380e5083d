package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.view.View;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.api.event.ResultEventListener;
import java.util.HashMap;

/**
 * Activity listing application services as rows with toggles. Status listeners refresh the rows
 * from polls; change listeners apply the result of a user-requested change and restart polling.
 */
public class ApplicationAPPCenter extends Activity {
    /**
     * Static, so the value outlives this activity instance and is shared by every instance.
     */
    private static int mApplication;
    private static String mVersion = "";
    private static String APPLICATION_STATUS_COMPLETE = "complete";

    //Application application listitems
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation = null;
    /**
     * Holds the last authorized DLNA status result; replaced on every successful poll.
     */
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
    private HashMap<String, Object>[] mQPKGList = null;

    /**
     * When false, every status listener drops its result and leaves the rows untouched.
     */
    private boolean doBackgroundUpdateStatus = true;

    private String mDownloadStationWorkable = "";
    private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp = null;

    /**
     * Read without a null check when a newer version reports Download Station, so it must be
     * filled before that result arrives.
     */
    private HashMap<String, Object> qpkgStatusList = null;
    /**
     * Starts at 1 before any status result arrives.
     */
    private int mControllerGetStatusResultEvent = 1;

    private String mIndependentNetworkSegment = "";

    /**
     * Starts true, so the toggle listeners do nothing until it is cleared.
     */
    private boolean mPauseBackgroundThread = true;

    class get_DLNAMediaServerStatus_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            // Results arriving after polling has been turned off are dropped, including a null
            // result that would otherwise show dialog 0.
            if (doBackgroundUpdateStatus) {
                // Records the last event so other code can see whether the latest status call
                // succeeded.
                mControllerGetStatusResultEvent = event;
                if (event == 1) {
                    if (result != null) {
                        // runOnUiThread posts the view changes to the main thread, where Android
                        // requires views to be touched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first so keys from an earlier poll don't survive. After
                                // a failed auth the map stays empty.
                                mDLNAMediaServerInfo.clear();
                                String authPassed = (String) result.get("authPassed");
                                // A missing or "0" authPassed hides both DLNA rows.
                                if (authPassed == null || authPassed.equals("0")) {
                                    servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                } else {
                                    mDLNAMediaServerInfo.putAll(result);
                                    String dlnaMediaServerEnabled = (String) result.get("qdmsEnabled");
                                    // A missing or empty flag hides the row. Any value other than
                                    // "0" counts as enabled, e.g. "2" checks it.
                                    if (result.get("qdmsEnabled") == null || ((String) result.get("qdmsEnabled")).length() == 0) {
                                        servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    } else if (dlnaMediaServerEnabled != null && dlnaMediaServerEnabled.equals("0") == false) {
                                        servicestatusitem_dlna_qnap.setChecked(true);
                                    } else {
                                        servicestatusitem_dlna_qnap.setChecked(false);
                                    }
                                    if (result.get("twonkymediaEnabled") == null || ((String) result.get("twonkymediaEnabled")).length() == 0)
                                        servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                    else {
                                        String dlnTwonkyEnabled = (String) result.get("twonkymediaEnabled");
                                        if (dlnTwonkyEnabled != null && dlnTwonkyEnabled.equals("0") == false)
                                            servicestatusitem_dlna_twonky.setChecked(true);
                                        else
                                            servicestatusitem_dlna_twonky.setChecked(false);
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showDialog(0);
                            }
                        });
                    }
                }
            }
        }
    }

    class get_MediaLibraryStatus_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = event;
                if (event == 1) {
                    if (result != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String authPassed = (String) result.get("authPassed");
                                // Hidden when auth fails or the flag is missing or empty;
                                // otherwise only "0" unchecks.
                                if (authPassed == null || authPassed.equals("0") || result.get("medialibEnable") == null
                                        || ((String) result.get("medialibEnable")).length() == 0) {
                                    servicestatusitem_media_library.setVisibility(View.GONE);
                                } else {
                                    String mediaLibraryEnabled = (String) result.get("medialibEnable");
                                    if (mediaLibraryEnabled != null && mediaLibraryEnabled.equals("0") == false) {
                                        servicestatusitem_media_library.setChecked(true);
                                    } else {
                                        servicestatusitem_media_library.setChecked(false);
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showDialog(0);
                            }
                        });
                    }
                }
            }
        }
    }

    class change_photo_station_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    // Polling stops before the switch is set from code and restarts afterwards, so
                    // a status poll cannot overwrite the new state in between. The toggle
                    // listeners act only while mPauseBackgroundThread is false.
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Expects photosEnabled to be present, since equals is called on it
                            // directly. Only "0" unchecks; any other value checks.
                            if (((String) result.get("photosEnabled")).equals("0"))
                                servicestatusitem_photostation.setChecked(false);
                            else
                                servicestatusitem_photostation.setChecked(true);
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            } else {
                // Any event other than 1 ends with the error message. Change listeners don't check
                // doBackgroundUpdateStatus, so a user-triggered change is reported even while
                // polling is off.
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class get_download_station_service_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = event;
                if (event == 1) {
                    if (result != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String downloadstationworkable = (String) result.get("DSWorkable");
                                String downloadstationenabled = (String) result.get("qdownloadEnabled");

                                // Plain String.compareTo, so versions are ordered character by
                                // character. Only a version sorting strictly after "3.8.3" takes
                                // this App Center path; "3.8.3" itself uses the DSWorkable path
                                // below.
                                if (mVersion.compareTo("3.8.3") > 0) {
                                    // With no App Center status for DownloadStation, the row still
                                    // shows with its button but unchecked. Workable "0" sends a
                                    // later toggle to the dialog-82/92 branch of the Download
                                    // Station listener instead of 44/45.
                                    if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION) == null) {
                                        servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setChecked(false);
                                        mDownloadStationWorkable = "0";
                                    } else if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION).equals(APPLICATION_STATUS_COMPLETE) == false
                                            && getHashMap(APPLICATION_NAME_DOWNLOAD_STATION, mQPKGList).get("installed").equals("1") == false) {
                                        // Only the button is hidden. Row visibility and
                                        // mDownloadStationWorkable keep the values from the
                                        // previous poll.
                                        servicestatusitem_downloadstation.setBtnVisibility(View.INVISIBLE);
                                    } else {
                                        servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                        if (downloadstationenabled == null || downloadstationenabled.equals("0"))
                                            servicestatusitem_downloadstation.setChecked(false);
                                        else
                                            servicestatusitem_downloadstation.setChecked(true);
                                        mDownloadStationWorkable = "1";
                                    }
                                } else {
                                    // Older versions report usability directly in DSWorkable. A
                                    // missing value counts as "0".
                                    if (downloadstationworkable == null || downloadstationworkable.equals("0")) {
                                        servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setChecked(false);
                                        mDownloadStationWorkable = "0";
                                    } else {
                                        servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                        if (downloadstationenabled == null || downloadstationenabled.equals("0"))
                                            servicestatusitem_downloadstation.setChecked(false);
                                        else
                                            servicestatusitem_downloadstation.setChecked(true);
                                        mDownloadStationWorkable = "1";
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showDialog(0);
                            }
                        });
                    }
                }
            }
        }
    }

    class change_surveillancestation_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                // Strictly before "3.8.3" only. Here "3.8.3" itself takes the else branch, while
                // the Download Station check above treats it as the older path.
                if (mVersion.compareTo("3.8.3") < 0) {
                    if (result != null) {
                        stopBackgroundThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only "1" checks the switch; a missing value unchecks it.
                                String surveillancestationenabled = (String) result.get("qsurveillanceEnable");
                                if (surveillancestationenabled != null)
                                    servicestatusitem_surveillancestation.setChecked(surveillancestationenabled.equals("1"));
                                else
                                    servicestatusitem_surveillancestation.setChecked(false);
                                dismissLoadingDialog();
                                startBackgroundThread();
                            }
                        });
                    } else {
                        dismissLoadingDialogShowErrorMessage(true);
                    }
                } else {
                    // On newer versions the result is not read at all, so the switch keeps
                    // whatever the user set until the next status poll.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class change_pptp_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            DebugLog.log("change_pptp_service_state_listener result = " + result);
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "1" checks the switch; a missing value unchecks it.
                            String pptpenabled = (String) result.get("enable");
                            if (pptpenabled != null)
                                servicestatusitem_pptp.setChecked(pptpenabled.equals("1"));
                            else
                                servicestatusitem_pptp.setChecked(false);
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                } else {
                    dismissLoadingDialogShowErrorMessage(true);
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class change_webfilemanager_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "1" checks the switch; a missing value unchecks it.
                            String webfilemanagerenabled = (String) result.get("webfsEnabled");
                            if (webfilemanagerenabled != null)
                                servicestatusitem_webfilemanager.setChecked(webfilemanagerenabled.equals("1"));
                            else
                                servicestatusitem_webfilemanager.setChecked(false);
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                } else {
                    dismissLoadingDialogShowErrorMessage(true);
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class change_webserver_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "1" checks the switch; a missing value unchecks it.
                            String webserverenabled = (String) result.get("webServerEnabled");
                            if (webserverenabled != null)
                                servicestatusitem_webserver.setChecked(webserverenabled.equals("1"));
                            else
                                servicestatusitem_webserver.setChecked(false);
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                } else {
                    dismissLoadingDialogShowErrorMessage(true);
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    /**
     * Get App Center application list result listener.
     */
    class getAppCenterListStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (doBackgroundUpdateStatus == false)
                return;

            mControllerGetStatusResultEvent = event;

            if (event == 1) {
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String authPassed = (String) result.get("authPassed");
                            // authPassed must be present, because equals is called on it. Any
                            // value but "1" leaves the list unchanged and shows no dialog.
                            if (authPassed.equals("1")) {
                                // The list is replaced wholesale before the handler message, so
                                // the handler sees the new list. It is also what getHashMap
                                // searches for Download Station.
                                mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
                                appListHandler.sendEmptyMessage(0);
                            }
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            } else {
                // Unlike the other status listeners, a non-1 event here also dismisses loading and
                // shows dialog 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showDialog(0);
                    }
                });
            }
        }
    }

    class dlnaTwonky_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            // Calls made while paused, such as setChecked from code, open no dialog. Only changes
            // made while not paused do.
            if (!mPauseBackgroundThread) {
                if (state) {
                    showDialog(52);
                } else {
                    showDialog(53);
                }
            }
        }
    }

    class dlnaQNAP_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            if (!mPauseBackgroundThread) {
                if (state) {
                    showDialog(50);
                } else {
                    showDialog(51);
                }
            }
        }
    }

    class downloadstation_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            if (mPauseBackgroundThread == false) {
                // Only when the last poll marked Download Station usable does the switch open 44
                // or 45. Otherwise it takes the 92/82 path regardless of the new state.
                if (mDownloadStationWorkable.equals("1")) {
                    if (state) {
                        showDialog(44);
                    } else {
                        showDialog(45);
                    }
                } else {
                    // mApplication records 82 before dialog 92 is shown. The other branch shows 82
                    // directly and leaves mApplication unchanged.
                    if ("1".equals(mIndependentNetworkSegment)) {
                        mApplication = 82;
                        showDialog(92);
                    } else {
                        showDialog(82);
                    }
                }
            }
        }
    }

    class ftpservice_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            if (mPauseBackgroundThread == false) {
                if (state) {
                    showDialog(26);
                } else {
                    showDialog(27);
                }
            }
        }
    }
}
