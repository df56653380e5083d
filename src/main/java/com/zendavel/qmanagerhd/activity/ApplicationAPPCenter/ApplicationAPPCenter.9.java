package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * The listeners below handle service state changes and periodic status polling
 * for the app center screen.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
    private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
    /**
     * Null until the first list reply with authPassed "1". Each such reply replaces the whole
     * array.
     */
    private HashMap<String, Object>[] mQPKGList = null;
    /**
     * Together with mPauseBackgroundThread this gates every status listener: replies are applied
     * only while at least one of the two is true. Both start true.
     */
    private boolean doBackgroundUpdateStatus = true;
    /**
     * Set to "1" or "0" only by the surveillance status listener. Old firmware always gets "1".
     */
    private String mSurveillanceStationWorkable = "";
    /**
     * Set to "1" or "0" only by the multimedia status listener. Firmware up to "4.0.0" always gets
     * "1".
     */
    private String mMultimediaStationWorkable = "";

    private Dashboard mActivity;
    private HashMap<String, Object> qpkgStatusList = null;
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
    private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation";
    /**
     * Static, so one version string is shared by every instance of this fragment. The listeners
     * compare it as text against "3.8.3" and "4.0.0".
     */
    private static String mVersion = "";
    /**
     * Holds the result code of the latest status reply that passed the gate. It starts at 1.
     */
    private int mControllerGetStatusResultEvent = 1;
    private boolean mPauseBackgroundThread = true;

    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;

    class change_surveillancestation_service_state_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if(Result == 1){
                // mVersion is compared as a string, one character at a time, so "3.8.2" sorts
                // below "3.8.3" and "3.9.0" above it. Only firmware below "3.8.3" has its reply
                // read for the new state.
                if(mVersion.compareTo("3.8.3")<0){
                    if(result !=null){
                        // Polling is stopped here, before the switch is set from the reply. It is
                        // started again on the UI thread only after the dialog is dismissed.
                        stopBackgroundThread();
                        mActivity.runOnUiThread( new Runnable() {
                            public void run() {
                                Object resultObject = result.get("qsurveillanceEnable");
                                if (resultObject != null) {
                                    // Only exactly "1" turns the switch on here, while the status
                                    // listeners treat any value other than "0" as on. A missing
                                    // key turns it off, and a value that is not a String fails the
                                    // cast.
                                    servicestatusitem_surveillancestation.setChecked(((String) resultObject).equals("1"));
                                } else {
                                    servicestatusitem_surveillancestation.setChecked(false);
                                }
                                dismissLoadingDialog();
                                startBackgroundThread();
                            }
                        });
                    }else{
                        dismissLoadingDialogShowErrorMessage(true);
                    }
                }else{
                    // From "3.8.3" on the reply is not read, so the switch keeps its value until
                    // the next status poll sets it.
                    mActivity.runOnUiThread( new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                }
            }else{
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    class change_multimediastation_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if (Result == 1) {
                if (result != null) {
                    // Same order as the surveillance listener: stop polling, set the switch from
                    // the reply, dismiss the dialog, then restart polling.
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Object resultObject = result.get("QMultimediaEnabled");
                            if (resultObject != null) {
                                servicestatusitem_multimediastation.setChecked(((String) resultObject).equals("1"));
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

    class change_ftp_service_state_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if(Result == 1){
                if(result != null){
                    // Same stop, set, dismiss, restart order. A missing ftpServerEnabled key turns
                    // the switch off.
                    stopBackgroundThread();
                    mActivity.runOnUiThread( new Runnable() {
                        public void run() {
                            Object resultObject = result.get("ftpServerEnabled");
                            if (resultObject != null) {
                                servicestatusitem_ftpservice.setChecked(((String) resultObject).equals("1"));
                            } else {
                                servicestatusitem_ftpservice.setChecked(false);
                            }
                            dismissLoadingDialog();
                            startBackgroundThread();
                        }
                    });
                }else{
                    dismissLoadingDialogShowErrorMessage(true);
                }
            }else{
                dismissLoadingDialogShowErrorMessage(true);
            }

        }
    }

    class getAppCenterListStatusListener implements ResultEventListener{
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            // Replies are dropped when both flags are false. Otherwise the result code is stored
            // in mControllerGetStatusResultEvent before anything else, whether it succeeded or
            // not.
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Object resultObject = result.get("authPassed");
                                // mQPKGList is replaced, and appListHandler told to redraw, only
                                // when authPassed is "1". On any other value the previous list
                                // stays.
                                if (((String) resultObject).equals("1")) {
                                    mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
                                    appListHandler.sendEmptyMessage(0);
                                }
                                // The loading flag and both refresh spinners are cleared whatever
                                // authPassed was, so a pull-to-refresh ends here in either case.
                                mActivity.nowLoading(false);
                                if (appCenterListSwipeRefreshLayout != null)
                                    appCenterListSwipeRefreshLayout.setRefreshing(false);
                                if (appCenterListEmptySwipeRefreshLayout != null)
                                    appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                dismissLoadingDialog();
                                // A null reply and a failed result code both end in dialog 0.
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
    }

    class get_multimedia_station_service_listener implements ResultEventListener {
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                // Only a result of 1 is handled. Any other code is just recorded above, and no
                // dialog is shown.
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Object resultObject = result.get("QMultimediaEnabled");
                                // This test is strictly greater, so firmware reported as exactly
                                // "4.0.0" takes the old-firmware branch. That branch marks the
                                // station workable without touching the row.
                                if (mVersion.compareTo("4.0.0") > 0) {
                                    // No entry in qpkgStatusList means the package is absent. The
                                    // row is shown with its switch off and marked not workable.
                                    if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION) == null) {
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setChecked(false);
                                        mMultimediaStationWorkable = "0";
                                        // The hide checks come after setVisibility(VISIBLE) so
                                        // that they override it: a TV remote server, or firmware
                                        // that validNASFWversion accepts against "4.0.0", hides
                                        // the row.
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                    }else if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MULTIMEDIA_STATION, mQPKGList).get("installed").equals("1")) {
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                        // Any value other than "0" counts as on, and a missing key
                                        // counts as off.
                                        if (resultObject != null && !((String) resultObject).equals("0")) {
                                            servicestatusitem_multimediastation.setChecked(true);
                                        } else {
                                            servicestatusitem_multimediastation.setChecked(false);
                                        }
                                        mMultimediaStationWorkable = "1";
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                    }else{
                                        // Any other package status only hides the button. The
                                        // row's visibility, switch and workable flag stay as they
                                        // were.
                                        servicestatusitem_multimediastation.setBtnVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // Old firmware always enabled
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
    }

    class get_MediaLibraryStatus_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Object authPassed = result.get("authPassed");

                                // The row is hidden when authorization fails or medialibEnable is
                                // missing or empty. Nothing in this listener makes it visible
                                // again.
                                if (authPassed == null || ((String) authPassed).equals("0") || result.get("medialibEnable") == null || ((String) result.get("medialibEnable")).length() == 0) {
                                    servicestatusitem_media_library.setVisibility(View.GONE);
                                } else {
                                    Object MediaLibraryStatus = result.get("medialibEnable");
                                    if (MediaLibraryStatus != null && !((String) MediaLibraryStatus).equals("0")) {
                                        servicestatusitem_media_library.setChecked(true);
                                    } else {
                                        servicestatusitem_media_library.setChecked(false);
                                    }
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
    }

    class get_iTunesServerStatus_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The map is cleared on every accepted poll, so after a failed
                                // authorization or a missing ituneEnabled it stays empty. It
                                // receives the whole reply only when the row is kept.
                                miTunesServerInfo.clear();
                                Object authPassed = result.get("authPassed");

                                if (authPassed == null || ((String) authPassed).equals("0") || (result.get("ituneEnabled")) == null) {
                                    servicestatusitem_itunes_server.setVisibility(View.GONE);
                                } else {
                                    //*****************The field may not exists. Please check before access this field. Start*****************
                                    if (result.get("ituneEnabled") != null)
                                        miTunesServerInfo.putAll(result);
                                    //*****************The field may not exists. Please check before access this field. End*****************
                                    Object iTunesStatus = result.get("ituneEnabled");
                                    if (iTunesStatus != null && !((String) iTunesStatus).equals("0")) {
                                        servicestatusitem_itunes_server.setChecked(true);
                                    } else {
                                        servicestatusitem_itunes_server.setChecked(false);
                                    }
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
    }

    class get_DLNAMediaServerStatus_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if(mPauseBackgroundThread || doBackgroundUpdateStatus){
                mControllerGetStatusResultEvent = Result;
                if(Result == 1){
                    if(result !=null){
                        mActivity.runOnUiThread( new Runnable() {
                            public void run() {
                                // The map is cleared on every accepted poll and refilled with the
                                // whole reply whenever authorization passes, even if both DLNA
                                // rows end up hidden.
                                mDLNAMediaServerInfo.clear();
                                Object authPassed = result.get("authPassed");

                                if(authPassed == null || ((String)authPassed).equals("0")){
                                    servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                }else{
                                    mDLNAMediaServerInfo.putAll(result);
                                    Object DLNAStatus0 = result.get("qdmsEnabled");
                                    // Each DLNA row is judged on its own key, so a missing or
                                    // empty value hides that row alone.
                                    if(result.get("qdmsEnabled") == null || ((String)result.get("qdmsEnabled")).length()==0){
                                        servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    }else{
                                        if(DLNAStatus0 != null && !((String)DLNAStatus0).equals("0")){
                                            servicestatusitem_dlna_qnap.setChecked(true);
                                        }else{
                                            servicestatusitem_dlna_qnap.setChecked(false);
                                        }
                                    }
                                    if(result.get("twonkymediaEnabled") == null || ((String)result.get("twonkymediaEnabled")).length()==0){
                                        servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                    }else{
                                        Object DLNAStatus1 = result.get("twonkymediaEnabled");
                                        if(DLNAStatus1 != null && !((String)DLNAStatus1).equals("0")){
                                            servicestatusitem_dlna_twonky.setChecked(true);
                                        }else{
                                            servicestatusitem_dlna_twonky.setChecked(false);
                                        }
                                    }
                                }
                            }
                        });
                    }else{
                        mActivity.runOnUiThread( new Runnable() {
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

    class get_surveillance_station_service_listener implements ResultEventListener {
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {

                                final String qSurveillanceVer = (String) result.get("qsurveillanceVer");
                                final String QSurveillanceEnabled = (String) result.get("qsurveillanceEnable");
                                DebugLog.log("surveillance station qsurveillanceVer = " + qSurveillanceVer);
                                // Unlike the multimedia check, this one includes the boundary:
                                // "3.8.3" itself counts as new firmware.
                                if (mVersion.compareTo("3.8.3") >= 0) {
                                    if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null) {

                                        servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                        servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_surveillancestation.setChecked(false);
                                        mSurveillanceStationWorkable = "0";
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_surveillancestation.setVisibility(View.GONE);
                                        }
                                    } else if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {
                                        servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                        servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);

                                        if (QSurveillanceEnabled != null && !QSurveillanceEnabled.equals("0")) {
                                            servicestatusitem_surveillancestation.setChecked(true);
                                        } else {
                                            servicestatusitem_surveillancestation.setChecked(false);
                                        }

                                        mSurveillanceStationWorkable = "1";

                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_surveillancestation.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // Any other package status only hides the button.
                                        // Visibility, switch and workable flag are left unchanged.
                                        servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // Old firmware always enabled
                                    mSurveillanceStationWorkable = "1";
                                }

                                // Applied last, so the generic build hides the row whatever the
                                // firmware or package checks above decided, including the
                                // old-firmware branch.
                                if (SystemConfig.isGenericVersion) {
                                    servicestatusitem_surveillancestation.setVisibility(View.GONE);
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
    }
}
