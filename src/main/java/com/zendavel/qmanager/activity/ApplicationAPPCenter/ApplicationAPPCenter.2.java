package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.api.ResultController;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This screen shows NAS services as toggle items, with a second page for the app center list in a
 * ViewFlipper. A background thread polls the status of whichever page is shown, and only while the
 * activity is resumed.
 */
public class ApplicationAPPCenter extends Activity {

	/**
	 * This list is static, so every instance of the activity shares it. Each onCreate() replaces
	 * it with a new empty list.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList=null;
	private RelativeLayout appCenterRoot;

	private ScrollView applicationList;
	private ListView appCenterList;
	private LinearLayout linearLayoutEmptyView;


	/**
	 * This is true only between onCreate() and the first onResume(). That first resume then skips
	 * removing the loading overlay.
	 */
	private boolean isOnCreateExecutedBeforeonResume=false;

	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;

	/**
	 * The back button starts MainMenu explicitly and finishes this activity, instead of relying on
	 * the back stack.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			Intent intent=new Intent();
			intent.setClass(ApplicationAPPCenter.this, MainMenu.class);
			ApplicationAPPCenter.this.startActivity(intent);
			ApplicationAPPCenter.this.finish();
		}
	}
	
	/**
	 * Both polling loops read this flag. It is true from onResume() to onPause() and also gates
	 * statusUpdate().
	 */
	private boolean doBackgroundUpdateStatus=true;


	private ApplicationAPPCenterSubmenu functionsubmenu;

	private ViewFlipper viewflipper_content;

	private TitleBar titlebar;

	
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
		// The Application page starts checked in the submenu.
		functionsubmenu.setItemChecked(R.id.applicationappcenter_function_application, true);

		isOnCreateExecutedBeforeonResume=true;
		// This replaces any list left by an earlier instance.
		mLocationInfoList=new ArrayList<HashMap<String, Object>>();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This must be set before statusUpdate(), because statusUpdate() starts nothing while the
		// flag is false.
		doBackgroundUpdateStatus=true;

		statusUpdate();

		// Only a resume without a fresh create removes the loading overlay and brings back the
		// sync button.
		if(!isOnCreateExecutedBeforeonResume){
			if(component_loading!=null){
				appCenterRoot.removeView(component_loading);
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		}else{
			isOnCreateExecutedBeforeonResume=false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag ends both polling loops at their next check. The interrupt wakes a
		// thread that is sleeping.
		doBackgroundUpdateStatus=false;

		if(mStatusUpdateThread!=null){
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		try{
			// This interrupts only a thread that is still alive. Exceptions are logged, not
			// rethrown, so destruction always completes.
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
		if(doBackgroundUpdateStatus){
			// Only one poller may run at a time, so any earlier thread is interrupted and dropped
			// before a new one starts.
			if(mStatusUpdateThread!=null){
				mStatusUpdateThread.interrupt();
				mStatusUpdateThread=null;
				DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
			}
			// The page visible right now picks the loop. The application-page loop re-checks the
			// page on every pass and can switch to polling the app center list. The app-center
			// loop never re-checks the page and stops only when the flag clears or an interrupt
			// hits its sleep.
			if(viewflipper_content.getCurrentView()==applicationList){
				mStatusUpdateThread=new Thread(new Runnable(){
	
			
					@Override
					public void run() {
						ResultController mController=ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);

						try{
							// Thread.interrupted() clears the interrupt flag as it tests it, so an
							// interrupt that lands during a network call still ends the loop on
							// the next pass.
							while(doBackgroundUpdateStatus && !Thread.interrupted()){

								if(viewflipper_content.getCurrentView()==applicationList){
									// While mPauseBackgroundThread is set, no request goes out,
									// but the loop still sleeps 15 s between passes.
									if(!mPauseBackgroundThread){
										if(doBackgroundUpdateStatus){

											mController.System_service(new service_status_listener());
											// The status listeners set
											// mControllerGetStatusResultEvent, and each step runs
											// only while it is 1. If either of the first two
											// checks fails, the loop waits 60 s and starts the
											// cycle over.
											if(mControllerGetStatusResultEvent==1){
												// This is a plain string comparison, character by
												// character. For example "4.0.3" and "4.1.0" pick
												// the independent-network call, and "4.0.1" picks
												// the older one.
												if(mVersion.compareTo("4.0.2") >= 0)
													mController.getQPKGInstalledListIndependentNetwork(new get_qpkg_status_listener());
												else
													mController.getQPKGInstalledList(new get_qpkg_status_listener());

											}else{
												Thread.sleep(60000);
												continue;

											}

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

											if(mControllerGetStatusResultEvent!=1){
												continue;
											}

										}else{
											break;
										}
									}
								}else if(viewflipper_content.getCurrentView()==appCenterList){
									// After switching to the app center page, this thread polls
									// with the plain installed-list call whatever the firmware
									// version.
									mController.getQPKGInstalledList(new getAppCenterListStatusListener());
																		
								}else{
									DebugLog.log("viewflipper_content.getCurrentView() = "+viewflipper_content.getCurrentView());
								}
								// 15 s between full polling cycles. An interrupt here throws
								// InterruptedException, which the catch below turns into a thread
								// exit.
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

	class downloadstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			// While mPauseBackgroundThread is set, toggle changes open no dialog.
			if(!mPauseBackgroundThread){
				// When mDownloadStationWorkable is "1", the toggle state picks enable dialog 44 or
				// disable dialog 45. Otherwise an independent network segment of "1" stores 82 in
				// mApplication and shows dialog 92. Any other value shows dialog 82.
				if(mDownloadStationWorkable.equals("1")){
					if(isChecked){
						showDialog(44);
					}else{
						showDialog(45);
					}
				}else if("1".equals(mIndependentNetworkSegment)){
					mApplication=82;
					showDialog(92);
				}else{
					showDialog(82);

				}

			}
		}

	}
	
	
	/**
	 * Each toggle listener maps checked to the enable dialog and unchecked to the disable dialog.
	 * The FTP pair is 26 and 27.
	 */
	class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(26);
				}else{
					showDialog(27);
				}
			}
		}

	}

	/**
	 * The DLNA QNAP pair is 50 and 51.
	 */
	class dlnaQNAP_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(50);
				}else{
					showDialog(51);
				}
			}
		}

	}

	/**
	 * The DLNA Twonky pair is 52 and 53.
	 */
	class dlnaTwonky_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(52);
				}else{
					showDialog(53);
				}
			}
		}

	}

	/**
	 * The iTunes server pair is 54 and 55.
	 */
	class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean isChecked) {
			if(!mPauseBackgroundThread){
				if(isChecked){
					showDialog(54);
				}else{
					showDialog(55);
				}
			}
		}

	}


	private RelativeLayout component_loading;

}
