package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.api.ResultController;
import com.zendavel.qmanager.api.event.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import java.util.HashMap;

public class ApplicationAPPCenter extends Activity {
	private RelativeLayout appCenterRoot;
	private TitleBar titlebar;
	private RelativeLayout component_loading;

	private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
	private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();

	/**
	 * Set false when leaving with the back key and true again after a full status refresh.
	 */
	private boolean doBackgroundUpdateStatus = true; 
	// 1 means the last controller request succeeded
	private int mControllerGetStatusResultEvent = 1;
	private Thread mStatusUpdateThread = null;
	
	/**
	 * Static, so the version persists across instances of this activity; it starts empty until it
	 * is set.
	 */
	private static String mVersion = "";
	
	/**
	 * Set false only after a fully successful status refresh.
	 */
	private boolean mPauseBackgroundThread = true;
	
	/**
	 * The back key always returns true, so the system never handles it here; the title bar's left
	 * button performs the actual back action.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK: {
				// While the loading view is shown the back key is swallowed
				if( null != component_loading &&
					null != appCenterRoot.findViewById(R.id.relativelayout_loading) ){
					
				}else{
					// Clearing the flag before interrupting lets the update thread see that it
					// should stop even if the interrupt arrives outside a blocking call.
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
	
	class app_location_info_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
			// The event is stored before the result is checked, so a failed lookup is reported to
			// getQpkqLocationListStatus even when nothing is appended.
			mControllerGetStatusResultEvent = event;
			if(mPlatform != null && mPlatform != "" && result != null)
			{
				HashMap[] listArray = (HashMap[]) result.get("GetLocationList");
				if(listArray != null)
				{
					for(int i=0;i<listArray.length;i++)
					{
						// Entries are appended to mLocationInfoList without clearing it first.
						mLocationInfoList.add(listArray[i]);
					}
				}
				else
				{
					DebugLog.log("app_location_info_listener result = " + result);
				}
			}
			else
			{
				DebugLog.log("app_location_info_listener result = " + result);
			}
			
		}		
	}
	
	/**
	 * "0" or "1" after a successful RSS check, and empty before one.
	 */
	private String mIndependentNetworkSegment = "";
	
	class remote_RSS_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("remote_RSS_listener event = " + event + "\nresult = " + result);	
			mControllerGetStatusResultEvent = event;
			// Only event 1 is inspected; other events are stored unchanged and leave
			// mIndependentNetworkSegment empty.
			if(event == 1){
				// A result other than "0" marks an independent network segment (event 7)
				if(((String) result.get("result")).equals("0")){
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment ="0";
				}else{
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment ="1";
				}
			}				
		}
	}

	
	/**
	 * Runs the status requests in a fixed order on a worker thread; a later request is sent only
	 * if the earlier ones succeeded.
	 */
	public void getServiceStatus() {
		showLoadingDialog();
		// The background updater is stopped first so it does not overwrite the status event while
		// this chain runs.
		stopBackgroundThread();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					mController.System_service(new service_status_listener());
					// Each step reads mControllerGetStatusResultEvent right after its call, so the
					// value reflects that call only if its listener ran before the call returned;
					// any value other than 1 stops the chain and shows the error.
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true); 
					}else{
						// An empty mIndependentNetworkSegment means the remote RSS check has not
						// yet given an event-1 answer, so the check is repeated on each refresh
						// until it does.
						if(mIndependentNetworkSegment.length()==0){
							mController.getRemoteRSS(new remote_RSS_listener());
							if (mControllerGetStatusResultEvent != 1) {
								// After dialog 91 is shown, execution still falls through to the
								// QPKG list request below, which sets the status event again.
								if(mControllerGetStatusResultEvent == 7){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showDialog(91);
										}
									});
								}else{
									dismissLoadingDialogShowErrorMessage(true);
								}
							}
						}
						
						// String.compareTo compares character by character, so "4.1.0" and "4.0.3"
						// select the independent-network call, while the initial empty mVersion
						// compares lower and selects the plain list.
						if (mVersion.compareTo("4.0.2") >=0) {
							mController.getQPKGInstalledListIndependentNetwork(new get_qpkg_status_listener());
						} else {
							mController.getQPKGInstalledList(new get_qpkg_status_listener());
						}
						
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
						}else{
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
													// request in the chain returned event 1.
													doBackgroundUpdateStatus = true;
													mPauseBackgroundThread = false;
													
													startBackgroundThread();
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {				
					DebugLog.log("e = " + e);
					// Any exception in the chain sends the user back to ServerLogin, and CLEAR_TOP
					// removes the activities above it.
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
	 * Unlike getServiceStatus, this leaves the loading view for the listener to dismiss and marks
	 * background updates as active even if the request fails.
	 */
	private void getAPPCenterListStatus(){
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
			ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
			try {
				mController.getQPKGInstalledList(new getAppCenterListStatusListener());					
				doBackgroundUpdateStatus = true;
			} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}).start();	
	}
	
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
					// The application id is sent as the message code so the handler knows which
					// install request to continue.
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
	 * Installs qpkgName at qpkLocation; the outcome is handled by SetupMyAPPStatusListener.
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
	
	public void changeFTPServiceState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					// The service flag sent is the inverse of isChecked, so callers pass the
					// switch state from before the toggle.
					mController.change_FTP_Service_State(new change_ftp_service_state_listener(), !isChecked);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = " + e);
				}			
			}
		}).start();		
	}
	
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
	
	public void changeDLNAQNAPState(final boolean isChecked){
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {					
					// Unlike the station toggles, the DLNA, iTunes and media library calls pass
					// isChecked unchanged, together with the info map filled by the status
					// listeners.
					mController.enableDisableDLNAMediaServer(new change_State_listener(), isChecked, mDLNAMediaServerInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();		
	}
	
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

	public void changeAppCenterMyAPPState(final boolean isChecked, final String qpkgName) {
		showLoadingDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {		
				ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
				try {
					// A checked switch enables the package and an unchecked one disables it, with
					// both paths reporting to ChangeMyAPPStatusListener.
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
}
