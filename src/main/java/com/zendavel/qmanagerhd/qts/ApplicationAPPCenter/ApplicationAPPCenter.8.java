package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Fragment listing App Center services with an on/off switch per service. Status listeners fill
 * the switches from server replies, and change listeners apply the state returned after a toggle.
 * All view updates are posted through mActivity.runOnUiThread because the listeners are called
 * back off the UI thread.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
    //=======service=========
    private String mVersion = "";
    /**
     * Status value from qpkgStatusList that marks a package as fully installed.
     */
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn = null;
    private Dashboard mActivity;
    private HashMap<String, Object>[] mQPKGList = null;

    //-----
    private boolean doBackgroundUpdateStatus = true;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout = null;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout = null;
    /**
     * "0" means not installed and "1" means installed. It stays "" until the multimedia status
     * reply arrives. An mVersion at or below "4.0.0" also sets it to "1".
     */
    private String mMultimediaStationWorkable = ""; // To collect whether MultimediaStation is workable or not 開啟狀態
    private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation"; // Multimedia Station
    //-----
    private HashMap<String, Object> qpkgStatusList = null;

    /**
     * Holds the result code of the latest status reply that was accepted. It starts at 1, the
     * success code the listeners check for.
     */
    private int mControllerGetStatusResultEvent = 1;

    private boolean mPauseBackgroundThread = true;

    /**
     * Loads the QPKG list. Only a result of 1 with a non-null map counts as success; anything else
     * dismisses the loading dialog and shows dialog 0.
     */
    class getAppCenterListStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            // A reply is dropped without any UI change when both mPauseBackgroundThread and
            // doBackgroundUpdateStatus are false. Otherwise its result code is recorded before
            // being checked.
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = result;
            } else {
                return;
            }
            if (result == 1) {
                if (H != null) {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The list is replaced and the handler notified only when authPassed
                            // is exactly "1". The loading indicator and both refresh spinners are
                            // cleared either way, so a failed auth still ends the spinner.
                            if ("1".equals((String) H.get("authPassed"))) {
                                mQPKGList = (HashMap<String, Object>[]) H.get("qpkgListInfo");
                                // Sent after mQPKGList is assigned, so the handler reads the new
                                // list.
                                appListHandler.sendEmptyMessage(0);
                            }
                            mActivity.nowLoading(false);
                            if (appCenterListSwipeRefreshLayout != null) {
                                appCenterListSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (appCenterListEmptySwipeRefreshLayout != null) {
                                appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            } else {

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadingDialog();
                        showDialog(0);
                    }
                });
            }

        }
    }

    class get_multimedia_station_service_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            // Same gate as the list listener, written in inverted form: ignore the reply only when
            // both flags are false.
            if ((!mPauseBackgroundThread) && (!doBackgroundUpdateStatus)) {
                return;
            } else {
                mControllerGetStatusResultEvent = result;
            }
            // A result other than 1 is still recorded in mControllerGetStatusResultEvent but shows
            // no dialog.
            if (result == 1) {
                if (H != null) {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String QMultimediaEnabled = (String) H.get("QMultimediaEnabled");

                            // This is a lexicographic String comparison, compared character by
                            // character. "4.1.0" is greater than "4.0.0", and the default "" is
                            // less, which takes the else branch.
                            if (mVersion.compareTo("4.0.0") > 0) {
                                // A missing entry for MultimediaStation is treated as not
                                // installed. The row stays visible with its button so the user can
                                // act on it.
                                if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION) == null) // uninstalled !
                                {
                                    servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                    servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_multimediastation.setChecked(false);
                                    mMultimediaStationWorkable = "0";   //uninstalled
                                    // The hide checks run after setVisibility(VISIBLE), so they
                                    // take precedence. Moving them earlier would let the row
                                    // reappear.
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                        servicestatusitem_multimediastation.setVisibility(View.GONE);
                                    }
                                    // This check runs only when a firmware version is known. An
                                    // empty version skips it and leaves the row as set above.
                                    if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                        servicestatusitem_multimediastation.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Counts as installed if the status is "complete" or the
                                    // matching QPKG list entry has installed "1". The status check
                                    // is evaluated first.
                                    if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION).equals
                                            (APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MULTIMEDIA_STATION,
                                            mQPKGList).get("installed").equals("1")) {
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                        // Any value other than "0" counts as enabled. A missing
                                        // key counts as disabled.
                                        if (QMultimediaEnabled != null && !QMultimediaEnabled.equals("0")) {
                                            servicestatusitem_multimediastation.setChecked(true);
                                        } else {
                                            servicestatusitem_multimediastation.setChecked(false);
                                        }
                                        mMultimediaStationWorkable = "1";   //installed and enable
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // For a package that is present but not installed, only
                                        // the button is hidden. Row visibility and
                                        // mMultimediaStationWorkable keep their previous values.
                                        servicestatusitem_multimediastation.setBtnVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                mMultimediaStationWorkable = "1";
                            }
                        }
                    });
                } else {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            }
        }
    }

    class get_MediaLibraryStatus_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {

            if ((!mPauseBackgroundThread) && (!doBackgroundUpdateStatus)) {
                return;
            } else {
                mControllerGetStatusResultEvent = result;
            }
            if (result == 1) {

                if (H != null) {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {

                            String authPassed = (String) H.get("authPassed");
                            String medialibEnable ;
                            // Assigns medialibEnable inside the condition. The row is shown only
                            // when auth did not fail and the key holds a non-empty value. A
                            // missing or empty value hides the media library row.
                            if (authPassed != null && !authPassed.equals("0") && (medialibEnable = (String) H.get("medialibEnable")) != null && medialibEnable.length() != 0) {
                                medialibEnable = (String) H.get("medialibEnable");
                                // Any value other than "0" turns the switch on.
                                if (medialibEnable == null || medialibEnable.equals("0")) {
                                    servicestatusitem_media_library.setChecked(false);
                                } else {
                                    servicestatusitem_media_library.setChecked(true);
                                }
                            } else {
                                servicestatusitem_media_library.setVisibility(View.GONE);
                            }

                        }
                    });
                } else {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles the reply to an FTP toggle. The switch takes the state the server returns, not the
     * one the user tapped.
     */
    class change_ftp_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    // The background refresh is stopped before the switch is set from this reply.
                    // It is restarted on the UI thread only after the dialog is dismissed, so
                    // refreshing resumes after the returned state is shown.
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String ftpServerEnabled = (String) H.get("ftpServerEnabled");
                            if (ftpServerEnabled != null) {
                                // Only the exact value "1" turns the switch on. A missing key
                                // turns it off.
                                servicestatusitem_ftpservice.setChecked(ftpServerEnabled.equals("1"));
                            } else {
                                servicestatusitem_ftpservice.setChecked(false);
                            }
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

    class change_multimediastation_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String QMultimediaEnabled = (String) H.get("QMultimediaEnabled");

                            if (QMultimediaEnabled != null) {
                                servicestatusitem_multimediastation.setChecked(QMultimediaEnabled.equals("1"));
                            } else {
                                servicestatusitem_multimediastation.setChecked(false);
                            }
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

    class change_surveillancestation_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                // Lexicographic String comparison. Only versions that sort below "3.8.3" read
                // qsurveillanceEnable from the reply. At or above it, the reply map is not used
                // and may even be null.
                if (mVersion.compareTo("3.8.3") < 0) {
                    if (H != null) {
                        stopBackgroundThread();
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                String qsurveillanceEnable = (String) H.get("qsurveillanceEnable");
                                if (qsurveillanceEnable != null) {
                                    servicestatusitem_surveillancestation.setChecked(qsurveillanceEnable.equals("1"));
                                } else {
                                    servicestatusitem_surveillancestation.setChecked(false);
                                }
                                dismissLoadingDialog();
                                startBackgroundThread();
                            }
                        });
                    } else {
                        dismissLoadingDialogShowErrorMessage(true);
                    }
                } else {
                    {

                        // The switch is left as the user set it; only the dialog and background
                        // refresh are handled.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                dismissLoadingDialog();
                                startBackgroundThread();
                            }
                        });
                    }
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class change_webfilemanager_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String webfsEnabled = (String) H.get("webfsEnabled");
                            if (webfsEnabled != null) {
                                servicestatusitem_webfilemanager.setChecked(webfsEnabled.equals("1"));
                            } else {
                                servicestatusitem_webfilemanager.setChecked(false);
                            }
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
        public void executeFinished(int result, HashMap<String, Object> H) {

            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String webServerEnabled = (String) H.get("webServerEnabled");
                            if (webServerEnabled != null) {
                                servicestatusitem_webserver.setChecked(webServerEnabled.equals("1"));
                            } else {
                                servicestatusitem_webserver.setChecked(false);
                            }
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

    class change_openvpn_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            // Logs the whole reply map, which may be null.
            DebugLog.log("change_openvpn_service_state_listener result = " + H);
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // OpenVPN and PPTP replies report state under the generic key
                            // "enable". Only "1" means on.
                            String enable = (String) H.get("enable");
                            if (enable != null) {
                                servicestatusitem_openvpn.setChecked(enable.equals("1"));
                            } else {
                                servicestatusitem_openvpn.setChecked(false);
                            }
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

    class change_pptp_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            DebugLog.log("change_pptp_service_state_listener result = " + H);
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String enable = (String) H.get("enable");
                            if (enable != null) {
                                servicestatusitem_pptp.setChecked(enable.equals("1"));
                            } else {
                                servicestatusitem_pptp.setChecked(false);
                            }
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

    class change_photo_station_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String photosEnabled = (String) H.get("photosEnabled");

                            // Unlike the FTP and web listeners, here any value other than "0"
                            // means on. A missing key means off.
                            if (photosEnabled == null || photosEnabled.equals("0")) {
                                servicestatusitem_photostation.setChecked(false);
                            } else {
                                servicestatusitem_photostation.setChecked(true);
                            }
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }

                    });
                } else {

                    // A success code with no reply map shows dialog 0 instead of the error message
                    // used for a failed result.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }

    }

    class change_music_station_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String musicsEnabled = (String) H.get("musicsEnabled");
                            // A missing musicsEnabled leaves the switch unchanged rather than
                            // turning it off.
                            if (musicsEnabled != null) {
                                // Any value other than "0" turns the switch on.
                                if (musicsEnabled.equals("0")) {
                                    servicestatusitem_musicstation.setChecked(false);
                                } else {
                                    servicestatusitem_musicstation.setChecked(true);
                                }
                            }
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }

                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });

                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }
}
