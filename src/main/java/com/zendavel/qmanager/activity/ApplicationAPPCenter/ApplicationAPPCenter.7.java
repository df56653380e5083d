package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.view.View;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.api.event.ResultEventListener;
import java.util.HashMap;

// Nested result listeners that update the status of the iTunes server, Multimedia Station,
// Music Station, Photo Station and QPKG list entries.
public class ApplicationAPPCenter extends Activity 
{
	/**
	 * Static, so it is shared by every instance, and all version checks in the listeners read it.
	 */
	private static String mVersion = "";
	private static String APPLICATION_STATUS_COMPLETE = "complete";
	
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server ;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation ;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation ;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation ;
	private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>() ;
	/**
	 * Filled from "qpkgListInfo"; the installed checks look entries up in it by application name.
	 */
	private HashMap<String, Object>[] mQPKGList =null;
	private boolean doBackgroundUpdateStatus = true ;
	private String mPhotoStationWorkable="";
	private String mMusicStationWorkable="";
	private String mMultimediaStationWorkable = "";
	private String APPLICATION_NAME_PHOTO_STATION="PhotoStation";
	private String APPLICATION_NAME_MUSIC_STATION="MusicStation";
	private String APPLICATION_NAME_MULTIMEDIA_STATION="MultimediaStation";
	private HashMap<String, Object> qpkgStatusList=null;
	
    /**
     * The listeners treat 1 as the only event that carries a result to apply.
     */
    private int mControllerGetStatusResultEvent = 1;
	
	class get_iTunesServerStatus_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event,
				final HashMap<String, Object> result) {
			// While doBackgroundUpdateStatus is false every result is dropped, including the
			// null-result error dialog.
			if (doBackgroundUpdateStatus) {
				// Records the event code even when it is not 1 and nothing else happens.
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								// Cleared first so info from an earlier call never survives a
								// failed auth or a missing ituneEnabled.
								miTunesServerInfo.clear();

								String authPassed = (String) result.get("authPassed");
								// A missing authPassed, a value of "0", or a missing ituneEnabled
								// hides the row. Any value other than "0" counts as true, so "2"
								// both passes auth and enables.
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
							// Event 1 with a null result is handled as a failed request: the
							// loading dialog is closed and dialog 0 is shown.
							ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(0);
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
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								  String multimediastationenabled = (String)result.get("QMultimediaEnabled");
								  // mVersion is compared as a string, character by character, not
								  // as numbers. "4.1" ranks above "4.0.0" because '1' > '0' at
								  // index 2, while "10.0" ranks below it because '1' < '4'. Above
								  // 4.0.0 the QPKG status decides; otherwise Multimedia Station is
								  // simply marked workable.
								  if(ApplicationAPPCenter.mVersion.compareTo("4.0.0")>0)
								  {
									  // Precondition: qpkgStatusList starts null and is only
									  // filled by get_qpkg_status_listener, so that result must
									  // have arrived first. No entry means not installed: button
									  // shown, unchecked, workable "0". "complete" or installed
									  // "1" means usable. The installed lookup runs only when the
									  // status is not "complete".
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
										  // Any other status hides only the button. Visibility,
										  // checked state and mMultimediaStationWorkable keep
										  // their earlier values.
										  servicestatusitem_multimediastation.setBtnVisibility(View.INVISIBLE);
									  }								  
								  }else
								  {
									  // Only the flag is set, and the row is left as it was.
									  mMultimediaStationWorkable="1";
								  }
							}
						});
					} else {
							ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								showDialog(0);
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
								String MusicsWorkable = (String)result.get("MusicsWorkable");
								String musicEnabled = (String)result.get("musicsEnabled");
								DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) = "+qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION));
								
								// Music Station uses the QPKG status only above "3.8.3" in string
								// order. At or below it, MusicsWorkable from the result decides.
								if(ApplicationAPPCenter.mVersion.compareTo("3.8.3")>0)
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
									// This path never changes the button visibility. The row is
									// always shown, and any MusicsWorkable other than missing or
									// "0" marks it workable.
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
								showDialog(0);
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
	                            // The threshold here is "3.8.0", compared as a string like the
	                            // others.
	                            if(ApplicationAPPCenter.mVersion.compareTo("3.8.0")>0)
	                            {
	                            	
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
									// Same rule as the older Music Station path, driven by
									// PhotosWorkable.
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
								showDialog(0);
							}
						});
					}
				}
			}
		}
	};
	
	class get_qpkg_status_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (doBackgroundUpdateStatus) {
				mControllerGetStatusResultEvent = event;
				if (event == 1) {
					if (result != null) {
						// Both fields are set here, on the callback's thread, before the UI
						// runnable is posted. The runnable and the other listeners read these
						// fields, not result.
						qpkgStatusList = result;
						// Unchecked cast: "qpkgListInfo" must hold an array of maps, or a
						// ClassCastException is thrown here.
						mQPKGList = (HashMap<String, Object>[]) result.get("qpkgListInfo");
						DebugLog.log("PHOTO_STATION = "+getHashMap(APPLICATION_NAME_PHOTO_STATION, mQPKGList));
						DebugLog.log("MUSIC_STATION = "+getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList));
						ApplicationAPPCenter.this.runOnUiThread(new Runnable() {
							public void run() {
								// Same three-way rule as the per-service listeners. A status other
								// than null, "complete" or installed "1" only hides the button.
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
									  // Only a missing value or the exact string "FALSE" counts as
									  // disabled, so "false" turns the switch on. Unlike the
									  // per-service listeners, this reads "enable" from the QPKG
									  // list entry rather than from a service result.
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
								showDialog(0);
							}
						});
					}
				}
			}
		}
	};
}
