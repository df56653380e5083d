/*
 * Shows a list of user groups (or of a group's users) as switches and saves the selection, in one
 * of four modes chosen by the static mAction. mAction must be set before the fragment is created,
 * because onCreate and onViewCreated both branch on it. In the two direct-edit modes the list
 * comes from the arguments bundle; saving splits it into selected and unselected names and sends
 * them through ResultController on a worker thread, going back on success. In user-group mode the
 * current memberships are first fetched the same way. In the two from-create modes no request is
 * made: the edited list is assigned to a static field of PrivilegesSettingUsersCreateUser or
 * PrivilegesSettingUserGroupsCreate and the fragment goes back. While a request runs, a
 * touch-swallowing loading view covers the root layout, and callbacks from worker threads post
 * their UI work through runOnUiThread.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupItemAdapter;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupItem;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingEditUserOrGroup extends Fragment{
	/**
	 * Static, so it is shared by every instance and must be assigned before the fragment is built;
	 * it should hold one of the four ACTION constants. Any other value, including the empty
	 * default, only logs, and saving then just goes back.
	 */
	static public String mAction = "";
	public static final String ACTION_EDIT_USERGROUP = "edit_user_group";
    public static final String ACTION_EDIT_GROUPUSERS="edit_group_users";
    /**
     * Bundle keys under which the ArrayList of UserGroupInfo is passed in; the first is read in
     * the user-group modes, the second in the group-users modes.
     */
    public static final String BOUND_KEY_EDIT_USERGROUP ="bound_user_group";
    public static final String BOUND_KEY_EDIT_GROUPUSERS ="bound_group_users";
    public static final String ACTION_EDIT_USERGROUP_FROMCREATE="edit_by_create";
    public static final String ACTION_EDIT_GROUPUSERS_FROMCREATE="edit_group_users_by_create";
    
    private View mRootView=null;
    private RelativeLayout editUserGroupRoot;
    /**
     * Bundle list in the from-create modes; it is only read, to build the working copy.
     */
    private ArrayList<UserGroupInfo> mUserGroupInfoOri = null;
    /**
     * Working list shared by the adapter, the item listener and the save methods; each entry's
     * groupSelected flag is what gets sent or handed back.
     */
    private ArrayList<UserGroupInfo> mUserGroupInfo = null;
    private ListView mListViewUserGroup = null;
    private Bundle mBundle;
	private SwitchCompat mSelectAll;
	private TextView mTextViewSelectAll = null;
	private HTTPRequestConfigDataStructure.SetEditUserGroupCTX mEditUserGroup = null;
	/**
	 * Read from the bundle's "username" entry; in the group-users mode it holds the group being
	 * edited and is sent as GroupName.
	 */
	private String mUserName = "";
	private UserGroupItemAdapter mAdapter = null;
	private HTTPRequestConfigDataStructure.CreateNewUserGroupCTX mCreateNewUserGroupCTX = null;
    /**
     * Replaced with a fresh instance on every editGroupUsers call, so counters and lists never
     * carry over between saves.
     */
    HTTPRequestConfigDataStructure.SetEditGroupUserCTX setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();
    
    private Dashboard mActivity=null;
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		DebugLog.log("onCreateOptionsMenu call");
        // Clears the host's items so only the inflated save item is shown.
        menu.clear();
		inflater.inflate(R.menu.action_menu_save, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The save item runs the same per-mode dispatch as BtnApplyOnClickListener.
		int menuItem = item.getItemId();
		switch(menuItem){
		case R.id.action_menu_item_save:
			DebugLog.log("mAction = "+mAction);
			if (mAction.equals(ACTION_EDIT_USERGROUP)) {
				editUserGroup();
			} else if (mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)) {
				// No request is sent in this mode; the working copy is handed over as-is and the
				// fragment pops back.
				PrivilegesSettingUsersCreateUser.mUserGroupName = mUserGroupInfo;
				// Called from the menu handler on the UI thread, so runOnUiThread runs the back
				// press immediately.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.onBackPressed();
					}
				});
			} else if (mAction.equals(ACTION_EDIT_GROUPUSERS)) {
				editGroupUsers();
			} else if (mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)) {
				PrivilegesSettingUserGroupsCreate.mGroupUsersName = mUserGroupInfo;
				mActivity.onBackPressed();
			} else {
				DebugLog.log("mAction = "+mAction.toString());
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.onBackPressed();
					}
				});
			}
			return true;
		default:
			// Every other menu id goes to the superclass.
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The host must be a Dashboard, or this cast throws; every later UI hop uses mActivity.
		mActivity = (Dashboard)getActivity();
		
		mBundle = getArguments();
		
		// getSupportActionBar can return null, so any exception here is only logged, and
		// setHasOptionsMenu below still runs.
		try{
	        if (mAction.equals(ACTION_EDIT_USERGROUP)) {
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
	        }else if(mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)){
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
	        }else if(mAction.equals(ACTION_EDIT_GROUPUSERS)){
	        	mActivity.getSupportActionBar().setTitle(R.string.group_management_str03);
	        }else if(mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)){
	        	mActivity.getSupportActionBar().setTitle(R.string.group_management_str03);
	        }else {
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
	        }
		}catch(Exception e){
			DebugLog.log(e);
		}
		// Needed for onCreateOptionsMenu to be called and the save item to appear.
		setHasOptionsMenu(true);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		// Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_group_edit, container, false);
        return mRootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		editUserGroupRoot = (RelativeLayout) view.findViewById(R.id.relativelayout_user_group_edit);
		mTextViewSelectAll=(TextView) view.findViewById(R.id.textView_UserGroupText);
		mListViewUserGroup = (ListView)view.findViewById(R.id.listView_UserGroup);
		mSelectAll = (SwitchCompat) view.findViewById(R.id.checkBox_UserGroupSelected);
		// The select-all switch pushes its state to the adapter; see
		// SelectAllGroupsOnClickListener.
		mSelectAll.setOnClickListener(new SelectAllGroupsOnClickListener());
        		
		DebugLog.log("mAction = "+mAction+", mBundle = "+mBundle);
		if (mAction.equals(ACTION_EDIT_USERGROUP)) { 
			mUserGroupInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_USERGROUP);
			mUserName = (String)mBundle.get("username");
			
			// No adapter is built here; GetUserGroupResultEventListener creates it once
			// memberships are known, so the list stays empty until then.
			getUserGroup();
		}else if(mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)){
			mUserGroupInfoOri = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_USERGROUP);
			mUserGroupInfo = new ArrayList<UserGroupInfo>();
			// Work on a copy so the caller's list is only replaced on save
			for(int i=0;i<mUserGroupInfoOri.size();i++)
			{
				// Only groupName and groupSelected are copied; any other field, such as
				// adminPermission, keeps its default in the copy.
				UserGroupInfo item = new UserGroupInfo();
				item.groupName=mUserGroupInfoOri.get(i).groupName;
				item.groupSelected=mUserGroupInfoOri.get(i).groupSelected;
				mUserGroupInfo.add(item);
			}
        	mAdapter = new UserGroupItemAdapter(PrivilegesSettingEditUserOrGroup.this.getActivity(),mUserGroupInfo, new ItemSelectedListener());
    		mListViewUserGroup.setLongClickable(false);
    		mListViewUserGroup.setAdapter(mAdapter);
    		// Checking is done by each row's switch through ItemSelectedListener, not by ListView
    		// choice state.
    		mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    		// Used by the create-group dialog; this is the only mode that creates it.
    		mCreateNewUserGroupCTX = new HTTPRequestConfigDataStructure().getCreateNewUserGroupCTXInstance();
    		// Sets the select-all switch from the initial flags before the user touches anything.
    		chechAllCheckBoxStatus();
		}else 
		if (mAction.equals(ACTION_EDIT_GROUPUSERS)) {
			mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);
			// Here "username" carries the name of the group whose members are edited.
			mUserName = (String)mBundle.get("username");
			mUserGroupInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_GROUPUSERS);
			for(int i=0;i<mUserGroupInfo.size();i++){
				// When editing the group "administrators", its member "admin" is flagged with
				// adminPermission before the adapter receives the list; the loop stops at the
				// first match.
				if (mUserName.equals("administrators")&&mUserGroupInfo.get(i).groupName.equals("admin")) {
					mUserGroupInfo.get(i).adminPermission=true;
					break;
				}
			}
			
			mAdapter = new UserGroupItemAdapter(PrivilegesSettingEditUserOrGroup.this.getActivity(),mUserGroupInfo, new ItemSelectedListener());
    		mListViewUserGroup.setLongClickable(false);
    		mListViewUserGroup.setAdapter(mAdapter);
    		mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    		chechAllCheckBoxStatus();
		}
		else if(mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)){
			mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);
			mUserGroupInfoOri = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_GROUPUSERS);
			mUserGroupInfo = new ArrayList<UserGroupInfo>();
			for(int i=0;i<mUserGroupInfoOri.size();i++)
			{
				UserGroupInfo item = new UserGroupInfo();
				item.groupName=mUserGroupInfoOri.get(i).groupName;
				item.groupSelected=mUserGroupInfoOri.get(i).groupSelected;
				mUserGroupInfo.add(item);
			}
        	mAdapter = new UserGroupItemAdapter(PrivilegesSettingEditUserOrGroup.this.getActivity(),mUserGroupInfo, new ItemSelectedListener());
    		mListViewUserGroup.setLongClickable(false);
    		mListViewUserGroup.setAdapter(mAdapter);
    		mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    		chechAllCheckBoxStatus();
		}
		else {
			DebugLog.log("mAction = "+mAction);
		}
	}
	/**
	 * Resets UserAddCount, then calls create_new_user_group on a worker thread with the CTX whose
	 * NewGroupName the dialog filled in. Only event 1 with a non-null result adds the group; every
	 * other outcome just removes the loading view.
	 */
	private void createNewUserGroup() {
		showLoadingDialog();
		mCreateNewUserGroupCTX.UserAddCount = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this.getActivity());
						if (resultController != null) {
							try {
								resultController.create_new_user_group(
										new ResultEventListener() {
	
											@Override
											public void executeFinished(
													int event,
													final HashMap<String, Object> result) {
	
												// Event 1 is treated as success here, as in the
												// other listeners.
												if (event == 1) {
													if (result != null) {
														mActivity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																// The new group is appended locally, already
																// selected, rather than fetched again, so the next
																// save includes it as a selected group.
																UserGroupInfo item = new UserGroupInfo();
																item.groupName=mCreateNewUserGroupCTX.NewGroupName;
																item.groupSelected=true;
																mUserGroupInfo.add(item);
																mAdapter.setViewList(mUserGroupInfo);
																dismissLoadingDialog();
															}
														});
													} else {
														mActivity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																dismissLoadingDialog();
															}
														});
													}
												} else {
													mActivity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															dismissLoadingDialog();
														}
													});
												}
											}
	
										}, mCreateNewUserGroupCTX);
							} catch (Exception e) {
								// Failures still remove the loading view, so the screen is not
								// left blocked.
								e.printStackTrace();
								dismissLoadingOnUiThread();
							}
						} else {
							dismissLoadingOnUiThread();
						}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingOnUiThread();
				}
			}
		}).start();
	}
	/**
	 * Fetches memberships for mUserName on a worker thread, passing an empty first argument;
	 * GetUserGroupResultEventListener handles the reply.
	 */
	private void getUserGroup() {
		showLoadingDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					ResultController resultControllerOld = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this.getActivity());
					resultControllerOld.get_edit_user_group(new GetUserGroupResultEventListener(), "", mUserName);
				}catch(Exception e){
					e.printStackTrace();
					dismissLoadingOnUiThread();
				}
			}
		}).start();		
	
	}
	class GetUserGroupResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("event = "+event+", result = "+result);
			if(event == 1 )
			{
				if (mUserGroupInfo!=null&&result != null ) {
					DebugLog.log("result USER_GROUP_OWNGROUP = "+result.get("ownGroup").toString());
					// ownGroup is split on comma plus space, e.g. "administrators, everyone" gives
					// two names. Each list entry whose name equals one of them exactly
					// (case-sensitive) gets groupSelected set to true; entries not named keep
					// whatever flag came in the bundle.
					String[] groupNames = ((String)result.get("ownGroup")).split(", ");
					for(int i = 0;i < mUserGroupInfo.size();i++){
						for (int j = 0; j < groupNames.length; j++) {
							if (mUserGroupInfo.get(i).groupName.equals(groupNames[j])) {
								mUserGroupInfo.get(i).groupSelected=true;
								break;
							}
						}
					}
					for(int i=0;i<mUserGroupInfo.size();i++){
						// For the user "admin", the "administrators" entry is flagged with
						// adminPermission before the adapter is built.
						if (mUserName.equals("admin")&&mUserGroupInfo.get(i).groupName.equals("administrators")) {
							mUserGroupInfo.get(i).adminPermission=true;
							break;
						}
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A new adapter replaces any earlier one, so select-all clicks and
							// item callbacks act on this list from now on.
							mAdapter = new UserGroupItemAdapter(PrivilegesSettingEditUserOrGroup.this.getActivity(),mUserGroupInfo, new ItemSelectedListener());
			        		mListViewUserGroup.setAdapter(mAdapter);
			        		chechAllCheckBoxStatus();
			        		dismissLoadingDialog();
						}
					});
				}
        	} else {
        		DebugLog.log("event = "+event);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any event other than 1 shows a toast and removes the loading view; the
						// list stays as it was.
						Toast.makeText(PrivilegesSettingEditUserOrGroup.this.getActivity(), "Connection Failed", Toast.LENGTH_LONG).show();
						dismissLoadingDialog();
					}
				});
        	}
		}
		
	}
	/**
	 * Goes back without saving anything.
	 */
	class BtnCancelOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
		
	}
	/**
	 * Same per-mode dispatch as the save menu item.
	 */
	class BtnApplyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
        	DebugLog.log("mAction = "+mAction);
			if (mAction.equals(ACTION_EDIT_USERGROUP)) {
				editUserGroup();
			} else if (mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)) {
				PrivilegesSettingUsersCreateUser.mUserGroupName = mUserGroupInfo;
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.onBackPressed();
					}
				});
			} else if (mAction.equals(ACTION_EDIT_GROUPUSERS)) {
				editGroupUsers();
			} else if (mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)) {
				PrivilegesSettingUserGroupsCreate.mGroupUsersName = mUserGroupInfo;
				mActivity.onBackPressed();
			} else {
				DebugLog.log("mAction = "+mAction.toString());
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.onBackPressed();
					}
				});
			}
		}
	
	}
	/**
	 * Shared by both save requests: on event 1 it removes the loading view and goes back;
	 * otherwise it shows a toast and stays, so the user can retry.
	 */
	class ItemActionResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (event == 1) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						mActivity.onBackPressed();
					}
					
				});
			} else {
				DebugLog.log("event = "+event);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PrivilegesSettingEditUserOrGroup.this.getActivity(), "action failed", Toast.LENGTH_LONG).show();
						dismissLoadingDialog();
					}
				});
			}
		}
		
	}
	/**
	 * Reads the switch after the click has toggled it and asks the adapter to apply that state to
	 * every row.
	 */
	class SelectAllGroupsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			DebugLog.log("Click!");
	    	// mAdapter is still null in user-group mode until the fetch completes, so clicks
	    	// before then do nothing.
	    	if ( mAdapter!=null) {
	    		mAdapter.setSelectAll(mSelectAll.isChecked());
			}		
		}
	}
	/**
	 * Called from UI handlers, so the loading view is shown directly. Every entry goes into
	 * exactly one list: with groups A (selected), B (unselected) and C (selected), SelectGroupLen
	 * becomes 2 with [A, C], and UnSelectGroupLen becomes 1 with [B]. A fresh CTX each call keeps
	 * the counts from piling up.
	 */
	private void editUserGroup() {
		showLoadingDialog();
		mEditUserGroup = new HTTPRequestConfigDataStructure().getSetEditUserGroupCTXInstance();
		
		for (int i = 0; i < mUserGroupInfo.size(); i++){
			if (mUserGroupInfo.get(i).groupSelected) {
				mEditUserGroup.SelectGroupLen++;
				mEditUserGroup.SelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			} else {
				mEditUserGroup.UnSelectGroupLen++;
				mEditUserGroup.UnSelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			}
		}
		mEditUserGroup.UserName = mUserName;

        DebugLog.log("mEditUserGroup.UserName = "+mEditUserGroup.UserName);
		
		try
		{
			// The request runs off the UI thread; its result comes back through
			// ItemActionResultEventListener.
			new Thread(new Runnable(){

				@Override
				public void run() {
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this.getActivity());
					resultController.set_edit_user_group(new ItemActionResultEventListener(), mEditUserGroup);
				}
				
			}).start();
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}

	/**
	 * Same split as editUserGroup, but into the user lists of a group CTX, and the loading view is
	 * posted through runOnUiThread.
	 */
	private void editGroupUsers(){
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showLoadingDialog();
			}
		});
		setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();
		for(int i=0;i<mUserGroupInfo.size();i++){
			if (mUserGroupInfo.get(i).groupSelected) { 
				setEditGroupUserCTX.SelectUserLen++;
				setEditGroupUserCTX.SelectUserList.add(mUserGroupInfo.get(i).groupName.toString());
			}else {
				setEditGroupUserCTX.UnSelectUserLen++;
				setEditGroupUserCTX.UnSelectUserList.add(mUserGroupInfo.get(i).groupName.toString());
			}
		}
		// mUserName holds the group name in this mode.
		setEditGroupUserCTX.GroupName = mUserName;
        DebugLog.log("setEditGroupUserCTX.GroupName = "+setEditGroupUserCTX.GroupName);
        
		try
		{
			new Thread(new Runnable(){

				@Override
				public void run() {					
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this.getActivity());
					resultController.set_edit_group_user(new ItemActionResultEventListener(), setEditGroupUserCTX);
				}
				
			}).start();
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	    
    /**
     * mSelectAll is null before onViewCreated, so early calls are ignored.
     */
    public void setSelectAllCheckBox (boolean checkBoxStatus) {
    	if (mSelectAll!=null)
    	{
    		mSelectAll.setChecked(checkBoxStatus);
    	}
    }
	/**
	 * Turns the switch on only when every entry is selected; e.g. 3 of 4 selected gives off. An
	 * empty list gives 0 == 0, so on. A null list throws inside the try, and the switch is left
	 * unchanged.
	 */
	public void chechAllCheckBoxStatus() {
		int listSize = 0;
		try{
			for (int i = 0; i < mUserGroupInfo.size(); i++)
			{
				DebugLog.log(" mUserGroupInfo i = "+mUserGroupInfo.get(i).groupSelected);
				if ( mUserGroupInfo.get(i).groupSelected)
				{
					listSize++;
				}
			}
			if (listSize == mUserGroupInfo.size())
			{
				setSelectAllCheckBox(true);
			}else
			{
				setSelectAllCheckBox(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
    
    /**
     * Writes the row's checked state into the list entry at the row's position, then recomputes
     * the select-all switch, so the list and the switch stay in step.
     */
    class ItemSelectedListener implements UserGroupItem.SelectedListener {
		@Override
		public void notifyItemSelected(final UserGroupItem item) {
			if(mUserGroupInfo!=null&&item!=null){
				mUserGroupInfo.get(item.getPosition()).groupSelected=item.checkItemSelected();
				chechAllCheckBoxStatus();
			}else{
				DebugLog.log("mUserGroupInfo = "+mUserGroupInfo);
				DebugLog.log("item = "+item);
			}
		}
		
	}
	/**
	 * The loading view currently shown, or null when none is shown.
	 */
	private RelativeLayout component_loading;


	/**
	 * Goes back without saving.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}

	
	}
	/**
	 * Opens a dialog to name a new group; names longer than 128 characters are cut off by the
	 * input filter.
	 */
	class Titlebar_RightBtn_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mContentView = inflater.inflate(R.layout.component_serversetting_dialog_contentview, null);
        	final EditText editCreateNewUserGroup = (EditText)mContentView.findViewById(R.id.edittext_datainput);
        	editCreateNewUserGroup.setInputType(InputType.TYPE_CLASS_TEXT);
        	editCreateNewUserGroup.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
        	// Stops before building the dialog if the fragment is no longer attached.
        	if(PrivilegesSettingEditUserOrGroup.this.getActivity()==null)
        		return;
        	
        	AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingEditUserOrGroup.this.getActivity());
        	builder.setCancelable(false)
        	.setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					AlertDialog tempDialog = (AlertDialog)dialog;
					EditText tempEditData = (EditText)tempDialog.findViewById(R.id.edittext_datainput);
					// Three cases: non-empty text is validated, empty text asks for a name, and a
					// missing field shows a generic failure.
					if (tempEditData != null && tempEditData.getText() != null && tempEditData.getText().length() > 0){
						mCreateNewUserGroupCTX.NewGroupName = String.valueOf(tempEditData.getText());
						String errorMessage ="";
						if (!CommonFunctions.validateGroupName(mCreateNewUserGroupCTX.NewGroupName)) {
							errorMessage = getString(R.string.str_illegal_group_name)+"\n";
						}
						// Errors build up in one message. A leading '-' or '#' adds its own line,
						// and in that case the duplicate check is skipped. Otherwise the check
						// ignores case, so "Admins" clashes with an existing "admins".
						if (mCreateNewUserGroupCTX.NewGroupName.indexOf("-") ==0||mCreateNewUserGroupCTX.NewGroupName.indexOf("#") ==0) {
							errorMessage = errorMessage+getString(R.string.str_groupname_cannot_begin_with)+"\n";
						}
						else if (mCreateNewUserGroupCTX.NewGroupName!=null&&mUserGroupInfo!=null&&mUserGroupInfo.size()>0) {
							for(int i=0;i<mUserGroupInfo.size();i++){
								if (mCreateNewUserGroupCTX.NewGroupName.equalsIgnoreCase(mUserGroupInfo.get(i).groupName)) {
									errorMessage = errorMessage+getString(R.string.str_group_name_already_exist,mCreateNewUserGroupCTX.NewGroupName)+"\n";
									break;
								}
							}
						}
						DebugLog.log("errorMessage.length() = "+errorMessage.length());
						// With any error, only the toast is shown and no request is sent.
						if (errorMessage.length() > 0){
							final String toastMessage = errorMessage;
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(PrivilegesSettingEditUserOrGroup.this.getActivity(), toastMessage, Toast.LENGTH_LONG).show();
								
								}
								
							});
						}
						else{
							// Starts the create request, then closes the dialog.
							createNewUserGroup();
							dialog.cancel();
						}
					}else if(tempEditData != null && tempEditData.getText() != null && tempEditData.getText().length() == 0){
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(PrivilegesSettingEditUserOrGroup.this.getActivity(), R.string.str_input_group_name, Toast.LENGTH_LONG).show();
							}
						});
					}else{
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(PrivilegesSettingEditUserOrGroup.this.getActivity(), com.zendavel.qtshttp.R.string.str_failed, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			})
			.setNegativeButton(R.string.str_cancel,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			})
			.setView(mContentView);
        	Dialog dialog = builder.create();//创建Dialog
        	dialog.setTitle(R.string.str_privilege_create_user_group);//设置Dialog的标题
        	// Opens the soft keyboard together with the dialog.
        	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        	dialog.show();//显示Dialog
			
		}
		
	}
	/**
	 * Inflates a fresh loading view on each call. Its touch listener returns true, consuming every
	 * touch.
	 */
	private void generateLoadingView(){
		LayoutInflater loadingViewInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) loadingViewInflater.inflate(R.layout.component_loading, null, false);
		// Swallow touches so the content below the loading view stays inactive
		component_loading.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				return true;
			}
			
		});
	}
	private void showLoadingDialog(){
		// Removes any current loading view first, so repeated calls never stack two of them.
		dismissLoadingDialog();
		generateLoadingView();
		// Before onViewCreated has found the root layout, the loading view is built but never
		// added.
		if(editUserGroupRoot != null && component_loading != null){
			editUserGroupRoot.addView(component_loading, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	private void dismissLoadingDialog(){
		if(editUserGroupRoot != null && component_loading != null){
			editUserGroupRoot.removeView(component_loading);
			// Clearing the field makes a second dismiss a no-op.
			component_loading = null;
		}
	}

	/**
	 * For worker-thread paths, since views may only be changed on the UI thread.
	 */
	private void dismissLoadingOnUiThread(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Host-side hooks that take a bundle and an int action code, unlike the String mAction used in
	 * this fragment.
	 */
	public static interface Callbacks {
		 
		/**
		 * Callback for change User Create
		 */
		public void onChangeUserCreate(Bundle bundle, int mAction);

		/**
		 * Callback for change Group Create
		 */
		public void onChangeGroupCreate(Bundle bundle, int mAction);

		/**
		 * Callback for change Folder Create
		 */
		public void onChangeFolderCreate(Bundle bundle, int mAction);
	}

}
