package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.view.View;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Fragment that shows the on/off state of several NAS services. One listener per service receives
 * a status map and updates that service's row on the UI thread. Each listener treats any non-null
 * flag other than "0" as enabled.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
    private Dashboard mActivity;
    /**
     * Compared as a string against "3.8.3". The empty default sorts below it, so every listener
     * takes its older-firmware branch until this is set.
     */
    private String mVersion = "";
    
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
    private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
    
    private HashMap<String, Object> qpkgStatusList;
    static private String APPLICATION_STATUS_COMPLETE = "complete";
    private HashMap<String, Object>[] mQPKGList = null;
    
    
    /**
     * Stays empty until a status result arrives. After that it is "1" when the row was treated as
     * usable, otherwise "0".
     */
    private String mMusicStationWorkable = "";
    private String mDownloadStationWorkable = "";
    private String mSurveillanceStationWorkable = "";
    
    private String APPLICATION_NAME_MUSIC_STATION = "MusicStation";
    private String APPLICATION_NAME_DOWNLOAD_STATION = "DownloadStation";
    private String APPLICATION_NAME_SURVEILLANCE_STATION = "SurveillanceStation";
    
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;

    
    private boolean doBackgroundUpdateStatus = true;
    /**
     * Holds the ID of the most recent status callback from any of the listeners below.
     */
    private int mControllerGetStatusResultEvent = 1;
    private boolean mPauseBackgroundThread = true;
    
    class get_iTunesServerStatus_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            // A result is dropped only when both flags are false. If either one is still true, the
            // result is applied.
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            // The last event ID is recorded before the ID is checked, so even an ignored event
            // overwrites it.
            mControllerGetStatusResultEvent = ID;
            // Only event 1 is handled. Any other ID is recorded above and then dropped without
            // touching the UI.
            if (ID == 1)
            {
                if (result != null)
                {
                    // Row views and the info map are only touched inside runOnUiThread, because
                    // this callback may arrive on another thread.
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The map is cleared first, so it stays empty whenever the row ends up
                            // hidden below.
                            miTunesServerInfo.clear();
                              
                            String isAuthPassed = (String)result.get("authPassed");
                            String ituneEnabled;
                            // A failed or missing auth flag, or no ituneEnabled key at all, hides
                            // the row and leaves the check state as it was.
                            if (isAuthPassed == null || isAuthPassed.equals("0") || result.get("ituneEnabled") == null)
                            {
                                servicestatusitem_itunes_server.setVisibility(View.GONE);
                                return;
                            }
                            miTunesServerInfo.putAll(result);
                            ituneEnabled = (String)result.get("ituneEnabled");
                            if ((ituneEnabled == null) || ituneEnabled.equals("0"))
                            {
                                servicestatusitem_itunes_server.setChecked(false);
                            } 
                            else 
                            {
                                servicestatusitem_itunes_server.setChecked(true);
                            }

                        }
                     });
                }
                else
                {
                    // A null result means the request failed. The loading dialog is closed and
                    // dialog 0 is shown instead of updating the row.
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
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
    
    class get_DLNAMediaServerStatus_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1)
            {
                if (result != null)
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mDLNAMediaServerInfo.clear();
                              
                            String isAuthPassed = (String)result.get("authPassed");
                            String qdmsEnabled;
                            String isTwonkyInstalled;
                            // Failed auth hides both DLNA rows and stores nothing in
                            // mDLNAMediaServerInfo.
                            if (isAuthPassed == null || isAuthPassed.equals("0"))
                            {
                                servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                                servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                                return;
                            }
                            mDLNAMediaServerInfo.putAll(result);
                            
                            qdmsEnabled = (String)result.get("qdmsEnabled");
                            
                            // A missing key or an empty string hides only this row. The Twonky row
                            // is still evaluated below.
                            if (result.get("qdmsEnabled") == null || ((String)result.get("qdmsEnabled")).length() == 0)
                            {
                                servicestatusitem_dlna_qnap.setVisibility(View.GONE);
                            } 
                            else
                            {
                                
                                if ((qdmsEnabled == null) || qdmsEnabled.equals("0"))
                                {
                                    servicestatusitem_dlna_qnap.setChecked(false);
                                } 
                                else 
                                {
                                    servicestatusitem_dlna_qnap.setChecked(true);
                                }
                            }

                            // Same rule as for qdmsEnabled: a missing or empty value hides the
                            // row, and "0" shows it unchecked.
                            if (result.get("twonkymediaEnabled") == null || ((String)result.get("twonkymediaEnabled")).length() == 0)
                            {
                                servicestatusitem_dlna_twonky.setVisibility(View.GONE);
                            } 
                            else
                            {
                                isTwonkyInstalled = (String)result.get("twonkymediaEnabled");
                                if ((isTwonkyInstalled == null) || isTwonkyInstalled.equals("0"))
                                {
                                    servicestatusitem_dlna_twonky.setChecked(false);
                                } 
                                else 
                                {
                                    servicestatusitem_dlna_twonky.setChecked(true);
                                }
                            }



                        }
                     });
                }
                else
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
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
    
    class get_surveillance_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){  
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){
                    
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            String isSurveillanceInstalled = (String)result.get("qsurveillanceVer");
                            String isSurveillanceEnable = (String)result.get("qsurveillanceEnable");
                            DebugLog.log("surveillance station qsurveillanceVer = " + isSurveillanceInstalled);
                            
                            // The version check is a plain String comparison, character by
                            // character, not numeric. "4.0.0" and "3.9" pass, but "3.10.0" fails
                            // because '1' sorts before '8'. The default empty mVersion also fails.
                            // Surveillance uses >= here, so exactly "3.8.3" takes the QPKG path.
                            // Download and Music Station use >, so the same version takes their
                            // workable-flag path instead.
                            if (mVersion.compareTo("3.8.3") >=0){
                                // No QPKG status entry means the package is not installed. The row
                                // is shown unchecked with its button visible, and it is marked not
                                // workable.
                                if(qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION) == null){
                                    servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setChecked(false);
                                    mSurveillanceStationWorkable = "0";
                                    
                                    // On a TV remote server the row is hidden, but the state set
                                    // above is kept.
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer())
                                        servicestatusitem_surveillancestation.setVisibility(View.GONE);  
                                    
                                } else if (qpkgStatusList.get(APPLICATION_NAME_SURVEILLANCE_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                    || getHashMap(APPLICATION_NAME_SURVEILLANCE_STATION, mQPKGList).get("installed").equals("1")) {                              
                                    servicestatusitem_surveillancestation.setVisibility(View.VISIBLE);
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.VISIBLE);
                                    
                                    if(isSurveillanceEnable != null && !isSurveillanceEnable.equals("0")){
                                        servicestatusitem_surveillancestation.setChecked(true);
                                    } else {
                                        servicestatusitem_surveillancestation.setChecked(false);
                                    }
                                    mSurveillanceStationWorkable = "1";
                                    
                                    if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null && Dashboard.mSession.getServer().isTVRemoteServer())
                                        servicestatusitem_surveillancestation.setVisibility(View.GONE);  
                                }else{
                                    servicestatusitem_surveillancestation.setBtnVisibility(View.INVISIBLE);
                                }
                            }else{  
                                // On older firmware the row and its check state are left
                                // untouched, and the station is simply assumed workable.
                                mSurveillanceStationWorkable = "1";
                            }
                            // This runs last in every branch, so the generic build hides the row
                            // even after it was made visible above.
                            if (SystemConfig.isGenericVersion == true)
                                servicestatusitem_surveillancestation.setVisibility(View.GONE);      
                        }
                    });                                             
                }else{
                    mActivity.runOnUiThread(new Runnable(){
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
    
    class get_download_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }            
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){                   
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            String isDownloadStationWorkable = (String)result.get("DSWorkable");
                            String isDownloadStationEnable = (String)result.get("qdownloadEnabled");
                            // Strictly greater than "3.8.3", unlike the >= used for Surveillance
                            // Station, so "3.8.3" itself falls to the DSWorkable branch below.
                            if (mVersion.compareTo("3.8.3") > 0) {
                            // Same three-way rule as Surveillance Station: no entry, complete or
                            // installed, or anything else. There is no TV remote override here.
                            if(qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION) == null){
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setChecked(false);
                                mDownloadStationWorkable = "0";
                            } else if (qpkgStatusList.get(APPLICATION_NAME_DOWNLOAD_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                    /* falls back to the installed flag of the QPKG list */
                                    || getHashMap(APPLICATION_NAME_DOWNLOAD_STATION, mQPKGList).get("installed").equals("1")) {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setBtnVisibility(View.VISIBLE);
                                
                                if(isDownloadStationEnable != null && !isDownloadStationEnable.equals("0")){
                                    servicestatusitem_downloadstation.setChecked(true);
                                }else{
                                    servicestatusitem_downloadstation.setChecked(false);
                                }
                                mDownloadStationWorkable = "1";
                            }else{
                                servicestatusitem_downloadstation.setBtnVisibility(View.INVISIBLE);
                            }

                            }else {
                            // Older firmware relies on the DSWorkable flag instead of the QPKG
                            // status. The row is visible in both outcomes; only the check state
                            // and workable value differ.
                            if((isDownloadStationWorkable != null) && !isDownloadStationWorkable.equals("0"))
                            {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                if(isDownloadStationEnable != null && !isDownloadStationEnable.equals("0")){
                                    servicestatusitem_downloadstation.setChecked(true);
                                }else{
                                    servicestatusitem_downloadstation.setChecked(false);
                                }
                                mDownloadStationWorkable = "1";
                            } else {
                                servicestatusitem_downloadstation.setVisibility(View.VISIBLE);
                                servicestatusitem_downloadstation.setChecked(false);
                                mDownloadStationWorkable = "0";
                                }
                            }
                        }
                        
                    });                                             
                } else {
                    mActivity.runOnUiThread(new Runnable(){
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

    class get_music_station_service_listener implements ResultEventListener{
        public void executeFinished(int ID, final HashMap<String,Object> result){
            if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false){
                return;
            }
            mControllerGetStatusResultEvent = ID;
            if (ID == 1){
                if (result != null){
                    
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            String isMusicStationWorkable = (String)result.get("MusicsWorkable");
                            String isMusicStationEnable = (String)result.get("musicsEnabled");
                            DebugLog.log("qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) = " + qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION));
                            // Strictly greater than "3.8.3", as for Download Station.
                            // qpkgStatusList must already be non-null here, since the log line
                            // above reads it on every non-null result.
                            if (mVersion.compareTo("3.8.3") > 0) {
                                if(qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION) == null){
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
                                } else if (qpkgStatusList.get(APPLICATION_NAME_MUSIC_STATION).equals(APPLICATION_STATUS_COMPLETE)
                                        /* falls back to the installed flag of the QPKG list */
                                        || getHashMap(APPLICATION_NAME_MUSIC_STATION, mQPKGList).get("installed").equals("1")) {
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setBtnVisibility(View.VISIBLE);
                                    
                                    if(isMusicStationEnable != null && !isMusicStationEnable.equals("0")){
                                        servicestatusitem_musicstation.setChecked(true);
                                    }else{
                                        servicestatusitem_musicstation.setChecked(false);
                                    }
                                    mMusicStationWorkable = "1";
                                }else{
                                    servicestatusitem_musicstation.setBtnVisibility(View.INVISIBLE);
                                }
                            }else{
                                DebugLog.log("music station workable = " + isMusicStationWorkable);
                                // A missing MusicsWorkable counts the same as "0": the row is
                                // shown unchecked and marked not workable.
                                if((isMusicStationWorkable != null) && !isMusicStationWorkable.equals("0"))
                                {
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    
                                    if(isMusicStationEnable != null && !isMusicStationEnable.equals("0")){
                                        servicestatusitem_musicstation.setChecked(true);
                                    }else{
                                        servicestatusitem_musicstation.setChecked(false);
                                    }
                                    mMusicStationWorkable = "1";
                                } 
                                else{
                                    servicestatusitem_musicstation.setVisibility(View.VISIBLE);
                                    servicestatusitem_musicstation.setChecked(false);
                                    mMusicStationWorkable = "0";
                                }
                            }
                        }
                    });                                             
                }else{
                    mActivity.runOnUiThread(new Runnable(){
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
