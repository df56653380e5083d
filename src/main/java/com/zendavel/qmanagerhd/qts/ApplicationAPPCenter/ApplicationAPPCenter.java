/*
 * Shows and switches server services and installed packages on a two-tab screen inside the
 * Dashboard activity. On the first tab, each row's toggle listener opens a confirmation through
 * showDialog. A confirmed choice calls a change method that sends the request on a new thread, and
 * that request's listener sets the row, clears the loading state and restarts polling. Status
 * arrives through chains of mManagerAPI calls in getServiceStatus and in the polling loop of
 * statusUpdate; after each call the chain checks mControllerGetStatusResultEvent, which every
 * status listener overwrites. The second tab's package list is filled by
 * getAppCenterListStatusListener through appListHandler on the main looper. The flags
 * doBackgroundUpdateStatus and mPauseBackgroundThread gate the polling loop and decide whether a
 * status listener accepts its reply, and stopBackgroundThread and startBackgroundThread bracket
 * the state changes.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import android.content.Intent;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener;
import com.zendavel.qmanagerhd.ManagerHelper;

public class ApplicationAPPCenter extends QBU_BaseFragment {

    public static final int PAGE_APPLICATION = 0;
    public static final int PAGE_MORE_APP = 1;

    private static final int PAGEINDEX_APPLICATION = 0;
    private static final int PAGEINDEX_APPCENTER = 1;

    /**
     * Ids for showDialog. Its switch matches the bare numbers, not these names, so renumbering a
     * constant here changes nothing there. A renumbering has to edit both places together, along
     * with every listener that calls showDialog with a literal.
     */
    private static final int DIALOG_SERVICESTATUS_CONNECTION_FAIL = 0;
    private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM = 40;
    private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM = 41;
    private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM = 42;
    private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM = 43;
    private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM = 44;
    private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM = 45;
    private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_CONNECTION_FAIL = 46;
    private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_CONNECTION_FAIL = 47;
    private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_CONNECTION_FAIL = 49;
    private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM = 50;
    private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM = 51;
    private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM = 52;
    private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM = 53;
    private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM = 54;
    private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM = 55;
    private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM = 56;
    private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM = 57;
    private static final int DIALOG_CHANGE_SSH_STATE_ON_CONFIRM = 58;
    private static final int DIALOG_CHANGE_SSH_LIBRARY_STATE_OFF_CONFIRM = 59;
    private static final int DIALOG_GET_QPKGCENTER_ENG_XML_FAILED = 91;
    private static final int DIALOG_CAN_NOT_INSTALL = 92;
    /**
     * String values that remote_RSS_listener stores in mIndependentNetworkSegment. The station
     * toggle listeners compare against a literal "1" rather than these names.
     */
    private final static String NETWORKSEGMENT_INDEPENDENT = "1";
    private final static String NETWORKSEGMENT_NON_INDEPENDENT = "0";
    /**
     * Ids of the not-installed dialogs. The same number travels through getQpkqLocationListStatus
     * to qpkgListHandler as a message code, and into mApplication for dialog 92. All three
     * switches must keep the values 80 to 85 in step.
     */
    public static final int DIALOG_SETUP_MUSICSTATIONSERVICESTATE = 81;
    public static final int DIALOG_SETUP_PHOTOSTATIONSERVICESTATE = 80;
    public static final int DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE = 84;
    public static final int DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE = 82;
    public static final int DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE = 83;
    public static final int DIALOG_SETUP_VIDEOSTATIONSERVICESTATE = 85;
    private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_CONNECTION_FAIL = 48;
    private static final int DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL = 19;
    private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL = 20;
    private static final int DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM = 26;
    private static final int DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM = 27;
    private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM = 28;
    private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM = 29;
    private static final String STATION_INSTALLED = "1";
    private static final String STATION_UNINSTALLED = "0";

    private static String APPLICATION_STATUS_NULL = "null";
    private static String APPLICATION_STATUS_INSTALL = "install";
    /**
     * Status value from qpkgStatusList that marks a package as fully installed.
     *
     * The QPKG status value that marks a package as fully installed.
     */
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private static final String APPLICATION_STATUS_QUEUE = "queue";
    private static final String APPLICATION_STATUS_DOWNLOAD = "download";
    /**
     * Message code for appListHandler. getAppCenterListStatusListener sends the literal 0, which
     * matches this value.
     */
    private static final int APPCENTER_LISTUPDATE = 0;

    /**
     * @param service - qpkgnames
     * @return - location for corresponding service
     */
    private String getLocationForService(String service) {

        // Returns "" when mLocationInfoList is empty or no entry's internalName equals service.
        // Only app_location_info_listener fills the list, so a lookup finds anything only after
        // getQpkqLocationListStatus has loaded it.
        String retValue = "";
        for (int i = 0; i < mLocationInfoList.size(); i++) {
            HashMap<String, Object> locationInfo;
            locationInfo = mLocationInfoList.get(i);
            DebugLog.log("mLocationInfoList = " + locationInfo.get("internalName"));
            // service must be non-null. An entry whose internalName is null or different does not
            // match, and the scan goes on to the next entry.
            if (service.equals(locationInfo.get("internalName"))) {
                // The model-specific location wins; the platform location is the fallback
                if (mModelName != null) {
                    String ModelName = mModelName;
                    // A location keyed by the model name wins. For example, with mModelName "M1"
                    // and an entry {internalName: service, M1: "path"}, "path" is returned. A null
                    // or empty model value falls through to the platform key.
                    retValue = (String) locationInfo.get(ModelName);
                    if ((retValue != null) && (!retValue.isEmpty())) {
                        return retValue;
                    }
                }
                // The platform lookup is returned even when it is null, and that null then reaches
                // setupApplication as the location. When mPlatform itself is null, the loop keeps
                // scanning later entries.
                if (mPlatform != null) {
                    String location = (String) locationInfo.get(mPlatform);
                    DebugLog.log("location = " + location);
                    return location;
                }
                DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
            }
        }
        // Reached only when no entry returned early. retValue is "" if nothing matched; otherwise
        // it is the last matching entry's model value, which can be null or empty.
        return retValue;
    }

    /**
     * More showDialog ids. In each on/off confirm pair here and above, "on" is the even number and
     * "off" the next odd one, for example 36 and 37 or 50 and 51.
     */
    private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM = 36;
    private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM = 37;
    private static final int DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM = 38;
    private static final int DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM = 39;
    private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM = 34;
    private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM = 35;
    private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL = 24;
    private static final int DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL = 25;
    private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL = 21;
    private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL = 22;
    private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL = 23;
    private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM = 30;
    private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM = 31;
    private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM = 32;
    private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM = 33;

    /**
     * Code of the application the user last tried to enable, in the 80–85 range that showDialog
     * also uses for its "not installed" dialogs. Only dialog 92 reads it here, to decide which
     * switch to flip back.
     *
     * Records which "not workable" dialog id (80 to 85) goes with the pending dialog 92. It is set
     * only just before showDialog(92).
     */
    private int mApplication;
    /**
     * List view of the second tab. Its adapter is attached on the first list update in
     * appListHandler, not in initUI.
     */
    private ListView appCenterList;
    /**
     * Tab 0 shows child 0 and tab 1 shows child 1. statusUpdate and getAppStatus compare
     * getCurrentView() with the two container views below to decide what to load.
     */
    private ViewFlipper viewflipper_content;

    /**
     * Compared by identity with the flipper's current child. Both are assigned in initUI from the
     * two included layouts.
     */
    private View applicationListContainerView;
    private View appCenterListContainerView;

    private ScrollView applicationList;

    /**
     * Filled from the system status reply by service_status_listener. getLocationForService uses
     * them as keys into the location entries, model first and platform second.
     */
    private String mModelName = "";
    private String mPlatform = "";
    //=======service=========
    /**
     * Compared as a version against "3.8.3". The empty default ranks below it, so every listener
     * takes its older-firmware branch until this is set.
     */
    private String mVersion = "";

    /**
     * Rows of the first tab. Each one gets its toggle listener in initUI, and the status listeners
     * set its checked state and visibility from the server's replies.
     */
    private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
    private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
    private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation;
    /**
     * Replaced by an empty list at the end of initUI, and only app_location_info_listener adds to
     * it. Nothing here clears it, so entries from earlier location requests stay and
     * getLocationForService takes the first match.
     */
    private ArrayList<HashMap<String, Object>> mLocationInfoList = null;
    private final String[] filterListDefault = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
    private final String[] filterListVersion400 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "VideoStation",
            "VideoStationPro",};
    private final String[] filterListVersion410 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "VideoStation",
            "VideoStationPro",};

    /**
     * Copied from the SSH status reply on the UI thread. changeSSHState sends the telnet and SFTP
     * flags and both ports back together with the new SSH state.
     */
    String sshEnabled = "";
    String sshPort = "";

    String telnetEnabled = "";
    String telnetPort = "";

    String sftpEnabled = "";

    /**
     * True from a restart reply until the 35-second timer in restartAndroidStationStateListener
     * clears it. While it is true, getAndoridStationStatusListener shows the restart notice
     * instead of the toggle.
     */
    boolean asProcessing = false;
    /**
     * Last "enable" value from the Android Station status reply. Null or "0" shows the row off.
     */
    String asEnable = "";
    /**
     * Set in initUI from the server's model name. When true, both status chains skip every package
     * and media call and go straight to SSH.
     */
    boolean isQboat = false;
    Handler videoStationHandler = new Handler();

    /**
     * The host activity, cast in init. Its mManagerAPI sends every request, and its nowLoading
     * method shows or hides the loading state.
     */
    private Dashboard mActivity;
    private String[] filterList = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", "Download Station",
            "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment. changeVideoStationStateListener uses it for a 3-second delay.
     */
    private Handler handler = new Handler();
    private RelativeLayout component_loading;
    /**
     * Row containers whose visibility initUI sets once, from the server kind, the firmware and the
     * build flags.
     */
    private LinearLayout linearLayoutApplicationItemPhotoStation;
    private LinearLayout linearLayoutApplicationItemMusicStation;
    private LinearLayout linearLayoutApplicationItemVideoStation;
    private LinearLayout linearLayoutApplicationItemDownloadstation;
    private LinearLayout linearLayoutApplicationItemItunesServer;
    private LinearLayout linearLayoutApplicationItemDlnaMediaServer;
    private LinearLayout linearLayoutApplicationItemDlnaTwonky;
    private LinearLayout linearLayoutApplicationItemMediaLibrary;
    private LinearLayout linearLayoutApplicationItemSurveillanceStation;
    private LinearLayout linearLayoutApplicationItemPPTP;
    private LinearLayout linearLayoutApplicationItemOpenVpn;
    private LinearLayout linearLayoutApplicationItemMultimediaStation;
    private LinearLayout linearLayoutApplicationItemAndroidStation;
    /**
     * Copy of the last accepted DLNA status reply, cleared and refilled on the UI thread.
     * changeDLNAQNAPState and changeDLNATwonkyState pass it along with their requests.
     */
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
    /**
     * Copy of the last accepted itunes_server status reply. It is empty if that reply failed the
     * auth check. changeiTunesServerState passes it along with its request.
     */
    private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
    /**
     * The qpkgListInfo array from the latest package reply. getHashMap searches it by each entry's
     * "name". It is null until a package reply has been accepted.
     */
    private HashMap<String, Object>[] mQPKGList = null;
    /**
     * Set at the end of initUI, so the first onResume after it leaves the loading state to the
     * getServiceStatus call already running instead of clearing it.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * Starts true. Dialog 0 sets it to false when the status query fails, and its retry button
     * sets it back.
     */
    /**
     * Cleared by the SSH and Android Station actions before their requests run.
     */
    //-----
    private boolean doBackgroundUpdateStatus = true;
    /**
     * The one polling thread. statusUpdate, onPause and stopBackgroundThread interrupt it and drop
     * the reference. The interrupt ends the thread at its next sleep, because the
     * InterruptedException leaves the loop through the catch.
     */
    private Thread mStatusUpdateThread = null;
    private TabLayout mTabLayout = null;
    /**
     * "1" means the package is installed and its toggle switches the service. Any other value
     * sends the toggle to the install dialogs instead. The flags start empty, so a toggle used
     * before the first status reply takes the install path.
     */
    private String mPhotoStationWorkable = "";
    private String mMusicStationWorkable = "";
    private String mDownloadStationWorkable = "";
    private String mSurveillanceStationWorkable = "";
    private String mMultimediaStationWorkable = "";
    private String mVideoStationWorkable = "";
    /**
     * Package names used both as keys into qpkgStatusList and as "name" values in mQPKGList. The
     * video name is "VideoStationPro", which is also what the video toggle sends.
     */
    private String APPLICATION_NAME_PHOTO_STATION = "PhotoStation";
    private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
    private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
    private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
    private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation";
    private String APPLICATION_NAME_VIDEO_STATION = "VideoStationPro";
    //-----
    private HashMap<String, Object> qpkgStatusList = null;
    /**
     * Created once, on the first list update, and reused after that. Later updates hand it the new
     * array through setAPPList.
     */
    private ApplicationAPPCenterAPPListAdapter mAPPListAdapter = null;
    /**
     * Starts at 1 and is not final, so it can be reassigned elsewhere in the class.
     *
     * Holds the event of the last listener that ran, and every call below checks it right after
     * returning, so those checks only mean something if the listener has run before the call
     * returns. It is shared by every worker thread here, so two threads calling at once can
     * overwrite each other's result.
     *
     * Starts at 1 so the checks in change_State_listener pass until a status listener stores a
     * different event.
     *
     * Holds the result code of the latest status reply that was accepted. It starts at 1, the
     * success code the listeners check for.
     *
     * Holds the ID of the most recent status callback from any of the listeners below.
     *
     * Holds the last actionID seen by any listener. remote_RSS_listener may replace it with 7.
     */
    private int mControllerGetStatusResultEvent = 1;
    private View mRootView;
    /**
     * Empty until remote_RSS_listener stores "0" or "1". getServiceStatus asks only while it is
     * empty, so it is normally fetched once. With "1", the station toggles show dialog 92 instead
     * of offering installation.
     */
    private String mIndependentNetworkSegment = "";
    /**
     * Starts true, so the background thread begins paused until something clears it.
     *
     * Starts true, so background polling counts as paused until startBackgroundThread() clears it.
     */
    private boolean mPauseBackgroundThread = true;

    /**
     * The package page has two refresh layouts, one around the list and one around the empty view.
     * appListHandler shows one or the other by item count.
     */
    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;

    /**
     * Default-constructed like handler. restartAndroidStationStateListener posts the delayed reset
     * of asProcessing on it.
     */
    private Handler asHandler = new Handler();

    /**
     * Built on the main looper, so the adapter and visibility changes below run on the UI thread
     * whichever thread sends the message.
     */
    private final Handler appListHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case APPCENTER_LISTUPDATE:
                // The adapter is built from the first list only. Later updates pass the new array
                // to setAPPList below.
                if (mAPPListAdapter == null) {
                    mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(getActivity(), mQPKGList);
                }
                // A new toggle listener is set on every update, replacing the previous one.
                mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());
                // getAdapter() is null only on the first update, when the list arrives through the
                // constructor. After that, the list goes through setAPPList.
                if (appCenterList.getAdapter() == null)
                    appCenterList.setAdapter(mAPPListAdapter);
                else
                    mAPPListAdapter.setAPPList(mQPKGList);
                int itemCount = mAPPListAdapter.getCount();
                DebugLog.log("itemCount = " + itemCount);
                // Visibility changes only when the empty layout exists. With 0 items the list
                // layout is gone and the empty layout is shown, so an empty page can still be
                // pulled to refresh. With 1 or more items it is the other way round.
                if (appCenterListEmptySwipeRefreshLayout != null) {
                    if (appCenterListSwipeRefreshLayout != null)
                        appCenterListSwipeRefreshLayout.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
                    appCenterListEmptySwipeRefreshLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
                }
                // Clears the loading state and all three spinners once the list is on screen.
                dismissLoadingDialog();
                return true;
            default:
                break;
        }
        return false;
    });

    /**
     * Receives the not-installed dialog id after getQpkqLocationListStatus has loaded the location
     * list. It looks up where the matching package comes from and starts its installation.
     */
    private final Handler qpkgListHandler = new Handler(Looper.getMainLooper(), message -> {
        // The loading state from the location request is cleared first. setupApplication then
        // turns it on again for the install.
        dismissLoadingDialog();
        try {
            String mServiceURL = "";
            String mQPKG = "";
            switch (message.what) {
                case DIALOG_SETUP_MUSICSTATIONSERVICESTATE:
                    // Each case pairs a dialog id with a package name, and the location is looked
                    // up under that name.
                    mQPKG = "MusicStation";
                    mServiceURL = getLocationForService(mQPKG);
                    setupApplication(mQPKG, mServiceURL);
                    break;
                case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE:
                    mQPKG = "PhotoStation";
                    mServiceURL = getLocationForService(mQPKG);
                    setupApplication(mQPKG, mServiceURL);
                    break;
                case DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE:
                    mQPKG = "DownloadStation";
                    mServiceURL = getLocationForService(mQPKG);
                    setupApplication(mQPKG, mServiceURL);
                    break;
                case DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE:
                    mQPKG = "SurveillanceStation";
                    mServiceURL = getLocationForService(mQPKG);
                    setupApplication(mQPKG, mServiceURL);
                    break;
                case DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE:
                    mQPKG = "MultimediaStation";
                    mServiceURL = getLocationForService(mQPKG);
                    setupApplication(mQPKG, mServiceURL);
                    break;
                case DIALOG_SETUP_VIDEOSTATIONSERVICESTATE:
                    // The video package is installed from the location stored under the multimedia
                    // name, not under "VideoStationPro".
                    mQPKG = "VideoStationPro";
                    mServiceURL = getLocationForService("MultimediaStation");
                    setupApplication(mQPKG, mServiceURL);
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    });

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Starts the menu empty before the superclass adds to it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean init(ViewGroup container) {
        // The container is kept as the root view. The host activity must be a Dashboard, or the
        // cast below throws.
        mRootView = container;
        mActivity = (Dashboard) getActivity();
        setHasOptionsMenu(true);
        // A missing action bar makes this throw. The exception is logged and setup continues.
        try {
            mActivity.getSupportActionBar().setTitle(R.string.application_app_center);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Turns the loading state on. It stays on until getServiceStatus finishes or shows an
        // error.
        mActivity.nowLoading(true);
        initUI(container);
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        // Same title string as the one set on the action bar in init.
        return getResources().getString(R.string.application_app_center);
    }

    // Application / App Center screen: binds the service list items and their toggle listeners,
    // the tabs, and the refresh and scroll handling for the application and app center lists.
    class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {

        /**
         * toggleState is the switch's new position. On opens dialog 26 and off opens dialog 27;
         * their buttons either call changeFTPServiceState or put the switch back.
         */
        public void notifyChanged(boolean toggleState)
        {
            if(toggleState)
            {
                showDialog(26);
            }
            else
            {
                showDialog(27);
            }
        }
    }
    /**
     * While mMultimediaStationWorkable is not "1", the toggle offers installation instead of
     * switching. It shows dialog 84, or dialog 92 when mIndependentNetworkSegment is "1"; in that
     * case mApplication is set to 84 so dialog 92 knows which switch to put back.
     */
    class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {

        public void notifyChanged(boolean toggleState)
        {
            if(mMultimediaStationWorkable.equals("1"))
            {
                if(toggleState)
                {
                    showDialog(28);
                }
                else
                {
                    showDialog(29);
                }
            }
            else
            {
                // equals is called on the field itself, which holds only "", "0" or "1" in this
                // class, so it is never null.
                if(mIndependentNetworkSegment.equals("1"))
                {
                    mApplication = 84;
                    showDialog(92);
                }
                else
                {
                    showDialog(84);
                }
            }
        }
    }

    /**
     * This and the listeners below map on/off to a pair of dialog ids shown through showDialog,
     * for example 32 for on and 33 for off. Nothing is sent from here.
     *
     * Web File Manager toggle: on opens dialog 32, off opens dialog 33. It is attached only when
     * the firmware check in initUI fails or the firmware string is empty.
     */
    class webfilemanager_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(32);
            else
                showDialog(33);
        }
    };

    /**
     * Binds every row and its listener, hides rows by server kind, firmware and build flags, sets
     * up the tabs and pull-to-refresh, and starts the first status load. The view is the container
     * that init received.
     */
    private void initUI(View view) {

        servicestatusitem_ftpservice = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_ftpservice);
        servicestatusitem_ftpservice.setDisplayName(getString(R.string.application_ftp_server));
        // Each row is looked up, given a display name and given its own toggle listener. None of
        // the lookups is null-checked, so every id must be present in the layout.
        servicestatusitem_ftpservice.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.ftpservice_checkedstatechanged_listener());

        servicestatusitem_multimediastation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_multimediastation);
        servicestatusitem_multimediastation .setDisplayName(getString(R.string.str_multimedia_station));
        servicestatusitem_multimediastation.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.multimediastation_checkedstatechanged_listener());

        servicestatusitem_webfilemanager = (ApplicationAPPCenterApplicationListItem)view.findViewById(R.id.systemtools_webfilemanager);
        servicestatusitem_webfilemanager.setDisplayName(getString(R.string.str_web_file_manager));
        // When validNASFWversion accepts the firmware against "4.3.0", the file manager row gets
        // no listener and is made unclickable, so only status replies change it.
        // service_status_listener sets it on when mVersion ranks at 4.3.0 or above.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion ))) {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(null);
            servicestatusitem_webfilemanager.setClickable(false);
        }
        else {
            // With an empty or older firmware string, the toggle works and opens dialogs 32 and
            // 33.
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(new webfilemanager_checkedstatechanged_listener());
        }
        servicestatusitem_webserver = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webserver);
        servicestatusitem_webserver.setDisplayName(getString(R.string.application_web_server));
        servicestatusitem_webserver.setToggleButtonCheckedStateChangedListener(new webserver_checkedstatechanged_listener());

        servicestatusitem_openvpn = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_openvpn);
        servicestatusitem_openvpn.setDisplayName(getString(R.string.str_openvpn));
        servicestatusitem_openvpn.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.openvpn_checkedstatechanged_listener());

        servicestatusitem_pptp = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_pptp);
        servicestatusitem_pptp.setDisplayName(getString(R.string.str_pptp));
        servicestatusitem_pptp.setToggleButtonCheckedStateChangedListener(new pptp_checkedstatechanged_listener());

        servicestatusitem_photostation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_photostation);
        servicestatusitem_photostation.setDisplayName(getString(R.string.application_photo_station));
        servicestatusitem_photostation.setToggleButtonCheckedStateChangedListener(new photostation_checkedstatechanged_listener());

        servicestatusitem_musicstation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_musicstation);
        servicestatusitem_musicstation.setDisplayName(getString(R.string.application_music_station));
        servicestatusitem_musicstation.setToggleButtonCheckedStateChangedListener(new musicstation_checkedstatechanged_listener());

        servicestatusitem_downloadstation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_downloadstation);
        servicestatusitem_downloadstation.setDisplayName(getString(R.string.application_download_station));
        servicestatusitem_downloadstation.setToggleButtonCheckedStateChangedListener(new downloadstation_checkedstatechanged_listener());

        servicestatusitem_surveillancestation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_surveillancestation);
        servicestatusitem_surveillancestation.setDisplayName(getString(R.string.application_surveillance_station));
        servicestatusitem_surveillancestation.setToggleButtonCheckedStateChangedListener(new surveillancestation_checkedstatechanged_listener());

        servicestatusitem_dlna_qnap = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_DLNAQNAP);
        servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.str_dlna_qnap));
        servicestatusitem_dlna_qnap.setToggleButtonCheckedStateChangedListener(new dlnaQNAP_checkedstatechanged_listener());

        servicestatusitem_dlna_twonky = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_DLNATwonky);
        servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.str_dlna_twonky));
        servicestatusitem_dlna_twonky.setToggleButtonCheckedStateChangedListener(new dlnaTwonky_checkedstatechanged_listener());

        servicestatusitem_itunes_server = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_iTunesServer);
        servicestatusitem_itunes_server.setDisplayName(getString(R.string.application_itune_server));
        servicestatusitem_itunes_server.setToggleButtonCheckedStateChangedListener(new iTunesServer_checkedstatechanged_listener());

        servicestatusitem_media_library = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_MediaLibrary);
        servicestatusitem_media_library.setDisplayName(getString(R.string.application_media_library));
        servicestatusitem_media_library.setToggleButtonCheckedStateChangedListener(new mediaLibrary_checkedstatechanged_listener());

        servicestatusitemNetworkServiceSSH = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.NetworkService_SSH);
        servicestatusitemNetworkServiceSSH.setDisplayName(getString(R.string.ssh_connection));
        servicestatusitemNetworkServiceSSH.setToggleButtonCheckedStateChangedListener(new ssh_checkedstatechanged_listener());

        servicestatusitemAndroidStation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.application_android_station);
        servicestatusitemAndroidStation.setDisplayName(getString(R.string.application_android_station));
        servicestatusitemAndroidStation.setToggleButtonCheckedStateChangedListener(new android_station_checkedstatechanged_listener());

        servicestatusitemVideoStation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.application_video_station);
        servicestatusitemVideoStation.setDisplayName(getString(R.string.application_video_station));
        servicestatusitemVideoStation.setToggleButtonCheckedStateChangedListener(new video_station_checkedstatechanged_listener());

        linearLayoutApplicationItemPhotoStation = (LinearLayout) view.findViewById(R.id.linearLayoutApplicationItemPhotoStation);
        linearLayoutApplicationItemMusicStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMusicStation);
        linearLayoutApplicationItemVideoStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemVideoStation);
        linearLayoutApplicationItemDownloadstation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDownloadStation);
        linearLayoutApplicationItemItunesServer = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemItunsServer);
        linearLayoutApplicationItemDlnaMediaServer = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDlnaMediaServer);
        linearLayoutApplicationItemDlnaTwonky = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDlnaTwonky);
        linearLayoutApplicationItemMediaLibrary = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMediaLibrary);
        linearLayoutApplicationItemSurveillanceStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemSurveillanceStation);
        linearLayoutApplicationItemPPTP = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemPPTP);
        linearLayoutApplicationItemOpenVpn = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemOpenVpn);
        linearLayoutApplicationItemMultimediaStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMultimediaStation);
        linearLayoutApplicationItemAndroidStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemAndroidStation);

        // Visibility here depends on the logged-in server. With no session or no server, the
        // layout's defaults stay.
        if((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null)) {
            DebugLog.log("isTVRemoteServer = " + Dashboard.mSession.getServer().isTVRemoteServer());
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
            // A TV remote server hides the VPN, dlna_twonky and surveillance rows and shows the
            // Android Station row. The status chains make the Android Station call only for such
            // servers.
            if(Dashboard.mSession.getServer().isTVRemoteServer()) {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
                linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.VISIBLE);
            } else if (isQboat) {
                linearLayoutApplicationItemPhotoStation.setVisibility(View.GONE);
                linearLayoutApplicationItemMusicStation.setVisibility(View.GONE);
                linearLayoutApplicationItemVideoStation.setVisibility(View.GONE);
                linearLayoutApplicationItemDownloadstation.setVisibility(View.GONE);
                linearLayoutApplicationItemItunesServer.setVisibility(View.GONE);
                linearLayoutApplicationItemDlnaMediaServer.setVisibility(View.GONE);
                linearLayoutApplicationItemMediaLibrary.setVisibility(View.GONE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
            }else {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemPPTP.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
            }
        }

        // These firmware checks run after the server-kind block, so they can hide rows it just
        // showed. With an empty firmware string, none of them applies. From "4.0.0", the DLNA rows
        // are renamed and the multimedia row is hidden.
        if ( (!TextUtils.isEmpty(Dashboard.mFirmWareVersion))
                && (true == QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion ))) {
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
            linearLayoutApplicationItemMultimediaStation.setVisibility(View.GONE);
        }

        // From "4.1.0", the dlna_twonky row is hidden as well.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion ))) {
            linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
        }

        // From "4.3.0", both VPN rows are hidden. This matches service_status_listener, which
        // reads their status only when the server firmware ranks below 4.3.0.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion ))) {
            linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
            linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
        }

        // These build flags rename the DLNA rows whatever the firmware.
        if (SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion) {
                servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
                servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
        }

        // In the generic build, the surveillance row is hidden here.
        // get_surveillance_station_service_listener hides it again after each reply, because that
        // listener also sets the row's visibility.
        if (SystemConfig.isGenericVersion) {
            servicestatusitem_surveillancestation.setVisibility(View.GONE);
        }

        // Two fixed tabs sharing the width: index 0 for the service list and index 1 for the
        // package list.
        mTabLayout = (TabLayout) view.findViewById(R.id.app_center_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_application), 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_appcenter), 1);
        // Runs on each tab change. It flips the content, starts a load for the page now shown and
        // turns on the loading state.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        viewflipper_content.setDisplayedChild(0);
                        // getServiceStatus pauses polling and restarts it after a full successful
                        // load.
                        getServiceStatus();
                        // Puts the package page's layouts back to the list view. appListHandler
                        // sets them again by item count after the next list arrives.
                        if (appCenterListSwipeRefreshLayout != null) {
                            appCenterListSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        if (appCenterListEmptySwipeRefreshLayout != null) {
                            appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        viewflipper_content.setDisplayedChild(1);
                        // Polling is not stopped here. A thread running the first loop in
                        // statusUpdate re-checks the current page on each pass, so it moves on to
                        // polling the package list by itself.
                        getAPPCenterListStatus();
                        break;
                }
                // Runs after either branch, so the loading state is on even when a load returned
                // early because a pull-to-refresh was running.
                mActivity.nowLoading(true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // TabLayout selects the first tab as soon as it is added, before the listener was set, so
        // selecting it again goes to onTabReselected, which does nothing. onTabSelected, which
        // needs viewflipper_content, runs only on later changes, after the flipper is assigned
        // below.
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        tab.select();


        // Must be assigned before any tab change, because onTabSelected, statusUpdate and
        // getAppStatus all read it.
        viewflipper_content = (ViewFlipper) view.findViewById(R.id.include_applicationappcenter_content);

        applicationListContainerView = view.findViewById(R.id.include_application);
        applicationListSwipeRefreshLayout = (SwipeRefreshLayout) applicationListContainerView.findViewById(R.id.swiperefresh_application);
        if(applicationListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(applicationListSwipeRefreshLayout);
            // Pull-to-refresh passes false. The swipe spinner then stands in for the loading
            // state, and the isRefreshing guard in getServiceStatus is skipped.
            applicationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getServiceStatus(false);
                }
            });
        }
        applicationList = (ScrollView) applicationListContainerView.findViewById(R.id.scrollview_application);
        if(applicationList != null) {
            // Pull-to-refresh only while the list is scrolled to the top
            applicationList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    int scrollY = applicationList.getScrollY();
                    if(scrollY == 0) {
                        applicationListSwipeRefreshLayout.setEnabled(true);
                    } else {
                        applicationListSwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        // The package page. Both of its refresh layouts call getAPPCenterListStatus(false),
        // whichever one is visible.
        appCenterListContainerView = view.findViewById(R.id.include_appcenter);
        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout) appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist);
        if(appCenterListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        // Shown instead of the list when the list has no items, so the empty page can still be
        // refreshed.
        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout) appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist_empty);
        if(appCenterListEmptySwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListEmptySwipeRefreshLayout);
            appCenterListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        final ScrollView appCenterListEmptyScrollView = (ScrollView) appCenterListContainerView.findViewById(R.id.scrollview_appcenterlist_empty);
        if(appCenterListEmptyScrollView != null) {
            // The same top-only gating as the service list, because the empty view also sits in a
            // scroll view.
            appCenterListEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    int srcollY = appCenterListEmptyScrollView.getScrollY();
                    if(srcollY == 0) {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(true);
                    } else {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        // Gets its adapter only in appListHandler.
        appCenterList = (ListView) appCenterListContainerView.findViewById(R.id.listview_appcenterlist);

        // The first status load. It starts before mLocationInfoList exists, which is fine because
        // that load never reads the list.
        getServiceStatus();
        // Lets the first onResume after this leave the loading state on for the load just started.
        isOnCreateExecutedBeforeonResume = true;

        // Must exist before any install dialog's location request, because
        // app_location_info_listener adds to it without a null check.
        mLocationInfoList = new ArrayList<HashMap<String,Object>>();
    }


	@Override
	public void onResume() {
		// doBackgroundUpdateStatus is turned on so statusUpdate starts a thread. On the service
		// page, that thread idles until startBackgroundThread clears mPauseBackgroundThread.
		super.onResume();

		DebugLog.log("onResume()");
		doBackgroundUpdateStatus = true;
		try {
			// statusUpdate reads viewflipper_content, so it depends on initUI having run. Any
			// exception is printed and resume carries on.
			statusUpdate();		//start qpkg status update thread
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Only the first resume after initUI keeps the loading state. The flag is then reset so
		// later resumes clear it.
		if (!isOnCreateExecutedBeforeonResume) {
			mActivity.nowLoading(false);
		} else {
			isOnCreateExecutedBeforeonResume = false;
		}
	}

	@Override
	public void onPause() {
		// Turning doBackgroundUpdateStatus off ends the loop at its next check. While
		// mPauseBackgroundThread is false, it also makes the status listeners drop late replies.
		super.onPause();
		DebugLog.log("onPause()");
		doBackgroundUpdateStatus = false;
		// The interrupt cuts the thread's sleep short. The reference is dropped so statusUpdate
		// starts a fresh thread on resume.
		if (null != mStatusUpdateThread) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
		}
	}

	@Override
	public void onDestroy() {
		// Interrupts a thread that is still running. After onPause, the reference is usually null
		// already.
		super.onDestroy();
		try {
			if (null != mStatusUpdateThread && mStatusUpdateThread.isAlive()) {
				mStatusUpdateThread.interrupt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugLog.log("e = " + ex);
		}
	}

	// Polls the status of the page currently shown in the view flipper
	private void statusUpdate() {
		// Returns without starting anything while updates are off. Callers that re-enable updates
		// set the flag before they call this.
		if (!doBackgroundUpdateStatus) {
			return;
		}
		// Only one polling thread is kept: the old one is interrupted before a new one starts.
		if (null != mStatusUpdateThread) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
			DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
		}
		// The loop is chosen by the page shown now. The first loop re-checks the page on each pass
		// and also covers the package page. The second loop only ever polls packages.
		if (viewflipper_content.getCurrentView() == applicationListContainerView) {
			(mStatusUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each worker thread in this class calls getResultController with the activity
					// before it sends requests.
					ResultControllerSingleton.getResultController(getActivity());
					try {
						// Thread.interrupted() both tests and clears the interrupt flag, so an
						// interrupt that arrives during a request ends the loop here instead of at
						// the sleep.
						while (doBackgroundUpdateStatus && !Thread.interrupted()) {
							if (viewflipper_content.getCurrentView() == applicationListContainerView) {
								// While paused, a pass does nothing but the 15-second sleep at the
								// end.
								if (!mPauseBackgroundThread) {
									if (!doBackgroundUpdateStatus) {
										break;
									}
									// The system call runs first because its listener sets
									// mVersion, which decides between the two package calls below.
									mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
									// A failed system call waits 60 seconds instead of 15 before
									// the next pass.
									if (mControllerGetStatusResultEvent != 1) {
										Thread.sleep(60000L);
										continue;
									}
									// isQboat servers skip every package and media call and
									// continue with SSH.
									if (!isQboat) {
										// Versions are compared part by part as numbers, so
										// "4.1.0" and "5.0" take the independent-network call
										// while "4.0.1" does not.
										if (ManagerHelper.compareVersion(mVersion, "4.0.2") >= 0) {
											mActivity.mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
										} else {
											mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
										}
										// A failed package call also waits 60 seconds and leaves
										// the station calls for the next pass.
										if (mControllerGetStatusResultEvent != 1) {
											Thread.sleep(60000L);
											continue;
										}
										// The package reply was just stored, so the station
										// listeners' newer-firmware branches can read
										// qpkgStatusList.
										mActivity.mManagerAPI.getPhotoStationStatus(Dashboard.mSession, new get_photo_station_service_listener());
										// From here on, a failure uses continue. That skips the
										// 15-second sleep at the end of the loop, so the next pass
										// starts at once.
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getMusicStationStatus(Dashboard.mSession, new get_music_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										// A second getSystemService call, this time with a
										// listener that reads only the multimedia fields and
										// checks them against the package reply.
										mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
									}
									// SSH status is polled for every server, including isQboat
									// ones.
									mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
									if (mControllerGetStatusResultEvent != 1) {
										continue;
									}
									// The Android Station call is made only for a TV remote
									// server, which is also when initUI shows that row.
									if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null
											&& Dashboard.mSession.getServer().isTVRemoteServer()) {
										mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
									}
								}
							} else if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
								// On the package page, the loop polls the package list without
								// checking mPauseBackgroundThread. Its listener passes each
								// accepted list on to appListHandler.
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
							} else {
								// Neither page is current. The pass only logs and then sleeps.
								DebugLog.log("viewflipper_content.getCurrentView() = " + viewflipper_content.getCurrentView());
							}
							// 15 seconds between passes that reach the end, whichever branch ran.
							Thread.sleep(15000L);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					DebugLog.log("mStatusUpdateThread leaving...");
				}
			})).start();
			return;
		}
		// Started only when the package page is showing. This loop has no page check, and it ends
		// only when updates are off or an interrupt breaks its sleep.
		if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
			(mStatusUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					ResultControllerSingleton.getResultController(getActivity());
					try {
						while (doBackgroundUpdateStatus) {
							// Polls only while mPauseBackgroundThread is false.
							// stopBackgroundThread both sets that flag and interrupts the thread.
							if (!mPauseBackgroundThread) {
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
							}
							Thread.sleep(15000L);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			})).start();
		}
	}

	public void getServiceStatus() {
		// Used by the tab listener, getAppStatus and initUI. This form shows the loading state.
		getServiceStatus(true);
	}

	public void getServiceStatus(boolean showLoading) {
		// showLoading true means a load started from code. It shows the loading state and gives
		// way to a pull-to-refresh that is already running. Pull-to-refresh passes false.
		if (showLoading) {
			if (applicationListSwipeRefreshLayout != null && applicationListSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			showLoadingDialog();
		}
		// Polling is paused first. The pause flag also lets every status listener below accept its
		// reply even when doBackgroundUpdateStatus is false.
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
					DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
					// Sets mModelName, mVersion and mPlatform, which the later steps and the
					// install path read.
					mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
					// A failure here stops the chain with dialog 0, which also turns updates off.
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true);
						return;
					}
					// Asked only while the flag is still unknown, so normally once.
					if (mIndependentNetworkSegment.length() == 0) {
						mActivity.mManagerAPI.getRemoteRSS(Dashboard.mSession, new remote_RSS_listener());
						if (mControllerGetStatusResultEvent != 1) {
							// 7 is the code remote_RSS_listener stores for a reply other than "0",
							// and it brings up dialog 91. Other failures bring up dialog 0. In
							// both cases the chain still goes on to the package calls.
							if (mControllerGetStatusResultEvent == 7) {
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
					// isQboat servers skip straight to the SSH call.
					if (!isQboat) {
						// The independent-network package call is used once mVersion ranks at or
						// above 4.0.2. The polling loop makes the same choice.
						if (ManagerHelper.compareVersion(mVersion, "4.0.2") >= 0) {
							mActivity.mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
						} else {
							mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
						}
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						// Here the photo and music rows take their state from the package reply.
						// Unlike the polling loop, this chain makes no photo or music station
						// call.
						mActivity.mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						// The multimedia listener checks against qpkgStatusList, so this call must
						// come after the package call.
						mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
					}
					mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true);
						return;
					}
					// Only a TV remote server gets the Android Station call.
					if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null
							&& Dashboard.mSession.getServer().isTVRemoteServer()) {
						mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
					}
					// Every call passed, so the loading state and the service page spinner are
					// cleared.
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
					// Polling resumes only after every call above has succeeded. The restart runs
					// on the UI thread, and statusUpdate() starts nothing while updates are off,
					// so a later onResume() starts it.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startBackgroundThread();
						}
					});
				} catch (Exception ex) {
					// Any exception in the chain sends the user to Login with the back stack
					// cleared and finishes the activity.
					DebugLog.log("e = " + ex);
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

	/**
	 * Loads the package list once. Unlike getServiceStatus, it neither pauses nor restarts
	 * polling.
	 */
	private void getAPPCenterListStatus(boolean showLoading) {
		if (showLoading) {
			// A load started from code gives way while either package refresh layout is already
			// refreshing.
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
					// When the reply passes auth, getAppCenterListStatusListener stores the list
					// and passes it on to appListHandler.
					mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
					// Re-enables updates after the request, so the next statusUpdate call may
					// start a thread. Nothing is started here.
					doBackgroundUpdateStatus = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Appends the reply's location entries to mLocationInfoList. Entries are kept only when
	 * mPlatform is non-empty, so a location request made before the system status has arrived
	 * stores nothing.
	 */
	class app_location_info_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, HashMap<String, Object> result) {
			
			DebugLog.log("app_location_info_listener event = " + actionID + "\nresult = " + result);
			// Stored without the pause gate that the status listeners use, and
			// getQpkqLocationListStatus reads it right after the call.
			mControllerGetStatusResultEvent = actionID;
			
			// Nothing is stored when mPlatform is null or empty or the reply is null. The event
			// above is stored in every case.
			if(mPlatform != null && !mPlatform.equals("") && result != null){
				// An array of maps, each with an internalName and the model or platform keys that
				// getLocationForService reads.
				HashMap<String,Object>[] LocationInfo = (HashMap<String, Object>[]) result.get("GetLocationList");
				if(LocationInfo != null){
					for(int i = 0; i < LocationInfo.length; i++)
						mLocationInfoList.add(LocationInfo[i]);					
				}
				else{
					DebugLog.log("app_location_info_listener result = " + result);
				}
			}
			else{
				DebugLog.log("app_location_info_listener result = " + result);
			}
		}
		
	}

	/**
	 * application is a not-installed dialog id from 80 to 85. It goes to getQpkgLocationList and,
	 * on success, to qpkgListHandler as the message code that picks the package.
	 */
	private void getQpkqLocationListStatus(final int application) {

		// Turns the loading state on. qpkgListHandler or the failure path clears it.
		showLoadingDialog();

		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mActivity.mManagerAPI.getQpkgLocationList(Dashboard.mSession, application, new app_location_info_listener());
					// Success is read from the field that app_location_info_listener just stored.
					// The handler then clears the loading state and starts installation.
					if (mControllerGetStatusResultEvent == 1) {
						qpkgListHandler.sendEmptyMessage(application);
					}
					else{
						// On failure, dialog 0 is shown on the UI thread.
						dismissLoadingDialogShowErrorMessage(true);
					}
				}catch (Exception exception){
					exception.printStackTrace();
				}
			}
		}).start();

	}
	
	/**
	 * Turns the reply's "result" string into the segment flag. "0" gives segment "0" and success
	 * code 1; any other value gives segment "1" and code 7. A failed event is stored as it is and
	 * the segment stays empty, so the next getServiceStatus asks again.
	 */
	class remote_RSS_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, HashMap<String, Object> result) {
			
			DebugLog.log("remote_RSS_listener event = " + actionID + "\nresult = " + result);
			// Stored first. A successful reply then replaces it with 1 or 7 below.
			mControllerGetStatusResultEvent = actionID;
			if (actionID == 1) {
				// On event 1 the reply must be non-null and carry a "result" string.
				if(((String)result.get("result")).equals("0")){									
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment = "0";
				}else{					
					// 7 is read only by getServiceStatus, where it brings up dialog 91.
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment = "1";	
								
				}
			}
		}
		
	}

	/**
	 * checked is the requested state, and the manager call receives its negation, as do the other
	 * change calls written with !checked or !isChecked. Polling is not paused here.
	 * change_ftp_service_state_listener pauses it and restarts it when the reply comes.
	 */
	public void changeFTPServiceState(final boolean checked) {
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					DebugLog.log("changeFTPServiceState !!");
					// Because of the negation, a request to turn the service on sends false, and a
					// request to turn it off sends true.
					mActivity.mManagerAPI.enableOrDisableFTP(Dashboard.mSession, !checked, new change_ftp_service_state_listener());
				} catch (Exception ex) {
					ex.printStackTrace();
					DebugLog.log("e = " + ex);
				}
			}
		}).start();
	}

	/**
	 * Same pattern. The reply goes to change_multimediastation_service_state_listener, which sets
	 * the row from QMultimediaEnabled.
	 */
	public void changeMultiMediaStationServiceState(final boolean checked) {
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mActivity.mManagerAPI.enableOrDisableMultimediaStation(Dashboard.mSession, !checked, new change_multimediastation_service_state_listener());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

    // Switches services and apps on or off in the background, each request running on a new thread.

    public void changeSurveillanceStationServiceState(final boolean isChecked) {
        // The reply goes to change_surveillancestation_service_state_listener, whose handling
        // depends on mVersion.
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableSurveillanceStation(Dashboard.mSession, !isChecked, new change_surveillancestation_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_webfilemanager_service_state_listener, which sets the row from
     * webfsEnabled.
     */
    public void changeWebFileManagerServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableWebFileManager(Dashboard.mSession, !isChecked, new change_webfilemanager_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_webserver_service_state_listener, which sets the row from
     * webServerEnabled.
     */
    public void changeWebServerServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableWebServer(Dashboard.mSession, !isChecked, new change_webserver_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_openvpn_service_state_listener, which sets the row from the reply's
     * "enable".
     */
    public void changeOpenVPNServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableOpenVPN(Dashboard.mSession, !isChecked, new change_openvpn_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_pptp_service_state_listener. Unlike the other change threads, this
     * one does not call getResultController before the request.
     */
    public void changePPTPServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisablePPTP(Dashboard.mSession, !isChecked, new change_pptp_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_photo_station_service_state_listener, which sets the row from
     * photosEnabled.
     */
    public void changePhotoStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisablePhotoStation(Dashboard.mSession, !isChecked, new change_photo_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_music_station_service_state_listener, which leaves the row
     * unchanged if musicsEnabled is missing.
     */
    public void changeMusicStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableMusicStation(Dashboard.mSession, !isChecked, new change_music_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The reply goes to change_download_station_service_state_listener, which sets the row from
     * qdownloadEnabled.
     */
    public void changeDownloadStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableDownloadStation(Dashboard.mSession, !isChecked, new change_download_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * isChecked is passed as it is, not negated, together with the stored DLNA reply.
     * change_State_listener then re-reads the DLNA, itunes_server and media library status.
     */
    public void changeDLNAQNAPState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // mDLNAMediaServerInfo is read on this worker thread, while the DLNA status
                    // listener may be refilling it on the UI thread.
                    mActivity.mManagerAPI.enableOrDisableDLNAQNAP(Dashboard.mSession, isChecked, new change_State_listener(), mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Same as the dlna_qnap change, with the same stored DLNA reply and the same listener.
     */
    public void changeDLNATwonkyState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableDLNATwonky(Dashboard.mSession, isChecked, new change_State_listener(), mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Passes the stored itunes_server reply, which is empty if the last status reply failed the
     * auth check.
     */
    public void changeiTunesServerState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableiTunes(Dashboard.mSession, isChecked, new change_State_listener(), miTunesServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * No stored reply is passed for the media library.
     */
    public void changeMediaLibraryState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, isChecked, new change_State_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * qpkgName is the list item's "name". The request carries the negated state, and
     * ChangeMyAPPStatusListener reloads the package list afterwards.
     */
    public void changeAppCenterMyAPPState(final boolean isChecked, final String qpkgName) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new ChangeMyAPPStatusListener(), qpkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * qpkLocation comes from getLocationForService and may be empty or null.
     * SetupMyAPPStatusListener reloads the current page afterwards.
     */
    public void setupApplication(final String qpkgName, final String qpkLocation) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    ResultControllerSingleton.getResultController(getActivity());
                    // Here getResultController is called inside the try, unlike in the other
                    // change threads.
                    mActivity.mManagerAPI.setQPKGInstall(Dashboard.mSession, new SetupMyAPPStatusListener(), qpkgName, qpkLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }



    /**
     * Builds and shows the dialog for dialogID. It creates views, so it must run on the UI thread.
     * Worker threads reach it through runOnUiThread or dismissLoadingDialogShowErrorMessage.
     */
    private void showDialog(int dialogID) {
        DebugLog.log("getActivity() = " + getActivity());
        // A detached fragment has no activity to build a dialog on, so nothing is shown.
        if(getActivity() == null){
            return;
        }

        Dialog dialog;
        switch (dialogID) {
            // Dialog 92 is shown instead of the install offer when the segment flag is "1". The
            // switch has already moved before the listener ran, so putting it back means setting
            // it to the opposite of its current state.
            case 92: // application not installed
                AlertDialog.Builder appFailbuilder = new AlertDialog.Builder(getActivity());
                appFailbuilder.setMessage(R.string.str_app_not_install)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Revert the switch of the application that was not installed
                                switch (mApplication) {
                                    // Example: turning the photo toggle on sets mApplication to
                                    // 80, and isChecked() is true, so this sets the row back to
                                    // false.
                                    case 80:
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 81:
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 82:
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 83:
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 84:
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 85:
                                        servicestatusitemVideoStation
                                                .setChecked(!servicestatusitemVideoStation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                dialog = appFailbuilder.create();
                break;
            // Shown when a status or change request fails. Updates are turned off and polling is
            // stopped before the question is asked.
            case 0: // getting the service status failed
                doBackgroundUpdateStatus = false;
                stopBackgroundThread();
                AlertDialog.Builder user_builder3 = new AlertDialog.Builder(getActivity());
                // The positive button retries the current page's load. The negative button opens
                // Login with the back stack cleared, without finishing the activity.
                user_builder3.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries the status query, and background polling restarts once
                                // it succeeds.
                                doBackgroundUpdateStatus = true;
                                // getAppStatus picks getServiceStatus or getAPPCenterListStatus
                                // from the page that is shown.
                                getAppStatus();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = user_builder3.create();
                break;
            // Shown by getServiceStatus when remote_RSS_listener stored code 7. OK only closes it.
            case 91: // application info not available
                AlertDialog.Builder faildbuilder = new AlertDialog.Builder(getActivity());
                faildbuilder.setMessage(R.string.str_can_not_get_app_info)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = faildbuilder.create();

                break;
            // add for download station
            case 45:
                // application_turn_off is a format string, and the station's name fills its
                // placeholder. The "on" dialogs use application_turn_on the same way.
                String downloadstation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_download_station));
                AlertDialog.Builder download_builder3 = new AlertDialog.Builder(getActivity());
                download_builder3
                        .setMessage(downloadstation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDownloadStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    // Cancel puts the switch back, so the row again shows the last
                                    // known server state. Confirm leaves the switch as it is until
                                    // the reply sets it.
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = download_builder3.create();
                break;
            // The confirm dialogs from here on follow the same shape: confirm calls the change
            // method with the new state, and cancel flips the switch back.
            case 44:
                String downloadstation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_download_station));
                AlertDialog.Builder download_builder4 = new AlertDialog.Builder(getActivity());
                download_builder4
                        .setMessage(downloadstation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDownloadStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = download_builder4.create();
                break;
            // Music off and on. Confirm calls changeMusicStationServiceState, and cancel flips the
            // music row back.
            case 43:
                String musicstation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_music_station));
                AlertDialog.Builder music_builder3 = new AlertDialog.Builder(getActivity());
                music_builder3
                        .setMessage(musicstation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMusicStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = music_builder3.create();
                break;
            case 42:
                String musicstation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_music_station));
                AlertDialog.Builder music_builder4 = new AlertDialog.Builder(getActivity());
                music_builder4
                        .setMessage(musicstation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMusicStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = music_builder4.create();
                break;
            // Photo off and on, with the same shape. The install offer for this row is dialog 80,
            // further down.
            case 41:
                String photostation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_photo_station));
                AlertDialog.Builder photo_builder3 = new AlertDialog.Builder(getActivity());
                photo_builder3
                        .setMessage(photostation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePhotoStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photo_builder3.create();
                break;
            case 40:
                String photostation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_photo_station));
                AlertDialog.Builder photo_builder4 = new AlertDialog.Builder(getActivity());
                photo_builder4
                        .setMessage(photostation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePhotoStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photo_builder4.create();
                break;
            // The VPN dialogs use fixed message strings instead of the turn_on and turn_off
            // formats.
            case 39:
                AlertDialog.Builder pptp_builder3 = new AlertDialog.Builder(getActivity());
                pptp_builder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePPTPServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_pptp
                                                .setChecked(!servicestatusitem_pptp
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = pptp_builder3.create();
                break;
            case 38:
                AlertDialog.Builder pptp_builder4 = new AlertDialog.Builder(getActivity());
                pptp_builder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePPTPServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_pptp
                                                .setChecked(!servicestatusitem_pptp
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = pptp_builder4.create();
                break;
            // OpenVPN off and on, with the same shape as the PPTP pair.
            case 37:
                AlertDialog.Builder vpn_builder3 = new AlertDialog.Builder(getActivity());
                vpn_builder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeOpenVPNServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_openvpn
                                                .setChecked(!servicestatusitem_openvpn
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = vpn_builder3.create();
                break;
            case 36:
                AlertDialog.Builder vpn_builder4 = new AlertDialog.Builder(getActivity());
                vpn_builder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeOpenVPNServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_openvpn
                                                .setChecked(!servicestatusitem_openvpn
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = vpn_builder4.create();
                break;
            // In these messages, the file manager row is labelled with application_file_station.
            case 33:
                String fileStation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_file_station));
                AlertDialog.Builder webfilemanager_builder3 = new AlertDialog.Builder(getActivity());
                webfilemanager_builder3
                        .setMessage(fileStation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebFileManagerServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_webfilemanager
                                                .setChecked(!servicestatusitem_webfilemanager
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = webfilemanager_builder3.create();
                break;
            case 32:
                String fileStation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_file_station));
                AlertDialog.Builder webfilemanager_builder4 = new AlertDialog.Builder(getActivity());
                webfilemanager_builder4
                        .setMessage(fileStation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebFileManagerServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_webfilemanager
                                                .setChecked(!servicestatusitem_webfilemanager
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = webfilemanager_builder4.create();
                break;
            // Install offer for the photo row. The positive button loads the location list with id
            // 80, which qpkgListHandler maps to "PhotoStation". The negative button flips the
            // switch back.
            case 80: // Photo Station not installed
                // The format fills two placeholders, both with the station's name.
                String photo_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String photo_message = String.format(photo_string, getString(R.string.application_photo_station), getString(R.string.application_photo_station));
                AlertDialog.Builder photobuilder3 = new AlertDialog.Builder(getActivity());
                photobuilder3.setMessage(photo_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getQpkqLocationListStatus(80);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photobuilder3.create();
                break;
            // FTP off and on, with the same shape as the station dialogs.
            case 27:
                String ftp_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_ftp_server));
                AlertDialog.Builder ftp_builder3 = new AlertDialog.Builder(getActivity());
                ftp_builder3
                        .setMessage(ftp_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeFTPServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_ftpservice
                                                .setChecked(!servicestatusitem_ftpservice
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = ftp_builder3.create();
                break;
            case 26:
                String ftp_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_ftp_server));
                AlertDialog.Builder ftp_builder4 = new AlertDialog.Builder(getActivity());
                ftp_builder4
                        .setMessage(ftp_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeFTPServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_ftpservice
                                                .setChecked(!servicestatusitem_ftpservice
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = ftp_builder4.create();
                break;
            case 35:
                String web_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
                AlertDialog.Builder web_builder3 = new AlertDialog.Builder(getActivity());
                web_builder3
                        .setMessage(web_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebServerServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_webserver
                                                .setChecked(!servicestatusitem_webserver
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = web_builder3.create();
                break;
            // Web server on, paired with dialog 35 above for off.
            case 34:
                String web_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
                AlertDialog.Builder web_builder4 = new AlertDialog.Builder(getActivity());
                web_builder4
                        .setMessage(web_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebServerServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_webserver
                                                .setChecked(!servicestatusitem_webserver
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = web_builder4.create();
                break;
            // Connection-fail dialog. The positive button calls performClick on the row to try
            // again through the row's own click handling. The negative button opens Login.
            case 19: // FTP service state change failed
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_ftpservice.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });
                dialog = builder.create();
                break;
            // Multimedia connection-fail dialog, with the same two buttons.
            case 20:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_multimediastation.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder1.create();
                break;
            // The PPTP, web server and OpenVPN connection-fail dialogs below share this shape.
            case 25:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_pptp.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder2.create();
                break;
            case 23:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                builder3.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_webserver.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder3.create();
                break;

            case 24:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
                builder4.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_openvpn.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder4.create();
                break;
            // Multimedia on and off use fixed messages. Confirm calls
            // changeMultiMediaStationServiceState.
            case 28:
                AlertDialog.Builder multibuilder4 = new AlertDialog.Builder(getActivity());
                multibuilder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMultiMediaStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multibuilder4.create();
                break;
            case 29:
                AlertDialog.Builder multibuilder3 = new AlertDialog.Builder(getActivity());
                multibuilder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMultiMediaStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multibuilder3.create();
                break;
            // 31 is the surveillance "off" dialog, formatted with application_turn_off; 30 below
            // is "on".
            case 31:
                String surveillancestation_message_on = String.format(getString(R.string.application_turn_off), getString(R.string.application_surveillance_station));
                AlertDialog.Builder surveillance_builder4 = new AlertDialog.Builder(getActivity());
                surveillance_builder4
                        .setMessage(surveillancestation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeSurveillanceStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = surveillance_builder4.create();
                break;
            case 30:
                String surveillancestation_message_on2 = String.format(getString(R.string.application_turn_on), getString(R.string.application_surveillance_station));
                AlertDialog.Builder surveillancebuilder3 = new AlertDialog.Builder(getActivity());
                surveillancebuilder3
                        .setMessage(
                                surveillancestation_message_on2)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeSurveillanceStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = surveillancebuilder3.create();
                break;
            // File manager and surveillance connection-fail dialogs, with the same shape.
            case 22:
                AlertDialog.Builder builder8 = new AlertDialog.Builder(getActivity());
                builder8.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_webfilemanager.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder8.create();
                break;
            case 21:
                AlertDialog.Builder builder9 = new AlertDialog.Builder(getActivity());
                builder9.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitem_surveillancestation.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder9.create();
                break;
            // Install offer for the multimedia row, id 84. It is reached only while
            // mMultimediaStationWorkable is not "1" and the segment is not "1".
            case 84: // Multimedia Station not installed

                String multi_photo_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String multi_photo_message = String.format(multi_photo_string, getString(R.string.str_multimedia_station), getString(R.string.str_multimedia_station));
                AlertDialog.Builder multiPhotobuilder3 = new AlertDialog.Builder(getActivity());
                multiPhotobuilder3.setMessage(multi_photo_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getQpkqLocationListStatus(84);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multiPhotobuilder3.create();
                break;
            // Install offer for the surveillance row, id 83.
            case 83: // Surveillance Station not installed
                String surveillance_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String surveillance_message = String.format(surveillance_string, getString(R.string.application_surveillance_station), getString(R.string.application_surveillance_station));
                AlertDialog.Builder photobuilder = new AlertDialog.Builder(getActivity());
                photobuilder.setMessage(surveillance_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getQpkqLocationListStatus(83);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photobuilder.create();
                break;
            // Install offer for the music row, id 81.
            case 81: // Music Station not installed

                String music_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String music_message = String.format(music_string, getString(R.string.application_music_station), getString(R.string.application_music_station));
                AlertDialog.Builder musicbuilder3 = new AlertDialog.Builder(getActivity());
                musicbuilder3.setMessage(music_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        getQpkqLocationListStatus(81);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = musicbuilder3.create();
                break;
            // Install offer for the download row, id 82.
            case 82: // Download Station not installed

                String download_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String download_message = String.format(download_string, getString(R.string.application_download_station), getString(R.string.application_download_station));
                AlertDialog.Builder downloadbuilder3 = new AlertDialog.Builder(getActivity());
                downloadbuilder3.setMessage(download_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getQpkqLocationListStatus(82);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = downloadbuilder3.create();
                break;
            // The dlna_qnap, dlna_twonky, itunes_server and media library dialogs use generic OK
            // and Cancel buttons.
            case 50:

                String qnap_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
                AlertDialog.Builder qnapdlna_builder4 = new AlertDialog.Builder(getActivity());
                qnapdlna_builder4
                        .setMessage(qnap_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNAQNAPState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_dlna_qnap
                                                .setChecked(!servicestatusitem_dlna_qnap
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = qnapdlna_builder4.create();
                break;

            // Off for dlna_qnap. Confirm passes false to changeDLNAQNAPState.
            case 51:
                String qnapDlna_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
                AlertDialog.Builder qnapdlna_builder3 = new AlertDialog.Builder(getActivity());
                qnapdlna_builder3
                        .setMessage(qnapDlna_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNAQNAPState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_dlna_qnap
                                                .setChecked(!servicestatusitem_dlna_qnap.isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = qnapdlna_builder3.create();
                break;
            // The dlna_twonky dialogs use their own fixed messages rather than the format strings.
            case 52:
                AlertDialog.Builder twonkydlna_builder4 = new AlertDialog.Builder(getActivity());
                twonkydlna_builder4
                        .setMessage(R.string.str_turn_on_dlna_twonky_service)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNATwonkyState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_dlna_twonky
                                                .setChecked(!servicestatusitem_dlna_twonky
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = twonkydlna_builder4.create();
                break;
            case 53:
                AlertDialog.Builder twonkydlna_builder3 = new AlertDialog.Builder(getActivity());
                twonkydlna_builder3
                        .setMessage(R.string.str_turn_off_dlna_twonky_service)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNATwonkyState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_dlna_twonky
                                                .setChecked(!servicestatusitem_dlna_twonky
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = twonkydlna_builder3.create();
                break;
            // itunes_server on (54) and off (55).
            case 54:
                String itune_server_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
                AlertDialog.Builder itunes_server_builder4 = new AlertDialog.Builder(getActivity());
                itunes_server_builder4
                        .setMessage(itune_server_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeiTunesServerState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_itunes_server
                                                .setChecked(!servicestatusitem_itunes_server
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = itunes_server_builder4.create();
                break;

            case 55:
                String itune_server_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
                AlertDialog.Builder itunes_server_builder3 = new AlertDialog.Builder(getActivity());
                itunes_server_builder3
                        .setMessage(itune_server_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeiTunesServerState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_itunes_server
                                                .setChecked(!servicestatusitem_itunes_server
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = itunes_server_builder3.create();
                break;
            // Media library on (56). Off (57) uses its own disabling_the_media_library message.
            case 56:
                String media_library_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
                AlertDialog.Builder media_library_builder4 = new AlertDialog.Builder(getActivity());
                media_library_builder4
                        .setMessage(media_library_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMediaLibraryState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_media_library
                                                .setChecked(!servicestatusitem_media_library
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = media_library_builder4.create();
                break;
            case 57:
                AlertDialog.Builder media_library_builder3 = new AlertDialog.Builder(getActivity());
                media_library_builder3
                        .setMessage(R.string.disabling_the_media_library)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMediaLibraryState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        servicestatusitem_media_library
                                                .setChecked(!servicestatusitem_media_library
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = media_library_builder3.create();
                break;
            // Install offer for the video row, id 85. qpkgListHandler installs "VideoStationPro"
            // using the multimedia location.
            case 85: // Video Station not installed
                String video_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String video_message = String.format(video_string, getString(R.string.application_video_station), getString(R.string.application_video_station));
                AlertDialog.Builder video_builder = new AlertDialog.Builder(getActivity());
                video_builder.setMessage(video_message).setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getQpkqLocationListStatus(85);
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                servicestatusitemVideoStation
                                        .setChecked(!servicestatusitemVideoStation.isChecked());
                                dialog.cancel();
                            }
                        });
                dialog = video_builder.create();
                break;
            default:
                dialog = null;
        }
        dialog.show();
    }



    /**
     * With a null root, the layout_ attributes on the overlay's root element are not turned into
     * layout parameters.
     */
    private void generateLoadingView(){
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
        // Swallow touches so the views underneath the loading overlay stay inactive
        component_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Only asks the activity to show its loading state. No dialog is created.
     */
    private void showLoadingDialog(){
        mActivity.nowLoading(true);
    }

    /**
     * Also stops all three pull-to-refresh spinners, so any path that ends here resets whichever
     * one started the load. Must run on the UI thread.
     */
    private void dismissLoadingDialog(){
        mActivity.nowLoading(false);
        if(applicationListSwipeRefreshLayout != null)
            applicationListSwipeRefreshLayout.setRefreshing(false);
        if(appCenterListSwipeRefreshLayout != null)
            appCenterListSwipeRefreshLayout.setRefreshing(false);
        if(appCenterListEmptySwipeRefreshLayout != null)
            appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posts to the UI thread, so worker threads use it. true clears the loading state and shows
     * dialog 0; false only dismisses.
     */
    private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage){
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // For true, only the loading state is cleared before dialog 0 is shown. The
                // spinners are stopped below.
                if(showErrorMessage){
                    mActivity.nowLoading(false);
                    showDialog(0);
                }else{
                    dismissLoadingDialog();
                }
                // The spinners stop in both branches. For false, dismissLoadingDialog has already
                // done it.
                if(applicationListSwipeRefreshLayout != null)
                    applicationListSwipeRefreshLayout.setRefreshing(false);
                if(appCenterListSwipeRefreshLayout != null)
                    appCenterListSwipeRefreshLayout.setRefreshing(false);
                if(appCenterListEmptySwipeRefreshLayout != null)
                    appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads whichever page is shown. Does nothing if the flipper shows anything else.
     */
    private void getAppStatus(){
        if(viewflipper_content.getCurrentView() == applicationListContainerView){
            getServiceStatus();
        }else if(viewflipper_content.getCurrentView() == appCenterListContainerView){
            getAPPCenterListStatus();
        }
    }

    /**
     * Case-insensitive match on each entry's "name". Returns the first match, or null if nothing
     * matches or the array is empty. hashmapArray must not be null, and each entry needs a String
     * "name".
     */
    public HashMap<String,Object> getHashMap(String hashmapName, HashMap<String,Object>[] hashmapArray){
        for(HashMap<String,Object> hashmapObject:hashmapArray){
            if(((String)hashmapObject.get("name")).equalsIgnoreCase(hashmapName)){
                return hashmapObject;
            }
        }
        return null;
    }

    /**
     * Sets the pause flag even when no thread exists, so a thread started later idles until
     * startBackgroundThread runs. While paused, the status listeners still accept replies, which
     * the one-shot request chains depend on.
     */
    public void stopBackgroundThread(){
        // Set first, so a listener that runs right now already sees the pause.
        mPauseBackgroundThread = true;
        if(mStatusUpdateThread != null){
            mStatusUpdateThread.interrupt();
            mStatusUpdateThread = null;
            DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
        }
    }

    /**
     * Clears the pause flag and calls statusUpdate, which starts a thread only if
     * doBackgroundUpdateStatus is true.
     */
    public void startBackgroundThread(){
        // Cleared before statusUpdate, so the new thread polls on its first pass.
        mPauseBackgroundThread = false;
        try {
            statusUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polling is stopped and disabled before the request, and the call runs on a worker thread.
     * The flags sent are the stored telnet/SFTP fields, read as "1" = true, the chosen SSH state,
     * and the stored ports.
     */
    public void changeSSHState(final boolean isChecked) {
        showLoadingDialog();
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableSSH(Dashboard.mSession, telnetEnabled.equals("1"), isChecked, sftpEnabled.equals("1"), telnetPort, sshPort, new changeSSHStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Updates are turned off and polling is stopped before the request.
     * restartAndroidStationStateListener turns them back on whatever the reply.
     */
    public void restartAndroidStationState(){
        showLoadingDialog();
        // With updates off, statusUpdate starts nothing until the reply listener turns them on
        // again.
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.restartAndroidStation(Dashboard.mSession, new restartAndroidStationStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Updates are turned off and polling is stopped before the request.
     * disableAndroidStationStateListener restores them only when the reply's authPassed is "1".
     */
    public void disableAndroidStationState(){
        showLoadingDialog();
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.disableAndroidStation(Dashboard.mSession, new disableAndroidStationStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Uses the same app center request as the package list toggles; the video listener passes
     * "VideoStationPro". Polling is not paused here. changeVideoStationStateListener pauses it
     * when the reply arrives.
     */
    public void changeVideoStationState(final boolean isChecked, final String QPkgName){
        showLoadingDialog();
        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // Negated, like the other app center request.
                    mActivity.mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new changeVideoStationStateListener(), QPkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration configuration) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        // The layout the base fragment inflates. initUI looks up its rows by id inside it.
        return R.layout.layout_application_app_center;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public boolean processBackPressed() {
        // Reports the back press as not handled here.
        return false;
    }

    /**
     * Builds its confirmation inline rather than through showDialog. OK passes the new state to
     * changeSSHState, and Cancel flips the row back.
     */
    class ssh_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            // The message depends only on the new state, since the switch has already moved.
            String msg = "";
            if(isChecked)
                msg = getString(R.string.allow_ssh_conection);
            else
                msg = getString(R.string.disallow_ssh_conection);
            new AlertDialog.Builder(getActivity())
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // isChecked is final, so the button's click handler can capture it.
                    changeSSHState(isChecked);
                }
            })
            .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    servicestatusitemNetworkServiceSSH.setChecked(!servicestatusitemNetworkServiceSSH.isChecked());
                    dialog.cancel();
                }
            }).show();
        }
    };

    /**
     * On sends a restart request and off sends a disable request. This code has no separate enable
     * call.
     */
    class android_station_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            String msg = "";
            if(isChecked){
                msg = String.format(getString(R.string.application_turn_on), getString(R.string.application_android_station));
            }else{
                msg = String.format(getString(R.string.application_turn_off), getString(R.string.application_android_station));
            }
            new AlertDialog.Builder(getActivity())
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Turning the switch on restarts the service rather than enabling it. The
                    // reply then sets asProcessing.
                    if(isChecked)
                        restartAndroidStationState();
                    else
                        disableAndroidStationState();
                }
            })
            .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the Android Station row's current state to revert the toggle.
                    servicestatusitemAndroidStation.setChecked(!servicestatusitemAndroidStation.isChecked());
                    dialog.cancel();
                }
            }).show();
        }
    };

    /**
     * With mVideoStationWorkable "1", it confirms inline and calls changeVideoStationState with
     * "VideoStationPro". Otherwise it takes the same install path as the other packages, with id
     * 85.
     */
    class video_station_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            // mVideoStationWorkable is set only by get_qpkg_status_listener, and only when that
            // listener's video section runs.
            if(mVideoStationWorkable.equals("1")){
                String msg = "";
                if(isChecked)
                    msg = String.format(getString(R.string.application_turn_on), getString(R.string.application_video_station));
                else
                    msg = String.format(getString(R.string.application_turn_off), getString(R.string.application_video_station));
                new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeVideoStationState(isChecked,"VideoStationPro");
                    }
                })
                .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
                        dialog.cancel();
                    }
                }).show();
            }else{
                // With segment "1", no installation is offered; dialog 92 only puts the switch
                // back.
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 85;
                    showDialog(92);
                }else{
                    showDialog(85);
                }
            }

        }
    };

    /**
     * Web server: on opens 34 and off opens 35.
     */
    class webserver_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(34);
            else
                showDialog(35);
        }
    };

    /**
     * Example: with mPhotoStationWorkable "0" and segment "0", turning the switch on shows dialog
     * 80. With segment "1" it sets mApplication to 80 and shows 92. When the flag is "1", the pair
     * is 40 and 41.
     */
    class photostation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(mPhotoStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(40);
                else
                    showDialog(41);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 80;
                    showDialog(92);
                }else{
                    showDialog(80);
                }

            }
        }
    };

    /**
     * Music: when workable it opens 42 or 43; otherwise 81, or 92 with mApplication set to 81.
     */
    class musicstation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(mMusicStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(42);
                else
                    showDialog(43);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 81;
                    showDialog(92);
                }else{
                    showDialog(81);
                }
            }
        }
    };

    /**
     * Download: when workable it opens 44 or 45; otherwise 82, or 92 with mApplication set to 82.
     */
    class downloadstation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(mDownloadStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(44);
                else
                    showDialog(45);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 82;
                    showDialog(92);
                }else{
                    showDialog(82);
                }
            }
        }
    };

    /**
     * Surveillance: when workable it opens 30 or 31; otherwise 83, or 92 with mApplication set to
     * 83.
     */
    class surveillancestation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(mSurveillanceStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(30);
                else
                    showDialog(31);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 83;
                    showDialog(92);
                }else{
                    showDialog(83);
                }
            }
        }
    };

    /**
     * itunes_server: on opens 54 and off opens 55. There is no install path.
     */
    class iTunesServer_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(54);
            else
                showDialog(55);
        }
    };

    /**
     * PPTP: on opens 38 and off opens 39.
     */
    class pptp_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(38);
            else
                showDialog(39);
        }
    };

    /**
     * OpenVPN: on opens 36 and off opens 37.
     */
    class openvpn_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(36);
            else
                showDialog(37);
        }
    };

    /**
     * dlna_qnap: on opens 50 and off opens 51.
     */
    class dlnaQNAP_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(50);
            else
                showDialog(51);
        }
    };

    /**
     * dlna_twonky: on opens 52 and off opens 53.
     */
    class dlnaTwonky_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(52);
            else
                showDialog(53);
        }
    };

    /**
     * Media library: on opens 56 and off opens 57.
     */
    class mediaLibrary_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(56);
            else
                showDialog(57);
        }
    };







	/**
	 * Handles a package on/off reply. On event 1 with a reply, it pauses polling, reloads the list
	 * on a new thread, then clears the loading state and resumes polling. Any event other than 1
	 * shows dialog 0.
	 */
	class ChangeMyAPPStatusListener implements ResultEventListener {

		public void executeFinished(int resultEvent, HashMap<String, Object> result){
			// Event 1 with a null reply takes neither branch and leaves the loading state on.
			if(resultEvent == 1) {
				if (result != null) {
					// Paused so that getAppCenterListStatusListener's gate accepts the list reply
					// and polling does not overlap the reload.
					stopBackgroundThread();
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try
							{
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession,new getAppCenterListStatusListener());

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);

								// Runs as soon as the list call returns, without checking the
								// stored result.
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();

									}
								});
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}

							DebugLog.log("statusupdatethread leaving...");
						}
					});
					thread.start();
				}
			}
			else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	/**
	 * Handles the install reply. Event 1 with a reply, or event 4, reloads the current page. Event
	 * 1 with no reply only clears the loading state. Any other event shows dialog 0.
	 */
	class SetupMyAPPStatusListener implements ResultEventListener {

		public void executeFinished(int resultEvent, HashMap<String, Object> result) {
			if (resultEvent == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							getAppStatus();
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
						}
					});
				}
			}else if(resultEvent == 4){
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						getAppStatus();
					}
				});
			}else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	/**
	 * Reads the item's data map: "displayName" fills the message, and "name" is the package id
	 * sent to changeAppCenterMyAPPState. Cancel flips the item back.
	 */
	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener{
		@Override
		public void notifyChanged(final boolean isChecked, final ApplicationAPPCenterAPPListItem appCenterAPPListItem) {
			// A null displayName formats as "null" in the message.
			final String displayName = (String)appCenterAPPListItem.getData().get("displayName");
			String tmpMessage;
			if (isChecked)
				tmpMessage = String.format(getString(R.string.application_turn_on), displayName);
			else
				tmpMessage = String.format(getString(R.string.application_turn_off), displayName);
			// The same "name" key that getHashMap matches on.
			final String appQpkgName = (String)appCenterAPPListItem.getData().get("name");
			new AlertDialog.Builder(getActivity())
				.setMessage(tmpMessage).setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						changeAppCenterMyAPPState(isChecked,appQpkgName);
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						appCenterAPPListItem.setChecked(!appCenterAPPListItem.isChecked());
						dialog.cancel();
					}
				})
				.show();
		}
	}

	/**
	 * Shared by the dlna_qnap, dlna_twonky, itunes_server and media library changes, so it
	 * re-reads all three of their statuses rather than just one.
	 */
	class change_State_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("event = "+event);
			// Events 1 and 4 both count as success here.
			if(event != 1 && event != 4)
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			else {
				if (result != null) {
					// Pausing first lets the status listeners below accept their replies and keeps
					// the polling thread from writing mControllerGetStatusResultEvent in between.
					stopBackgroundThread();
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try{
								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								// Order is DLNA, then itunes_server, then media library. The first
								// failure stops the chain with dialog 0.
								mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}

								mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}

								mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								// Resumes polling only after all three statuses have been read.
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();

									}
								});

							}
							catch(Exception ex) {
								ex.printStackTrace();
							}

							DebugLog.log("statusupdatethread leaving...");
							}
						});
					thread.start();
				} else {
					// A success with no reply skips the re-read and just resumes polling.
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = " + event);
						}
					});
				}
			}
			}
		}


	/**
	 * On event 1 with a reply, the row follows qdownloadEnabled. Event 1 with no reply shows
	 * dialog 0, and so does any other event, through dismissLoadingDialogShowErrorMessage.
	 */
	class change_download_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int resultEvent, HashMap<String, Object> result) {
			if(resultEvent == 1){
				if(result != null){
					// The pause runs on the listener's thread. The restart runs later on the UI
					// thread, after the row is set.
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							// The reply must carry qdownloadEnabled: "0" means off and any other
							// value means on.
							if(((String)result.get("qdownloadEnabled")).equals("0"))
								servicestatusitem_downloadstation.setChecked(false);
							else
								servicestatusitem_downloadstation.setChecked(true);
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	/**
	 * Replies are dropped when polling is running but updates are off. The other status listeners
	 * use the same gate.
	 */
	class getSSHStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			// mPauseBackgroundThread false with updates off means onPause or dialog 0 stopped
			// updates without a pause, so the reply is dropped.
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;
			
			// Stored before the event check, so the caller's check sees a failed event.
			mControllerGetStatusResultEvent = event;
			
			if(event == 1)
			{
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							// Stored on the UI thread, where changeSSHState later reads them when
							// the user confirms.
							sshEnabled = (String) result.get("sshEnabled");
							sshPort = (String) result.get("sshPort");
							telnetEnabled = (String) result.get("telnetEnabled");
							telnetPort = (String) result.get("telnetPort");
							sftpEnabled = (String) result.get("sftpEnabled");
							DebugLog.log("sshEnabled = " + sshEnabled);
							// Null or "0" shows SSH off; any other value shows it on.
							if (sshEnabled != null && !sshEnabled.equals("0"))
								servicestatusitemNetworkServiceSSH.setChecked(true);
							else
								servicestatusitemNetworkServiceSSH.setChecked(false);
						}
					});
				}else{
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
	 * On success, it turns updates on and restarts polling through statusUpdate directly. The row
	 * keeps the user's choice until the next SSH status reply. authPassed is only logged.
	 */
	class changeSSHStateListener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("event = "+event+"result = "+result);
			if(event == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							DebugLog.log("ssh passed = " + (String) result.get("authPassed"));

							// Both flags must be set before statusUpdate, which returns at once
							// while updates are off.
							doBackgroundUpdateStatus = true;
							mPauseBackgroundThread = false;
							try {
								statusUpdate();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Clears the loading state after polling has restarted.
							dismissLoadingDialog();

						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}

	/**
	 * While asProcessing is true, the row shows the restart notice and hides its button instead of
	 * reflecting enable.
	 */
	class getAndoridStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;
			
			mControllerGetStatusResultEvent = event;
			
			if(event == 1)
			{
				if (result != null) {
					// Assigned on the listener's thread before the post. The posted code reads the
					// field, not a local copy.
					asEnable = (String) result.get("enable");
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							DebugLog.log("asEnable = " + asEnable);
							// asProcessing is set to true by restartAndroidStationStateListener
							// and cleared 35 seconds later.
							if (asProcessing){
								servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
								servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
							}else {
								servicestatusitemAndroidStation.setBtnVisibility(View.VISIBLE);
								if (asEnable != null && !asEnable.equals("0"))
									servicestatusitemAndroidStation.setChecked(true);
								else
									servicestatusitemAndroidStation.setChecked(false);
							}
						}
					});
				} else{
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
	 * The reply's authPassed must be "1". Anything else shows dialog 0 and leaves updates off.
	 */
	class disableAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("event = "+event+"result = "+result);
			if(event == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							String enable = null;
							enable = (String) result.get("authPassed");
							DebugLog.log("disableAndroidStationStateListener passed = " + enable);

							// A missing authPassed counts as failure.
							if (enable == null || !enable.equals("1")) {

								dismissLoadingDialog();
								showDialog(0);

							} else {
								// The same restart as after an SSH change: both flags first, then
								// statusUpdate.
								doBackgroundUpdateStatus = true;
								mPauseBackgroundThread = false;
								try {
									statusUpdate();
								} catch (Exception e) {
									e.printStackTrace();
								}

								dismissLoadingDialog();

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
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	/**
	 * Runs the same UI steps for any event, success or failure.
	 */
	class restartAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("restartAndroidStationStateListener event = "+event+"result = "+result);
			// Posted to the UI thread because statusUpdate and the row updates touch views.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {

					doBackgroundUpdateStatus = true;
					mPauseBackgroundThread = false;
					try {
						statusUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}

					dismissLoadingDialog();
					// The row shows the restart notice and hides its button.
					// getAndoridStationStatusListener keeps it that way while asProcessing is
					// true.
					asProcessing = true;
					servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
					servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
				}
			});

			// Keep showing the restart notice until the restart window has passed
			asHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					// 35000 ms after the reply arrived, the flag clears, and the next status reply
					// shows the toggle again.
					asProcessing = false;
					DebugLog.log("asProcessing = " + asProcessing);
				}

			}, 35000);
		}
	}

	/**
	 * Stores qpkgListInfo into mQPKGList when authPassed is "1", then clears the loading state and
	 * the service page spinner. It does not touch the list adapter.
	 */
	class getVideoStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;

			mControllerGetStatusResultEvent = event;

			if(event == 1)
			{
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							String authPassed = (String)result.get("authPassed");
							if(authPassed.equals("1"))
							{
								// The cast treats qpkgListInfo as an array of maps.
								mQPKGList = (HashMap<String, Object>[])result.get("qpkgListInfo");
								DebugLog.log("mQPKGList = " + mQPKGList);
								dismissLoadingDialog();

							}
							mActivity.nowLoading(false);
							if(applicationListSwipeRefreshLayout != null)
								applicationListSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}
			else
			{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	/**
	 * After a successful reply with data, waits 3 seconds on handler before resuming polling and
	 * clearing the loading state. The row is not set from the reply. A success with no reply does
	 * nothing more.
	 */
	class changeVideoStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event == 1) {
				if (result != null) {
					stopBackgroundThread();
					// handler posts to the constructing thread's looper. The inner runOnUiThread
					// keeps the UI steps on the UI thread either way.
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							DebugLog.log("video station listener on called");

							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									startBackgroundThread();
									dismissLoadingDialog();
								}
							});
						}
					}, 3000);
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}



    /**
     * Accepts the reply while paused or while updates are on, stores the event, and on success
     * passes the list to appListHandler.
     */
    class getAppCenterListStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            // The same gate as the other status listeners, written positively.
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = result;
            } else {
                return;
            }
            if (result == 1) {
                if (H != null) {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Only an authPassed of "1" replaces mQPKGList. Otherwise the old list
                            // stays and only the spinners stop.
                            if ("1".equals((String) H.get("authPassed"))) {
                                mQPKGList = (HashMap<String, Object>[]) H.get("qpkgListInfo");
                                // The literal 0 matches APPCENTER_LISTUPDATE in appListHandler.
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

    /**
     * Sets the multimedia row from the system reply's QMultimediaEnabled and the package data. At
     * or below 4.0.0 it only marks the row workable, because service_status_listener sets the
     * row's state there.
     */
    class get_multimedia_station_service_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            // The same gate as the other status listeners, written negated.
            if ((!mPauseBackgroundThread) && (!doBackgroundUpdateStatus)) {
                return;
            } else {
                mControllerGetStatusResultEvent = result;
            }
            if (result == 1) {
                if (H != null) {

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String QMultimediaEnabled = (String) H.get("QMultimediaEnabled");

                            // Versions are compared part by part as numbers. "4.1.0" is greater than "4.0.0", and the default "" is
                            // less, which takes the else branch.
                            if (ManagerHelper.compareVersion(mVersion, "4.0.0") > 0) {
                                // No status entry means not installed: the row shows off, and the
                                // toggle leads to the install dialogs.
                                if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION) == null) // uninstalled !
                                {
                                    servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                    servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_multimediastation.setChecked(false);
                                    mMultimediaStationWorkable = "0";   //uninstalled
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                        servicestatusitem_multimediastation.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                        servicestatusitem_multimediastation.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Installed means status "complete" or, failing that, a
                                    // package entry whose installed flag is "1".
                                    if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION).equals
                                            (APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MULTIMEDIA_STATION,
                                            mQPKGList).get("installed").equals("1")) {
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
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
                                        // Any other status hides only the toggle button and leaves
                                        // the workable flag as it was.
                                        servicestatusitem_multimediastation.setBtnVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                // At or below 4.0.0, the toggle confirms directly, and
                                // service_status_listener sets the checked state from
                                // QMultimediaEnabled.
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

    /**
     * Sets the media library row from medialibEnable. This listener hides the row and never shows
     * it again.
     */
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
                            // The condition reads medialibEnable and checks that it is non-empty.
                            // The line after it reads the same value again.
                            if (authPassed != null && !authPassed.equals("0") && (medialibEnable = (String) H.get("medialibEnable")) != null && medialibEnable.length() != 0) {
                                medialibEnable = (String) H.get("medialibEnable");
                                if (medialibEnable == null || medialibEnable.equals("0")) {
                                    servicestatusitem_media_library.setChecked(false);
                                } else {
                                    servicestatusitem_media_library.setChecked(true);
                                }
                            } else {
                                // A failed auth check or a missing or empty medialibEnable hides
                                // the row.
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
     * On success, the row follows ftpServerEnabled, and a missing value means off. Any failure
     * shows dialog 0, posted from the listener's thread.
     */
    class change_ftp_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String ftpServerEnabled = (String) H.get("ftpServerEnabled");
                            if (ftpServerEnabled != null) {
                                // equals("1") maps "1" to on and every other value to off.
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

    /**
     * Same shape as the FTP reply, keyed on QMultimediaEnabled.
     */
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

    /**
     * Below 3.8.3 the row follows qsurveillanceEnable. At or above it, the row keeps the user's
     * choice.
     */
    class change_surveillancestation_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                // Versions are compared part by part as numbers. Only versions below "3.8.3" read
                // qsurveillanceEnable from the reply. At or above it, the reply map is not used
                // and may even be null.
                if (ManagerHelper.compareVersion(mVersion, "3.8.3") < 0) {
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

                        // The row keeps the user's choice until the next status reply sets it.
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

    /**
     * Same shape as the FTP reply, keyed on webfsEnabled.
     */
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

    /**
     * Same shape as the FTP reply, keyed on webServerEnabled.
     */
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

    /**
     * Same shape for OpenVPN, keyed on "enable". The reply is logged first.
     */
    class change_openvpn_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            DebugLog.log("change_openvpn_service_state_listener result = " + H);
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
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

    /**
     * Same shape for PPTP, keyed on "enable".
     */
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

    /**
     * A photosEnabled of null or "0" means off.
     */
    class change_photo_station_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String photosEnabled = (String) H.get("photosEnabled");

                            // The same null-or-"0" rule as the photo status listener.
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

                    // Unlike FTP, a success with no reply shows dialog 0 here directly, not
                    // through dismissLoadingDialogShowErrorMessage.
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

    /**
     * A missing musicsEnabled leaves the row as the user set it.
     */
    class change_music_station_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> H) {
            if (result == 1) {
                if (H != null) {
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String musicsEnabled = (String) H.get("musicsEnabled");
                            // There is no else branch, so a missing value leaves the row
                            // unchanged.
                            if (musicsEnabled != null) {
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

    
    /**
     * Copies an accepted itunes_server reply into miTunesServerInfo and sets the row. When auth
     * fails or ituneEnabled is missing, the row is hidden and the map is left empty.
     */
    class get_iTunesServerStatus_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1)
            {
                if (result != null)
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Cleared before the checks, so a rejected reply leaves an empty map
                            // for the next change request.
                            miTunesServerInfo.clear();
                              
                            String isAuthPassed = (String)result.get("authPassed");
                            String ituneEnabled;
                            // Once hidden here, the row is not shown again by this listener.
                            if (isAuthPassed == null || isAuthPassed.equals("0") || result.get("ituneEnabled") == null)
                            {
                                servicestatusitem_itunes_server.setVisibility(View.GONE);
                                return;
                            }
                            // Copied only after the checks pass.
                            miTunesServerInfo.putAll(result);
                            ituneEnabled = (String)result.get("ituneEnabled");
                            if ((ituneEnabled == null) || ituneEnabled.equals("0"))
                            {
                                servicestatusitem_itunes_server.setChecked(false);
                            } 
                            else 
                            {
                                servicestatusitem_itunes_server.setChecked(true);
                            }

                        }
                     });
                }
                else
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                } 
            }            
        }        
    }
    
    /**
     * Copies an accepted DLNA reply into mDLNAMediaServerInfo and sets both DLNA rows. A row whose
     * key is missing or empty is hidden, and nothing here makes it visible again.
     */
    class get_DLNAMediaServerStatus_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1)
            {
                if (result != null)
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Cleared first, so a rejected reply leaves an empty map for the next
                            // DLNA change.
                            mDLNAMediaServerInfo.clear();
                              
                            String isAuthPassed = (String)result.get("authPassed");
                            String qdmsEnabled;
                            String isTwonkyInstalled;
                            // A failed auth check hides both rows and leaves the map empty.
                            if (isAuthPassed == null || isAuthPassed.equals("0"))
                            {
                                servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                return;
                            }
                            mDLNAMediaServerInfo.putAll(result);
                            
                            qdmsEnabled = (String)result.get("qdmsEnabled");
                            
                            // A null or empty qdmsEnabled hides dlna_qnap. "0" shows it off, and
                            // any other value shows it on.
                            if (result.get("qdmsEnabled") == null || ((String)result.get("qdmsEnabled")).length() == 0)
                            {
                                servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                            } 
                            else
                            {
                                
                                if ((qdmsEnabled == null) || qdmsEnabled.equals("0"))
                                {
                                    servicestatusitem_dlna_qnap.setChecked(false);
                                } 
                                else 
                                {
                                    servicestatusitem_dlna_qnap.setChecked(true);
                                }
                            }

                            // The same rule applies to twonkymediaEnabled and the dlna_twonky row.
                            if (result.get("twonkymediaEnabled") == null || ((String)result.get("twonkymediaEnabled")).length() == 0)
                            {
                                servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                            } 
                            else
                            {
                                isTwonkyInstalled = (String)result.get("twonkymediaEnabled");
                                if ((isTwonkyInstalled == null) || isTwonkyInstalled.equals("0"))
                                {
                                    servicestatusitem_dlna_twonky.setChecked(false);
                                } 
                                else 
                                {
                                    servicestatusitem_dlna_twonky.setChecked(true);
                                }
                            }



                        }
                     });
                }
                else
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissLoadingDialog();
                            showDialog(0);
                        }
                    });
                }
            }            
        }        
    }
    
    /**
     * At or above 3.8.3, sets the surveillance row from the package data. Below that, it only
     * marks the row workable, because service_status_listener reads qsurveillanceEnable there.
     */
    class get_surveillance_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){
                    
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // qsurveillanceVer is only logged.
                            String isSurveillanceInstalled = (String)result.get("qsurveillanceVer");
                            String isSurveillanceEnable = (String)result.get("qsurveillanceEnable");
                            DebugLog.log("surveillance station qsurveillanceVer = " + isSurveillanceInstalled);
                            
                            // Versions are compared part by part as numbers. "4.0.0", "3.9" and
                            // "3.10.0" pass. The default empty mVersion fails.
                            // Surveillance uses >= here, so exactly "3.8.3" takes the QPKG path.
                            // Download and Music Station use >, so the same version takes their
                            // workable-flag path instead.
                            if (ManagerHelper.compareVersion(mVersion, "3.8.3") >=0){
                                // No status entry means not installed: the row shows off and
                                // mSurveillanceStationWorkable becomes "0".
                                if(qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null){
                                    servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setChecked(false);
                                    mSurveillanceStationWorkable = "0";
                                    
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer())
                                        servicestatusitem_surveillancestation.setVisibility(View.GONE);  
                                    
                                } else if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                    || getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {                              
                                    servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                    
                                    if(isSurveillanceEnable != null && !isSurveillanceEnable.equals("0")){
                                        servicestatusitem_surveillancestation.setChecked(true);
                                    } else {
                                        servicestatusitem_surveillancestation.setChecked(false);
                                    }
                                    mSurveillanceStationWorkable = "1";
                                    
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer())
                                        servicestatusitem_surveillancestation.setVisibility(View.GONE);  
                                }else{
                                    // Any other status hides only the toggle button.
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
                                }
                            }else{  
                                // Below 3.8.3 the toggle always confirms directly.
                                mSurveillanceStationWorkable = "1";
                            }
                            // The generic build hides the row after every reply, because the
                            // branches above may have shown it.
                            if (SystemConfig.isGenericVersion == true)
                                servicestatusitem_surveillancestation.setVisibility(View.GONE);      
                        }
                    });                                             
                }else{
                    mActivity.runOnUiThread(new Runnable(){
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
    
    /**
     * Above 3.8.3 it uses the package data. At or below, the row follows DSWorkable and
     * qdownloadEnabled.
     */
    class get_download_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }            
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){                   
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // DSWorkable is read only in the older branch.
                            String isDownloadStationWorkable = (String)result.get("DSWorkable");
                            String isDownloadStationEnable = (String)result.get("qdownloadEnabled");
                            if (ManagerHelper.compareVersion(mVersion, "3.8.3") > 0) {
                            // Example: mVersion "4.2.0" with no DownloadStation key in
                            // qpkgStatusList gives a row shown off with workable "0", so turning
                            // it on offers installation.
                            if(qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION) == null){
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setChecked(false);
                                mDownloadStationWorkable = "0";
                            } else if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                    /* falls back to the installed flag of the QPKG list */
                                    || getHashMap(APPLICATION_NAME_DOWNLOAD_STATION, mQPKGList).get("installed").equals("1")) {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                
                                if(isDownloadStationEnable != null && !isDownloadStationEnable.equals("0")){
                                    servicestatusitem_downloadstation.setChecked(true);
                                }else{
                                    servicestatusitem_downloadstation.setChecked(false);
                                }
                                mDownloadStationWorkable = "1";
                            }else{
                                // A status other than "complete", with installed not "1", hides
                                // only the toggle button.
                                servicestatusitem_downloadstation.setBtnVisibility(View.INVISIBLE);
                            }

                            }else {
                            // Example: mVersion "3.8.3" is not above "3.8.3", so DSWorkable "1"
                            // with qdownloadEnabled "0" gives a row shown off but workable, and
                            // turning it on shows dialog 44.
                            if((isDownloadStationWorkable != null) && !isDownloadStationWorkable.equals("0"))
                            {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                if(isDownloadStationEnable != null && !isDownloadStationEnable.equals("0")){
                                    servicestatusitem_downloadstation.setChecked(true);
                                }else{
                                    servicestatusitem_downloadstation.setChecked(false);
                                }
                                mDownloadStationWorkable = "1";
                            } else {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setChecked(false);
                                mDownloadStationWorkable = "0";
                                }
                            }
                        }
                        
                    });                                             
                } else {
                    mActivity.runOnUiThread(new Runnable(){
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

    /**
     * The same rules as the download listener, using MusicsWorkable and musicsEnabled.
     */
    class get_music_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){
                    
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            String isMusicStationWorkable = (String)result.get("MusicsWorkable");
                            String isMusicStationEnable = (String)result.get("musicsEnabled");
                            DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) = " + qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION));
                            // Above 3.8.3 the package data decides. Exactly 3.8.3 falls to the
                            // workable flag below.
                            if (ManagerHelper.compareVersion(mVersion, "3.8.3") > 0) {
                                if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) == null){
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                        /* falls back to the installed flag of the QPKG list */
                                        || getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("installed").equals("1")) {
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    
                                    if(isMusicStationEnable != null && !isMusicStationEnable.equals("0")){
                                        servicestatusitem_musicstation.setChecked(true);
                                    }else{
                                        servicestatusitem_musicstation.setChecked(false);
                                    }
                                    mMusicStationWorkable = "1";
                                }else{
                                    servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
                                }
                            }else{
                                // A MusicsWorkable of null or "0" shows the row off with workable
                                // "0".
                                DebugLog.log("music station workable = " + isMusicStationWorkable);
                                if((isMusicStationWorkable != null) && !isMusicStationWorkable.equals("0"))
                                {
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    
                                    if(isMusicStationEnable != null && !isMusicStationEnable.equals("0")){
                                        servicestatusitem_musicstation.setChecked(true);
                                    }else{
                                        servicestatusitem_musicstation.setChecked(false);
                                    }
                                    mMusicStationWorkable = "1";
                                } 
                                else{
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
                                }
                            }
                        }
                    });                                             
                }else{
                    mActivity.runOnUiThread(new Runnable(){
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


	/**
	 * Stores model, version and platform from the system reply on the listener's thread. It then
	 * sets the FTP, multimedia, surveillance, file manager, web server and VPN rows on the UI
	 * thread.
	 */
	class service_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, final HashMap<String, Object> result) {
			DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
			
			// Replies are accepted while paused or while updates are on.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				DebugLog.log("event = " + actionID + "   result = " + result);
				mControllerGetStatusResultEvent = actionID;
				
				if (actionID == 1) {
					if (result != null) {
						// These fields are written before the post, so the next call in the chain
						// can read mVersion right away.
						mModelName = (String)result.get("modelName");
						DebugLog.log("mModelName = " + mModelName);
						mVersion = (String)result.get("version");
						DebugLog.log(" NAS " + "mVersion is " + mVersion);
						mPlatform = (String)result.get("platform");
						DebugLog.log(" NAS " + "Platform is " + mPlatform);
						// View updates go through runOnUiThread; the fields above are already set.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								// ftpEnabled "1" means on; any other value, or none, means off.
								String FTPStatusValue = (String)result.get("ftpEnabled");							
			
								if(FTPStatusValue != null){				
									servicestatusitem_ftpservice.setChecked(FTPStatusValue.equals("1"));
								}else{
									servicestatusitem_ftpservice.setChecked(false);
								}
								// A reply without a version skips every version-based row below;
								// only FTP is set.
								if(mVersion != null){
									if(!isQboat){
									// Versions are compared part by part as numbers. For
									// example, "3.9.9" ranks below "4.0.0", so
									// multimedia status is read only up to "4.0.0", and
									// surveillance only below "3.8.3".
									if(ManagerHelper.compareVersion(mVersion, "4.0.0") <= 0 ){								
										String MultimediaStatusValue = (String)result.get("QMultimediaEnabled");
									
										if(MultimediaStatusValue != null){
											servicestatusitem_multimediastation.setChecked(MultimediaStatusValue.equals("1"));
										}else{
											servicestatusitem_multimediastation.setChecked(false);
										}
									}
									if(ManagerHelper.compareVersion(mVersion, "3.8.3") < 0){
										String SurveillanceStatusValue = (String)result.get("qsurveillanceEnable");
									
										if(SurveillanceStatusValue != null){
											servicestatusitem_surveillancestation.setChecked(SurveillanceStatusValue.equals("1"));
										}else{
											servicestatusitem_surveillancestation.setChecked(false);
										}
									}
									}
									String FileStationStatusValue = (String)result.get("webfsEnabled");
									// From 4.3.0, the file manager row is set on regardless of
									// webfsEnabled. initUI makes it unclickable at that firmware.
									if(ManagerHelper.compareVersion(mVersion, "4.3.0") >= 0)
										servicestatusitem_webfilemanager.setChecked(true);
									else{
										if(FileStationStatusValue != null)
											servicestatusitem_webfilemanager.setChecked(FileStationStatusValue.equals("1"));
										else
											servicestatusitem_webfilemanager.setChecked(false);
									}
									// From 4.0.0, the row takes the application_file_station
									// label.
									if(ManagerHelper.compareVersion(mVersion, "4.0.0") >= 0 ){
										try {
											servicestatusitem_webfilemanager.setDisplayName(getString(R.string.application_file_station));
										}
										catch(Exception e) {	
											DebugLog.log(e);
										}
									}
										
										
									String WebserverStatusValue = (String)result.get("webserverEnabled");
										
									if(WebserverStatusValue != null){
										servicestatusitem_webserver.setChecked(WebserverStatusValue.equals("1"));	
									}else{
										servicestatusitem_webserver.setChecked(false);	
									}
									if(!isQboat){
										// The VPN rows compare the session server's firmware
										// string rather than mVersion. initUI hides them from
										// 4.3.0.
										if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.0") < 0){
											String openvpnStatusValue = (String) result.get("openvpnEnabled");
											if(openvpnStatusValue != null){
												servicestatusitem_openvpn.setChecked(openvpnStatusValue.equals("1"));	
											}else{
												servicestatusitem_openvpn.setChecked(false);	
											}
										}	
										if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.0") < 0){
											String pptpStatusValue = (String) result.get("pptpEnabled");
											if(pptpStatusValue != null){
												servicestatusitem_pptp.setChecked(pptpStatusValue.equals("1"));	
											}else{
												servicestatusitem_pptp.setChecked(false);	
											}
										}	
									}
									
								}
							}
						});
						
					} else {
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissLoadingDialog();
								
								DebugLog.log("showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL)");
								showDialog(0);
							}
						});
						
					}
				}
			}
		}
		
	}
	
	/**
	 * Above 3.8.0 the package data decides the photo row. At or below, PhotosWorkable and
	 * photosEnabled decide it.
	 */
	class get_photo_station_service_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, final HashMap<String, Object> result) {
			// Accepted while paused or while updates are on.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = actionID;
				
				if (actionID == 1) {
					if (result != null) {
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								String PhotoStationStatusValue = (String) result.get("PhotosWorkable");
								String photoStationStatusEnable = (String)result.get("photosEnabled");
								DebugLog.log("photo station workable = " + PhotoStationStatusValue);
								DebugLog.log("APPLICATION_NAME_PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList));
								// Example: mVersion "3.8.0" is not above "3.8.0", so
								// PhotosWorkable "1" with photosEnabled "1" shows the row on and
								// marks it workable.
								if(ManagerHelper.compareVersion(mVersion, "3.8.0") > 0){
									if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null ){
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
										servicestatusitem_photostation.setChecked(false);
										mPhotoStationWorkable = "0";
										
									}else if(!qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) && !getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("installed").equals("1")){
										servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);									
									}else{
										
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
										if(photoStationStatusEnable==null || photoStationStatusEnable.equals("0")){
											servicestatusitem_photostation.setChecked(false);
										}else {
											servicestatusitem_photostation.setChecked(true);
										}
										mPhotoStationWorkable = "1";
									}
								}else{
									// A PhotosWorkable of null or "0" shows the row off with
									// workable "0".
									if(PhotoStationStatusValue == null || PhotoStationStatusValue.equals("0")){
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										servicestatusitem_photostation.setChecked(false);
										mPhotoStationWorkable = "0";
									
									}else{
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										if(photoStationStatusEnable==null || photoStationStatusEnable.equals("0")){
											servicestatusitem_photostation.setChecked(false);
										}else {
											servicestatusitem_photostation.setChecked(true);
										}
										mPhotoStationWorkable = "1";
									}				
								}
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							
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
	
	
	
	/**
	 * Stores the package reply and its list, then sets the photo and music rows. It also sets the
	 * video row on newer firmware or on a TV remote server.
	 */
	class get_qpkg_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionId,
				final HashMap<String, Object> result) {
			// Accepted while paused or while updates are on.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = actionId;
				
				if (actionId == 1) {
					if (result != null) {
						// Assigned on the listener's thread, before the later station calls in the
						// chain read them.
						qpkgStatusList = result;
						mQPKGList 	= (HashMap<String, Object>[]) result.get("qpkgListInfo");
						
						DebugLog.log("PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList));
						DebugLog.log("MUSIC_STATION = " + getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList));
						
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// No status entry means the row shows off, workable becomes "0",
								// and the toggle leads to the install dialogs.
								if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null ){
									servicestatusitem_photostation.setVisibility(View.VISIBLE);
									servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
									servicestatusitem_photostation.setChecked(false);
									mPhotoStationWorkable = "0";
									
								}else if(!qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) && !getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("installed").equals("1")){
									servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);									
								}else{
									
									servicestatusitem_photostation.setVisibility(View.VISIBLE);
									servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
									// The package entry's "enable" is compared with "FALSE". Null
									// or "FALSE" means off, and any other value means on.
									if(getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("enable").equals("FALSE")){
										servicestatusitem_photostation.setChecked(false);
										
									}else {
										servicestatusitem_photostation.setChecked(true);
									}
									mPhotoStationWorkable = "1";
								}
								if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) == null ){
									servicestatusitem_musicstation.setVisibility(View.VISIBLE);
									servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
									servicestatusitem_musicstation.setChecked(false);
									mMusicStationWorkable = "0";
									
								}else if(!qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE) && !getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("installed").equals("1")){
									servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);									
								}else{
									
									servicestatusitem_musicstation.setVisibility(View.VISIBLE);
									servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
									if(getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("enable").equals("FALSE")){
										servicestatusitem_musicstation.setChecked(false);
									}else {
										servicestatusitem_musicstation.setChecked(true);
									}
									mMusicStationWorkable = "1";
								}
								// The firmware lookup is inside the try because it dereferences
								// the session's server.
								try {
									// The video row is handled only from firmware 4.2.0 or on a TV
									// remote server.
									if((ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0") >= 0  || Dashboard.mSession.getServer().isTVRemoteServer())) {
										DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) = "+qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION));
										if(qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) == null ){
											servicestatusitemVideoStation.setVisibility(View.VISIBLE);
											servicestatusitemVideoStation.setBtnVisibility(View.VISIBLE);
											servicestatusitemVideoStation.setChecked(false);
											mVideoStationWorkable = "0";
											
										}else if(!qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION).equals(APPLICATION_STATUS_COMPLETE)){
											servicestatusitemVideoStation.setBtnVisibility(View.INVISIBLE);									
										}else{
											
											servicestatusitemVideoStation.setVisibility(View.VISIBLE);
											servicestatusitemVideoStation.setBtnVisibility(View.VISIBLE);
											if(getHashMap(APPLICATION_NAME_VIDEO_STATION,mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_VIDEO_STATION,mQPKGList).get("enable").equals("FALSE")){
												servicestatusitemVideoStation.setChecked(false);
											}else {
												servicestatusitemVideoStation.setChecked(true);
											}
											mVideoStationWorkable = "1";
										}
									}
								} catch (Exception e) {
									// An exception in the video section is logged. The photo and
									// music rows have already been set by then.
									DebugLog.log(e);
								}
							}
						});
	
					} else {
						mActivity.runOnUiThread(new Runnable() {
							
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
}
