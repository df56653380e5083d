package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.view.View;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * This fragment shows an on/off item for Photo, Music, Download and Video Station. Its state comes
 * from two kinds of async result: per-service replies and the overall QPKG status.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

	private static String APPLICATION_STATUS_COMPLETE = "complete";

	private Dashboard mActivity = null;
	
	/**
	 * Per-package maps taken from the "qpkgListInfo" entry of the QPKG status. Entries are looked
	 * up by package name through getHashMap.
	 */
	private HashMap<String, Object>[] mQPKGList = null;
	
    /**
     * This is static, so every instance of the fragment shares the same version string.
     */
    private static String mVersion = "";
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	
    // Video Station item (QTS 4.2.0 and later)
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;
	/**
	 * Holds "1" once the item is judged usable and "0" when not, and stays "" until a result sets
	 * it. The other workable fields follow the same rule.
	 */
	private String mVideoStationWorkable = "";

	private boolean doBackgroundUpdateStatus = true;
	private String mPhotoStationWorkable = "";
	private String mMusicStationWorkable = "";
	private String mDownloadStationWorkable = "";
	private String APPLICATION_NAME_PHOTO_STATION = "PhotoStation";
	private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
	private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
	private String APPLICATION_NAME_VIDEO_STATION = "VideoStationPro";
	/**
	 * This is the whole QPKG status reply. Package names map to a status string, where "complete"
	 * means ready.
	 */
	private HashMap<String, Object> qpkgStatusList = null;
	/**
	 * Holds the ResultCode of the most recently finished request of any kind; 1 means success.
	 */
	private int mControllerGetStatusResultEvent = 1;
	private boolean mPauseBackgroundThread = true;
	
	class get_photo_station_service_listener implements ResultEventListener
    {
    	@Override
    	public void executeFinished(int ResultCode, final HashMap<String, Object> result) {
        	// Results are dropped only when both flags are false, so either flag alone keeps
        	// updates flowing.
        	if(mPauseBackgroundThread || doBackgroundUpdateStatus){
        		// This stores the code even when it is not 1. A failed code otherwise changes
        		// nothing on screen, because only code 1 reaches the branches below.
        		mControllerGetStatusResultEvent = ResultCode;
        		if (ResultCode == 1) {
        			if (result != null) {
        				mActivity.runOnUiThread(new Runnable() {
        					public void run() {
        						final String qpkg_workable =  (String)result.get("PhotosWorkable");
        						final String qpkg_enabled = (String)result.get("photosEnabled");
        						DebugLog.log("photo station workable = " + qpkg_workable);
        						DebugLog.log("APPLICATION_NAME_PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
        						// Versions are compared as strings, character by character, so
        						// "3.8.0" itself takes the older branch and "3.10.0" does too,
        						// since '1' sorts before '8'. This check needs the QPKG status
        						// map, which only get_qpkg_status_listener sets; until that result
        						// has arrived, qpkgStatusList is null here.
        						if(mVersion.compareTo("3.8.0")>0) {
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
                                        // For any other status, only the button is hidden. Item
                                        // visibility, checked state and mPhotoStationWorkable are
                                        // left untouched.
                                        servicestatusitem_photostation.setBtnVisibility(View.INVISIBLE);
                                    }
        						}
        						else {
        							// On older firmware, the workable flag from the service reply
        							// decides. A missing flag counts the same as "0". This branch
        							// never changes the button's visibility.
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
        				// Code 1 with no payload closes the loading dialog and shows dialog 0. The
        				// item states and workable flags stay as they were.
        				mActivity.runOnUiThread(new Runnable() {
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
    						// Music Station switches to the QPKG status at versions strictly above
    						// "3.8.3", later than Photo Station's "3.8.0". The comparison is by
    						// string, as for Photo Station.
    						if(mVersion.compareTo("3.8.3")>0) {    						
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
    							// A missing or "0" workable flag shows the item unchecked and
    							// marks Music Station as not workable.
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
    						showDialog(0);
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
    						// Uses the same "3.8.3" string threshold as Music Station. This branch
    						// also depends on qpkgStatusList having been filled first.
    						if(mVersion.compareTo("3.8.3")>0) {    							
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
    							// A missing or "0" workable flag shows the item unchecked and
    							// marks Download Station as not workable.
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
    						showDialog(0);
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
    		if(mPauseBackgroundThread || doBackgroundUpdateStatus){
    			mControllerGetStatusResultEvent = ResultCode;
    		if (ResultCode == 1) {
    			if(result != null){
    				// Both fields are set on the listener thread before the UI runnable is posted.
    				// The station listeners later read them from the UI thread.
    				qpkgStatusList = result;
    				// This is an unchecked cast: any other type stored under "qpkgListInfo" throws
    				// here, before the UI is updated.
    				mQPKGList = (HashMap<String, Object>[])qpkgStatusList.get("qpkgListInfo");
    				DebugLog.log("PHOTO_STATION = " + getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
    				DebugLog.log("MUSIC_STATION = " + getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList));
    					// Views may only be touched on the UI thread, so every item update is
    					// posted through the activity.
    					mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						// Photo Station
    						if(qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION) == null)
    						{
                                servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setChecked(false);
    							mPhotoStationWorkable = "0";
    						}
    						else if (qpkgStatusList.get(APPLICATION_NAME_PHOTO_STATION).equals(APPLICATION_STATUS_COMPLETE) || getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("installed").equals("1"))
    						{
                                servicestatusitem_photostation.setVisibility(View.VISIBLE);
                                servicestatusitem_photostation.setBtnVisibility(View.VISIBLE);
                                // The enabled state comes from the package entry's "enable" value,
                                // not from a service reply. Only a missing value or exactly
                                // "FALSE" (case-sensitive) leaves the item unchecked.
                                if (getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("enable") == null || getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList).get("enable").equals("FALSE")){
                                    servicestatusitem_photostation.setChecked(false);
                                } else {
                                    servicestatusitem_photostation.setChecked(true);
                                }
    							mPhotoStationWorkable = "1";
                            }
                            else
                            {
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
    						
    						// Only the Video Station block is inside this try. An exception here,
    						// for example from a missing package entry, is logged and leaves the
    						// Video Station item as it was. Failures in the Photo and Music blocks
    						// above are not caught.
    						try{    						
                                // Unlike the station listeners, this test is ">= 0", so "4.2.0"
                                // itself qualifies. A TV remote server qualifies whatever its
                                // firmware string.
                                if (Dashboard.mSession.getServer().getFWversion().compareTo("4.2.0") >= 0 || Dashboard.mSession.getServer().isTVRemoteServer()){
         						DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) = " + qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION));                                         
                                if (qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION) == null) {
                                    servicestatusitemVideoStation.setVisibility(View.VISIBLE);
                                    servicestatusitemVideoStation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitemVideoStation.setChecked(false);
                                    mVideoStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_VIDEO_STATION).equals(APPLICATION_STATUS_COMPLETE)) {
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
    							DebugLog.log(ex);
    						}    						
    					}
    				});
    			}
    			else
    			{
    				mActivity.runOnUiThread(new Runnable() {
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
}
