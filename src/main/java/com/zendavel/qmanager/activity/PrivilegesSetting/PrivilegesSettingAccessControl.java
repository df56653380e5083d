/*
 * Screen where the user sets a permission for each shared folder in a list passed in by the
 * launching intent, and then returns the edited list. onCreate loads the list only when the
 * intent's action is edit_by_create; otherwise it shows a connection-failure dialog. The adapter
 * reports each choice through ItemSelectedListener, which writes the permission into the same list
 * objects. Apply returns that list as the activity result, while Cancel returns RESULT_CANCELED.
 * The title bar's back button finishes without setting a result.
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

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeAdapter;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderItem;

public class PrivilegesSettingAccessControl extends Activity {
	public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";
	public static final String BOUND_KEY_FILTER = "filter";
	public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE = "edit_by_create";
	private ListView mListViewShareFolder = null;
	private boolean mFromCreate = false;
	private TitleBar mTitlebar;
	private ShareFolderPrivilegeAdapter mAdapter = null;
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderInfo = null;
	private int mFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_share_folder_privilege);

		mListViewShareFolder = (ListView) findViewById(R.id.listView_ShareFolderPrivilege);
		// Only the edit_by_create action sets up the title bar, the list and the filter. Any other
		// action leaves mShareFolderInfo null and mFilter 0 and shows the failure dialog.
		if (this.getIntent().getAction()
				.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)) {
			mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
			mTitlebar.setTitle(R.string.str_privilege_access_control);
			mTitlebar.setVisibility(View.VISIBLE);
			mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
			mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
			mTitlebar.setLeftBtnVisibility(View.VISIBLE);

			// Read from the same key that Apply writes back to.
			mShareFolderInfo = this.getIntent().getParcelableArrayListExtra(
					BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
			mFromCreate = true;
			
			// getInt returns 0 if the filter key is missing.
			mFilter = this.getIntent().getExtras().getInt(BOUND_KEY_FILTER);
		} else {
			connectFailDialog();
		}

		// The adapter is built on both paths, with a null list on the failure path. The listener
		// passed here is the only route by which row choices reach mShareFolderInfo.
		mAdapter = new ShareFolderPrivilegeAdapter(PrivilegesSettingAccessControl.this,
				                                   mShareFolderInfo, new ItemSelectedListener());
		
		mAdapter.setFilter(mFilter);
		
		mListViewShareFolder.setLongClickable(false);
		mListViewShareFolder.setAdapter(mAdapter);

		// Single choice mode allows only one row to be checked at a time.
		int list_choice_mode = ListView.CHOICE_MODE_SINGLE;
		mListViewShareFolder.setChoiceMode(list_choice_mode);

		// Create Action Button
		Button btnApply = (Button) findViewById(R.id.button_Apply);
		btnApply.setOnClickListener(new BtnApplyOnClickListener());
		Button btnCancel = (Button) findViewById(R.id.button_Cancel);
		btnCancel.setOnClickListener(new BtnCancelOnClickListener());

		// The apply-to-subfolders row stays visible only when mFromCreate is false, which happens
		// on the failure path.
		if (mFromCreate) {
			RelativeLayout mChangetoSub = (RelativeLayout) findViewById(R.id.relativeLayout_ApplyChangeToSubFolder);
			mChangetoSub.setVisibility(View.GONE);
		}
	}

	class Titlebar_LeftBtn_OnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			if (PrivilegesSettingAccessControl.this.getIntent().getAction().equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)) {
			}
			PrivilegesSettingAccessControl.this.finish();
		}
	}

	class BtnApplyOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The dialog is dismissed only inside the edit_by_create branch.
			ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingAccessControl.this, null, PrivilegesSettingAccessControl.this.getResources().getString(R.string.str_loading));

			if (PrivilegesSettingAccessControl.this.getIntent()
					.getAction().equals(
							ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)) {
				loadingDialog.dismiss();
				Intent i = PrivilegesSettingAccessControl.this.getIntent();
				// Other extras of the launching intent, such as the filter, go back to the caller
				// unchanged.
				i.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE,
						PrivilegesSettingAccessControl.this.mShareFolderInfo);
				// The result intent is the launching intent with the list replaced.
				setResult(RESULT_OK, i);
			}

			// Finishes on both paths. Outside edit_by_create no result is set.
			PrivilegesSettingAccessControl.this.finish();

		}

	}

	class BtnCancelOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The caller keeps its own list.
			setResult(RESULT_CANCELED);
			PrivilegesSettingAccessControl.this.finish();
		}
	}

	// listener from ShareFolderPrivilegeAdapter
	class ItemSelectedListener implements ShareFolderItem.SelectedListener {
		@Override
		public void notifyItemSelected(ShareFolderItem item) {

			// Null on the failure path, where row choices are ignored.
			if (mShareFolderInfo != null) {
				if (item != null) {
					// The item's position indexes mShareFolderInfo directly, so adapter rows must
					// match the list order. The value is written into the list element that Apply
					// later returns.
					mShareFolderInfo.get(item.getPosition()).permissionType = item
							.getPermissionType();

					DebugLog.log("mShareFolderInfo permission = "
							+ mShareFolderInfo.get(item.getPosition()).permissionType
									.toString());
				}
			}
		}
	}

	private void connectFailDialog() {
		// Posting to the UI thread lets this be called from any thread. The isFinishing check
		// keeps a dialog from opening on an activity that is closing.
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (!PrivilegesSettingAccessControl.this.isFinishing()) {
					AlertDialog.Builder dialog_error = new AlertDialog.Builder(PrivilegesSettingAccessControl.this);
					dialog_error.setMessage(R.string.str_connection_fail);
					dialog_error.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// OK only closes the dialog and leaves this screen open.
									dialog.cancel();
								}
							});
					dialog_error.setNegativeButton(R.string.str_exit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
									Intent intent = new Intent();
									// CLEAR_TOP brings back an existing ServerLogin in the task
									// and closes the activities above it, or starts a new one.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(PrivilegesSettingAccessControl.this,
											ServerLogin.class);
									startActivity(intent);
									PrivilegesSettingAccessControl.this.finish();
								}
							});
					dialog_error.create().show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
