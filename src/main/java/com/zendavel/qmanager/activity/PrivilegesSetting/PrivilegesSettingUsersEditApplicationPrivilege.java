/*
 * Lets one user's access to four network services and five applications be edited as checkboxes,
 * backed by a list of ApplicationPrivilegeInfo entries passed in the launching Intent. The Intent
 * action picks the mode. onCreate binds the views, copies each entry's selection onto its
 * checkbox, then derives the two group checkboxes and nine result values. Each checkbox listener
 * writes its new state back into that shared list, which later steps read again. Apply then either
 * sends the nine values and the user name through the ResultController on a worker thread, or
 * returns the edited list to the caller as the activity result.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reused for two flows: editing an existing user, where the change is sent at once, and a
 * user-creation flow, where the edited list is only returned to the caller.
 */
public class PrivilegesSettingUsersEditApplicationPrivilege extends Activity {
	//ui component
	private TitleBar mTitlebar;
	/**
	 * Rows for the five application checkboxes; init hides all of them and showInfo shows only
	 * those whose entry is in the list.
	 */
	private RelativeLayout mRelativeLayoutApplicationsMusicStation;
	private RelativeLayout mRelativeLayoutApplicationsMultimediaStation;
	private RelativeLayout mRelativeLayoutApplicationsPhotoStation;
	private RelativeLayout mRelativeLayoutApplicationsVideoStation;
	private RelativeLayout mRelativeLayoutApplicationsFileStation;
	
	/**
	 * The NetworkServices and Applications boxes act as group toggles over their children; the
	 * other nine each map to one applicationName.
	 */
	private CheckBox mCheckBoxNetworkServices = null;
	private CheckBox mCheckBoxAppleNetworking = null;
	private CheckBox mCheckBoxFTPService = null;
	private CheckBox mCheckBoxMicrosoftNetworking = null;
	private CheckBox mCheckBoxWebDavNetworking = null;
	private CheckBox mCheckBoxApplications = null;
	private CheckBox mCheckBoxMusicStation = null;
	private CheckBox mCheckBoxMultimediaStation = null;
	private CheckBox mCheckBoxPhotoStation = null;
	private CheckBox mCheckBoxVideoStation = null;
	private CheckBox mCheckBoxFileStation = null;
	
	/**
	 * Extra key used both to read the incoming list and, in create mode, to put the edited list
	 * into the result Intent.
	 */
	public final static String BOUND_KEY_EDIT_APPLICATIONPRIVILEGE = "bound_application_privilege";
	/**
	 * The two action strings decide the mode in onCreate, in the Apply handler and in the title
	 * bar back handler.
	 */
	public final static String ACTION_EDIT_APPLICATIONPRIVILEGE = "edit_application_privilege";
	public final static String ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE = "edit_by_create";	

	//control
	private ArrayList<ApplicationPrivilegeInfo> mAppPrivilegeInfo = null;
	/**
	 * Number of eligible entries in each group, counted once by showInfo; checkStatus compares its
	 * selected counts against these.
	 */
	private int mNetworkServicesCount = 0;
	private int mApplicationsCount = 0;
	private String mUserName = "";
	//result
	private int mAFP = -1;
	private int mFTP = -1;
	private int mSAMBA = -1;
	private int mWEBDAV = -1;
	private int mMusicStation = -1;
	private int mMultiMediaStation = -1;
	private int mPhotoStation = -1;
	private int mVideoStation = -1;
	private int mWFMStation = -1;

	/**
	 * Compared with applicationName on each list entry to find which checkbox the entry drives.
	 */
	final static String AFP = "AFP";
	final static String FTP = "FTP";
	final static String SAMBA = "SAMBA";
	final static String WEBDAV = "WEBDAV";
	final static String MUSIC_STATION = "MUSIC_STATION";
	final static String MULTIMEDIA_STATION = "MULTIMEDIA_STATION";
	final static String PHOTO_STATION = "PHOTO_STATION";
	final static String VIDEO_STATION = "VIDEO_STATION";
	final static String WFM = "WFM";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_application_privilege_edit);
		
		// An action other than the two known ones sets neither the title bar nor the list, so
		// mAppPrivilegeInfo stays null and every listener does nothing.
		if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE))
		{
			mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
			mTitlebar.setTitle(R.string.str_privilege_user_action_application_privilege);
			mTitlebar.setVisibility(View.VISIBLE);
			mTitlebar.setLeftBtnImg(PrivilegesSettingUsersEditApplicationPrivilege.this, R.drawable.btn_titlebar_back);
			mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
			mTitlebar.setLeftBtnVisibility(View.VISIBLE);
			mAppPrivilegeInfo = getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_APPLICATIONPRIVILEGE);
			Bundle bundle = getIntent().getExtras();
			// Only the edit flow reads the user name, because only that flow sends the request
			// that needs it.
			mUserName = (String) bundle.get("username");
		}
		else if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE)){
			mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
			mTitlebar.setTitle(R.string.str_privilege_user_action_application_privilege);
			mTitlebar.setVisibility(View.VISIBLE);
			mTitlebar.setLeftBtnImg(PrivilegesSettingUsersEditApplicationPrivilege.this, R.drawable.btn_titlebar_back);
			mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
			mTitlebar.setLeftBtnVisibility(View.VISIBLE);
			mAppPrivilegeInfo = getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_APPLICATIONPRIVILEGE);
		}	
		// Order matters: init binds the views that showInfo sets, and showInfo fills the group
		// counts that checkStatus compares against.
		init();
		showInfo();
		checkStatus();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void init()
	{
		mRelativeLayoutApplicationsMusicStation = (RelativeLayout) findViewById(R.id.relativeLayout_Applications_MusicStation);
		mRelativeLayoutApplicationsMultimediaStation = (RelativeLayout) findViewById(R.id.relativeLayout_Applications_MultimediaStation);
		mRelativeLayoutApplicationsPhotoStation = (RelativeLayout) findViewById(R.id.relativeLayout_Applications_PhotoStation);
		mRelativeLayoutApplicationsVideoStation = (RelativeLayout) findViewById(R.id.relativeLayout_Applications_VideoStation);
		mRelativeLayoutApplicationsFileStation = (RelativeLayout) findViewById(R.id.relativeLayout_Applications_FileStation);
		
		
		//checkbox & onClickListener
		mCheckBoxNetworkServices = (CheckBox) findViewById(R.id.checkBox_NetworkServices);
		mCheckBoxNetworkServices.setOnClickListener(new NetworkServicesOnClickListener());
		mCheckBoxAppleNetworking = (CheckBox) findViewById(R.id.checkBox_NetworkServices_AppleNetworking);
		mCheckBoxAppleNetworking.setOnClickListener(new AppleNetworkingOnClickListener());
		mCheckBoxFTPService = (CheckBox) findViewById(R.id.checkBox_NetworkServices_FTPService);
		mCheckBoxFTPService.setOnClickListener(new FTPServiceOnClickListener());
		mCheckBoxMicrosoftNetworking = (CheckBox) findViewById(R.id.checkBox_NetworkServices_MicrosoftNetworking);
		mCheckBoxMicrosoftNetworking.setOnClickListener(new MicrosoftNetworkingOnClickListener());
		mCheckBoxWebDavNetworking = (CheckBox) findViewById(R.id.checkBox_NetworkServices_WebDavNetworking);
		mCheckBoxWebDavNetworking.setOnClickListener(new WebDavNetworkingOnClickListener());
		mCheckBoxApplications = (CheckBox) findViewById(R.id.checkBox_Applications);
		mCheckBoxApplications.setOnClickListener(new ApplicationsOnClickListener());
		mCheckBoxMusicStation = (CheckBox) findViewById(R.id.checkBox_Applications_MusicStation);
		mCheckBoxMusicStation.setOnClickListener(new MusicStationOnClickListener());
		mCheckBoxMultimediaStation = (CheckBox) findViewById(R.id.checkBox_Applications_MultimediaStation);
		mCheckBoxMultimediaStation.setOnClickListener(new MultimediaStationOnClickListener());
		mCheckBoxPhotoStation = (CheckBox) findViewById(R.id.checkBox_Applications_PhotoStation);
		mCheckBoxPhotoStation.setOnClickListener(new PhotoStationOnClickListener());
		mCheckBoxVideoStation = (CheckBox) findViewById(R.id.checkBox_Applications_VideoStation);
		mCheckBoxVideoStation.setOnClickListener(new VideoStationOnClickListener());
		mCheckBoxFileStation = (CheckBox) findViewById(R.id.checkBox_Applications_FileStation);
		mCheckBoxFileStation.setOnClickListener(new FileStationOnClickListener());
		
		//button & onClickListener
		Button btn = (Button) findViewById(R.id.button_Apply);
		btn.setOnClickListener(new BtnApplyOnClickListener());
		btn = (Button) findViewById(R.id.button_Cancel);
		btn.setOnClickListener(new BtnCancelOnClickListener());
		
		// Hidden by default so that only applications present in the list appear; the four network
		// rows are never hidden.
		mRelativeLayoutApplicationsMusicStation.setVisibility(View.GONE);
		mRelativeLayoutApplicationsMultimediaStation.setVisibility(View.GONE);
		mRelativeLayoutApplicationsPhotoStation.setVisibility(View.GONE);
		mRelativeLayoutApplicationsVideoStation.setVisibility(View.GONE);
		mRelativeLayoutApplicationsFileStation.setVisibility(View.GONE);
	}
	
	private void showInfo()
	{	
		// With no list, all checkboxes keep their layout defaults and both counts stay 0.
		if(mAppPrivilegeInfo != null)
		{
			for(int i = 0;i < mAppPrivilegeInfo.size();i++)
			{
				// For example, entries AFP=1, FTP=0 and MUSIC_STATION=1 check AppleNetworking,
				// clear FTPService, check and show MusicStation, and leave mNetworkServicesCount 2
				// and mApplicationsCount 1.
				if(checkExist(AFP, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxAppleNetworking.setChecked(checked);
					// A name that appears twice is counted twice, and the later entry decides the
					// checkbox state.
					mNetworkServicesCount++;
				}
				if(checkExist(FTP, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxFTPService.setChecked(checked);
					mNetworkServicesCount++;
				}
				if(checkExist(SAMBA, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxMicrosoftNetworking.setChecked(checked);
					mNetworkServicesCount++;
				}
				if(checkExist(WEBDAV, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxWebDavNetworking.setChecked(checked);
					mNetworkServicesCount++;
				}
				if(checkExist(MUSIC_STATION, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxMusicStation.setChecked(checked);
					mRelativeLayoutApplicationsMusicStation.setVisibility(View.VISIBLE);
					mApplicationsCount++;
				}
				if(checkExist(MULTIMEDIA_STATION, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxMultimediaStation.setChecked(checked);
					mRelativeLayoutApplicationsMultimediaStation.setVisibility(View.VISIBLE);
					mApplicationsCount++;
				}
				if(checkExist(PHOTO_STATION, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxPhotoStation.setChecked(checked);
					mRelativeLayoutApplicationsPhotoStation.setVisibility(View.VISIBLE);
					mApplicationsCount++;
				}
				if(checkExist(VIDEO_STATION, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxVideoStation.setChecked(checked);
					mRelativeLayoutApplicationsVideoStation.setVisibility(View.VISIBLE);
					mApplicationsCount++;
				}
				if(checkExist(WFM, i)){
					boolean checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mCheckBoxFileStation.setChecked(checked);
					mRelativeLayoutApplicationsFileStation.setVisibility(View.VISIBLE);
					mApplicationsCount++;
				}
			}
		}
		DebugLog.log("mNetworkServicesCount = " +mNetworkServicesCount);
		DebugLog.log("mApplicationsCount = " +mApplicationsCount);
	}
	
	// true when the entry has the given name and a selection value of 0 or 1
	private boolean checkExist(String appPrivilegeItem, int i) {
		return mAppPrivilegeInfo.get(i).applicationName.equals(appPrivilegeItem)&&(mAppPrivilegeInfo.get(i).applicationSelected == 1||mAppPrivilegeInfo.get(i).applicationSelected == 0);
	}

	/**
	 * Recomputes both group checkboxes and the nine result fields from the current list; called
	 * after every single-item click and again by Apply.
	 */
	private void checkStatus()
	{
		boolean sub_checked = false;
		// Local counts of selected eligible entries, rebuilt from scratch on every call.
		int network_cnt = 0;
		int app_cnt = 0;
		if(mAppPrivilegeInfo != null)
		{
			for(int i = 0;i < mAppPrivilegeInfo.size();i++)
			{
				if(checkExist(AFP, i)){
					// sub_checked is overwritten by each match and only decides whether the group
					// count goes up.
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mAFP = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ network_cnt++;}
				}
				if(checkExist(FTP, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mFTP = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ network_cnt++;}
				}
				if(checkExist(SAMBA, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mSAMBA = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ network_cnt++;}
				}
				if(checkExist(WEBDAV, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mWEBDAV = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ network_cnt++;}
				}
				if(checkExist(MUSIC_STATION, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mMusicStation = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ app_cnt++;}
				}
				if(checkExist(MULTIMEDIA_STATION, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mMultiMediaStation = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ app_cnt++;}
				}
				if(checkExist(PHOTO_STATION, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mPhotoStation = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ app_cnt++;}
				}
				if(checkExist(VIDEO_STATION, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mVideoStation = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){ app_cnt++;}
				}
				if(checkExist(WFM, i)){
					sub_checked = mAppPrivilegeInfo.get(i).applicationSelected == 1;
					mWFMStation = mAppPrivilegeInfo.get(i).applicationSelected;
					if(sub_checked){  app_cnt++;}
				}
			}	
			// A group box is checked only when every eligible entry of the group is selected: with
			// 2 eligible network entries, 2 selected checks it and 1 clears it. With no eligible
			// entries the test is 0 == 0, so the box is checked.
			if(network_cnt == mNetworkServicesCount)
			{
				mCheckBoxNetworkServices.setChecked(true);
			}else
			{
				mCheckBoxNetworkServices.setChecked(false);
			}
			if(app_cnt == mApplicationsCount)
			{
				mCheckBoxApplications.setChecked(true);
			}else
			{
				mCheckBoxApplications.setChecked(false);
			}
		}
	}
	
	/**
	 * This and the other single-item listeners follow one pattern: the checkbox has already
	 * toggled when onClick runs, so isChecked gives the new state.
	 */
	class AppleNetworkingOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					DebugLog.log("mAppPrivilegeInfo.get(i).applicationName = " +mAppPrivilegeInfo.get(i).applicationName);
					if(mAppPrivilegeInfo.get(i).applicationName.equals(AFP))
					{
						// Only the first entry with this name is updated, whatever value it held
						// before.
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxAppleNetworking.isChecked()?1:0;
						break;
					}
				}
				// Refreshes the group box and result fields so the parent reflects the child that
				// just changed.
				checkStatus();
			}
		}
	}
	
	/**
	 * Sets or clears all four network children and their eligible entries in one step.
	 */
	class NetworkServicesOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				// Unchecking clears every eligible network entry to 0.
				if(!mCheckBoxNetworkServices.isChecked())
				{
					mCheckBoxAppleNetworking.setChecked(false);
					mCheckBoxFTPService.setChecked(false);
					mCheckBoxMicrosoftNetworking.setChecked(false);
					mCheckBoxWebDavNetworking.setChecked(false);
					
					for(int i = 0;i < mAppPrivilegeInfo.size();i++)
					{
						if(checkExist(AFP, i)||checkExist(FTP, i)||checkExist(SAMBA, i)||checkExist(WEBDAV, i)){
							mAppPrivilegeInfo.get(i).applicationSelected = 0;
						}
					}
					// No checkStatus call here; the result fields catch up when Apply runs
					// checkStatus.
					return;
				}
				// Checking selects all four children, including ones with no entry in the list;
				// only eligible entries are written to 1.
				mCheckBoxAppleNetworking.setChecked(true);
				mCheckBoxFTPService.setChecked(true);
				mCheckBoxMicrosoftNetworking.setChecked(true);
				mCheckBoxWebDavNetworking.setChecked(true);
				
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(checkExist(AFP, i)||checkExist(FTP, i)||checkExist(SAMBA, i)||checkExist(WEBDAV, i)){
						mAppPrivilegeInfo.get(i).applicationSelected = 1;
					}
				}
			}
		}
	}
	
	class FTPServiceOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(FTP))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxFTPService.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class MicrosoftNetworkingOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(SAMBA))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxMicrosoftNetworking.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class WebDavNetworkingOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(WEBDAV))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxWebDavNetworking.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	/**
	 * Same group behaviour as the network services listener, applied to the five application
	 * entries; boxes in hidden rows are set too but have no entry to change.
	 */
	class ApplicationsOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				if(!mCheckBoxApplications.isChecked())
				{
					mCheckBoxMusicStation.setChecked(false);
					mCheckBoxMultimediaStation.setChecked(false);
					mCheckBoxPhotoStation.setChecked(false);
					mCheckBoxVideoStation.setChecked(false);
					mCheckBoxFileStation.setChecked(false);
					
					for(int i = 0;i < mAppPrivilegeInfo.size();i++)
					{
						if(checkExist(MUSIC_STATION, i)||checkExist(MULTIMEDIA_STATION, i)||checkExist(PHOTO_STATION, i)||checkExist(VIDEO_STATION, i)||checkExist(WFM, i)){
							mAppPrivilegeInfo.get(i).applicationSelected = 0;
						}
					}
					return;
				}
				mCheckBoxMusicStation.setChecked(true);
				mCheckBoxMultimediaStation.setChecked(true);
				mCheckBoxPhotoStation.setChecked(true);
				mCheckBoxVideoStation.setChecked(true);
				mCheckBoxFileStation.setChecked(true);
				
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(checkExist(MUSIC_STATION, i)||checkExist(MULTIMEDIA_STATION, i)||checkExist(PHOTO_STATION, i)||checkExist(VIDEO_STATION, i)||checkExist(WFM, i)){
						mAppPrivilegeInfo.get(i).applicationSelected = 1;
					}
				}
			}
		}
	}
	
	class MusicStationOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(MUSIC_STATION))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxMusicStation.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class MultimediaStationOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(MULTIMEDIA_STATION))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxMultimediaStation.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class PhotoStationOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(PHOTO_STATION))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxPhotoStation.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class VideoStationOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(VIDEO_STATION))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxVideoStation.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	class FileStationOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(mAppPrivilegeInfo != null)
			{
				for(int i = 0;i < mAppPrivilegeInfo.size();i++)
				{
					if(mAppPrivilegeInfo.get(i).applicationName.equals(WFM))
					{
						mAppPrivilegeInfo.get(i).applicationSelected = mCheckBoxFileStation.isChecked()?1:0;
						break;
					}
				}
				checkStatus();
			}
		}
	}
	
	/**
	 * Sends or returns the edited privileges depending on the Intent action.
	 */
	class BtnApplyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Needed because the group listeners change the list without refreshing mAFP and the
			// other result fields.
			checkStatus();//final result check-run
			
			ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersEditApplicationPrivilege.this, null, getResources().getString(R.string.str_loading));

			// Edit mode: the request runs off the UI thread, and its outcome arrives in
			// ItemActionResultEventListener.
			if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE))
			{
				try{
					// The thread reads the nine result fields and mUserName when it runs, so later
					// clicks before it starts would change what is sent.
					new Thread(new Runnable() {
						public void run()
						{
							ResultController resultController= ResultControllerSingleton.getResultController(PrivilegesSettingUsersEditApplicationPrivilege.this);
							resultController.set_application_privilege(new ItemActionResultEventListener(),
									mUserName, mAFP, mFTP, mSAMBA, mWEBDAV, mMusicStation,
									mMultiMediaStation, mPhotoStation, mVideoStation, mWFMStation);
						}
					}).start();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE))
			{
				// Reusing the launching Intent keeps its action and extras and replaces the list
				// under the same key with the edited one.
				Intent intent = getIntent();
				intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_APPLICATIONPRIVILEGE,mAppPrivilegeInfo);
				// The caller gets RESULT_OK together with the list whose applicationSelected
				// values the listeners changed.
				PrivilegesSettingUsersEditApplicationPrivilege.this.setResult(Activity.RESULT_OK, intent);
				PrivilegesSettingUsersEditApplicationPrivilege.this.finish();
			}
	
			loadingDialog.dismiss();
		}
	}
	
	class BtnCancelOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Nothing is sent or returned; changes made to the list on this screen are dropped
			// with the activity.
			PrivilegesSettingUsersEditApplicationPrivilege.this.setResult(Activity.RESULT_CANCELED);
			PrivilegesSettingUsersEditApplicationPrivilege.this.finish();
		}
		
	}
	/**
	 * Handles the outcome of the privilege request started by Apply in edit mode.
	 */
	class ItemActionResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event,
				HashMap<String, Object> hmOutput) {

			// Event 1 is treated as success: return to PrivilegesSettingUsersList, with CLEAR_TOP
			// clearing the activities above it if it is already on the stack.
			if(event == 1)
			{
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setClass(PrivilegesSettingUsersEditApplicationPrivilege.this, PrivilegesSettingUsersList.class);
				PrivilegesSettingUsersEditApplicationPrivilege.this.startActivity(it);
				PrivilegesSettingUsersEditApplicationPrivilege.this.finish();
			}
			else
			{
				// Any other event value is logged and reported as a failure toast.
				DebugLog.log("event = "+event);
				// The Toast is posted to the UI thread because this callback comes from a request
				// started on a worker thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						Toast.makeText(PrivilegesSettingUsersEditApplicationPrivilege.this, "action failed", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	
	}
	/**
	 * Back button in the title bar; it never sends anything and sets no result.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Edit mode goes back to the user list the same way a successful Apply does.
			if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE))
			{
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setClass(PrivilegesSettingUsersEditApplicationPrivilege.this, PrivilegesSettingUsersList.class);
				PrivilegesSettingUsersEditApplicationPrivilege.this.startActivity(it);
			}
			else if(getIntent().getAction().equals(ACTION_EDIT_APPLICATIONPRIVILEGE_FROMCREATE))
			{
	
			}
			// In create mode this finish alone ends the screen, and with no setResult call the
			// caller receives RESULT_CANCELED, as Android does by default.
			PrivilegesSettingUsersEditApplicationPrivilege.this.finish();
		}
		
	}
	
	
}
