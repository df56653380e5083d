package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

// This file shows only part of the ApplicationAPPCenter class. This part holds the
// result listeners for service status, application locations and RSS, and the
// toggle-change listeners that open confirmation dialogs. It uses these members
// declared in other parts of the class:
//   private void showDialog(int dialogId)
//   private void dismissLoadingDialog()
public class ApplicationAPPCenter extends QBU_BaseFragment {
    private Dashboard mActivity;

    /**
     * These fields are static, so they are shared by every instance of this fragment.
     */
    private static ArrayList<HashMap<String, Object>> mLocationInfoList;
    
    private static String mModelName = "";
    private static String mVersion = "";
    private static String mPlatform = "";
    
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
    private boolean doBackgroundUpdateStatus = true;
    
    private String mPhotoStationWorkable = "";
    private String mMusicStationWorkable = "";
    private String mDownloadStationWorkable = "";
    private String mSurveillanceStationWorkable = "";
    private String mMultimediaStationWorkable = "";
    /**
     * Holds the dialog id recorded before dialog 92 opens.
     */
    private static int mApplication;
    
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
    /**
     * The last event code set by any of the result listeners; it starts at 1.
     */
    private int mControllerGetStatusResultEvent = 1;
    private String mIndependentNetworkSegment = "";
    private boolean mPauseBackgroundThread = true;
    boolean isQboat = false;
    /**
     * @see ResultEventListener
     */
    class service_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
			// Results are dropped only when both flags are false; if either one is true, the
			// result is processed.
			if( mPauseBackgroundThread == false && doBackgroundUpdateStatus == false ){
				return;
			}
			DebugLog.log("event = " + event + "   result = " + result);
			// The event code is stored before any other check, so a failed or ignored result still
			// overwrites the value the other listeners share.
			mControllerGetStatusResultEvent = event;
			// Only event 1 is acted on; other events are just recorded.
			if( event == 1 ){
				if( result != null ){
					// The status fields are assigned inside the posted runnable, so the static
					// model, version and platform change only when the UI thread runs it.
					mActivity.runOnUiThread(new Runnable(){
		    			public void run(){
		    				
		    				mModelName = (String)result.get("modelName");
		    				DebugLog.log("mModelName = " + mModelName);
		    				mVersion = (String)result.get("version");
		    		    	DebugLog.log(" NAS mVersion is " + mVersion);
		    		    	
		    		    	mPlatform = (String)result.get("platform");
		    		    	DebugLog.log(" NAS Platform is " + mPlatform);
		    		    	
		    				// A missing key counts as off; only the exact string "1" turns a
		    				// toggle on.
		    				String tmp = (String)result.get("ftpEnabled");
		    				if( tmp != null ){
			    				servicestatusitem_ftpservice.setChecked((tmp.equals("1")));
		    				} else {
			    				servicestatusitem_ftpservice.setChecked(false);
		    				}
		    				
		    				// With no version, only the FTP toggle is updated and the other
		    				// toggles keep their earlier state.
		    				if( mVersion == null ){
		    					return;
		    				}
		    				
		    				// On Qboat, the multimedia, surveillance, OpenVPN and PPTP toggles are
		    				// never updated.
		    				if( isQboat == false ){
			    				// Version checks compare strings: "3.9.0" is below "4.0.0", so it
			    				// shows the multimedia state.
			    				if (mVersion.compareTo("4.0.0") <= 0) {
				    				tmp = (String)result.get("QMultimediaEnabled");
				    				if( tmp != null ){
					    				servicestatusitem_multimediastation.setChecked((tmp.equals("1")));
				    				} else {
					    				servicestatusitem_multimediastation.setChecked(false);
				    				}
			    				}
		
			    				if ( mVersion.compareTo("3.8.3") < 0 ){
			    					tmp = (String)result.get("qsurveillanceEnable");
			    					if( tmp != null ){
			    						servicestatusitem_surveillancestation.setChecked((tmp.equals("1")));
			    					} else {
			    						servicestatusitem_surveillancestation.setChecked(false);
			    					}
			    				}
		    				}

		    				tmp = (String)result.get("webfsEnabled");
		    				// From firmware 4.3.0 on, the file manager toggle is always shown as
		    				// on and webfsEnabled is ignored.
		    				if( mVersion.compareTo("4.3.0") >= 0 ){
		    					servicestatusitem_webfilemanager.setChecked(true);
		    				}else if( tmp != null ){
		    					servicestatusitem_webfilemanager.setChecked((tmp.equals("1")));
		    				} else {
		    					servicestatusitem_webfilemanager.setChecked(false);
		    				}
		    				
		    				if ( mVersion.compareTo("4.0.0") >= 0 )
		    				{
		    					try {
		    						// getString needs an attached fragment, so a failure here is
		    						// only logged and the old label stays.
		    						servicestatusitem_webfilemanager.setDisplayName(getString(R.string.application_file_station));
								} catch (Exception e) {
									DebugLog.log(e);
								}
		    				}
		    				tmp = (String)result.get("webserverEnabled");
		    				if( tmp != null ){
			    				servicestatusitem_webserver.setChecked((tmp.equals("1")));
		    				} else {
			    				servicestatusitem_webserver.setChecked(false);
		    				}
		    				
		    				if( isQboat == false ){
			    				// OpenVPN and PPTP are gated by the session server's firmware
			    				// version, not by the version in this result.
			    				if (Dashboard.mSession.getServer().getFWversion().compareTo("4.3.0") < 0) {
			    					tmp = (String)result.get("openvpnEnabled");
				    				if( tmp != null ){
					    				servicestatusitem_openvpn.setChecked((tmp.equals("1")));
				    				} else {
					    				servicestatusitem_openvpn.setChecked(false);
				    				}
			    				}
		
			    				if (Dashboard.mSession.getServer().getFWversion().compareTo("4.3.0") < 0) {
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
					// On event 1 with a null result, the loading dialog closes and dialog 0
					// reports the failure.
					mActivity.runOnUiThread(new Runnable(){
		    			public void run(){
		    				dismissLoadingDialog();
		    				DebugLog.log("showDialog(DIALOG_SERVICESTATUS_CONNECTION_FAIL)");
		    				showDialog(0);
		    			}
		    		});
				}
			}
		}

    }
    
    /**
     * @see ResultEventListener
     */
    class app_location_info_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
			mControllerGetStatusResultEvent = event;
			// Locations are only collected after a status result has set the platform; otherwise
			// this result is dropped.
			if( mPlatform == null || mPlatform == "" || result == null ){
				DebugLog.log("app_location_info_listener result = " + result);
				return;
			}
			HashMap[] appInfos = (HashMap[]) result.get("GetLocationList");
			if (appInfos != null) {
				for (int i = 0; i < appInfos.length; i++) {
					// Entries are appended to the shared static list and nothing here clears it,
					// so each result adds to what earlier results left.
					mLocationInfoList.add(appInfos[i]);
				}
			} else{
				DebugLog.log("app_location_info_listener result = " + result);
			}
		}

    }
    
    /**
     * @see ResultEventListener
     */
    class remote_RSS_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("remote_RSS_listener event = " + event + "\nresult = " + result);
			mControllerGetStatusResultEvent = event;
			// On event 1, a result of "0" stores event 1 and segment "0". Any other value stores
			// event 7 and segment "1", replacing the event just recorded.
			if (event == 1) {
				String tmp = (String)result.get("result");
				if (tmp.equals("0")) {
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment = "0";
				} else {
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment = "1";
				}
			}
		}

    }
    
    class mediaLibrary_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		// Each toggle opens one dialog when switched on and the next id when switched off.
    		if ( status == true )
    			showDialog( 56);
			else
				showDialog( 57);
		}
    }
    
    class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 54);
			else
				showDialog( 55);
		}
    }
    
    class dlnaTwonky_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 52);
			else
				showDialog( 53);
		}
    }
    
    class dlnaQNAP_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 50);
			else
				showDialog( 51);
		}
    }
    
    class surveillancestation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		// Only a workable value of "1" lets the toggle open its on/off dialog.
    		if ( mSurveillanceStationWorkable.equals("1") )
    		{
    			if ( status == true )
    				showDialog( 30);
    			else
    				showDialog( 31);
    		}else{
    			// If the app is not workable and the segment flag is "1", its dialog id is kept in
    			// mApplication and dialog 92 opens. The stored id is the same dialog that opens
    			// directly when the flag is not set.
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = 83;
    				showDialog( 92);
    			} else {
    				showDialog( 83);
    			}
    		}
		}
    }
    
    class downloadstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mDownloadStationWorkable.equals("1") )
    		{
        		if ( status == true )
        			showDialog( 44);
    			else
    				showDialog( 45);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = 82;
    				showDialog( 92);
    			} else {
    				showDialog( 82);
    			}
    		}
		}
    }
    
    class musicstation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mMusicStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( 42);
				else
					showDialog( 43);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = 81;
    				showDialog( 92);
    			} else {
    				showDialog( 81);
    			}
    			
    		}
		}
    }
    
    
    class photostation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mPhotoStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( 40);
				else
					showDialog( 41);
    		}else{
    			if(mIndependentNetworkSegment == "1"){
    				mApplication = 80;
    				showDialog( 92);
    			} else {
    				showDialog( 80);
    			}    			
    		}
		}
    }

    class pptp_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 38);
			else
				showDialog( 39);
		}
    }

    class openvpn_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 36);
			else
				showDialog( 37);
		}
    }

    class webserver_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 34);
			else
				showDialog( 35);
		}
    }

    class webfilemanager_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 32);
			else{
				showDialog( 33);
			}
		}
    }

    class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( mMultimediaStationWorkable.equals("1") )
    		{
				if ( status == true )
					showDialog( 28);
				else
					showDialog( 29);
    		}else{
    			if(mIndependentNetworkSegment.equals("1")){
    				mApplication = 84;
    				showDialog( 92);
    			} else {
    				showDialog( 84);
    			}
    		}
		}
    }

    
    class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {
    	@Override
		public void notifyChanged( boolean status)
		{
    		if ( status == true )
    			showDialog( 26);
			else
				showDialog( 27);
		}
    }
}
