package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;
import android.view.View;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the state of NAS services and QPKG applications, filled in by several listeners that share
 * the fields below.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
	/**
	 * The QPKG status value that marks a package as fully installed.
	 */
	private static String APPLICATION_STATUS_COMPLETE								= "complete";
	private Dashboard mActivity = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation = null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation 	= null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation 	= null;
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation 		= null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp			= null;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn		= null;
	private String mModelName 								 		= "";
	private String mPlatform										= "";
	private String mVersion											= "";

	private ArrayList<HashMap<String,Object>> 	mLocationInfoList	= null;
	
	/**
	 * When true, the multimedia, surveillance, OpenVPN and PPTP rows are never updated.
	 */
	boolean isQboat = false;
	
	private HashMap<String, Object>[] 	mQPKGList 		= null;
	private boolean						doBackgroundUpdateStatus			= true;
	
	private String mPhotoStationWorkable 			= "";
	private String mMusicStationWorkable 			= "";
	private String mVideoStationWorkable 			= "";

	/**
	 * These serve as keys into qpkgStatusList and as names passed to getHashMap for mQPKGList
	 * lookups.
	 */
	private String APPLICATION_NAME_PHOTO_STATION   = "PhotoStation";
	private String APPLICATION_NAME_MUSIC_STATION   = "MusicStation";
	private String APPLICATION_NAME_VIDEO_STATION   = "VideoStationPro";

	private HashMap<String, Object> qpkgStatusList = null;

	/**
	 * Holds the last actionID seen by any listener. remote_RSS_listener may replace it with 7.
	 */
	private int									mControllerGetStatusResultEvent = 1;
	private String								mIndependentNetworkSegment = "";
	private boolean								mPauseBackgroundThread = true;

	/**
	 * Reads the general service status: model, version, platform, and the FTP, web, file,
	 * multimedia, surveillance and VPN rows.
	 */
	class service_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, final HashMap<String, Object> result) {
			DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
			
			// Results are used only while either flag is set. Otherwise the result is dropped and
			// mControllerGetStatusResultEvent keeps its earlier value.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				DebugLog.log("event = " + actionID + "   result = " + result);
				mControllerGetStatusResultEvent = actionID;
				
				// Only actionID 1 is treated as success. A null result with it closes the loading
				// dialog and shows dialog 0.
				if (actionID == 1) {
					if (result != null) {
						// The rows are views, so every change to them is posted to the UI thread.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								// These fields take whatever the server returned, including null.
								// A null mVersion skips every version-dependent row below.
								mModelName = (String)result.get("modelName");
								DebugLog.log("mModelName = " + mModelName);
								mVersion = (String)result.get("version");
								DebugLog.log(" NAS " + "mVersion is " + mVersion);
								mPlatform = (String)result.get("platform");
								DebugLog.log(" NAS " + "Platform is " + mPlatform);
								
								// A missing key or any value other than "1" unchecks the row.
								String FTPStatusValue = (String)result.get("ftpEnabled");							
			
								if(FTPStatusValue != null){				
									servicestatusitem_ftpservice.setChecked(FTPStatusValue.equals("1"));
								}else{
									servicestatusitem_ftpservice.setChecked(false);
								}
								if(mVersion != null){
									if(!isQboat){
									// Versions are compared as plain strings, character by
									// character. For example, "3.9.9".compareTo("4.0.0") < 0, so
									// multimedia status is read only up to "4.0.0", and
									// surveillance only below "3.8.3".
									if(mVersion.compareTo("4.0.0") <= 0 ){								
										String MultimediaStatusValue = (String)result.get("QMultimediaEnabled");
									
										if(MultimediaStatusValue != null){
											servicestatusitem_multimediastation.setChecked(MultimediaStatusValue.equals("1"));
										}else{
											servicestatusitem_multimediastation.setChecked(false);
										}
									}
									if(mVersion.compareTo("3.8.3") < 0){
										String SurveillanceStatusValue = (String)result.get("qsurveillanceEnable");
									
										if(SurveillanceStatusValue != null){
											servicestatusitem_surveillancestation.setChecked(SurveillanceStatusValue.equals("1"));
										}else{
											servicestatusitem_surveillancestation.setChecked(false);
										}
									}
									}
									String FileStationStatusValue = (String)result.get("webfsEnabled");
									// From firmware "4.3.0" on, File Station is always shown as
									// enabled and webfsEnabled is ignored.
									if(mVersion.compareTo("4.3.0") >= 0)
										servicestatusitem_webfilemanager.setChecked(true);
									else{
										if(FileStationStatusValue != null)
											servicestatusitem_webfilemanager.setChecked(FileStationStatusValue.equals("1"));
										else
											servicestatusitem_webfilemanager.setChecked(false);
									}
									if(mVersion.compareTo("4.0.0") >= 0 ){
										// getString throws if the fragment is no longer attached.
										// The exception is logged, and the row keeps its previous
										// name.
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
										// The OpenVPN and PPTP rows use the session's firmware
										// version, not mVersion from this result. Both are read
										// only below "4.3.0".
										if(Dashboard.mSession.getServer().getFWversion().compareTo("4.3.0") < 0){
											String openvpnStatusValue = (String) result.get("openvpnEnabled");
											if(openvpnStatusValue != null){
												servicestatusitem_openvpn.setChecked(openvpnStatusValue.equals("1"));	
											}else{
												servicestatusitem_openvpn.setChecked(false);	
											}
										}	
										if(Dashboard.mSession.getServer().getFWversion().compareTo("4.3.0") < 0){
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
	 * Sets the Photo Station row from the photo service status.
	 */
	class get_photo_station_service_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, final HashMap<String, Object> result) {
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
								// This branch reads qpkgStatusList and mVersion, so it expects
								// get_qpkg_status_listener and service_status_listener to have
								// filled them first. Above "3.8.0" the QPKG status decides the
								// row. At or below it, the PhotosWorkable flag decides.
								if(mVersion.compareTo("3.8.0") > 0){
									if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null ){
										servicestatusitem_photostation.setVisibility(View.VISIBLE);
										servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
										servicestatusitem_photostation.setChecked(false);
										// "0" marks the package as absent. The else branch below
										// sets "1".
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
	 * Stores the QPKG status and list, then sets the photo, music and video rows from them.
	 */
	class get_qpkg_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionId,
				final HashMap<String, Object> result) {
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = actionId;
				
				if (actionId == 1) {
					if (result != null) {
						// Both fields are assigned before the runnable is posted, because the UI
						// code below reads them rather than the local result.
						qpkgStatusList = result;
						mQPKGList 	= (HashMap<String, Object>[]) result.get("qpkgListInfo");
						
						DebugLog.log("PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION,mQPKGList));
						DebugLog.log("MUSIC_STATION = " + getHashMap(APPLICATION_NAME_MUSIC_STATION,mQPKGList));
						
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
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
									// Only a missing value or the exact string "FALSE" counts as
									// disabled. Any other value, such as "false", checks the row.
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
								try {
									// Video Station is handled only on firmware "4.2.0" or later,
									// or on a TV remote server. Unlike the photo and music rows,
									// it does not check the "installed" flag. Any exception in
									// this block is logged, and the rest of the update is left
									// undone.
									if((Dashboard.mSession.getServer().getFWversion().compareTo("4.2.0") >= 0  || Dashboard.mSession.getServer().isTVRemoteServer())) {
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
	
	/**
	 * Records whether the NAS is on an independent network segment. Unlike the status listeners,
	 * it runs regardless of the pause flags.
	 */
	class remote_RSS_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, HashMap<String, Object> result) {
			
			DebugLog.log("remote_RSS_listener event = " + actionID + "\nresult = " + result);
			mControllerGetStatusResultEvent = actionID;
			if (actionID == 1) {
				// A "0" result maps to event 1 and segment "0". Any other value maps to event 7
				// and segment "1", which overrides the actionID stored just above.
				if(((String)result.get("result")).equals("0")){									
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment = "0";
				}else{					
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment = "1";	
								
				}
			}
		}
		
	}
	
	class app_location_info_listener implements ResultEventListener{

		@Override
		public void executeFinished(int actionID, HashMap<String, Object> result) {
			
			DebugLog.log("app_location_info_listener event = " + actionID + "\nresult = " + result);
			mControllerGetStatusResultEvent = actionID;
			
			// Location info is collected only after mPlatform holds a non-empty value from
			// service_status_listener. Each call appends to mLocationInfoList without clearing it,
			// and the list must already be created, since the field starts as null.
			if(mPlatform != null && !mPlatform.equals("") && result != null){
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
}
