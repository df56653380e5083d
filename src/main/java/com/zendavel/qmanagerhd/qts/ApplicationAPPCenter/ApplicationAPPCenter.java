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

public class ApplicationAPPCenter extends QBU_BaseFragment {

    public static final int PAGE_APPLICATION = 0;
    public static final int PAGE_MORE_APP = 1;

    private static final int PAGEINDEX_APPLICATION = 0;
    private static final int PAGEINDEX_APPCENTER = 1;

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
     * Compared against the mIndependentNetworkSegment string, so the values stay "1" and "0" as
     * strings.
     */
    private final static String NETWORKSEGMENT_INDEPENDENT = "1";
    private final static String NETWORKSEGMENT_NON_INDEPENDENT = "0";
    /**
     * These values double as message what codes handled by qpkgListHandler. Each one selects the
     * package to set up.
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
    /**
     * Install flags are compared as the strings "1" and "0", not as booleans.
     */
    private static final String STATION_INSTALLED = "1";
    private static final String STATION_UNINSTALLED = "0";

    private static String APPLICATION_STATUS_NULL = "null";
    private static String APPLICATION_STATUS_INSTALL = "install";
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private static final String APPLICATION_STATUS_QUEUE = "queue";
    private static final String APPLICATION_STATUS_DOWNLOAD = "download";
    /**
     * Message what for appListHandler. It only needs to be distinct among that handler's messages.
     */
    private static final int APPCENTER_LISTUPDATE = 0;

    /**
     * @param service - qpkgnames
     * @return - location for corresponding service
     */
    private String getLocationForService(String service) {

        // Returns "" when no entry's "internalName" equals service. It can also return null: when
        // the platform key has no value, or when the model key has none and mPlatform is null.
        // mLocationInfoList must be non-null before this is called, because the loop reads its
        // size directly.
        String retValue = "";
        for (int i = 0; i < mLocationInfoList.size(); i++) {
            HashMap<String, Object> locationInfo;
            locationInfo = mLocationInfoList.get(i);
            DebugLog.log("mLocationInfoList = " + locationInfo.get("internalName"));
            // service must be non-null, since equals is called on it. The first matching entry
            // that yields a location ends the search.
            if (service.equals(locationInfo.get("internalName"))) {
                // The model-specific location wins; the platform location is the fallback
                if (mModelName != null) {
                    String ModelName = mModelName;
                    retValue = (String) locationInfo.get(ModelName);
                    if ((retValue != null) && (!retValue.isEmpty())) {
                        return retValue;
                    }
                }
                if (mPlatform != null) {
                    // Unlike the model lookup, this value is returned unchecked, so a null or
                    // empty platform location goes back to the caller as is.
                    String location = (String) locationInfo.get(mPlatform);
                    DebugLog.log("location = " + location);
                    return location;
                }
                // Reached only when mPlatform is null. The loop then goes on to later entries with
                // the same internalName.
                DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
            }
        }
        // May hold the model lookup of the last matching entry, null included, rather than "".
        return retValue;
    }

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

    private int mApplication;
    private ListView appCenterList;
    private ViewFlipper viewflipper_content;

    private View applicationListContainerView;
    private View appCenterListContainerView;

    private ScrollView applicationList;

    private String mModelName = "";
    private String mPlatform = "";
    private String mVersion = "";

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
    private ArrayList<HashMap<String, Object>> mLocationInfoList = null;
    /**
     * The Version400 and Version410 lists hold the default entries plus "VideoStation" and
     * "VideoStationPro". The two lists are identical.
     */
    private final String[] filterListDefault = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
    private final String[] filterListVersion400 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "VideoStation",
            "VideoStationPro",};
    private final String[] filterListVersion410 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation",
            "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "VideoStation",
            "VideoStationPro",};

    String sshEnabled = "";
    String sshPort = "";

    String telnetEnabled = "";
    String telnetPort = "";

    String sftpEnabled = "";

    boolean asProcessing = false;
    String asEnable = "";
    boolean isQboat = false;
    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * fragment, unlike the main-looper handlers below.
     */
    Handler videoStationHandler = new Handler();

    private Dashboard mActivity;
    private String[] filterList = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", "Download Station",
            "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
    private Handler handler = new Handler();
    private RelativeLayout component_loading;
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
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
    private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
    /**
     * Stays null until a package list is loaded, and the adapter is first built from whatever it
     * holds at that time.
     */
    private HashMap<String, Object>[] mQPKGList = null;
    private boolean isOnCreateExecutedBeforeonResume = false;
    private boolean doBackgroundUpdateStatus = true;
    private Thread mStatusUpdateThread = null;
    private TabLayout mTabLayout = null;
    private String mPhotoStationWorkable = "";
    private String mMusicStationWorkable = "";
    private String mDownloadStationWorkable = "";
    private String mSurveillanceStationWorkable = "";
    private String mMultimediaStationWorkable = "";
    private String mVideoStationWorkable = "";
    private String APPLICATION_NAME_PHOTO_STATION = "PhotoStation";
    private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
    private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
    private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
    private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation";
    private String APPLICATION_NAME_VIDEO_STATION = "VideoStationPro";
    private HashMap<String, Object> qpkgStatusList = null;
    private ApplicationAPPCenterAPPListAdapter mAPPListAdapter = null;
    /**
     * Starts at 1 and is not final, so it can be reassigned elsewhere in the class.
     */
    private int mControllerGetStatusResultEvent = 1;
    private View mRootView;
    private String mIndependentNetworkSegment = "";
    /**
     * Starts true, so the background thread begins paused until something clears it.
     */
    private boolean mPauseBackgroundThread = true;

    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;

    private Handler asHandler = new Handler();

    /**
     * Bound to the main looper, so worker threads can post APPCENTER_LISTUPDATE and the list views
     * are touched only on the UI thread.
     */
    private final Handler appListHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case APPCENTER_LISTUPDATE:
                // The adapter is built once from the first mQPKGList. Later updates go through
                // setAPPList on the same instance.
                if (mAPPListAdapter == null) {
                    mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(getActivity(), mQPKGList);
                }
                // The toggle listener is set again on every update, replacing the previous one.
                mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());
                // setAdapter is called only the first time. After that the data is swapped into
                // the adapter already attached.
                if (appCenterList.getAdapter() == null)
                    appCenterList.setAdapter(mAPPListAdapter);
                else
                    mAPPListAdapter.setAPPList(mQPKGList);
                int itemCount = mAPPListAdapter.getCount();
                DebugLog.log("itemCount = " + itemCount);
                // The list and its empty view are mutually exclusive. With 0 items only the empty
                // view shows, and with 3 items only the list shows. Nothing changes when the empty
                // layout is null.
                if (appCenterListEmptySwipeRefreshLayout != null) {
                    if (appCenterListSwipeRefreshLayout != null)
                        appCenterListSwipeRefreshLayout.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
                    appCenterListEmptySwipeRefreshLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
                }
                // Only APPCENTER_LISTUPDATE dismisses the loading dialog. Other what values return
                // false and stay unhandled.
                dismissLoadingDialog();
                return true;
            default:
                break;
        }
        return false;
    });

    /**
     * Runs on the main looper. The loading dialog is dismissed for every message, including what
     * values with no case here.
     */
    private final Handler qpkgListHandler = new Handler(Looper.getMainLooper(), message -> {
        dismissLoadingDialog();
        try {
            String mServiceURL = "";
            String mQPKG = "";
            switch (message.what) {
                case DIALOG_SETUP_MUSICSTATIONSERVICESTATE:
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
                    mQPKG = "VideoStationPro";
                    // Video Station Pro is set up at the location stored for MultimediaStation,
                    // not under its own internal name.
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
        // Clearing first drops items already in the menu, so only what super and this fragment add
        // remain.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean init(ViewGroup container) {
        mRootView = container;
        // The host activity must be a Dashboard, or this cast throws ClassCastException.
        mActivity = (Dashboard) getActivity();
        setHasOptionsMenu(true);
        // Guarded because the support action bar may be absent. A failure here is logged and init
        // still goes on.
        try {
            mActivity.getSupportActionBar().setTitle(R.string.application_app_center);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // The loading indicator is turned on before the views are built.
        mActivity.nowLoading(true);
        initUI(container);
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.application_app_center);
    }
}
