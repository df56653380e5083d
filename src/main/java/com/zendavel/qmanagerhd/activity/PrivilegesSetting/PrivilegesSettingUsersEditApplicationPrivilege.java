/*
 * Shows one switch per network service and per application entry for a user's application
 * privileges. It sends the chosen states to the server, or hands them back to the create-user
 * screen. onViewCreated copies the bundled list of name/state entries, wires each switch and its
 * row, then calls showInfo to set switches and count the specified entries. checkStatus then
 * copies states into the int fields and sets the two group switches. Each switch listener writes 1
 * or 0 into its entry and reruns checkStatus. Saving runs checkStatus again, then acts according
 * to the static mAction mode.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.os.Bundle;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ApplicationPrivilegeInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingUsersEditApplicationPrivilege extends Fragment{

    /**
     * Mode value for editing an existing user: saving posts the states to the server through the
     * background thread. The literal compared in onViewCreated has the same text.
     */
    public static final String ACTION_EDIT_APPLICATIONPRIVILEGE="edit_application_privilege";
    /**
     * Mode value used when this screen is opened from user creation: saving stores the list in
     * PrivilegesSettingUsersCreateUser.mApplicationPrivilege instead of calling the server.
     */
    public static final String ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE = "edit_by_create";

    /**
     * Argument key under which the caller's parcelable list of ApplicationPrivilegeInfo entries is
     * read in onViewCreated.
     */
    public static final String BOUND_KEY_EDIT_APPLICATIONPRIVILEGE="bound_application_privilege";
    private Bundle mBundle;
    /**
     * Static, so one mode is shared by every instance. Only the two ACTION_ constants have an
     * effect; any other value leaves mAppPrivilegeInfo null, so showInfo, checkStatus and every
     * switch listener do nothing, and saving only toggles the loading state.
     */
    public static String mAction="";

    private LinearLayout mRelativeLayoutApplicationsQsync;
    private LinearLayout mRelativeLayoutApplicationsMusicStation;
    private LinearLayout mRelativeLayoutApplicationsMultimediaStation;
    private LinearLayout mRelativeLayoutApplicationsPhotoStation;
    private LinearLayout mRelativeLayoutApplicationsVideoStation;
    private LinearLayout mRelativeLayoutApplicationsFileStation;
    private LinearLayout mRelativeLayoutApplicationsDownloadStation;

    private SwitchCompat mCheckBoxNetworkServices = null;
    private SwitchCompat mCheckBoxAppleNetworking = null;
    private SwitchCompat mCheckBoxFTPService = null;
    private SwitchCompat mCheckBoxMicrosoftNetworking = null;
    private SwitchCompat mCheckBoxWebDavNetworking = null;
    private SwitchCompat mCheckBoxQsync = null;
    private SwitchCompat mCheckBoxApplications= null;
    private SwitchCompat mCheckBoxMusicStation= null;
    private SwitchCompat mCheckBoxMultimediaStation= null;
    private SwitchCompat mCheckBoxPhotoStation= null;
    private SwitchCompat mCheckBoxVideoStation= null;
    private SwitchCompat mCheckBoxFileStation= null;
    private SwitchCompat mCheckBoxDownloadStation= null;

    /**
     * Working copy of the entries; each entry pairs a name such as "AFP" or "WFM" with a state
     * where 1 allows, 0 denies and -1 is unspecified. Null until onViewCreated fills it.
     */
    private ArrayList<ApplicationPrivilegeInfo> mAppPrivilegeInfo =null;
    /**
     * Number of network entries (AFP, FTP, SAMBA, WEBDAV, plus QBOX on 4.2.0+ firmware) whose
     * state is 0 or 1, counted once by showInfo. checkStatus compares its allowed count against
     * this to decide the group switch.
     */
    private int mNetworkServicesCount=0;
    /**
     * Same baseline for the application entries (the five station entries, plus DOWNLOAD_STATION
     * on 4.2.0+ firmware), used for the applications group switch.
     */
    private int mApplicationsCount=0;
    private String mUserName="";

    /**
     * Per-entry states sent to the server. Each stays -1 until checkStatus finds a matching entry
     * with state 0 or 1, so an absent or unspecified entry is sent as -1.
     */
    private int mAFP=-1;
    private int mFTP=-1;
    private int mSAMBA=-1;
    private int mWEBDAV=-1;
    private int mMusicStation=-1;
    private int mMultiMediaStation=-1;
    private int mPhotoStation=-1;
    private int mVideoStation=-1;
    private int mWFMStation=-1;
    private int mQsync = -1;
    private int mDownloadStation=-1;

    private View mRootView;
    private Dashboard mActivity = null;
    private ManagerAPI mManagerAPI=null;
    /**
     * Set once in onCreate from the server model name; while true, creation mode drops the "QBOX"
     * entry from the working list.
     */
    boolean isQboat = false;
    /**
     * Replaces any menu items with the single save item, so the save handler below is the only
     * menu action here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }
    /**
     * Handles the save item; it mirrors BtnApplyOnClickListener except for how a failure to start
     * the thread is logged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_menu_item_save) {

            // Refreshes the int fields from the working list first, because the group listeners
            // change entry states without calling checkStatus.
            checkStatus();
            // The request runs on its own thread, so nowLoading(false) at the end of this method
            // runs as soon as the thread starts, not when the server answers; the reply is handled
            // by ItemActionResultEventListener.
            mActivity.nowLoading(true);
            if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE)){
                try{
                    Thread modifyAppPrivilege=new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // The firmware version is compared part by part as numbers.
                            // For example, "4.3.0" against "4.2.0" gives a positive
                            // result. Only servers that pass this test get the call that carries
                            // Qsync and Download Station.
                            if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                            {
                                // Newer call: passes the QBOX and DOWNLOAD_STATION states along
                                // with the others, in this fixed argument order.
                                mManagerAPI.setApplicationPrivilegeAbove420(Dashboard.mSession, new ItemActionResultEventListener(), mUserName, mAFP, mFTP, mSAMBA, mWEBDAV, mQsync, mMusicStation, mMultiMediaStation,  mPhotoStation, mVideoStation, mWFMStation, mDownloadStation);

                            }
                            else
                            {
                                // Older call: the QBOX and DOWNLOAD_STATION fields are not sent.
                                mManagerAPI.setApplicationPrivilege(Dashboard.mSession, new ItemActionResultEventListener(), mUserName, mAFP, mFTP, mSAMBA, mWEBDAV, mMusicStation, mMultiMediaStation, mPhotoStation, mVideoStation, mWFMStation);
                            }
                        }

                    });
                    modifyAppPrivilege.start();
                }catch(Exception e){
                    DebugLog.log(e);
                }
            }else if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE)){
                // Assigns the working list itself, not a copy, to the create-user screen's static
                // field; that screen then reads the states as edited here.
                PrivilegesSettingUsersCreateUser.mApplicationPrivilege = mAppPrivilegeInfo;
                // Going back is posted to the UI thread; on success in edit mode the same step is
                // taken by the result listener.
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            }

            mActivity.nowLoading(false);
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a Dashboard; mActivity is used for the
        // title, loading state, navigation and toasts.
        mActivity = (Dashboard)getActivity();
        mBundle = getArguments();
        try {
            // A failure to set the title is only logged, so the screen still opens without an
            // action bar.
            mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_application_privilege);
        }catch(Exception e){
            DebugLog.log(e);
        }

        // Needed for onCreateOptionsMenu to be called, which puts the save item on screen.
        setHasOptionsMenu(true);
        try {
            // If the session or server is not available this is logged and isQboat stays false, so
            // no entry is filtered out.
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
        }catch (Exception e){
            DebugLog.log(e);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all lookups and wiring happen in onViewCreated once the view
        // exists.
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_application_privilege_edit, container, false);
        return mRootView;
    }
    /**
     * Builds the working list, wires the views, then calls showInfo before checkStatus. That order
     * matters, because checkStatus compares against the counts that showInfo fills in.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int i=0;
        if(mAction.equals("edit_application_privilege")){
            ArrayList<ApplicationPrivilegeInfo> tempAppPrivilegeInfo=mBundle.getParcelableArrayList(PrivilegesSettingUsersEditApplicationPrivilege.BOUND_KEY_EDIT_APPLICATIONPRIVILEGE);
            // Each entry is copied into a new object, so switch edits change only this list and
            // not the entries in the arguments bundle.
            mAppPrivilegeInfo=new ArrayList<ApplicationPrivilegeInfo>();
            for(i=0; i<tempAppPrivilegeInfo.size(); i++){
                ApplicationPrivilegeInfo tempapp=new ApplicationPrivilegeInfo();
                tempapp.applicationName=tempAppPrivilegeInfo.get(i).applicationName;
                tempapp.applicationSelected=tempAppPrivilegeInfo.get(i).applicationSelected; //0: deny ,1: allow, -1: Unspecified
                mAppPrivilegeInfo.add(tempapp);
            }
            // The user name is read only in edit mode, because only that mode sends it to the
            // server.
            mUserName= (String) mBundle.get("username");
        }else if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE)){
            // Creation mode copies entries the same way, but may skip the "QBOX" entry as shown
            // below.
            ArrayList<ApplicationPrivilegeInfo> tempAppPrivilegeInfo=mBundle.getParcelableArrayList(PrivilegesSettingUsersEditApplicationPrivilege.BOUND_KEY_EDIT_APPLICATIONPRIVILEGE);
            mAppPrivilegeInfo=new ArrayList<ApplicationPrivilegeInfo>();
            ApplicationPrivilegeInfo tempapp;
            for(i=0; i<tempAppPrivilegeInfo.size(); i++){
                tempapp= new ApplicationPrivilegeInfo();

                tempapp.applicationName=tempAppPrivilegeInfo.get(i).applicationName;
                tempapp.applicationSelected=tempAppPrivilegeInfo.get(i).applicationSelected; //0: deny ,1: allow, -1: Unspecified
                // Qboat models have no Qsync entry
                if(isQboat){
                    switch (tempapp.applicationName){
                        case "QBOX":
                            break;
                        default:
                            mAppPrivilegeInfo.add(tempapp);
                            break;
                    }
                }else{
                    mAppPrivilegeInfo.add(tempapp);
                }
            }
        }
        // Row containers are looked up so that rows whose entry is missing or unspecified can stay
        // hidden.
        mRelativeLayoutApplicationsQsync = view.findViewById(R.id.linearlayout_qsync);

        mRelativeLayoutApplicationsMusicStation = view.findViewById(R.id.linearlayout_applications_musicstation);
        mRelativeLayoutApplicationsMultimediaStation = view.findViewById(R.id.linearlayout_applications_multimediastation);
        mRelativeLayoutApplicationsPhotoStation = view.findViewById(R.id.linearlayout_applications_photostation);
        mRelativeLayoutApplicationsVideoStation = view.findViewById(R.id.linearlayout_applications_videostation);
        mRelativeLayoutApplicationsFileStation = view.findViewById(R.id.linearlayout_applications_filestation);
        mRelativeLayoutApplicationsDownloadStation = view.findViewById(R.id.linearlayout_applications_downloadstation);

        // Each switch gets its own listener; the two group switches (network services and
        // applications) set all their child switches, the others change one entry.
        mCheckBoxNetworkServices =  view.findViewById(R.id.checkBox_NetworkServices);
        mCheckBoxNetworkServices.setOnClickListener(new NetworkServicesOnClickListener());
        mCheckBoxAppleNetworking =  view.findViewById(R.id.checkBox_NetworkServices_AppleNetworking);
        mCheckBoxAppleNetworking.setOnClickListener(new AppleNetworkingOnClickListener());
        mCheckBoxFTPService =  view.findViewById(R.id.checkBox_NetworkServices_FTPService);
        mCheckBoxFTPService.setOnClickListener(new FTPServiceOnClickListener());
        mCheckBoxMicrosoftNetworking =  view.findViewById(R.id.checkBox_NetworkServices_MicrosoftNetworking);
        mCheckBoxMicrosoftNetworking.setOnClickListener(new MicrosoftNetworkingOnClickListener());
        mCheckBoxWebDavNetworking =  view.findViewById(R.id.checkBox_NetworkServices_WebDavNetworking);
        mCheckBoxWebDavNetworking.setOnClickListener(new WebDavNetworkingOnClickListener());
        mCheckBoxQsync = view.findViewById(R.id.checkBox_Qsync);
        mCheckBoxQsync.setOnClickListener(new QsyncOnClickListener());
        mCheckBoxApplications =   view.findViewById(R.id.checkBox_Applications);
        mCheckBoxApplications.setOnClickListener(new ApplicationsOnClickListener());
        mCheckBoxMusicStation =   view.findViewById(R.id.checkBox_Applications_MusicStation);
        mCheckBoxMusicStation.setOnClickListener(new MusicStationOnClickListener());
        mCheckBoxMultimediaStation =  view.findViewById(R.id.checkBox_Applications_MultimediaStation);
        mCheckBoxMultimediaStation.setOnClickListener(new MultimediaStationOnClickListener());
        mCheckBoxPhotoStation =  view.findViewById(R.id.checkBox_Applications_PhotoStation);
        mCheckBoxPhotoStation.setOnClickListener(new PhotoStationOnClickListener());
        mCheckBoxVideoStation =  view.findViewById(R.id.checkBox_Applications_VideoStation);
        mCheckBoxVideoStation.setOnClickListener(new VideoStationOnClickListener());
        mCheckBoxFileStation =   view.findViewById(R.id.checkBox_Applications_FileStation);
        mCheckBoxFileStation.setOnClickListener(new FileStationOnClickListener());
        mCheckBoxDownloadStation =  view.findViewById(R.id.checkBox_Applications_DownloadStation);
        mCheckBoxDownloadStation.setOnClickListener(new DownloadStationOnClickListener());

        // Every application row and the QBOX row start hidden; showInfo shows only those whose
        // entry has state 0 or 1. The four network service rows are never hidden here.
        mRelativeLayoutApplicationsMusicStation.setVisibility(View.GONE);
        mRelativeLayoutApplicationsMultimediaStation.setVisibility(View.GONE);
        mRelativeLayoutApplicationsPhotoStation.setVisibility(View.GONE);
        mRelativeLayoutApplicationsVideoStation.setVisibility(View.GONE);
        mRelativeLayoutApplicationsFileStation.setVisibility(View.GONE);
        mRelativeLayoutApplicationsQsync.setVisibility(View.GONE);
        mRelativeLayoutApplicationsDownloadStation.setVisibility(View.GONE);

        try {

            // Each row click calls performClick on its switch, which toggles it and runs that
            // switch's listener, so tapping anywhere on a row acts like tapping the switch.
            LinearLayout linearlayout_network_services = view.findViewById(R.id.linearlayout_network_services);
            linearlayout_network_services.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxNetworkServices != null)
                        mCheckBoxNetworkServices.performClick();
                }
            });
            LinearLayout linearlayout_apple_networking = view.findViewById(R.id.linearlayout_apple_networking);
            linearlayout_apple_networking.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxAppleNetworking != null)
                        mCheckBoxAppleNetworking.performClick();
                }
            });
            LinearLayout linearlayout_ftp_service = view.findViewById(R.id.linearlayout_ftp_service);
            linearlayout_ftp_service.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxFTPService != null)
                        mCheckBoxFTPService.performClick();
                }
            });
            LinearLayout linearlayout_microsoft_networking = view.findViewById(R.id.linearlayout_microsoft_networking);
            linearlayout_microsoft_networking.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxMicrosoftNetworking != null)
                        mCheckBoxMicrosoftNetworking.performClick();
                }
            });
            LinearLayout linearlayout_web_dav_networking = view.findViewById(R.id.linearlayout_web_dav_networking);
            linearlayout_web_dav_networking.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxWebDavNetworking != null)
                        mCheckBoxWebDavNetworking.performClick();
                }
            });
            LinearLayout linearlayout_qsync = view.findViewById(R.id.linearlayout_qsync);
            linearlayout_qsync.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxQsync != null)
                        mCheckBoxQsync.performClick();
                }
            });
            LinearLayout linearlayout_applications = view.findViewById(R.id.linearlayout_applications);
            linearlayout_applications.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxApplications != null)
                        mCheckBoxApplications.performClick();
                }
            });
            LinearLayout linearlayout_applications_musicstation = view.findViewById(R.id.linearlayout_applications_musicstation);
            linearlayout_applications_musicstation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxMusicStation != null)
                        mCheckBoxMusicStation.performClick();
                }
            });

            LinearLayout linearlayout_applications_photostation = view.findViewById(R.id.linearlayout_applications_photostation);
            linearlayout_applications_photostation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxPhotoStation != null)
                        mCheckBoxPhotoStation.performClick();
                }
            });
            LinearLayout linearlayout_applications_downloadstation = view.findViewById(R.id.linearlayout_applications_downloadstation);
            linearlayout_applications_downloadstation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxDownloadStation != null)
                        mCheckBoxDownloadStation.performClick();
                }
            });
            LinearLayout linearlayout_applications_videostation = view.findViewById(R.id.linearlayout_applications_videostation);
            linearlayout_applications_videostation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxVideoStation != null)
                        mCheckBoxVideoStation.performClick();
                }
            });
            LinearLayout linearlayout_applications_filestation = view.findViewById(R.id.linearlayout_applications_filestation);
            linearlayout_applications_filestation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxFileStation != null)
                        mCheckBoxFileStation.performClick();
                }
            });
            LinearLayout linearlayout_applications_multimediastation = view.findViewById(R.id.linearlayout_applications_multimediastation);
            linearlayout_applications_multimediastation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mCheckBoxMultimediaStation != null)
                        mCheckBoxMultimediaStation.performClick();
                }
            });
        }catch (Exception e){
            DebugLog.log(e);
        }
        // Created here, after the view exists, and used only by the save paths.
        mManagerAPI=new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        // Sets every switch from the list and fixes the baseline counts; checkStatus then sets the
        // two group switches from those counts.
        showInfo();
        checkStatus();
    }

    /**
     * Back action: edit mode returns to the user list with an empty bundle, creation mode just
     * goes back. Nothing is saved either way.
     */
    class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE))
                mActivity.onChangeUserList(new Bundle());
            else if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE))
                mActivity.onBackPressed();
        }

    }

    /**
     * Writes the new switch state into the "AFP" entry, then reruns checkStatus so the network
     * group switch follows. The first entry with a matching name is changed whatever its state, so
     * an entry that was -1 becomes 0 or 1.
     */
    class AppleNetworkingOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    DebugLog.log("mAppPrivilegeInfo.get(i).applicationName = " + mAppPrivilegeInfo.get(i).applicationName);
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("AFP")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxAppleNetworking.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "FTP" entry: first name match gets 1 or 0, then the group switches are
     * recomputed.
     */
    class FTPServiceOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("FTP")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxFTPService.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "SAMBA" entry.
     */
    class MicrosoftNetworkingOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("SAMBA")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxMicrosoftNetworking.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "WEBDAV" entry.
     */
    class WebDavNetworkingOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("WEBDAV")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxWebDavNetworking.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "QBOX" entry; its state counts toward the network group only on 4.2.0+
     * firmware, as checkStatus shows.
     */
    class QsyncOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("QBOX")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxQsync.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "MUSIC_STATION" entry, counted in the applications group.
     */
    class MusicStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("MUSIC_STATION")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxMusicStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "MULTIMEDIA_STATION" entry.
     */
    class MultimediaStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("MULTIMEDIA_STATION")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxMultimediaStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "PHOTO_STATION" entry.
     */
    class PhotoStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("PHOTO_STATION")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxPhotoStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "VIDEO_STATION" entry.
     */
    class VideoStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("VIDEO_STATION")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxVideoStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Same pattern for the "WFM" entry, shown on the file station row.
     */
    class FileStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("WFM")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxFileStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }
    /**
     * Same pattern for the "DOWNLOAD_STATION" entry, counted only on 4.2.0+ firmware.
     */
    class DownloadStationOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                for(int i=0; i<mAppPrivilegeInfo.size();i++){
                    if(mAppPrivilegeInfo.get(i).applicationName.equals("DOWNLOAD_STATION")){
                        mAppPrivilegeInfo.get(i).applicationSelected=mCheckBoxDownloadStation.isChecked()?1:0;
                        break;
                    }
                }
                checkStatus();
            }
        }
    }

    /**
     * Group switch: sets all five network child switches to its own state and writes 0 or 1 into
     * each matching entry. checkExist limits the writes to entries that are already 0 or 1, so
     * unspecified entries stay -1. The fields and group states are refreshed later by checkStatus
     * on save or on the next child click.
     */
    class NetworkServicesOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                if(!mCheckBoxNetworkServices.isChecked()){
                    mCheckBoxAppleNetworking.setChecked(false);
                    mCheckBoxFTPService.setChecked(false);
                    mCheckBoxMicrosoftNetworking.setChecked(false);
                    mCheckBoxWebDavNetworking.setChecked(false);
                    mCheckBoxQsync.setChecked(false);
                    for(int i=0; i<mAppPrivilegeInfo.size();i++){
                        // For example, with AFP=1, FTP=-1 and SAMBA=0, turning the group off
                        // leaves AFP=0, FTP=-1 and SAMBA=0.
                        if(checkExist("AFP", i)||checkExist("FTP", i)||checkExist("SAMBA", i)||checkExist("WEBDAV", i)){
                            mAppPrivilegeInfo.get(i).applicationSelected=0;
                        }
                        // QBOX is written only on 4.2.0+ firmware, matching the checks in showInfo
                        // and checkStatus, although its switch is set either way.
                        if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0){
                            if(checkExist("QBOX", i)){
                                mAppPrivilegeInfo.get(i).applicationSelected=0;
                            }
                        }
                    }
                }else{
                    mCheckBoxAppleNetworking.setChecked(true);
                    mCheckBoxFTPService.setChecked(true);
                    mCheckBoxMicrosoftNetworking.setChecked(true);
                    mCheckBoxWebDavNetworking.setChecked(true);
                    mCheckBoxQsync.setChecked(true);
                    for(int i=0; i<mAppPrivilegeInfo.size();i++){
                        if(checkExist("AFP", i)||checkExist("FTP", i)||checkExist("SAMBA", i)||checkExist("WEBDAV", i)){
                            mAppPrivilegeInfo.get(i).applicationSelected=1;
                        }
                        if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0){
                            if(checkExist("QBOX", i)){
                                mAppPrivilegeInfo.get(i).applicationSelected=1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applications group switch: the same scheme as the network group, over the station entries,
     * with DOWNLOAD_STATION written only on 4.2.0+ firmware.
     */
    class ApplicationsOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mAppPrivilegeInfo!=null){
                if(!mCheckBoxApplications.isChecked()){
                    mCheckBoxMusicStation.setChecked(false);
                    mCheckBoxMultimediaStation.setChecked(false);
                    mCheckBoxPhotoStation.setChecked(false);
                    mCheckBoxVideoStation.setChecked(false);
                    mCheckBoxFileStation.setChecked(false);
                    mCheckBoxDownloadStation.setChecked(false);
                    for(int i=0; i<mAppPrivilegeInfo.size();i++){
                        if(checkExist("MUSIC_STATION", i)||checkExist("MULTIMEDIA_STATION", i)||checkExist("PHOTO_STATION", i)||checkExist("VIDEO_STATION", i)||checkExist("WFM", i)){
                            mAppPrivilegeInfo.get(i).applicationSelected=0;
                        }
                        if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                        {
                            if(checkExist("DOWNLOAD_STATION", i)){
                                mAppPrivilegeInfo.get(i).applicationSelected=0;
                            }
                        }
                    }
                }else{
                    mCheckBoxMusicStation.setChecked(true);
                    mCheckBoxMultimediaStation.setChecked(true);
                    mCheckBoxPhotoStation.setChecked(true);
                    mCheckBoxVideoStation.setChecked(true);
                    mCheckBoxFileStation.setChecked(true);
                    mCheckBoxDownloadStation.setChecked(true);
                    for(int i=0; i<mAppPrivilegeInfo.size();i++){
                        if(checkExist("MUSIC_STATION", i)||checkExist("MULTIMEDIA_STATION", i)||checkExist("PHOTO_STATION", i)||checkExist("VIDEO_STATION", i)||checkExist("WFM", i)){
                            mAppPrivilegeInfo.get(i).applicationSelected=1;
                        }
                        if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                        {
                            if(checkExist("DOWNLOAD_STATION", i)){
                                mAppPrivilegeInfo.get(i).applicationSelected=1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each entry with state 0 or 1, checks its switch when the state is 1, shows its row and
     * adds one to the network or applications baseline count. Entries that are -1 leave the
     * switch, row and count unchanged.
     */
    private void showInfo(){
        if(mAppPrivilegeInfo!=null){
            for(int i=0; i<mAppPrivilegeInfo.size();i++){

                if(checkExist("AFP", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxAppleNetworking.setChecked(binitSelect);
                    // Counts accumulate on the fields, so they hold totals for this single pass.
                    // For example, AFP=1, FTP=0, SAMBA=-1 and WEBDAV=1 give
                    // mNetworkServicesCount=3.
                    mNetworkServicesCount++;
                }
                if(checkExist("FTP", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxFTPService.setChecked(binitSelect);
                    mNetworkServicesCount++;
                }
                if(checkExist("SAMBA", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxMicrosoftNetworking.setChecked(binitSelect);
                    mNetworkServicesCount++;
                }
                if(checkExist("WEBDAV", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxWebDavNetworking.setChecked(binitSelect);
                    mNetworkServicesCount++;
                }
                if(checkExist("MUSIC_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxMusicStation.setChecked(binitSelect);
                    mRelativeLayoutApplicationsMusicStation.setVisibility(View.VISIBLE);
                    mApplicationsCount++;
                }
                if(checkExist("MULTIMEDIA_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxMultimediaStation.setChecked(binitSelect);
                    mRelativeLayoutApplicationsMultimediaStation.setVisibility(View.VISIBLE);
                    mApplicationsCount++;
                }
                if(checkExist("PHOTO_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxPhotoStation.setChecked(binitSelect);
                    mRelativeLayoutApplicationsPhotoStation.setVisibility(View.VISIBLE);
                    mApplicationsCount++;
                }
                if(checkExist("VIDEO_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxVideoStation.setChecked(binitSelect);
                    mRelativeLayoutApplicationsVideoStation.setVisibility(View.VISIBLE);
                    mApplicationsCount++;
                }
                if(checkExist("WFM", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mCheckBoxFileStation.setChecked(binitSelect);
                    mRelativeLayoutApplicationsFileStation.setVisibility(View.VISIBLE);
                    mApplicationsCount++;
                }
                // QBOX and DOWNLOAD_STATION are shown and counted only on 4.2.0+ firmware, so
                // older servers keep those rows hidden and out of both baselines.
                if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                {
                    if(checkExist("QBOX", i)){
                        boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                        mCheckBoxQsync.setChecked(binitSelect);
                        mRelativeLayoutApplicationsQsync.setVisibility(View.VISIBLE);
                        mNetworkServicesCount++;
                    }
                    if(checkExist("DOWNLOAD_STATION", i)){
                        boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                        mCheckBoxDownloadStation.setChecked(binitSelect);
                        mRelativeLayoutApplicationsDownloadStation.setVisibility(View.VISIBLE);
                        mApplicationsCount++;
                    }
                }
            }
        }
        DebugLog.log("mNetworkServicesCount = " + mNetworkServicesCount);
        DebugLog.log("mApplicationsCount = " + mApplicationsCount);
    }

    /**
     * True only when entry num has the given name and its state is 0 or 1; -1 entries are treated
     * as absent everywhere this is used. num must be a valid index into the list.
     */
    private boolean checkExist(String appName, int num){
        return mAppPrivilegeInfo.get(num).applicationName.equals(appName)&&(mAppPrivilegeInfo.get(num).applicationSelected==1||mAppPrivilegeInfo.get(num).applicationSelected==0);
    }

    /**
     * Copies each specified entry's state into its int field and counts how many are allowed per
     * group. A group switch is checked only when that count equals the baseline from showInfo.
     */
    private void checkStatus(){
        if(mAppPrivilegeInfo!=null){
            int tempNetworkServicesCount=0;
            int tempApplicationsCount=0;
            for(int i=0; i<mAppPrivilegeInfo.size();i++){
                if(checkExist("AFP", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mAFP=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempNetworkServicesCount++;
                }
                if(checkExist("FTP", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mFTP=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempNetworkServicesCount++;
                }
                if(checkExist("SAMBA", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mSAMBA=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempNetworkServicesCount++;
                }
                if(checkExist("WEBDAV", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mWEBDAV=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempNetworkServicesCount++;
                }
                if(checkExist("MUSIC_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mMusicStation=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempApplicationsCount++;
                }
                if(checkExist("MULTIMEDIA_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mMultiMediaStation=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempApplicationsCount++;
                }
                if(checkExist("PHOTO_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mPhotoStation=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempApplicationsCount++;
                }
                if(checkExist("VIDEO_STATION", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mVideoStation=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempApplicationsCount++;
                }
                if(checkExist("WFM", i)){
                    boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                    mWFMStation=mAppPrivilegeInfo.get(i).applicationSelected;
                    if(binitSelect)
                        tempApplicationsCount++;
                }
                if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                {
                    if(checkExist("QBOX", i)){
                        boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                        mQsync=mAppPrivilegeInfo.get(i).applicationSelected;
                        if(binitSelect)
                            tempNetworkServicesCount++;
                    }
                    if(checkExist("DOWNLOAD_STATION", i)){
                        boolean binitSelect=mAppPrivilegeInfo.get(i).applicationSelected==1;
                        mDownloadStation=mAppPrivilegeInfo.get(i).applicationSelected;
                        if(binitSelect)
                            tempApplicationsCount++;
                    }
                }
            }
            // Example: a baseline of 3 with AFP=1, FTP=0 and WEBDAV=1 gives 2 allowed, so the
            // network group switch is unchecked; allowing FTP makes it 3 and checks the switch.
            // With no specified entries, 0 equals 0 and the switch is checked.
            if(tempNetworkServicesCount==mNetworkServicesCount){
                mCheckBoxNetworkServices.setChecked(true);
            }
            else{
                mCheckBoxNetworkServices.setChecked(false);
            }
            if(tempApplicationsCount==mApplicationsCount)
                mCheckBoxApplications.setChecked(true);
            else
                mCheckBoxApplications.setChecked(false);
        }
    }

    /**
     * Receives the server's reply to a save. The reply may arrive off the UI thread, so both
     * branches post their UI work with runOnUiThread.
     */
    class ItemActionResultEventListener implements ResultEventListener{
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            // Event 1 is treated as success and leaves the screen; any other value is logged and
            // shows a toast, and the screen stays open.
            if(event==1){
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            }else{
                DebugLog.log("event = " + event);
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "action failed", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Button version of the save action, with the same order: checkStatus, background request or
     * hand-off to the create-user screen, then nowLoading(false).
     */
    class BtnApplyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            checkStatus();
            mActivity.nowLoading(true);
            if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE)){
                try{
                    Thread modifyAppPrivilege=new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // Gets the result controller for the activity on the worker thread,
                            // before the request is sent.
                            ResultControllerSingleton.getResultController(getActivity());

                            if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0)
                            {
                                mManagerAPI.setApplicationPrivilegeAbove420(Dashboard.mSession, new ItemActionResultEventListener(), mUserName, mAFP, mFTP, mSAMBA, mWEBDAV, mQsync, mMusicStation, mMultiMediaStation,  mPhotoStation, mVideoStation, mWFMStation, mDownloadStation);

                            }
                            else
                            {
                                mManagerAPI.setApplicationPrivilege(Dashboard.mSession, new ItemActionResultEventListener(), mUserName, mAFP, mFTP, mSAMBA, mWEBDAV, mMusicStation, mMultiMediaStation, mPhotoStation, mVideoStation, mWFMStation);
                            }
                        }

                    });
                    modifyAppPrivilege.start();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if(mAction.equals(PrivilegesSettingUsersEditApplicationPrivilege.ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE)){
                // The list reference is stored, just as in the menu save path, then the screen
                // goes back on the UI thread.
                PrivilegesSettingUsersCreateUser.mApplicationPrivilege = mAppPrivilegeInfo;
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            }

            mActivity.nowLoading(false);
        }
    }

    /**
     * Leaves without saving; in creation mode the create-user screen keeps whatever list it
     * already held.
     */
    class BtnCancelOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    }


}
