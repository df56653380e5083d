/*
 * Lets the user pick entries to remove from a shared folder's users-and-groups permission list and
 * returns the split lists to the caller. onCreate reads the incoming list from the launching
 * Intent and builds a parallel list of name-plus-checkbox entries, all unchecked, for the adapter.
 * Item and select-all clicks update those flags and keep the header checkbox in step. Apply moves
 * every checked entry from the incoming list into a delete list and returns both lists under the
 * two Intent keys with RESULT_OK. Cancel and the title bar back button finish without data.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.RemoveUsersAndGroupsItemAdapter;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.RemoveUsersAndGroupsItem;

public class PrivilegesSettingSharedFolderAccessPermissionRemove extends Activity{
	
  	private ListView mListViewUserGroup = null;
  	private TextView mTextViewSelectAll = null;
  	private RelativeLayout editUserGroupRoot;
  	private CheckBox mSelectAll;
  	
  	/**
  	 * Checkbox state shown by the adapter. At creation, index i matches index i of
  	 * mUsersAndGroupsPermissionInfoInitial.
  	 */
  	private ArrayList<UserGroupInfo> mUsersAndGroupsPermissionInfoSelectedInfo = new ArrayList<UserGroupInfo>();
  	private TitleBar mTitlebar;
  	private RemoveUsersAndGroupsItemAdapter mAdapter = null;
  	
  	/**
  	 * After Apply, this holds the entries that were not removed.
  	 * mUsersAndGroupsPermissionInfoDeleteList collects the removed ones.
  	 */
  	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoInitial = new ArrayList<UsersAndGroupsPermissionInfo>();
  	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoDeleteList = new ArrayList<UsersAndGroupsPermissionInfo>();
  	
  	/**
  	 * Extra key used both for the incoming list and for the remaining list in the result. The
  	 * remove key carries only the removed entries.
  	 */
  	public final static String BOUND_KEY_EDIT_USERS_OR_GROUPS = "edit_users_or_groups";
  	public final static String BOUND_KEY_REMOVE_USERS_OR_GROUPS = "remove_users_or_groups";
	
	@Override
  	protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_privileges_setting_user_group_edit);

      editUserGroupRoot = (RelativeLayout)findViewById(R.id.relativeLayout_UserGroup);
      
      Intent iFromPrevious = this.getIntent();
      // The caller must supply this extra. The log line below calls size() on it straight away.
      mUsersAndGroupsPermissionInfoInitial = iFromPrevious.getParcelableArrayListExtra(BOUND_KEY_EDIT_USERS_OR_GROUPS);
      
      DebugLog.log("mUsersAndGroupsPermissionInfoInitial = " + mUsersAndGroupsPermissionInfoInitial.size());
      
      mTextViewSelectAll = (TextView)findViewById(R.id.textView_UserGroupText);
      
      mTextViewSelectAll.setText(this.getResources().getString(R.string.str_user_group_name));
      
      mSelectAll = (CheckBox)findViewById(R.id.checkBox_UserGroupSelected);
      mSelectAll.setOnClickListener(new SelectAllGroupsOnClickListener());
      
      mListViewUserGroup = (ListView)findViewById(R.id.listView_UserGroup);
      
      mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
	  mTitlebar.setVisibility(View.VISIBLE);
	  mTitlebar.setTitle(R.string.str_remove);
		 
	  mTitlebar.setLeftBtnImg(PrivilegesSettingSharedFolderAccessPermissionRemove.this, R.drawable.btn_titlebar_back);		    
	  mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
	  mTitlebar.setLeftBtnVisibility(View.VISIBLE);
      
      if(mUsersAndGroupsPermissionInfoSelectedInfo == null){
      	mUsersAndGroupsPermissionInfoSelectedInfo = new ArrayList<UserGroupInfo>();
      }
      // Builds one unchecked entry per permission record, copying only its name. The name is what
      // Apply later uses to match entries back to records.
      for(int i = 0, count = mUsersAndGroupsPermissionInfoInitial.size(); i < count; i++){
      	UserGroupInfo ugi = new UserGroupInfo();
      	ugi.groupName = mUsersAndGroupsPermissionInfoInitial.get(i).name;
      	ugi.groupSelected = false;
      	mUsersAndGroupsPermissionInfoSelectedInfo.add(ugi);
      }

      DebugLog.log("mUsersAndGroupsPermissionInfoSelectedInfo size = " + mUsersAndGroupsPermissionInfoSelectedInfo);
      
      mAdapter = new RemoveUsersAndGroupsItemAdapter(this, mUsersAndGroupsPermissionInfoSelectedInfo, new ItemSelectedListener());
      mListViewUserGroup.setLongClickable(false);
      mListViewUserGroup.setAdapter(mAdapter);
      mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      
      ((Button)findViewById(R.id.button_Apply)).setText(this.getResources().getString(R.string.str_remove));
      ((Button)findViewById(R.id.button_Apply)).setOnClickListener(new BtnApplyOnClickListener());
      ((Button)findViewById(R.id.button_Cancel)).setOnClickListener(new BtnCancelOnClickListener());
      
      // Sets the header checkbox from the flags. With an empty list the counts are 0 and 0, so it
      // starts checked.
      this.chechAllCheckBoxStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Guards against the header checkbox not having been looked up yet.
     */
    public void setSelectAllCheckBox(boolean Checked){
        if(mSelectAll!=null){
            mSelectAll.setChecked(Checked);
        }
    }
    
    /**
     * Sets RESULT_CANCELED with no data, so the caller receives neither list.
     */
    class BtnCancelOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
	    	finish();
		}
    }
    
    /**
     * Counts checked entries and ticks the header only when every entry is checked. For example, 2
     * of 3 checked leaves it clear, and 3 of 3 ticks it. Exceptions are printed, not rethrown.
     */
    public void chechAllCheckBoxStatus(){
    	try{
		    	int nCount = 0;
		    	for(int i = 0; i < mUsersAndGroupsPermissionInfoSelectedInfo.size();i++){
		    		DebugLog.log(" mUsersAndGroupsPermissionInfoSelectedInfo i = " + mUsersAndGroupsPermissionInfoSelectedInfo.get(i).groupSelected);
		    		if(mUsersAndGroupsPermissionInfoSelectedInfo.get(i).groupSelected){
		    			nCount++;
		    		}
		        }
		    	if(nCount == mUsersAndGroupsPermissionInfoSelectedInfo.size()){
		    		setSelectAllCheckBox(true);
		    	}else{
		    		setSelectAllCheckBox(false);
		    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    class BtnApplyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each selected entry is matched by name to the first record still in the incoming
			// list. For example, with [a,b,c] and b and c checked, b is found at index 1 and
			// removed, then c is found at the new index 1. The result is [a] kept and [b,c] to
			// delete.
			for(int j = 0, countJ = mUsersAndGroupsPermissionInfoSelectedInfo.size(); j < countJ; j++){
				DebugLog.log("mUsersAndGroupsPermissionInfoInitial size = " + mUsersAndGroupsPermissionInfoInitial.size());

				for(int i = 0, countI = mUsersAndGroupsPermissionInfoInitial.size(); i < countI; i++){
					if(mUsersAndGroupsPermissionInfoInitial.get(i).name.equals(mUsersAndGroupsPermissionInfoSelectedInfo.get(j).groupName)){
						if(mUsersAndGroupsPermissionInfoSelectedInfo.get(j).groupSelected){
							mUsersAndGroupsPermissionInfoDeleteList.add(mUsersAndGroupsPermissionInfoInitial.get(i));
							// Breaking right after the removal stops the inner loop before the
							// cached countI can point past the shortened list.
							mUsersAndGroupsPermissionInfoInitial.remove(i);
							break;
						}
							
					}
					
				}
			}
			
			// The launching Intent is reused as the result, and its edit-key extra is overwritten
			// with the shortened list.
			Intent iToPrevious = getIntent();
			iToPrevious.putParcelableArrayListExtra(BOUND_KEY_EDIT_USERS_OR_GROUPS, mUsersAndGroupsPermissionInfoInitial);
			iToPrevious.putParcelableArrayListExtra(BOUND_KEY_REMOVE_USERS_OR_GROUPS, mUsersAndGroupsPermissionInfoDeleteList);
			setResult(RESULT_OK, iToPrevious);
			finish();
		}
    }
    
    /**
     * The adapter calls this when an item is toggled. The item's position indexes the selection
     * list, then the header checkbox is recomputed.
     */
    class ItemSelectedListener implements RemoveUsersAndGroupsItem.SelectedListener{

		@Override
		public void notifyItemSelected(RemoveUsersAndGroupsItem item) {
			if(mUsersAndGroupsPermissionInfoSelectedInfo == null || item == null){
				DebugLog.log("mUsersAndGroupsPermissionInfoSelectedInfo = " + mUsersAndGroupsPermissionInfoSelectedInfo);
				DebugLog.log("item = " + item);
				return;
			}
			
			mUsersAndGroupsPermissionInfoSelectedInfo.get(item.getPosition()).groupSelected = item.checkItemSelected();
			chechAllCheckBoxStatus();
		}
    }
    
	/**
	 * By the time onClick runs, the checkbox has already toggled, so its new state is passed to
	 * the adapter as the select-all value.
	 */
	class SelectAllGroupsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			DebugLog.log("Click!");
			if(mAdapter != null){
				mAdapter.setSelectAll(mSelectAll.isChecked());
			}
		}
	}
	
	/**
	 * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED, just as
	 * with Cancel.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
}
