/*
 * Drives a NAS management screen with two pages in a ViewFlipper: a fixed list of service rows
 * with on/off switches, and an App Center ListView of installed packages. A refresh (the title-bar
 * sync button, a submenu choice or a retry) shows a touch-blocking loading overlay and runs a
 * chain of ResultController requests on a worker thread. Each ResultEventListener stores its
 * result code in mControllerGetStatusResultEvent and updates rows on the UI thread; after a fully
 * successful chain a polling thread repeats the requests every 15 seconds. Flipping a switch while
 * polling is not paused opens a confirmation or setup dialog, whose positive button sends the
 * change and whose negative button flips the switch back. Change listeners pause polling, write
 * the returned state into the row and restart polling. Version-dependent branches read the static
 * mVersion and the QPKG status map, so the version and package requests must complete before the
 * station listeners run.
 */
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
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.common.ResultController;
import android.view.KeyEvent;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.melrator.widget.CompoundToggleButton;

/**
 * Two flags coordinate the threads. doBackgroundUpdateStatus, when false, makes the status
 * listeners drop their results and ends the polling loops. mPauseBackgroundThread, when true,
 * keeps the application-page loop idle and makes every switch listener ignore changes. Worker
 * threads never touch views directly: they post through runOnUiThread or through the two Handlers
 * below, which are created along with the activity on the main thread.
 */
@SuppressLint("HandlerLeak")
public class ApplicationAPPCenter extends Activity {
	/**
	 * These static fields are shared by every instance and outlive a single Activity, so a new
	 * instance sees the values left by the last one.
	 *
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * instance. Dialog 92 reads it at click time and reverts a switch only when it holds 80 to 84,
	 * the same numbers as the setup dialogs. Any other value leaves every switch as it is.
	 *
	 * Static, so the value outlives this activity instance and is shared by every instance.
	 *
	 * Static, so it is shared by every instance. It is set just before showDialog(92) to the
	 * dialog id that would have been shown otherwise (80, 81, 83 or 84).
	 */
	private static int mApplication = 0;
	/**
	 * Static and filled in by service_status_listener. Until a status arrives mVersion is "", which
	 * ranks below "3.8.3", so the surveillance listener takes its below-3.8.3 branch.
	 */
	private static String mPlatform = "";
	/**
	 * Static, so the version persists across instances of this activity; it starts empty until it
	 * is set.
	 *
	 * Static, so it is shared by every instance, and all version checks in the listeners read it.
	 */
	private static String mVersion = "";
	/**
	 * Loading overlay currently attached to appCenterRoot, or null when none has been built.
	 * dismissLoadingDialog nulls it after removing it, and onKeyUp ignores the back key while it
	 * is attached.
	 */
	private RelativeLayout component_loading;
	private static final String NETWORKSEGMENT_INDEPENDENT = "1";
	private static final String NETWORKSEGMENT_NON_INDEPENDENT = "0";
	/**
	 * Child indexes of viewflipper_content passed to setDisplayedChild: 0 is the ScrollView of
	 * service rows and 1 is the App Center ListView, so they must match the child order in the
	 * layout.
	 */
	private static final int PAGEINDEX_APPLICATION = 0;
	private static final int PAGEINDEX_APPCENTER = 1;
	/**
	 * Parent of the loading overlay; showLoadingDialog adds the overlay here at full size, and
	 * onKeyUp searches it to tell whether the overlay is attached.
	 */
	private RelativeLayout appCenterRoot;
	/**
	 * statusUpdate, the sync button and the polling loops decide what to refresh by comparing
	 * viewflipper_content.getCurrentView() with these two views by identity.
	 */
	private ScrollView applicationList;
	private ListView appCenterList;
	/**
	 * appListHandler shows this view when the App Center has no package besides the built-in
	 * stations and hides it otherwise. The submenu also hides it when the application page is
	 * selected.
	 */
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Each entry maps "internalName" and one key per platform name to that platform's application
	 * location.
	 *
	 * This list is static, so every instance of the activity shares it. Each onCreate() replaces
	 * it with a new empty list.
	 *
	 * Static, so it is shared by every instance of this activity.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList = null;

	private static String APPLICATION_STATUS_QUEUE = "queue";
	private static String APPLICATION_STATUS_DOWNLOAD = "download";
	private static String APPLICATION_STATUS_INSTALL = "install";
	private static String APPLICATION_STATUS_NULL = "null";
	/**
	 * Compared against the status that qpkgStatusList holds for a station: a status equal to
	 * APPLICATION_STATUS_COMPLETE counts as installed even when the package entry does not say so.
	 */
	private static String APPLICATION_STATUS_COMPLETE = "complete";

	/**
	 * Submenu that switches between the two pages; onCreate checks the application entry so that
	 * page is marked selected first.
	 */
	private ApplicationAPPCenterSubmenu functionsubmenu;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
	/**
	 * Each row's toggle reports changes to the listener set in onCreate. Listeners, confirmation
	 * dialogs and result listeners all read and write its checked state.
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	/**
	 * Each item holds the on/off state of one service. The confirmation and setup dialogs invert
	 * it when the user declines, and the connection-failure dialogs click it to retry.
	 */
	// Applications
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
	//Application application listitems
	private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
	/**
	 * The left button returns to MainMenu. The right button is the sync button: it is hidden while
	 * the loading overlay is shown, and code clicks it to retry after a failure or to reload after
	 * an install.
	 */
	private TitleBar titlebar;
	/**
	 * Holds the two pages; its current child decides which requests a refresh or the polling
	 * thread sends.
	 */
	private ViewFlipper viewflipper_content;
	
	/**
	 * Dialog ids for showDialog. 0 is the general connection failure, and 19 to 25 and 46 to 49
	 * are per-service connection failures. 26 to 45 and 50 to 57 come in pairs in which the even
	 * id asks to turn a service on and the odd id asks to turn it off.
	 */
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
	 * Setup dialog ids. The same numbers serve as message codes for qpkgListHandler and as the
	 * values held in mApplication for dialog 92, so a new station needs a distinct id that all
	 * three places handle.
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
		
	/**
	 * 91 answers a failure code of 7 from remote_RSS_listener during getServiceStatus. 92 replaces
	 * a setup dialog while mIndependentNetworkSegment is "1", and its button flips the requesting
	 * station's switch back.
	 */
	private static final int DIALOG_GET_QPKGCENTER_ENG_XML_FAILED  = 91;
	private static final int DIALOG_CAN_NOT_INSTALL  = 92;
	
	private static final String STATION_INSTALLED = "1";
	private static final String STATION_UNINSTALLED = "0";
    
    private Handler handler = new Handler();

	/**
	 * Last DLNA media server result, copied in by get_DLNAMediaServerStatus_listener only when
	 * authPassed is set and not "0". Both DLNA change methods pass this map back with the new
	 * state.
	 */
	private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
	/**
	 * Last result from getiTunesServerStatus, filled the same way by
	 * get_iTunesServerStatus_listener and passed back by changeiTunesServerState.
	 */
	private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
	/**
	 * Package array taken from the "qpkgListInfo" entry of a QPKG list result.
	 * get_qpkg_status_listener writes it on the calling thread and getAppCenterListStatusListener
	 * writes it on the UI thread, so both pages share one array. getHashMap searches it by "name",
	 * and appListHandler hands it to the adapter.
	 */
	private HashMap<String,Object>[] mQPKGList = null;

	/**
	 * True from onCreate until the first onResume, so that first resume leaves any overlay alone;
	 * each later resume detaches an overlay left from before the pause.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	/**
	 * Both polling loops read this flag. It is true from onResume() to onPause() and also gates
	 * statusUpdate().
	 *
	 * Set false when leaving with the back key and true again on resume or on a retry from
	 * dialog 0.
	 *
	 * Set to false only by dialog 0, just before the background thread is stopped. Its retry
	 * button sets it back to true.
	 *
	 * When false, every status listener drops its result and leaves the rows untouched.
	 */
	private boolean doBackgroundUpdateStatus = true;
	
	/**
	 * The single polling thread. statusUpdate, stopBackgroundThread, onPause and the back key
	 * interrupt it and replace or clear this reference. An interrupt ends its loop either through
	 * the Thread.interrupted() check or through the InterruptedException that Thread.sleep throws
	 * into the catch.
	 */
	private Thread mStatusUpdateThread = null;
	
	/**
	 * Each holds "1" once a status listener found that the station can be switched, and "0" when
	 * it needs setup. The toggle listeners show the on/off confirmation for "1" and a setup or
	 * cannot-install dialog for any other value. Because they start as "", a switch touched before
	 * any status arrives takes the setup path.
	 */
	private String mPhotoStationWorkable = "";
	private String mMusicStationWorkable = "";
	private String mDownloadStationWorkable = "";
	private String mSurveillanceStationWorkable = "";
	private String mMultimediaStationWorkable = "";

	/**
	 * Keys into qpkgStatusList, and names matched, ignoring case, against each package's "name" in
	 * mQPKGList by getHashMap.
	 */
	private String APPLICATION_NAME_PHOTO_STATION = "PhotoStation";
	private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
	private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
	private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
	private String APPLICATION_NAME_MULTIMEDIA_STATION = "MultimediaStation";
	
	/**
	 * Whole result of the last QPKG list request made by a status chain. It maps each application
	 * name to a status string such as "complete" and holds the package array under "qpkgListInfo".
	 * The Photo, Music, Download, Surveillance and Multimedia listeners read it, so it must be set
	 * before they run.
	 */
	private HashMap<String, Object> qpkgStatusList = null;
	/**
	 * Created on the first App Center list update and kept; later updates pass it the new array
	 * instead of building another adapter.
	 */
	private ApplicationAPPCenterAPPListAdapter mAPPListAdapter =  null;
	
	// 1 means the last controller request succeeded
	private int mControllerGetStatusResultEvent = 1;
	
	
	/**
	 * Empty until remote_RSS_listener sets it to "0" or "1". While it is "1", turning on a station
	 * that is not workable shows dialog 92 instead of the setup dialog. getServiceStatus requests
	 * it only while it is empty, so one successful answer lasts for the life of the instance.
	 */
	private String mIndependentNetworkSegment = "";
	/**
	 * Set false only after a fully successful status refresh.
	 *
	 * Starts paused, so toggle changes are ignored until startBackgroundThread runs.
	 *
	 * Starts true, so the toggle listeners do nothing until it is cleared.
	 *
	 * While true, every toggle listener returns without showing a dialog.
	 */
	private boolean mPauseBackgroundThread = true;
	/**
	 * The only message code appListHandler handles.
	 */
	private static final int APPCENTER_LISTUPDATE 						= 0; 
	/**
	 * Rebuilds the App Center list from mQPKGList, which getAppCenterListStatusListener has
	 * already replaced before posting. The looper check skips the work unless the handler runs on
	 * the main looper.
	 */
	private Handler appListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				switch(msg.what) {
					case APPCENTER_LISTUPDATE:{
						// The adapter is built once and the toggle listener is attached again on
						// each update.
						if(mAPPListAdapter == null){
							mAPPListAdapter = new ApplicationAPPCenterAPPListAdapter(ApplicationAPPCenter.this,mQPKGList);
						}
						mAPPListAdapter.setToggleButtonStateChangedListener(new AppCenterToggleBtnStateListener());
						// The first update attaches the adapter to the ListView; later ones only
						// give it the new array.
						if(appCenterList.getAdapter() == null){
							appCenterList.setAdapter(mAPPListAdapter);
						}else{
							mAPPListAdapter.setAPPList(mQPKGList);
						}
						
						// Count the items that are not one of the built-in stations
						int itemCount = 0;
						String [] filterList = {	"MusicStation", "Music station",
													"PhotoStation", "Photo Station",
													"DownloadStation", "Download Station",
													"SurveillanceStation", "Surveillance Station Pro",
													"MultimediaStation", "Multimedia Station"};
						boolean containFilterString = false;
						// Only packages whose displayName matches none of the built-in names,
						// ignoring case, are counted. The inner loop stops at the first match, so
						// afterwards containFilterString tells whether this package matched. For
						// example, displayNames "photo station", "Music station" and "Backup Tool"
						// give itemCount 1 and hide the empty view; without the third it would be
						// 0 and the empty view would show.
						for(HashMap<String, Object> appItem : mQPKGList) {
							for(int j=0 ; j<filterList.length ; j++) {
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
						
		    			// Removes the overlay shown by getAPPCenterListStatus or a package change
		    			// once the list has been drawn.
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
				// Stays "" when no entry matches, and setupApplication is then called with an
				// empty location.
				String location = "";
				switch(msg.what) {
				// Set up PhotoStation
				case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE: {
						// Get application URL
						for(int i=0; i<mLocationInfoList.size(); i++) {
							DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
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



	/**
	 * The back button starts MainMenu explicitly and finishes this activity, instead of relying on
	 * the back stack.
	 *
	 * finish() after starting MainMenu keeps this activity off the back stack.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			// onKeyUp reaches this code through performClick on the left button, so the back key
			// and the button both open MainMenu and finish this activity.
			Intent intent=new Intent();
			intent.setClass(ApplicationAPPCenter.this, MainMenu.class);
			ApplicationAPPCenter.this.startActivity(intent);
			ApplicationAPPCenter.this.finish();
		}
	}

	
	/**
	 * Binds every row, gives it a label and a switch listener, and marks the application page as
	 * selected. This method sends no request itself; onResume starts the polling thread, which
	 * stays idle on the application page while mPauseBackgroundThread is still true.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_applicationappcenter);
		appCenterRoot=(RelativeLayout) findViewById(R.id.relativeLayout_AppicationAppCenter_root);
		
		titlebar=(TitleBar)findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_application_app_center);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnImg(this, R.drawable.btn_titlebar_sync);
		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

		// Each row's listener opens the matching confirmation or setup dialog. Every listener
		// returns at once while mPauseBackgroundThread is true, so rows set from code during a
		// refresh do not raise dialogs.
		servicestatusitem_ftpservice=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_ftpservice);
		servicestatusitem_ftpservice.setDisplayName(this.getString(R.string.str_ftp_service));
		servicestatusitem_ftpservice.setToggleButtonCheckedStateChangedListener(new ftpservice_checkedstatechanged_listener());

		servicestatusitem_multimediastation=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_multimediastation);
		servicestatusitem_multimediastation.setDisplayName(this.getString(R.string.str_multimedia_station));
		servicestatusitem_multimediastation.setToggleButtonCheckedStateChangedListener(new multimediastation_checkedstatechanged_listener());

		servicestatusitem_webfilemanager=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_webfilemanager);
		servicestatusitem_webfilemanager.setDisplayName(this.getString(R.string.str_web_file_manager));
		servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(new webfilemanager_checkedstatechanged_listener());

		servicestatusitem_webserver=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_webserver);
		servicestatusitem_webserver.setDisplayName(this.getString(R.string.str_web_server));
		servicestatusitem_webserver.setToggleButtonCheckedStateChangedListener(new webserver_checkedstatechanged_listener());

		servicestatusitem_openvpn=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_openvpn);
		servicestatusitem_openvpn.setDisplayName(this.getString(R.string.str_openvpn));
		servicestatusitem_openvpn.setToggleButtonCheckedStateChangedListener(new openvpn_checkedstatechanged_listener());

		servicestatusitem_pptp=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_pptp);
		servicestatusitem_pptp.setDisplayName(this.getString(R.string.str_pptp));
		servicestatusitem_pptp.setToggleButtonCheckedStateChangedListener(new pptp_checkedstatechanged_listener());

		servicestatusitem_photostation=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_photostation);
		servicestatusitem_photostation.setDisplayName(this.getString(R.string.str_photo_station));
		servicestatusitem_photostation.setToggleButtonCheckedStateChangedListener(new photostation_checkedstatechanged_listener());

		servicestatusitem_musicstation=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_musicstation);
		servicestatusitem_musicstation.setDisplayName(this.getString(R.string.str_music_station));
		servicestatusitem_musicstation.setToggleButtonCheckedStateChangedListener(new musicstation_checkedstatechanged_listener());

		servicestatusitem_downloadstation=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_downloadstation);
		servicestatusitem_downloadstation.setDisplayName(this.getString(R.string.str_download_station));
		servicestatusitem_downloadstation.setToggleButtonCheckedStateChangedListener(new downloadstation_checkedstatechanged_listener());

		servicestatusitem_surveillancestation=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_surveillancestation);
		servicestatusitem_surveillancestation.setDisplayName(this.getString(R.string.str_surveillance_station));
		servicestatusitem_surveillancestation.setToggleButtonCheckedStateChangedListener(new surveillancestation_checkedstatechanged_listener());

		servicestatusitem_dlna_qnap=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_DLNAQNAP);
		servicestatusitem_dlna_qnap.setDisplayName(this.getString(R.string.str_dlna_qnap));
		servicestatusitem_dlna_qnap.setToggleButtonCheckedStateChangedListener(new dlnaQNAP_checkedstatechanged_listener());

		servicestatusitem_dlna_twonky=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_DLNATwonky);
		servicestatusitem_dlna_twonky.setDisplayName(this.getString(R.string.str_dlna_twonky));
		servicestatusitem_dlna_twonky.setToggleButtonCheckedStateChangedListener(new dlnaTwonky_checkedstatechanged_listener());


		servicestatusitem_itunes_server=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_iTunesServer);
		servicestatusitem_itunes_server.setDisplayName(this.getString(R.string.str_itunes_server));
		servicestatusitem_itunes_server.setToggleButtonCheckedStateChangedListener(new iTunesServer_checkedstatechanged_listener());

		servicestatusitem_media_library=(ApplicationAPPCenterApplicationListItem)this.findViewById(R.id.systemtools_MediaLibrary);
		servicestatusitem_media_library.setDisplayName(this.getString(R.string.str_media_library));
		servicestatusitem_media_library.setToggleButtonCheckedStateChangedListener(new mediaLibrary_checkedstatechanged_listener());


		functionsubmenu=(ApplicationAPPCenterSubmenu)this.findViewById(R.id.include_applicationappcenter_functionlist);
		
		viewflipper_content=(ViewFlipper)this.findViewById(R.id.include_applicationappcenter_content);

		applicationList=(ScrollView)this.findViewById(R.id.include_application);
		appCenterList=(ListView)this.findViewById(R.id.include_appcenter);
		linearLayoutEmptyView=(LinearLayout)this.findViewById(R.id.linearlayout_empty_app_center);

		functionsubmenu.setItemSelectedListener(new submenu_itemselectedlistener());
		functionsubmenu.setItemChecked(R.id.applicationappcenter_function_application, true);

		isOnCreateExecutedBeforeonResume=true;
		// Replaces the static location list, which drops any locations gathered by an earlier
		// instance. app_location_info_listener appends to this list without clearing it, so
		// repeated setups in one instance add entries again, and qpkgListHandler takes the first
		// match.
		mLocationInfoList=new ArrayList<HashMap<String, Object>>();

	}

	/**
	 * Turns updates back on and starts a polling thread for the page shown now. On the application
	 * page that thread sends requests only after startBackgroundThread has cleared
	 * mPauseBackgroundThread following a successful refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		doBackgroundUpdateStatus=true;

		statusUpdate();

		// After the first resume, an overlay left from before the pause is detached and the sync
		// button is shown again. The reference in component_loading is kept.
		if(!isOnCreateExecutedBeforeonResume){
			if(component_loading!=null){
				appCenterRoot.removeView(component_loading);
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		}else{
			isOnCreateExecutedBeforeonResume=false;
		}

	}

	/**
	 * The flag ends the polling loop at its next check and the interrupt cuts a sleep short.
	 * Status listeners that return after this point drop their results because the flag is false.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		doBackgroundUpdateStatus=false;

		if(mStatusUpdateThread!=null){
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread=null;
		}
	}
	
	/**
	 * Interrupts the polling thread if one is still referenced and alive when the activity is
	 * destroyed; any exception from this is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		try{
			if(mStatusUpdateThread!=null && mStatusUpdateThread.isAlive()){
				mStatusUpdateThread.interrupt();
			}
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log("e = "+e);
		}
	}

	// Starts a background thread that polls the status of the page currently shown
	private void statusUpdate(){
		// Does nothing while updates are off. Any previous thread is interrupted first, so one
		// polling thread serves the activity at a time. The page shown at this moment decides
		// which of the two loops starts.
		if(doBackgroundUpdateStatus){
			if(mStatusUpdateThread!=null){
				mStatusUpdateThread.interrupt();
				mStatusUpdateThread=null;
				DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
			}
			// Application-page loop. It checks the page on each round, so after a switch to the
			// App Center it polls the package list instead. It idles while mPauseBackgroundThread
			// is true but still sleeps 15 seconds per round.
			if(viewflipper_content.getCurrentView()==applicationList){
				mStatusUpdateThread=new Thread(new Runnable(){
	
			
					@Override
					public void run() {
						// One controller is fetched per thread and reused for every request of
						// every round.
						ResultController mController=ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);

						try{
							while(doBackgroundUpdateStatus && !Thread.interrupted()){

								if(viewflipper_content.getCurrentView()==applicationList){
									if(!mPauseBackgroundThread){
										if(doBackgroundUpdateStatus){

											// First request of each round. service_status_listener
											// stores mVersion, which chooses the QPKG request
											// below and decides the branches taken by the station
											// listeners.
											mController.System_service(new service_status_listener());
											// Each step checks the code left by the previous
											// listener. A failure of either of the first two
											// requests waits 60 seconds before the next round. A
											// failure later in the chain skips both waits, so the
											// next round starts at once.
											if(mControllerGetStatusResultEvent==1){
												// Versions are compared part by part as numbers.
												// For example "4.0.3" and "4.1.0" pick
												// the independent-network call, and "4.0.1" picks
												// the older one.
												if(ManagerHelper.compareVersion(mVersion, "4.0.2") >= 0)
													mController.getQPKGInstalledListIndependentNetwork(new get_qpkg_status_listener());
												else
													mController.getQPKGInstalledList(new get_qpkg_status_listener());

											}else{
												Thread.sleep(60000);
												continue;

											}

											// The Photo and Music listeners read qpkgStatusList
											// and mQPKGList, so they must follow the QPKG request.
											if(mControllerGetStatusResultEvent==1){
												mController.get_Photo_Station_Service_State(new get_photo_station_service_listener());
											}else{
												Thread.sleep(60000);
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.get_Music_Station_Service_State(new get_music_station_service_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.get_Download_Station_Service_State(new get_download_station_service_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.get_Surveillance_Station_Service_State(new get_surveillance_station_service_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												// System_service is sent a second time with a
												// listener that handles only the Multimedia Station
												// row.
												mController.System_service(new get_multimedia_station_service_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.getDLNAMediaServerStatus(new get_DLNAMediaServerStatus_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.getiTunesServerStatus(new get_iTunesServerStatus_listener());
											}else{
												continue;
											}

											if(mControllerGetStatusResultEvent==1){
												mController.getMediaLibrarySettings(new get_MediaLibraryStatus_listener());
											}else{
												continue;
											}

											// A last failed code also restarts the round at once;
											// otherwise control reaches the 15-second sleep.
											if(mControllerGetStatusResultEvent!=1){
												continue;
											}

										}else{
											// Updates were turned off partway through the round.
											break;
										}
									}
								}else if(viewflipper_content.getCurrentView()==appCenterList){
									mController.getQPKGInstalledList(new getAppCenterListStatusListener());
																		
								}else{
									DebugLog.log("viewflipper_content.getCurrentView() = "+viewflipper_content.getCurrentView());
								}
								// Pause between rounds. An interrupt here throws, and the catch
								// ends the thread.
								Thread.sleep(15000);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						DebugLog.log("mStatusUpdateThread leaving...");
					}
					
				});
				mStatusUpdateThread.start();
			}else if(viewflipper_content.getCurrentView()==appCenterList){

				// App Center loop, started when that page was shown at the time statusUpdate ran.
				// It never checks the page, so after a switch to the application page it keeps
				// polling only the package list. Its condition ignores the interrupt flag, so an
				// interrupt ends it only by making Thread.sleep throw.
				mStatusUpdateThread=new Thread(new Runnable(){

					@Override
					public void run() {
						ResultController mController=ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);

						try{
							while(doBackgroundUpdateStatus){

								if(!mPauseBackgroundThread)
									mController.getQPKGInstalledList(new getAppCenterListStatusListener());


								Thread.sleep(15000);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				});
				mStatusUpdateThread.start();
			}
		}
	}

    /**
     * The Download Station switch opens the on or off confirmation only when the station is
     * workable. Otherwise it opens the setup dialog, or dialog 92 while mIndependentNetworkSegment
     * is "1", in which case mApplication names this station so that dialog 92 can flip the right
     * switch back.
     */
    class downloadstation_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            if (mPauseBackgroundThread == false) {
                if (mDownloadStationWorkable.equals("1")) {
                    if (state) {
                        showDialog(DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM);
                    } else {
                        showDialog(DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM);
                    }
                } else {
                    if ("1".equals(mIndependentNetworkSegment)) {
                        mApplication = DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE;
                        showDialog(DIALOG_CAN_NOT_INSTALL);
                    } else {
                        showDialog(DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE);
                    }
                }
            }
        }
    }
	
	
	/**
	 * FTP has no workable check, so any change while polling is not paused opens the on or off
	 * confirmation, dialog 26 or 27.
	 */
	class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM);
				}else{
					showDialog(DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM);
				}
			}
		}

	}

	/**
	 * The first DLNA row asks for confirmation with dialog 50 to turn on or 51 to turn off.
	 */
	class dlnaQNAP_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM);
				}else{
					showDialog(DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM);
				}
			}
		}

	}

    /**
     * The second DLNA row uses dialogs 52 and 53; both DLNA changes send the same stored
     * mDLNAMediaServerInfo.
     */
    class dlnaTwonky_checkedstatechanged_listener
            implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean state) {
            if (!mPauseBackgroundThread) {
                if (state) {
                    showDialog(DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM);
                } else {
                    showDialog(DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM);
                }
            }
        }
    }
	/**
	 * These services have no workable flag, so a change always goes straight to the on or off
	 * dialog.
	 *
	 * The iTunes server pair is 54 and 55.
	 */
	class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM);
				}
			}
		}			
	}

	
	/**
	 * Handles only the back key and always consumes it. While the loading overlay is attached
	 * nothing happens, so a running request is not left behind. Otherwise polling is turned off
	 * and stopped, and the left title-bar button is clicked to open MainMenu and finish.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK: {
				// While the loading view is shown the back key is swallowed
				if( null != component_loading &&
					null != appCenterRoot.findViewById(R.id.relativelayout_loading) ){
					
				}else{
					doBackgroundUpdateStatus = false;
					if(mStatusUpdateThread != null){
						mStatusUpdateThread.interrupt();
						mStatusUpdateThread = null;				
					}			
					titlebar.getLeftBtn().performClick();
				}
				
				return true;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Appends the locations found under "GetLocationList" to mLocationInfoList. The result code is
	 * stored before the platform and null checks, so getQpkqLocationListStatus can see 1 and still
	 * post the setup message when nothing was added; the lookup in qpkgListHandler then leaves the
	 * location empty.
	 */
	class app_location_info_listener implements ResultEventListener {		
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("app_location_info_listener event = "+event+"\nresult = "+result);
			mControllerGetStatusResultEvent = event;
			if (mPlatform == null || mPlatform == "" ||
				result == null) {
				DebugLog.log("app_location_info_listener result = "+result);
				return;
			}
				
			HashMap<String, Object>[] locationList = (HashMap<String, Object>[]) result.get("GetLocationList");
			if (locationList != null) {
				for (int i = 0; i < locationList.length; i++)
					mLocationInfoList.add(locationList[i]);
				
			} else {
				DebugLog.log("app_location_info_listener result = "+result);
			}
				
		}
	}
	
	/**
	 * Turns the remote check into mIndependentNetworkSegment. With event 1 and a result of "0",
	 * the segment becomes "0" and the code stays 1. Any other result gives segment "1" and code 7,
	 * which getServiceStatus answers with dialog 91. An event other than 1 is stored as it is and
	 * the segment stays empty, so the next refresh asks again.
	 */
	class remote_RSS_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("remote_RSS_listener event = "+ event + "\nresult = "+result);
			mControllerGetStatusResultEvent = event;			
			if (event == 1)
			{
				String resultStr =(String) result.get("result");
				if(resultStr.equals("0")){
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment = "0";
				}
				else{
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment = "1";
					
					
				}
				
			}		
		}
		
		
	}

	
	/**
	 * Full refresh of the application page. It pauses polling, then on a worker thread sends the
	 * requests in order, and a code other than 1 at any step shows the connection dialog and ends
	 * the chain. Only when every step returned 1 does it remove the overlay and restart polling.
	 * The rows set here from code while paused cannot raise dialogs.
	 */
	public void getServiceStatus() {
		showLoadingDialog();
		stopBackgroundThread();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					// service_status_listener also stores mVersion and mPlatform, which the
					// version check below and the later listeners need.
					mController.System_service(new service_status_listener());
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true); 
					}else{
						// Requested only while the segment is still unknown.
						if(mIndependentNetworkSegment.length()==0){
							mController.getRemoteRSS(new remote_RSS_listener());
							if (mControllerGetStatusResultEvent != 1) {
								// Code 7 shows dialog 91 and any other failure shows the
								// connection dialog. In both cases the chain goes on to the QPKG
								// request, whose listener overwrites the stored code.
								if(mControllerGetStatusResultEvent == 7){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showDialog(DIALOG_GET_QPKGCENTER_ENG_XML_FAILED);
										}
									});
								}else{
									dismissLoadingDialogShowErrorMessage(true);
								}
							}
						}
						
						// Versions are compared part by part as numbers, so "4.1.0" and "4.0.3"
						// select the independent-network call, while the initial empty mVersion
						// compares lower and selects the plain list.
						if (ManagerHelper.compareVersion(mVersion, "4.0.2") >=0) {
							mController.getQPKGInstalledListIndependentNetwork(new get_qpkg_status_listener());
						} else {
							mController.getQPKGInstalledList(new get_qpkg_status_listener());
						}
						
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
						}else{
							// Photo and Music service states are not requested in this chain;
							// get_qpkg_status_listener has already set those rows from the package
							// list.
							mController.get_Download_Station_Service_State(new get_download_station_service_listener());
							
							if (mControllerGetStatusResultEvent != 1) {
								dismissLoadingDialogShowErrorMessage(true); 
							}else{
								mController.get_Surveillance_Station_Service_State(new get_surveillance_station_service_listener());
								
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true); 
								}else{
									mController.System_service(new get_multimedia_station_service_listener());
									
									if (mControllerGetStatusResultEvent != 1) {
										dismissLoadingDialogShowErrorMessage(true); 
									}else{
										mController.getDLNAMediaServerStatus(new get_DLNAMediaServerStatus_listener());
										
										if (mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true); 
										}else{
											mController.getiTunesServerStatus(new get_iTunesServerStatus_listener());
											
											if (mControllerGetStatusResultEvent != 1) {
												dismissLoadingDialogShowErrorMessage(true); 
											}else{
												mController.getMediaLibrarySettings(new get_MediaLibraryStatus_listener());
												
												if (mControllerGetStatusResultEvent != 1) {
													dismissLoadingDialogShowErrorMessage(true); 
												}else{
													runOnUiThread(new Runnable(){
														@Override
														public void run(){
															dismissLoadingDialog();
														}
													});
													
													// Background updates restart only after every status
													// request in the chain returned event 1. The restart runs
													// on the UI thread, and statusUpdate() starts nothing
													// while updates are off, so a later onResume() starts it.
													runOnUiThread(new Runnable(){
														@Override
														public void run(){
															startBackgroundThread();
														}
													});
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {				
					// Any exception thrown inside the chain sends the user to ServerLogin and
					// finishes this activity, started from the worker thread.
					DebugLog.log("e = " + e);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
					startActivity(intent);
					finish();
				}				
			}
		}).start();		
	}
	
	/**
	 * One-time App Center refresh that shows the overlay until appListHandler or a failure path
	 * removes it. It neither clears mPauseBackgroundThread nor starts a polling thread.
	 */
	private void getAPPCenterListStatus(){
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
			ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
			try {
				mController.getQPKGInstalledList(new getAppCenterListStatusListener());					
				// Turns updates on again after the request returns, for example after dialog 0 had
				// turned them off.
				doBackgroundUpdateStatus = true;
			} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}).start();	
	}
	
	/**
	 * Loads the install location list and, when the code is 1, posts the setup dialog id to
	 * qpkgListHandler, which goes on with the setup on the main thread. Any other code removes the
	 * overlay and shows the connection dialog.
	 */
	private void getQpkqLocationListStatus(final int application){

		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
			ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
			try {
				mController.getQpkgLocationList(new app_location_info_listener());
				if(mControllerGetStatusResultEvent == 1)
				{
					qpkgListHandler.sendEmptyMessage(application);
				}else{
					dismissLoadingDialogShowErrorMessage(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}).start();	
	}

	/**
	 * Asks the controller to install qpkgName from qpkLocation on a worker thread.
	 * SetupMyAPPStatusListener removes the overlay and reloads the current page.
	 */
	public void setupApplication(final String qpkgName, final String qpkLocation)
	{
		showLoadingDialog();
		new Thread(new Runnable(){
			@Override
			public void run(){
				try{
					ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
					mController.setQPKGInstall(new SetupMyAPPStatusListener(),qpkgName,qpkLocation);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Sends the FTP change on a worker thread, and change_ftp_service_state_listener writes the
	 * returned state into the row. The controller receives the negation of isChecked, so
	 * confirming the on dialog passes false. Every change...ServiceState method below inverts the
	 * value the same way, unlike the DLNA, iTunes, media library and App Center methods.
	 */
	public void changeFTPServiceState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_FTP_Service_State(new change_ftp_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = " + e);
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for Multimedia Station; change_multimediastation_service_state_listener reads
	 * back "QMultimediaEnabled".
	 */
	public void changeMultiMediaStationServiceState(final boolean isChecked){
		showLoadingDialog();	
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Multimedia_Station_State(new change_multimediastation_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for Surveillance Station. Its listener reads the result only when mVersion
	 * ranks below 3.8.3.
	 */
	public void changeSurveillanceStationServiceState(final boolean isChecked){
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Surveillance_Station_State(new change_surveillancestation_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for the web file manager row; its listener reads "webfsEnabled".
	 */
	public void changeWebFileManagerServiceState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Web_File_Manager_State(new change_webfilemanager_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();
	}
	
	/**
	 * Same pattern for the web server row; its listener reads "webServerEnabled".
	 */
	public void changeWebServerServiceState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Web_Server_State(new change_webserver_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for servicestatusitem_openvpn; its listener reads "enable".
	 */
	public void changeOpenVPNServiceState(final boolean isChecked){
		showLoadingDialog();
			
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Open_VPN_Service_State(new change_openvpn_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for PPTP; its listener also reads "enable".
	 */
	public void changePPTPServiceState(final boolean isChecked){
		showLoadingDialog();
			
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_PPTP_Service_State(new change_pptp_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for Photo Station; its listener reads "photosEnabled".
	 */
	public void changePhotoStationServiceState(final boolean isChecked){
		showLoadingDialog();
			
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Photo_Station_Service_State(new change_photo_station_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for Music Station; its listener reads "musicsEnabled".
	 */
	public void changeMusicStationServiceState(final boolean isChecked){
		showLoadingDialog();
			
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Music_Station_Service_State(new change_music_station_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Same pattern for Download Station; its listener reads "qdownloadEnabled".
	 */
	public void changeDownloadStationServiceState(final boolean isChecked){
		showLoadingDialog();
			
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.change_Download_Station_Service_State(new change_download_station_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();
	}
	
	/**
	 * Passes isChecked unchanged, together with the stored DLNA info. change_State_listener then
	 * reads the DLNA, iTunes and media library status again instead of using the result fields.
	 */
	public void changeDLNAQNAPState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {					
					mController.enableDisableDLNAMediaServer(new change_State_listener(), isChecked, mDLNAMediaServerInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
	/**
	 * Sends the same mDLNAMediaServerInfo map as the other DLNA row, with isChecked unchanged.
	 */
	public void changeDLNATwonkyState(final boolean isChecked){
		showLoadingDialog();

		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {			
					mController.enableDisableDLNATwonkyMedia(new change_State_listener(), isChecked, mDLNAMediaServerInfo);

				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();			
	
	}
	
	/**
	 * Passes isChecked unchanged, together with miTunesServerInfo; change_State_listener handles
	 * the result.
	 */
	public void changeiTunesServerState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {					
					mController.enableDisableiTunesServer(new change_State_listener(), isChecked, miTunesServerInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}

	/**
	 * Unlike the other three services handled by change_State_listener, this one sends no stored
	 * info map.
	 */
	public void changeMediaLibraryState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {					
					mController.enableDisableMediaLibrary(new change_State_listener(), isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}

	/**
	 * Enables or disables one App Center package by its qpkg name, with isChecked choosing which
	 * call is made. ChangeMyAPPStatusListener reloads the package list afterwards.
	 */
	public void changeAppCenterMyAPPState(final boolean isChecked, final String qpkgName) {
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					if(isChecked)
						mController.setQPKGEnable(new ChangeMyAPPStatusListener(), qpkgName);
					else
						mController.setQPKGDisable(new ChangeMyAPPStatusListener(), qpkgName);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();
	}

	/*
	 * Builds the dialogs shown when a service is switched on or off, when a
	 * connection fails, and when an app setup is needed.
	 */
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog built here is non-cancelable, so the user must pick a button. Each
		// confirmation and setup dialog's negative button flips its row back, which undoes the
		// flip the user made before the dialog appeared.
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {
		case DIALOG_SERVICESTATUS_CONNECTION_FAIL:
			// These two steps run when the dialog is built, not each time it is shown, so showing
			// a cached dialog 0 again does not repeat them. The retry button sets the flag back
			// to true before the refresh runs.
			doBackgroundUpdateStatus = false;
			stopBackgroundThread();
            builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 						// The sync button refreshes whichever page is shown, and statusUpdate
	 						// and the status listeners would do nothing if the flag stayed false.
	 						doBackgroundUpdateStatus = true;
	 						titlebar.getRightBtn().performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	 	               // Leaves for ServerLogin with FLAG_ACTIVITY_CLEAR_TOP and finishes this
	 	               // activity.
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
	 	               }
	 	           });
	 	    dialog = builder.create();
	 	    break;
		// Per-service failure dialogs retry through performClick on the service's row and
		// otherwise return to ServerLogin.
		case DIALOG_CHANGEFTPSERVICESTATE_CONNECTION_FAIL:
            builder = new AlertDialog.Builder(this);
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
	 	               }
	 	           });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_CONNECTION_FAIL:
            builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		             }
		          });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_CONNECTION_FAIL:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_CONNECTION_FAIL:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBSERVERSERVICESTATE_CONNECTION_FAIL:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEOPENVPNSERVICESTATE_CONNECTION_FAIL:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEPPTPSERVICESTATE_CONNECTION_FAIL:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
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
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEFTPSERVICESTATE_ON_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               // Sends the change; the overlay and the result listener take over from
	 	               // here.
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  changeFTPServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  // Flips the switch back to where it was before the user touched it; each
	 	            	  // confirmation and setup dialog below does the same for its own row.
	 	            	  servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEFTPSERVICESTATE_OFF_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  changeFTPServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeMultiMediaStationServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeMultiMediaStationServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeSurveillanceStationServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeSurveillanceStationServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebFileManagerServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebFileManagerServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebServerServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebServerServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
			case DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeOpenVPNServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeOpenVPNServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePPTPServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePPTPServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changephotostationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePhotoStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changephotostationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePhotoStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changemusicstationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeMusicStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changemusicstationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeMusicStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_ON_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changedownloadstationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeDownloadStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case DIALOG_CHANGEDOWNLOADSTATIONSERVICESTATE_OFF_CONFIRM:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changedownloadstationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeDownloadStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
		case DIALOG_CHANGE_DLNA_QNAP_STATE_ON_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_dlna_qnap_service).setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNAQNAPState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_qnap
											.setChecked(!servicestatusitem_dlna_qnap
													.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_DLNA_QNAP_STATE_OFF_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_dlna_qnap_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNAQNAPState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_qnap
											.setChecked(!servicestatusitem_dlna_qnap
													.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_DLNA_TWONKY_STATE_ON_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_dlna_twonky_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNATwonkyState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_DLNA_TWONKY_STATE_OFF_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_dlna_twonky_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNATwonkyState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_ITUNE_SERVER_STATE_ON_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_itunes_server)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeiTunesServerState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_ITUNE_SERVER_STATE_OFF_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_itunes_server)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeiTunesServerState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_media_library)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									changeMediaLibraryState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_media_library)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									changeMediaLibraryState(false);		
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_SETUP_PHOTOSTATIONSERVICESTATE :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_photostationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming a setup first loads the install locations; the setup
								// goes on in qpkgListHandler under the same id.
								getQpkqLocationListStatus(DIALOG_SETUP_PHOTOSTATIONSERVICESTATE);
								
							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
								dialog.cancel();
							}
						});
						dialog = builder.create();
				break;
		case DIALOG_SETUP_MUSICSTATIONSERVICESTATE :
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_setup_musicstationservice)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getQpkqLocationListStatus(DIALOG_SETUP_MUSICSTATIONSERVICESTATE);

						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
							dialog.cancel();
						}
					});
				dialog = builder.create();
				break;
		case DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_downloadstationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(DIALOG_SETUP_DOWNLOADSTATIONSERVICESTATE);

							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		case DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_surveillancestationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE);

							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		case DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_multimediastationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE);
							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		// Only informs the user; the refresh that showed it carries on with the QPKG request.
		case DIALOG_GET_QPKGCENTER_ENG_XML_FAILED:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_can_not_get_app_info)
						.setCancelable(false)
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});
				dialog = builder.create();
				break;
		case DIALOG_CAN_NOT_INSTALL:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_app_not_install)
						.setCancelable(false)
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Revert the switch of the app that could not be set up
								switch(mApplication){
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
								}
							}
						});
				dialog = builder.create();
				break;


	    // Ids without a case return null.
	    default:
	 	    dialog = null;
		}
		return dialog;
	}
	/**
	 * Inflates a new overlay each time. Its touch listener consumes every touch, so the rows and
	 * list underneath cannot be used while a request runs.
	 */
	private void generateLoadingView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
        component_loading.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * Removes any overlay already attached before adding a new one, so two never stack; -1 and -1
	 * are MATCH_PARENT width and height. The sync button is hidden meanwhile. It touches views, so
	 * workers reach the overlay only through runOnUiThread.
	 */
	private void showLoadingDialog() {	
		dismissLoadingDialog();		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		if (appCenterRoot != null && component_loading != null)
			appCenterRoot.addView(component_loading, -1, -1);
	}
	
	/**
	 * Leaves the layout alone when no overlay is attached, but always shows the sync button again.
	 */
	private void dismissLoadingDialog() {		
		if (appCenterRoot != null && component_loading != null) {
			appCenterRoot.removeView(component_loading);
			component_loading = null;
		}		
		titlebar.setRightBtnVisibility(View.VISIBLE);
	}
	
	/**
	 * Callable from any thread, because the work is posted to the UI thread. With true it removes
	 * the overlay and shows dialog 0; with false it only dismisses the overlay. Every caller in
	 * this class passes true.
	 */
	private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (showErrorMessage) {
					if (appCenterRoot != null && component_loading != null) {
						appCenterRoot.removeView(component_loading);
						component_loading = null;
					}
					showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					titlebar.setRightBtnVisibility(View.VISIBLE);
				} else {
					dismissLoadingDialog();
				}
			
			}
		});
		
		
	}
	
	/**
	 * Event 1 with a result, and event 4, both count as done: the overlay is removed and the sync
	 * button clicked, so the current page reloads with the new station state. Event 1 without a
	 * result only removes the overlay, and any other event shows the connection dialog.
	 */
	class SetupMyAPPStatusListener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1)
			{
				if(result != null) //Result = TRUE, to refresh MyAPPList
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissLoadingDialog();
							titlebar.getRightBtn().performClick();
						}
					});
					
				}
				else //Result = FALSE, do nothing.
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissLoadingDialog();							
						}
					});	
				}
			}
			else if(event == 4)
			{				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						titlebar.getRightBtn().performClick();
					}
				});								
			}
			else
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}
				});	
			}
		}
	}
	
	/**
	 * After a successful enable or disable, pauses polling, reloads the package list on a new
	 * thread, then removes the overlay and restarts polling on the UI thread. The reloaded list
	 * reaches the screen through getAppCenterListStatusListener and appListHandler. An event other
	 * than 1 shows the connection dialog.
	 */
	class ChangeMyAPPStatusListener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1)
			{				
				if(result != null) //Result = TRUE, to refresh MyAPPList
				{
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
							
							try {								
								mController.getQPKGInstalledList(new getAppCenterListStatusListener());
								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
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
			}
			else
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}
				});	
			}
		}
	}
	/**
	 * Writes the returned "qdownloadEnabled" into the row: "0" unchecks it and any other value
	 * checks it. Polling is paused before the row changes and restarted after, so if setChecked
	 * reports the change to the row's listener, that listener returns without a dialog. A missing
	 * result counts as a connection failure.
	 */
	class change_download_station_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override	
						public void run() {
							String enabled = (String)result.get("qdownloadEnabled");							
							if (enabled.equals("0")) {
								servicestatusitem_downloadstation.setChecked(false);
							} else {
								servicestatusitem_downloadstation.setChecked(true);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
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
	
	/**
	 * Same as the Download Station listener, reading "musicsEnabled".
	 */
	class change_music_station_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override	
						public void run() {
							String enabled = (String)result.get("musicsEnabled");							
							if (enabled.equals("0")) {
								servicestatusitem_musicstation.setChecked(false);
							} else {
								servicestatusitem_musicstation.setChecked(true);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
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
	
	/**
	 * Reads "ftpServerEnabled": "1" checks the row and any other value or a missing key unchecks
	 * it. Pausing first keeps the switch listener quiet while the row is set from code.
	 */
	class change_ftp_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String enabled = (String)result.get("ftpServerEnabled");
							if(enabled != null) {
								servicestatusitem_ftpservice.setChecked(enabled.equals("1") ? true : false);
							} else {
								servicestatusitem_ftpservice.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	/**
	 * Same as the FTP listener, reading "QMultimediaEnabled".
	 */
	class change_multimediastation_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {							
							String enabled = (String)result.get("QMultimediaEnabled");
							if(enabled != null) {
								servicestatusitem_multimediastation.setChecked(enabled.equals("1") ? true : false);
							} else {
								servicestatusitem_multimediastation.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	/**
	 * Same as the FTP listener, reading "enable" for servicestatusitem_openvpn.
	 */
	class change_openvpn_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("change_openvpn_service_state_listener result = " + result);
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String isOpenVPNenable = (String)result.get("enable");
							if(isOpenVPNenable != null) {
								servicestatusitem_openvpn.setChecked(isOpenVPNenable.equals("1") ? true : false);
							} else {
								servicestatusitem_openvpn.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}	
	
	/**
	 * Linear search of the package array for the first entry whose "name" equals tag ignoring
	 * case; returns null when none matches. The station listeners call it only after
	 * qpkgStatusList has reported a status for the name, and call get on its result directly.
	 */
	public HashMap<String, Object> getHashMap(String tag, HashMap<String,Object>[] arrayHashList){
		for(HashMap<String,Object> appItem : arrayHashList){
			if(((String)appItem.get("name")).equalsIgnoreCase(tag)){
				return appItem;
			}
		}
		return null;
	}
	
	/**
	 * Pauses switches and polling: mPauseBackgroundThread makes every switch listener ignore
	 * changes, and the thread is interrupted and dropped. doBackgroundUpdateStatus is left
	 * unchanged, so status listeners still apply results that arrive.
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
	 * Unpauses the switches and starts a new polling thread. statusUpdate starts nothing while
	 * doBackgroundUpdateStatus is false, so after dialog 0 has turned updates off the switches
	 * work again but polling waits for a retry or a later onResume.
	 */
	public void startBackgroundThread() {
		mPauseBackgroundThread = false;
		statusUpdate();
	}
	
	/**
	 * Reuses the Download Station menu resource; onOptionsItemSelected handles its items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);				
		return true;
	}

	/**
	 * Each known item opens its screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity;
	 * other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainMenu.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_resourcemonitor:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, ResourceMonitor.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_downloadstation:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, DownloadStation.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemmessage:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, SystemMessage.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.menuitem_backupstatus:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, BackupStatus.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.menuitem_systemtools:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, SystemTools.class);
			startActivity(intent);
			finish();
			break;
		default:
			ret =super.onOptionsItemSelected(item);
			break;
		}
	

		return ret;

	}
	
	/**
	 * Shared by the two DLNA rows, servicestatusitem_itunes_server and the media library. Events 1
	 * and 4 count as success. With a result, polling is paused and a new thread reads the three
	 * statuses again, stopping with the connection dialog at the first code other than 1 and
	 * otherwise removing the overlay and restarting polling. A null result only removes the
	 * overlay and restarts polling.
	 */
	class change_State_listener implements ResultEventListener {
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) {	
			DebugLog.log("event = "+event);
			if(event == 1 || event == 4) {
				if(result != null) {
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
							try {								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								// These listeners store their code only while
								// doBackgroundUpdateStatus is true; otherwise each check reads the
								// code left by the previous request.
								mController.getDLNAMediaServerStatus(new get_DLNAMediaServerStatus_listener());
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								
								mController.getiTunesServerStatus(new get_iTunesServerStatus_listener());
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
						
								mController.getMediaLibrarySettings(new get_MediaLibraryStatus_listener());
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();										
									}
								});
							} catch(Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}
					});
					statusupdatethread.start();
			
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = "+event);
						}		
					});
		
				}
			} else {
				runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						dismissLoadingDialog();	
						showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
					}
				});
		
			}
		
		}
	}	
	
	/**
	 * Builds a new dialog for each change instead of using a managed id, because the message names
	 * the package: the turn-on or turn-off text plus its displayName. Confirming sends the change
	 * by the package's "name" and cancelling flips the item back. Changes are ignored while
	 * polling is paused.
	 */
	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener{

		public void notifyChanged(final boolean isChecked, final ApplicationAPPCenterAPPListItem item) {
			if (!mPauseBackgroundThread) {				
				String appDisplayName = (String) item.getData().get("displayName");
				String appChangeState = isChecked? getString(R.string.str_turn_on_btn)+" "+appDisplayName : getString(R.string.str_turn_off_btn)+" "+appDisplayName;
				final String appQpkgName = (String) item.getData().get("name");
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationAPPCenter.this);
				builder.setMessage(appChangeState)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								changeAppCenterMyAPPState(isChecked, appQpkgName);		
							}
						})
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								item.setChecked(!item.isChecked());
								dialog.cancel();
							}
						}
					).show();
			}
								
		}
		
	}
	


    /**
     * Clears the stored DLNA info on every successful result. When authPassed is set and not "0",
     * it copies the whole result into that map and sets both DLNA rows; otherwise it hides both. A
     * missing or empty "qdmsEnabled" or "twonkymediaEnabled" hides that row, "0" unchecks it and
     * any other value checks it. For an event other than 1 only the code is stored.
     */
    class get_DLNAMediaServerStatus_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (doBackgroundUpdateStatus) {
                mControllerGetStatusResultEvent = event;
                if (event == 1) {
                    if (result != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDLNAMediaServerInfo.clear();
                                String authPassed = (String) result.get("authPassed");
                                if (authPassed == null || authPassed.equals("0")) {
                                    servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                    servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                } else {
                                    mDLNAMediaServerInfo.putAll(result);
                                    String dlnaMediaServerEnabled = (String) result.get("qdmsEnabled");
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hides the row unless authPassed is set and not "0" and "medialibEnable" is non-empty. In
     * that case "0" unchecks the row and any other value checks it.
     */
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * "photosEnabled" equal to "0" unchecks the row and any other value checks it, with polling
     * paused around the change as in the other change listeners.
     */
    class change_photo_station_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
                            showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                dismissLoadingDialogShowErrorMessage(true);
            }
        }
    }

    /**
     * Above 3.8.3 the package status decides. No status leaves the row shown, unchecked and not
     * workable, so the switch leads to setup. A status of "complete" or a package marked installed
     * "1" shows the row with its enabled state and makes it workable. Anything else, such as a
     * status still "download", hides the switch and keeps the workable flag. At 3.8.3 and below,
     * "DSWorkable" decides instead.
     */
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

                                // Versions are compared part by part as numbers. Only a version
                                // strictly after "3.8.3" takes
                                // this App Center path; "3.8.3" itself uses the DSWorkable path
                                // below.
                                if (ManagerHelper.compareVersion(mVersion, "3.8.3") > 0) {
                                    if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION) == null) {
                                        servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                        servicestatusitem_downloadstation.setChecked(false);
                                        mDownloadStationWorkable = "0";
                                    } else if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION).equals(APPLICATION_STATUS_COMPLETE) == false
                                            && getHashMap(APPLICATION_NAME_DOWNLOAD_STATION, mQPKGList).get("installed").equals("1") == false) {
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
                                showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Below 3.8.3 the returned "qsurveillanceEnable" sets the row. From 3.8.3 on the result is not
     * read, and the next poll supplies the state. In both cases polling restarts, and statusUpdate
     * replaces any thread that is still running.
     */
    class change_surveillancestation_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (ManagerHelper.compareVersion(mVersion, "3.8.3") < 0) {
                    if (result != null) {
                        stopBackgroundThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

    /**
     * Same as the FTP listener, reading "enable" for the PPTP row.
     */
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

    /**
     * Same as the FTP listener, reading "webfsEnabled".
     */
    class change_webfilemanager_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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

    /**
     * Same as the FTP listener, reading "webServerEnabled".
     */
    class change_webserver_service_state_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if (result != null) {
                    stopBackgroundThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
            // Results arriving after updates were turned off are dropped without touching the
            // stored code.
            if (doBackgroundUpdateStatus == false)
                return;

            mControllerGetStatusResultEvent = event;

            if (event == 1) {
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The array is replaced, and the list redrawn, only when authPassed is
                            // "1".
                            String authPassed = (String) result.get("authPassed");
                            if (authPassed.equals("1")) {
                                mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
                                appListHandler.sendEmptyMessage(APPCENTER_LISTUPDATE);
                            }
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

	// Nested result listeners that update the status of the iTunes server, Multimedia Station,
	// Music Station, Photo Station and QPKG list entries.
	
	class get_iTunesServerStatus_listener implements ResultEventListener {

		/**
		 * Copies the result into miTunesServerInfo only when authPassed is set, not "0", and
		 * "ituneEnabled" is present; then "0" unchecks the row and any other value checks it.
		 * Otherwise the info stays cleared and the row is hidden.
		 */
		@Override
		public void executeFinished(int event,
				final HashMap<String, Object> result) {
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								miTunesServerInfo.clear();

								String authPassed = (String) result.get("authPassed");
								if (authPassed != null && !authPassed.equals("0") && result.get("ituneEnabled") != null) {
									miTunesServerInfo.putAll(result);
									String iTunesServerEnabled = (String) result.get("ituneEnabled");
									if (iTunesServerEnabled != null && !iTunesServerEnabled.equals("0"))
										servicestatusitem_itunes_server.setChecked(true);
									else
										servicestatusitem_itunes_server.setChecked(false);
								} else {
						              servicestatusitem_itunes_server.setVisibility(View.GONE);
								}
							}
						});
					} else {
							ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	};
	
	class get_multimedia_station_service_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event,
				final HashMap<String, Object> result) {
			// Above 4.0.0 this relies on qpkgStatusList and mQPKGList from the QPKG request made
			// earlier in the same chain.
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								  String multimediastationenabled = (String)result.get("QMultimediaEnabled");
								  // mVersion is compared part by part as numbers, so "4.1" and
								  // "10.0" rank above "4.0.0". Above 4.0.0 the QPKG status
								  // decides; otherwise Multimedia Station is simply marked
								  // workable.
								  if(ManagerHelper.compareVersion(ApplicationAPPCenter.mVersion, "4.0.0")>0)
								  {
									  // No status leaves the row shown, unchecked and not
									  // workable. A status of "complete" or a package marked
									  // installed shows the row with "QMultimediaEnabled" and
									  // makes it workable. Any other status hides only the switch.
									  if(qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION)==null)
									  {
										  servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
										  servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
										  servicestatusitem_multimediastation.setChecked(false);
										  mMultimediaStationWorkable = "0";
									  }else if(qpkgStatusList.get(APPLICATION_NAME_MULTIMEDIA_STATION).equals(APPLICATION_STATUS_COMPLETE) ||
											  getHashMap(APPLICATION_NAME_MULTIMEDIA_STATION,mQPKGList).get("installed").equals("1"))
									  {
										  servicestatusitem_multimediastation.setVisibility(View.VISIBLE);
										  servicestatusitem_multimediastation.setBtnVisibility(View.VISIBLE);
										  
										  if(multimediastationenabled == null || multimediastationenabled.equals("0"))
										  {
											  servicestatusitem_multimediastation.setChecked(false);
				                          }else
				                          {
				                        	  servicestatusitem_multimediastation.setChecked(true);
				                          }
										  mMultimediaStationWorkable = "1";
									  }else
									  {
										  servicestatusitem_multimediastation.setBtnVisibility(View.INVISIBLE);
									  }								  
								  }else
								  {
									  // At 4.0.0 and below, service_status_listener sets the
									  // switch state from its own result, so only the workable
									  // flag is set here.
									  mMultimediaStationWorkable="1";
								  }
							}
						});
					} else {
							ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	};
	
	
	
	
	class get_music_station_service_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event,
				final HashMap<String, Object> result) {
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								// Above 3.8.3 the package status decides, with the same three
								// cases as the Multimedia listener. Otherwise "MusicsWorkable"
								// decides.
								String MusicsWorkable = (String)result.get("MusicsWorkable");
								String musicEnabled = (String)result.get("musicsEnabled");
								DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) = "+qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION));
								
								// Music Station uses the QPKG status only above "3.8.3". At or
								// below it, MusicsWorkable from the result decides.
								if(ManagerHelper.compareVersion(ApplicationAPPCenter.mVersion, "3.8.3")>0)
								{
									if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION)==null)
									{
										servicestatusitem_musicstation.setVisibility(View.VISIBLE);
										servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
										servicestatusitem_musicstation.setChecked(false);
										mMusicStationWorkable = "0";
										
									}else if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE) ||
											getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("installed").equals("1"))
									{
									
										  servicestatusitem_musicstation.setVisibility(View.VISIBLE);
										  servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
										  if(musicEnabled == null || musicEnabled.equals("0"))
										  {
											  servicestatusitem_musicstation.setChecked(false);
				                          }else
				                          {
				                        	  servicestatusitem_musicstation.setChecked(true);
				                          }
				                          mMusicStationWorkable = "1";
									}else
									{
										servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
									}
									
								}else
								{
									DebugLog.log("music station workable = "+MusicsWorkable);
									// Any value other than "0" makes the station workable; a
									// missing value counts as not workable.
									if(MusicsWorkable != null && !MusicsWorkable.equals("0"))
									{
										  servicestatusitem_musicstation.setVisibility(View.VISIBLE);
										  
										  if(musicEnabled==null || musicEnabled.equals("0")  )
				                          {
											  servicestatusitem_musicstation.setChecked(false);
				                          }else
				                          {
				                        	  servicestatusitem_musicstation.setChecked(true);
				                          }
										  mMusicStationWorkable = "1";
										  
									}else
									{
										  servicestatusitem_musicstation.setVisibility(View.VISIBLE);
										  servicestatusitem_musicstation.setChecked(false);
										  mMusicStationWorkable = "0";
									}
								}
							}
						});
					} else {
							ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	};
	
	class get_photo_station_service_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event,
				final HashMap<String, Object> result) {
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								String PhotosWorkable = (String)result.get("PhotosWorkable");
								String photoEnabled = (String)result.get("photosEnabled");
								
	                            DebugLog.log("photo station workable = "+PhotosWorkable);
	                            DebugLog.log("APPLICATION_NAME_PHOTO_STATION = "+getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList));
	                            // The threshold here is "3.8.0", compared like the others.
	                            if(ManagerHelper.compareVersion(ApplicationAPPCenter.mVersion, "3.8.0")>0)
	                            {
	                            	
	                            	// Because the threshold here is 3.8.0, a version such as
	                            	// "3.8.1" takes the package-status path for Photo Station but
	                            	// the workable-flag path for Music Station.
	                            	if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION)==null)
									{
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
										servicestatusitem_photostation.setChecked(false);
										mPhotoStationWorkable = "0";
										
									}else if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) ||
											getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("installed").equals("1"))
									{
									
										  servicestatusitem_photostation.setVisibility(View.VISIBLE);
										  servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
				                     
				                          if(photoEnabled == null || photoEnabled.equals("0"))
				                          {
				                        	  servicestatusitem_photostation.setChecked(false);
				                          }else
				                          {
				                        	  servicestatusitem_photostation.setChecked(true);
				                          }
				                          mPhotoStationWorkable = "1";
									}else
									{
										servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);
									}
								}else
								{
									// Any "PhotosWorkable" other than "0" makes the station
									// workable; a missing value counts as not workable.
									if(PhotosWorkable != null && !PhotosWorkable.equals("0") )
	                                {
	                                    servicestatusitem_photostation.setVisibility(View.VISIBLE);
	                                    if(photoEnabled==null || photoEnabled.equals("0"))
	                                    {
	                                          servicestatusitem_photostation.setChecked(false);
	                                    }else
	                                    {
	                                          servicestatusitem_photostation.setChecked(true);
	                                    }
	                                    mPhotoStationWorkable = "1";
	                                }else
	                                {
	                                	  servicestatusitem_photostation.setVisibility(View.VISIBLE);
	                                      servicestatusitem_photostation.setChecked(false);
	                                      mPhotoStationWorkable = "0";
	                                }
								}
							
							}
						});
					} else {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	};
	
	/**
	 * Stores the whole result as qpkgStatusList and its "qpkgListInfo" array as mQPKGList on the
	 * calling thread before posting, so the station requests that follow in the chain can read
	 * them. On the UI thread it sets the Photo and Music rows from the package list. A package
	 * whose "enable" is missing or "FALSE" is unchecked, and any other value checks it.
	 */
	class get_qpkg_status_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						qpkgStatusList = result;
						mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
						DebugLog.log("PHOTO_STATION = "+getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
						DebugLog.log("MUSIC_STATION = "+getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList));
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION)==null)
								{
									servicestatusitem_photostation.setVisibility(View.VISIBLE);
									servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
									servicestatusitem_photostation.setChecked(false);
									mPhotoStationWorkable = "0";
									
								}else if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) ||
										getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("installed").equals("1"))
								{
								
									  servicestatusitem_photostation.setVisibility(View.VISIBLE);
									  servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
									  if(getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("enable")==null || getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList).get("enable").equals("FALSE"))
									  {
										  servicestatusitem_photostation.setChecked(false);
				                          }else
				                          {
				                        	  servicestatusitem_photostation.setChecked(true);
				                          }
									  mPhotoStationWorkable = "1";
								}else
								{
									servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);
								}
								
								 if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION)==null)
								 {
									  servicestatusitem_musicstation.setVisibility(View.VISIBLE);
									  servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
									  servicestatusitem_musicstation.setChecked(false);
			                          mMusicStationWorkable = "0";
									
								 }else if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE) ||
											getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("installed").equals("1"))
								 {
									  servicestatusitem_musicstation.setVisibility(View.VISIBLE);
									  servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
									if(getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("enable")==null || getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList).get("enable").equals("FALSE"))
									{
										  servicestatusitem_musicstation.setChecked(false);
			                          }else
			                          {
			                        	  servicestatusitem_musicstation.setChecked(true);
			                          }
									  mMusicStationWorkable="1";
								}else
								{
									servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
								}
							}
						});
					} else {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}
				}
			}
		}
	};

	
	class get_surveillance_station_service_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			if (doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = event;
				if(event == 1)
				{
					if(result!=null){				
						runOnUiThread(new Runnable(){
									public void run()
									{
										String qsurveillanceVer = (String)result.get("qsurveillanceVer");// API_qsurveillance_Ver return surveillance version.
										
										// From 3.8.3 on, the package status decides, with the same
										// three cases as the Download Station listener. Below it,
										// service_status_listener has already set the switch, so
										// only the workable flag is set. "qsurveillanceVer" is
										// only logged.
										String enabled = (String)result.get("qsurveillanceEnable");
										DebugLog.log("surveillance station qsurveillanceVer = "+ qsurveillanceVer);
										// Versions are compared part by part as numbers:
										// "4.1.2" >= "3.8.3".
										if (ManagerHelper.compareVersion(mVersion, "3.8.3")>= 0 ) {
											if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null) {
												servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setChecked(false);
												mSurveillanceStationWorkable = "0";
											}
											else if (!qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE) && !getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {
												servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
											}
											else {
												servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
												if (enabled == null || enabled.equals("0")) {
													servicestatusitem_surveillancestation.setChecked(false);
												}else{
													servicestatusitem_surveillancestation.setChecked(true);
												}
												
												mSurveillanceStationWorkable = "1";
											}
										}
										else {
											mSurveillanceStationWorkable = "1";
										}
									}
								}
							);
					}
					else{
						runOnUiThread(new Runnable(){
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
		
		
	}
	
	
	/**
	 * The sync button refreshes whichever page is shown, and does nothing for any other view. Code
	 * also clicks it to retry after dialog 0 and to reload after a setup.
	 */
	class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {		
				
			if (viewflipper_content.getCurrentView() == applicationList) {			
				getServiceStatus();
			}
			else if(viewflipper_content.getCurrentView() == appCenterList){
				getAPPCenterListStatus();	
			}
		}	
	}
	
	/**
	 * Same rules as the Download Station switch, using the Multimedia Station flag and dialogs 28
	 * and 29 or 84.
	 */
	class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			
			if(!mPauseBackgroundThread){	
				if (mMultimediaStationWorkable.equals("1")) {
					if (checked) {
						showDialog(DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_ON_CONFIRM);
					}
					else {
						showDialog(DIALOG_CHANGEMULTIMEDIASTATIONSERVICESTATE_OFF_CONFIRM);
					}
				}
				else {
					// Cross-subnet dialog; mApplication remembers which application asked for it
					if(mIndependentNetworkSegment.equals("1")){
						mApplication = DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE;
						showDialog(DIALOG_CAN_NOT_INSTALL);
					}else{
						showDialog(DIALOG_SETUP_MULTIMEDIASTATIONSERVICESTATE);
					}
				}
			}
		}			
	}
	
	/**
	 * Same rules as the Download Station switch, with dialogs 40 and 41 for a workable Photo
	 * Station and 80 for setup.
	 */
	class photostation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (mPhotoStationWorkable.equals("1")) {
					if (checked) {
						showDialog(DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_ON_CONFIRM);
					}
					else {
						showDialog(DIALOG_CHANGEPHOTOSTATIONSERVICESTATE_OFF_CONFIRM);
					}
				}
				else {
					if(mIndependentNetworkSegment == "1"){
						mApplication = DIALOG_SETUP_PHOTOSTATIONSERVICESTATE;
						showDialog(DIALOG_CAN_NOT_INSTALL);
					}else{
						showDialog(DIALOG_SETUP_PHOTOSTATIONSERVICESTATE);
					}
				}
			}
		}			
	}
	
	/**
	 * Same rules, with dialogs 42 and 43 for a workable Music Station and 81 for setup.
	 */
	class musicstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if(mMusicStationWorkable.equals("1")){
					if (checked) {
						showDialog(DIALOG_CHANGEMUSICSTATIONSERVICESTATE_ON_CONFIRM);
					}
					else {
						showDialog(DIALOG_CHANGEMUSICSTATIONSERVICESTATE_OFF_CONFIRM);
					}
				}else{
					if(mIndependentNetworkSegment == "1"){
						mApplication = DIALOG_SETUP_MUSICSTATIONSERVICESTATE;
						showDialog(DIALOG_CAN_NOT_INSTALL);
					}else{
						showDialog(DIALOG_SETUP_MUSICSTATIONSERVICESTATE);
					}
				}				
			}
		}			
	}
	/**
	 * The media library has no workable check and always goes to dialog 56 or 57 while polling is
	 * not paused.
	 */
	class mediaLibrary_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGE_MEDIA_LIBRARY_STATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGE_MEDIA_LIBRARY_STATE_OFF_CONFIRM);
				}
			}
		}			
	}
	/**
	 * Same rules as the Download Station switch, with dialogs 30 and 31 for a workable
	 * Surveillance Station and 83 for setup.
	 */
	class surveillancestation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			
			if(!mPauseBackgroundThread){
				if (mSurveillanceStationWorkable.equals("1")) {
					if (checked) {
						
						showDialog(DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_ON_CONFIRM);
						
					}
					else {
						
						showDialog(DIALOG_CHANGESURVEILLANCESTATIONSERVICESTATE_OFF_CONFIRM);
					}
				}
				else {
					if(mIndependentNetworkSegment == "1"){
						mApplication = DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE;
						showDialog(DIALOG_CAN_NOT_INSTALL);
					}else{
						showDialog(DIALOG_SETUP_SURVEILLANCESTATIONSERVICESTATE);
					}
				}
			}
		}			
	}
	/**
	 * The web file manager has no workable check and always goes to dialog 32 or 33.
	 */
	class webfilemanager_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGEWEBFILEMANAGERSERVICESTATE_OFF_CONFIRM);
				}
			}
		}			
	}
	/**
	 * The web server has no workable check and always goes to dialog 34 or 35.
	 */
	class webserver_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGEWEBSERVERSERVICESTATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGEWEBSERVERSERVICESTATE_OFF_CONFIRM);
				}
			}
		}			
	}
	/**
	 * servicestatusitem_openvpn has no workable check and always goes to dialog 36 or 37.
	 */
	class openvpn_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGEOPENVPNSERVICESTATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGEOPENVPNSERVICESTATE_OFF_CONFIRM);
				}
			}
		}			
	}
	/**
	 * PPTP has no workable check and always goes to dialog 38 or 39.
	 */
	class pptp_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(DIALOG_CHANGEPPTPSERVICESTATE_ON_CONFIRM);
				}
				else {
					showDialog(DIALOG_CHANGEPPTPSERVICESTATE_OFF_CONFIRM);
				}
			}
		}			
	}
	
	class service_status_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
				// Results arriving while updates are off are dropped, so mVersion and mPlatform
				// keep their previous values.
				if(doBackgroundUpdateStatus){
				DebugLog.log("event = "+ event + "   result = "+result);
				mControllerGetStatusResultEvent = event;			
				if (event == 1)
				{
							
					if (result != null) {
						// mVersion must be stored before the checks below and before the worker
						// goes on. If it is null, only the FTP toggle is updated.
						mVersion = (String)result.get("version");
						DebugLog.log("This NAS mVersion is "+mVersion);
						mPlatform = (String)result.get("platform");
						DebugLog.log("This NAS Platform is "+mPlatform);
						runOnUiThread(new Runnable(){
							public void run()
							{
								String ftpenabled = (String)result.get("ftpEnabled");
								if (ftpenabled != null) {
									servicestatusitem_ftpservice.setChecked(ftpenabled.equals("1") ? true : false);	
								}
								else {
									servicestatusitem_ftpservice.setChecked(false );
								}
								
								if (mVersion!=null) {
									
									// Up to 4.0.0 this result carries the Multimedia Station
									// state. Above it, get_multimedia_station_service_listener
									// sets the state from the package list.
									if (ManagerHelper.compareVersion(mVersion, "4.0.0")<=0 ) {
										String multimediastationenabled = (String)result.get("QMultimediaEnabled");
										if (multimediastationenabled != null) {
											servicestatusitem_multimediastation.setChecked(multimediastationenabled.equals("1") ? true : false);
										}
										else {
											servicestatusitem_multimediastation.setChecked(false);
										}
									}
									
									// Below 3.8.3 the Surveillance Station state comes from this
									// result. From 3.8.3 on,
									// get_surveillance_station_service_listener sets it.
									if (ManagerHelper.compareVersion(mVersion, "3.8.3")<0 ) {
										String surveillancestationenabled = (String)result.get("qsurveillanceEnable");
										if (surveillancestationenabled != null) {
											servicestatusitem_surveillancestation.setChecked(surveillancestationenabled.equals("1") ? true : false);
										}
										else {
											servicestatusitem_surveillancestation.setChecked(false);
										}
									}
									
									String webfilemanagerenabled = (String)result.get("webfsEnabled");
									if (webfilemanagerenabled != null) {
										servicestatusitem_webfilemanager.setChecked(webfilemanagerenabled.equals("1") ? true : false);
									}
									else {
										servicestatusitem_webfilemanager.setChecked(false);
									}
									// From 4.0.0 on, the web file manager row is relabelled with
									// the File Station string.
									if (ManagerHelper.compareVersion(mVersion, "4.0.0")>=0) {
										servicestatusitem_webfilemanager.setDisplayName(getString(R.string.str_file_station));
									}
									
									String webserverenabled = (String)result.get("webserverEnabled");
									if (webserverenabled != null) {
										servicestatusitem_webserver.setChecked(webserverenabled.equals("1") ? true : false);
									}
									else {
										servicestatusitem_webserver.setChecked(false);
									}
									
									
									String openvpnenabled = (String)result.get("openvpnEnabled");
									if (openvpnenabled != null) {
										servicestatusitem_openvpn.setChecked(openvpnenabled.equals("1") ? true : false);
									}
									else {
										servicestatusitem_openvpn.setChecked(false);
									}
									

									
									
									String pptpenabled = (String)result.get("pptpEnabled");
									if (pptpenabled != null) {
										servicestatusitem_pptp.setChecked(pptpenabled.equals("1") ? true : false);			
									}
									else {
										servicestatusitem_pptp.setChecked(false);
									}									
									
								}
								
							}
						});
					}
					else {
						// Event 1 with a null result counts as a connection failure.
						runOnUiThread(new Runnable(){
							public void run()
							{				
									dismissLoadingDialog();
									DebugLog.log("showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL)");
									showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL);
							}
						});
					}					
				}
			 
			}
			
		}	
	}
	
	
	
	
	class submenu_itemselectedlistener implements ApplicationAPPCenterSubmenu.ItemSelectedListener{

		@Override
		public void itemselected(CompoundToggleButton item) {
			// Each page change refreshes the new page behind an overlay. The polling thread is not
			// restarted here; an existing thread keeps the loop it chose when it started.
			switch(item.getId()){
			case R.id.applicationappcenter_function_application:
				viewflipper_content.setDisplayedChild(PAGEINDEX_APPLICATION);
				titlebar.setRightBtnVisibility(View.VISIBLE);
				getServiceStatus();								
				// The empty view belongs to the App Center page, so it is hidden on the
				// application page.
				linearLayoutEmptyView.setVisibility(View.GONE);	
				break;
			case R.id.applicationappcenter_function_appcenter:
				viewflipper_content.setDisplayedChild(PAGEINDEX_APPCENTER);
				titlebar.setRightBtnVisibility(View.VISIBLE);
				getAPPCenterListStatus();
								
				break;
				
			}
			
			
		}
		
	}
}
