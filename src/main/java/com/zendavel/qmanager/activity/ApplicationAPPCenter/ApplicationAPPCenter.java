package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The anonymous Handler subclasses below hold an implicit reference to this Activity, which is
 * what this suppression hides.
 */
@SuppressLint("HandlerLeak")
public class ApplicationAPPCenter extends Activity {
	/**
	 * These static fields are shared by every instance and outlive a single Activity, so a new
	 * instance sees the values left by the last one.
	 */
	private static int mApplication = 0;
	private static String mPlatform = "";
	private static String mVersion = "";
	private RelativeLayout component_loading;
	/**
	 * The independent network segment flag is also a string, "1" or "0".
	 */
	private static final String NETWORKSEGMENT_INDEPENDENT = "1";
	private static final String NETWORKSEGMENT_NON_INDEPENDENT = "0";
	private static final int PAGEINDEX_APPLICATION = 0;
	private static final int PAGEINDEX_APPCENTER = 1;
	private RelativeLayout appCenterRoot;
	private ScrollView applicationList;
	private ListView appCenterList;
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Each entry maps "internalName" and one key per platform name to that platform's application
	 * location.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList = null;

	private static String APPLICATION_STATUS_QUEUE = "queue";
	private static String APPLICATION_STATUS_DOWNLOAD = "download";
	private static String APPLICATION_STATUS_INSTALL = "install";
	private static String APPLICATION_STATUS_NULL = "null";
	private static String APPLICATION_STATUS_COMPLETE = "complete";

	private ApplicationAPPCenterSubmenu functionsubmenu;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
	private TitleBar titlebar;
	private ViewFlipper viewflipper_content;
	
	private static final int DIALOG_SERVICESTATUS_CONNECTION_FAIL 			= 0;
	private static final int DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL 	= 19;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL 	= 20;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL 	= 21;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL 	= 22;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL 	= 23;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL 	= 24;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL 	= 25;
	private static final int DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM 		= 26;
	private static final int DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM 		= 27;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM 	= 28;
	private static final int DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM 	= 29;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM 	= 30;
	private static final int DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM 	= 31;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM 	= 32;
	private static final int DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM 	= 33;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM 	= 34;
	private static final int DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM 	= 35;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM 	= 36;
	private static final int DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM 	= 37;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM 	= 38;
	private static final int DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM 	= 39;
	
	/**
	 * Besides being dialog ids, the SETUP values 80–84 are the Message.what codes handled by
	 * qpkgListHandler. They must stay distinct from each other.
	 */
	private static final int DIALOG_SETUP_PHOTOSTATIONSERVICESTATE  = 80;
	private static final int DIALOG_SETUP_MUSICSTATIONSERVICESTATE  = 81;
	private static final int DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE  = 82;
	private static final int DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE  = 83;
	private static final int DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE  = 84;
	
	private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM 	= 40;
	private static final int DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM 	= 41;
	
	private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM 	= 42;
	private static final int DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM 	= 43;
	
	private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM 	= 44;
	private static final int DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM 	= 45;

	private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_CONNECTION_FAIL = 46;
	private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_CONNECTION_FAIL = 47;
	private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_CONNECTION_FAIL = 48;
	private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_CONNECTION_FAIL = 49;

	private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM 		= 50;
	private static final int DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM 		= 51;	
	private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM 	= 52;
	private static final int DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM 	= 53;
	private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM 	= 54;
	private static final int DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM 	= 55;
	private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM 	= 56;
	private static final int DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM 	= 57;
		
	private static final int DIALOG_GET_QPKGCENTER_ENG_XML_FAILED  = 91;
	private static final int DIALOG_CAN_NOT_INSTALL  = 92;
	
	/**
	 * Install state is carried as the strings "1" and "0", not as booleans, so callers compare
	 * against these constants.
	 */
	private static final String STATION_INSTALLED = "1";
	private static final String STATION_UNINSTALLED = "0";
    
    /**
     * A Handler built with no Looper is tied to the thread that constructs the Activity.
     */
    private Handler handler = new Handler();

	private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
	private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
	private HashMap<String,Object>[] mQPKGList = null;

	private boolean isOnCreateExecutedBeforeonResume = false;
	private boolean doBackgroundUpdateStatus = true;
	
	private Thread mStatusUpdateThread = null;
	
	private String mPhotoStationWorkable = "";
	private String mMusicStationWorkable = "";
	private String mDownloadStationWorkable = "";
	private String mSurveillanceStationWorkable = "";
	private String mMultimediaStationWorkable = "";

	private String APPLICATION_NAME_PHOTO_STATION = "PhotoStation";
	private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
	private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
	private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
	private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation";
	
	private HashMap<String, Object> qpkgStatusList = null;
	private ApplicationAPPCenterAPPListAdapter mAPPListAdapter =  null;
	
	private int mControllerGetStatusResultEvent = 1;
	
	
	private String mIndependentNetworkSegment = "";
	private boolean mPauseBackgroundThread = true;
	private static final int APPCENTER_LISTUPDATE 						= 0; 
	private Handler appListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages are handled only when this handler runs on the main looper, because it
			// touches views; on any other looper an update is dropped without a trace.
			if(Looper.myLooper() == Looper.getMainLooper()) {
				switch(msg.what) {
					case APPCENTER_LISTUPDATE:{
						// The adapter is built once and reused. Later updates only swap its list
						// in setAPPList, which keeps the ListView bound to the same adapter.
						if(mAPPListAdapter == null){
							mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(ApplicationAPPCenter.this,mQPKGList);
						}
						// The toggle listener is set again on every update, so each refresh
						// replaces the previous listener instance.
						mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());
						if(appCenterList.getAdapter() == null){
							appCenterList.setAdapter(mAPPListAdapter);
						}else{
							mAPPListAdapter.setAPPList(mQPKGList);
						}
						
						// Count the items that are not one of the built-in stations
						int itemCount = 0;
						// Both the internal name and the display name of each built-in station are
						// listed. Matching is case-insensitive, so the list must hold every
						// spelling a station may report.
						String [] filterList = {	"MusicStation", "Music station",
													"PhotoStation", "Photo Station",
													"DownloadStation", "Download Station",
													"SurveillanceStation", "Surveillance Station Pro",
													"MultimediaStation", "Multimedia Station"};
						boolean containFilterString = false;
						// mQPKGList must be non-null before APPCENTER_LISTUPDATE is sent, since
						// the for-each reads it directly. Each item's "displayName" must be a
						// non-null String, or the cast and the equalsIgnoreCase call throw.
						for(HashMap<String, Object> appItem : mQPKGList) {
							for(int j=0 ; j<filterList.length ; j++) {
								// The flag is overwritten on every pass, and the loop stops at the
								// first match, so after the loop it holds whether any filter name
								// matched. For example, "photo station" and "Container Station"
								// give itemCount 1, so the empty view is hidden.
								containFilterString = ((String)appItem.get("displayName")).equalsIgnoreCase(filterList[j]);
								if(containFilterString)
									break;
							}
														
							if(!containFilterString) 
								itemCount++;
						}

						DebugLog.log( "itemCount = " + itemCount );
						if(linearLayoutEmptyView!=null){
							//AppCenter is empty, and then show empty view
							if (itemCount > 0 ) {
								linearLayoutEmptyView.setVisibility(LinearLayout.GONE);
							}else {
								linearLayoutEmptyView.setVisibility(LinearLayout.VISIBLE);
							}
						}
						
		    			dismissLoadingDialog();	
					}break;
				}
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	private Handler qpkgListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismiss loading dialog
			dismissLoadingDialog();

			if(Looper.myLooper() == Looper.getMainLooper()) {
				// If no entry matches, or mPlatform is null, location stays "" and
				// setupApplication is still called with that empty URL.
				String location = "";
				switch(msg.what) {
				// Set up PhotoStation
				case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
							// An entry must carry "internalName"; the matching entry must also
							// hold a key equal to mPlatform, or toString() throws. The loop stops
							// only on success, so a null platform keeps scanning and logs once per
							// matching entry.
							if(mLocationInfoList.get(i).get("internalName").equals("PhotoStation")) {
								if(mPlatform != null) {
									location = mLocationInfoList.get(i).get(mPlatform).toString();
									DebugLog.log("location = " + location);
									break;
								} else {
									DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform );
								}
							}
						}
						
						// The name passed here must equal the "internalName" matched above; the
						// same pairing holds in each case below.
						setupApplication("PhotoStation", location);
					}break;
				
				// Set up MusicStation
				case DIALOG_SETUP_MUSICSTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
							if(mLocationInfoList.get(i).get("internalName").equals("MusicStation")) {
								if(mPlatform != null) {
									location = mLocationInfoList.get(i).get(mPlatform).toString();
									DebugLog.log("location = " + location);
									break;
								} else {
									DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform );
								}
							}
						}
						
						setupApplication("MusicStation", location);
					}break;
					
				// Set up DownloadStation
				case DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
							if(mLocationInfoList.get(i).get("internalName").equals("DownloadStation")) {
								if(mPlatform != null) {
									location = mLocationInfoList.get(i).get(mPlatform).toString();
									DebugLog.log("location = " + location);
									break;
								} else {
									DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform );
								}
							}
						}
						
						setupApplication("DownloadStation", location);
					}break;
					
				// Set up SurveillanceStation
				case DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
							if(mLocationInfoList.get(i).get("internalName").equals("SurveillanceStation")) {
								if(mPlatform != null) {
									location = mLocationInfoList.get(i).get(mPlatform).toString();
									DebugLog.log("location = " + location);
									break;
								} else {
									DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform );
								}
							}
						}
						
						setupApplication("SurveillanceStation", location);
					}break;
					
				// Set up MultimediaStation
				case DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
							if(mLocationInfoList.get(i).get("internalName").equals("MultimediaStation")) {
								if(mPlatform != null) {
									location = mLocationInfoList.get(i).get(mPlatform).toString();
									DebugLog.log("location = " + location);
									break;
								} else {
									DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform );
								}
							}
						}
						
						setupApplication("MultimediaStation", location);
					}break;
				}
			}
		}
	};

}
