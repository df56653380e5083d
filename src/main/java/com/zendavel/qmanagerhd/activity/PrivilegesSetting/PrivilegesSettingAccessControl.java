package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Edits the access permission of each shared folder for the list the create-folder screen passes
 * in (action "edit_by_create", extras "bound_share_folder_privilege" and "filter"). Apply returns
 * the edited list as the activity result; Cancel leaves the caller's list alone.
 */
public class PrivilegesSettingAccessControl extends Activity {
	public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";
	public static final String BOUND_KEY_FILTER = "filter";
	public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE = "edit_by_create";
	private ListView mListViewShareFolder = null;
	private ShareFolderPrivilegeAdapter mAdapter = null;
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderInfo = null;
	private int mFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_share_folder_privilege);
		mListViewShareFolder = (ListView) findViewById(R.id.listView_ShareFolderPrivilege);
		boolean fromCreate = ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE.equals(getIntent().getAction());
		if (fromCreate) {
			setTitle(R.string.str_privilege_access_control);
			mShareFolderInfo = getIntent().getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
			mFilter = getIntent().getIntExtra(BOUND_KEY_FILTER, 0);
		} else {
			connectFailDialog();
		}
		mAdapter = new ShareFolderPrivilegeAdapter(this, mShareFolderInfo, new ItemSelectedListener());
		mAdapter.setFilter(mFilter);
		mListViewShareFolder.setLongClickable(false);
		mListViewShareFolder.setAdapter(mAdapter);
		mListViewShareFolder.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The layout keeps Apply and Cancel hidden for the pages that save from the toolbar; this page has none.
		findViewById(R.id.include_apply_cancel).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.button_Apply)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE.equals(getIntent().getAction())) {
					// ItemSelectedListener has already edited the list in place; Apply hands it back.
					Intent i = getIntent();
					i.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE, mShareFolderInfo);
					setResult(RESULT_OK, i);
				}
				finish();
			}
		});
		((Button) findViewById(R.id.button_Cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		if (fromCreate) {
			// Applying changes to subfolders means nothing for a folder still being created.
			findViewById(R.id.relativeLayout_ApplyChangeToSubFolder).setVisibility(View.GONE);
		}
	}

	class ItemSelectedListener implements ShareFolderItem.SelectedListener {
		@Override
		public void notifyItemSelected(ShareFolderItem item) {
			// The row position indexes mShareFolderInfo directly: the adapter rows follow its order.
			if (mShareFolderInfo != null && item != null) {
				mShareFolderInfo.get(item.getPosition()).permissionType = item.getPermissionType();
				DebugLog.log("mShareFolderInfo permission = " + mShareFolderInfo.get(item.getPosition()).permissionType);
			}
		}
	}

	private void connectFailDialog() {
		if (isFinishing())
			return;
		new AlertDialog.Builder(this)
				.setMessage(R.string.str_connection_fail)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						Intent intent = new Intent(PrivilegesSettingAccessControl.this, Login.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				})
				.create().show();
	}
}
