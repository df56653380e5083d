/*
 * Collects the settings for a new account and sends them to the server through the shared result
 * controller: name, password, description, email, quota, groups, shared-folder access and
 * application privileges. On create, initInfo shows a loading overlay that blocks touches. A
 * worker thread then asks the controller for quota defaults, local groups, share privileges for
 * the selected groups, application privileges and the volume count. Each list callback posts to
 * uiInfoUpdataHandler, which redraws a summary row and removes the overlay once all three init
 * flags are set. The show methods copy the lists into mCreateUserInfo, getEditText validates the
 * form into it, and the create button submits it on a worker thread.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.ManagerHelper;

public class PrivilegesSettingUsersCreateUser extends Activity
{
	// Layout define
	private TitleBar mTitlebar;
	/**
	 * Form inputs read by getEditText; the quota input is looked up after the no-limit checkbox's
	 * listener is attached, which only works because that listener first runs on a later click.
	 */
	private EditText mEditTextUserName = null, mEditTextUserPassword = null, mEditTextVerifyPassword = null,
	mEditTextDescription = null, mEditTextEmail = null, mEditTextQuotaSize = null;
	private TextView mTextViewUserGroup = null, mTextViewShareFolderReadOnly = null, mTextViewShareFolderWrite = null, mTextViewShareFolderDeny = null,
					 mTextViewApplicationPrivilges = null;
	private CheckBox mCheckBoxSendNotification = null;
	private CheckBox mCheckBoxSpaceLimitation = null;
	private LinearLayout mLinearlayoutSpaceLimitation = null;
	private RelativeLayout mRelativeLayoutRoot = null;
	private LinearLayout mLinearLayoutQuotaSettings = null;
	/**
	 * Made unclickable in initUI, so only initCreatUserInfo changes its state; its state shows or
	 * hides the space-limitation panel.
	 */
	private ToggleButton mToggleButtonSpaceLimitation = null;
	
	// Constant
	public static final String USERNAME_CHECK_LIST = "username_check_list";
	/**
	 * Message codes for HandlerProgressDialog: SHOW adds the loading overlay to the root layout,
	 * DISMISS removes it.
	 */
	private static final int PROGRESS_DIALOG_SHOW = 1;
	private static final int PROGRESS_DIALOG_DISMISS = 2;
	/**
	 * Handled by wrongDialog, a separate handler, so sharing the value 1 with PROGRESS_DIALOG_SHOW
	 * causes no clash.
	 */
	private static final int WRONG_DIALOG_CREATE_USER_FAILED = 1;
	
	/**
	 * Return codes of getEditText; the create button proceeds only when it does not get
	 * RET_FAILED.
	 */
	private static final int RET_SUCCESS = 0;
	private static final int RET_FAILED = -1;

	/**
	 * Message codes for uiInfoUpdataHandler, one per summary row to redraw.
	 */
	private static final int UIINFOUPDATE_USERGROUP = 1;
	private static final int UIINFOUPDATE_SHAREFOLDER_PRIVIELGE = 2;
	private static final int UIINFOUPDATE_APPLICATION_PRIVILEGE = 3;

	// request codes
	private static final int REQUESTCODE_EDIT_USERGROUP = 0;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * which list the returned extra replaces.
	 */
	private static final int REQUESTCODE_EDIT_SHAREFOLDER = 1;
	private static final int REQUESTCODE_EDIT_APPLICATIONPRIVILEGE = 2;

	// Variables definition
	private ArrayList<String> usernameCheckList = new ArrayList<String>();
	/**
	 * Request object sent by create_user. The show methods fill its group, share and application
	 * fields, getEditText fills the text and quota fields, the checkbox sets SendMail, and the
	 * create click sets the volume number.
	 */
	private HTTPRequestConfigDataStructure.CreateUserCTX mCreateUserInfo = null;
	private ResultController mController = null;
	/**
	 * Local groups, each with a selection flag; after loading, only "everyone" is selected. An
	 * edit result replaces the whole list.
	 */
	private ArrayList<UserGroupInfo> mUserGroupName = new ArrayList<UserGroupInfo>();
	/**
	 * Shared folders with a permissionType; only "R", "W" and "I" are shown and sent, as
	 * read-only, read-write and no access.
	 */
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	/**
	 * Applications whose applicationSelected value is copied into the request; a value of 1 counts
	 * as allowed in the summary.
	 */
	private ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilege = new ArrayList<ApplicationPrivilegeInfo>();
	/**
	 * Set by the three list callbacks; checkInitFinish needs all of them before the overlay is
	 * removed. They stay true afterwards, so a later share reload clears the overlay as soon as it
	 * reports.
	 */
	private boolean initUserGroup = false;
	private boolean initShareFolder = false;
	private boolean initApplicationPrivilege = false;
	/**
	 * True only when the server reports quota "enable" as "1"; it shows the quota section and sets
	 * QuotaSupport in getEditText.
	 */
	private boolean quotaEnable = false;
	private RelativeLayout componentLoading = null; //loading overlay
	/**
	 * Defaults to 1 and is used as is if the volume query never gives a "volno".
	 */
	private int mVolumeNumber = 1;
	/**
	 * Server quota size, kept only when quota is enabled; "0" means no limit.
	 */
	private String mQuotaSize = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_create_user_set_user_info);
		
		
		// The root must be found before initInfo runs, because the loading overlay is added to it.
		mRelativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativeLayout_CreateUserRoot);
		
		// The check list is optional; without it the duplicate-name check in getEditText has
		// nothing to compare against.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			if(bundle.getStringArrayList(USERNAME_CHECK_LIST) != null)
			{
				usernameCheckList = bundle.getStringArrayList(USERNAME_CHECK_LIST);
				DebugLog.log("usernameCheckList = " + usernameCheckList);
			}
		}
		
		// initUI must come first: it creates mController, mCreateUserInfo and the views that
		// initInfo's callbacks use.
		initUI();
		initInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the three summaries and rebuilds the matching request fields each time the
		// screen returns. While a list is still empty, the fallback texts are shown.
		showUserGroupInfo();
		showShareFolderInfo();
		showApplicationInfo();
	}
	
	// 1. initialize UI
	private void initUI()
	{
		//initial title bar
		mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_create_user);
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		// The title-bar back button only finishes the activity, the same as the Cancel button.
		mTitlebar.setLeftBtnOnClickListener(new BtnCancelOnClickListener());
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);

		mEditTextUserName = (EditText) findViewById(R.id.editText_UserNameInput);
		mEditTextUserPassword = (EditText) findViewById(R.id.editText_PasswordwordInput);
		mEditTextVerifyPassword = (EditText) findViewById(R.id.editText_VerifyPasswordInput);
		/* change max password length(64)	*/
		if(null != MainMenu.mFirmWareVersion){
			DebugLog.log("mFirmWareVersion = "+MainMenu.mFirmWareVersion);
			// Versions are compared part by part as numbers: "4.2.0" and "4.1.1" pass,
			// "4.1.0" does not. When it fails, the password fields keep the length limit set in
			// the layout.
			if(ManagerHelper.compareVersion(MainMenu.mFirmWareVersion, "4.1.1")>=0){
				// The filter array replaces every filter already on both password fields with a
				// single 64-character limit.
				int maxLength=64;
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			mEditTextUserPassword.setFilters(FilterArray);
			mEditTextVerifyPassword.setFilters(FilterArray);
			}
		}
		

		mEditTextDescription = (EditText) findViewById(R.id.editText_DescriptionInput);
		mEditTextEmail = (EditText) findViewById(R.id.editText_EmailInput);
		mCheckBoxSendNotification = (CheckBox) findViewById(R.id.checkBox_SendANotification);
		mCheckBoxSendNotification.setOnClickListener(new CheckBoxSelectedOnClicklistener());
		mLinearLayoutQuotaSettings = (LinearLayout)findViewById(R.id.linearlayout_quota_settings);
		mLinearlayoutSpaceLimitation = (LinearLayout)findViewById(R.id.linearlayout_space_limitation);
		mToggleButtonSpaceLimitation = (ToggleButton) findViewById(R.id.togglebtn_space_limitation);
		// The user cannot flip the quota toggle; its state comes from the server in
		// initCreatUserInfo.
		mToggleButtonSpaceLimitation.setClickable(false);
		mToggleButtonSpaceLimitation
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mToggleButtonSpaceLimitation.isChecked()) {
							mLinearlayoutSpaceLimitation
									.setVisibility(View.VISIBLE);
						} else {
							mLinearlayoutSpaceLimitation
									.setVisibility(View.GONE);
						}
					}
				});

		mCheckBoxSpaceLimitation = (CheckBox) findViewById(R.id.checkbox_no_limit);
		// Ticking "no limit" disables the quota input and grays it; unticking enables it in blue.
		// getEditText reads the checkbox, not the input's enabled state.
		mCheckBoxSpaceLimitation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mCheckBoxSpaceLimitation.isChecked()){
					mEditTextQuotaSize.setEnabled(false);
					mEditTextQuotaSize.setTextColor(Color.rgb(127, 127, 127));
				}else{
					mEditTextQuotaSize.setEnabled(true);
					mEditTextQuotaSize.setTextColor(Color.rgb(0, 90, 255));
				}
			}

		});
		
		mEditTextQuotaSize =(EditText) findViewById(R.id.editText_SpaceLimitationInput);
		
		Button mButtonCreate = (Button) findViewById(R.id.button_Create);
		mButtonCreate.setOnClickListener(new BtnCreateUserOnClickListener());
		
		Button mButtonCancel = (Button) findViewById(R.id.button_Cancel);
		mButtonCancel.setOnClickListener(new BtnCancelOnClickListener());
		
		HTTPRequestConfigDataStructure mHTTPRequestConfig = new HTTPRequestConfigDataStructure();
		// The request object is created once here; the show methods and getEditText only create a
		// new one if it is null.
		mCreateUserInfo = mHTTPRequestConfig.getCreateUserCTXInstance();
		
		mController = ResultControllerSingleton.getResultController(this);	
		
		mTextViewUserGroup = (TextView) findViewById(R.id.textView_UserGroup);
		mTextViewShareFolderReadOnly = (TextView) findViewById(R.id.textView_Permission_ReadOnly);
		mTextViewShareFolderWrite = (TextView) findViewById(R.id.textView_Permission_ReadWrite);
		mTextViewShareFolderDeny = (TextView) findViewById(R.id.textView_Permission_DenyAccess);
		mTextViewApplicationPrivilges = (TextView) findViewById(R.id.textView_ApplicationPrivilges);
		
		LinearLayout mLinearLayoutUserGroup = (LinearLayout) findViewById(R.id.linearLayout_UserGroupInfo);
		mLinearLayoutUserGroup.setOnClickListener(new BtnUserGroupEdit());
		LinearLayout mLinearLayoutShareFolder = (LinearLayout) findViewById(R.id.linearLayout_ShareFolderInfo);
		mLinearLayoutShareFolder.setOnClickListener(new BtnShareFolderEdit());
		LinearLayout mLinearLayoutApplicationPrivilege =  (LinearLayout) findViewById(R.id.linearLayout_ApplicationPrivilgesInfo);
		mLinearLayoutApplicationPrivilege.setOnClickListener(new BtnApplicationPrivilegeEdit());
	}
	
	// 2. initialize data
	private void initInfo()
	{
		// The overlay goes up before the thread starts and is removed by uiInfoUpdataHandler when
		// the user-group, share and application flags are all true.
		HandlerProgressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
		// Runs the queries in order. initShareFolderPrivilege builds its group filter from
		// whatever mUserGroupName holds when it runs. initVolumeNumber posts no message, so the
		// overlay does not wait for it.
		Thread mInitThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				//set default data
				initCreatUserInfo();
				initUserGroup();
				initShareFolderPrivilege();
				initApplicationPrivilege();
				initVolumeNumber();
			}
		});
		mInitThread.start();
	}
	
	private void initCreatUserInfo()
	{
		try {
			
			mController.get_create_user_data(new ResultEventListener(){

				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					// Every callback in this class treats event 1 as success and ignores the
					// result otherwise.
					if(event == 1)
					{
						if(result != null)
						{
							String enable = (String) result.get("enable");
							String quotaSize = (String) result.get("quotaSize");
							// Only the exact string "1" turns quota on; any other value leaves the
							// quota section hidden and QuotaSupport 0.
							if(enable.equals("1")) {
								quotaEnable = true;
							} else {
								quotaEnable = false;
							}
							
							if(quotaEnable) {
								mQuotaSize = quotaSize;
							}
							
							// View changes are posted to the UI thread because this callback runs
							// from the request started on the worker thread.
							PrivilegesSettingUsersCreateUser.this.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if(quotaEnable) {
										mToggleButtonSpaceLimitation.setChecked(true);
										mLinearLayoutQuotaSettings.setVisibility(View.VISIBLE);
										// A quota of "0" ticks "no limit" and grays the input; for
										// example "500" leaves it unticked, with 500 editable in
										// blue.
										if(mQuotaSize.equals("0")) {
											mCheckBoxSpaceLimitation.setChecked(true);
										} else {
											mCheckBoxSpaceLimitation.setChecked(false);
										}
										mEditTextQuotaSize.setText(mQuotaSize);
										if (mCheckBoxSpaceLimitation.isChecked()) {
											mEditTextQuotaSize.setEnabled(false);
											mEditTextQuotaSize.setTextColor(Color.rgb(127, 127, 127));
										} else {
											mEditTextQuotaSize.setEnabled(true);
											mEditTextQuotaSize.setTextColor(Color.rgb(0, 90, 255));
										}
									} else {
										mLinearLayoutQuotaSettings.setVisibility(View.GONE);
									}
								}
							});
						}
					}
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initUserGroup()
	{
		try {
			// The empty string is passed as the controller's extra argument unchanged.
			mController.get_group_localgroup_info(new ResultEventListener(){

				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					if(event == 1)
					{
						if(result != null)
						{
							// "group" holds one map per local group with its "groupname".
							HashMap[] userGroup = (HashMap[]) result.get("group");
							if(userGroup.length > 0)
							{
								for(int i=0; i<userGroup.length; i++)
								{
									UserGroupInfo userGroupInfo = new UserGroupInfo();
									String groupName = (String) userGroup[i].get("groupname");
									// Only "everyone" is preselected, in any letter case; for
									// groups "administrators" and "Everyone" only the second
									// starts out selected.
									if(groupName.equalsIgnoreCase("everyone"))
									{
										userGroupInfo.groupSelected = true;
									}else
									{
										userGroupInfo.groupSelected = false;
									}
									
									userGroupInfo.groupName = groupName;
									mUserGroupName.add(userGroupInfo);
								}
							}
						}
					}
					// The flag and redraw message are sent even when the request fails, so the
					// overlay can still be dismissed.
					initUserGroup = true;
					uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_USERGROUP);
				}}, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initShareFolderPrivilege()
	{
		try {
			// The filter lists only selected group names; after a group edit it reflects the
			// edited selection.
			ArrayList<String> groupList = new ArrayList<String>();
			for(int i=0; i<mUserGroupName.size(); i++)
			{
				if(mUserGroupName.get(i).groupSelected)
				{
					groupList.add(mUserGroupName.get(i).groupName);
				}
			}
			
			mController.get_private_network_share(new ResultEventListener() {
				
				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					// A new list is built per response, so a reload after a group edit does not
					// mix with the old entries that onActivityResult cleared.
					final ArrayList<ShareFolderPrivilegeInfo> shares = new ArrayList<ShareFolderPrivilegeInfo>();
					if(event == 1)
					{
						if(result != null)
						{
							HashMap[] groupPNSInfo = (HashMap[]) result.get("share");
							if(groupPNSInfo.length > 0)
							{
								for(int i=0; i<groupPNSInfo.length; i++)
								{
									ShareFolderPrivilegeInfo sfpInfo = new ShareFolderPrivilegeInfo();
									String shareFolderName = (String) groupPNSInfo[i].get("sharename");
									String preview  = (String) groupPNSInfo[i].get("preview");
									String type = (String) groupPNSInfo[i].get("type");
									
									sfpInfo.shareFolderName = shareFolderName;
									sfpInfo.permission = preview;
									// Uses "type" when it is non-empty, otherwise "preview" when
									// that is non-empty. For example type "" with preview "R"
									// gives "R", and both empty give "".
									if(type.length()==0 && sfpInfo.permission.length()>0){
										sfpInfo.permissionType = preview;
									}else{
										sfpInfo.permissionType = type;
									}

									// These two folders get fixed types whatever the server says:
									// Multimedia is read-write and Public is read-only.
									if(sfpInfo.shareFolderName.equals("Multimedia")){
										sfpInfo.permissionType = "W";
									}
									if(sfpInfo.shareFolderName.equals("Public")){
										sfpInfo.permissionType = "R";
									}
									shares.add(sfpInfo);
								}
							}
						}
					}
					// The list is refilled on the UI thread, where it is read.
					PrivilegesSettingUsersCreateUser.this.runOnUiThread(new Runnable() {
						public void run() {
							mShareFolderPrivilege.addAll(shares);
						}
					});
					// The flag and message come after the runOnUiThread call, so on the main queue
					// the addAll runs before showShareFolderInfo redraws.
					initShareFolder = true;
					uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_SHAREFOLDER_PRIVIELGE);
				}
			}, "", "", groupList, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initApplicationPrivilege()
	{
		try {
			mController.get_application_privilege(new ResultEventListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					if(event == 1)
					{
						if(result != null)
						{
							// "Group" is a list of maps; only its first two entries are used and
							// any later entries are skipped.
							ArrayList<HashMap<String, Object>> applicationPrivilegeGroup = (ArrayList<HashMap<String, Object>>) result.get("Group");
							if(applicationPrivilegeGroup.size() > 0)
							{
								for(int i=0; i<applicationPrivilegeGroup.size(); i++)
								{
									// The first entry adds four fixed names (AFP, FTP, SAMBA,
									// WEBDAV) without reading its contents; the null and empty
									// checks below always pass.
									if(i == 0)
									{
										String networkServiceAFP = null;
										networkServiceAFP = "AFP";
										if(networkServiceAFP != null && !networkServiceAFP.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = networkServiceAFP;
											mApplicationPrivilege.add(apInfo);
										}
										
										String networkServiceFTP = null;
										networkServiceFTP = "FTP";
										if(networkServiceFTP != null && !networkServiceFTP.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = networkServiceFTP;
											mApplicationPrivilege.add(apInfo);
										}
										
										String networkServiceSAMBA = null;
										networkServiceSAMBA = "SAMBA";
										if(networkServiceSAMBA != null && !networkServiceSAMBA.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = networkServiceSAMBA;
											mApplicationPrivilege.add(apInfo);
										}
										
										String networkServiceWEBDAV = null;
										networkServiceWEBDAV = "WEBDAV";
										if(networkServiceWEBDAV != null && !networkServiceWEBDAV.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = networkServiceWEBDAV;
											mApplicationPrivilege.add(apInfo);
										}
									}
									
									// From the second entry, each station is added only if its key
									// has a value. The value is then replaced by the key name, so
									// a map holding MUSIC_STATION and WFM adds those two names.
									if(i == 1)
									{
										String musicStation = null;
										musicStation = (String) applicationPrivilegeGroup.get(i).get("MUSIC_STATION");
										if(musicStation != null)
										{
											musicStation = "MUSIC_STATION";
										}
										if(musicStation != null && !musicStation.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = musicStation;
											mApplicationPrivilege.add(apInfo);
										}
										
										String multimediaStation = null;
										multimediaStation = (String) applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION");
										if(multimediaStation != null)
										{
											multimediaStation = "MULTIMEDIA_STATION";
										}
										if(multimediaStation != null && !multimediaStation.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = multimediaStation;
											mApplicationPrivilege.add(apInfo);
										}
										
										String photoStation = null;
										photoStation = (String) applicationPrivilegeGroup.get(i).get("PHOTO_STATION");
										if(photoStation != null)
										{
											photoStation = "PHOTO_STATION";
										}
										if(photoStation != null && !photoStation.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = photoStation;
											mApplicationPrivilege.add(apInfo);
										}
										
										String videoStation = null;
										videoStation = (String) applicationPrivilegeGroup.get(i).get("VIDEO_STATION");
										if(videoStation != null)
										{
											videoStation = "VIDEO_STATION";
										}
										if(videoStation != null && !videoStation.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = videoStation;
											mApplicationPrivilege.add(apInfo);
										}
										
										String wfm = null;
										wfm = (String) applicationPrivilegeGroup.get(i).get("WFM");
										if(wfm != null)
										{
											wfm = "WFM";
										}
										if(wfm != null && !wfm.equals(""))
										{
											ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
											apInfo.applicationName = wfm;
											mApplicationPrivilege.add(apInfo);
										}
									}
								}
							}
						}
					}
					// Set and posted whatever the result, so the overlay gate is still released on
					// failure.
					initApplicationPrivilege = true;
					uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_APPLICATION_PRIVILEGE);
				}
			}, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initVolumeNumber() {
		try {
			mController.get_volume_number(new ResultEventListener() {
				
				@Override
				public void executeFinished(int event,
						HashMap<String, Object> result) {
					if (event == 1) {
						if (result != null) {
							String volumeNo = (String) result.get("volno");
							if(volumeNo != null) {
								// Read as a decimal integer and used as the request's share folder
								// volume number at create time.
								mVolumeNumber = Integer.valueOf((String) result.get("volno"));
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void showUserGroupInfo()
	{
		if(mTextViewUserGroup != null)
		{
			if(mUserGroupName.size() > 0)
			{
				// Joins selected names with ", "; with "everyone" and "staff" selected the label
				// reads "everyone, staff".
				String selectedGroup = "";
				for(int i=0; i<mUserGroupName.size(); i++)
				{
					if(mUserGroupName.get(i).groupSelected)
					{
						if(selectedGroup.equals(""))
						{
							selectedGroup = mUserGroupName.get(i).groupName;
						}else
						{
							selectedGroup = selectedGroup + ", " + mUserGroupName.get(i).groupName;
						}
					}
				}
				mTextViewUserGroup.setText(selectedGroup);
			}else
			{
				// This sets only the label. The object is never added to mUserGroupName, so the
				// loop below adds no group and GroupCount stays 0.
				UserGroupInfo userGroupInfo = new UserGroupInfo();
				userGroupInfo.groupName = "everyone";
				userGroupInfo.groupSelected = true;
				mTextViewUserGroup.setText(userGroupInfo.groupName);
			}
			
			if(mCreateUserInfo == null)
			{
				HTTPRequestConfigDataStructure mHTTPRequestConfig = new HTTPRequestConfigDataStructure();
				mCreateUserInfo = mHTTPRequestConfig.getCreateUserCTXInstance();
			}else
			{
				// Clearing first keeps repeated calls (onResume, the handler, an edit result) from
				// adding groups twice.
				mCreateUserInfo.GroupName.clear();
				mCreateUserInfo.GroupCount = 0;
			}
			//create user set ctx
			for(int i=0; i<mUserGroupName.size(); i++)
			{
				if(mUserGroupName.get(i).groupSelected)
				{
					mCreateUserInfo.GroupName.add(mUserGroupName.get(i).groupName);
					mCreateUserInfo.GroupCount++;
				}
			}
		}
	}
	
	private void showShareFolderInfo()
	{
		if(mTextViewShareFolderReadOnly != null && mTextViewShareFolderWrite != null && mTextViewShareFolderDeny != null)
		{
			// Sorts folder names into three comma-joined strings by type; folders of any other
			// type appear in none of them, and an empty string shows as "---".
			if(mShareFolderPrivilege.size() > 0)
			{
				String readOnly = "";
				String readWrite = "";
				String denyAccess = "";
				
				for(int i=0; i<mShareFolderPrivilege.size(); i++)
				{
					if(mShareFolderPrivilege.get(i).permissionType.equals("R"))
					{
						if(readOnly.equals(""))
						{
							readOnly = mShareFolderPrivilege.get(i).shareFolderName;
						}else
						{
							readOnly = readOnly + ", " + mShareFolderPrivilege.get(i).shareFolderName;
						}
					}else if(mShareFolderPrivilege.get(i).permissionType.equals("W"))
					{
						if(readWrite.equals(""))
						{
							readWrite = mShareFolderPrivilege.get(i).shareFolderName;
						}else
						{
							readWrite = readWrite + ", " + mShareFolderPrivilege.get(i).shareFolderName;
						}
					}else if(mShareFolderPrivilege.get(i).permissionType.equals("I"))
					{
						if(denyAccess.equals(""))
						{
							denyAccess = mShareFolderPrivilege.get(i).shareFolderName;
						}else
						{
							denyAccess = denyAccess + ", " + mShareFolderPrivilege.get(i).shareFolderName;
						}
					}
				}
				if(readOnly.equals(""))
				{
					readOnly = "---";
				}
				mTextViewShareFolderReadOnly.setText(readOnly);
				if(readWrite.equals(""))
				{
					readWrite = "---";
				}
				mTextViewShareFolderWrite.setText(readWrite);
				if(denyAccess.equals(""))
				{
					denyAccess = "---";
				}
				mTextViewShareFolderDeny.setText(denyAccess);
			}else
			{
				// Fixed text shown while the list is empty; it is display only, and the request
				// lists below stay empty.
				String readOnly = "Download, Network Recycle Bin 1, Recordings, Recordings, Usb, Web";
				String readWrite = "Multimedia, Public";
				String denyAccess = "homes";
				
				mTextViewShareFolderReadOnly.setText(readOnly);
				mTextViewShareFolderWrite.setText(readWrite);
				mTextViewShareFolderDeny.setText(denyAccess);
			}
			
			if(mCreateUserInfo == null)
			{
				HTTPRequestConfigDataStructure mHTTPRequestConfig = new HTTPRequestConfigDataStructure();
				mCreateUserInfo = mHTTPRequestConfig.getCreateUserCTXInstance();
			}else
			{
				// Clears the three folder lists and counts before rebuilding them, for the same
				// reason as the group lists.
				mCreateUserInfo.ReadOnlyShareFolderName.clear();
				mCreateUserInfo.ReadOnlyShareFolderCount = 0;
				mCreateUserInfo.ReadWriteShareFolderName.clear();
				mCreateUserInfo.ReadWriteShareFolderCount = 0;
				mCreateUserInfo.NoShareName.clear();
				mCreateUserInfo.NoShareCount = 0;
			}

			for(int i=0; i<mShareFolderPrivilege.size(); i++)
			{
				if(mShareFolderPrivilege.get(i).permissionType.equals("R"))
				{
					mCreateUserInfo.ReadOnlyShareFolderName.add(mShareFolderPrivilege.get(i).shareFolderName);
					mCreateUserInfo.ReadOnlyShareFolderCount++;
				}else if(mShareFolderPrivilege.get(i).permissionType.equals("W"))
				{
					mCreateUserInfo.ReadWriteShareFolderName.add(mShareFolderPrivilege.get(i).shareFolderName);
					mCreateUserInfo.ReadWriteShareFolderCount++;
				}else if(mShareFolderPrivilege.get(i).permissionType.equals("I"))
				{
					mCreateUserInfo.NoShareName.add(mShareFolderPrivilege.get(i).shareFolderName);
					mCreateUserInfo.NoShareCount++;
				}
			}
		}
	}
	
	private void showApplicationInfo()
	{
		if(mTextViewApplicationPrivilges != null)
		{
			String appPrivilegeInfo = "";
			int i;
			int appPrivilegeConut = 0;
			
			for(int i2=0; i2<mApplicationPrivilege.size(); i2++)
			{
				if(mApplicationPrivilege.get(i2).applicationSelected == 1)
				{
					if(appPrivilegeInfo.equals(""))
					{
						appPrivilegeInfo = mApplicationPrivilege.get(i2).applicationName;
					}else
					{
						appPrivilegeInfo = appPrivilegeInfo + ", " + mApplicationPrivilege.get(i2).applicationName;
					}
					appPrivilegeConut++;
				}
			}
			
			// When every application is allowed, the summary shows the allow-all string. An empty
			// list also lands here, because a count of 0 equals a size of 0, so "---" never shows
			// for it.
			if(appPrivilegeConut == mApplicationPrivilege.size())
			{
				mTextViewApplicationPrivilges.setText(this.getResources().getString(R.string.str_allow_all_applications));
			}else if(appPrivilegeConut == 0)
			{
				mTextViewApplicationPrivilges.setText("---");
			}else
			{
				mTextViewApplicationPrivilges.setText(appPrivilegeInfo);
			}
			
			if(mCreateUserInfo == null)
			{
				HTTPRequestConfigDataStructure mHTTPRequestConfig = new HTTPRequestConfigDataStructure();
				mCreateUserInfo = mHTTPRequestConfig.getCreateUserCTXInstance();
			}
			
			// Copies each known name's applicationSelected into its request field; both branches
			// store the same value, -1 included. Unknown names are skipped, and fields for absent
			// applications keep their earlier values.
			for(i=0; i<mApplicationPrivilege.size(); i++)
			{
				if(mApplicationPrivilege.get(i).applicationName.equals("AFP"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.AFP = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.AFP = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("FTP"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.FTP = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.FTP = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("SAMBA"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.SAMBA = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.SAMBA = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("WEBDAV"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.WEBDAV = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.WEBDAV = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("MUSIC_STATION"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.MUSIC_STATION = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.MUSIC_STATION = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("MULTIMEDIA_STATION"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.MULTIMEDIA_STATION = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.MULTIMEDIA_STATION = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("PHOTO_STATION"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.PHOTO_STATION = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.PHOTO_STATION = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("VIDEO_STATION"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.VIDEO_STATION = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.VIDEO_STATION = -1;
					}
				}else if(mApplicationPrivilege.get(i).applicationName.equals("WFM"))
				{
					if(mApplicationPrivilege.get(i).applicationSelected != -1)
					{
						mCreateUserInfo.WFM = mApplicationPrivilege.get(i).applicationSelected;
					}else
					{
						mCreateUserInfo.WFM = -1;
					}
				}
			}
		}
	}
	
	/**
	 * Checks every field, adds one message line per problem, and shows them all in a single
	 * dialog. It returns RET_FAILED if any check failed and otherwise RET_SUCCESS, having filled
	 * mCreateUserInfo along the way.
	 */
	private int getEditText()
	{
		String errorMessage = "";
		
		boolean checkFlag = true;
		int returnValue = RET_SUCCESS; 
		//1. get username
		if(mCreateUserInfo == null)
		{
			HTTPRequestConfigDataStructure mHTTPRequestConfig = new HTTPRequestConfigDataStructure();
			mCreateUserInfo = mHTTPRequestConfig.getCreateUserCTXInstance();
		}
		// An empty name adds an error but leaves UserName at its previous value, which the checks
		// below still read.
		if(mEditTextUserName != null && String.valueOf(mEditTextUserName.getText()).length()> 0)
		{
			mCreateUserInfo.UserName = String.valueOf(mEditTextUserName.getText());
			if(!CommonFunctions.validateUserName(mCreateUserInfo.UserName))
            {
                errorMessage += getString(R.string.str_illegal_name) + "\n";
                DebugLog.log("mCreateUserInfo.UserName = "+mCreateUserInfo.UserName);
                checkFlag = false;
            }
		}
		else
		{
			errorMessage += getString(R.string.str_user_name_is_empty) + "\n";
			DebugLog.log("No user name");
			checkFlag = false;
		}	
		
		// A name starting with '-', '#' or '@' is rejected; for example "#ann" fails, while "an#n"
		// passes this check.
		if(mCreateUserInfo.UserName.indexOf("-")==0 ||
		   mCreateUserInfo.UserName.indexOf("#")==0 ||
		   mCreateUserInfo.UserName.indexOf("@")==0)	
		{
			errorMessage += getString(R.string.str_username_cannot_begin_with) + "\n";
			DebugLog.log("mCreateUserInfo.UserName = "+mCreateUserInfo.UserName);
			checkFlag = false;
		}
		
		// The duplicate check ignores case, so "Admin" clashes with an existing "admin"; only one
		// message is added because the loop breaks.
		if(mCreateUserInfo.UserName != null && usernameCheckList != null)
		{
			if(usernameCheckList.size() > 0)
			{
				for(int i=0; i<usernameCheckList.size(); i++)
				{
					if(mCreateUserInfo.UserName.equalsIgnoreCase(usernameCheckList.get(i)))
					{
						errorMessage +=  getString(R.string.str_user_name_already_exist, mCreateUserInfo.UserName) + "\n";
						checkFlag = false;
						break;
					}
				}
			}
		}

		//2. get password
		if(mEditTextUserPassword != null && String.valueOf(mEditTextUserPassword.getText()).length() > 0)
		{
			mCreateUserInfo.PWD = String.valueOf(mEditTextUserPassword.getText());
		}else
		{
			mCreateUserInfo.PWD = "";
		}
		// Both fields empty match, so an empty password passes this check.
		if(mEditTextVerifyPassword != null && !mCreateUserInfo.PWD.equals(String.valueOf(mEditTextVerifyPassword.getText())))
		{
			errorMessage += getString(R.string.str_wrong_password) + "\n";
			DebugLog.log("PWD different verify PWD");
			checkFlag = false;
		}
		
		//3. get description
		if(mEditTextDescription != null && String.valueOf(mEditTextDescription.getText()).length() > 0)
		{
			mCreateUserInfo.UserDescription = String.valueOf(mEditTextDescription.getText());
		}else
		{
			mCreateUserInfo.UserDescription = "";
		}
		
		// A description with a comma or colon is rejected, while an empty one is stored as "".
		if(mCreateUserInfo.UserDescription.contains(",") || mCreateUserInfo.UserDescription.contains(":"))
		{
			errorMessage += getString(R.string.str_cannot_contain_these_charater) + "\n";
			DebugLog.log("cannot contain these character: , :");
			checkFlag = false;
		}
		
		//4. get mail
		if(mEditTextEmail != null && String.valueOf(mEditTextEmail.getText()).length() > 0)
		{
			if(isEmailValid(String.valueOf(mEditTextEmail.getText())))
			{
				mCreateUserInfo.UserEMail = String.valueOf(mEditTextEmail.getText());
			}else
			{
				errorMessage += getString(R.string.str_incorrect_email_format) + "\n";
				DebugLog.log("Incorrect email format");
				checkFlag = false;
			}
		}else
		{
			mCreateUserInfo.UserEMail = "";
			if(mCreateUserInfo.SendMail == 1){
				errorMessage += getString(R.string.str_incorrect_email_format) + "\n";
				DebugLog.log("Incorrect email format");
				checkFlag = false;
			}
		}
		
		//5.get quota
		if(quotaEnable) {
			mCreateUserInfo.QuotaSupport = 1;
			if(mCheckBoxSpaceLimitation.isChecked()) {
				mCreateUserInfo.QuotaType = "nolimit";
			} else {
				mCreateUserInfo.QuotaType = "custom";
				// The input must be non-empty, sort after "0" as a string, and parse to at most
				// 2000000 with parseQuota. "0" fails here and "2000001" fails the limit.
				if(mEditTextQuotaSize != null && String.valueOf(mEditTextQuotaSize.getText()).length() > 0 &&
						mEditTextQuotaSize.getText().toString().compareTo("0") > 0 && CommonFunctions.parseQuota(mEditTextQuotaSize.getText().toString()) <= 2000000)
				{
					// Text that starts with '0' is rejected; "00" passes the string comparison
					// above but stops here, and "0500" fails while "500" becomes QuotaSize 500.
					if(mEditTextQuotaSize.getText().toString().indexOf("0") != 0) //no leading zero
						mCreateUserInfo.QuotaSize = Integer.parseInt(mEditTextQuotaSize.getText().toString());
					else {
						errorMessage += getString(R.string.str_quota) + " : " + getString(R.string.str_quota_range) + "\n";
						DebugLog.log("Incorrect quota value");
						checkFlag = false;
					}
				}else
				{
					errorMessage += getString(R.string.str_quota) + " : " + getString(R.string.str_quota_range) + "\n";
					DebugLog.log("Incorrect quota value");
					checkFlag = false;
				}
			}
		} else {
			mCreateUserInfo.QuotaSupport = 0;
		}
			
		if(!checkFlag)
		{
			// All gathered messages appear together. The focused view is passed in, but alarm does
			// not use it.
			alarm(errorMessage, this.getCurrentFocus());
			returnValue = RET_FAILED;
		}
			
		return returnValue;
	}
	
	private boolean isEmailValid(CharSequence email) 
	{
		boolean valid = true;
		
		boolean isEmailValidByRegex = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		
		if(isEmailValidByRegex)
		{
			int nAtPos, nLength, nDotPos;
			nAtPos = email.toString().indexOf("@");
			nLength = email.length();
			nDotPos = email.toString().lastIndexOf(".");

			DebugLog.log("nAtPos = " + nAtPos + ", nLength = " + nLength + ", nDotPos" + nDotPos);
			if( nAtPos <= 0 || nAtPos >= nDotPos || nDotPos >= (nLength-2) )
			{ 
				valid = false;
			}
		}else
		{
			// This repeats the same match, which already failed, so valid becomes false.
			valid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
		
		return valid;
	}
	
	private void alarm(String message, View view) {
		// The dialog cannot be dismissed by back or outside taps, only by its confirm button.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(R.string.str_create_user)
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(R.string.str_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	//Click listener
	class CheckBoxSelectedOnClicklistener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// SendMail changes only on a click, so the request keeps its initial value until the
			// box is toggled.
			mCreateUserInfo.SendMail = mCheckBoxSendNotification.isChecked()?1:0;
		}
		
	}
	
	class BtnCreateUserOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Hides the keyboard so the progress dialog and any error dialog are not covered.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditTextUserName.getWindowToken(), 0);
			// The dialog goes up before validation; it is dismissed here on failure, or in the
			// create callback otherwise.
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersCreateUser.this, null, PrivilegesSettingUsersCreateUser.this.getResources().getString(R.string.str_loading));
			if(getEditText() == RET_FAILED)
			{
				loadingDialog.dismiss();
			}
			else
			{
				// Copied at click time, so it is 1 if no "volno" has been stored yet.
				mCreateUserInfo.ShareFolderDiskVolumeNum = mVolumeNumber;

				Thread threadCreateUser = new Thread(new Runnable() {
										
					@Override
					public void run() {
						if(mController != null)
						{
							mController.create_user(new ResultEventListener() {
								
								@Override
								public void executeFinished(int event,
										HashMap<String, Object> result) {
									// The dialog is dismissed on the UI thread because the
									// callback comes from the worker thread's request.
									PrivilegesSettingUsersCreateUser.this.runOnUiThread(new Runnable(){
										
										@Override
										public void run()
										{
											loadingDialog.dismiss();
										}
									});
									if(event == 1)
									{
										// On success, the user list opens with the new name and
										// CLEAR_TOP, and this screen finishes.
										Intent intent = new Intent();
										intent.putExtra("NEW_USERNAME", mCreateUserInfo.UserName);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setClass(PrivilegesSettingUsersCreateUser.this, PrivilegesSettingUsersList.class);
										startActivity(intent);
										PrivilegesSettingUsersCreateUser.this.finish();
									}else
									{
										// The failure dialog goes through a handler so that alarm
										// runs on the main looper.
										wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
									}
								}
							}, mCreateUserInfo);
						}
					}
				});
				threadCreateUser.start();
			}
		}
	}
	
	class BtnCancelOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			PrivilegesSettingUsersCreateUser.this.finish();
		}
	}
	
	class BtnUserGroupEdit implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUsersCreateUser.this, PrivilegesSettingEditUserOrGroup.class);
			// Sends the current list under a key that onActivityResult reads back from the result
			// intent; the "edit_by_create" action goes to the edit screen unchanged.
			intent.putParcelableArrayListExtra("bound_user_group", mUserGroupName);
			intent.setAction("edit_by_create");
			startActivityForResult(intent, REQUESTCODE_EDIT_USERGROUP);
		}
	}
	
	class BtnShareFolderEdit implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUsersCreateUser.this, PrivilegesSettingEditShareFolderPrivilege.class);
			intent.putParcelableArrayListExtra("bound_share_folder_privilege", mShareFolderPrivilege);
			intent.setAction("edit_by_create");
			startActivityForResult(intent, REQUESTCODE_EDIT_SHAREFOLDER);
		}
	}
	
	class BtnApplicationPrivilegeEdit implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUsersCreateUser.this, PrivilegesSettingUsersEditApplicationPrivilege.class);
			intent.putParcelableArrayListExtra("bound_application_privilege", mApplicationPrivilege);
			intent.setAction("edit_by_create");
			startActivityForResult(intent, REQUESTCODE_EDIT_APPLICATIONPRIVILEGE);
		}
	}
	
	// true once user groups, share folders and application privileges are loaded
	private boolean checkInitFinish()
	{
		// The volume-number query is not part of this check, so the overlay can go away before it
		// reports.
		return (initUserGroup && initShareFolder && initApplicationPrivilege);
	}
	
	// results from the edit activities
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case REQUESTCODE_EDIT_USERGROUP:
				if(resultCode == Activity.RESULT_OK)
				{
					// A new group selection replaces the list, clears the shares and reloads share
					// privileges for the new groups on a thread. The overlay shown here is removed
					// when that reload posts its message, since all three flags are already true.
					ArrayList<UserGroupInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("bound_user_group");
					mUserGroupName.clear();
					mUserGroupName.addAll(parcelableArrayListExtra);
					HandlerProgressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
					if(mShareFolderPrivilege != null)
					{
						mShareFolderPrivilege.clear();
					}
					Thread itemGroup = new Thread(new Runnable()
					{

						@Override
						public void run() {
							initShareFolderPrivilege();
						}
					});
					itemGroup.start();
					
					// Rebuilds the request's group fields right away; the share fields are rebuilt
					// when the reload reports.
					showUserGroupInfo();
				}
				break;
				
			case REQUESTCODE_EDIT_SHAREFOLDER:
				if(resultCode == Activity.RESULT_OK)
				{
					// The edited share list replaces the old one and its request fields are
					// rebuilt at once.
					ArrayList<ShareFolderPrivilegeInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("bound_share_folder_privilege");
					mShareFolderPrivilege.clear();
					mShareFolderPrivilege.addAll(parcelableArrayListExtra);
					showShareFolderInfo();
				}
				break;
				
			case REQUESTCODE_EDIT_APPLICATIONPRIVILEGE:
				if(resultCode == Activity.RESULT_OK)
				{
					// The edited application list replaces the old one, and the summary and
					// request fields are rebuilt.
					ArrayList<ApplicationPrivilegeInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("bound_application_privilege");
					mApplicationPrivilege.clear();
					mApplicationPrivilege.addAll(parcelableArrayListExtra);
					showApplicationInfo();
				}
				break;
		}
	}
	
	//for handler
	private Handler HandlerProgressDialog = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Work is done only when running on the main looper, where views can be changed.
			if(Looper.myLooper() == Looper.getMainLooper())
			{
				DebugLog.log("HandlerProgressDialog work!");
				DebugLog.log("componentLoading  = " + componentLoading);
				
				switch(msg.what)
				{
					case PROGRESS_DIALOG_SHOW:
						// Any overlay already present is removed first, so two SHOW messages do
						// not stack two views.
						if(componentLoading != null)
						{
							mRelativeLayoutRoot.removeView(componentLoading);
							componentLoading = null;
						}
						if(componentLoading == null)
						{
							final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							componentLoading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
							// The overlay consumes every touch, so the form under it cannot be
							// used while loading.
							componentLoading.setOnTouchListener(new View.OnTouchListener()
							{
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									return true;
								}
							});
						}
						mRelativeLayoutRoot.addView(componentLoading, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
						break;
						
					case PROGRESS_DIALOG_DISMISS:
						if(componentLoading != null)
						{
							mRelativeLayoutRoot.removeView(componentLoading);
							componentLoading = null;
						}
						break;
				}
			}
		}
	};
	
	// refreshes the info views and hides the loading overlay once all data is loaded
	private Handler uiInfoUpdataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(Looper.myLooper() == Looper.getMainLooper())
			{
				switch(msg.what)
				{
					case UIINFOUPDATE_USERGROUP:
						showUserGroupInfo();
						break;
						
					case UIINFOUPDATE_SHAREFOLDER_PRIVIELGE:
						showShareFolderInfo();
						break;
						
					case UIINFOUPDATE_APPLICATION_PRIVILEGE:
						showApplicationInfo();
						break;
				}
				// After each redraw, the overlay is dismissed once user groups, shares and
				// applications have all reported.
				if(checkInitFinish())
				{
					HandlerProgressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				}
			}
		}
	};
	
	private Handler wrongDialog = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(Looper.myLooper() == Looper.getMainLooper())
			{
				switch(msg.what)
				{
					// Shows the generic create-failed message in the same non-cancelable dialog
					// used for validation errors.
					case WRONG_DIALOG_CREATE_USER_FAILED:
						alarm(PrivilegesSettingUsersCreateUser.this.getResources().getString(R.string.str_create_a_user_failed),
								PrivilegesSettingUsersCreateUser.this.getCurrentFocus());
						break;
				}
			}
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back removes any loading overlay before the default key handling runs.
			if(componentLoading != null) {
				mRelativeLayoutRoot.removeView(componentLoading);
				componentLoading = null;
			}
			break;
		}
		return super.onKeyUp(keyCode, event);		
	}
}
