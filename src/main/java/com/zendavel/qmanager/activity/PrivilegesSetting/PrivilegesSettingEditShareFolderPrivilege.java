/*
 * Android screen for editing a permission type on each share folder for an existing user, an
 * existing group, or a user still being created. The launching intent's action picks the mode. The
 * folder list arrives as a parcelable extra and is shown through an adapter, whose item callback
 * writes each chosen permission back into that list. Apply either hands the edited list back to
 * the caller (create mode) or sorts the folder names into three lists of a request context and
 * sends it on a worker thread. The result listener then switches to the UI thread, removes the
 * loading overlay, and opens the user or group list or shows a connection-failure dialog.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeAdapter;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderItem;

/**
 * The mode is fixed by the intent action in onCreate and checked again by action in the Apply and
 * result listeners. mShareFolderInfo is the state those paths share.
 */
public class PrivilegesSettingEditShareFolderPrivilege extends Activity {
		//initial common panel
		private RelativeLayout mPrivilegesSettingEditShareFolderPrivilegeRoot = null;
		private CheckBox mCheckBoxApplyChangeToSubFolder = null;
		private ListView mListViewShareFolder = null;
		/**
		 * True only for the create action. Apply dispatches on the intent action, not on this
		 * flag; onCreate uses it only to decide whether to wire the subfolder checkbox.
		 */
		private boolean mFromCreate = false;
		private ShareFolderPrivilegeAdapter mAdapter = null;
		private TitleBar mTitlebar  = null;

		private com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure.CreateUserCTX mCreateUserInfo = null;
		private com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX mSetPrivateNetworkShareCTX = null;
		/**
		 * Filled from the BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE extra and stays null for an
		 * unrecognised action. ItemSelectedListener changes entries by position, and Apply reads
		 * them to build the request or the result.
		 */
		private ArrayList<ShareFolderPrivilegeInfo> mShareFolderInfo = null;
		/**
		 * Set only in user mode from the "username" extra; in other modes it stays empty.
		 */
		private String mUserName ="";
		
		private com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure.SetGroupPrivateNetworkShareCTX mSetGroupPrivateNetworkShareCTX = null;
		/**
		 * Set only in group mode from the "groupname" extra.
		 */
		private String mGroupName ="";
		/**
		 * Non-null only while an overlay exists; generateLoadingView replaces it on each call and
		 * dismissLoadingDialog clears it after removal.
		 */
		private RelativeLayout component_loading = null;
		
		public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE = "edit_by_create";
		public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE = "edit_share_folder_privilege";
		public static final String ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE = "edit_group_share_folder_privilege";
		/**
		 * One key serves both the incoming list extra and the outgoing result extra in create
		 * mode, so the caller reads the edited list back under the name it sent it with.
		 */
		public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";

	    @Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.layout_privileges_setting_share_folder_privilege);
		    mPrivilegesSettingEditShareFolderPrivilegeRoot = (RelativeLayout) findViewById(R.id.relativelayout_share_folder_privilege_root);
		    mListViewShareFolder = (ListView)findViewById(R.id.listView_ShareFolderPrivilege);
		    // The three branches set up the same title bar and differ only in which name extra and
		    // request context they load and whether create mode is set.
		    if(this.getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)){
		    	mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		    	mTitlebar.setTitle(R.string.str_privilege_user_action_private_network_share);
		    	mTitlebar.setVisibility(View.VISIBLE);
		    	mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		    	mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		    	mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		    	mShareFolderInfo = this.getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
		    	mFromCreate = false;
		    	mUserName = (String)this.getIntent().getExtras().get("username");
		    	// Created here so getPrivateNetworkShare normally takes its clear-and-reuse path.
		    	mSetPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetPrivateNetworkShareCTXInstance();
		    }else if(this.getIntent().getAction().equals(ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE)){
		    	mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		    	mTitlebar.setTitle(R.string.str_privilege_user_action_private_network_share);
		    	mTitlebar.setVisibility(View.VISIBLE);
		    	mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		    	mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		    	mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		    	mShareFolderInfo = this.getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
		    	mFromCreate = false;
		    	mGroupName = (String)this.getIntent().getExtras().get("groupname");
		    	mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
		    } else if(this.getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)){
		    	mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		    	mTitlebar.setTitle(R.string.str_privilege_user_action_private_network_share);
		    	mTitlebar.setVisibility(View.VISIBLE);
		    	mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		    	mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		    	mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		    	mShareFolderInfo = this.getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
		    	// Create mode loads no name and creates no context, because Apply only returns the
		    	// list in this mode.
		    	mFromCreate = true;    	
		    }
		    // The adapter's item callback is an ItemSelectedListener, which writes each selection
		    // into mShareFolderInfo at the item's position.
		    mAdapter = new ShareFolderPrivilegeAdapter(this, mShareFolderInfo, new ItemSelectedListener());
		    mListViewShareFolder.setLongClickable(false);
		    mListViewShareFolder.setAdapter(mAdapter);
		    mListViewShareFolder.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		    Button mApplyBtn =(Button) findViewById(R.id.button_Apply);
		    mApplyBtn.setOnClickListener(new BtnApplyOnClickListener());
		    Button mCancelBtn =(Button) findViewById(R.id.button_Cancel);
		    mCancelBtn.setOnClickListener(new BtnCancelOnClickListener());
		    // Both branches hide the apply-to-subfolder row; only the edit branch looks up the
		    // checkbox and attaches a listener.
		    if(mFromCreate){
		    	RelativeLayout mRelativeLayoutSubFolder =(RelativeLayout) findViewById(R.id.relativeLayout_ApplyChangeToSubFolder);
		    	mRelativeLayoutSubFolder.setVisibility(View.GONE);
		    }else{
		    	//hide apply change to subfiloder function
		    	RelativeLayout mRelativeLayoutSubFolder =(RelativeLayout) findViewById(R.id.relativeLayout_ApplyChangeToSubFolder);
		    	mRelativeLayoutSubFolder.setVisibility(View.GONE);
		    	mCheckBoxApplyChangeToSubFolder = (CheckBox)findViewById(R.id.checkBox_ApplyChangeToSubFolderSelected);
		    	mCheckBoxApplyChangeToSubFolder.setOnClickListener(new ApplyChangeToSubFolder());
		    }
		}
		
		/**
		 * Rebuilds the user request context from the current list. The three lists are cleared and
		 * their counts zeroed first, so pressing Apply twice does not add each folder again. Each
		 * folder then goes into exactly one list by permissionType, and any value other than "R",
		 * "W" or "I" is left out. Example: A="R", B="W", C="I", D="X" gives RDShareList [A],
		 * RWShareList [B], NoShareList [C], each Len 1, and D is omitted.
		 */
		private void getPrivateNetworkShare(){
			if (mSetPrivateNetworkShareCTX == null){
				mSetPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetPrivateNetworkShareCTXInstance();
			}else{
				mSetPrivateNetworkShareCTX.RDShareList.clear();
				// Each Len field is reset together with its list and incremented with every add,
				// keeping it equal to that list's size.
				mSetPrivateNetworkShareCTX.RDShareLen = 0;
				mSetPrivateNetworkShareCTX.RWShareList.clear();
				mSetPrivateNetworkShareCTX.RWShareLen = 0;
				mSetPrivateNetworkShareCTX.NoShareList.clear();
				mSetPrivateNetworkShareCTX.NoShareLen = 0;
			}
			mSetPrivateNetworkShareCTX.UserName = mUserName;
			for (int i = 0; i < mShareFolderInfo.size(); i++){
				if (mShareFolderInfo.get(i).permissionType.equals("R")){
					mSetPrivateNetworkShareCTX.RDShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetPrivateNetworkShareCTX.RDShareLen++;
				}else if (mShareFolderInfo.get(i).permissionType.equals("W")){
					mSetPrivateNetworkShareCTX.RWShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetPrivateNetworkShareCTX.RWShareLen++;
				}else if (mShareFolderInfo.get(i).permissionType.equals("I")){
					mSetPrivateNetworkShareCTX.NoShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetPrivateNetworkShareCTX.NoShareLen++;
				}
			}
		}
		
		/**
		 * Group counterpart of getPrivateNetworkShare. It uses the same clearing and the same
		 * "R"/"W"/"I" sorting, but fills GroupName instead of UserName.
		 */
		private void getGroupPrivateNetworkShare(){
			if (mSetGroupPrivateNetworkShareCTX == null){
				mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
			}else{
				mSetGroupPrivateNetworkShareCTX.RDShareList.clear();
				mSetGroupPrivateNetworkShareCTX.RDShareLen = 0;
				mSetGroupPrivateNetworkShareCTX.RWShareList.clear();
				mSetGroupPrivateNetworkShareCTX.RWShareLen = 0;
				mSetGroupPrivateNetworkShareCTX.NoShareList.clear();
				mSetGroupPrivateNetworkShareCTX.NoShareLen = 0;
			}
			mSetGroupPrivateNetworkShareCTX.GroupName = mGroupName;
			for (int i = 0; i < mShareFolderInfo.size(); i++){
				if (mShareFolderInfo.get(i).permissionType.equals("R")){
					mSetGroupPrivateNetworkShareCTX.RDShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetGroupPrivateNetworkShareCTX.RDShareLen++;
				}else if (mShareFolderInfo.get(i).permissionType.equals("W")){
					mSetGroupPrivateNetworkShareCTX.RWShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetGroupPrivateNetworkShareCTX.RWShareLen++;
				}else if (mShareFolderInfo.get(i).permissionType.equals("I")){
					mSetGroupPrivateNetworkShareCTX.NoShareList.add(mShareFolderInfo.get(i).shareFolderName);
					mSetGroupPrivateNetworkShareCTX.NoShareLen++;
				}
			}
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
		}

		/**
		 * Hides the title bar's right button and lays a freshly inflated overlay over the whole
		 * root layout; its touch listener stops taps from reaching the list and buttons
		 * underneath.
		 */
		private void showLoadingDialog(){
			mTitlebar.setRightBtnVisibility(View.INVISIBLE);	
			generateLoadingView();		
			if(mPrivilegesSettingEditShareFolderPrivilegeRoot != null && component_loading != null){
				// Skipped if the root lookup failed. In that case no overlay is shown, but the
				// right button stays hidden until dismissLoadingDialog.
				mPrivilegesSettingEditShareFolderPrivilegeRoot.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			}
		}
		
		/**
		 * Removes the overlay and nulls the field, so a second call removes nothing. The right
		 * title button is made visible again either way.
		 */
		private void dismissLoadingDialog(){
			
			if(mPrivilegesSettingEditShareFolderPrivilegeRoot != null && component_loading != null){
				mPrivilegesSettingEditShareFolderPrivilegeRoot.removeView(component_loading);
				component_loading = null;
			}
			mTitlebar.setRightBtnVisibility(View.VISIBLE);	

		}
		
		private void generateLoadingView(){
			LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the size comes from the FILL_PARENT values given to
			// addView.
			component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
			// swallow touches while the loading overlay is shown
			component_loading.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
		}
		
		/**
		 * May be called from any thread, so the dialog is built inside runOnUiThread. It is
		 * skipped while the activity is finishing, so no dialog is attached to a closing screen.
		 */
		private void connectFailDialog() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!isFinishing()){
						AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingEditShareFolderPrivilege.this);
						builder.setMessage(R.string.str_connection_fail);
						builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
					
						// Exit returns to ServerLogin with FLAG_ACTIVITY_CLEAR_TOP and closes this
						// screen; OK only closes the dialog and leaves the user here to retry.
						builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(PrivilegesSettingEditShareFolderPrivilege.this, ServerLogin.class);
								PrivilegesSettingEditShareFolderPrivilege.this.startActivity(intent);
								PrivilegesSettingEditShareFolderPrivilege.this.finish();
							}
						});
						builder.create().show();
					}
				}
			});
		}
		
		class ApplyChangeToSubFolder implements OnClickListener {
			@Override
			public void onClick(View v) {
				mCheckBoxApplyChangeToSubFolder.isChecked();
			}
		}
		
		/**
		 * Reports RESULT_CANCELED to a caller that started this screen for a result and discards
		 * any edits made in the list.
		 */
		class BtnCancelOnClickListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				PrivilegesSettingEditShareFolderPrivilege.this.setResult(RESULT_CANCELED);
				PrivilegesSettingEditShareFolderPrivilege.this.finish();
			}
		}
		
		class BtnApplyOnClickListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				// The overlay goes up before dispatch so the user cannot press Apply again while a
				// request is running. In create mode it is never removed, because the activity
				// finishes right away.
				showLoadingDialog();
				DebugLog.log("Click !");
				final ResultController controller = ResultControllerSingleton.getResultController(PrivilegesSettingEditShareFolderPrivilege.this);
				
				if(getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)){
					// The context is filled on the UI thread before the worker thread starts, so
					// the thread only reads a complete context and the list is not read
					// concurrently by this code.
					getPrivateNetworkShare();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The controller call runs off the UI thread; its outcome comes back
							// only through ItemActionResultEventListener.
							controller.set_private_network_share(new ItemActionResultEventListener(), mSetPrivateNetworkShareCTX);						
						}
					}).start();							
				}
				else if(getIntent().getAction().equals(ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE)){
					getGroupPrivateNetworkShare();
					new Thread(new Runnable() {
						@Override
						public void run() {
							controller.set_group_private_network_share(new ItemActionResultEventListener(), mSetGroupPrivateNetworkShareCTX);						
						}
					}).start();							
				}
				else if(getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)){				
					// Returns the launching intent itself with the edited list under the same key,
					// so the caller gets back any other extras it sent.
					Intent intent = getIntent();
					intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE, mShareFolderInfo);
					PrivilegesSettingEditShareFolderPrivilege.this.setResult(RESULT_OK, intent);
					PrivilegesSettingEditShareFolderPrivilege.this.finish();
				}
				
				
			}
		}
		
		/**
		 * Receives the controller's result, possibly on the worker thread, so every UI change is
		 * posted with runOnUiThread. Mode 1 is treated as success and every other mode as failure.
		 */
		class ItemActionResultEventListener implements ResultEventListener{

			@Override
			public void executeFinished(int mode, HashMap<String, Object> mHashMap) {
				if(mode == 1){
					PrivilegesSettingEditShareFolderPrivilege.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							Intent i = new Intent();
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The user action goes back to the user list; any other action
							// reaching here, in practice the group action, goes to the group list.
							// FLAG_ACTIVITY_CLEAR_TOP can bring back an existing instance of that
							// list instead of stacking a new one.
							if(getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)){
								i.setClass(PrivilegesSettingEditShareFolderPrivilege.this, PrivilegesSettingUsersList.class);
							}else{
								i.setClass(PrivilegesSettingEditShareFolderPrivilege.this, PrivilegesSettingUserGroupsList.class);
							}						
							PrivilegesSettingEditShareFolderPrivilege.this.dismissLoadingDialog();
							PrivilegesSettingEditShareFolderPrivilege.this.startActivity(i);		
							PrivilegesSettingEditShareFolderPrivilege.this.finish();
						}
					});
				}else{
					PrivilegesSettingEditShareFolderPrivilege.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The overlay is removed before the failure dialog appears, so the
							// dialog's buttons can be used.
							PrivilegesSettingEditShareFolderPrivilege.this.dismissLoadingDialog();
							PrivilegesSettingEditShareFolderPrivilege.this.connectFailDialog();
						}
					});
				}
				
			}
			
		}
		
			/**
			 * Copies the permission chosen in a list row into mShareFolderInfo. item.getPosition()
			 * must be a valid index into that list, because the entry is looked up by that index.
			 */
			class ItemSelectedListener implements ShareFolderItem.SelectedListener {
				@Override
				public void notifyItemSelected(ShareFolderItem item) {
					if ( (mShareFolderInfo != null) && (item != null) ){
						mShareFolderInfo.get(item.getPosition()).permissionType = item.getPermissionType();
					}
					// This log line is outside the null check above and reads the same entry
					// again.
					DebugLog.log("mShareFolderInfo permission = " + mShareFolderInfo.get(item.getPosition()).permissionType.toString());
				}
			} 
			
	/**
	 * The back button finishes without calling setResult, so a caller waiting for a result gets
	 * Activity's default RESULT_CANCELED.
	 */
	class Titlebar_LeftBtn_OnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
				PrivilegesSettingEditShareFolderPrivilege.this.finish();
		}
	}

	}
