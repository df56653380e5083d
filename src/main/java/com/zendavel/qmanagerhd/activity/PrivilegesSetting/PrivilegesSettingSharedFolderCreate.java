/*
 * Screen for creating a shared folder on the server: it collects a name, description, volume or
 * pool, guest access, per-user or per-group permissions and advanced switches, then sends one
 * create request. On view creation, initSharedFolderInfo starts three worker threads. They load
 * installed packages and volume defaults, the user list and the group list into shared fields,
 * which the UI and the save path read later. Saving runs getEditText to validate and copy switch
 * states into fields, then getGroupUsersInfo to fill the reusable mCreateShareFolderCTX, and only
 * then calls createShareFolder on a new thread. Permission edits go out to
 * PrivilegesSettingAccessControl and come back through onActivityResult, which replaces one list
 * and redraws the three permission labels.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosted only by Dashboard: onCreate casts the host activity, so any other host throws
 * ClassCastException. Worker-thread callbacks and UI listeners write the same fields, and the save
 * path reads them afterwards.
 */
public class PrivilegesSettingSharedFolderCreate extends Fragment {
	private View mRootView = null;
	private EditText mEditTextSharedfolderName;
	private EditText mEditTextSharedfolderDescription;
	private TextView mTextViewAccessControl;
	private TextView mTextViewGuestPermission;
	private RelativeLayout mRelativeLayoutAccessRight;
	private LinearLayout mLinearLayoutAccessControl;
	private Spinner mSpinnerSharedFolderPath;
	private Spinner mSpinnerDiskVolume;
	private LinearLayout mLinearLayoutAdvancedSettingEdit;
	private LinearLayout mLinearLayoutAdvancedSetting;
	/**
	 * Indexed by the guest dialog's item position, so its order must match that dialog's options:
	 * read-only, read-write, deny.
	 */
	private static final String[] PERMISSION_COMMAND_KEY = { "rd_only", "full", "deny" };
	private TextView mTextViewPermissionReadOnly;
	private TextView mTextViewPermissionReadWrite;
	private TextView mTextViewPermissionDeny;
	private LinearLayout mLinearLayoutRoot;
	private LinearLayout mLinearLayoutGuestAccessRight;
	private SwitchCompat switchCompatAddMediaFolder;
	private SwitchCompat switchCompatSmbEncryption;
	private SwitchCompat switchCompatEnableSyncSharedFolder;
	private SwitchCompat toggleBtnNetworkDrive;
	private SwitchCompat toggleBtnLockFiles;
	private SwitchCompat toggleBtnRecycleBin;
	private SwitchCompat switchCompatAccessRecycleBin;
	private TextView mTextViewGuestPreview;
	/**
	 * One request context reused across saves; getGroupUsersInfo clears its name lists and counts
	 * before refilling, so a retried save does not append to the previous attempt's names.
	 */
	private HTTPRequestConfigDataStructure.CreateShareFolderCTX mCreateShareFolderCTX = new HTTPRequestConfigDataStructure().getCreateShareFolderCTXInstance();
	private String mSharedFolderName = "";
	private String mSharedFolderDescription = "";
	/**
	 * Request codes 0 and 2 are the same values as shareAccessControlType, one code per target
	 * list, so BtnAccessPermissionOnClickListener can pair them directly.
	 */
	private static final int REQUESTCODE_EDIT_USERS = 0;
	private static final int REQUESTCODE_EDIT_GROUPS = 2;
	private static final int RET_SUCCESS = 0;
	private static final int RET_FAILED  = -1;    
	/**
	 * Parallel lists: the label at index i in mDiskVolumeList belongs to the number at index i in
	 * mDiskVolumeValueList, and the volume popup relies on that pairing when mapping a picked
	 * title to a number.
	 */
	private ArrayList<String> mDiskVolumeList = new ArrayList<String>();
	private ArrayList<Integer> mDiskVolumeValueList = new ArrayList<Integer>();
	/**
	 * Sent as ShareFolderDiskVolumeNum; starts at 1 and changes only when the user picks from the
	 * disk-volume popup, where hero servers store the picked pool number here as well.
	 */
	private int mVolumeSelected = 1;
	private int poolSelected = 1;
	/**
	 * Sent as AccessRight; the access-right dialog sets it to "nolimit", "setup_users",
	 * "setup_groups" or an empty string.
	 */
	private String mAccessRight = "setup_users";	
	/**
	 * Always one of PERMISSION_COMMAND_KEY; the "deny" default matches the deny text that initUI
	 * puts on both guest labels.
	 */
	private String mGuestPermission = "deny";
	/**
	 * 0 selects mUsersPrivilege and 2 selects mUserGroupsPrivilege; any other value makes
	 * updatePermissionUI and getGroupUsersInfo skip both lists.
	 */
	private int shareAccessControlType = 0;	
	/**
	 * Comma-joined names rebuilt by updatePermissionUI; they are fields rather than locals because
	 * the runnable it posts reads them later.
	 */
	private String mTextReadOnly = "";
	private String mTextReadWrite = "";
	private String mTextDeny = "";	
	private boolean initUserGroup = false;
	/**
	 * Working permission lists, filled from the server by initSharedFolderInfo, replaced by
	 * onActivityResult, and read by updatePermissionUI and getGroupUsersInfo.
	 */
	private ArrayList<ShareFolderPrivilegeInfo> mUsersPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	private ArrayList<ShareFolderPrivilegeInfo> mUserGroupsPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	private LinearLayout linearLayoutDiskVolume;
	private LinearLayout linearLayoutEnableSyncSharedFolder;
	/**
	 * Values written into the request for each switch; the add-to-media-folder switch sends 7 when
	 * on instead of BTN_ENABLE.
	 */
	private static final int BTN_DISABLE = 0;
	private static final int BTN_ENABLE  = 1;
	private static final int BTN_ADD_TO_MEDIA_FOLDER_ENABLE = 7;
	/**
	 * Maximum name length, enforced while typing by the watcher attached to the name field.
	 */
	private static final int NAME_LENGTH_LIMIT = 64;

	/**
	 * Bundle key for the names of folders that already exist; getEditText rejects a new name equal
	 * to any of them, ignoring case.
	 */
	public static final String SHARED_FOLDER_CHECK_LIST = "shared_folder_check_list";
	private ArrayList<String> sharedFolderCheckList = new ArrayList<String>();	
	private Dashboard mActivity = null;
	private Bundle mBundle = null;
	private ManagerAPI mManagerAPI = null; 
	/**
	 * Package list returned by the server; isQsyncInstalled is true only when the "QsyncServer"
	 * entry has "installed" equal to "1".
	 */
	private HashMap<String, Object>[] mQPKGList = null;  
	private boolean isQsyncInstalled = false;	
	/**
	 * Pool list, fetched only when Dashboard.isQtsHeroServer is set; its IDs fill the hero-server
	 * popup.
	 */
	private ArrayList<PoolRowInfo> poolRowInfoArrayList = null;
	private ArrayList<String> poolIDList = new ArrayList<String>();

	/**
	 * Flags copied into the request; getEditText overwrites all seven from their switches on every
	 * save before getGroupUsersInfo reads them, so these initial values are never the ones sent.
	 */
	private int mMediaFolder = 0;
	private int mSmbEncryption = 0;
	private int mEnableSyncSharedFolder = 0;
	private int mShareHidden = 0;
	private int mOplocks = 1;
	private int mRecycleBin = 1;	
	private int mRecycleBinAdminOnly = 0;
	private ImageView imageViewAdvancedSettingEdit;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items the host added, so only the save action shows.
		menu.clear();
		inflater.inflate(R.menu.action_menu_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_menu_item_save:
				// Loading shows before validation; getEditText has already shown its error dialog
				// when it returns RET_FAILED, and returning false leaves the item unconsumed.
				mActivity.nowLoading(true);
				if(getEditText()==RET_FAILED){
					mActivity.nowLoading(false);
					return false;
				}

				// Must follow getEditText, which fills the name, description and advanced flags
				// that this copies into mCreateShareFolderCTX.
				getGroupUsersInfo();

				// The network call runs off the UI thread; every UI change from its listener goes
				// through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mManagerAPI.createShareFolder(Dashboard.mSession,new ResultEventListener() {
								
								@Override
								public void executeFinished(int ret, HashMap<String, Object> userListData) {
									// Success needs both ret == 1 and a non-null map, and then the
									// screen pops back; either failure clears loading and shows
									// connectFailDialog.
									if (ret == 1) {									
										if (userListData != null) {
											mActivity.nowLoading(false);
											mActivity.runOnUiThread(new Runnable() {
												public void run() {										
													mActivity.onBackPressed();
												}
											});
														
										} else {
											mActivity.runOnUiThread(new Runnable() {
												public void run() {
													mActivity.nowLoading(false);
													connectFailDialog();
												}
											});
										}
									} else {
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												mActivity.nowLoading(false);
												connectFailDialog();
											}
										});
									}
								}
							}, mCreateShareFolderCTX);
						} catch (Exception e) {
							// An exception thrown by the call itself ends the same way as a failed
							// result: loading cleared and the connection dialog shown.
							e.printStackTrace();
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mActivity.nowLoading(false);
									connectFailDialog();
								}
							});
						}
					}
				}).start();

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as Dashboard because loading, the firmware version and onBackPressed are all
		// reached through it.
		mActivity = (Dashboard) getActivity();
		// Held for onViewCreated, which reads the existing-folder name list from it.
		mBundle = getArguments();
		try {
			mActivity.getSupportActionBar().setTitle(R.string.str_privilege_create_shared_folder);
		}catch (Exception e){
			DebugLog.log(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the save action never appears.
		setHasOptionsMenu(true);
		mRootView = inflater.inflate(R.layout.layout_privileges_setting_create_shared_folder, container,false);
		return mRootView;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		mLinearLayoutRoot = (LinearLayout) view.findViewById(R.id.create_shared_folder_root);
		// With no arguments or no list under the key, sharedFolderCheckList stays empty and
		// getEditText skips the duplicate check.
		if (mBundle != null)
		{
			if (mBundle.getStringArrayList(PrivilegesSettingSharedFolderCreate.SHARED_FOLDER_CHECK_LIST) != null) {
				sharedFolderCheckList = mBundle.getStringArrayList(PrivilegesSettingSharedFolderCreate.SHARED_FOLDER_CHECK_LIST);	
				DebugLog.log("sharedFolderCheckList = " + sharedFolderCheckList);
			}
		}

		// Views must exist before initSharedFolderInfo starts, because its callbacks write to
		// them.
		initUI(view);	

		// Built before initSharedFolderInfo, which uses it right away; the save paths use the same
		// instance.
		mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

		initSharedFolderInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		switch (requestCode) {
			// On RESULT_OK the returned list replaces the users list entirely; it comes back under
			// the same extra key that BtnAccessPermissionOnClickListener used to send it.
			case REQUESTCODE_EDIT_USERS:
				if (resultCode == Dashboard.RESULT_OK) {
					ArrayList<ShareFolderPrivilegeInfo> shareFolderPrivilegeList = data.getParcelableArrayListExtra("bound_share_folder_privilege");
					mUsersPrivilege.clear();
					mUsersPrivilege.addAll(shareFolderPrivilegeList);
				}
				break;

			case REQUESTCODE_EDIT_GROUPS:
				if (resultCode == Dashboard.RESULT_OK) {
					ArrayList<ShareFolderPrivilegeInfo> shareFolderPrivilegeList = data.getParcelableArrayListExtra("bound_share_folder_privilege");
					mUserGroupsPrivilege.clear();
					mUserGroupsPrivilege.addAll(shareFolderPrivilegeList);
				}
				break;

			default:
				break;
		}

		// Runs for every result, including cancel and unknown codes, so the labels are redrawn
		// even when the lists did not change.
		updatePermissionUI();
	}

	private void initUI(View view)
	{
		mEditTextSharedfolderName = (EditText) view.findViewById(R.id.create_shared_folder_name_input);
		// Keeps the name within NAME_LENGTH_LIMIT (64) characters while typing.
		mEditTextSharedfolderName.addTextChangedListener(new CommonFunctions.NameLengthLimitWatcher(NAME_LENGTH_LIMIT));
		// On the keyboard's Done action, focus is cleared and the keyboard hidden; returning false
		// lets the default editor handling still run.
		mEditTextSharedfolderName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						mEditTextSharedfolderName.clearFocus();
						((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditTextSharedfolderName.getWindowToken(), 0);
						break;
				}
				return false;
			}
		});
		mEditTextSharedfolderDescription = (EditText) view.findViewById(R.id.create_shared_folder_description_input);	

		mEditTextSharedfolderDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						mEditTextSharedfolderDescription.clearFocus();
						((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditTextSharedfolderDescription.getWindowToken(), 0);
						break;
				}
				return false;
			}
		});		

		linearLayoutDiskVolume = (LinearLayout) view.findViewById(R.id.linearlayout_disk_volume);

		imageViewAdvancedSettingEdit = (ImageView) view.findViewById(R.id.imageView_advanced_setting_edit);
		mLinearLayoutAdvancedSettingEdit = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_edit);
		// Toggles the advanced section and swaps the icon with it. The listener reads
		// mLinearLayoutAdvancedSetting, which is assigned below; this works because clicks only
		// arrive after initUI has finished.
		mLinearLayoutAdvancedSettingEdit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mLinearLayoutAdvancedSetting.getVisibility() == View.GONE)
				{
					mLinearLayoutAdvancedSetting.setVisibility(View.VISIBLE);
					imageViewAdvancedSettingEdit.setImageResource(R.drawable.ic_close);
				}
				else
				{
					mLinearLayoutAdvancedSetting.setVisibility(View.GONE);
					imageViewAdvancedSettingEdit.setImageResource(R.drawable.ic_phone_right_on);
				}
			}
		});

		mLinearLayoutAdvancedSetting = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_settings);
		// Starts collapsed, matching the icon that the collapse branch sets.
		mLinearLayoutAdvancedSetting.setVisibility(View.GONE);

		switchCompatAddMediaFolder = (SwitchCompat) view.findViewById(R.id.switchCompat_media_folder);
		switchCompatSmbEncryption = (SwitchCompat) view.findViewById(R.id.switchCompat_smb_encryption);
		// Fires on any change to checked, including setChecked(true) in initSharedFolderInfo when
		// the server reports smb_encryption "1", so the hardware-encryption message can appear
		// without a tap.
		switchCompatSmbEncryption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					alarm(mActivity.getResources().getString(R.string.hardware_encryption_is_not_available), mActivity.getCurrentFocus());
				}
			}
		});

		switchCompatEnableSyncSharedFolder = (SwitchCompat)view.findViewById(R.id.switchCompat_enable_sync_on_this_shared_folder);
		linearLayoutEnableSyncSharedFolder = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_enable_sync_on_this_shared_folder);

		toggleBtnNetworkDrive = (SwitchCompat) view.findViewById(R.id.togglebtn_hide_network_drive);		
		toggleBtnLockFiles = (SwitchCompat) view.findViewById(R.id.togglebtn_lock_files);		
		toggleBtnRecycleBin = (SwitchCompat) view.findViewById(R.id.togglebtn_recycle_bin);

		// Tied to clicks, including performClick from its row. Turning the recycle bin off
		// disables and unchecks the admin-only switch, so the user cannot leave admin-only on with
		// the recycle bin off.
		toggleBtnRecycleBin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(toggleBtnRecycleBin.isChecked())
				{
					switchCompatAccessRecycleBin.setEnabled(true);
				}
				else
				{
					switchCompatAccessRecycleBin.setEnabled(false);
					switchCompatAccessRecycleBin.setChecked(false);	
				}
			}
		});

		switchCompatAccessRecycleBin = (SwitchCompat) view.findViewById(R.id.switchCompat_access_recycle_only_admin);

		// Initial sync, needed because the click listener does not run at startup; it must come
		// after switchCompatAccessRecycleBin is assigned.
		if(toggleBtnRecycleBin.isChecked())
		{
			switchCompatAccessRecycleBin.setEnabled(true);
		}
		else
		{
			switchCompatAccessRecycleBin.setEnabled(false);
			switchCompatAccessRecycleBin.setChecked(false);	
		}

		mSpinnerSharedFolderPath = (Spinner) view.findViewById(R.id.spinner_shared_folder_path);				
		mTextViewAccessControl = (TextView) view.findViewById(R.id.textview_create_shared_folder_permission_type);

		mRelativeLayoutAccessRight = (RelativeLayout) view.findViewById(R.id.relativeLayout_access_right);
		mRelativeLayoutAccessRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The option order fixes the item index handled in the switch below: full access,
				// by user, by user group, admin only.
				CharSequence[] Options ={	getResources().getString(R.string.str_privilege_full_access), 
						getResources().getString(R.string.str_privilege_by_user),
						getResources().getString(R.string.str_privilege_by_user_group),
						getResources().getString(R.string.str_privilege_only_admin)
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(Options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();

						switch (item) {
							case 0:
								mTextViewAccessControl.setText(Options[item]);
								// The full-access choice hides the permission panel but leaves
								// shareAccessControlType as it was, so getGroupUsersInfo still
								// copies the last chosen list into the request.
								mAccessRight = "nolimit";
								if(mLinearLayoutAccessControl!=null){
									mLinearLayoutAccessControl.setVisibility(View.GONE);
								}
								break;
							case 1:
								mTextViewAccessControl.setText(Options[item]);	
								mAccessRight = "setup_users";								
								// Choosing by user points both the labels and the saved request at
								// mUsersPrivilege; the redraw shows that list immediately.
								shareAccessControlType = 0;
								if(mLinearLayoutAccessControl!=null){
									mLinearLayoutAccessControl.setVisibility(View.VISIBLE);
								}
								updatePermissionUI();
								break;
							case 2:
								mTextViewAccessControl.setText(Options[item]);									
								mAccessRight = "setup_groups";
								// Choosing by group switches to mUserGroupsPrivilege, matching the
								// filter and request code 2 used when editing it.
								shareAccessControlType = 2;
								if(mLinearLayoutAccessControl!=null){
									mLinearLayoutAccessControl.setVisibility(View.VISIBLE);
								}
								updatePermissionUI();
								break;
							case 3:
								mTextViewAccessControl.setText(Options[item]);
								// The admin-only choice sends an empty AccessRight and hides the
								// panel.
								mAccessRight = "";
								if(mLinearLayoutAccessControl!=null){
									mLinearLayoutAccessControl.setVisibility(View.GONE);
								}
								break;
							default:
								DebugLog.log("selected item = " + item);
								break;
						}
					}
				});				
				AlertDialog dialog = builder.create();				
				dialog.show();
			}
		});

		mLinearLayoutAccessControl = (LinearLayout) view.findViewById(R.id.linearlayout_access_right);
		// Tapping the permission panel opens the access-control screen for the current list type.
		mLinearLayoutAccessControl.setOnClickListener(new BtnAccessPermissionOnClickListener());

		mTextViewGuestPreview = (TextView) view.findViewById(R.id.textview_create_folder_guest_preview);
		mTextViewGuestPermission = (TextView) view.findViewById(R.id.textview_create_folder_guest_permission);
		// Both guest labels start at deny access, matching the "deny" default in mGuestPermission.
		mTextViewGuestPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
		mTextViewGuestPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));

		mLinearLayoutGuestAccessRight = (LinearLayout) view.findViewById(R.id.linearlayout_create_folder_guest_access_right);
		mLinearLayoutGuestAccessRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CharSequence[] Options ={	getResources().getString(R.string.str_privilege_guest_access_read_only), 
						getResources().getString(R.string.str_privilege_guest_access_read_write),
						getResources().getString(R.string.str_privilege_guest_access_deny_access), 
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(Options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						// The tapped index picks the command key, e.g. item 1 sends "full"; both
						// labels then show the chosen text.
						mGuestPermission = PERMISSION_COMMAND_KEY[item];
						mTextViewGuestPreview.setText(Options[item]);
						mTextViewGuestPermission.setText(Options[item]);
					}
				});				
				AlertDialog dialog = builder.create();				
				dialog.show();
			}
		});

		mTextViewPermissionReadOnly = (TextView) view.findViewById(R.id.textView_Permission_ReadOnly);
		mTextViewPermissionReadWrite = (TextView) view.findViewById(R.id.textView_Permission_ReadWrite);
		// Pre-shows admin as read-write, matching the "W" entry initSharedFolderInfo gives the
		// admin user, before updatePermissionUI first redraws.
		mTextViewPermissionReadWrite.setText("admin");
		mTextViewPermissionDeny = (TextView) view.findViewById(R.id.textView_Permission_DenyAccess);

		// Each row forwards its tap to its switch with performClick, so the switch's own listener
		// runs as if it were tapped directly. A missing row view throws inside this try, is
		// logged, and leaves the rows after it without listeners.
		try {
			LinearLayout linearLayoutAdvancedSettingMediaFolder = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_media_folder);
			linearLayoutAdvancedSettingMediaFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (switchCompatAddMediaFolder != null) {
						switchCompatAddMediaFolder.performClick();
					}
				}
			});

			LinearLayout linearLayoutAdvancedSettingHideNetworkDrive = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_hide_network_drive);
			linearLayoutAdvancedSettingHideNetworkDrive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (toggleBtnNetworkDrive != null) {
						toggleBtnNetworkDrive.performClick();
					}
				}
			});

			LinearLayout linearLayoutAdvancedSettingLockFiles = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_lock_files);
			linearLayoutAdvancedSettingLockFiles.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (toggleBtnLockFiles != null) {
						toggleBtnLockFiles.performClick();
					}
				}
			});

			LinearLayout linearLayoutAdvancedSettingSmbEncryption = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_smb_encryption);
			linearLayoutAdvancedSettingSmbEncryption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (switchCompatSmbEncryption != null) {
						switchCompatSmbEncryption.performClick();
					}
				}
			});

			LinearLayout linearLayoutAdvancedSettingRecyclebin = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_recycle_bin);
			linearLayoutAdvancedSettingRecyclebin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (toggleBtnRecycleBin != null) {
						toggleBtnRecycleBin.performClick();
					}
				}
			});

			LinearLayout linearLayoutAdvancedSettingAccessRecycleOnlyAdmin = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_access_recycle_only_admin);
			linearLayoutAdvancedSettingAccessRecycleOnlyAdmin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (switchCompatAccessRecycleBin != null) {
						// Forwards only when the switch is enabled, which is the case only while
						// the recycle bin is on.
						if(switchCompatAccessRecycleBin.isEnabled()) {
							switchCompatAccessRecycleBin.performClick();
						}
					}
				}
			});

			LinearLayout linearLayoutAdvancedEnableSyncOnThisSharedFolder = (LinearLayout) view.findViewById(R.id.linearlayout_advanced_setting_enable_sync_on_this_shared_folder);
			linearLayoutAdvancedEnableSyncOnThisSharedFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (switchCompatEnableSyncSharedFolder != null) {
						switchCompatEnableSyncSharedFolder.performClick();
					}
				}
			});

			// The media-folder row is hidden when the firmware check against "4.4.1" passes; the
			// switch is still read on save.
			if(QCL_FirmwareParserUtil.validNASFWversion("4.4.1",mActivity.getFirmwareVersion()))
			{
				linearLayoutAdvancedSettingMediaFolder.setVisibility(View.GONE);
			}

		}
		catch (Exception e){
			DebugLog.log(e);
		}

		// The access-right row and its divider are hidden, and nothing on this screen shows them
		// again. The dialog therefore cannot be opened, so shareAccessControlType stays 0 and
		// mAccessRight stays "setup_users".
		mRelativeLayoutAccessRight.setVisibility(View.GONE);

		TextView lineBelowAccessRight = (TextView) view.findViewById(R.id.line_below_access_right);
		lineBelowAccessRight.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the three label texts from the list chosen by shareAccessControlType. For example,
	 * users admin "W", bob "R", carol "R" and dan "N" give read-only "bob, carol", read-write
	 * "admin" and deny "---".
	 */
	private void updatePermissionUI(){
		// Reset first so names from an earlier list type or earlier result do not stay in the
		// labels.
		mTextReadOnly = "";
		mTextReadWrite = "";
		mTextDeny = "";

		switch (shareAccessControlType)
		{
			case 0:
				for(int index = 0; index < mUsersPrivilege.size(); index++)
				{
					// Only "R", "W" and "I" are shown; entries with any other type, such as the
					// "N" default, and null entries fall through to the log branch.
					if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("R")))
					{
						// The first name is taken as is and later ones are prefixed with ", ", so
						// the text never starts with a separator.
						if(mTextReadOnly.length() == 0)
						{
							mTextReadOnly = mUsersPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextReadOnly = mTextReadOnly + ", " + mUsersPrivilege.get(index).shareFolderName;
						}
					}
					else if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("W")))
					{
						if(mTextReadWrite.length() == 0)
						{
							mTextReadWrite = mUsersPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextReadWrite = mTextReadWrite + ", " + mUsersPrivilege.get(index).shareFolderName;
						}
					}
					else if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("I")))
					{
						if(mTextDeny.length() == 0)
						{
							mTextDeny = mUsersPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextDeny = mTextDeny + ", " + mUsersPrivilege.get(index).shareFolderName;
						}
					}
					else
					{
						DebugLog.log("mUsersPrivilege.get(i) = " + mUsersPrivilege.get(index));
					}
				}
				break;
			case 2:
				for(int index = 0; index < mUserGroupsPrivilege.size(); index++)
				{
					if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("R")))
					{
						if(mTextReadOnly.length() == 0)
						{
							mTextReadOnly = mUserGroupsPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextReadOnly = mTextReadOnly + ", " + mUserGroupsPrivilege.get(index).shareFolderName;
						}
					}
					else if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("W")))
					{
						if(mTextReadWrite.length() == 0)
						{
							mTextReadWrite = mUserGroupsPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextReadWrite = mTextReadWrite + ", " + mUserGroupsPrivilege.get(index).shareFolderName;
						}
					}
					else if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("I")))
					{
						if(mTextDeny.length() == 0)
						{
							mTextDeny = mUserGroupsPrivilege.get(index).shareFolderName;
						}
						else
						{
							mTextDeny = mTextDeny + ", " + mUserGroupsPrivilege.get(index).shareFolderName;
						}
					}
					else
					{
						DebugLog.log("mUserGroupsPrivilege.get(i) = " + mUserGroupsPrivilege.get(index));
					}
				}
				break;
			default:
		 		break;
		}

		// Posted to the UI thread so callers on other threads can use this method; an empty text
		// shows as "---".
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mTextReadOnly.length() > 0)
					mTextViewPermissionReadOnly.setText(mTextReadOnly);
				else
					mTextViewPermissionReadOnly.setText("---");
				if (mTextReadWrite.length() > 0)
					mTextViewPermissionReadWrite.setText(mTextReadWrite);
				else
					mTextViewPermissionReadWrite.setText("---");
				if (mTextDeny.length() > 0)
					mTextViewPermissionDeny.setText(mTextDeny);
				else
					mTextViewPermissionDeny.setText("---");
			}
		});
	}

	/**
	 * Copies the validated fields and the selected permission list into mCreateShareFolderCTX; it
	 * must run after getEditText on every save.
	 */
	private void getGroupUsersInfo(){
		// A null context is recreated empty; otherwise all six name lists and counts are cleared
		// so nothing from an earlier save remains.
		if(mCreateShareFolderCTX==null){
			mCreateShareFolderCTX = new HTTPRequestConfigDataStructure().getCreateShareFolderCTXInstance();
		}else{
			mCreateShareFolderCTX.DenyAccessUserName.clear();
			mCreateShareFolderCTX.DenyAccessUserCount = 0;
			mCreateShareFolderCTX.ReadOnlyAccessUserName.clear();
			mCreateShareFolderCTX.ReadOnlyAccessUserCount = 0;
			mCreateShareFolderCTX.ReadWriteAccessUserName.clear();
			mCreateShareFolderCTX.ReadWriteAccessUserCount = 0;
			mCreateShareFolderCTX.DenyAccessGroupName.clear();
			mCreateShareFolderCTX.DenyAccessGroupCount = 0;
			mCreateShareFolderCTX.ReadOnlyAccessGroupName.clear();
			mCreateShareFolderCTX.ReadOnlyAccessGroupCount = 0;
			mCreateShareFolderCTX.ReadWriteAccessGroupName.clear();
			mCreateShareFolderCTX.ReadWriteAccessGroupCount = 0;
		}
		mCreateShareFolderCTX.ShareName = mSharedFolderName;
		mCreateShareFolderCTX.AccessRight = mAccessRight;
		mCreateShareFolderCTX.Comment = mSharedFolderDescription;
		mCreateShareFolderCTX.Guest = mGuestPermission;

		mCreateShareFolderCTX.hidden = mShareHidden;
		// Image path and path type are fixed: an empty path and "auto".
		mCreateShareFolderCTX.ImgFilePath = "";
		mCreateShareFolderCTX.Oplock = mOplocks;
		mCreateShareFolderCTX.PathType = "auto";
		// On hero servers this holds the picked pool number, because the pool popup writes it into
		// mVolumeSelected.
		mCreateShareFolderCTX.ShareFolderDiskVolumeNum = mVolumeSelected;
		mCreateShareFolderCTX.recycle_bin = mRecycleBin;
		mCreateShareFolderCTX.recycle_bin_administrator = mRecycleBinAdminOnly;
		mCreateShareFolderCTX.addToMediaFolder = mMediaFolder;
		mCreateShareFolderCTX.encryptData = mSmbEncryption;
		mCreateShareFolderCTX.qsync = mEnableSyncSharedFolder;		

		// Only the selected list is copied, and each add bumps the matching count, so the counts
		// equal the list sizes. With admin "W" and bob "R", ReadWriteAccessUserName is [admin]
		// with count 1 and ReadOnlyAccessUserName is [bob] with count 1.
		switch (shareAccessControlType)
		{
			case 0:
				for(int index = 0; index < mUsersPrivilege.size(); index++)
				{
					if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("R")))
					{
						mCreateShareFolderCTX.ReadOnlyAccessUserName.add(mUsersPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.ReadOnlyAccessUserCount = mCreateShareFolderCTX.ReadOnlyAccessUserCount + 1;
					}
					else if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("W")))
					{						
						mCreateShareFolderCTX.ReadWriteAccessUserName.add(mUsersPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.ReadWriteAccessUserCount = mCreateShareFolderCTX.ReadWriteAccessUserCount + 1;
					}
					else if((mUsersPrivilege.get(index)!=null)&&(mUsersPrivilege.get(index).permissionType.equals("I")))
					{						
						mCreateShareFolderCTX.DenyAccessUserName.add(mUsersPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.DenyAccessUserCount = mCreateShareFolderCTX.DenyAccessUserCount + 1;
					}
					else
					{
						DebugLog.log("mUsersPrivilege.get(i) = " + mUsersPrivilege.get(index));
					}
				}
				break;
			case 2:
				for(int index = 0; index < mUserGroupsPrivilege.size(); index++)
				{
					if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("R")))
					{
						mCreateShareFolderCTX.ReadOnlyAccessGroupName.add(mUserGroupsPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.ReadOnlyAccessGroupCount = mCreateShareFolderCTX.ReadOnlyAccessGroupCount + 1;
					}
					else if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("W")))
					{						
						mCreateShareFolderCTX.ReadWriteAccessGroupName.add(mUserGroupsPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.ReadWriteAccessGroupCount = mCreateShareFolderCTX.ReadWriteAccessGroupCount + 1;
					}
					else if((mUserGroupsPrivilege.get(index)!=null)&&(mUserGroupsPrivilege.get(index).permissionType.equals("I")))
					{						
						mCreateShareFolderCTX.DenyAccessGroupName.add(mUserGroupsPrivilege.get(index).shareFolderName);
						mCreateShareFolderCTX.DenyAccessGroupCount = mCreateShareFolderCTX.DenyAccessGroupCount + 1;
					}
					else
					{
						DebugLog.log("mUserGroupsPrivilege.get(i) = " + mUserGroupsPrivilege.get(index));
					}
				}
				break;
			default:
		 	break;
		}
	}

	/**
	 * Runs the same validate, build and create sequence as the save menu item.
	 */
	class BtnCreateUserOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mActivity.nowLoading(true);

			if(getEditText()==RET_FAILED){
				mActivity.nowLoading(false);
				return;
			}

			getGroupUsersInfo();
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Success again needs ret == 1 and a non-null map; the screen then pops
						// back.
						mManagerAPI.createShareFolder(Dashboard.mSession,new ResultEventListener() {
							
							@Override
							public void executeFinished(int ret, HashMap<String, Object> userListData) {
								if (ret == 1) {									
									if (userListData != null) {
										mActivity.nowLoading(false);
										mActivity.runOnUiThread(new Runnable() {
											public void run() {										
												mActivity.onBackPressed();
											}
										});
													
									} else {
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												mActivity.nowLoading(false);
												connectFailDialog();
											}
										});
									}
								} else {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											mActivity.nowLoading(false);
											connectFailDialog();
										}
									});
								}
							}
						}, mCreateShareFolderCTX);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Leaves the screen through the host's back handling, which pops this fragment without sending
	 * anything.
	 */
	class BtnCancelOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
	}

	/**
	 * Opens the access-control screen with the current list and a filter matching
	 * shareAccessControlType. The returned list arrives in onActivityResult under the same request
	 * code.
	 */
	class BtnAccessPermissionOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// CLEAR_TOP reuses an existing access-control screen on the back stack instead of
			// stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getActivity(), PrivilegesSettingAccessControl.class);
			Bundle bundle = new Bundle();
			switch (shareAccessControlType)
			{
				case 0:
					// Filter 0 sends the users list with request code 0, so onActivityResult puts
					// the result back into mUsersPrivilege.
					bundle.putInt("filter", 0);
					intent.putExtras(bundle);
					intent.putParcelableArrayListExtra("bound_share_folder_privilege",mUsersPrivilege);
					// The "edit_by_create" action tells the access-control screen it was opened
					// from folder creation rather than from editing an existing folder.
					intent.setAction("edit_by_create");
					startActivityForResult(intent, REQUESTCODE_EDIT_USERS);
					break;
				case 2:
					// Filter 2 sends the group list with request code 2, so the result returns to
					// mUserGroupsPrivilege.
					bundle.putInt("filter", 2);
					intent.putExtras(bundle);
					intent.putParcelableArrayListExtra("bound_share_folder_privilege",mUserGroupsPrivilege);
					intent.setAction("edit_by_create");
					startActivityForResult(intent, REQUESTCODE_EDIT_GROUPS);
					break;
				default:
					DebugLog.log("shareAccessControlType = " + shareAccessControlType);
			 		break;
			}
		}
	}

	/**
	 * Another back-navigation listener that only calls onBackPressed on the host.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
	}

	/**
	 * Validates the name, collecting one message line per failed rule, and copies every switch
	 * into its flag field. It returns RET_FAILED if any rule failed, after showing all messages in
	 * one dialog.
	 */
	private int getEditText(){
		String ErrorString = "";
		int ret = RET_SUCCESS;
		// Cleared so a name or description from an earlier attempt is not reused when the field is
		// now empty.
		mSharedFolderName = "";
		mSharedFolderDescription = "";

		// String.valueOf turns a null getText into "null" rather than throwing; an empty field
		// adds the empty-name message.
		if ((mEditTextSharedfolderName != null) && (String.valueOf(mEditTextSharedfolderName.getText()).length() > 0)) {
			mSharedFolderName = mEditTextSharedfolderName.getText().toString();
		}
		else
		{
			ErrorString = ErrorString + getResources().getString(com.zendavel.qtshttp.R.string.str_folder_name_is_empty) + "\n";
			ret = RET_FAILED;
		}

		// Case-insensitive duplicate check: with "public" in the list, "Public" fails. The loop
		// stops at the first match, so the message appears once.
		if((mSharedFolderName != null) && (sharedFolderCheckList != null) && (sharedFolderCheckList.size() > 0))
		{
			for (int index = 0; index < sharedFolderCheckList.size(); index++) {
				if (mSharedFolderName.equalsIgnoreCase(sharedFolderCheckList.get(index))) {
					ErrorString = ErrorString + getString(R.string.str_folder_name_already_exist, mSharedFolderName) + "\n";
					ret = RET_FAILED;
					break;
				}
			}
		}

        // A name made only of spaces gets the cannot-be-empty message, and the else-if keeps it
        // from also getting the trailing-character message.
        if(mSharedFolderName!=null&&mSharedFolderName.length()>0&&mSharedFolderName.trim().length()== 0){
            ErrorString = ErrorString + getString(R.string.the_value_cannot_be_empty) + "\n";
            DebugLog.log("mSharedFolderName = " + mSharedFolderName);
            ret = RET_FAILED;
        }else if(mSharedFolderName!=null&&mSharedFolderName.length()>0&&mSharedFolderName.lastIndexOf(" ")==mSharedFolderName.length()-1 || mSharedFolderName!=null&&mSharedFolderName.length()>0&&mSharedFolderName.lastIndexOf(".")==mSharedFolderName.length()-1){
            ErrorString = ErrorString + getString(R.string.The_name_cannot_end_with_dot_or_a_space_character) + "\n";
            DebugLog.log("mSharedFolderName = " + mSharedFolderName);
            ret = RET_FAILED;
        }

		// Checked independently of the rules above, so one name can add several lines, e.g. a
		// trailing dot plus an illegal character.
		if(mSharedFolderName!=null&&mSharedFolderName.length()>0&&!CommonFunctions.validateFolderName(mSharedFolderName)){
			ErrorString = ErrorString + getString(R.string.str_illegal_folder_name) + "\n";
			DebugLog.log("mSharedFolderName = " + mSharedFolderName);
			ret = RET_FAILED;
		}

		// The description is optional; an empty field leaves it as the empty string set above.
		if ((mEditTextSharedfolderDescription != null)
				&& (String.valueOf(mEditTextSharedfolderDescription.getText())
				.length() > 0)) {
			mSharedFolderDescription = mEditTextSharedfolderDescription.getText().toString();
		}

		// The switch reads below run even when validation failed, so the flag fields always mirror
		// the switches after this call.
		if(switchCompatAddMediaFolder.isChecked())
		{
			// The media-folder flag is sent as 7 rather than BTN_ENABLE when on.
			mMediaFolder = BTN_ADD_TO_MEDIA_FOLDER_ENABLE;	
		}
		else
		{
			mMediaFolder = BTN_DISABLE;		
		}

		if(switchCompatSmbEncryption.isChecked())
		{
			mSmbEncryption = BTN_ENABLE;	
		}
		else
		{
			mSmbEncryption = BTN_DISABLE;		
		}

		if(switchCompatEnableSyncSharedFolder.isChecked())
		{
			mEnableSyncSharedFolder = BTN_ENABLE;	
		}
		else
		{
			mEnableSyncSharedFolder = BTN_DISABLE;		
		}

		if(toggleBtnNetworkDrive.isChecked())
		{
			mShareHidden = BTN_ENABLE;	
		}
		else
		{
			mShareHidden = BTN_DISABLE;		
		}

		if(toggleBtnLockFiles.isChecked())
		{
			mOplocks = BTN_ENABLE;			
		}
		else
		{
			mOplocks = BTN_DISABLE;		
		}								

		if(toggleBtnRecycleBin.isChecked())
		{
			mRecycleBin = BTN_ENABLE;			
		}
		else
		{
			mRecycleBin = BTN_DISABLE;			
		}

		if(switchCompatAccessRecycleBin.isChecked())
		{
			mRecycleBinAdminOnly = BTN_ENABLE;			
		}
		else
		{
			mRecycleBinAdminOnly = BTN_DISABLE;			
		}

		// All collected messages go into one dialog, one per line.
		if(ret == RET_FAILED){
			alarm(ErrorString,mActivity.getCurrentFocus());
		}

		return ret;
	}

	/**
	 * Shows a dismissible message dialog; posting to the UI thread lets worker threads call it.
	 */
	private void alarm(final String message,final View v) {

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Skips the dialog once the fragment is detached, since there is no activity to
				// build it with.
				if(getActivity() == null)
					return;

         		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            	builder.setCancelable(true)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	dialog.dismiss();
                    }
                });
            	AlertDialog confirmForgetPassword = builder.create();
            	confirmForgetPassword.show();
			}
		});
	}

	/**
	 * Loads the initial data. The first thread fetches pools on hero servers, the package list and
	 * the volume defaults. The second loads the user list and the third the group list. The
	 * threads are independent, so their callbacks can finish in any order.
	 */
	private void initSharedFolderInfo()
	{
		// Loading is cleared by the volume-defaults callback, or by any thread's failure path.
		mActivity.nowLoading(true);

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// Fetched synchronously in this thread, so the pool list is set before the
					// volume callback reads it, if that callback runs in this same thread.
					if(Dashboard.isQtsHeroServer){
						poolRowInfoArrayList = mManagerAPI.getPoolListByHero(new QBW_CommandResultController());
					}
					mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new ResultEventListener() {						
						@Override
						public void executeFinished(int ret, HashMap<String, Object> userListData) {
							
							if (userListData != null) 
							{													
								// A missing "qpkgListInfo" leaves mQPKGList null, and the sync row
								// then keeps whatever visibility the layout gave it.
								mQPKGList = (HashMap<String, Object>[]) userListData.get("qpkgListInfo");						
								
								if(mQPKGList !=null)
								{
									// Finds the package entry whose "name" equals "QsyncServer",
									// ignoring case; null when absent.
									HashMap<String, Object> qpkgObjectArray = getHashMap("QsyncServer",mQPKGList);

									DebugLog.log("QsyncServer = " + qpkgObjectArray);

									if((qpkgObjectArray != null) && (qpkgObjectArray.get("installed").equals("1")))
									{
										isQsyncInstalled = true;
									}
									else
									{
										isQsyncInstalled = false;
									}

									// The sync row is shown only when the package is installed.
									mActivity.runOnUiThread(new Runnable() {
									    public void run() {
											if (isQsyncInstalled)
											{
												linearLayoutEnableSyncSharedFolder.setVisibility(View.VISIBLE);
											}
											else
											{
												linearLayoutEnableSyncSharedFolder.setVisibility(View.GONE);
											}			
									    }
									});
								}
							}
						}
					});					
					mManagerAPI.getCreateShareFolderDefaultInfo(Dashboard.mSession, new ResultEventListener() {						
						@Override
						public void executeFinished(int ret, HashMap<String, Object> userListData) {
							
							// Needs both ret == 1 and a non-null map; otherwise the connection
							// dialog is shown.
							if (ret == 1) 
							{													
								if (userListData != null) 
								{
									// Each entry is a map of string fields describing one volume.
									ArrayList<HashMap<String, Object>> poolRowInfo = (ArrayList<HashMap<String, Object>>) userListData.get("volumeList");
									String volumeStat;	
									String volumeDisks;
									String volumeValue;
									String freeSize;

									for (int index = 0; index < poolRowInfo.size(); index++) {

										volumeStat = (String) poolRowInfo.get(index).get("volumeStat");
										volumeDisks = (String) poolRowInfo.get(index).get("volumeDisks");
										volumeValue = (String) poolRowInfo.get(index).get("volumeValue");
										freeSize = (String) poolRowInfo.get(index).get("freeSize");
										String fstype = (String) poolRowInfo.get(index).get("fstype");

										// Volumes with fstype "0" are skipped before any other
										// check.
										if(fstype!=null&&fstype.equals("0")){
											continue;
										}

										String volume_label = (String) poolRowInfo.get(index).get("volumeLabel");

										// Runs once per kept volume but reads the same top-level
										// keys each time, so the switch ends in the same state. A
										// missing supportSMBEncrypt throws, is logged, and leaves
										// the switch unchanged.
										try{
											String supportSMBEncrypt  = (String) userListData.get("supportSMBEncrypt");

											DebugLog.log("supportSMBEncrypt = " + supportSMBEncrypt);

											if (supportSMBEncrypt.equals("yes")) {
												switchCompatSmbEncryption.setEnabled(true);
												String smb_encryption  = (String) userListData.get("smb_encryption");
												DebugLog.log("smb_encryption = " + smb_encryption);
												if (smb_encryption != null && smb_encryption.equals("1")) {
													switchCompatSmbEncryption.setChecked(true);
												} else {
													switchCompatSmbEncryption.setChecked(false);
												}
											} else {
												switchCompatSmbEncryption.setEnabled(false);
												switchCompatSmbEncryption.setChecked(false);
											}
										}catch (Exception e){
											DebugLog.log(e);
										}

										// Skip encrypted volumes that are still locked
										try {									
											// A missing encryption key throws here, is logged, and
											// the volume is kept; the continue inside the try
											// still moves to the next volume.
											String encryptfs_bool = (String) poolRowInfo.get(index).get("encryptfs_bool");
											String encryptfs_active_bool = (String) poolRowInfo.get(index).get("encryptfs_active_bool");
											if(encryptfs_bool.equalsIgnoreCase("1") && encryptfs_active_bool.equalsIgnoreCase("0"))
											{
												continue;
											}									
										}catch (Exception e){
											DebugLog.log(e);
										}

										String volume_status = (String) poolRowInfo.get(index).get("volumeStatus");

										// Volumes whose status is "72" or "-3" are left out of the
										// list.
										if (volume_status != null && (volume_status.equals("72") || volume_status.equals("-3"))) {
											continue;
										}

										if (volumeValue == null || volumeValue.length() == 0) {
											continue;
										}

										// A non-empty label is shown as is; otherwise the raw type
										// is turned into localized text and volumeDisks is
										// appended, e.g. "raid5" becomes the RAID 5 string
										// followed by the disk text. Unknown types keep their raw
										// value.
										if (volume_label != null && volume_label.length() > 0) {
											mDiskVolumeList.add(volume_label);
										} else {
											if (volumeStat.equals("single")) {
												volumeStat = getResources().getString(R.string.str_privilege_single_disk_volume);
											} else if (volumeStat.equals("strip")) {
												volumeStat = getResources().getString(R.string.str_privilege_striping_disk_volume);
											} else if (volumeStat.equals("mirror")) {
												volumeStat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
											} else if (volumeStat.equals("linear")) {
												volumeStat = getResources().getString(R.string.str_privilege_linear_disk_volume);
											} else if (volumeStat.equals("raid5")) {
												volumeStat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
											} else if (volumeStat.equals("raid6")) {
												volumeStat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
											} else if (volumeStat.equals("raid10")) {
												volumeStat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
											} else {
												DebugLog.log("volume_stat = " + volumeStat);
											}
											mDiskVolumeList.add(volumeStat + volumeDisks);
										}
										
										// A volume with no volumeValue is skipped above, so the
										// label and value lists stay the same length.
										if(volumeValue != null && volumeValue.length() > 0)
										{											
											mDiskVolumeValueList.add(Integer.parseInt(volumeValue));
										}
									}

									DebugLog.log("mDiskVolumeList = " + mDiskVolumeList);

									// The UI setup is posted to the UI thread because this
									// callback may run on the worker thread.
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											try {									
												if(Dashboard.isQtsHeroServer){
													if(poolRowInfoArrayList != null && poolRowInfoArrayList.size()>0){
														TextView txtView = (TextView) linearLayoutDiskVolume.findViewById(R.id.textview_disk_volume);
														// Shows the first pool's ID, but mVolumeSelected and
														// poolSelected change only when a pool is picked
														// from the popup.
														txtView.setText(getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + poolRowInfoArrayList.get(0).getPoolID());
														linearLayoutDiskVolume.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View view) {
																try {
																	PopupMenu popupMenu=new PopupMenu(mActivity,linearLayoutDiskVolume.findViewById(R.id.imageview_disk_volume_more));
																	for(int i=0; i<poolRowInfoArrayList.size(); i++) {																	
																		popupMenu.getMenu().add(getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + poolRowInfoArrayList.get(i).getPoolID());
																	}
																	popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
																		@Override
																		public boolean onMenuItemClick(MenuItem item) {
																			try{
																				// The number is the second space-separated token of
																				// the item title, e.g. "X 3" splits into ["X", "3"]
																				// and sets both fields to 3; a parse error is logged
																				// and nothing changes.
																				String str = item.getTitle().toString();
																				String[] strArray = str.split(" ");
																				if(!TextUtils.isEmpty(strArray[1])){																
																					mVolumeSelected = Integer.parseInt(strArray[1]);
																					poolSelected = Integer.parseInt(strArray[1]);
																					TextView txtView = (TextView) linearLayoutDiskVolume.findViewById(R.id.textview_disk_volume);
																					txtView.setText(str);
																				}
																			}catch (Exception e){
																				DebugLog.log(e);
																			}
																			return false;
																		}
																	});
																	popupMenu.show();
																}catch (Exception e){
																	DebugLog.log(e);
																}
															}
														});
													}
												}else {

													if (mDiskVolumeList != null && mDiskVolumeList.size() > 0) {
														TextView txtView = (TextView) linearLayoutDiskVolume.findViewById(R.id.textview_disk_volume);
														// The first kept volume's label is shown;
														// mVolumeSelected is not changed here.
														txtView.setText(mDiskVolumeList.get(0));
													}

													linearLayoutDiskVolume.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
															try {
																PopupMenu popupMenu = new PopupMenu(mActivity, linearLayoutDiskVolume.findViewById(R.id.imageview_disk_volume_more));
																for (int i = 0; i < mDiskVolumeList.size(); i++) {
																	popupMenu.getMenu().add(mDiskVolumeList.get(i));
																}

																popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
																	@Override
																	public boolean onMenuItemClick(MenuItem item) {
																		try {
																			// The picked title is matched against the labels to
																			// find its index, whose number is taken from the
																			// parallel list. With labels ["A", "B"] and numbers
																			// [1, 2], picking "B" sets mVolumeSelected to 2.
																			for (int i = 0; i < mDiskVolumeList.size(); i++) {
																				if (item.getTitle().equals(mDiskVolumeList.get(i))) {																			
																					
																					if(mDiskVolumeValueList != null && mDiskVolumeValueList.size()>0)
																					{
																						mVolumeSelected = mDiskVolumeValueList.get(i);																		
																					}																					
																					TextView txtView = (TextView) linearLayoutDiskVolume.findViewById(R.id.textview_disk_volume);
																					txtView.setText(mDiskVolumeList.get(i));
																					break;
																				}
																			}
																		} catch (Exception e) {
																			DebugLog.log(e);
																		}
																		return false;
																	}
																});
																popupMenu.show();
															} catch (Exception e) {
																DebugLog.log(e);
															}
														}
													});

												}

												DebugLog.log("mVolumeSelected = " + mVolumeSelected);
											}catch (Exception e){
												DebugLog.log(e);
											}
									    }
									});
									// Called after posting the UI work, so loading can clear
									// before the volume text is filled.
									mActivity.nowLoading(false);
								} 
								else 
								{
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											mActivity.nowLoading(false);
											connectFailDialog();
										}
									});
								}
							} 
							else 
							{
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										mActivity.nowLoading(false);
										connectFailDialog();
									}
								});
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mActivity.nowLoading(false);
							connectFailDialog();
						}
					});
				}				
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The last argument, 0 here and 2 in the group thread, is the same value as
					// the filter sent to the access-control screen.
					mManagerAPI.getShareAccessControl(Dashboard.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int ret, HashMap<String, Object> userListData) {
							if (ret == 1) {
								if (userListData != null) 
								{
									if(mUsersPrivilege != null){
										int mStorageUsersDataSize = mUsersPrivilege.size();
									}
									ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) userListData.get("data");
									// An empty result keeps the existing list; otherwise the list
									// is rebuilt with every user set to "N".
									if (data.size() > 0) {
										mUsersPrivilege.clear();
										for (int index = 0; index < data.size(); index++) {
											ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
											String sharedFolderName = (String) data.get(index).get("username");
											DebugLog.log("username = " + sharedFolderName);
											shareFolderPrivilegeInfo.shareFolderName = sharedFolderName;
											shareFolderPrivilegeInfo.permission = "N";		
											shareFolderPrivilegeInfo.permissionType = "N";
											// The admin user alone starts with read-write ("W") in
											// both fields, matching the "admin" text preset in
											// initUI.
											if (sharedFolderName.equals("admin"))
											{
												shareFolderPrivilegeInfo.permission = "W";
												shareFolderPrivilegeInfo.permissionType = "W";
											}
											// This callback does not call updatePermissionUI, so
											// the labels show this list only after the next
											// redraw.
											mUsersPrivilege.add(shareFolderPrivilegeInfo);
										}		

										DebugLog.log("list mUsersPrivilege = " + mUsersPrivilege);
									}
								} else {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {             
											
										}
									});
								}
							} else {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										
									}
								});
							}
						}
					}, 0, 9999, "",0);	

					
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mActivity.nowLoading(false);
							connectFailDialog();
						}
					});
				}
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					mManagerAPI.getShareAccessControl(Dashboard.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int ret, HashMap<String, Object> userListData) {
							if (ret == 1) {
								if (userListData != null) 
								{
									ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) userListData.get("data");
									if (data.size() > 0) {
										// Every group starts at "N", so no group appears in any
										// label until one is edited.
										mUserGroupsPrivilege.clear();
										for (int index = 0; index < data.size(); index++) {
											ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
											String sharedFolderName = (String) data.get(index).get("groupname");
											DebugLog.log("groupname = " + sharedFolderName);
											shareFolderPrivilegeInfo.shareFolderName = sharedFolderName;
											shareFolderPrivilegeInfo.permission = "N";
											shareFolderPrivilegeInfo.permissionType = "N";
											mUserGroupsPrivilege.add(shareFolderPrivilegeInfo);
										}														

										DebugLog.log("list mUserGroupsPrivilege = " + mUserGroupsPrivilege);
									}
								} else {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {             
											
										}
									});
								}
							} else {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										
									}
								});
							}
						}
					}, 0, 9999, "",2);	
					
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mActivity.nowLoading(false);
							connectFailDialog();
						}
					});
				}
			}
		}).start();		
	}

	/**
	 * Shows the connection-failure dialog on the UI thread, but only while the fragment is
	 * attached and the host is not finishing.
	 */
	private void connectFailDialog(){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(getActivity() == null)
					return;

				if(!mActivity.isFinishing()){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}});
					// Exit opens the login screen with CLEAR_TOP, which clears the screens above
					// an existing login screen on the back stack.
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(PrivilegesSettingSharedFolderCreate.this.getActivity(), Login.class);
							startActivity(intent);

						}});							
					builder.create().show();
				}
			}
		});					
	}

	/**
	 * Linear search on each map's "name" value, ignoring case; returns the first match, or null
	 * when none matches or the array is empty.
	 */
	public HashMap<String, Object> getHashMap(String target,
			HashMap<String, Object>[] ListCount){
			HashMap<String, Object> objectReturn = null;

			for(HashMap<String, Object> object:ListCount){
			    String name = (String)object.get("name");
			    if(name.equalsIgnoreCase(target)){
			        objectReturn = object;
			        break;
			    }
			}

			return objectReturn;
	}
}
