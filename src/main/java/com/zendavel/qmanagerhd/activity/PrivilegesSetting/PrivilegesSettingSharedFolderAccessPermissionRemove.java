/*
 * Lets the user choose which users and groups to drop from a shared folder's access permission
 * list, then returns the outcome to the caller. The incoming UsersAndGroupsPermissionInfo list is
 * copied into UserGroupInfo rows, all unselected, that back the list adapter. Row callbacks and
 * the select-all switch keep the row flags and the switch state in step. Save moves each selected
 * entry from the incoming list into a removal list and returns both lists under the two bundle
 * keys with RESULT_OK, while the home button returns RESULT_CANCELED.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Intent;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class PrivilegesSettingSharedFolderAccessPermissionRemove extends
		BaseActivity {

	/**
	 * Key for the caller's full list on input and for the remaining list on output.
	 */
	public static final String BOUND_KEY_EDIT_USERS_OR_GROUPS = "edit_users_or_groups";
	public static final String BOUND_KEY_REMOVE_USERS_OR_GROUPS = "remove_users_or_groups";
	private ListView mListViewUserGroup = null;
	private TextView mTextViewSelectAll = null;
	/**
	 * Holds one row per incoming entry in the same order, so an adapter position indexes both
	 * lists alike.
	 */
	private ArrayList<UserGroupInfo> mUsersAndGroupsPermissionInfoSelectedInfo = new ArrayList<UserGroupInfo>();
	private RemoveUsersAndGroupsItemAdapter mAdapter = null;
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoInitial = new ArrayList<UsersAndGroupsPermissionInfo>();
	private LinearLayout editUserGroupRoot;
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoDeleteList = new ArrayList<UsersAndGroupsPermissionInfo>();
	private SwitchCompat mSelectAll;
	
	@Override
	protected int getIdMainContentLayout() {
		return R.layout.layout_privileges_setting_user_group_edit;
	}

	@Override
	public boolean initMainFrameControl(Bundle savedInstanceState) {
		editUserGroupRoot = (LinearLayout) findViewById(R.id.linearlayout_user_group_content);
		// The caller must supply this extra with a non-null list, as its size is read straight
		// away.
		mUsersAndGroupsPermissionInfoInitial = getIntent()
				.getParcelableArrayListExtra(BOUND_KEY_EDIT_USERS_OR_GROUPS);
		DebugLog.log("mUsersAndGroupsPermissionInfoInitial = "
				+ mUsersAndGroupsPermissionInfoInitial.size());
		mTextViewSelectAll = (TextView) findViewById(R.id.textView_UserGroupText);
		mTextViewSelectAll.setText(this.getResources().getString(R.string.shared_folder_4));

		mSelectAll = (SwitchCompat) findViewById(R.id.checkBox_UserGroupSelected);
		mSelectAll.setOnClickListener(new SelectAllGroupsOnClickListener());
		// Tapping the header row clicks the switch, which toggles it and runs
		// SelectAllGroupsOnClickListener as if the switch itself were tapped.
		editUserGroupRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mSelectAll != null)
					mSelectAll.performClick();
			}
		});

		mListViewUserGroup = (ListView) findViewById(R.id.listView_UserGroup);

		if (mUsersAndGroupsPermissionInfoSelectedInfo == null) {
			mUsersAndGroupsPermissionInfoSelectedInfo = new ArrayList<UserGroupInfo>();
		}

		for (int a = 0; a < mUsersAndGroupsPermissionInfoInitial.size(); a++) {
			UserGroupInfo UserGroupInfo = new UserGroupInfo();
			UserGroupInfo.groupName = mUsersAndGroupsPermissionInfoInitial
					.get(a).name;
			UserGroupInfo.groupSelected = false;
			// Group-or-user code "1" becomes row type 11 and "2" becomes 1; any other code leaves
			// the type at UserGroupInfo's default.
			if (mUsersAndGroupsPermissionInfoInitial.get(a).groupOrUser
					.equals("1"))
				UserGroupInfo.type = 11;
			else if (mUsersAndGroupsPermissionInfoInitial.get(a).groupOrUser
					.equals("2"))
				UserGroupInfo.type = 1;
			mUsersAndGroupsPermissionInfoSelectedInfo.add(UserGroupInfo);
		}

		DebugLog.log("mUsersAndGroupsPermissionInfoSelectedInfo size = "
				+ mUsersAndGroupsPermissionInfoSelectedInfo);

		mAdapter = new RemoveUsersAndGroupsItemAdapter(this,
				mUsersAndGroupsPermissionInfoSelectedInfo,
				new ItemSelectedListener());
		mListViewUserGroup.setLongClickable(false);
		mListViewUserGroup.setAdapter(mAdapter);
		mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Runs once the rows exist; with every row unselected, the switch starts off unless the
		// list is empty.
		chechAllCheckBoxStatus();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.str_privilege_access_permission);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	class SelectAllGroupsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DebugLog.log("Click!");
			// By the time onClick runs the switch has already toggled, so isChecked gives the new
			// state that is handed to the adapter.
			if (mAdapter != null) {
				mAdapter.setSelectAll(mSelectAll.isChecked());
			}
		}
	}

	public void setSelectAllCheckBox(boolean isSelect) {
		if (mSelectAll != null) {
			mSelectAll.setChecked(isSelect);
		}
	}

	/**
	 * Turns the select-all switch on only when every row is selected; an empty list counts as all
	 * selected, since a count of 0 equals a size of 0.
	 */
	public void chechAllCheckBoxStatus() {
		int itemCheckedCount = 0;
		try {
			for (int i = 0; i < mUsersAndGroupsPermissionInfoSelectedInfo.size(); i++) {
				DebugLog.log(" mUsersAndGroupsPermissionInfoSelectedInfo i = "
						+ mUsersAndGroupsPermissionInfoSelectedInfo.get(i).groupSelected);
				if (mUsersAndGroupsPermissionInfoSelectedInfo.get(i).groupSelected)
					itemCheckedCount++;
			}

			if ((itemCheckedCount == mUsersAndGroupsPermissionInfoSelectedInfo
					.size())) {
				setSelectAllCheckBox(true);
			} else {
				setSelectAllCheckBox(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(e);
		}
	}

	class ItemSelectedListener implements RemoveUsersAndGroupsItem.SelectedListener {
		@Override
		public void notifyItemSelected(RemoveUsersAndGroupsItem item) {
			// Copies the row's checked state into the flag at the row's position, then
			// re-evaluates the select-all switch, so unticking one row turns the switch off.
			if (mUsersAndGroupsPermissionInfoSelectedInfo != null && item != null) {
				mUsersAndGroupsPermissionInfoSelectedInfo.get(item.getPosition()).groupSelected = item
						.checkItemSelected();
				chechAllCheckBoxStatus();
			} else{
				DebugLog.log("mUsersAndGroupsPermissionInfoSelectedInfo = " + mUsersAndGroupsPermissionInfoSelectedInfo);
				DebugLog.log("item = "+item);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.action_menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item.getItemId() = " + item.getItemId());
		switch (item.getItemId()) {
		case R.id.action_menu_item_save:
			for (int a = 0; a < mUsersAndGroupsPermissionInfoSelectedInfo
					.size(); a++) {
				DebugLog.log("mUsersAndGroupsPermissionInfoInitial size = "
						+ mUsersAndGroupsPermissionInfoInitial.size());
				// Matches by name and moves only the first matching entry, then breaks, so
				// removing inside this loop skips no index. For example, incoming [admin, staff]
				// with staff selected returns [admin] to keep and [staff] to remove.
				for (int b = 0; b < mUsersAndGroupsPermissionInfoInitial.size(); b++) {
					if (mUsersAndGroupsPermissionInfoInitial.get(b).name
							.equals(mUsersAndGroupsPermissionInfoSelectedInfo
									.get(a).groupName)
							&& mUsersAndGroupsPermissionInfoSelectedInfo.get(a).groupSelected) {
						mUsersAndGroupsPermissionInfoDeleteList
								.add(mUsersAndGroupsPermissionInfoInitial.get(b));
						mUsersAndGroupsPermissionInfoInitial.remove(b);
						break;
					}
				}
			}
			// The launching intent is reused, so the result keeps its other extras, and the edit
			// key now holds the trimmed list.
			Intent intent = getIntent();
			intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_USERS_OR_GROUPS,
					mUsersAndGroupsPermissionInfoInitial);
			intent.putParcelableArrayListExtra(BOUND_KEY_REMOVE_USERS_OR_GROUPS,
					mUsersAndGroupsPermissionInfoDeleteList);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		case android.R.id.home:
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
