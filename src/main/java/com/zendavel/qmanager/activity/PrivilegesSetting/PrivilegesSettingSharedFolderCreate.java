/*
 * Builds the form for creating a NAS shared folder, loads the server's disk volumes, users and
 * groups, and submits the new folder through the shared ResultController. onCreate reads an
 * optional list of existing folder names, wires up the views in initUI, then initSharedFolderInfo
 * starts three background loads whose callbacks fill the volume spinner and the user and group
 * privilege lists. The access-right and guest dialogs, the privilege editor (another activity,
 * returning through onActivityResult) and the advanced toggles all write into activity fields. On
 * Create, getEditText validates the form and copies it into fields, getGroupUsersInfo copies those
 * fields into mCreateShareFolderCTX, and create_share_folder sends that context to the server.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;

public class PrivilegesSettingSharedFolderCreate extends Activity {
	private ResultController mController = null;
	/**
	 * Request context filled by getGroupUsersInfo and passed to create_share_folder. It is reused
	 * across Create taps, so its name lists are cleared before each fill.
	 */
	private HTTPRequestConfigDataStructure.CreateShareFolderCTX mCreateShareFolderCTX = new HTTPRequestConfigDataStructure().getCreateShareFolderCTXInstance();

	private static final int RET_SUCCESS = 0;
	private static final int RET_FAILED = -1;
	private static final int BTN_DISABLE = 0;
	private static final int BTN_ENABLE = 1;
	/**
	 * Indexed by the guest-permission dialog position: 0 gives "rd_only", 1 "full", 2 "deny", the
	 * same order as that dialog's choices.
	 */
	private static final String PERMISSION_COMMAND_KEY[] = { "rd_only", "full", "deny" };

	/**
	 * Request codes for the privilege editor. Their values match the shareAccessControlType values
	 * 0 (users) and 2 (groups), which also go out as the "filter" extra.
	 */
	private static final int REQUESTCODE_EDIT_USERS = 0;
	private static final int REQUESTCODE_EDIT_GROUPS = 2;

	/**
	 * Extra key for the existing folder names. getEditText compares the typed name against this
	 * list without regard to case.
	 */
	public static final String SHARED_FOLDER_CHECK_LIST = "shared_folder_check_list";

	private String mSharedFolderName = "";
	private String mSharedFolderDescription = "";
	/**
	 * Spinner labels, one per volume that has a non-empty value. Each label is the volume label,
	 * or else a localized RAID type plus the volume's disks text.
	 */
	private ArrayList<String> mDiskVolumeList = new ArrayList<String>();
	/**
	 * Volume numbers in the same order as mDiskVolumeList, so a spinner position indexes both
	 * lists.
	 */
	private ArrayList<Integer> mDiskVolumeValueList = new ArrayList<Integer>();
	/**
	 * Volume number sent as ShareFolderDiskVolumeNum. It stays 1 until the spinner reports a
	 * selection.
	 */
	private int mVolumeSelected = 1;
	/**
	 * AccessRight value sent to the server: "nolimit", "setup_users", "setup_groups" or "" (the
	 * admin-only choice), set from the access-right dialog.
	 */
	private String mAccessRight = "setup_users";
	private String mGuestPermission = "deny";
	/**
	 * 0 means privileges are edited and sent per user, 2 per user group. Any other value makes
	 * updatePermissionUI and getGroupUsersInfo skip both lists.
	 */
	private int shareAccessControlType = 0;
	/**
	 * Comma-joined names per permission type, rebuilt by updatePermissionUI and then shown on the
	 * UI thread.
	 */
	private String mTextReadOnly = "";
	private String mTextReadWrite = "";
	private String mTextDeny = "";
	private boolean initUserGroup = false;

	/**
	 * Each entry's permissionType is "R" (read only), "W" (read/write), "I" (deny) or "N". Entries
	 * marked "N" are only logged, so they appear in neither the labels nor the request.
	 */
	private ArrayList<ShareFolderPrivilegeInfo> mUsersPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	private ArrayList<ShareFolderPrivilegeInfo> mUserGroupsPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	/**
	 * Starts empty and stays empty when no list is passed in, so the duplicate-name check then
	 * finds nothing.
	 */
	private ArrayList<String> sharedFolderCheckList = new ArrayList<String>();

	/**
	 * 0/1 flags copied into the request. getEditText sets them from the advanced toggles each time
	 * Create is tapped.
	 */
	private int mShareHidden = 0;
	private int mOplocks = 1;
	private int mRecycleBin = 1;
	private int mRecycleBinAdminOnly = 0;

	private LinearLayout mLinearLayoutRoot;
	private LinearLayout mLinearLayoutAdvancedSetting;
	private LinearLayout mLinearLayoutAdvancedSettingEdit;
	private RelativeLayout mRelativeLayoutAccessRight;
	private RelativeLayout mRelativeLayoutAccessControl;
	private RelativeLayout mRelativeLayoutGuestAccessRight;
	private TextView mTextViewGuestPermission;
	private TextView mTextViewAccessControl;
	private TextView mTextViewAccessType;
	private TextView mTextViewPermissionReadOnly;
	private TextView mTextViewPermissionReadWrite;
	private TextView mTextViewPermissionDeny;
	private EditText mEditTextSharedfolderName;
	private EditText mEditTextSharedfolderDescription;
	private Spinner mSpinnerDiskVolume;
	private Spinner mSpinnerSharedFolderPath;
	private ToggleButton toggleBtnNetworkDrive;
	private ToggleButton toggleBtnLockFiles;
	private ToggleButton toggleBtnRecycleBin;
	private CheckBox checkboxAccessRecycleBin;
	private TitleBar mTitlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_create_shared_folder);

		mLinearLayoutRoot = (LinearLayout) findViewById(R.id.create_shared_folder_root);

		mController = ResultControllerSingleton.getResultController(this);

		// The check list is optional. Without extras, or without that key, the duplicate-name
		// check is simply skipped.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getStringArrayList(SHARED_FOLDER_CHECK_LIST) != null) {
				sharedFolderCheckList = bundle.getStringArrayList(SHARED_FOLDER_CHECK_LIST);
				DebugLog.log("sharedFolderCheckList = " + sharedFolderCheckList);
			}
		}

		// initUI must run first, because the load callbacks started by initSharedFolderInfo write
		// into the spinner it looks up.
		initUI();
		initSharedFolderInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The editor returns the whole edited list under "bound_share_folder_privilege". That list
		// replaces the one for the request code, so entries left out by the editor are dropped.
		switch (requestCode) {
		case REQUESTCODE_EDIT_USERS:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<ShareFolderPrivilegeInfo> parcelableArrayListExtra = data
						.getParcelableArrayListExtra("bound_share_folder_privilege");
				mUsersPrivilege.clear();
				mUsersPrivilege.addAll(parcelableArrayListExtra);
			}
			break;

		case REQUESTCODE_EDIT_GROUPS:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<ShareFolderPrivilegeInfo> parcelableArrayListExtra = data
						.getParcelableArrayListExtra("bound_share_folder_privilege");
				mUserGroupsPrivilege.clear();
				mUserGroupsPrivilege.addAll(parcelableArrayListExtra);
			}
			break;

		default:
			break;
		}

		// Runs for every result, including a cancelled one, so the labels always show the current
		// lists.
		updatePermissionUI();
	}

	private void initUI() {
		mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_privilege_create_shared_folder);
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);

		mEditTextSharedfolderName = (EditText) findViewById(R.id.create_shared_folder_name_input);
		mEditTextSharedfolderName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Done, focus moves to the title bar and the keyboard is hidden. Returning
				// false lets the default Done handling still run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mEditTextSharedfolderName.clearFocus();
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(mEditTextSharedfolderName.getWindowToken(), 0);
					mTitlebar.requestFocus();
				}
				return false;
			}
		});
		mEditTextSharedfolderDescription = (EditText) findViewById(R.id.create_shared_folder_description_input);
		mEditTextSharedfolderDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mEditTextSharedfolderDescription.clearFocus();
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(mEditTextSharedfolderDescription.getWindowToken(), 0);
					mTitlebar.requestFocus();
				}
				return false;
			}
		});

		mSpinnerDiskVolume = (Spinner) findViewById(R.id.spinner_create_shared_folder_disk_volume);
		
		Button btnEdit = (Button) findViewById(R.id.btn_advanced_setting_edit);
		// Taps are handled by the enclosing row's listener below, which switches the advanced
		// section between visible and gone.
		btnEdit.setClickable(false);
		mLinearLayoutAdvancedSettingEdit = (LinearLayout) findViewById(R.id.linearlayout_advanced_setting_edit);
		// mLinearLayoutAdvancedSetting is assigned a few lines later. This works because the
		// listener only reads the field when clicked, after initUI has finished.
		mLinearLayoutAdvancedSettingEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				switch (mLinearLayoutAdvancedSetting.getVisibility()) {
				case View.GONE:
					mLinearLayoutAdvancedSetting.setVisibility(View.VISIBLE);
					break;
				default:
					mLinearLayoutAdvancedSetting.setVisibility(View.GONE);
					break;
				}
			}
		});
		mLinearLayoutAdvancedSetting = (LinearLayout) findViewById(R.id.linearlayout_advanced_settings);
		toggleBtnNetworkDrive = (ToggleButton) findViewById(R.id.togglebtn_hide_network_drive);
		toggleBtnLockFiles = (ToggleButton) findViewById(R.id.togglebtn_lock_files);
		toggleBtnRecycleBin = (ToggleButton) findViewById(R.id.togglebtn_recycle_bin);
		// Turning the recycle bin off also unchecks and disables the admin-only box, so
		// mRecycleBinAdminOnly is sent as 0 whenever mRecycleBin is 0. checkboxAccessRecycleBin is
		// assigned below, before any click can happen.
		toggleBtnRecycleBin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toggleBtnRecycleBin.isChecked()) {
					checkboxAccessRecycleBin.setEnabled(true);
				} else {
					checkboxAccessRecycleBin.setEnabled(false);
					checkboxAccessRecycleBin.setChecked(false);
				}
			}
		});
		checkboxAccessRecycleBin = (CheckBox) findViewById(R.id.checkbox_access_recycle_only_admin);

		// Brings the checkbox in line with the toggle's initial state from the layout, since the
		// click listener only runs on user taps.
		if (toggleBtnRecycleBin.isChecked()) {
			checkboxAccessRecycleBin.setEnabled(true);
		} else {
			checkboxAccessRecycleBin.setEnabled(false);
			checkboxAccessRecycleBin.setChecked(false);
		}

		mSpinnerSharedFolderPath = (Spinner) findViewById(R.id.spinner_shared_folder_path);

		mTextViewAccessControl = (TextView) findViewById(R.id.textview_create_shared_folder_permission_type);
		mRelativeLayoutAccessRight = (RelativeLayout) findViewById(R.id.relativeLayout_access_right);
		mRelativeLayoutAccessRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final CharSequence[] choices = { getResources().getString(R.string.str_privilege_full_access),
						getResources().getString(R.string.str_privilege_by_user),
						getResources().getString(R.string.str_privilege_by_user_group),
						getResources().getString(R.string.str_privilege_only_admin) };

				AlertDialog.Builder choiceDialog = new AlertDialog.Builder(PrivilegesSettingSharedFolderCreate.this);
				choiceDialog.setItems(choices, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int item) {
						dialogInterface.dismiss();

						// Choices 1 and 2 also switch shareAccessControlType and the label of the
						// privilege row, then redraw the lists for that type. Choices 0 and 3 hide
						// the privilege row.
						switch (item) {
						case 0: {
							mTextViewAccessControl.setText(choices[item]);
							mAccessRight = "nolimit";

							if (mRelativeLayoutAccessControl != null) {
								mRelativeLayoutAccessControl.setVisibility(View.GONE);
							}

							break;
						}
						case 1:
							mTextViewAccessControl.setText(choices[item]);
							mAccessRight = "setup_users";
							shareAccessControlType = 0;

							if (mRelativeLayoutAccessControl != null) {
								mRelativeLayoutAccessControl.setVisibility(View.VISIBLE);
							}

							mTextViewAccessType.setText(getResources().getString(R.string.str_privilege_access_user_colon));
							updatePermissionUI();

							break;
						case 2:
							mTextViewAccessControl.setText(choices[item]);
							mAccessRight = "setup_groups";
							shareAccessControlType = 2;

							if (mRelativeLayoutAccessControl != null) {
								mRelativeLayoutAccessControl.setVisibility(View.VISIBLE);
							}

							mTextViewAccessType.setText(getResources().getString(R.string.str_privilege_access_group_colon));
							updatePermissionUI();

							break;
						case 3: {
							mTextViewAccessControl.setText(choices[item]);
							// The admin-only choice sends an empty AccessRight.
							mAccessRight = "";

							if (mRelativeLayoutAccessControl != null) {
								mRelativeLayoutAccessControl.setVisibility(View.GONE);
							}

							break;
						}
						default:
							DebugLog.log("selected item = " + item);
							break;
						}
					}
				});
				AlertDialog alertDlg = choiceDialog.create();
				alertDlg.show();
			}
		});
		// mTextViewAccessType and mRelativeLayoutAccessControl are used by the access-right dialog
		// above. They are assigned here, before any dialog can open.
		mTextViewAccessType = (TextView) findViewById(R.id.textview_access_type);
		mRelativeLayoutAccessControl = (RelativeLayout) findViewById(R.id.relativeLayout_access_control);
		mRelativeLayoutAccessControl.setOnClickListener(new BtnAccessPermissionOnClickListener());

		mTextViewGuestPermission = (TextView) findViewById(R.id.textview_create_shared_folder_permission);
		mTextViewGuestPermission.setText(getResources().getString(R.string.str_deny_access));
		mRelativeLayoutGuestAccessRight = (RelativeLayout) findViewById(R.id.relativeLayout_guest_access_right);
		mRelativeLayoutGuestAccessRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final CharSequence[] choices = { getResources().getString(R.string.str_read_only),
						getResources().getString(R.string.str_read_write), getResources().getString(R.string.str_deny_access) };
				AlertDialog.Builder choiceDialog = new AlertDialog.Builder(PrivilegesSettingSharedFolderCreate.this);
				choiceDialog.setItems(choices, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int item) {
						dialogInterface.dismiss();

						// Each branch stores the command key at the chosen position. For example,
						// choosing Read/Write (item 1) sets mGuestPermission to "full".
						switch (item) {
						case 0:
							mGuestPermission = PERMISSION_COMMAND_KEY[item];
							mTextViewGuestPermission.setText(choices[item]);
							DebugLog.log("mGuestPermission = " + mGuestPermission);
							break;
						case 1:
							mGuestPermission = PERMISSION_COMMAND_KEY[item];
							mTextViewGuestPermission.setText(choices[item]);
							DebugLog.log("mGuestPermission = " + mGuestPermission);
							break;
						case 2:
							mGuestPermission = PERMISSION_COMMAND_KEY[item];
							mTextViewGuestPermission.setText(choices[item]);
							DebugLog.log("mGuestPermission = " + mGuestPermission);
							break;
						default:
							DebugLog.log("selected item = " + item);
							break;
						}
					}
				});
				AlertDialog alertDlg = choiceDialog.create();
				alertDlg.show();
			}
		});
		mTextViewPermissionReadOnly = (TextView) findViewById(R.id.textView_Permission_ReadOnly);
		mTextViewPermissionReadWrite = (TextView) findViewById(R.id.textView_Permission_ReadWrite);
		// Preset label. The users load does not refresh these labels, so this text stays until
		// updatePermissionUI first runs.
		mTextViewPermissionReadWrite.setText("admin");
		mTextViewPermissionDeny = (TextView) findViewById(R.id.textView_Permission_DenyAccess);

		Button btnCreate = (Button) findViewById(R.id.button_Create);
		btnCreate.setOnClickListener(new BtnCreateUserOnClickListener());
		Button btnCancel = (Button) findViewById(R.id.button_Cancel);
		btnCancel.setOnClickListener(new BtnCancelOnClickListener());
	}
	/**
	 * Rebuilds the three label strings from the list that matches shareAccessControlType, then
	 * sets the TextViews on the UI thread, showing "---" for an empty category.
	 */
	private void updatePermissionUI() {
		mTextReadOnly = "";
		mTextReadWrite = "";
		mTextDeny = "";

		// Example: users [u1 R, u2 W, u3 R, u4 N] give read-only "u1, u3", read/write "u2" and
		// deny "---". u4 is only logged.
		switch (shareAccessControlType) {
		case 0:
			for (int i = 0; i < mUsersPrivilege.size(); i++) {
				if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("R")) {
					if (mTextReadOnly.length() == 0) {
						mTextReadOnly = mUsersPrivilege.get(i).shareFolderName;
					} else {
						mTextReadOnly += ", " + mUsersPrivilege.get(i).shareFolderName;
					}
				} else if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("W")) {
					if (mTextReadWrite.length() == 0) {
						mTextReadWrite = mUsersPrivilege.get(i).shareFolderName;
					} else {
						mTextReadWrite += ", " + mUsersPrivilege.get(i).shareFolderName;
					}
				} else if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("I")) {
					if (mTextDeny.length() == 0) {
						mTextDeny = mUsersPrivilege.get(i).shareFolderName;
					} else {
						mTextDeny += ", " + mUsersPrivilege.get(i).shareFolderName;
					}
				} else {
					DebugLog.log("mUsersPrivilege.get(i) = " + mUsersPrivilege.get(i));
				}
			}
			break;

		case 2:
			for (int i = 0; i < mUserGroupsPrivilege.size(); i++) {
				if ((mUserGroupsPrivilege.get(i) != null) && mUserGroupsPrivilege.get(i).permissionType.equals("R")) {
					if (mTextReadOnly.length() == 0) {
						mTextReadOnly = mUserGroupsPrivilege.get(i).shareFolderName;
					} else {
						mTextReadOnly += ", " + mUserGroupsPrivilege.get(i).shareFolderName;
					}
				} else if ((mUserGroupsPrivilege.get(i) != null) && mUserGroupsPrivilege.get(i).permissionType.equals("W")) {
					if (mTextReadWrite.length() == 0) {
						mTextReadWrite = mUserGroupsPrivilege.get(i).shareFolderName;
					} else {
						mTextReadWrite += ", " + mUserGroupsPrivilege.get(i).shareFolderName;
					}
				} else if ((mUserGroupsPrivilege.get(i) != null) && mUserGroupsPrivilege.get(i).permissionType.equals("I")) {
					if (mTextDeny.length() == 0) {
						mTextDeny = mUserGroupsPrivilege.get(i).shareFolderName;
					} else {
						mTextDeny += ", " + mUserGroupsPrivilege.get(i).shareFolderName;
					}
				} else {
					DebugLog.log("mUserGroupsPrivilege.get(i) = " + mUserGroupsPrivilege.get(i));
				}
			}
			break;

		default:
			break;
		}

		// Posted to the UI thread, because it is called from dialog and result callbacks and must
		// touch views only there.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mTextReadOnly.length() > 0) {
					mTextViewPermissionReadOnly.setText(mTextReadOnly);
				} else {
					mTextViewPermissionReadOnly.setText("---");
				}
				if (mTextReadWrite.length() > 0) {
					mTextViewPermissionReadWrite.setText(mTextReadWrite);
				} else {
					mTextViewPermissionReadWrite.setText("---");
				}
				if (mTextDeny.length() > 0) {
					mTextViewPermissionDeny.setText(mTextDeny);
				} else {
					mTextViewPermissionDeny.setText("---");
				}
			}
		});
	}

	/**
	 * Copies the validated form fields into mCreateShareFolderCTX. It must run after getEditText,
	 * which sets mSharedFolderName, mSharedFolderDescription and the 0/1 flags read here.
	 */
	private void getGroupUsersInfo() {
		if (mCreateShareFolderCTX == null) {
			mCreateShareFolderCTX = new HTTPRequestConfigDataStructure().getCreateShareFolderCTXInstance();
		} else {
			// Clears the lists and counts left by an earlier Create tap. Otherwise a retry would
			// send each name twice and double the counts.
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
		mCreateShareFolderCTX.ImgFilePath = "";
		mCreateShareFolderCTX.Oplock = mOplocks;
		// Fixed values: path type "auto" and an empty image path.
		mCreateShareFolderCTX.PathType = "auto";
		mCreateShareFolderCTX.ShareFolderDiskVolumeNum = mVolumeSelected;
		mCreateShareFolderCTX.recycle_bin = mRecycleBin;
		mCreateShareFolderCTX.recycle_bin_administrator = mRecycleBinAdminOnly;

		// Each name is added to the list for its permission type, and that type's count is
		// increased, so every count equals its list's size. Example: groups [g1 W, g2 I, g3 N]
		// give ReadWriteAccessGroupName [g1], count 1, DenyAccessGroupName [g2], count 1. g3 is
		// left out. Only the list for the current type is filled, so the other type's lists stay
		// empty.
		switch (shareAccessControlType) {
		case 0: // users
			for (int i = 0; i < mUsersPrivilege.size(); i++) {
				if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("R")) { // Read only
					mCreateShareFolderCTX.ReadOnlyAccessUserName.add(mUsersPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.ReadOnlyAccessUserCount++;
				} else if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("W")) { // Read and write
					mCreateShareFolderCTX.ReadWriteAccessUserName.add(mUsersPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.ReadWriteAccessUserCount++;
				} else if ((mUsersPrivilege.get(i) != null) && mUsersPrivilege.get(i).permissionType.equals("I")) { // Deny access
					mCreateShareFolderCTX.DenyAccessUserName.add(mUsersPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.DenyAccessUserCount++;
				} else {
					DebugLog.log("mUsersPrivilege.get(i) = " + mUsersPrivilege.get(i));
				}
			}
			break;

		case 2: // user groups
			for (int i = 0; i < mUserGroupsPrivilege.size(); i++) {
				if ((mUserGroupsPrivilege.get(i) != null) && (mUserGroupsPrivilege.get(i).permissionType.equals("R"))) { // Read only
					mCreateShareFolderCTX.ReadOnlyAccessGroupName.add(mUserGroupsPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.ReadOnlyAccessGroupCount++;
				} else if ((mUserGroupsPrivilege.get(i) != null) && (mUserGroupsPrivilege.get(i).permissionType.equals("W"))) { // Read and write
					mCreateShareFolderCTX.ReadWriteAccessGroupName.add(mUserGroupsPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.ReadWriteAccessGroupCount++;
				} else if ((mUserGroupsPrivilege.get(i) != null) && (mUserGroupsPrivilege.get(i).permissionType.equals("I"))) { // Deny access
					mCreateShareFolderCTX.DenyAccessGroupName.add(mUserGroupsPrivilege.get(i).shareFolderName);
					mCreateShareFolderCTX.DenyAccessGroupCount++;
				} else {
					DebugLog.log("mUserGroupsPrivilege.get(i) = " + mUserGroupsPrivilege.get(i));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Validates the name fields and reads the advanced toggles into fields. It collects every
	 * error into one message, shows it with alarm, and returns RET_FAILED if any check failed, or
	 * RET_SUCCESS otherwise.
	 */
	private int getEditText() {
		String errorMessage = "";
		boolean checkFlag = true;

		// With an empty field, mSharedFolderName keeps its earlier value (initially ""). The
		// checks below then run on that value.
		if ((mEditTextSharedfolderName != null) && (String.valueOf(mEditTextSharedfolderName.getText()).length() > 0)) {
			mSharedFolderName = mEditTextSharedfolderName.getText().toString();
		} else {
			errorMessage += getResources().getString(R.string.str_folder_name_is_empty) + "\n";
			checkFlag = false;
		}

		// The match ignores case. For example, typing "Public" fails when the list holds "public".
		// The loop stops at the first match, so the message is added only once.
		if ((mSharedFolderName != null) && (sharedFolderCheckList != null) && sharedFolderCheckList.size() > 0) {
			for (int i = 0; i < sharedFolderCheckList.size(); i++) {
				if (mSharedFolderName.equalsIgnoreCase(sharedFolderCheckList.get(i))) {
					errorMessage += getString(R.string.str_folder_name_already_exist, mSharedFolderName) + "\n";
					checkFlag = false;

					break;
				}
			}
		}

		if (!CommonFunctions.validateFolderName(mSharedFolderName)) {
			errorMessage += (getString(R.string.str_illegal_folder_name) + "\n");
			DebugLog.log("mSharedFolderName = " + mSharedFolderName);
			checkFlag = false;
		}

		if ((mEditTextSharedfolderDescription != null) && (String.valueOf(mEditTextSharedfolderDescription.getText()).length() > 0)) {
			mSharedFolderDescription = mEditTextSharedfolderDescription.getText().toString();
		} else {
			mSharedFolderDescription = "";
		}

		// The network-drive toggle controls mShareHidden: checked sends hidden = 1.
		if (toggleBtnNetworkDrive.isChecked()) {
			mShareHidden = 1;
		} else {
			mShareHidden = 0;
		}

		if (toggleBtnLockFiles.isChecked()) {
			mOplocks = 1;
		} else {
			mOplocks = 0;
		}

		if (toggleBtnRecycleBin.isChecked()) {
			mRecycleBin = 1;
		} else {
			mRecycleBin = 0;
		}

		if (checkboxAccessRecycleBin.isChecked()) {
			mRecycleBinAdminOnly = 1;
		} else {
			mRecycleBinAdminOnly = 0;
		}

		// The flags above are updated even when validation fails, and they are read again on the
		// next attempt.
		if (!checkFlag) {
			alarm(errorMessage, getCurrentFocus());

			return RET_FAILED;
		} else {
			return RET_SUCCESS;
		}
	}

	/**
	 * Shows the message in a dialog that can only be closed with the confirm button. It is posted
	 * to the UI thread so it can be called from any thread.
	 */
	private void alarm(final String message, View view) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(PrivilegesSettingSharedFolderCreate.this).setCancelable(false)
						.setTitle(R.string.str_privilege_create_shared_folder)
						.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		});
	}
	/**
	 * Starts three background loads at once: default volume info, the user list and the group
	 * list. All three share one progress dialog. Only the volume load dismisses that dialog on
	 * success. Any load that throws dismisses it and shows the connection-fail dialog, or finishes
	 * the activity if the dialog is already gone.
	 */
	private void initSharedFolderInfo() {
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderCreate.this, null,
				getResources().getString(R.string.str_loading));

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mController.create_share_folder_get_default_info(new ResultEventListener() {

						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							// Only event 1 with a non-null result counts as success. Every other
							// outcome dismisses the dialog and shows connectFailDialog.
							if (event == 1) {
								if (result != null) {
									ArrayList<HashMap<String, Object>> volumeList = (ArrayList<HashMap<String, Object>>) result
											.get("volumeList");
									String volume_stat;
									String volume_disks;
									String volume_value;
									String freeSize;
									String fsType;
									String volumeLabel;

									for (int i = 0; i < volumeList.size(); i++) {
										volume_stat = (String) volumeList.get(i).get("volumeStat");
										volume_disks = (String) volumeList.get(i).get("volumeDisks");
										volume_value = (String) volumeList.get(i).get("volumeValue");
										freeSize = (String) volumeList.get(i).get("freeSize");
										fsType = (String) volumeList.get(i).get("fstype");
										volumeLabel = (String) volumeList.get(i).get("volumeLabel");

										// A volume without a value cannot be sent as a volume
										// number, so it gets no spinner entry.
										if ((volume_value == null) || volume_value.length() == 0) {
											continue;
										}

										// A non-empty label is used as is. Otherwise a known
										// volumeStat is replaced by its localized name and
										// followed by volumeDisks, and an unknown volumeStat is
										// shown raw in front of volumeDisks.
										if ((volumeLabel != null) && volumeLabel.length() > 0) {
											mDiskVolumeList.add(volumeLabel);
										} else {
											if (volume_stat.equals("single")) { // single disk
												volume_stat = getResources().getString(R.string.str_privilege_single_disk_volume);
											} else if (volume_stat.equals("strip")) { // striping
												volume_stat = getResources().getString(R.string.str_privilege_striping_disk_volume);
											} else if (volume_stat.equals("mirror")) { // mirroring
												volume_stat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
											} else if (volume_stat.equals("linear")) { // linear
												volume_stat = getResources().getString(R.string.str_privilege_linear_disk_volume);
											} else if (volume_stat.equals("raid5")) { // raid5
												volume_stat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
											} else if (volume_stat.equals("raid6")) { // raid6
												volume_stat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
											} else if (volume_stat.equals("raid10")) { // raid10
												volume_stat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
											} else {
												DebugLog.log("volume_stat = " + volume_stat);
											}

											mDiskVolumeList.add(volume_stat + volume_disks);
										}

										// mDiskVolumeValueList is indexed by spinner position, the
										// same as mDiskVolumeList. A volume with an empty value
										// is skipped above, so the two lists stay the same
										// length.
										if ((volume_value != null) && volume_value.length() > 0) {
											mDiskVolumeValueList.add(Integer.parseInt(volume_value));
										}
									}

									DebugLog.log("mDiskVolumeList = " + mDiskVolumeList);

									// The adapter holds mDiskVolumeList itself, so the list must
									// be complete before this is posted.
									runOnUiThread(new Runnable() {
										public void run() {
											ArrayAdapter<String> adapter = new ArrayAdapter<String>(PrivilegesSettingSharedFolderCreate.this,
													R.layout.widget_privileges_setting_home_folder_spinner, mDiskVolumeList);
											adapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
											mSpinnerDiskVolume.setAdapter(adapter);
											mSpinnerDiskVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
												public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
													if ((mDiskVolumeValueList != null) && mDiskVolumeValueList.size() > 0) {
														// Example: values [1, 3] with position 1 selected
														// set mVolumeSelected to 3.
														mVolumeSelected = mDiskVolumeValueList.get(position);
													} else {
														DebugLog.log("mDiskVolumeValueList = " + mDiskVolumeValueList);
													}
												}

												@Override
												public void onNothingSelected(AdapterView<?> parent) {
													Toast.makeText(PrivilegesSettingSharedFolderCreate.this, "Nothing Selected", Toast.LENGTH_SHORT)
															.show();
													PrivilegesSettingSharedFolderCreate.this.finish();
												}
											});
											DebugLog.log("mVolumeSelected = " + mVolumeSelected);
										}
									});
									loadingDialog.dismiss();
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											loadingDialog.dismiss();
											connectFailDialog();
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										loadingDialog.dismiss();
										connectFailDialog();
									}
								});
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						runOnUiThread(new Runnable() {
							public void run() {
								loadingDialog.dismiss();
								connectFailDialog();
							}
						});
					} else {
						PrivilegesSettingSharedFolderCreate.this.finish();
					}
				}
			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The user list is requested with 0 as the last argument and the group list
					// with 2, the same values as shareAccessControlType.
					mController.getShareAccessControl(new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							if (event == 1) {
								if (result != null) {
									ArrayList<HashMap<String, Object>> accessControlData = (ArrayList<HashMap<String, Object>>) result
											.get("data");

									// An empty result leaves mUsersPrivilege as it is.
									if (accessControlData.size() > 0) { // users
										final ArrayList<ShareFolderPrivilegeInfo> users = new ArrayList<ShareFolderPrivilegeInfo>();

										for (int i = 0; i < accessControlData.size(); i++) {
											ShareFolderPrivilegeInfo sfpInfo = new ShareFolderPrivilegeInfo();
											String username = (String) accessControlData.get(i).get("username");

											DebugLog.log("username = " + username);
											sfpInfo.shareFolderName = username;
											// Every user starts as "N", which puts them in no
											// request list. The "admin" entry starts as "W", so
											// admin has read/write by default.
											sfpInfo.permission = "N";
											sfpInfo.permissionType = "N";

											if (sfpInfo.shareFolderName.equals("admin")) {
												sfpInfo.permission = "W";
												sfpInfo.permissionType = "W";
											}

											users.add(sfpInfo);
										}

										// The list is replaced on the UI thread, where
										// updatePermissionUI and the editor launch also read it.
										runOnUiThread(new Runnable() {
											public void run() {
												mUsersPrivilege.clear();
												mUsersPrivilege.addAll(users);
												DebugLog.log("list mUsersPrivilege = " + mUsersPrivilege);
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											connectFailDialog();
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										connectFailDialog();
									}
								});
							}
						}
					}, 0, 9999, "", 0);
				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						runOnUiThread(new Runnable() {
							public void run() {
								loadingDialog.dismiss();
								connectFailDialog();
							}
						});
					} else {
						PrivilegesSettingSharedFolderCreate.this.finish();
					}
				}
			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mController.getShareAccessControl(new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							if (event == 1) {
								if (result != null) {
									ArrayList<HashMap<String, Object>> accessControlData = (ArrayList<HashMap<String, Object>>) result
											.get("data");

									// Groups all start as "N", with no default grant. An empty
									// result leaves mUserGroupsPrivilege as it is.
									if (accessControlData.size() > 0) { // user groups
										final ArrayList<ShareFolderPrivilegeInfo> groups = new ArrayList<ShareFolderPrivilegeInfo>();

										for (int i = 0; i < accessControlData.size(); i++) {
											ShareFolderPrivilegeInfo sfpInfo = new ShareFolderPrivilegeInfo();
											String groupname = (String) accessControlData.get(i).get("groupname");

											DebugLog.log("groupname = " + groupname);
											sfpInfo.shareFolderName = groupname;
											sfpInfo.permission = "N";
											sfpInfo.permissionType = "N";
											groups.add(sfpInfo);
										}

										runOnUiThread(new Runnable() {
											public void run() {
												mUserGroupsPrivilege.clear();
												mUserGroupsPrivilege.addAll(groups);
												DebugLog.log("list mUserGroupsPrivilege = " + mUserGroupsPrivilege);
											}
										});
									}
								} else {
									// On a failed group load these posted tasks do nothing, so no
									// dialog appears for it.
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
									}
								});
							}
						}
					}, 0, 9999, "", 2);
				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						runOnUiThread(new Runnable() {
							public void run() {
								loadingDialog.dismiss();
								connectFailDialog();
							}
						});
					} else {
						PrivilegesSettingSharedFolderCreate.this.finish();
					}
				}
			}
		}).start();
	}

	// To set up a connect fail dialog
	private void connectFailDialog() {
		// Posts itself to the UI thread so callers on worker threads can use it. It shows nothing
		// once the activity is finishing. OK only closes the dialog. Exit returns to ServerLogin
		// with CLEAR_TOP and closes this screen.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!PrivilegesSettingSharedFolderCreate.this.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingSharedFolderCreate.this);
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(PrivilegesSettingSharedFolderCreate.this, ServerLogin.class);
							PrivilegesSettingSharedFolderCreate.this.startActivity(intent);
							PrivilegesSettingSharedFolderCreate.this.finish();
						}
					});

					AlertDialog alertDlg = builder.create();
					alertDlg.show();
				}
			}
		});
	}

	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			PrivilegesSettingSharedFolderCreate.this.finish();
		}
	}

	class BtnCancelOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			PrivilegesSettingSharedFolderCreate.this.finish();
		}
	}

	/**
	 * Opens PrivilegesSettingAccessControl on the list for the current type. onActivityResult
	 * takes the result back by request code.
	 */
	class BtnAccessPermissionOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingSharedFolderCreate.this, PrivilegesSettingAccessControl.class);

			Bundle bundle = new Bundle();

			// The editor gets the type through the "filter" extra, the current list under
			// "bound_share_folder_privilege" and the action "edit_by_create". Any type other than
			// 0 or 2 is only logged.
			switch (shareAccessControlType) {
			case 0: // users
				bundle.putInt("filter", 0);
				intent.putExtras(bundle);
				intent.putParcelableArrayListExtra("bound_share_folder_privilege", mUsersPrivilege);
				intent.setAction("edit_by_create");
				startActivityForResult(intent, REQUESTCODE_EDIT_USERS);
				break;

			case 2: // user groups
				bundle.putInt("filter", 2);
				intent.putExtras(bundle);
				intent.putParcelableArrayListExtra("bound_share_folder_privilege", mUserGroupsPrivilege);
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
	 * Validates the form, builds the request context and sends create_share_folder on a worker
	 * thread. On success it opens the folder list with the new name; on any failure it shows
	 * connectFailDialog.
	 */
	class BtnCreateUserOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The progress dialog is shown before validation. On failure it is dismissed at once,
			// and alarm's dialog takes its place.
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderCreate.this, null,
					getResources().getString(R.string.str_loading));

			if (getEditText() == RET_FAILED) {
				loadingDialog.dismiss();
			} else {
				// Runs on the UI thread before the worker starts, so the context is complete
				// before create_share_folder reads it.
				getGroupUsersInfo();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mController.create_share_folder(new ResultEventListener() {
								@Override
								public void executeFinished(int event, HashMap<String, Object> result) {
									// As with the loads, success needs event 1 and a non-null
									// result.
									if (event == 1) {
										if (result != null) {
											loadingDialog.dismiss();

											Intent intent = new Intent();
											// The list screen receives the created folder's name
											// under "NEW_SHARED_FOLDER". CLEAR_TOP lets it be
											// reused if it is already on the back stack.
											intent.putExtra("NEW_SHARED_FOLDER", mSharedFolderName);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClass(PrivilegesSettingSharedFolderCreate.this, PrivilegesSettingSharedFoldersList.class);
											startActivity(intent);
											PrivilegesSettingSharedFolderCreate.this.finish();
										} else {
											runOnUiThread(new Runnable() {
												public void run() {
													loadingDialog.dismiss();
													connectFailDialog();
												}
											});
										}
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loadingDialog.dismiss();
												connectFailDialog();
											}
										});
									}
								}
							}, mCreateShareFolderCTX);
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									loadingDialog.dismiss();
									connectFailDialog();
								}
							});
						}
					}
				}).start();
			}
		}
	}
}
