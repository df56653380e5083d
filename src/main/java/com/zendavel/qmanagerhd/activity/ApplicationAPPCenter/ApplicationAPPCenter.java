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
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment with two pages, an application list and an App Center list; appListHandler rebuilds the
 * App Center list from mQPKGList on the main thread.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

	/**
	 * Public page numbers; PAGEINDEX_APPLICATION and PAGEINDEX_APPCENTER below use the same 0 and
	 * 1, so the two pairs must change together.
	 */
	public static final int PAGE_APPLICATION = 0;
	public static final int PAGE_MORE_APP = 1;

	private RelativeLayout component_loading = null;

    /**
     * APPLICATION_STATUS_NULL is the four-letter text "null", not a Java null reference, so it
     * only matches by string comparison.
     */
    private static String APPLICATION_STATUS_DOWNLOAD = "download";
    private static String APPLICATION_STATUS_COMPLETE = "complete";
    private static String APPLICATION_STATUS_QUEUE = "queue";
    private static String APPLICATION_STATUS_INSTALL = "install";
    private static String APPLICATION_STATUS_NULL = "null";

	/**
	 * Public dialog ids 80 to 85 sit outside the private ranges (0, 19 to 59, 91, 92); any new id
	 * must stay distinct from all of these.
	 */
	public static final int DIALOG_SETUP_PHOTOSTATIONSERVICESTATE               = 80;
	public static final int DIALOG_SETUP_MUSICSTATIONSERVICESTATE                = 81;
    public static final int DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE             = 82;
    public static final int DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE         = 83;
	public static final int DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE           = 84;
	public static final int DIALOG_SETUP_VIDEOSTATIONSERVICESTATE           	 = 85;

	private static final int DIALOG_SERVICESTATUS_CONNECTION_FAIL               = 0;

	/**
	 * This is a Message.what code for appListHandler, not a dialog id, so sharing the value 0 with
	 * DIALOG_SERVICESTATUS_CONNECTION_FAIL does not clash.
	 */
	private static final int APPCENTER_LISTUPDATE                               = 0;
	private static final int DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL       = 19;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL = 20;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL = 21;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL = 22;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL = 23;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL   = 24;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL      = 25;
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
	private static final int DIALOG_GET_QPKGCENTER_ENG_XML_FAILED = 91;
	private static final int DIALOG_CAN_NOT_INSTALL = 92;

	/**
	 * Kept as the strings "1" and "0", so they have to be compared as strings, not parsed as
	 * numbers.
	 */
	private static final String NETWORKSEGMENT_INDEPENDENT                      = "1";
	private static final String NETWORKSEGMENT_NON_INDEPENDENT                  = "0";

	private static final int PAGEINDEX_APPLICATION                              = 0;
	private static final int PAGEINDEX_APPCENTER                                = 1;

	/**
	 * Static, so this list is shared by every instance of the fragment and outlives any single
	 * one.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList         = null;
	private ScrollView applicationList                                          = null;
	private View appCenterListContainerView                                     = null;
	private ListView appCenterList                                              = null;
	private View applicationListContainerView                                   = null;
	private SwipeRefreshLayout applicationListSwipeRefreshLayout                = null;
	private SwipeRefreshLayout appCenterListSwipeRefreshLayout                  = null;
	private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout             = null;


	/**
	 * Starts as a copy of filterListDefault and is the only non-final filter list; most apps
	 * appear under two spellings, one joined and one spaced.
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
	 * Same ten entries as the default list plus VideoStation and VideoStationPro, twelve in all.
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
     * Holds exactly the same twelve entries as filterListVersion400.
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

	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation       = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation           = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation           = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation    = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation      = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation       = null;

    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library          = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation     = null;

	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice            = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn            = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp                  = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager      = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver           = null;

	private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH           = null;

	private HashMap<String, Object> mDLNAMediaServerInfo                        = new HashMap<String, Object>();
	private HashMap<String, Object> miTunesServerInfo                           = new HashMap<String, Object>();
	/**
	 * A Handler built with no Looper argument posts to the thread that constructs the fragment, so
	 * building it off the main thread changes where its work runs.
	 */
	private Handler handler                                                     = new Handler();
	/**
	 * Static like mModelName, mPlatform and mVersion below, so the values persist across fragment
	 * instances in the same process.
	 */
	private static int mApplication                                             = 0;

	private HashMap<String, Object>[] mQPKGList                                 = null;

	private ViewFlipper viewflipper_content                                     = null;
	/**
	 * These three statics start empty, not null, so string calls on them are valid before they are
	 * filled.
	 */
	private static String mModelName                                            = "";
	private static String mPlatform                                             = "";
	private static String mVersion                                              = "";
	private boolean isOnCreateExecutedBeforeonResume                            = false;
	private boolean doBackgroundUpdateStatus                                    = true;
	private Thread mStatusUpdateThread                                          = null;
    private TabLayout mTabLayout                                                = null;
    private String mPhotoStationWorkable                                        = "";
    private String mMusicStationWorkable                                        = "";
    private String mDownloadStationWorkable                                     = "";
    private String mSurveillanceStationWorkable                                 = "";
    private String mMultimediaStationWorkable                                   = "";
    private String mVideoStationWorkable                                   = "";
    private String APPLICATION_NAME_PHOTO_STATION                               = "PhotoStation";
    private String APPLICATION_NAME_MUSIC_STATION                               = "MusicStation";
    private String APPLICATION_NAME_DOWNLOAD_STATION                            = "DownloadStation";
    private String APPLICATION_NAME_SURVEILLANCE_STATION                        = "SurveillanceStation";
    private String APPLICATION_NAME_MULTIMEDIA_STATION                          = "MultimediaStation";
    private String APPLICATION_NAME_VIDEO_STATION                               = "VideoStationPro";
    private HashMap<String, Object> qpkgStatusList                              = null;
    private ApplicationAPPCenterAPPListAdapter mAPPListAdapter                  = null;
    /**
     * Starts at 1, one above the connection-fail code 0, so a fresh fragment does not read as a
     * failed status request.
     */
    private int mControllerGetStatusResultEvent                                 = DIALOG_SERVICESTATUS_CONNECTION_FAIL+1;
	/**
	 * Installed state is the text "1" or "0"; any other value matches neither constant.
	 */
	private static final String STATION_INSTALLED                               = "1";
	private static final String STATION_UNINSTALLED                             = "0";
    private String mIndependentNetworkSegment                                   = "";
    private boolean mPauseBackgroundThread                                      = true;
    private Dashboard mActivity                                                 = null;
    private ManagerAPI mManagerAPI                                              = null;
	String sshEnabled                                                           = "";
	String sshPort                                                              = "";
	String telnetEnabled                                                        = "";
	String telnetPort                                                           = "";
	String sftpEnabled                                                          = "";
	boolean asProcessing                                                        = false;
	String asEnable                                                             = "";
	private Handler asHandler                                                   = new Handler();

	boolean isQboat = false;

    /**
     * Posts to the constructing thread's Looper; handleMessage below drops every message that is
     * not handled on the main Looper.
     */
    private Handler appListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// only update the UI when running on the main thread
			if(Looper.myLooper() != Looper.getMainLooper()) {
				// A message handled off the main thread is discarded, not re-posted, so that
				// refresh is lost.
				return;
			}

			switch(msg.what)
			{
				case APPCENTER_LISTUPDATE:
				{
					// The adapter is created once, on the first update; after that it is kept and
					// new data is pushed into it.
					if(mAPPListAdapter == null) {
						mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(getActivity(), mQPKGList);
					}

					// The toggle listener is set again on every update, a fresh
					// AppCenterToggleBtnStateListener each time.
					mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());

					// The adapter is attached only while the list has none; later updates pass the
					// new mQPKGList through setAPPList instead of attaching it again.
					if(appCenterList.getAdapter() == null) {
						appCenterList.setAdapter(mAPPListAdapter);
					} else {
						mAPPListAdapter.setAPPList(mQPKGList);
					}

			    	// The count is read after the new list has been applied, so it reflects the
			    	// data just delivered.
			    	int itemCount = mAPPListAdapter.getCount();

					DebugLog.log("itemCount = " + itemCount);

					// Visibility changes only when the empty-state layout exists; if it is null,
					// the list layout keeps whatever visibility it had.
					if(appCenterListEmptySwipeRefreshLayout != null) {
						if(appCenterListSwipeRefreshLayout != null) {
							// Exactly one of the two layouts is shown: 0 items shows the empty
							// layout, 1 or more shows the list.
							appCenterListSwipeRefreshLayout.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
						}
						appCenterListEmptySwipeRefreshLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
					}

					// The loading dialog is dismissed after every list update, whether or not the
					// list is empty.
					dismissLoadingDialog();
				}
			}
		}
	};
}
