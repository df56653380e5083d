/*
 * An Android screen for editing who may access one shared folder on a server. On start it fetches
 * the folder's access list on a worker thread through ResultController.get_acl_control and fills
 * mUsersAndGroupsPermissionInfo with one row per user or group, plus a guest right. The user can
 * change rights per row, add rows through the add screen, drop rows through the remove screen and
 * pick a guest right. Apply turns these rows and the delete list into a SetShareAccessControlCTX
 * and sends it with set_share_access_control. If loading or sending fails, a dialog offers to
 * close the screen or go back to ServerLogin.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class PrivilegesSettingSharedFolderAccessPermission extends Activity {
	/**
	 * These match the groupOrUser strings after Integer.parseInt in notifyItemSelected: "1" is a
	 * group and "2" is a user. getUsersAndGroupsPermission compares the raw strings "1" and "2"
	 * instead.
	 */
	private static final int TYPE_GROUP = 1;
	private static final int TYPE_USER = 2;
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult, so the three
	 * values must stay distinct.
	 */
	private static final int REQUESTCODE_EDIT_USERS 		= 0;
    private static final int REQUESTCODE_REMOVE_PERMISSION 	= 1;
    private static final int REQUESTCODE_EDIT_GROUPS 		= 2;
    
    /**
     * The index order must match the read-only, full-access and deny choice lists built in the
     * dialogs, so choices[i] is the label for PERMISSION_COMMAND_KEY[i]. For example, the second
     * guest choice (index 1) stores "W".
     */
    private static final String [] PERMISSION_COMMAND_KEY = {"R", "W", "I"};

	private TitleBar mTitlebar;

	private RelativeLayout mRelativeLayoutGuestAccessRight;
	private Button mBtnApply;
	private Button mBtnCancel;
	private TextView mTextViewGuestPermission;
	private ListView mListView;
	
	/**
	 * Created on the first Apply and reused on later ones; getUsersAndGroupsPermission resets it
	 * each time before filling it.
	 */
	private HTTPRequestConfigDataStructure.SetShareAccessControlCTX mSetShareAccessControlCTX;
	private UsersAndGroupsPermissionAdapter mUsersAndGroupsPermissionAdapter = null;
	/**
	 * The rows shown in the list and sent on Apply. The adapter wraps this same list object, so
	 * edits to its entries show after notifyDataSetChanged. It is filled from the worker thread
	 * during loading and replaced or extended by the add and remove screen results.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfo = new ArrayList<UsersAndGroupsPermissionInfo>();
	
	private String mSharedFolderName = "";
	/**
	 * Empty means no guest right has been chosen or loaded; in that case Apply sends "I".
	 */
	private String mGuestPermission = "";
	
	/**
	 * Entries dropped on the remove screen. Each one is sent in both the empty_ and del_ lists for
	 * its kind. Entries from each remove screen result are added to this list.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoDeleteList = new ArrayList<UsersAndGroupsPermissionInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privileges_setting_shared_folder_access_permissions);
        
        // "shareName" names the folder used in both requests and in the "/share/" path. The
        // actiontype value is only logged.
        Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			int actiontype = bundle.getInt("actiontype");
			DebugLog.log("actiontype = "+ actiontype);
			mSharedFolderName = bundle.getString("shareName");
		}

        mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
        mTitlebar.setTitle(R.string.str_privilege_access_permission);
        mTitlebar.setVisibility(View.VISIBLE);
        mTitlebar.setLeftBtnVisibility(View.VISIBLE);
        mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
        // The left button closes the screen and the right button opens the Add/Remove menu.
        mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
        mTitlebar.setRightBtnVisibility(View.VISIBLE);
        mTitlebar.setRightBtnImg(this, R.drawable.btn_privileges_action_more);
        mTitlebar.setRightBtnOnClickListener(new moreIemOnClickListener());

        mBtnApply = (Button) findViewById(R.id.button_Apply);
		mBtnApply.setOnClickListener(new BtnShareAccessControlOnClickListener());
		
		mBtnCancel = (Button) findViewById(R.id.button_Cancel);
		mBtnCancel.setOnClickListener(new BtnCancelOnClickListener());
		
		mListView = (ListView) findViewById(R.id.listView_SharedFolderPrivilege);
		mTextViewGuestPermission = (TextView) findViewById(R.id.textview_create_shared_folder_permission);
		mRelativeLayoutGuestAccessRight = (RelativeLayout) findViewById(R.id.relativeLayout_guest_access_right);
		// Tapping the guest row opens the three-choice list, and the chosen index selects the code
		// directly.
		mRelativeLayoutGuestAccessRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final CharSequence[] choices = { 	PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_read_only),
													PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_full_access),
													PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_deny_access)};
				AlertDialog.Builder choiceDialog = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermission.this);
				choiceDialog.setItems(choices, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int item) {
						dialogInterface.dismiss();
						// Each of the three cases stores the code at the same index and shows its
						// label. The code is sent only when Apply is pressed.
						switch(item){
							case 0:
								mGuestPermission = PERMISSION_COMMAND_KEY[item];
								mTextViewGuestPermission.setText(choices[item]);
								break;
							case 1:
								mGuestPermission = PERMISSION_COMMAND_KEY[item];
								mTextViewGuestPermission.setText(choices[item]);
								break;
							case 2:
								mGuestPermission = PERMISSION_COMMAND_KEY[item];
								mTextViewGuestPermission.setText(choices[item]);
								break;
							default:
								DebugLog.log("selected item = "+ item);
								break;
						}
            			DebugLog.log("mGuestPermission = " + mGuestPermission);
					}
				});
				AlertDialog alertDlg = choiceDialog.create();
				alertDlg.show(); 
			}});
		// Loading starts only after every view is bound, because the load callback writes to
		// mTextViewGuestPermission and mListView.
		mUsersAndGroupsPermissionInfoDeleteList.clear();
		initAccessPermission();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUESTCODE_EDIT_USERS:
				switch(resultCode){
					case RESULT_OK:
						// The add screen returns only the newly chosen entries. They are appended
						// as they arrive, and no name comparison is made here.
						ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("bound_share_folder_privilege");
						mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
						updatePermissionUI();
				}
				break;
			case REQUESTCODE_EDIT_GROUPS:
				switch(resultCode){
					case RESULT_OK:
						ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("bound_share_folder_privilege");
						mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
						updatePermissionUI();
						break;
				}
				break;
			case REQUESTCODE_REMOVE_PERMISSION:
				switch(resultCode){
					case RESULT_OK:
						// The remove screen sends back two lists: the entries that were kept,
						// under "edit_users_or_groups", and the entries that were dropped, under
						// "remove_users_or_groups".
						ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("edit_users_or_groups");
						DebugLog.log("parcelableArrayListExtra size = "+ parcelableArrayListExtra.size());
						
						ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtraDelete = data.getParcelableArrayListExtra("remove_users_or_groups");
						DebugLog.log("parcelableArrayListExtraDelete size = "+ parcelableArrayListExtraDelete.size());
						
						// The kept list is replaced, and the removed entries are added to those
						// removed on earlier visits.
						mUsersAndGroupsPermissionInfo.clear();
						mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
						
						mUsersAndGroupsPermissionInfoDeleteList.addAll(parcelableArrayListExtraDelete);
						updatePermissionUI();
						break;
				}
				break;
		}
	}
    
    /**
     * Builds a new adapter instead of notifying the old one, because a result may replace the
     * list's contents. The runOnUiThread wrap lets this be called from any thread.
     */
    private void updatePermissionUI(){
    	runOnUiThread(new Runnable(){
			public void run(){
				if (mUsersAndGroupsPermissionInfo != null) {
					mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter (PrivilegesSettingSharedFolderAccessPermission.this, mUsersAndGroupsPermissionInfo, new ItemSelectedListener());
					mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
				}
			}
		});
    }
    
    /**
     * Menu items are Add (0), Remove (1) and Cancel (2). Cancel has no case, so choosing it just
     * closes the menu.
     */
    class moreIemOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			final CharSequence[] items = {PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_add), 
										  PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_remove),
										  PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_cancel)};
			AlertDialog.Builder moreItemBuilder = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermission.this);
			moreItemBuilder.setTitle(PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_privilege_more));
			moreItemBuilder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					switch(item){
						case 0:
							intent.setClass(PrivilegesSettingSharedFolderAccessPermission.this, PrivilegesSettingSharedFolderAccessPermissionAdd.class);
							bundle.putString("shareName",mSharedFolderName);
							bundle.putInt("filter", 0);
							intent.putExtras(bundle);
							// The current rows are passed so the add screen can see what is
							// already bound; the new entries come back under the same key.
							intent.putParcelableArrayListExtra("bound_share_folder_privilege", mUsersAndGroupsPermissionInfo);
							intent.setAction("edit_by_create");
							startActivityForResult(intent, REQUESTCODE_EDIT_USERS);
							break;
						case 1:
							intent.setClass(PrivilegesSettingSharedFolderAccessPermission.this, PrivilegesSettingSharedFolderAccessPermissionRemove.class);
							intent.putExtras(bundle);
							// The remove screen gets every current row under the key it echoes
							// back, so onActivityResult can read the kept list under that name.
							intent.putParcelableArrayListExtra("edit_users_or_groups", mUsersAndGroupsPermissionInfo);
							intent.setAction("edit_users_or_groups");
							startActivityForResult(intent, REQUESTCODE_REMOVE_PERMISSION);
							break;
					}
				}
			});
			moreItemBuilder.show();
		}
    }
    
    /**
     * Shows a progress dialog and calls get_acl_control on a new thread, passing the folder name
     * and its "/share/<name>" path. The callback counts event 1 with a non-null result as success;
     * any other outcome dismisses the dialog and shows the connection-failure dialog.
     */
    private void initAccessPermission() {
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderAccessPermission.this, null, this.getResources().getString(R.string.str_loading));
		new Thread(new Runnable() {
			public void run() {
				try {
					//get shared folder access permission
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderAccessPermission.this);

					// get controller data
					resultController.get_acl_control(new ResultEventListener() {
						@SuppressWarnings("unchecked")
						public void executeFinished(int event, HashMap<String, Object> result) {
							if (event == 1) {
								if (result != null) {
									// The guest right arrives as a code under guest.type; the cast
									// expects "guest" to be a map.
									final String guestType = (String)((HashMap<String, Object>)result.get("guest")).get("type");
									// Each map in "ownUserandGroup" becomes one row: "action" is
									// its set right, "preview" its shown right, and "groupList" a
									// comma-separated string of group names. For example,
									// "staff,dev" becomes ["staff", "dev"].
									ArrayList<HashMap<String, Object>> hashList = (ArrayList<HashMap<String, Object>>) result.get("ownUserandGroup");
									if (hashList != null) {
										for (int i = 0; i < hashList.size(); i++) {
											UsersAndGroupsPermissionInfo permissionInfo = new UsersAndGroupsPermissionInfo();
											String name = (String)hashList.get(i).get("name");
											String groupOrUser = (String)hashList.get(i).get("groupOrUser");
											String action = (String)hashList.get(i).get("action");
											String preview = (String)hashList.get(i).get("preview");
											DebugLog.log("name = "+ name +" groupOrUser = "+ groupOrUser +" action = "+ action +" preview = "+ preview);
											String groupList = (String)hashList.get(i).get("groupList");
											String [] splitgroupList = groupList.split(",");
											// When name is null the fields stay unset, yet the row
											// is still added below.
											if (permissionInfo != null && name != null) {
												permissionInfo.name = name;
												permissionInfo.groupOrUser = groupOrUser;
												permissionInfo.permission = action;
												permissionInfo.preview = preview;
												if(permissionInfo.groupList != null){
													permissionInfo.groupList.clear();
													for(int j=0; j< splitgroupList.length; j++){
														permissionInfo.groupList.add(splitgroupList[j]);
													}
												}else{
													permissionInfo.groupList = new ArrayList<String>();
													for(int j=0; j< splitgroupList.length; j++){
														permissionInfo.groupList.add(splitgroupList[j]);
													}
												}
												DebugLog.log("permissionInfo.groupList = "+ permissionInfo.groupList);
											}
											mUsersAndGroupsPermissionInfo.add(permissionInfo);
										}
									}

									runOnUiThread(new Runnable() {
										public void run() {
											loadingDialog.dismiss();
											final CharSequence[] choices = { 	PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_read_only),
																				PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_full_access),
																				PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_deny_access)};
											DebugLog.log("guestType = "+ guestType);
											if(guestType != null){
												mGuestPermission = guestType;
												if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[0])){
													mTextViewGuestPermission.setText(choices[0]);
												}else if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[1])){
													mTextViewGuestPermission.setText(choices[1]);
												}else if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[2])){
													mTextViewGuestPermission.setText(choices[2]);
												}else{
													DebugLog.log("mGuestPermission = "+ mGuestPermission);
												}
											}

											if (mUsersAndGroupsPermissionInfo != null) {
												mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter (PrivilegesSettingSharedFolderAccessPermission.this, mUsersAndGroupsPermissionInfo, new ItemSelectedListener());
												mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
											}
										}
									});
								} else {
									// A null result takes the same failure path as a non-success
									// event.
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
					}, mSharedFolderName, "/share/"+ mSharedFolderName);
				} catch (Exception e) {
					// An exception while starting the request only dismisses the loading dialog;
					// no failure dialog is shown.
					e.printStackTrace();
					loadingDialog.dismiss();
				}
			}
		}).start();
	}
    
    /**
     * Fills the request from the screen's state in two steps: removed entries first, then every
     * kept row. Each list has a Len counter that is kept equal to its size, which is why every
     * clear below also zeroes the matching count. Without the reset, a second Apply would send
     * names twice. The ad_ and admin_rw_ lists are cleared but not filled here.
     */
    private void getUsersAndGroupsPermission() {
    	if (mSetShareAccessControlCTX == null) {
    		HTTPRequestConfigDataStructure mCTXs = new HTTPRequestConfigDataStructure();
    		mSetShareAccessControlCTX = mCTXs.getSetShareAccessControlCTXInstance();
		}else{
			mSetShareAccessControlCTX.ad_groupList.clear();
			mSetShareAccessControlCTX.ad_groupLen = 0;
			mSetShareAccessControlCTX.ad_userList.clear();
			mSetShareAccessControlCTX.ad_userLen = 0;
			mSetShareAccessControlCTX.admin_rw_groupList.clear();
			mSetShareAccessControlCTX.admin_rw_groupLen = 0;
			mSetShareAccessControlCTX.admin_rw_userList.clear();
			mSetShareAccessControlCTX.admin_rw_userLen = 0;
			mSetShareAccessControlCTX.del_groupList.clear();
			mSetShareAccessControlCTX.del_groupLen = 0;
			mSetShareAccessControlCTX.del_userList.clear();
			mSetShareAccessControlCTX.del_userLen = 0;
			mSetShareAccessControlCTX.empty_groupList.clear();
			mSetShareAccessControlCTX.empty_groupLen = 0;
			mSetShareAccessControlCTX.empty_userList.clear();
			mSetShareAccessControlCTX.empty_userLen = 0;
			mSetShareAccessControlCTX.no_groupList.clear();
			mSetShareAccessControlCTX.no_groupLen = 0;
			mSetShareAccessControlCTX.no_userList.clear();
			mSetShareAccessControlCTX.no_userLen = 0;
			mSetShareAccessControlCTX.rd_groupList.clear();
			mSetShareAccessControlCTX.rd_groupLen = 0;
			mSetShareAccessControlCTX.rd_userList.clear();
			mSetShareAccessControlCTX.rd_userLen = 0;
			mSetShareAccessControlCTX.rw_groupList.clear();
			mSetShareAccessControlCTX.rw_groupLen = 0;
			mSetShareAccessControlCTX.rw_userList.clear();
			mSetShareAccessControlCTX.rw_userLen = 0;
    		mSetShareAccessControlCTX.sharename = "";
    		mSetShareAccessControlCTX.guestSelect = "";
		}

		// The guest default below only applies when nothing was loaded or picked; a loaded code is
		// sent as-is.
		mSetShareAccessControlCTX.sharename = mSharedFolderName;

		//if no guest permission is chosen, default to deny access
		if(mGuestPermission != null && mGuestPermission.length() > 0){
			mSetShareAccessControlCTX.guestSelect = mGuestPermission;
		}else{
			mSetShareAccessControlCTX.guestSelect = "I";
		}

		//Step1. empty_group and empty_user
		// if delete without R, W, I
		if(mUsersAndGroupsPermissionInfoDeleteList != null && mUsersAndGroupsPermissionInfoDeleteList.size() > 0){
			for (int i = 0; i < mUsersAndGroupsPermissionInfoDeleteList.size(); i++) {
				DebugLog.log("mUsersAndGroupsPermissionInfoDeleteList name = "+ mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
				if(mUsersAndGroupsPermissionInfoDeleteList.get(i).groupOrUser.equals("1")){
					mSetShareAccessControlCTX.empty_groupList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
					mSetShareAccessControlCTX.empty_groupLen++;
					mSetShareAccessControlCTX.del_groupList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
					mSetShareAccessControlCTX.del_groupLen++;
				}else if(mUsersAndGroupsPermissionInfoDeleteList.get(i).groupOrUser.equals("2")){
					mSetShareAccessControlCTX.empty_userList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
					mSetShareAccessControlCTX.empty_userLen++;
					mSetShareAccessControlCTX.del_userList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
					mSetShareAccessControlCTX.del_userLen++;
				}
			}
		}
		
		//Step2. Get Permission
		for (int i = 0; i < mUsersAndGroupsPermissionInfo.size(); i++) {
			if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("R")){
				if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")){
					mSetShareAccessControlCTX.rd_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.rd_groupLen++;
				}else if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")){
					mSetShareAccessControlCTX.rd_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.rd_userLen++;
				}
			}else if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("W")){
				if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")){
					mSetShareAccessControlCTX.rw_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.rw_groupLen++;
				}else if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")){
					mSetShareAccessControlCTX.rw_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.rw_userLen++;
				}
			}else if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("I")){
				if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")){
					mSetShareAccessControlCTX.no_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.no_groupLen++;
				}else if(mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")){
					mSetShareAccessControlCTX.no_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
					mSetShareAccessControlCTX.no_userLen++;
				}
			}else{
				DebugLog.log("mUsersAndGroupsPermissionInfo.get(i).permission = "+ mUsersAndGroupsPermissionInfo.get(i).permission);
			}
		}
    }
    
    /**
     * Asks for confirmation first. OK builds the request on the UI thread, then sends it on a
     * worker thread, and ItemActionResultEventListener handles the reply.
     */
    class BtnShareAccessControlOnClickListener implements View.OnClickListener {
    	public void onClick(View v)     {
    		// tag is fixed to true, so the confirmation dialog is always shown.
    		boolean tag = true;
    		if(tag){
    			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermission.this);
	        	dialogBuilder.setTitle(PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_privilege_apply_the_permission)).setMessage(PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_privilege_want_to_continue));
				dialogBuilder.setPositiveButton(PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int item) {
						// The request is built before the thread starts, so the worker reads a
						// context that is already complete.
						getUsersAndGroupsPermission();
						final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderAccessPermission.this, null, PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_loading));
						new Thread(new Runnable(){
							@Override
							public void run(){
								try {
									// if can not get information
									if(mSetShareAccessControlCTX == null){
										runOnUiThread(new Runnable(){
											public void run(){
												loadingDialog.dismiss();
											}
										});
									}
									ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderAccessPermission.this);
									//set share access control
									resultController.set_share_access_control(new ItemActionResultEventListener(), mSetShareAccessControlCTX);
									loadingDialog.dismiss();
								}
								catch (Exception e) {
									e.printStackTrace();
								}	
							}						
						}).start();
					}
				}).setNegativeButton(PrivilegesSettingSharedFolderAccessPermission.this.getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) {
					}
				});
		        dialogBuilder.show();
    		}
    	}
    }
    
    /**
     * Leaves without sending anything; the rows and the delete list are discarded with the
     * activity.
     */
    class BtnCancelOnClickListener implements View.OnClickListener {
    	public void onClick(View v){
    		PrivilegesSettingSharedFolderAccessPermission.this.finish();
        }
    }
    
    /**
     * Called by a row when its right changes. It writes the new right into both permission and
     * preview of that row, then works out the shown rights: a user row combines its own right with
     * its groups' rights, and a group row pushes its right into the rows of its members. Finally
     * it refreshes the list.
     */
    class ItemSelectedListener implements UsersAndGroupsPermissionItem.SelectedListener {
		@Override
		public void notifyItemSelected(UsersAndGroupsPermissionItem item) {
			if(mUsersAndGroupsPermissionInfo != null && item != null){
				mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = item.getPermission();
				mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission = item.getPermission();
				try {
					item.getPosition();
					// A groupOrUser value that is not a number throws here and is caught below.
					// This skips the preview work and the refresh, though the permission and
					// preview assigned above remain.
					int key = Integer.parseInt(mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupOrUser);
					switch(key){
						case TYPE_USER:
							String permissionPiority = "";
							
							if( (mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList != null) &&
								(mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.size() > 0)){
								// Worked example: the user has R and is in staff (W) and dev (R).
								// The staff row matches the W rule, so the result is "W". The dev
								// row matches the R rule, but the result is no longer empty, so it
								// stays "W" and the preview becomes W.
								for(int j=0; j< mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.size(); j++){
									outSide:
									for (int i = 0; i < mUsersAndGroupsPermissionInfo.size(); i++) {
										if(!mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.get(j).equals(mUsersAndGroupsPermissionInfo.get(i).name)){
											continue outSide;
										}
										String groupPermission = mUsersAndGroupsPermissionInfo.get(i).permission;
										String userPermission = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
										DebugLog.log("user name = "+ mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.get(j) + "userPermission = "+ userPermission +
												"\n  group name = "+ mUsersAndGroupsPermissionInfo.get(i).name + " groupPermission = "+ groupPermission);
										//piority 1
										if(userPermission.equals(PERMISSION_COMMAND_KEY[2]) || groupPermission.equals(PERMISSION_COMMAND_KEY[2])){
											mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[2];
											if(permissionPiority != null && !permissionPiority.equals(PERMISSION_COMMAND_KEY[2])){
												permissionPiority = PERMISSION_COMMAND_KEY[2];
											}
											break outSide;
										}
										//piority 2
										if(userPermission.equals(PERMISSION_COMMAND_KEY[1]) || groupPermission.equals(PERMISSION_COMMAND_KEY[1])){
											mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[1];
											if(permissionPiority != null && !permissionPiority.equals(PERMISSION_COMMAND_KEY[2])){
												permissionPiority = PERMISSION_COMMAND_KEY[1];
											}
											break outSide;
										}
										//piority 3
										if(userPermission.equals(PERMISSION_COMMAND_KEY[0]) || groupPermission.equals(PERMISSION_COMMAND_KEY[0])){
											mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[0];
											if(permissionPiority != null && permissionPiority.length() == 0){
												permissionPiority = PERMISSION_COMMAND_KEY[0];
											}
											break outSide;
										}

										// Reached only when neither right is I, W or R.
										mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;									
										break outSide;
									}
								}
							}
							// The preview writes inside the loop are all replaced by
							// permissionPiority here, or by the user's own permission when no
							// group row matched.
							mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = (permissionPiority.length() > 0) ? permissionPiority : mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
							break;
						case TYPE_GROUP:
							for (int i = 0; i < mUsersAndGroupsPermissionInfo.size(); i++) {
								// check users in a group
								if( (mUsersAndGroupsPermissionInfo.get(i).groupList != null) &&
									(mUsersAndGroupsPermissionInfo.get(i).groupList.size() > 0)){
									for(int j=0; j< mUsersAndGroupsPermissionInfo.get(i).groupList.size(); j++){
										if(mUsersAndGroupsPermissionInfo.get(item.getPosition()).name.equals(mUsersAndGroupsPermissionInfo.get(i).groupList.get(j))){
											DebugLog.log("mUsersAndGroupsPermissionInfo.get(item.getPosition()).name = "+ mUsersAndGroupsPermissionInfo.get(item.getPosition()).name +
													"\n  mUsersAndGroupsPermissionInfo.get(i) name = "+ mUsersAndGroupsPermissionInfo.get(i).name);
											DebugLog.log("mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "+ mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview +
													"\n  mUsersAndGroupsPermissionInfo.get(i) preview = "+ mUsersAndGroupsPermissionInfo.get(i).preview);
											if(mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals(PERMISSION_COMMAND_KEY[2])){
												mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[2];
												mUsersAndGroupsPermissionInfo.get(i).preview = PERMISSION_COMMAND_KEY[2];
												// Each break only leaves the j loop for this member;
												// the outer loop goes on to the next row.
												break;
											}else if(mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals(PERMISSION_COMMAND_KEY[1]) && !mUsersAndGroupsPermissionInfo.get(i).permission.equals(PERMISSION_COMMAND_KEY[2])){
												mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[1];
												mUsersAndGroupsPermissionInfo.get(i).preview = PERMISSION_COMMAND_KEY[1];
												break;
											}else if(mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals(PERMISSION_COMMAND_KEY[0]) && mUsersAndGroupsPermissionInfo.get(i).permission.equals(PERMISSION_COMMAND_KEY[0])){
												mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = PERMISSION_COMMAND_KEY[0];
												mUsersAndGroupsPermissionInfo.get(i).preview = PERMISSION_COMMAND_KEY[0];
												break;
											}else{
												// Example: the group has W and member alice has I.
												// This branch keeps the group preview at W and
												// leaves alice's preview unchanged.
												mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
												break;
											}											
										}
									}
								}
							}
							break;
						default:
							break;
					}
				
					// Entries were changed in place inside the adapter's list, so a notify is
					// enough to redraw them.
					runOnUiThread(new Runnable(){
						public void run() {
							mUsersAndGroupsPermissionAdapter.notifyDataSetChanged();
						}									
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			DebugLog.log("mShareFolderInfo permission = "+ mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.toString());
		}
    }
    
    /**
     * Handles the set_share_access_control reply. Event 1 closes the screen without setting a
     * result; any other event shows the failure dialog and a toast.
     */
    class ItemActionResultEventListener implements ResultEventListener {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1) { // success
				PrivilegesSettingSharedFolderAccessPermission.this.finish();
			}else{
				DebugLog.log("event = "+ event);
				runOnUiThread(new Runnable(){
					public void run() {
						connectFailDialog();
						Toast.makeText(PrivilegesSettingSharedFolderAccessPermission.this, "action failed", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
    
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			PrivilegesSettingSharedFolderAccessPermission.this.finish();
		}
	}
    
	/**
	 * Posted to the UI thread so that worker callbacks can call it. No dialog is built once the
	 * activity is finishing. OK closes this screen, and Exit opens ServerLogin with CLEAR_TOP and
	 * then closes this screen.
	 */
	private void connectFailDialog(){
		runOnUiThread(new Runnable(){
			public void run(){
				if(PrivilegesSettingSharedFolderAccessPermission.this.isFinishing()==false){
					AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermission.this);
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							PrivilegesSettingSharedFolderAccessPermission.this.finish();
						}
					});
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(PrivilegesSettingSharedFolderAccessPermission.this, ServerLogin.class);
							startActivity(intent);
							PrivilegesSettingSharedFolderAccessPermission.this.finish();
						}
					});
					builder.create().show();
				}
			}
		});
	}
}
