/*
 * Lets the user pick local users or local groups for a shared folder, set a permission on each
 * entry, and send the changed entries back to the calling activity. initMainFrameControl reads the
 * starting entries and share name from the intent, wires the user/group picker, and loads local
 * users first. getUserOrGroupInfo fills the shared request context mGetACLListCTX and runs
 * getAclList on a worker thread. The matching listener rebuilds the cached list for that type and
 * passes it to setAdapterInfo, which swaps the shown list on the UI thread. Edits reach
 * ItemSelectedListener, which records them in the shown entries and in the selection list that
 * save returns, while a refused or failed load opens connectFailDialog.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingSharedFolderAccessPermissionAdd extends BaseActivity
{
	public static final String BOUND_KEY_FILTER = "filter";
	public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";
	public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE="edit_by_create";
	
	private LinearLayout mLinearLayoutSelectUserOrGroup;
	
	private LinearLayout mLinearLayoutGuestAccessRight;
	private RelativeLayout mRelativeLayoutSelectUserOrGroup;
	private TextView mTextViewSelectUserOrGroup;
	private ListView mListView = null;
	private String mSharedFolderName = "";
	private boolean mFromCreate = false;
	/**
	 * Request context reused by every load; getUserOrGroupInfo resets its fields and lists before
	 * filling it again, so earlier loads leave nothing behind in it.
	 */
	private HTTPRequestConfigDataStructure.GetACLListCTX mGetACLListCTX = ( new HTTPRequestConfigDataStructure().getGetACLListCTXInstance() );
	private UsersAndGroupsPermissionAdapter mUsersAndGroupsPermissionAdapter = null;
	/**
	 * Entries passed in by the caller; they are read on every load to build the request's user and
	 * group lists.
	 */
	private ArrayList <UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoInitial = new ArrayList <UsersAndGroupsPermissionInfo> ();
	/**
	 * Cached result of the last successful local-user load, rebuilt by
	 * GetLocalUserAclListResultEventListener.
	 */
	private ArrayList <UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoLocalUser = new ArrayList <UsersAndGroupsPermissionInfo> ();
	private ArrayList <UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoLocalGroup = new ArrayList <UsersAndGroupsPermissionInfo> ();
	/**
	 * The list the adapter shows; item positions reported by the adapter index into it, so it must
	 * hold exactly what setAdapterInfo last installed.
	 */
	private ArrayList <UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfo = new ArrayList <UsersAndGroupsPermissionInfo> ();
	/**
	 * Entries the user changed, matched by name and type. This list alone is returned on save.
	 */
	private ArrayList <UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoSelectList = new ArrayList <UsersAndGroupsPermissionInfo> ();
	
	/**
	 * Set once a load succeeds.
	 * Later picks of that type reuse the cached list instead of asking the server again.
	 */
	private boolean initLoaclUserInfo = false;
	private boolean initDomainUserInfo = false;
	private boolean initLocalGroupInfo = false;
	private boolean initDomainGroupInfo = false;
	/**
	 * Type picked most recently, sent as the request type; it starts at TYPE_LOCAL_USERS, which
	 * matches the first load from initMainFrameControl.
	 */
	private int itemType = 0;

	/**
	 * Values written into mGetACLListCTX.type; TYPE_LOCAL_GROUPS is 2, so it differs from its
	 * picker index of 1.
	 */
	public static final int TYPE_LOCAL_USERS	= 0;
	public static final int TYPE_DOMAIN_USERS	= 1;
	public static final int TYPE_LOCAL_GROUPS	= 2;
	public static final int TYPE_DOMAIN_GROUPS	= 4;
	
	/**
	 * Created on the first load and reused by every later load and dismissal.
	 */
	public Handler mProgressHandler = null;
	private ManagerAPI mManagerAPI = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps the save item from being added twice when the menu is built again.
		menu.clear();
        getMenuInflater().inflate(R.menu.action_menu_save, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
	    switch (id) {
	    case android.R.id.home:
    		finish();
    		return true;
    	case R.id.action_menu_item_save:
			// Reusing the starting intent keeps its other extras, such as shareName, in the
			// result; only the permission list extra is replaced.
			Intent intent = getIntent();
			intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE, mUsersAndGroupsPermissionInfoSelectList);
			setResult(RESULT_OK, intent);
			finish();
			return true;
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean initMainFrameControl(Bundle savedInstanceState)
	{
		// The caller must supply this list; its size is read right away, and the copy below gives
		// the screen something to show before any load finishes.
		mUsersAndGroupsPermissionInfoInitial = this.getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
		mUsersAndGroupsPermissionInfo.addAll(mUsersAndGroupsPermissionInfoInitial);
		DebugLog.log("mUsersAndGroupsPermissionInfoInitial = "+mUsersAndGroupsPermissionInfoInitial.size());
		DebugLog.log("mUsersAndGroupsPermissionInfo = "+mUsersAndGroupsPermissionInfo.size());
		
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null && bundle.getString("shareName")!=null)
		{
			mSharedFolderName = bundle.getString("shareName");
		}
		mListView = (ListView)this.findViewById(R.id.listView_SharedFolderPrivilege);
		mTextViewSelectUserOrGroup =(TextView)this.findViewById(R.id.textview_select_user_or_group);
		
		mLinearLayoutSelectUserOrGroup=(LinearLayout)findViewById(R.id.linearlayour_select_user_or_group);
		mLinearLayoutSelectUserOrGroup.setVisibility(View.VISIBLE);
		
		
		mRelativeLayoutSelectUserOrGroup =(RelativeLayout)this.findViewById(R.id.relativeLayout_select_user_or_group);
		mRelativeLayoutSelectUserOrGroup.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(final View v) 
				{
					// Picker index 0 maps to TYPE_LOCAL_USERS and index 1 to TYPE_LOCAL_GROUPS;
					// each case either asks the server or reuses the cached list, depending on its
					// init flag.
					final CharSequence[] choices = 
						{getResources().getString(R.string.str_privilege_local_users),
							getResources().getString(R.string.str_privilege_local_groups)
						};
					AlertDialog.Builder builder =
						new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
					builder.setItems(choices,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(
									DialogInterface dialog,
									final int which) 
							{
								dialog.dismiss();
								switch(which)
								{
									case 0:
										mTextViewSelectUserOrGroup.setText(choices[which]);
										itemType = TYPE_LOCAL_USERS;
										if(initLoaclUserInfo == false)
											getUserOrGroupInfo(itemType);
										else
											setAdapterInfo(mUsersAndGroupsPermissionInfoLocalUser);
										break;
										
									case 1:
										mTextViewSelectUserOrGroup.setText(choices[which]);
										itemType = TYPE_LOCAL_GROUPS;
										if(initLocalGroupInfo == false)
											getUserOrGroupInfo(itemType);
										else
											setAdapterInfo(mUsersAndGroupsPermissionInfoLocalGroup);
										break;
										
									default:
										DebugLog.log("selected item = "+which);
										break;
								}
							}
						} );
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} );
		mLinearLayoutGuestAccessRight=(LinearLayout)findViewById(R.id.linearlayout_guest_access_right);
		mLinearLayoutGuestAccessRight.setVisibility(View.GONE);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setTitle(R.string.str_privilege_access_permission);
		// Needs Dashboard.mSession to be set already; the same session is passed to every
		// getAclList call.
		mManagerAPI = new ManagerAPI(this, Dashboard.mSession.getServer());
		
		// First load uses itemType's starting value, so local users are listed as soon as the
		// screen opens.
		getUserOrGroupInfo(itemType);
		return true;
	} 
	
	private void getUserOrGroupInfo(int type)
	{
		// Reset each field and list so that entries from the last request are not sent again.
		if(mGetACLListCTX != null)
		{
			mGetACLListCTX.Filter = "";
			mGetACLListCTX.GroupLen = 0;
			mGetACLListCTX.GroupList.clear();
			mGetACLListCTX.GroupPrivList.clear();
			mGetACLListCTX.Share_Name_Path = "";
			mGetACLListCTX.type = 0;
			mGetACLListCTX.UserLen = 0;
			mGetACLListCTX.UserList.clear();
		}
		else
		{
			mGetACLListCTX = ( new HTTPRequestConfigDataStructure().getGetACLListCTXInstance() );
		}
		// The guest user is always first, so UserLen is at least 1. Example: a starting list with
		// user "u1" and group "g1" at "R" gives UserList [guest, u1], UserLen 2, GroupList [g1],
		// GroupLen 1 and GroupPrivList ["1"].
		mGetACLListCTX.Filter = "";
		mGetACLListCTX.Share_Name_Path = "/share/" + mSharedFolderName;
		mGetACLListCTX.UserList.add("guest");
		mGetACLListCTX.UserLen+=1;
		for(int i=0; i<mUsersAndGroupsPermissionInfoInitial.size(); i++)
		{
			// In groupOrUser, "2" marks a user and "1" a group, the same values the two listeners
			// assign. Only groups also carry a privilege code: "R" becomes "1", "W" "2", "I" "3",
			// and anything else "0".
			if(mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser.equals("2"))
			{
				mGetACLListCTX.UserList.add(mUsersAndGroupsPermissionInfoInitial.get(i).name);
				mGetACLListCTX.UserLen+=1;
			}
			else if(mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser.equals("1"))
			{
				mGetACLListCTX.GroupList.add(mUsersAndGroupsPermissionInfoInitial.get(i).name);
				mGetACLListCTX.GroupLen+=1;
				if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("R"))
					mGetACLListCTX.GroupPrivList.add("1");
				else if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("W"))
					mGetACLListCTX.GroupPrivList.add("2");
				else if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("I"))
					mGetACLListCTX.GroupPrivList.add("3");
				else
					mGetACLListCTX.GroupPrivList.add("0");
			}
			else
				DebugLog.log("ERROR ! mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser = "+mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser);
		}
		DebugLog.log("mGetACLListCTX = "+mGetACLListCTX);
		DebugLog.log("mUsersAndGroupsPermissionInfoInitial size = "+mUsersAndGroupsPermissionInfoInitial.size());
		DebugLog.log("mUsersAndGroupsPermissionInfo size = "+mUsersAndGroupsPermissionInfo.size());
		// Built here on the UI thread the first time, since initMainFrameControl makes the first
		// call.
		if (mProgressHandler == null)
			mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(this, "", false, null);
		
		// message 1 shows the waiting dialog, message 2 dismisses it
		if(mProgressHandler != null)
		{
			try {
				mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		
		// Only the two local types start a request; any other value leaves the waiting dialog
		// shown with no request.
		switch(type)
		{
			case TYPE_LOCAL_USERS:
				mGetACLListCTX.type = type;
				new Thread(
						new Runnable(){
							@Override
							public void run() 
							{
								try 
								{ 
									// The dialog is dismissed only after this call returns. The
									// flag is set only when the listener gets a result, so a
									// failed or thrown load is retried on the next pick.
									mManagerAPI.getAclList(Dashboard.mSession, new GetLocalUserAclListResultEventListener(), mGetACLListCTX);
									PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
										new Runnable(){
											@Override
											public void run() {
												
												if(mProgressHandler != null)
													mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
											}
									});
								} 
								catch (NullPointerException e) 
								{  
									DebugLog.log(e); 
									
									if(mProgressHandler != null)
										mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
									connectFailDialog();
								}
								catch (Exception e) {
									DebugLog.log(e); 
									
									if(mProgressHandler != null)
										mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
									connectFailDialog();
								}
							}
						}
				).start();
				break;
			
			case TYPE_LOCAL_GROUPS:
				mGetACLListCTX.type = type;
				new Thread(
						new Runnable(){
							@Override
							public void run() 
							{
								try 
								{ 
									// Same flow as the user case, but results go to the group
									// listener and set initLocalGroupInfo.
									mManagerAPI.getAclList(Dashboard.mSession, new GetLocalGroupAclListResultEventListener(), mGetACLListCTX);
									PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
										new Runnable(){
											@Override
											public void run() {
												
												if(mProgressHandler != null)
													mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
											}
									});
								} 
								catch (NullPointerException e) 
								{  
									DebugLog.log(e); 
									
									if(mProgressHandler != null)
										mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
									connectFailDialog();
								}
								catch (Exception e) {
									DebugLog.log(e); 
									
									if(mProgressHandler != null)
										mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
									connectFailDialog();
								}
							}
						}
				).start();
				break;
		}
	}
	
	/**
	 * Handles a local-user load: with authPassed 1 and a result, it replaces the cached user list;
	 * otherwise it shows the connection-failure dialog on the UI thread.
	 */
	class GetLocalUserAclListResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int authPassed, HashMap<String, Object> result) 
		{
			if(authPassed == 1)
			{
				if(result != null)
				{
					if(mUsersAndGroupsPermissionInfoLocalUser != null)
						mUsersAndGroupsPermissionInfoLocalUser.clear();
					else
					{
						mUsersAndGroupsPermissionInfoLocalUser = new ArrayList <UsersAndGroupsPermissionInfo> ();
						mUsersAndGroupsPermissionInfoLocalUser.clear();
					}
					// Each row is a string map; "name" and "preview" are read, and each row is
					// marked as a user with an empty permission so it starts unset.
					ArrayList<HashMap<String, String>> hashList = (ArrayList<HashMap<String, String>>)(result.get("data"));
	    			if(hashList != null)
	    			{
	    				for(int i=0; i<hashList.size(); i++)
	    				{
	    					DebugLog.log("hashList = "+hashList.get(i));
	    					UsersAndGroupsPermissionInfo usersAndGroupsPermissionInfo = new UsersAndGroupsPermissionInfo();
	    					String name  = hashList.get(i).get("name");
	    					String user_group  = hashList.get(i).get("user_group");
	    					String action  = hashList.get(i).get("preview");
	    					DebugLog.log("name = "+name + " action = "+action);
	    					if(name != null)
	    					{
	    						usersAndGroupsPermissionInfo.name = name;
	    						usersAndGroupsPermissionInfo.preview = action;
	    						usersAndGroupsPermissionInfo.permission = "";
	    						usersAndGroupsPermissionInfo.groupOrUser = "2";
	    					}
	    					mUsersAndGroupsPermissionInfoLocalUser.add(usersAndGroupsPermissionInfo);
	    				}
	    			}
	    			// setAdapterInfo posts to the UI thread itself, so the listener may run on any
	    			// thread. The flag is set only on this path, so a failure does not block a
	    			// later retry.
	    			setAdapterInfo(mUsersAndGroupsPermissionInfoLocalUser);
	    			initLoaclUserInfo = true;
				}
				else
	    			PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
	    					new Runnable(){
	    						@Override
								public void run() {
	    							connectFailDialog();
	    							
								}});
			}
			else
    			PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
    					new Runnable(){
    						@Override
							public void run() {
    							connectFailDialog();
    							
							}});
		}
	}
	
	/**
	 * Same as the user listener but fills the group cache, marks rows with "1", and does not copy
	 * "preview".
	 */
	class GetLocalGroupAclListResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int authPassed, HashMap<String, Object> result) 
		{
			if(authPassed == 1)
			{
				if(result != null)
				{
					if(mUsersAndGroupsPermissionInfoLocalGroup != null)
						mUsersAndGroupsPermissionInfoLocalGroup.clear();
					else
					{
						mUsersAndGroupsPermissionInfoLocalGroup = new ArrayList <UsersAndGroupsPermissionInfo> ();
						mUsersAndGroupsPermissionInfoLocalGroup.clear();
					}
					ArrayList<HashMap<String, String>> hashList = (ArrayList<HashMap<String, String>>)(result.get("data"));
	    			if(hashList != null)
	    			{
	    				for(int i=0; i<hashList.size(); i++)
	    				{
	    					DebugLog.log("hashList = "+hashList.get(i));
	    					UsersAndGroupsPermissionInfo usersAndGroupsPermissionInfo = new UsersAndGroupsPermissionInfo();
	    					String name  = hashList.get(i).get("name");
	    					String user_group  = hashList.get(i).get("user_group");
	    					String action  = hashList.get(i).get("preview");
	    					DebugLog.log("name = "+name + " action = "+action);
	    					if(name != null)
	    					{
	    						usersAndGroupsPermissionInfo.name = name;
	    						usersAndGroupsPermissionInfo.permission = "";
	    						usersAndGroupsPermissionInfo.groupOrUser = "1";
	    					}
	    					mUsersAndGroupsPermissionInfoLocalGroup.add(usersAndGroupsPermissionInfo);
	    				}
	    			}
	    			setAdapterInfo(mUsersAndGroupsPermissionInfoLocalGroup);
	    			initLocalGroupInfo = true;
				}
				else
	    			PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
	    					new Runnable(){
	    						@Override
								public void run() {
	    							connectFailDialog();
	    							
								}});
			}
			else
    			PrivilegesSettingSharedFolderAccessPermissionAdd.this.runOnUiThread(
    					new Runnable(){
    						@Override
							public void run() {
    							connectFailDialog();
    						}});
		}
	}
		
	
	
	/**
	 * Copies the given list into the shown list and installs a new adapter over it. addAll copies
	 * references, so an edit to a shown entry also changes the cached entry, and the change is
	 * still there when the user switches back to that type.
	 */
	private void setAdapterInfo(final ArrayList <UsersAndGroupsPermissionInfo> userAndGroupsPermissionInfo)
	{
		runOnUiThread(
			new Runnable(){
				@Override
				public void run() {
					if(mUsersAndGroupsPermissionInfo != null)
						mUsersAndGroupsPermissionInfo.clear();
					else
					{
						mUsersAndGroupsPermissionInfo = new ArrayList <UsersAndGroupsPermissionInfo>();
						mUsersAndGroupsPermissionInfo.clear();
					}
					mUsersAndGroupsPermissionInfo.addAll(userAndGroupsPermissionInfo);
					// A new adapter is built on each call, so positions always refer to the list
					// that was just copied.
					if(mUsersAndGroupsPermissionInfo != null)
					{
						mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter(
								PrivilegesSettingSharedFolderAccessPermissionAdd.this, 
								mUsersAndGroupsPermissionInfo,
								new ItemSelectedListener());
						mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
					}
					else
						DebugLog.log("set adapter failed!");
				}
			});
	}
	
	/**
	 * Closes with RESULT_CANCELED, so the caller receives no changes.
	 */
	class BtnCancelOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	/**
	 * Finishing without setResult also gives the caller RESULT_CANCELED.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	}
	
	/**
	 * Same result as the save menu item: the starting intent with the selection list put in it.
	 */
	class BtnApplyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = getIntent();
			intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE, mUsersAndGroupsPermissionInfoSelectList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	private void connectFailDialog()
	{
		runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					// No dialog is built for an activity that is already closing.
					if (isFinishing() )
						return;
					AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() 
					{
					       public void onClick(DialogInterface dialog, int id) 
					       {
					    	   dialog.cancel();
					       }
					});
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() 
					{
					       public void onClick(DialogInterface dialog, int id) 
					       {
					    	   dialog.cancel();
							    Intent intent = new Intent();
							    // CLEAR_TOP, when a Login activity already exists in the task,
							    // removes the activities above it rather than stacking a new one
							    // on top.
							    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    intent.setClass(PrivilegesSettingSharedFolderAccessPermissionAdd.this, Login.class);
							    startActivity(intent);
							    finish();
					       }
					});
					builder.create().show();
				}
			}
		);
	}

	/**
	 * Receives each item edit from the adapter and copies its preview and permission into the
	 * shown entry at the item's position.
	 */
	class ItemSelectedListener implements UsersAndGroupsPermissionAdapterItem.SelectedListener{
		@Override
		public void notifyItemSelected(UsersAndGroupsPermissionAdapterItem item) {

			DebugLog.log("ItemSelectedListener item = "+item);
			if(mUsersAndGroupsPermissionInfo != null && item != null)
			{
				// Any exception, such as a position outside the shown list, is logged and the edit
				// is dropped; the list size is logged to help match a bad position.
				try
				{
					mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = item.getPreview();
					mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission = item.getPermission();
					DebugLog.log("mUsersAndGroupsPermissionInfo permission = "+mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.toString());
					
					if(mUsersAndGroupsPermissionInfoSelectList != null){
						// 1: not yet in the selection list, 2: already selected and updated
						int action = 1;
						for(int i = 0; i < mUsersAndGroupsPermissionInfoSelectList.size(); i++){
							// Matching is by name and type, so a user and a group with the same
							// name stay separate selections.
							if(mUsersAndGroupsPermissionInfoSelectList.get(i).name.equals(mUsersAndGroupsPermissionInfo.get(item.getPosition()).name)
									&& mUsersAndGroupsPermissionInfoSelectList.get(i).groupOrUser.equals(mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupOrUser)){
								mUsersAndGroupsPermissionInfoSelectList.get(i).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview;
								mUsersAndGroupsPermissionInfoSelectList.get(i).permission = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
								action = 2;
								break;
							}
						}
						if(action == 1){
							// The shown entry object itself is added, so it is the same object
							// that is also held in the shown list and in its type's cache.
							mUsersAndGroupsPermissionInfoSelectList.add(mUsersAndGroupsPermissionInfo.get(item.getPosition()));
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("mUsersAndGroupsPermissionInfo size = "+mUsersAndGroupsPermissionInfo.size());
				}
			}
		}
	}

	@Override
	protected int getIdMainContentLayout() {
		return R.layout.layout_privileges_setting_shared_folder_access_permissions;
	}
}
