/*
 * Shows a two-page screen: one page lists a NAS's built-in services as on/off toggle rows, the
 * other lists its installed packages, and both are kept in step with the server. Each status read
 * is a ManagerAPI call whose ResultEventListener stores a result code in
 * mControllerGetStatusResultEvent and posts view changes to the UI thread. The caller checks that
 * code right after each call to decide whether to go on. getServiceStatus makes one ordered read
 * (system service, remote RSS, package list, then each service) and, if every step succeeds,
 * starts the polling thread from statusUpdate, which repeats those reads every 15 seconds. A
 * toggle opens a confirmation from showDialog; confirming runs a change request on a worker
 * thread, and its listener sets the row from the reply and restarts polling. A package that is not
 * installed is installed by fetching location entries, picking one by model name or platform, and
 * passing it to setQPKGInstall.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import com.zendavel.qmanager.R;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.SystemConfig;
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
import android.widget.CheckedTextView;

/**
 * Fragment whose init builds the views through initUI and starts the first status read; onResume
 * restarts polling and onPause stops it. Most state lives in fields shared by the UI thread,
 * short-lived worker threads and the polling thread, with no locks, so the order of calls around
 * each ManagerAPI request is what keeps results consistent. Several fields are static, so any
 * other instance of this fragment in the same process shares them.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

	/**
	 * Tab positions in mTabLayout. onTabSelected switches on them and maps each one to the
	 * ViewFlipper child with the same index.
	 */
	public static final int PAGE_APPLICATION = 0;
	public static final int PAGE_MORE_APP = 1;

	/**
	 * Loading overlay built by generateLoadingView. The visible loading state is driven
	 * separately, through mActivity.nowLoading.
	 */
	private RelativeLayout component_loading = null;

    /**
     * Package states that a qpkgStatusList entry can hold. Lookups compare only against
     * APPLICATION_STATUS_COMPLETE: a missing entry means not installed and "complete" means
     * usable. Any other value hides the toggle button, unless the package map says installed is
     * "1".
     */
    private static String APPLICATION_STATUS_DOWNLOAD = "download";
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private static String APPLICATION_STATUS_QUEUE = "queue";
    private static String APPLICATION_STATUS_INSTALL = "install";
    private static String APPLICATION_STATUS_NULL = "null";

	/**
	 * Ids 80 to 85 have three roles. showDialog opens the install prompt with them, mApplication
	 * records them before dialog 92, and getQpkqLocationListStatus sends them both as the location
	 * category and as the qpkgListHandler message code. Example: 81 opens the music prompt, whose
	 * confirm requests category 81, and handler case 81 then installs MusicStation.
	 */
	public static final int DIALOG_SETUP_PHOTOSTATIONSERVICESTATE               = 80;
	public static final int DIALOG_SETUP_MUSICSTATIONSERVICESTATE                = 81;
    public static final int DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE             = 82;
    public static final int DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE         = 83;
	public static final int DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE           = 84;
	public static final int DIALOG_SETUP_VIDEOSTATIONSERVICESTATE           	 = 85;

	/**
	 * Id of the generic connection-fail prompt. It is 0, so mControllerGetStatusResultEvent starts
	 * one above it at 1.
	 */
	private static final int DIALOG_SERVICESTATUS_CONNECTION_FAIL               = 0;

	/**
	 * Message code for appListHandler. It shares the value 0 with dialog 0, but the two go to
	 * different places and never meet.
	 */
	private static final int APPCENTER_LISTUPDATE                               = 0;
	/**
	 * Ids 19 to 25 build per-service connection-fail prompts. Their Retry button replays a click
	 * on the matching toggle, and their other button opens Login.
	 */
	private static final int DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL       = 19;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL = 20;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL = 21;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL = 22;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL = 23;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL   = 24;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL      = 25;
	/**
	 * Ids 26 to 59 come in ON/OFF confirm pairs. Each toggle listener picks the ON id when
	 * switched on and the OFF id otherwise, and the dialog's cancel button flips the toggle back.
	 */
	private static final int DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM            = 26;
	private static final int DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM           = 27;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM    = 28;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM   = 29;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM  = 30;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM = 31;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM  = 32;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM = 33;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM       = 34;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM      = 35;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM         = 36;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM        = 37;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM            = 38;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM           = 39;
    private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM    = 40;
    private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM   = 41;
    private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM    = 42;
    private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM   = 43;
    private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM = 44;
    private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM = 45;
    private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_CONNECTION_FAIL = 46;
    private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_CONNECTION_FAIL = 47;
    private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_CONNECTION_FAIL = 48;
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
	/**
	 * Dialog 91 is shown when remote_RSS_listener reports code 7. Dialog 92 tells the user an
	 * application cannot be installed and undoes the toggle named by mApplication.
	 */
	private static final int DIALOG_GET_QPKGCENTER_ENG_XML_FAILED = 91;
	private static final int DIALOG_CAN_NOT_INSTALL = 92;

	/**
	 * The two values mIndependentNetworkSegment can take after the remote RSS reply: "1" when the
	 * reply's result is anything but "0", otherwise "0".
	 */
	private static final String NETWORKSEGMENT_INDEPENDENT                      = "1";
	private static final String NETWORKSEGMENT_NON_INDEPENDENT                  = "0";

	/**
	 * Child indexes inside viewflipper_content. They equal PAGE_APPLICATION and PAGE_MORE_APP, so
	 * a tab position and its page share one number.
	 */
	private static final int PAGEINDEX_APPLICATION                              = 0;
	private static final int PAGEINDEX_APPCENTER                                = 1;

	/**
	 * Static, so this list is shared by every instance of the fragment and outlives any single
	 * one.
	 *
	 * This list is static, so it is shared by every instance of this fragment. initUI replaces it
	 * with a new empty list each time a view is set up.
	 *
	 * These fields are static, so they are shared by every instance of this fragment.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList         = null;
	/**
	 * Scroll view of the services page. Its scroll listener enables pull-to-refresh only at
	 * scrollY 0, so scrolling back up inside the list does not start a refresh.
	 */
	private ScrollView applicationList                                          = null;
	/**
	 * Container of the package page. statusUpdate, the poll loop and getAppStatus compare
	 * viewflipper_content.getCurrentView() with this and with applicationListContainerView, by
	 * identity, to tell which page is showing.
	 */
	private View appCenterListContainerView                                     = null;
	/**
	 * List of installed packages, filled by appListHandler through mAPPListAdapter and found at
	 * the end of initUI.
	 */
	private ListView appCenterList                                              = null;
	private View applicationListContainerView                                   = null;
	/**
	 * Pull-to-refresh of the services page. A pull calls getServiceStatus(false), which skips the
	 * loading indicator because the spinner already shows.
	 */
	private SwipeRefreshLayout applicationListSwipeRefreshLayout                = null;
	/**
	 * Pull-to-refresh around the package list. appListHandler makes it visible when the adapter
	 * has at least one item.
	 */
	private SwipeRefreshLayout appCenterListSwipeRefreshLayout                  = null;
	/**
	 * Pull-to-refresh shown in place of the package list when the adapter is empty, so an empty
	 * page can still be pulled to refresh.
	 */
	private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout             = null;


	/**
	 * Starts with the same ten names as filterListDefault. Unlike the three final arrays below, it
	 * can be reassigned.
	 */
	private String[] filterList                                                 = {
		"MusicStation",
		"Music station",
		"PhotoStation",
		"Photo Station",
		"DownloadStation",
		"Download Station",
		"SurveillanceStation",
		"Surveillance Station Pro",
		"MultimediaStation",
		"Multimedia Station"
	};

	/**
	 * Ten package names, each listed under two spellings.
	 */
	private final String[] filterListDefault = {
		"MusicStation",
		"Music station",
		"PhotoStation",
		"Photo Station",
		"DownloadStation",
		"Download Station",
		"SurveillanceStation",
		"Surveillance Station Pro",
		"MultimediaStation",
        "Multimedia Station"
	};

	/**
	 * The ten default names plus VideoStation and VideoStationPro.
	 */
	private final String[] filterListVersion400 = {
		"MusicStation",
		"Music station",
		"PhotoStation",
		"Photo Station",
		"DownloadStation",
		"Download Station",
		"SurveillanceStation",
		"Surveillance Station Pro",
		"MultimediaStation",
		"Multimedia Station",
		"VideoStation",
		"VideoStationPro"
	};

    /**
     * Holds the same twelve entries as filterListVersion400.
     */
    private final String[] filterListVersion410 = {
            "MusicStation",
            "Music station",
            "PhotoStation",
            "Photo Station",
            "DownloadStation",
            "Download Station",
            "SurveillanceStation",
            "Surveillance Station Pro",
            "MultimediaStation",
            "Multimedia Station",
            "VideoStation",
            "VideoStationPro"
    };
	/**
	 * The view group handed to init; initUI looks up every child view from it.
	 */
	private View mRootView                                                      = null;

	//PhotoStation
    private LinearLayout linearLayoutApplicationItemPhotoStation                = null;
    //MusicStation
    private LinearLayout linearLayoutApplicationItemMusicStation                = null;
    //Video Station
	private LinearLayout linearLayoutApplicationItemVideoStation                = null;
	//DownloadStation
    private LinearLayout linearLayoutApplicationItemDownloadstation             = null;
    //Itunes server
    private LinearLayout linearLayoutApplicationItemItunesServer                = null;
    //DLNA Server
    private LinearLayout linearLayoutApplicationItemDlnaMediaServer             = null;
    //DLNA Twonky
    private LinearLayout linearLayoutApplicationItemDlnaTwonky                  = null;
    //Media Library
    private LinearLayout linearLayoutApplicationItemMediaLibrary                = null;
    //Surveillance Station
    private LinearLayout linearLayoutApplicationItemSurveillanceStation         = null;
    //PPTP
    private LinearLayout linearLayoutApplicationItemPPTP                       = null;
	//OpenVpn
	private LinearLayout linearLayoutApplicationItemOpenVpn                     = null;
    //Multimedia Station
    private LinearLayout linearLayoutApplicationItemMultimediaStation           = null;
    //Android Station
	private LinearLayout linearLayoutApplicationItemAndroidStation              = null;

	/**
	 * Toggle rows looked up in initUI. Each one gets a listener that opens a confirmation or
	 * install prompt. The status listeners then set their checked state, visibility and button
	 * visibility from server replies.
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation       = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation           = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation           = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation    = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation      = null;
	// Video Station item (QTS 4.2.0 and later)
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation       = null;

    /**
     * Rows for the media-serving services. Their status comes from getDLNAMediaStatus,
     * getiTunesStatus and getMediaLibraryStatus, and change_State_listener re-reads all three
     * after any change.
     */
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library          = null;
    /**
     * Shown only for TV remote servers. Its text is replaced by a restart notice while
     * asProcessing is true.
     */
    private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation     = null;

	/**
	 * Rows whose state service_status_listener sets from the single system-service reply. Each
	 * change listener later sets its row again from the change reply.
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice            = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn            = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp                  = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager      = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver           = null;

	/**
	 * SSH row. getSSHStatusListener checks it when sshEnabled is present and is not "0".
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH           = null;

	/**
	 * Whole reply of the last authorised DLNA status read; get_DLNAMediaServerStatus_listener
	 * clears and refills it. Both DLNA change calls pass it back to ManagerAPI, so a change made
	 * before any status read sends an empty map.
	 */
	private HashMap<String, Object> mDLNAMediaServerInfo                        = new HashMap<String, Object>();
	/**
	 * Same role as mDLNAMediaServerInfo, for changeiTunesServerState. It is filled only when the
	 * status reply holds ituneEnabled.
	 */
	private HashMap<String, Object> miTunesServerInfo                           = new HashMap<String, Object>();
	/**
	 * Used by changeVideoStationStateListener to wait 3 seconds before restarting polling. It is
	 * built without a Looper argument, so it posts to the thread that constructed the fragment.
	 */
	private Handler handler                                                     = new Handler();
	/**
	 * Static like mModelName, mPlatform and mVersion below, so the values persist across fragment
	 * instances in the same process.
	 *
	 * This holds the id of the application whose not-installed prompt was last handled, and case
	 * 92 reads it to decide which toggle to undo. Values 80 to 85 map to photo, music, download,
	 * surveillance, multimedia and video station, the same ids as cases 80 to 85. It is static, so
	 * one value is shared by all instances of this fragment.
	 *
	 * Holds the dialog id recorded before dialog 92 opens.
	 */
	private static int mApplication                                             = 0;

	/**
	 * Null until the first list reply with authPassed "1". Each such reply replaces the whole
	 * array.
	 *
	 * Per-package maps taken from the "qpkgListInfo" entry of the QPKG status. Entries are looked
	 * up by package name through getHashMap.
	 */
	private HashMap<String, Object>[] mQPKGList                                 = null;

	/**
	 * Switches between the services page (child 0) and the package page (child 1). initUI assigns
	 * it only after the tabs are set up.
	 */
	private ViewFlipper viewflipper_content                                     = null;
	/**
	 * These three statics start empty, not null, so string calls on them are valid before they are
	 * filled.
	 *
	 * Static, so the model name, platform and location list are shared by every instance of this
	 * fragment.
	 */
	private static String mModelName                                            = "";
	/**
	 * qpkgListHandler uses the platform as the fallback key into a location entry.
	 * app_location_info_listener keeps entries only once service_status_listener has replaced this
	 * field's initial literal.
	 */
	private static String mPlatform                                             = "";
	/**
	 * Static, so the value is shared by every instance of this fragment.
	 *
	 * Static, so one version string is shared by every instance of this fragment. The listeners
	 * compare it as a version against "3.8.3" and "4.0.0".
	 *
	 * This is static, so every instance of the fragment shares the same version string.
	 */
	private static String mVersion                                              = "";
	/**
	 * Set at the end of initUI and cleared by the first onResume. That resume leaves the loading
	 * indicator for getServiceStatus to dismiss; later resumes clear it at once.
	 */
	private boolean isOnCreateExecutedBeforeonResume                            = false;
	/**
	 * This flag starts true. In this method only dialog 0 clears it, at the same point the
	 * background thread is stopped.
	 *
	 * Together with mPauseBackgroundThread this gates every status listener: replies are applied
	 * only while at least one of the two is true. Both start true.
	 */
	private boolean doBackgroundUpdateStatus                                    = true;
	/**
	 * The poll thread that statusUpdate starts. It is stopped by interrupting it, which ends its
	 * loop through the InterruptedException from Thread.sleep, and the field is then set to null
	 * so a new thread can start.
	 */
	private Thread mStatusUpdateThread                                          = null;
    /**
     * Two fixed tabs, application services and app center, added in initUI.
     */
    private TabLayout mTabLayout                                                = null;
    /**
     * Per-station install flags. "1" lets a toggle open an on/off confirm; any other value sends
     * it to the install path. They start empty, so a toggle tapped before the first status reply
     * goes to the install path.
     */
    private String mPhotoStationWorkable                                        = "";
    private String mMusicStationWorkable                                        = "";
    private String mDownloadStationWorkable                                     = "";
    private String mSurveillanceStationWorkable                                 = "";
    private String mMultimediaStationWorkable                                   = "";
    private String mVideoStationWorkable                                   = "";
    /**
     * Keys into qpkgStatusList. getHashMap also matches them, ignoring case, against each
     * package's "name". The video station key is the package name VideoStationPro.
     */
    private String APPLICATION_NAME_PHOTO_STATION                               = "PhotoStation";
    private String APPLICATION_NAME_MUSIC_STATION                               = "MusicStation";
    private String APPLICATION_NAME_DOWNLOAD_STATION                            = "DownloadStation";
    private String APPLICATION_NAME_SURVEILLANCE_STATION                        = "SurveillanceStation";
    private String APPLICATION_NAME_MULTIMEDIA_STATION                          = "MultimediaStation";
    private String APPLICATION_NAME_VIDEO_STATION                               = "VideoStationPro";
    /**
     * Latest package-list status reply, set by get_qpkg_status_listener. Station listeners index
     * it by package name, which is why both getServiceStatus and the poll loop make the
     * package-list call before the per-station status calls.
     */
    private HashMap<String, Object> qpkgStatusList                              = null;
    /**
     * Created once by appListHandler with the first list; later lists reach it through setAPPList.
     */
    private ApplicationAPPCenterAPPListAdapter mAPPListAdapter                  = null;
    /**
     * Starts at 1, one above the connection-fail code 0, so a fresh fragment does not read as a
     * failed status request.
     *
     * 1 is the success value every check compares against. Each call's listener overwrites it with
     * that call's event.
     *
     * Holds the result code of the latest status reply that passed the gate. It starts at 1.
     *
     * Holds the ResultCode of the most recently finished request of any kind; 1 means success.
     *
     * The last event code set by any of the result listeners; it starts at 1.
     */
    private int mControllerGetStatusResultEvent                                 = DIALOG_SERVICESTATUS_CONNECTION_FAIL+1;
	/**
	 * Installed and not-installed flag values for station packages.
	 */
	private static final String STATION_INSTALLED                               = "1";
	private static final String STATION_UNINSTALLED                             = "0";
    /**
     * Empty until a remote RSS reply arrives; getServiceStatus asks again on each read until a
     * reply has set it. Three toggle listeners compare it with the literal "1" using ==. That
     * works because the only values ever assigned to it are the literals "", "0" and "1", and
     * equal string literals are one interned object.
     */
    private String mIndependentNetworkSegment                                   = "";
    /**
     * True while polling is paused; stopBackgroundThread sets it and startBackgroundThread clears
     * it. It stays true during each one-off read that follows stopBackgroundThread, so the status
     * listeners' gate lets those replies through even when doBackgroundUpdateStatus is false.
     */
    private boolean mPauseBackgroundThread                                      = true;
    /**
     * The hosting Dashboard, cast in init. It is used for nowLoading, runOnUiThread and finish.
     */
    private Dashboard mActivity                                                 = null;
    /**
     * Built in init from the session's server. Every status and change request goes through it.
     */
    private ManagerAPI mManagerAPI                                              = null;
	/**
	 * SSH, telnet and SFTP settings cached from the last SSH status reply. changeSSHState sends
	 * the telnet and SFTP values back unchanged with the new SSH flag, so a status read must come
	 * first.
	 */
	String sshEnabled                                                           = "";
	String sshPort                                                              = "";
	String telnetEnabled                                                        = "";
	String telnetPort                                                           = "";
	String sftpEnabled                                                          = "";
	/**
	 * True for 35 seconds after a restart request. While it is set, Android station status replies
	 * show the restart notice instead of the toggle.
	 */
	boolean asProcessing                                                        = false;
	/**
	 * Last "enable" value from the Android station status reply. Any value other than null or "0"
	 * checks the toggle.
	 */
	String asEnable                                                             = "";
	/**
	 * Posts the delayed reset of asProcessing.
	 */
	private Handler asHandler                                                   = new Handler();

	/**
	 * Set in initUI from the server's model name. When true, initUI hides most station rows, and
	 * both status reads skip the package-list and per-station calls.
	 */
	boolean isQboat = false;

    /**
     * Builds or refreshes the package list after getAppCenterListStatusListener has stored
     * mQPKGList, then shows either the list or its empty layout.
     */
    private Handler appListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// only update the UI when running on the main thread
			if(Looper.myLooper() != Looper.getMainLooper()) {
				return;
			}

			switch(msg.what)
			{
				case APPCENTER_LISTUPDATE:
				{
					// The adapter is built once, with the first list. Reusing it keeps the same
					// adapter on the ListView across refreshes.
					if(mAPPListAdapter == null) {
						mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(getActivity(), mQPKGList);
					}

					// A new toggle listener is attached on every update and replaces the previous
					// one.
					mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());

					// The first update attaches the adapter; later ones only hand over the new
					// array.
					if(appCenterList.getAdapter() == null) {
						appCenterList.setAdapter(mAPPListAdapter);
					} else {
						mAPPListAdapter.setAPPList(mQPKGList);
					}

			    	// Example: a reply with three packages gives 3, so the list shows and the
			    	// empty layout hides. Zero packages show the empty layout, which can still be
			    	// pulled to refresh.
			    	int itemCount = mAPPListAdapter.getCount();

					DebugLog.log("itemCount = " + itemCount);

					// Visibility is switched only when the empty layout exists, so a layout
					// without it always keeps the list visible.
					if(appCenterListEmptySwipeRefreshLayout != null) {
						if(appCenterListSwipeRefreshLayout != null) {
							appCenterListSwipeRefreshLayout.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
						}
						appCenterListEmptySwipeRefreshLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
					}

					// Ends the loading state and every spinner once the list is drawn.
					dismissLoadingDialog();
				}
			}
		}
	};

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	// Drops any items left from earlier screens before the base class adds its own.
    	menu.clear();
    	super.onCreateOptionsMenu(menu, inflater);		
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // Message codes 80..85 select which station's package location to look up
    private Handler qpkgListHandler = new Handler() {
		// Runs after getQpkqLocationListStatus has succeeded. The message code picks the package,
		// the matching location entry gives the install location, and setupApplication starts the
		// install.
		@Override
		public void handleMessage(Message msg) {
			// The indicator is cleared first; setupApplication turns it back on.
			dismissLoadingDialog();
			try {
				// A message handled off the main thread is ignored, and no install starts.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					// Stays empty when no entry matches; setupApplication is then called with an
					// empty location.
					String location = "";
					switch (msg.what) {

						// Example: with model name M and platform P, an entry {internalName:
						// PhotoStation, M: "", P: L} fails the model test on the empty string, so
						// location becomes L from the platform key. An entry with a non-empty M
						// value uses that value instead. The break leaves only the for loop, so
						// the first matching entry wins.
						case 80:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								// An entry without internalName throws here. The outer catch logs
								// it and no install starts.
								if(mLocationInfoList.get(i).get("internalName").equals("PhotoStation") ){
									// The assignment inside the condition keeps the model value in
									// location when that value is non-empty.
									if( ((mModelName != null ) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0 ))){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							// Sends the package name and whatever location was found.
							setupApplication("PhotoStation", location);
							break;

						// Same lookup as case 80, for MusicStation entries.
						case 81:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("MusicStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0) ){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("MusicStation", location);
							break;

						// Same lookup, for DownloadStation entries.
						case 82:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("DownloadStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0) ){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("DownloadStation", location);
							break;

						// Same lookup, for SurveillanceStation entries.
						case 83:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("SurveillanceStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("SurveillanceStation", location);
							break;

						// Same lookup, for MultimediaStation entries.
						case 84:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("MultimediaStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("MultimediaStation", location);
							break;

						// This reads the VideoStationPro entry's location and sets it up under
						// the same name.
						case 85:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("VideoStationPro") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("VideoStationPro", location);
							break;

					}
				}
			} catch (Exception e) {
				// Any failure in the lookup is only logged. The loading state stays cleared and no
				// install is requested.
				DebugLog.log(e);
			}
		}
	};
	
	Handler videoStationHandler = new Handler();

	/**
	 * Called by the base fragment with the content view group, and returns true on every path.
	 * mActivity and mManagerAPI must be set before initUI, because initUI's tab listener and
	 * getServiceStatus use both.
	 */
	@Override
	protected boolean init(ViewGroup viewGroup) {
		mRootView = viewGroup;
		mActivity = (Dashboard)getActivity();
		setHasOptionsMenu(true);
	
		try{
        	 // A missing action bar is only logged.
        	 mActivity.getSupportActionBar().setTitle(R.string.application_app_center);
        }catch(Exception e){
        	DebugLog.log(e);
        } 	
		
		// The ManagerAPI is tied to the server of the static Dashboard session; every request also
		// passes that session.
		mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
		// The indicator is turned on before initUI starts the first read; that read dismisses it
		// when it ends.
		mActivity.nowLoading(true);
		initUI(mRootView);
		return true;
	}	

	@Override
	public String getActionBarTitleString() {
		return getString(R.string.application_app_center);
	}
	

    /**
     * This listener and the three below only pick the ON or OFF confirm id from the new state. The
     * change itself waits for the user's answer in showDialog.
     */
    class dlnaQNAP_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM);
            } else {
                showDialog(DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM);
            }
        }
    }

    /**
     * Same pattern, for the second DLNA server row.
     */
    class dlnaTwonky_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM);
            } else {
                showDialog(DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM);
            }
        }
    }

    /**
     * Same pattern, for the servicestatusitem_itunes_server row.
     */
    class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM);
            } else {
                showDialog(DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM);
            }
        }
    }
    
    /**
     * Same pattern, for the media library row.
     */
    class mediaLibrary_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM);
			else
				showDialog( DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM);
		}
    }

    /**
     * Looks up every row and gives it a name and a toggle listener. It then hides rows by server
     * type and firmware, builds the tabs and pull-to-refresh layouts, and finally starts the first
     * status read. The visibility rules run in order, so later rules override earlier ones: a DLNA
     * row made visible for an ordinary server is hidden again when the 4.1.0 check passes.
     */
    private void initUI(View view) {

        // Each row follows the same three steps: find it, name it, attach its listener.
        servicestatusitem_ftpservice = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_ftpservice);
        servicestatusitem_ftpservice.setDisplayName(getString(R.string.application_ftp_server));
        servicestatusitem_ftpservice.setToggleButtonCheckedStateChangedListener(new ftpservice_checkedstatechanged_listener());

        servicestatusitem_multimediastation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_multimediastation);
        servicestatusitem_multimediastation.setDisplayName(getString(R.string.str_multimedia_station));
        servicestatusitem_multimediastation.setToggleButtonCheckedStateChangedListener(new multimediastation_checkedstatechanged_listener());

        servicestatusitem_webfilemanager = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webfilemanager);
        servicestatusitem_webfilemanager.setDisplayName(getString(R.string.str_web_file_manager));

        // When the firmware check against "4.3.0" passes, the file manager row gets no listener
        // and ignores clicks. service_status_listener also shows it checked for server version
        // 4.3.0 and above.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion)) {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(null);
            servicestatusitem_webfilemanager.setClickable(false);
        } else {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(new webfilemanager_checkedstatechanged_listener());
        }

        servicestatusitem_webserver = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webserver);
        servicestatusitem_webserver.setDisplayName(getString(R.string.application_web_server));
        servicestatusitem_webserver.setToggleButtonCheckedStateChangedListener(new webserver_checkedstatechanged_listener());

        servicestatusitem_openvpn = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_openvpn);
        servicestatusitem_openvpn.setDisplayName(getString(R.string.str_openvpn));
        servicestatusitem_openvpn.setToggleButtonCheckedStateChangedListener(new openvpn_checkedstatechanged_listener());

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

        linearLayoutApplicationItemPhotoStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemPhotoStation);
        linearLayoutApplicationItemMusicStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMusicStation);
        linearLayoutApplicationItemVideoStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemVideoStation);
        linearLayoutApplicationItemDownloadstation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDownloadStation);
        linearLayoutApplicationItemItunesServer = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemItunsServer);
        linearLayoutApplicationItemDlnaMediaServer = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDlnaMediaServer);
        linearLayoutApplicationItemDlnaTwonky = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDlnaTwonky);
        linearLayoutApplicationItemMediaLibrary = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMediaLibrary);
        linearLayoutApplicationItemSurveillanceStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemSurveillanceStation);
        linearLayoutApplicationItemPPTP = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemPPTP);
        linearLayoutApplicationItemOpenVpn = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemOpenVpn);
        linearLayoutApplicationItemMultimediaStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMultimediaStation);
        linearLayoutApplicationItemAndroidStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemAndroidStation);

        // The server-type rules need a session; without one, every row keeps the visibility from
        // the layout.
        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null) {
            DebugLog.log("isTVRemoteServer = " + Dashboard.mSession.getServer().isTVRemoteServer());
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
            // TV remote servers hide four rows and show the Android station row; every other
            // server branch hides that row or leaves it hidden.
            if (Dashboard.mSession.getServer().isTVRemoteServer()) {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
                linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.VISIBLE);
            } else {
                // isQboat servers keep only the general services and the DLNA row made visible
                // here.
                if (isQboat) {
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
                } else {
                    linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemSurveillanceStation.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemOpenVpn.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemPPTP.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
                }
            }
        }

        // Firmware rules, each applied only when a firmware version is known. The 4.0.0 rule
        // renames both DLNA rows and hides the multimedia row.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
            linearLayoutApplicationItemMultimediaStation.setVisibility(View.GONE);
        }
        // The 4.1.0 rule hides the second DLNA row, overriding the visibility set above.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion)) {
            linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
        }
        // The 4.3.0 rule hides the PPTP and OpenVPN rows; service_status_listener likewise reads
        // their state only below 4.3.0.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion)) {
            linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
            linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
        }

        // Build-flavour rules from SystemConfig rename the DLNA rows whatever the firmware.
        if(SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion){
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
        }

        // The generic build hides the surveillance row. get_surveillance_station_service_listener
        // hides it again after each reply, because its other branches can set it visible.
        if(SystemConfig.isGenericVersion){
            servicestatusitem_surveillancestation.setVisibility(View.GONE);
        }

        // Two tabs, at positions PAGE_APPLICATION and PAGE_MORE_APP, filling the width.
        mTabLayout = (TabLayout) view.findViewById(R.id.app_center_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_application),PAGE_APPLICATION);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_appcenter),PAGE_MORE_APP);
        // Selecting a tab flips the page and starts a one-off read for it; that read's listener
        // turns the indicator off again.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch(tab.getPosition()){
                    // The package layouts are reset to list view, so the package page starts there
                    // the next time it opens.
                    case PAGE_APPLICATION:
                        viewflipper_content.setDisplayedChild(PAGEINDEX_APPLICATION);
                        getServiceStatus();
                        if (appCenterListSwipeRefreshLayout != null) {
                            appCenterListSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        if (appCenterListEmptySwipeRefreshLayout != null) {
                            appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        break;
                    case PAGE_MORE_APP:
                        viewflipper_content.setDisplayedChild(PAGEINDEX_APPCENTER);
                        // getAPPCenterListStatus does not stop a running services poll thread.
                        // That thread sees the page change on its next round and polls the package
                        // list instead.
                        getAPPCenterListStatus();
                        break;
                }
                // Runs for both tabs, after the read has been started.
                mActivity.nowLoading(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab was selected automatically when it was added to the empty TabLayout,
        // before the listener was set. This select() therefore reports only a reselection, which
        // is ignored, so viewflipper_content, not yet assigned, is not touched here; the first
        // read comes from getServiceStatus below.
        mTabLayout.getTabAt(PAGE_APPLICATION).select();

        // Found after the tabs are set up. The flipper shows child 0, the services page, until a
        // tab changes it.
        viewflipper_content = (ViewFlipper) view
                .findViewById(R.id.include_applicationappcenter_content);

        applicationListContainerView = view.findViewById(R.id.include_application);
        applicationListSwipeRefreshLayout = (SwipeRefreshLayout)
                applicationListContainerView.findViewById(R.id.swiperefresh_application);
        // Layouts missing from the inflated layout are skipped.
        if (applicationListSwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(applicationListSwipeRefreshLayout);
            applicationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // false skips the indicator and the early return meant for taps, because the
                    // spinner already shows.
                    getServiceStatus(false);
                }
            });
        }
        applicationList = (ScrollView) applicationListContainerView
                .findViewById(R.id.scrollview_application);
        if (applicationList != null) {
            // Pull-to-refresh is enabled only at the top of the scroll view, so dragging down
            // inside the list scrolls it instead of refreshing.
            applicationList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(applicationList.getScrollY() == 0) {
                        applicationListSwipeRefreshLayout.setEnabled(true);
                    }
                    else {
                        applicationListSwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        appCenterListContainerView = view.findViewById(R.id.include_appcenter);
        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout)
                appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist);
        if (appCenterListSwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull on the package list re-reads the list without the loading indicator.
                    getAPPCenterListStatus(false);
                }
            });
        }

        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout)
                appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist_empty);
        if (appCenterListEmptySwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListEmptySwipeRefreshLayout);
            appCenterListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        // The empty layout has its own scroll view, with the same top-only rule.
        final ScrollView appCenterListEmptyScrollView = (ScrollView) appCenterListContainerView
                .findViewById(R.id.scrollview_appcenterlist_empty);
        if (appCenterListEmptyScrollView != null) {
            appCenterListEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(appCenterListEmptyScrollView.getScrollY() == 0) {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(true);
                    }
                    else {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        // Looked up last; appListHandler reads it when the first package reply arrives.
        appCenterList = (ListView) appCenterListContainerView
                .findViewById(R.id.listview_appcenterlist);

        // First read. It shows the indicator, stops any poll, and starts polling if every step
        // succeeds.
        getServiceStatus();
        // Tells the next onResume that this read owns the loading indicator.
        isOnCreateExecutedBeforeonResume = true;
        // Created after getServiceStatus has started. app_location_info_listener appends to it, so
        // it must exist before any install prompt is answered.
        mLocationInfoList = new ArrayList<HashMap<String, Object>>();
    }




    /**
     * Collects the location list requested by getQpkqLocationListStatus.
     *
     * @see ResultEventListener
     */
    class app_location_info_listener implements ResultEventListener {
        /**
         * Appends each entry of the reply's GetLocationList array to mLocationInfoList. The list
         * is not cleared here, so repeated install prompts add duplicate entries, and
         * qpkgListHandler takes the first match.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
            // Stored before any checks, so getQpkqLocationListStatus sees this reply's code when
            // it decides whether to send the message.
            mControllerGetStatusResultEvent = event;
            // Entries are kept only when mPlatform is non-null and is not the "" literal it starts
            // with, and the result map is non-null. Otherwise the reply is only logged.
            if(mPlatform != null && mPlatform != "" && result != null) {
                HashMap<String, Object>[] mLocaltionHashMap;
                // The array under GetLocationList holds one map per package, with internalName
                // plus location values keyed by model name or platform.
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

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume()");
        doBackgroundUpdateStatus = true;
        try {
            // An exception is only printed; no poll thread then runs until a later
            // startBackgroundThread.
            statusUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first resume after initUI keeps the indicator for the initial read; every later
        // resume clears it.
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
            if (mStatusUpdateThread != null && mStatusUpdateThread.isAlive()) {
                mStatusUpdateThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }
    }

    /**
     * Starts a new poll thread for the page on display, after interrupting any earlier one, and
     * does nothing while doBackgroundUpdateStatus is false. The services thread re-reads every row
     * every 15 seconds. The package-page thread only re-reads the package list every 15 seconds.
     */
    private void statusUpdate() {
        if (doBackgroundUpdateStatus) {
            if (mStatusUpdateThread != null) {
                mStatusUpdateThread.interrupt();
                mStatusUpdateThread = null;
                DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
            }

            // The page is chosen by identity against the two containers; if neither is showing, no
            // thread starts.
            if (viewflipper_content.getCurrentView() == applicationListContainerView) {
                mStatusUpdateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Called first in the thread, as in the other worker threads here, before
                        // any ManagerAPI request.
                        ResultControllerSingleton.getResultController(getActivity());
                        try {
                            // A failed status call starts the next round at once; failures of the first two calls wait a minute first.
                            while (doBackgroundUpdateStatus && !Thread.interrupted()) {
                                // Rechecked every round, because the user can switch tabs while
                                // the thread runs.
                                if (viewflipper_content.getCurrentView() == applicationListContainerView) {
                                    // While paused, a round makes no requests and only sleeps.
                                    if (!mPauseBackgroundThread) {
                                        // Checked again just before the first request, because
                                        // onPause may have cleared the flag during the sleep.
                                        if (!doBackgroundUpdateStatus) break;
                                        // Requests run one after another, each followed by a check
                                        // of mControllerGetStatusResultEvent as its listener left
                                        // it. A listener that returns at its gate leaves the
                                        // previous code in place.
                                        mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
                                        if (mControllerGetStatusResultEvent != 1) {
                                            // The continue skips the 15-second sleep below, so the
                                            // next try comes after exactly this 60-second wait.
                                            Thread.sleep(60000);
                                            continue;
                                        }
                                        // isQboat servers skip the package and station reads and
                                        // go straight to SSH.
                                        if (!isQboat) {
                                            // Versions are compared part by part as numbers:
                                            // "4.0.2" and "4.1.0" take the independent-network
                                            // call, "4.0.1" the older one.
                                            if (ManagerHelper.compareVersion(mVersion, "4.0.2") >= 0) {
                                                mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
                                            } else {
                                                mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
                                            }
                                            if (mControllerGetStatusResultEvent != 1) {
                                                Thread.sleep(60000);
                                                continue;
                                            }

                                            // The station calls below need qpkgStatusList from the
                                            // package-list reply just above, because their
                                            // listeners look packages up in it.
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

                                            // getSystemService is called a second time, with the
                                            // multimedia listener, which reads QMultimediaEnabled
                                            // from that reply.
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

                                        // SSH status is read on every server type.
                                        mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
                                        if (mControllerGetStatusResultEvent != 1) {
                                            continue;
                                        }
                                        // Only TV remote servers get the Android station read.
                                        if ((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null) && (Dashboard.mSession.getServer().isTVRemoteServer()) == true) {
                                            mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
                                            if (mControllerGetStatusResultEvent != 1) {
                                                continue;
                                            }
                                        }
                                    }
                                } else if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
                                    mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
                                } else {
                                    DebugLog.log("viewflipper_content.getCurrentView() = " + viewflipper_content.getCurrentView());
                                }

                                // 15 seconds between rounds. An interrupt during this sleep throws
                                // and ends the thread.
                                Thread.sleep(15000);
                            }
                        } catch (Exception e) {
                            // Interruption and any other failure end the thread here; polling
                            // resumes only through another statusUpdate.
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
                            // The loop tests only the flag; an interrupt stops it through the
                            // InterruptedException from sleep.
                            while (doBackgroundUpdateStatus) {
                                // Paused rounds only sleep.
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
     * @see ResultEventListener
     */
    class remote_RSS_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            DebugLog.log("remote_RSS_listener event = " + event + "\nresult = " + result);
            // The raw event is stored first and replaced on success, so callers read 1 for result
            // "0" and 7 for anything else. Example: result "1" stores 7 and sets
            // mIndependentNetworkSegment to "1", so getServiceStatus shows dialog 91 and the
            // station toggles show dialog 92.
            mControllerGetStatusResultEvent = event;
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

    /**
     * Reads the status of every service with the loading indicator.
     */
    public void getServiceStatus() {
        getServiceStatus(true);
    }

    /**
     * One-off ordered read of every service row. Polling is stopped first and each request's code
     * is checked right after it. The first failure shows the connection-fail prompt and returns
     * without restarting polling.
     */
    public void getServiceStatus(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            // A tap-triggered read is dropped while a pull-to-refresh read is running, so the two
            // do not overlap.
            if (applicationListSwipeRefreshLayout != null && applicationListSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            showLoadingDialog();
        }
        // Stopping the poll also sets mPauseBackgroundThread, which lets this read's replies
        // through the listeners' gate.
        stopBackgroundThread();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
                    DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
                    // Sets mModelName, mVersion and mPlatform, which the version checks below
                    // depend on.
                    mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
                    // dismissLoadingDialogShowErrorMessage(true) shows dialog 0, which also clears
                    // doBackgroundUpdateStatus; only its Retry button sets it again.
                    if (mControllerGetStatusResultEvent != 1) {
                        dismissLoadingDialogShowErrorMessage(true);
                        return;
                    }

                    // The remote RSS read is made only while mIndependentNetworkSegment has no
                    // value yet.
                    if (mIndependentNetworkSegment.length() == 0) {
                        mManagerAPI.getRemoteRSS(Dashboard.mSession, new remote_RSS_listener());

                        // The status reading goes on after this check fails
                        if (mControllerGetStatusResultEvent != 1) {
                            // Code 7 means the independent-network flag came back "1". It gets its
                            // own notice instead of the connection-fail prompt.
                            if (mControllerGetStatusResultEvent == 7) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(DIALOG_GET_QPKGCENTER_ENG_XML_FAILED);
                                    }
                                });
                            } else {
                                dismissLoadingDialogShowErrorMessage(true);
                            }
                        }
                    }
                    // isQboat servers skip the package list and all station reads.
                    if (!isQboat) {
                        // Version 4.0.2 and above use the independent-network form of the list
                        // call; both forms fill qpkgStatusList through the same listener.
                        if (ManagerHelper.compareVersion(mVersion, "4.0.2") >= 0) {
                            mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
                        } else {
                            mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
                        }
                        // The package-list listener overwrites any 7 left by the RSS step, so
                        // reaching the stations needs only this call to succeed.
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }

                        // Here the photo and music rows come from the package-list reply; only the
                        // poll loop also makes their own status calls.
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

                    // SSH is read on every server type, isQboat servers included.
                    mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
                    if (mControllerGetStatusResultEvent != 1) {
                        dismissLoadingDialogShowErrorMessage(true);
                        return;
                    }

                    // Android station status is read only for TV remote servers.
                    if ((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null) && (Dashboard.mSession.getServer().isTVRemoteServer()) == true) {
                        mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
                        if (mControllerGetStatusResultEvent != 1) {
                            dismissLoadingDialogShowErrorMessage(true);
                            return;
                        }
                    }

                    // Reached only when every request succeeded.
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

                    // Polling is restarted here only after every step above succeeded; any
                    // early return skips these lines, so the poller is not restarted from this
                    // read. The restart runs on the UI thread, and statusUpdate() starts nothing
                    // while updates are off, so a later onResume() starts it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startBackgroundThread();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the sequence sends the user back to Login and finishes the
                    // Dashboard.
                    DebugLog.log("e = " + e);

                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), Login.class);
                    startActivity(intent);
                    mActivity.finish();
                }
            }
        }).start();
    }

    /**
     * Reads the package list with the loading indicator.
     */
    private void getAPPCenterListStatus() {
        getAPPCenterListStatus(true);
    }

    /**
     * One-off package-list read on a worker thread. The reply goes to
     * getAppCenterListStatusListener, which redraws the list through appListHandler.
     */
    private void getAPPCenterListStatus(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            // While either pull layout is refreshing a read is already running, so a tap-triggered
            // read is dropped.
            if (appCenterListSwipeRefreshLayout != null && appCenterListSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            if (appCenterListEmptySwipeRefreshLayout != null && appCenterListEmptySwipeRefreshLayout.isRefreshing()) {
                return;
            }

            showLoadingDialog();
        }


        // Unlike getServiceStatus, this does not stop the poll thread first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
                    // Set after the call returns. It does not restart polling by itself; it only
                    // lets a later statusUpdate start a thread.
                    doBackgroundUpdateStatus = true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Requests location entries for one category, 80 to 85. When the reply code is 1 it sends the
     * same number to qpkgListHandler, which picks a location and installs; any other code shows
     * the connection-fail prompt.
     */
    private void getQpkqLocationListStatus(int category)
    {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // The category is both the request parameter and, below, the message code.
                    // app_location_info_listener stores the code and appends the entries.
                    mManagerAPI.getQpkgLocationList(Dashboard.mSession, category, new app_location_info_listener());

                    // Reads the code the location listener wrote during the call above.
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
     * Sends the FTP change on a worker thread. The API gets the negation of isChecked, so the ON
     * confirm calls this with true and sends false. change_ftp_service_state_listener sets the row
     * from the reply and restarts polling.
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

    /**
     * Same pattern as changeFTPServiceState: indicator on, worker thread, negated flag, reply to
     * change_multimediastation_service_state_listener.
     */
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

    /**
     * Same pattern; change_surveillancestation_service_state_listener reads the reply only for
     * server versions below 3.8.3.
     */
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





    /**
     * Same pattern for the file manager, with its reply read under webfsEnabled.
     */
    public void changeWebFileManagerServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableWebFileManager(Dashboard.mSession, !isChecked, new change_webfilemanager_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    /**
     * Same pattern for the web server, with its reply read under webServerEnabled.
     */
    public void changeWebServerServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableWebServer(Dashboard.mSession, !isChecked, new change_webserver_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    /**
     * Same pattern for OpenVPN, with its reply read under enable.
     */
    public void changeOpenVPNServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableOpenVPN(Dashboard.mSession, !isChecked, new change_openvpn_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    /**
     * Same pattern for PPTP, with its reply read under enable.
     */
    public void changePPTPServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.enableOrDisablePPTP(Dashboard.mSession, !isChecked, new change_pptp_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    /**
     * Same pattern for the photo station, with its reply read under photosEnabled.
     */
    public void changePhotoStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisablePhotoStation(Dashboard.mSession, !isChecked, new change_photo_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    /**
     * Same pattern for the music station, with its reply read under musicsEnabled.
     */
    public void changeMusicStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableMusicStation(Dashboard.mSession, !isChecked, new change_music_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    
    /**
     * Same pattern for the download station, with its reply read under qdownloadEnabled.
     */
    public void changeDownloadStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableDownloadStation(Dashboard.mSession, !isChecked, new change_download_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    
    /**
     * Unlike the methods above, the DLNA, media-server and media library changes pass isChecked
     * unchanged, together with the info map saved from the last status read. Replies go to
     * change_State_listener, which re-reads all three media services.
     */
    public void changeDLNAQNAPState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableDLNAQNAP(Dashboard.mSession, isChecked, new change_State_listener(),mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * Same as changeDLNAQNAPState, for the second DLNA server; it also sends mDLNAMediaServerInfo.
     */
    public void changeDLNATwonkyState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableDLNATwonky(Dashboard.mSession, isChecked, new change_State_listener(),mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * Sends miTunesServerInfo, filled by the last authorised status reply that held ituneEnabled.
     */
    public void changeiTunesServerState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableiTunes(Dashboard.mSession, isChecked, new change_State_listener(),miTunesServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * No info map is sent for the media library.
     */
    public void changeMediaLibraryState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, isChecked, new change_State_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * Turns one package from the app-center list on or off by qpkgName, sending the negated flag.
     * ChangeMyAPPStatusListener then refreshes the list.
     */
    public void changeAppCenterMyAPPState(final boolean isChecked,final String qpkgName) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new ChangeMyAPPStatusListener(), qpkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * Installs qpkgName from qpkLocation, which may be empty or null when no location entry
     * matched. SetupMyAPPStatusListener refreshes the visible page on code 1 or 4.
     */
    public void setupApplication(final String qpkgName,final String qpkLocation) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    ResultControllerSingleton.getResultController(getActivity());

                    mManagerAPI.setQPKGInstall(Dashboard.mSession, new SetupMyAPPStatusListener(), qpkgName,qpkLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }




	/**
	 * Builds the dialog for dialogId and shows it. Confirm dialogs run the matching change method
	 * on their positive button and flip the toggle back on the negative one, so a cancelled change
	 * leaves the row as it was before the tap. None of them can be dismissed with Back, because
	 * each is built with setCancelable(false).
	 */
	private void showDialog(int dialogId) {
		Dialog dialog = null;
		DebugLog.log("getActivity() = " + getActivity());
		// Once the fragment is detached there is no context for a builder, so nothing is shown.
		if (getActivity() == null) {
			return;
		}
		switch (dialogId) {
			// Read by the OK button; the toggle listener stored the application id in mApplication
			// just before opening this dialog.
			case DIALOG_CAN_NOT_INSTALL:

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_app_not_install)
				       .setCancelable(false)
				       .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				      	       // Undo the toggle of the application that turned out not to be installed
				      	       switch (mApplication) {
			                         // Each case flips the row that was toggled; an mApplication
			                         // value outside 80 to 85 changes no row.
			                         case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE:
			                           servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case DIALOG_SETUP_MUSICSTATIONSERVICESTATE:
			                           servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE:
			                           servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE:
			                           servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE:
			                           servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case DIALOG_SETUP_VIDEOSTATIONSERVICESTATE:
			                           servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
			                           dialog.cancel();
			                           break;
			                       }
				           }
				       });
				dialog = builder.create();
				break;

			// Install prompt. The positive button fetches locations for category 81, which leads
			// through qpkgListHandler to setupApplication; the negative button only flips the
			// toggle back.
			case DIALOG_SETUP_MUSICSTATIONSERVICESTATE:
				String musicstationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_music_station), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(81);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same flow, with category 80 for the photo station.
			case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE:
				String photostationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_photo_station),getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(80);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same flow, with category 84 for the multimedia station.
			case DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE:
				String multimediastationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.str_multimedia_station),getString(R.string.str_multimedia_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(multimediastationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(84);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same flow, with category 83 for the surveillance station.
			case DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE:
				String surveillancestationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_surveillance_station), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(83);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same flow, with category 82 for the download station.
			case DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE:
				String downloadstationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_download_station), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(82);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// The video prompt uses generic OK and Cancel labels; OK requests category 85, which
			// installs VideoStationPro.
			case DIALOG_SETUP_VIDEOSTATIONSERVICESTATE:
				String videostationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_video_station),getString(R.string.application_video_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(videostationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(85);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Retry replays a click on the FTP row; the other button opens Login.
			case DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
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

			// Retry replays a click on the multimedia row; the other button opens Login with
			// FLAG_ACTIVITY_CLEAR_TOP.
			case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_multimediastation.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			// Same two buttons for the surveillance row.
			case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_surveillancestation.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			// Same two buttons for the file manager row.
			case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_webfilemanager.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			// Same two buttons for the web server row.
			case DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_webserver.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			// Same two buttons for the OpenVPN row.
			case DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_openvpn.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			// Same two buttons for the PPTP row.
			case DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_pptp.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();
				break;

			// ON confirm. OK calls changeFTPServiceState(true); Cancel flips the toggle back. The
			// message fills the turn-on format with the service name.
			case DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM:
				String ftpserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_ftp_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(ftpserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeFTPServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same for the web server.
			case DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM:
				String webserverserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webserverserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebServerServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same for the file manager; the message uses the file station name.
			case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM:
				String webfilemanagerserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_file_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webfilemanagerserviceOnConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeWebFileManagerServiceState(true);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();
				break;

			// Same for the surveillance station.
			case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM:
				String surveillancestationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationOnConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeSurveillanceStationServiceState(true);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();

				break;

			// The multimedia confirms use a fixed message string instead of the formatted turn-on
			// text.
			case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							changeMultiMediaStationServiceState(true);
						}
					}).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
							dialog.cancel();
						}
					});
				dialog = builder.create();
				break;

			case DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeOpenVPNServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePPTPServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// OFF confirm. OK calls the change method with false; Cancel flips the toggle back.
			case DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM:
				String FTPServiceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_ftp_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(FTPServiceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeFTPServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM:
				String webserverServiceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webserverServiceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebServerServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM:
				String webfilemanagerserviceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_file_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webfilemanagerserviceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebFileManagerServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM:
				String surveillancestationserviceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationserviceOffConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeSurveillanceStationServiceState(false);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();

				break;

			case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMultiMediaStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeOpenVPNServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePPTPServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// The media-server, DLNA and media library confirms use generic OK and Cancel labels.
			case DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM:
				String iTunServerOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(iTunServerOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeiTunesServerState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;


			case DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM:
				String iTunServerOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(iTunServerOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeiTunesServerState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// The second DLNA server's confirms use fixed messages instead of the formatted text.
			case DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_turn_on_dlna_twonky_service)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNATwonkyState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
				            dialog.cancel();
				        }

				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_turn_off_dlna_twonky_service)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeDLNATwonkyState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
				            dialog.cancel();
				        }

				    });
				dialog = builder.create();
				break;

			// The first DLNA server's message uses the media server name in the turn-on format.
			case DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM:
				String dlna_qnap_on_confirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(dlna_qnap_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNAQNAPState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_qnap.setChecked(!servicestatusitem_dlna_qnap.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM:
				String dlna_qnap_off_confirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(dlna_qnap_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNAQNAPState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_qnap.setChecked(!servicestatusitem_dlna_qnap.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM:
				String musicstationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMusicStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM:
				String musicstationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMusicStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM:
				String photostationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePhotoStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM:
				String photostationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePhotoStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM:
				String downloadstationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDownloadStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM:
				String downloadstationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDownloadStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM:
				String mediaLibraryOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(mediaLibraryOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMediaLibraryState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;
			// Turning the media library off shows a fixed warning text instead of the formatted
			// turn-off text.
			case DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.disabling_the_media_library)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeMediaLibraryState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;
			// Only closes itself; the status read that raised it has already gone on.
			case DIALOG_GET_QPKGCENTER_ENG_XML_FAILED:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_can_not_get_app_info)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case DIALOG_SERVICESTATUS_CONNECTION_FAIL:
				// Polling is switched off before the prompt is built, so background updates stop
				// while the user decides. The Retry button sets the flag back to true.
				doBackgroundUpdateStatus = false;
				stopBackgroundThread();
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                                // Retry reloads the whole status list rather than repeating one
                                // service change, and polling restarts once it succeeds.
                                doBackgroundUpdateStatus = true;
                                getAppStatus();
                            }
					}).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), Login.class);
                            startActivity(intent);
                        }
					});
				dialog = builder.create();

				break;
			default:
			break;
		}
		// Each call builds and shows a new dialog, so two calls with the same id show two dialogs.
		dialog.show();
	}

	/*
	 * App center fragment: loading overlay, background status polling, and the
	 * listeners that react to toggling SSH, Android Station and Video Station services.
	 */

	private void generateLoadingView() {
		// Inflates the loading overlay without a parent.
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) inflater.inflate(
				R.layout.component_loading, null, false);
		// swallow touches so the content underneath the overlay is not reachable
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * Only forwards to the activity's loading state.
	 */
	private void showLoadingDialog() {
		mActivity.nowLoading(true);
	}
	/**
	 * Clears the activity's loading state and stops the spinner of all three pull layouts,
	 * whichever one started the read.
	 */
	private void dismissLoadingDialog() {
		mActivity.nowLoading(false);
		
		if (applicationListSwipeRefreshLayout != null)
		{
			applicationListSwipeRefreshLayout.setRefreshing(false);
		}
		if (appCenterListSwipeRefreshLayout !=null)
		{
			appCenterListSwipeRefreshLayout.setRefreshing(false);
		}
		if (appCenterListEmptySwipeRefreshLayout != null)
		{
			appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
		}
	}
	/**
	 * Posts to the UI thread, so worker threads can call it. With true it clears the indicator and
	 * shows dialog 0, which also stops polling; with false it only dismisses.
	 */
	private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(showErrorMessage){
					//Show Error message
					mActivity.nowLoading(false);
					showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
				}
				else{
					dismissLoadingDialog();
				}
				
				// The spinners are stopped on both paths; the false path has already stopped them
				// in dismissLoadingDialog.
				if (applicationListSwipeRefreshLayout != null)
					applicationListSwipeRefreshLayout.setRefreshing(false);
				if (appCenterListSwipeRefreshLayout != null)
					appCenterListSwipeRefreshLayout.setRefreshing(false);
				if (appCenterListEmptySwipeRefreshLayout != null)
					appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
			}
        });
	}
	/**
	 * Re-reads whichever page is showing. Used by the Retry button of dialog 0 and after an
	 * install.
	 */
	private void getAppStatus()
	{
		if(viewflipper_content.getCurrentView() == applicationListContainerView)
			getServiceStatus();
		else if(viewflipper_content.getCurrentView() == appCenterListContainerView)
			getAPPCenterListStatus();
	}
	/**
	 * Returns the first package map whose "name" equals name, ignoring case, or null when none
	 * matches. A null list, or a map without "name", throws.
	 */
	public HashMap<String,Object> getHashMap(String name, HashMap<String, Object>[] list)
	{
		for(HashMap<String,Object> obj :list)
		{
			String app = (String) obj.get("name");
			
			if(app.equalsIgnoreCase(name))
				return obj;
		}
		return null;
	}
	/**
	 * Pauses polling and interrupts the poll thread. mPauseBackgroundThread stays set until
	 * startBackgroundThread, so replies to one-off reads still pass the listeners' gate.
	 */
	public void stopBackgroundThread() {
		mPauseBackgroundThread = true;
		if (mStatusUpdateThread != null) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
			DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
		}
	}
	/**
	 * Clears the pause and calls statusUpdate, which starts a thread only while
	 * doBackgroundUpdateStatus is true. Otherwise polling stays off until onResume or a listener
	 * sets the flag.
	 */
	public void startBackgroundThread() {
		mPauseBackgroundThread = false;
		try {
			statusUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Turns SSH on or off on a worker thread. Both polling flags are cleared first, so no poll
	 * round runs during the change; a successful changeSSHStateListener reply sets them back and
	 * restarts polling.
	 */
	public void changeSSHState(boolean enable){
		showLoadingDialog();
		// With doBackgroundUpdateStatus false, only the pause flag set by stopBackgroundThread
		// lets status replies through until the change completes.
		doBackgroundUpdateStatus = false;
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());

				try {
					// The call sends the telnet and SFTP flags and ports cached in the fields,
					// converting "1" to true. The SSH flag comes from the enable argument.
					mManagerAPI.enableOrDisableSSH(Dashboard.mSession, telnetEnabled.equals("1")?true:false, 
							enable, sftpEnabled.equals("1")?true: false, 
							telnetPort, sshPort, new changeSSHStateListener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Requests an Android station restart. restartAndroidStationStateListener restarts polling
	 * whatever the reply code and shows the restart notice for 35 seconds.
	 */
	public void restartAndroidStationState(){
		showLoadingDialog();
		doBackgroundUpdateStatus = false;
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mManagerAPI.restartAndroidStation(Dashboard.mSession, new restartAndroidStationStateListener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();	
	}
	/**
	 * Disables the Android station. Polling restarts only when the reply's authPassed is "1".
	 */
	public void disableAndroidStationState(){
		showLoadingDialog();
		doBackgroundUpdateStatus = false;
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mManagerAPI.disableAndroidStation(Dashboard.mSession, new disableAndroidStationStateListener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();	
	}
	
	/**
	 * Turns the video station package on or off through the app-center item call, with the negated
	 * flag.
	 */
	public void changeVideoStationState(boolean enable, String name){
		showLoadingDialog();
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !enable, new changeVideoStationStateListener(), name);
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

	/**
	 * Reports no menu item as handled.
	 */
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
		// Layout inflated for this fragment; it holds every row, the tabs and both pages.
		return R.layout.layout_application_app_center;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	/**
	 * Back is not consumed here.
	 */
	@Override
	public boolean processBackPressed() {
		return false;
	}
	
	class changeVideoStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			// Success with a result pauses polling, waits 3 seconds on handler, then restarts
			// polling and clears the indicator on the UI thread.
			if(event == 1){
				if(result != null){
					stopBackgroundThread();
					handler.postDelayed(new Runnable(){

						@Override
						public void run() {
							DebugLog.log("video station listener on called");
							// handler may belong to another thread, so the restart is posted to
							// the UI thread explicitly.
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									startBackgroundThread();
									dismissLoadingDialog();
								}
							});
						}
					},3000);	
				}
			} else {
				// Any code other than 1 shows the connection-fail prompt.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}
				});
			}
		}
	}

	class video_station_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {

		@Override
		public void notifyChanged(final boolean isChecked) {

			// Once the package-list listener has marked the package usable, the toggle asks for
			// confirmation; otherwise it goes to the install path.
			if(mVideoStationWorkable.equals("1")){
				String showDialogText = isChecked?String.format(getString(R.string.application_turn_on),
						getString(R.string.application_video_station))
						:String.format(getString(R.string.application_turn_off),
								getString(R.string.application_video_station));
				new AlertDialog.Builder(getActivity())
				.setMessage(showDialogText)
				.setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int whichButton) {
						// The package name matches APPLICATION_NAME_VIDEO_STATION.
						changeVideoStationState(isChecked, "VideoStationPro");
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
						dialog.cancel();
					}
				}).show();				
			} else {
				// "1" means packages cannot be installed, so the can't-install notice opens with
				// the video id recorded for its undo.
				if("1".equals(mIndependentNetworkSegment)){
					mApplication = DIALOG_SETUP_VIDEOSTATIONSERVICESTATE;
					showDialog(DIALOG_CAN_NOT_INSTALL);
				} else {
					showDialog(DIALOG_SETUP_VIDEOSTATIONSERVICESTATE);
				}
			}
		}
	}
	
	/**
	 * Works like getAppCenterListStatusListener, but an authorised reply only stores mQPKGList and
	 * clears the indicator, without redrawing the package list.
	 */
	class getVideoStationStatusListener implements ResultEventListener {
		@Override
		public void executeFinished(final int result,
				final HashMap<String, Object> resultData) {
			// The usual gate: a reply is applied while either polling flag is true.
			if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = result;
				if (result == 1) {
					if (resultData != null) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String passedStr = (String) resultData
										.get("authPassed");
								if (passedStr.equals("1")) {
									mQPKGList = (HashMap<String, Object>[]) resultData.get("qpkgListInfo");
									DebugLog.log("mQPKGList = "+ mQPKGList);
									//status update success && user login success must to dismissloading view. 
									dismissLoadingDialog();
								}
								// The indicator and spinner are cleared even when authPassed is
								// not "1"; the previous package list is then kept.
								mActivity.nowLoading(false);
								if (applicationListSwipeRefreshLayout != null)
									applicationListSwipeRefreshLayout.setRefreshing(false);
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	class disableAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			DebugLog.log("event = "+ event+"result = "+result);
			
			if(event == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String passed = (String) result.get("authPassed");
							DebugLog.log("disableAndroidStationStateListener passed = "+ passed);
							// Only authPassed "1" restarts polling; any other value shows dialog
							// 0, which keeps polling stopped.
							if(passed != null && passed.equals("1"))
							{
								doBackgroundUpdateStatus = true;
								mPauseBackgroundThread = false;
								try {
									statusUpdate();
								} catch (Exception e) {
									e.printStackTrace();
								}
								dismissLoadingDialog();
							} else {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}
					});
				}
			} else {
				// A failed request also shows dialog 0, through the UI-thread helper.
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}

	class restartAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			DebugLog.log("restartAndroidStationStateListener event = "+ event+"result = "+result);
			// Runs whatever the event code: polling restarts, the indicator clears, and the row
			// shows the restart notice with its button hidden.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doBackgroundUpdateStatus = true;
					mPauseBackgroundThread = false;
					try {
						statusUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissLoadingDialog();
					asProcessing = true;
					servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
					servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
				}
			});
			// keep the "restart needed" state for a while after the restart request
			asHandler.postDelayed(new Runnable(){
				// Runs 35 seconds after the request. The first Android station status reply after
				// that shows the toggle again.
				@Override
				public void run(){
					asProcessing = false;
					DebugLog.log("asProcessing = "+ asProcessing);
				}
			}, 35000);
		}
	}

	class android_station_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
		@Override
		public void notifyChanged(final boolean isChecked) {
			String showDialogText = isChecked?String.format(getString(R.string.application_turn_on),
					getString(R.string.application_android_station))
					:String.format(getString(R.string.application_turn_off),
							getString(R.string.application_android_station));
			
			new AlertDialog.Builder(getActivity())
			.setMessage(showDialogText)
			.setCancelable(false)
			.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int whichButton) {
					// OK restarts the Android station when it is switched on and disables it when
					// it is switched off. Cancel flips the row back.
					if(isChecked)
						restartAndroidStationState();
					else
						disableAndroidStationState();
				}
			})
			.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					servicestatusitemAndroidStation.setChecked(!servicestatusitemAndroidStation.isChecked());
					dialog.cancel();
				}
			}).show();
		}
	}
	
	class getAndoridStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			// Same gate as the other status listeners. A code other than 1 only updates
			// mControllerGetStatusResultEvent, which the caller's check then acts on.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = event;
				if(event == 1){
					if(result != null){
						// Stored on the calling thread, before the posted UI update reads it.
						asEnable = (String) result.get("enable");
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DebugLog.log("asEnable = "+ asEnable);
								// During the 35-second window the restart notice stays, whatever
								// the reply says.
								if(asProcessing){
									servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
									servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
								} else {
									servicestatusitemAndroidStation.setBtnVisibility(View.VISIBLE);
									// Any value other than null or "0" checks the row.
									if( asEnable != null && !asEnable.equals("0")){
										servicestatusitemAndroidStation.setChecked(true);
									} else {
										servicestatusitemAndroidStation.setChecked(false);
									}
								}
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	}

	class changeSSHStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			DebugLog.log("event = "+ event+"result = "+result);
			
			if(event == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String passed = (String) result.get("authPassed");
							DebugLog.log("ssh passed = "+ passed);
							
							// authPassed is only logged; polling restarts whatever value it holds.
							doBackgroundUpdateStatus = true;
							mPauseBackgroundThread = false;
							try {
								statusUpdate();
							} catch (Exception e) {
								e.printStackTrace();
							}
							dismissLoadingDialog();
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}
					});
				}
			} else {
				// A failed request shows dialog 0, which keeps polling stopped until Retry.
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	




	class ssh_checkedstatechanged_listener implements
			ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean nowcheckedstate) {
			// Copied into a final local so the OK handler can use it.
			final boolean ischecked = nowcheckedstate;
			String message;
			if(nowcheckedstate){
				message = getString(R.string.allow_ssh_conection);
			}else{
				message = getString(R.string.disallow_ssh_conection);
			}
			new AlertDialog.Builder(getActivity())
		    .setMessage(message)
		    .setCancelable(false)
		    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK sends the new SSH state; the cached telnet and SFTP values go with it.
					changeSSHState(ischecked);
				}

		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// revert the toggle when the user cancels
					servicestatusitemNetworkServiceSSH.setChecked(!servicestatusitemNetworkServiceSSH.isChecked());
					dialog.cancel();
				}

		    })
		    .show();

		}

	}

	class getSSHStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			// The same gate as the other status listeners, written as an early return: with both
			// flags false the reply is dropped.
			if(!mPauseBackgroundThread && !doBackgroundUpdateStatus)
				return;

			mControllerGetStatusResultEvent = iResultCode;
			if(iResultCode == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// All five values are cached on the UI thread; changeSSHState reads
							// them later.
							sshEnabled = (String) result.get("sshEnabled");
							sshPort = (String) result.get("sshPort");
							telnetEnabled = (String) result.get("telnetEnabled");
							telnetPort = (String) result.get("telnetPort");
							sftpEnabled = (String) result.get("sftpEnabled");
							DebugLog.log("sshEnabled = " + sshEnabled);
							// Any value other than null or "0" checks the row.
							if(sshEnabled != null && !sshEnabled.equals("0"))
								servicestatusitemNetworkServiceSSH.setChecked(true);
							else
								servicestatusitemNetworkServiceSSH.setChecked(false);
						}

					});
				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}

					});
				}
			}
		}

	}

	class SetupMyAPPStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			// Code 1 with a result refreshes the visible page; code 1 without a result only clears
			// the indicator.
			if(iResultCode == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							getAppStatus();
						}

					});
				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
						}

					});
				}
			}else if(iResultCode == 4) {
				// Code 4 also refreshes the page, so a reply with that code is treated like
				// success.
				mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							getAppStatus();
						}

					});
			}else{
				// Any other code shows dialog 0.
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}

				});
			}

		}

	}

	class ChangeMyAPPStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			// Success with a result pauses polling, re-reads the package list on a new thread,
			// then clears the indicator and restarts polling.
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable(){

						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try {

									// The list reply goes to getAppCenterListStatusListener, which
									// redraws through appListHandler. Its code is not checked
									// before polling restarts.
									mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run()
									{
										dismissLoadingDialog();
										startBackgroundThread();
									}

								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}

					});
					statusupdatethread.start();


				}
			}else{
				// A code other than 1 shows dialog 0.
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}

				});
			}

		}

	}

	class change_pptp_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			DebugLog.log("change_pptp_service_state_listener result = " + result);
			// On success the row is checked when "enable" is "1", unchecked for any other or
			// missing value, and polling restarts. A failed request or empty reply shows dialog 0,
			// which stops polling until Retry.
			if(iResultCode == 1){
				if(result != null){
					// Restarting starts a new poll thread whose first round runs at once and
					// re-reads every row.
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String enabled = (String) result.get("enable");
							if (enabled != null)
								servicestatusitem_pptp.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_pptp.setChecked(false);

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

	/**
	 * Same handling as change_pptp_service_state_listener, for the OpenVPN row.
	 */
	class change_openvpn_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			DebugLog.log("change_openvpn_service_state_listener result = " + result);
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String enabled = (String) result.get("enable");
							if (enabled != null)
								servicestatusitem_openvpn.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_openvpn.setChecked(false);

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

	/**
	 * Same handling, for the web server row.
	 */
	class change_webserver_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String enabled = (String) result.get("webServerEnabled");
							if (enabled != null)
								servicestatusitem_webserver.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_webserver.setChecked(false);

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

	/**
	 * Same handling, for the file manager row.
	 */
	class change_webfilemanager_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String enabled = (String) result.get("webfsEnabled");
							if (enabled != null)
								servicestatusitem_webfilemanager.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_webfilemanager.setChecked(false);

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

	class change_photo_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// Any value other than "0" checks the row.
							String photosEnabled = (String) result.get("photosEnabled");
							if (!photosEnabled.equals("0"))
								servicestatusitem_photostation.setChecked(true);
							else
								servicestatusitem_photostation.setChecked(false);
							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					// A success code without a result shows dialog 0 directly instead of through
					// the helper.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}

					});
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class change_music_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String musicsEnabled = (String) result.get("musicsEnabled");
							// A missing value leaves the row's state as it was.
							if(musicsEnabled != null){
								if (musicsEnabled.equals("0"))
									servicestatusitem_musicstation.setChecked(false);
								else
									servicestatusitem_musicstation.setChecked(true);
							}

							dismissLoadingDialog();
							startBackgroundThread();
						}

					});


				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}

					});
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}
	}

	class change_State_listener implements ResultEventListener{

		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			DebugLog.log("event = " + event);
			// Codes 1 and 4 both count as done.
			if(event == 1 || event == 4){
				if(result != null){
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable(){

						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try {

										DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
										// Re-reads the three media services in order and stops at
										// the first failure, showing dialog 0 without restarting
										// polling.
										mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

										mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

										mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run()
									{
										dismissLoadingDialog();
										startBackgroundThread();
									}

								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}

					});
					statusupdatethread.start();


				}else{
					// With no result, the indicator is cleared and polling restarts without a
					// re-read.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = " + event);
						}

					});
				}

			}else{
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}

				});
			}

		}

	}




	class change_download_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1) {
				if(result != null) {
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

								// "0" unchecks the row; any other value checks it.
								String qdlownloadenabled = (String) result.get("qdownloadEnabled");
								if (qdlownloadenabled.equals("0"))
									servicestatusitem_downloadstation.setChecked(false);
								else
									servicestatusitem_downloadstation.setChecked(true);

							dismissLoadingDialog();
							startBackgroundThread();

						}

					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
						}

					});
				}

			} else {
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener {
		@Override
		public void notifyChanged(final boolean nowcheckedstate, final ApplicationAPPCenterAPPListItem appcenterlistItem) {
			// displayName feeds the message, and name identifies the package for the change call.
			String applicationName = (String) appcenterlistItem.getData().get("displayName");
			String message = "";
			if(nowcheckedstate){
				message = String.format(getString(R.string.application_turn_on), applicationName);
			}else{
				message = String.format(getString(R.string.application_turn_off), applicationName);
			}
			final String appQpkgName = (String) appcenterlistItem.getData().get("name");
			new AlertDialog.Builder(getActivity())
		    .setMessage(message)
		    .setCancelable(false)
		    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK sends the new state for this one package.
					changeAppCenterMyAPPState(nowcheckedstate, appQpkgName);
				}

		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// revert the toggle when the user cancels
					appcenterlistItem.setChecked(!appcenterlistItem.isChecked());
					dialog.cancel();
				}

		    })
		    .show();

		}
	}


	class submenu_itemselectedlistener implements ApplicationAPPCenterSubmenu.ItemSelectedListener{

		@Override
		public void itemselected(CheckedTextView itemselected) {
			switch (itemselected.getId()) {
				// Same page switch as the tab listener, driven by a submenu item id. An unknown id
				// still turns the indicator on.
				case R.id.applicationappcenter_function_appcenter:
					viewflipper_content.setDisplayedChild(PAGEINDEX_APPCENTER);
					getAPPCenterListStatus();
					break;
				case R.id.applicationappcenter_function_application:

					viewflipper_content.setDisplayedChild(PAGEINDEX_APPLICATION);
					getServiceStatus();
					if(appCenterListSwipeRefreshLayout != null) {
						appCenterListSwipeRefreshLayout.setVisibility(View.VISIBLE);
					}
					if(appCenterListEmptySwipeRefreshLayout != null) {
						appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
			mActivity.nowLoading(true);
		}

	}


	/*
	 * The listeners below handle service state changes and periodic status polling
	 * for the app center screen.
	 */

    class change_surveillancestation_service_state_listener implements ResultEventListener{
        @Override
        public void executeFinished(int Result, final HashMap<String, Object> result) {
            if(Result == 1){
                // mVersion is compared part by part as numbers, so "3.8.2" ranks
                // below "3.8.3" and "3.9.0" above it. Only firmware below "3.8.3" has its reply
                // read for the new state.
                if(ManagerHelper.compareVersion(mVersion, "3.8.3")<0){
                    if(result !=null){
                        stopBackgroundThread();
                        mActivity.runOnUiThread( new Runnable() {
                            public void run() {
                                Object resultObject = result.get("qsurveillanceEnable");
                                if (resultObject != null) {
                                    // Only "1" checks the row; a missing key unchecks it.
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
                    // The reply is not read here. The restarted poll's first round sets the row
                    // again through get_surveillance_station_service_listener.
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
                    stopBackgroundThread();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // "1" checks the row; any other or missing value unchecks it.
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
                    stopBackgroundThread();
                    mActivity.runOnUiThread( new Runnable() {
                        public void run() {
                            // The change reply is read under ftpServerEnabled; only "1" checks the
                            // row.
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
            // Same gate as the other status listeners.
            if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = Result;
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Object resultObject = result.get("authPassed");
                                // Only an authorised reply replaces mQPKGList and redraws;
                                // otherwise the previous list stays.
                                if (((String) resultObject).equals("1")) {
                                    mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
                                    // The redraw goes through appListHandler, which creates the
                                    // adapter on first use.
                                    appListHandler.sendEmptyMessage(APPCENTER_LISTUPDATE);
                                }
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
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
                if (Result == 1) {
                    if (result != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Object resultObject = result.get("QMultimediaEnabled");
                                // Strictly above 4.0.0, so "4.0.0" itself takes the else branch
                                // and marks the station usable; service_status_listener sets the
                                // row for 4.0.0 and below.
                                if (ManagerHelper.compareVersion(mVersion, "4.0.0") > 0) {
                                    // With no package entry the row is shown unchecked and marked
                                    // not installed, so a tap offers install. TV remote servers,
                                    // and firmware passing the 4.0.0 check, hide it again.
                                    if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION) == null) {
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setChecked(false);
                                        mMultimediaStationWorkable = "0";
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
                                            servicestatusitem_multimediastation.setVisibility(View.GONE);
                                        }
                                    }else if (qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MULTIMEDIA_STATION, mQPKGList).get("installed").equals("1")) {
                                        // Usable when the status is "complete" or the package map
                                        // says installed "1"; any value other than null or "0"
                                        // checks the row.
                                        servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
                                        servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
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
                                        // Any other status, such as "download" or "queue", hides
                                        // only the button; the row and its workable flag stay as
                                        // they were.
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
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

                                // The row is hidden when auth fails or medialibEnable is missing
                                // or empty. No branch here makes it visible again.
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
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
                                // Cleared before each reply, so a hidden row leaves an empty map
                                // for the next change call.
                                miTunesServerInfo.clear();
                                Object authPassed = result.get("authPassed");

                                // Hidden when auth fails or ituneEnabled is missing. No branch
                                // here makes it visible again.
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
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
                                // Cleared before each reply, so a failed auth leaves the DLNA
                                // change calls an empty map.
                                mDLNAMediaServerInfo.clear();
                                Object authPassed = result.get("authPassed");

                                if(authPassed == null || ((String)authPassed).equals("0")){
                                    servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                }else{
                                    // The whole reply is kept for the DLNA change calls.
                                    mDLNAMediaServerInfo.putAll(result);
                                    Object DLNAStatus0 = result.get("qdmsEnabled");
                                    // Each row is hidden on its own when its key is missing or
                                    // empty; "0" unchecks, and any other value checks.
                                    if(result.get("qdmsEnabled") == null || ((String)result.get("qdmsEnabled")).length()==0){
                                        servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    }else{
                                        if(DLNAStatus0 != null && !((String)DLNAStatus0).equals("0")){
                                            servicestatusitem_dlna_qnap.setChecked(true);
                                        }else{
                                            servicestatusitem_dlna_qnap.setChecked(false);
                                        }
                                    }
                                    // Same rule for the second DLNA server, under
                                    // twonkymediaEnabled.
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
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

                                // The version value is only logged.
                                final String qSurveillanceVer = (String) result.get("qsurveillanceVer");
                                final String QSurveillanceEnabled = (String) result.get("qsurveillanceEnable");
                                DebugLog.log("surveillance station qsurveillanceVer = " + qSurveillanceVer);
                                // Uses >=, unlike the strict comparisons in the photo, music and
                                // download listeners, so "3.8.3" itself uses the package status.
                                // Below it the station is marked usable, and
                                // service_status_listener sets the row from qsurveillanceEnable.
                                if (ManagerHelper.compareVersion(mVersion, "3.8.3") >= 0) {
                                    // Not installed: shown unchecked with the install path armed;
                                    // TV remote servers hide it.
                                    if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null) {

                                        servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                        servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_surveillancestation.setChecked(false);
                                        mSurveillanceStationWorkable = "0";
                                        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer()) {
                                            servicestatusitem_surveillancestation.setVisibility(View.GONE);
                                        }
                                    } else if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {
                                        // Installed: any value other than null or "0" checks the
                                        // row.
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
                                        // Any other status hides only the button.
                                        servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // Old firmware always enabled
                                    mSurveillanceStationWorkable = "1";
                                }

                                // Applied after every branch, so the generic build never shows the
                                // row.
                                if (SystemConfig.isGenericVersion) {
                                    servicestatusitem_surveillancestation.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                dismissLoadingDialog();
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            }
        }
    }

	
	class get_photo_station_service_listener implements ResultEventListener
    {
    	@Override
    	public void executeFinished(int ResultCode, final HashMap<String, Object> result) {
        	// Same gate as the other status listeners.
        	if(mPauseBackgroundThread || doBackgroundUpdateStatus){
        		mControllerGetStatusResultEvent = ResultCode;
        		if (ResultCode == 1) {
        			if (result != null) {
        				mActivity.runOnUiThread(new Runnable() {
        					public void run() {
        						// PhotosWorkable is read only on the older-firmware branch.
        						final String qpkg_workable =  (String)result.get("PhotosWorkable");
        						final String qpkg_enabled = (String)result.get("photosEnabled");
        						DebugLog.log("photo station workable = " + qpkg_workable);
        						DebugLog.log("APPLICATION_NAME_PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
        						// Versions are compared part by part as numbers, so "3.8.0"
        						// itself takes the older branch and "3.10.0" the newer one. This check needs the QPKG status
        						// map, which only get_qpkg_status_listener sets; until that result
        						// has arrived, qpkgStatusList is null here.
        						if(ManagerHelper.compareVersion(mVersion, "3.8.0")>0) {
        							// Same three-way split as get_qpkg_status_listener, except
        							// that the enabled state comes from photosEnabled in this
        							// reply.
        							if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null){
                                        servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                        servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_photostation.setChecked(false);
                                        mPhotoStationWorkable = "0";
                                    } else if (qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("installed").equals("1")) {
                                        servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                        servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                        if (qpkg_enabled == null || qpkg_enabled.equals("0")){
                                            servicestatusitem_photostation.setChecked(false);
                                        } else {
                                            servicestatusitem_photostation.setChecked(true);
                                        }
                                        mPhotoStationWorkable = "1";
                                    } else {
                                        servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);
                                    }
        						}
        						else {
        							// Older firmware: the workable flag from this reply decides,
        							// and a missing or "0" value marks the station not installed.
        							if (qpkg_workable == null || qpkg_workable.equals("0")){
        								servicestatusitem_photostation.setVisibility(View.VISIBLE);
        								servicestatusitem_photostation.setChecked(false);
        								mPhotoStationWorkable = "0";
        							}
        							else {
        								servicestatusitem_photostation.setVisibility(View.VISIBLE);

        								if(qpkg_enabled == null || qpkg_enabled.equals("0"))
        									servicestatusitem_photostation.setChecked(false);
        								else {
        									servicestatusitem_photostation.setChecked(true);
        								}

        								mPhotoStationWorkable = "1";
        							}
        						}
        					}
        				});
        			}
        			else
        			{
        				mActivity.runOnUiThread(new Runnable() {
        					public void run() {
        						dismissLoadingDialog();
        						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
        					}
        				});
        			}
        		}
        	}
        }    	    	
    }
	
    class get_music_station_service_listener implements ResultEventListener
    {
    	@Override
    	public void executeFinished(int ResultCode, final HashMap<String, Object> result) {
    	 	if(mPauseBackgroundThread || doBackgroundUpdateStatus){
    		mControllerGetStatusResultEvent = ResultCode;
    		if (ResultCode == 1) {
    			if(result != null){
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						final String qpkg_workable =  (String)result.get("MusicsWorkable");
    						final String qpkg_enabled = (String)result.get("musicsEnabled");
   						    DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) = " + qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION));
    						// Strictly above "3.8.3", so "3.8.3" itself uses MusicsWorkable from
    						// the reply while "3.8.4" uses the package status.
    						if(ManagerHelper.compareVersion(mVersion, "3.8.3")>0) {    						
    							// Not installed: shown unchecked, with the install path armed.
    							if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) == null){
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("installed").equals("1")) {
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    if (qpkg_enabled == null || qpkg_enabled.equals("0")) {
                                        servicestatusitem_musicstation.setChecked(false);
                                    } else {
                                        servicestatusitem_musicstation.setChecked(true);
                                    }
                                    mMusicStationWorkable = "1";
                                } else {
                                    servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
                                }
    						}
    						else {
    				    		DebugLog.log("music station workable = " + qpkg_workable);    				    		
    							// Older firmware: a missing or "0" workable value marks the
    							// station not installed.
    							if (qpkg_workable == null || qpkg_workable.equals("0")){
    								servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
    							}
    							else {
    								servicestatusitem_musicstation.setVisibility(View.VISIBLE);

    								if(qpkg_enabled == null || qpkg_enabled.equals("0"))
    									servicestatusitem_musicstation.setChecked(false);
    								else {
    									servicestatusitem_musicstation.setChecked(true);
    								}
                                    mMusicStationWorkable = "1";
    							}
    						}
    					}
    				});
    			}
    			else
    			{
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						dismissLoadingDialog();
    						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
    					}
    				});
    			}
    		}	    		
    		}	
    	}    	
    }
    
    class get_download_station_service_listener implements ResultEventListener
    {
    	@Override
    	public void executeFinished(int ResultCode, final HashMap<String, Object> result) {
    		if(mPauseBackgroundThread || doBackgroundUpdateStatus){    		
    		mControllerGetStatusResultEvent = ResultCode;
    		if (ResultCode == 1) {
    			if(result != null){
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						final String qpkg_workable =  (String)result.get("DSWorkable");
    						final String qpkg_enabled = (String)result.get("qdownloadEnabled");
    						// Same version split as the music listener, using DSWorkable on older
    						// firmware.
    						if(ManagerHelper.compareVersion(mVersion, "3.8.3")>0) {    							
    							if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION) == null){
                                    servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_downloadstation.setChecked(false);
                                    mDownloadStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_DOWNLOAD_STATION, mQPKGList).get("installed").equals("1")) {
                                    servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                    if (qpkg_enabled == null || qpkg_enabled.equals("0")){
                                        servicestatusitem_downloadstation.setChecked(false);
                                    } else {
                                        servicestatusitem_downloadstation.setChecked(true);
                                    }
                                    mDownloadStationWorkable = "1";
                                } else {
                                    servicestatusitem_downloadstation.setBtnVisibility(View.INVISIBLE);
                                }
    						}
    						else {
    							// A missing or "0" workable value marks the station not installed.
    							if (qpkg_workable == null || qpkg_workable.equals("0")){
    								servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_downloadstation.setChecked(false);
                                    
                                    mDownloadStationWorkable = "0";
    							}
    							else {
    								servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
    								if(qpkg_enabled == null || qpkg_enabled.equals("0"))
    									servicestatusitem_downloadstation.setChecked(false);
    								else {
    									servicestatusitem_downloadstation.setChecked(true);
    								}
                                    mDownloadStationWorkable = "1";
    							}
    						}					
    					}
    				});
    			}
    			else
    			{
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						dismissLoadingDialog();
    						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
    					}
    				});
    			}
    		}	  
    		}  
    	}    	    	
    }	    
    
	class get_qpkg_status_listener implements ResultEventListener
    {
		@Override
    	public void executeFinished(int ResultCode, final HashMap<String, Object> result) {
    		// Same gate as the other status listeners.
    		if(mPauseBackgroundThread || doBackgroundUpdateStatus){
    			mControllerGetStatusResultEvent = ResultCode;
    		if (ResultCode == 1) {
    			if(result != null){
    				// Both fields are set on the calling thread, before any UI work, so the
    				// station listeners called after this one can read them.
    				qpkgStatusList = result;
    				// The reply's qpkgListInfo array becomes mQPKGList, which the package page
    				// shares.
    				mQPKGList = (HashMap<String, Object>[])qpkgStatusList.get("qpkgListInfo");
    				DebugLog.log("PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
    				DebugLog.log("MUSIC_STATION = " + getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList));
    					// Sets the photo and music rows and, where supported, the video row from
    					// the package list; the other stations are set by their own listeners.
    					mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						// Photo Station
    						if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null)
    						{
                                // No package entry: the row is shown unchecked and marked not
                                // installed.
                                servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setChecked(false);
    							mPhotoStationWorkable = "0";
    						}
    						else if (qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("installed").equals("1"))
    						{
                                servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                // Enabled unless "enable" is missing or "FALSE"; for example
                                // "TRUE" checks the row.
                                if (getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("enable").equals("FALSE")){
                                    servicestatusitem_photostation.setChecked(false);
                                } else {
                                    servicestatusitem_photostation.setChecked(true);
                                }
    							mPhotoStationWorkable = "1";
                            }
                            else
                            {
                                // Any other status hides only the button.
                                servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);
                            }
    						// Music Station
    						if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) == null)
    						{
                                servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                servicestatusitem_musicstation.setChecked(false);
    							mMusicStationWorkable = "0";
    						}
    						else if (qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("installed").equals("1"))
    						{
                                servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                if (getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("enable").equals("FALSE")){
                                    servicestatusitem_musicstation.setChecked(false);
                                } else {
                                    servicestatusitem_musicstation.setChecked(true);
                                }
    							mMusicStationWorkable = "1";
                            }
                            else
                            {
                                servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
                            }
    						
    						try{    						
                                // The video rules apply from firmware 4.2.0 or on TV remote
                                // servers; older servers keep the row as laid out.
                                if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0") >= 0 || Dashboard.mSession.getServer().isTVRemoteServer()){
         						DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) = " + qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION));                                         
                                if (qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) == null) {
                                    servicestatusitemVideoStation.setVisibility(View.VISIBLE);
                                    servicestatusitemVideoStation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitemVideoStation.setChecked(false);
                                    mVideoStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION).equals(APPLICATION_STATUS_COMPLETE)) {
                                    // Unlike photo and music, only a "complete" status counts
                                    // here; installed "1" is not consulted.
                                    servicestatusitemVideoStation.setVisibility(View.VISIBLE);
                                    servicestatusitemVideoStation.setBtnVisibility(View.VISIBLE);
                                    if (getHashMap(APPLICATION_NAME_VIDEO_STATION, mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_VIDEO_STATION, mQPKGList).get("enable").equals("FALSE")) {
                                        servicestatusitemVideoStation.setChecked(false);
                                    } else {
                                        servicestatusitemVideoStation.setChecked(true);
                                    }
                                    mVideoStationWorkable = "1";
                                } else {
                                    servicestatusitemVideoStation.setBtnVisibility(View.INVISIBLE);
                                }
                                }
    						}
    						catch(Exception ex){
    							// Failures, such as a missing session, are logged and leave the
    							// video row as it was.
    							DebugLog.log(ex);
    						}    						
    					}
    				});
    			}
    			else
    			{
    				// A success code without a result shows dialog 0.
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						dismissLoadingDialog();
    						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
    					}
    				});
    			}
    		}	  
    		}  
    	}    	
    }	    

	// This file shows only part of the ApplicationAPPCenter class. This part holds the
	// result listeners for service status, application locations and RSS, and the
	// toggle-change listeners that open confirmation dialogs. It uses these members
	// declared in other parts of the class:
	//   private void showDialog(int dialogId)
	//   private void dismissLoadingDialog()
    /**
     * @see ResultEventListener
     */
    class service_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
			// Both polling flags false means the screen has been left, so the reply is dropped
			// without touching the result code.
			if( mPauseBackgroundThread == false && doBackgroundUpdateStatus == false ){
				return;
			}
			DebugLog.log("event = " + event + "   result = " + result);
			// The code is stored even on failure, so the caller's check right after the call sees
			// it.
			mControllerGetStatusResultEvent = event;
			if( event == 1 ){
				if( result != null ){
					// Model, version and platform are set here, before the worker reads them.
					mModelName = (String)result.get("modelName");
					DebugLog.log("mModelName = " + mModelName);
					mVersion = (String)result.get("version");
					DebugLog.log(" NAS mVersion is " + mVersion);
					mPlatform = (String)result.get("platform");
					DebugLog.log(" NAS Platform is " + mPlatform);
					// Row updates are posted to the UI thread; the static fields above are already
					// set for the caller.
					mActivity.runOnUiThread(new Runnable(){
		    			public void run(){
		    				
		    				// ftpEnabled "1" checks the row; any other value, or none, unchecks
		    				// it.
		    				String tmp = (String)result.get("ftpEnabled");
		    				if( tmp != null ){
			    				servicestatusitem_ftpservice.setChecked((tmp.equals("1")));
		    				} else {
			    				servicestatusitem_ftpservice.setChecked(false);
		    				}
		    				
		    				// Without a version, the version-dependent rows below keep their
		    				// state.
		    				if( mVersion == null ){
		    					return;
		    				}
		    				
		    				if( isQboat == false ){
			    				// For 4.0.0 and earlier the multimedia row comes from this reply;
			    				// later versions use get_multimedia_station_service_listener.
			    				if (ManagerHelper.compareVersion(mVersion, "4.0.0") <= 0) {
				    				tmp = (String)result.get("QMultimediaEnabled");
				    				if( tmp != null ){
					    				servicestatusitem_multimediastation.setChecked((tmp.equals("1")));
				    				} else {
					    				servicestatusitem_multimediastation.setChecked(false);
				    				}
			    				}
		
			    				// Below 3.8.3 the surveillance row is set from this reply.
			    				if ( ManagerHelper.compareVersion(mVersion, "3.8.3") < 0 ){
			    					tmp = (String)result.get("qsurveillanceEnable");
			    					if( tmp != null ){
			    						servicestatusitem_surveillancestation.setChecked((tmp.equals("1")));
			    					} else {
			    						servicestatusitem_surveillancestation.setChecked(false);
			    					}
			    				}
		    				}

		    				tmp = (String)result.get("webfsEnabled");
		    				// From 4.3.0 the file manager row is always shown checked, matching
		    				// initUI, which disables its toggle for that firmware.
		    				if( ManagerHelper.compareVersion(mVersion, "4.3.0") >= 0 ){
		    					servicestatusitem_webfilemanager.setChecked(true);
		    				}else if( tmp != null ){
		    					servicestatusitem_webfilemanager.setChecked((tmp.equals("1")));
		    				} else {
		    					servicestatusitem_webfilemanager.setChecked(false);
		    				}
		    				
		    				// From 4.0.0 the row is renamed; a getString failure, for example
		    				// after detaching, is only logged.
		    				if ( ManagerHelper.compareVersion(mVersion, "4.0.0") >= 0 )
		    				{
		    					try {
		    						servicestatusitem_webfilemanager.setDisplayName(getString(R.string.application_file_station));
								} catch (Exception e) {
									DebugLog.log(e);
								}
		    				}
		    				// webserverEnabled "1" checks the row.
		    				tmp = (String)result.get("webserverEnabled");
		    				if( tmp != null ){
			    				servicestatusitem_webserver.setChecked((tmp.equals("1")));
		    				} else {
			    				servicestatusitem_webserver.setChecked(false);
		    				}
		    				
		    				if( isQboat == false ){
			    				// These two rows use the session's firmware version, not mVersion.
			    				// From 4.3.0 initUI hides them and they are left unset here.
			    				if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.0") < 0) {
			    					tmp = (String)result.get("openvpnEnabled");
				    				if( tmp != null ){
					    				servicestatusitem_openvpn.setChecked((tmp.equals("1")));
				    				} else {
					    				servicestatusitem_openvpn.setChecked(false);
				    				}
			    				}
		
			    				if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.0") < 0) {
			    					tmp = (String)result.get("pptpEnabled");
				    				if( tmp != null ){
					    				servicestatusitem_pptp.setChecked((tmp.equals("1")));
				    				} else {
					    				servicestatusitem_pptp.setChecked(false);
				    				}
			    				}
		    				}
		    			}
					});
				} else{
					// A success code without a result shows dialog 0.
					mActivity.runOnUiThread(new Runnable(){
		    			public void run(){
		    				dismissLoadingDialog();
		    				DebugLog.log("showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL)");
		    				showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
		    			}
		    		});
				}
			}
		}

    }
    
    class surveillancestation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		// A usable station opens the on/off confirm; otherwise the install path runs.
    		if ( mSurveillanceStationWorkable.equals("1") )
    		{
    			if ( status == true )
    				showDialog( DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM);
    			else
    				showDialog( DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM);
    		}else{
    			// Matches only when remote_RSS_listener stored the literal "1"; the install notice
    			// then opens with the surveillance id recorded for its undo.
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE;
    				showDialog( DIALOG_CAN_NOT_INSTALL);
    			} else {
    				showDialog( DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE);
    			}
    		}
		}
    }
    
    /**
     * Same routing for the download station: confirm when usable, otherwise the can't-install
     * notice or the install prompt.
     */
    class downloadstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mDownloadStationWorkable.equals("1") )
    		{
        		if ( status == true )
        			showDialog( DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM);
    			else
    				showDialog( DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE;
    				showDialog( DIALOG_CAN_NOT_INSTALL);
    			} else {
    				showDialog( DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE);
    			}
    		}
		}
    }
    
    /**
     * Same routing for the music station.
     */
    class musicstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mMusicStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM);
				else
					showDialog( DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = DIALOG_SETUP_MUSICSTATIONSERVICESTATE;
    				showDialog( DIALOG_CAN_NOT_INSTALL);
    			} else {
    				showDialog( DIALOG_SETUP_MUSICSTATIONSERVICESTATE);
    			}
    			
    		}
		}
    }
    
    
    /**
     * Same routing for the photo station.
     */
    class photostation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mPhotoStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM);
				else
					showDialog( DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = DIALOG_SETUP_PHOTOSTATIONSERVICESTATE;
    				showDialog( DIALOG_CAN_NOT_INSTALL);
    			} else {
    				showDialog( DIALOG_SETUP_PHOTOSTATIONSERVICESTATE);
    			}    			
    		}
		}
    }

    /**
     * No install check; the toggle only chooses the ON or OFF confirm.
     */
    class pptp_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM);
			else
				showDialog( DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM);
		}
    }

    /**
     * Same as the PPTP listener, for OpenVPN.
     */
    class openvpn_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM);
			else
				showDialog( DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM);
		}
    }

    /**
     * Same, for the web server.
     */
    class webserver_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM);
			else
				showDialog( DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM);
		}
    }

    /**
     * Same, for the file manager; initUI does not attach it when the 4.3.0 firmware check passes.
     */
    class webfilemanager_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM);
			else{
				showDialog( DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM);
			}
		}
    }

    /**
     * Same routing as the other stations, for the multimedia station.
     */
    class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mMultimediaStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM);
				else
					showDialog( DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM);
    		}else{
    			// equals gives the same result as the == checks in the sibling listeners, because
    			// the field holds only literal values.
    			if(mIndependentNetworkSegment.equals("1")){
    				mApplication = DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE;
    				showDialog( DIALOG_CAN_NOT_INSTALL);
    			} else {
    				showDialog( DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE);
    			}
    		}
		}
    }

    
    /**
     * No install check; the toggle only chooses the ON or OFF confirm.
     */
    class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM);
			else
				showDialog( DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM);
		}
    }
}
