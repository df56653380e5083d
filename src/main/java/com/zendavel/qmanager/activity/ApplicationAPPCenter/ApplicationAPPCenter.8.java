package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.api.event.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.CompoundToggleButton;
import java.util.HashMap;

/**
 * Activity with two pages in a ViewFlipper, the service toggles and the App Center list. The
 * listeners below fill the toggles from status results and turn toggle changes into dialogs.
 */
public class ApplicationAPPCenter extends Activity{	
	/**
	 * Static, so it is shared by every instance. It is set just before showDialog(92) to the
	 * dialog id that would have been shown otherwise (80, 81, 83 or 84).
	 */
	private static int mApplication;
	/**
	 * Static and filled in by service_status_listener. Until a status arrives mVersion is "", and
	 * "".compareTo("3.8.3") < 0, so the surveillance listener takes its below-3.8.3 branch.
	 */
	private static String mPlatform = "", mVersion = "";
	
	private static String APPLICATION_STATUS_COMPLETE = "complete";
	
	private ViewFlipper viewflipper_content = null;
	private TitleBar titlebar = null;	
	private ScrollView applicationList = null;
	private ListView appCenterList = null;
	private LinearLayout linearLayoutEmptyView =null;
	
	private HashMap<String, Object>[] mQPKGList = null;
	private boolean doBackgroundUpdateStatus = true;
	/**
	 * Each flag is "1" when the application can be used. Any other value, including the initial
	 * "", sends toggle changes to dialog 92 or to the application's own dialog.
	 */
	private String mPhotoStationWorkable = "", mMusicStationWorkable = "", mSurveillanceStationWorkable = "", mMultimediaStationWorkable = "";
	
	// Applications
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp = null;	
	
	private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
	
	private HashMap<String, Object> qpkgStatusList = null;
	/**
	 * Event code of the last listener that ran. 1 means success, and remote_RSS_listener also
	 * stores 7.
	 */
	private int mControllerGetStatusResultEvent = 1;
	
	private String mIndependentNetworkSegment = "";
	
	/**
	 * While true, every toggle listener returns without showing a dialog.
	 */
	private boolean mPauseBackgroundThread = true;
	
	/**
	 * Handles the surveillance station status result. It does nothing once
	 * doBackgroundUpdateStatus is false, and on event 1 with a null result it shows dialog 0.
	 */
	class get_surveillance_station_service_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			if (doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = event;
				if(event == 1)
				{
					if(result!=null){				
						// Views are touched only inside runOnUiThread, so the result may arrive on
						// any thread.
						runOnUiThread(new Runnable(){
									public void run()
									{
										String qsurveillanceVer = (String)result.get("qsurveillanceVer");// API_qsurveillance_Ver return surveillance version.
										
										String enabled = (String)result.get("qsurveillanceEnable");
										DebugLog.log("surveillance station qsurveillanceVer = "+ qsurveillanceVer);
										// Versions are compared as strings, character by
										// character: "4.1.2" >= "3.8.3" because '4' > '3'.
										if (mVersion.compareTo("3.8.3")>= 0 ) {
											// With no SurveillanceStation entry, the item is shown
											// unchecked and marked not workable. Toggling it then
											// opens dialog 83 or 92.
											if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null) {
												servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setChecked(false);
												mSurveillanceStationWorkable = "0";
											}
											else if (!qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE) && !getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {
												// When the package is neither complete nor
												// installed, only the button is hidden and the
												// workable flag is left as it was.
												servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
											}
											else {
												servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
												servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
												// A missing or "0" enable flag counts as off.
												if (enabled == null || enabled.equals("0")) {
													servicestatusitem_surveillancestation.setChecked(false);
												}else{
													servicestatusitem_surveillancestation.setChecked(true);
												}
												
												mSurveillanceStationWorkable = "1";
											}
										}
										else {
											// Below 3.8.3 the toggle state is set by
											// service_status_listener. This branch only marks the
											// item workable.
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
										  	showDialog(0);
										  }
						});
					}
				}		
				
			}
			
		}
		
		
	}
	
	
	/**
	 * Refresh reloads whichever page is showing. Any other current view does nothing.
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
	 * finish() after starting MainMenu keeps this activity off the back stack.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{


		@Override
		public void onClick(View v) {
			Intent  intent = new Intent();			
			intent.setClass(ApplicationAPPCenter.this, MainMenu.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * When workable, checked opens 28 and unchecked opens 29. Otherwise it opens 92 on an
	 * independent network segment, or 84.
	 */
	class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			
			if(!mPauseBackgroundThread){	
				if (mMultimediaStationWorkable.equals("1")) {
					if (checked) {
						showDialog(28);
					}
					else {
						showDialog(29);
					}
				}
				else {
					// Cross-subnet dialog; mApplication remembers which application asked for it
					if(mIndependentNetworkSegment.equals("1")){
						mApplication = 84;
						showDialog(92);
					}else{
						showDialog(84);
					}
				}
			}
		}			
	}
	
	class photostation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (mPhotoStationWorkable.equals("1")) {
					if (checked) {
						showDialog(40);
					}
					else {
						showDialog(41);
					}
				}
				else {
					if(mIndependentNetworkSegment == "1"){
						mApplication = 80;
						showDialog(92);
					}else{
						showDialog(80);
					}
				}
			}
		}			
	}
	
	class musicstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if(mMusicStationWorkable.equals("1")){
					if (checked) {
						showDialog(42);
					}
					else {
						showDialog(43);
					}
				}else{
					if(mIndependentNetworkSegment == "1"){
						mApplication = 81;
						showDialog(92);
					}else{
						showDialog(81);
					}
				}				
			}
		}			
	}
	/**
	 * These services have no workable flag, so a change always goes straight to the on or off
	 * dialog.
	 */
	class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(54);
				}
				else {
					showDialog(55);
				}
			}
		}			
	}
	class mediaLibrary_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(56);
				}
				else {
					showDialog(57);
				}
			}
		}			
	}
	class surveillancestation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			
			if(!mPauseBackgroundThread){
				if (mSurveillanceStationWorkable.equals("1")) {
					if (checked) {
						
						showDialog(30);
						
					}
					else {
						
						showDialog(31);
					}
				}
				else {
					if(mIndependentNetworkSegment == "1"){
						mApplication = 83;
						showDialog(92);
					}else{
						showDialog(83);
					}
				}
			}
		}			
	}
	class webfilemanager_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(32);
				}
				else {
					showDialog(33);
				}
			}
		}			
	}
	class webserver_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(34);
				}
				else {
					showDialog(35);
				}
			}
		}			
	}
	class openvpn_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(36);
				}
				else {
					showDialog(37);
				}
			}
		}			
	}
	class pptp_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{
		@Override
		public void notifyChanged(boolean checked) {
			if(!mPauseBackgroundThread){
				if (checked) {
					showDialog(38);
				}
				else {
					showDialog(39);
				}
			}
		}			
	}
	
	/**
	 * Fills the service toggles from a status result. Multimedia Station is set only for versions
	 * <= "4.0.0". Surveillance is set only below "3.8.3", and above that its listener takes over.
	 * The file manager is renamed File Station from "4.0.0" on.
	 */
	class service_status_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
				if(doBackgroundUpdateStatus){
				DebugLog.log("event = "+ event + "   result = "+result);
				mControllerGetStatusResultEvent = event;			
				if (event == 1)
				{
							
					if (result != null) {
						runOnUiThread(new Runnable(){
							public void run()
							{
								// mVersion must be stored before the checks below. If it is null,
								// only the FTP toggle is updated.
								mVersion = (String)result.get("version");
								DebugLog.log("This NAS mVersion is "+mVersion);
								 
								mPlatform = (String)result.get("platform");
								DebugLog.log("This NAS Platform is "+mPlatform);
								 
								String ftpenabled = (String)result.get("ftpEnabled");
								// A null flag or any value other than "1" leaves the toggle off.
								// The same rule holds for each flag below.
								if (ftpenabled != null) {
									servicestatusitem_ftpservice.setChecked(ftpenabled.equals("1") ? true : false);	
								}
								else {
									servicestatusitem_ftpservice.setChecked(false );
								}
								
								if (mVersion!=null) {
									
									if (mVersion.compareTo("4.0.0")<=0 ) {
										String multimediastationenabled = (String)result.get("QMultimediaEnabled");
										if (multimediastationenabled != null) {
											servicestatusitem_multimediastation.setChecked(multimediastationenabled.equals("1") ? true : false);
										}
										else {
											servicestatusitem_multimediastation.setChecked(false);
										}
									}
									
									if (mVersion.compareTo("3.8.3")<0 ) {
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
									if (mVersion.compareTo("4.0.0")>=0) {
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
						runOnUiThread(new Runnable(){
							public void run()
							{				
									// On event 1 with a null result the loading dialog is
									// dismissed before dialog 0 is shown.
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
	 * Records whether the NAS is on an independent network segment. A result of "0" gives "0" and
	 * event 1, and anything else gives "1" and event 7. Unlike the other listeners it runs even
	 * when doBackgroundUpdateStatus is false.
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
	 * Child 0 is the application page and child 1 is the App Center list. Selecting either one
	 * reloads it, and the empty view is hidden only for the application page.
	 */
	class submenu_itemselectedlistener implements ApplicationAPPCenterSubmenu.ItemSelectedListener{

		@Override
		public void itemselected(CompoundToggleButton item) {
			switch(item.getId()){
			case R.id.applicationappcenter_function_application:
				viewflipper_content.setDisplayedChild(0);
				titlebar.setRightBtnVisibility(View.VISIBLE);
				getServiceStatus();								
				linearLayoutEmptyView.setVisibility(View.GONE);	
				break;
			case R.id.applicationappcenter_function_appcenter:
				viewflipper_content.setDisplayedChild(1);
				titlebar.setRightBtnVisibility(View.VISIBLE);
				getAPPCenterListStatus();
								
				break;
				
			}
			
			
		}
		
	}
}
