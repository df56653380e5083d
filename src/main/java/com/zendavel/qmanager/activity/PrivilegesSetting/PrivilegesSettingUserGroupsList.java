/*
 * Shows the local user groups returned by the shared ResultController and sends each row's action
 * to a member editor, a share-folder privilege editor, a details screen or a delete. Each request
 * runs on a worker thread. A touch-swallowing overlay is added before the request and removed in
 * its callback, which posts UI work back with runOnUiThread. A row action first stores the group
 * name in actionUserGroupName, which the fetches, editor extras and delete then read. A failure
 * leads to a dialog that retries the list load or exits to the login screen.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;

public class PrivilegesSettingUserGroupsList extends Activity {

	/**
	 * Indexes into the three-entry more dialog built in moreIemOnClickListener; index 2, cancel,
	 * has no constant and falls to the default branch.
	 */
	private final static int MORE_ITEM_REFRESH = 0;
	private final static int MORE_ITEM_CREATE_A_USER_GROUP = 1;
	
	/**
	 * Command codes a list row delivers through ItemActionNotifyListener; any other code is
	 * ignored there.
	 */
	private final static int ACTION_GROUP_USERS = 2;
	private final static int ACTION_ACCESS_RIGHT_TO_SHARED_FOLDER = 3;
	private final static int ACTION_DELETE_USER_GROUP = 5;
	private final static int ACTION_DETAILS = 6;
	
	/**
	 * Request codes passed when starting the group-users and share-folder editors for a result.
	 */
	private final static int REQUESTCODE_EDIT_GROUPUSERS = 0;
	private final static int REQUESTCODE_EDIT_SHAREFOLDER = 1;
	private final static int REQUESTCODE_EDIT_USERGROUP = 0;

	/**
	 * The only mode getUserGroupsList acts on; any other value starts no request.
	 */
	private final static int TYPE_LOCAL = 0;
	
	/**
	 * Parent that the loading overlay is added to and removed from.
	 */
	private RelativeLayout mPrivilegesSettingUserGroups_root = null;

	private ListView mListViewUserGroupsList = null;
	/**
	 * The overlay currently shown, or null. dismissLoadingDialog nulls it, so a second dismiss
	 * removes nothing.
	 */
	private RelativeLayout component_loading;
	/**
	 * Read by ItemSelectedListener to choose between toggling a row and redrawing the whole list.
	 */
	private Boolean mEditModeTurnOn = false;

	/**
	 * Group name of the row last acted on. The worker threads, request arguments, editor extras
	 * and delete dialog all read it, so it must be set before any of them runs.
	 */
	private String actionUserGroupName = "";

	private TitleBar mTitlebar;

	/**
	 * Rebuilt from scratch on every successful list fetch. The row maps feed the adapter, and the
	 * names go to the create screen under usergroupname_check_list.
	 */
	private ArrayList<HashMap<String, Object>> mUserGroupsList;
	private ArrayList<String> mUserGroupsNameList;
	private UserGroupsListItemAdapter mUserGroupsListItemAdapter = null;
	/**
	 * Filled by getGroupShareFolderPrivilege and handed to the share-folder editor.
	 */
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	/**
	 * Event code of the last group-users or share-folder request. The worker threads reset it to
	 * -1 before each request, check it for 1 right after the request call returns, and only then
	 * open the editor.
	 */
	private int resultEvent = -1;
	/**
	 * Filled by getGroupUsers with one entry per user: groupName holds the user name and
	 * groupSelected marks membership in the group.
	 */
	private ArrayList<UserGroupInfo> mGroupUsersName = new ArrayList<UserGroupInfo>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_user_groups_list);

		mPrivilegesSettingUserGroups_root = (RelativeLayout) this
				.findViewById(R.id.privileges_setting_user_groups_root);

		mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_user_groups);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		// The more button stays hidden until the first fetch ends; dismissLoadingDialog then shows
		// it whether the fetch succeeded or failed.
		mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		mTitlebar.setRightBtnImg(this, R.drawable.btn_privileges_action_more);
		mTitlebar.setRightBtnOnClickListener(new moreIemOnClickListener());
		
		mListViewUserGroupsList = (ListView) this.findViewById(R.id.listView_UserGroupsList);
		// Starts the first load, which adds the overlay and fills the list asynchronously.
		getUserGroupsList(TYPE_LOCAL);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Removes any overlay first, then reuses the title-bar back button so both ways out
			// lead to PrivilegesSettingMenu.
			dismissLoadingDialog();
			mTitlebar.getLeftBtn().performClick();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	private void showLoadingDialog() {
		// Hiding the more button keeps a new request from starting while the overlay is up; each
		// call inflates a fresh overlay view.
		mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		if (mPrivilegesSettingUserGroups_root != null
				&& component_loading != null) {
			mPrivilegesSettingUserGroups_root.addView(component_loading,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}

	private void dismissLoadingDialog() {
		if (mPrivilegesSettingUserGroups_root != null
				&& component_loading != null) {
			mPrivilegesSettingUserGroups_root.removeView(component_loading);
			component_loading = null;
		}
		// Runs even when no overlay was present, so the more button reappears after every dismiss.
		mTitlebar.setRightBtnVisibility(View.VISIBLE);
	}

	private void generateLoadingView() {
		component_loading = (RelativeLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.component_loading, null, false);
		// Swallow touches so the list below cannot be used while loading
		component_loading.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Receives row commands from the adapter. Each command first copies the row's groupname into
	 * actionUserGroupName, so every row map must carry that key.
	 */
	class ItemActionNotifyListener implements
			UserGroupsListItem.ActionNotifyListener {
		@Override
		public void actionExecuted(int command, int position,
				HashMap<String, Object> fileData) {
			int actiontype = 0;
			actiontype = command;
			actionUserGroupName = fileData.get("groupname").toString();
			Intent intent = new Intent();

			switch (actiontype) {
			case ACTION_GROUP_USERS:
				// The everyone group gets an explanatory dialog instead of the member editor.
				if (actionUserGroupName.equals("everyone")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!isFinishing()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										PrivilegesSettingUserGroupsList.this);
								builder.setMessage(
										R.string.str_group_not_allowed)
										.setPositiveButton(
												R.string.str_ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});
								builder.create().show();
							}
						}
					});
				} else {
					// Added on the calling thread before the worker starts; the fetch callback
					// removes it.
					showLoadingDialog();
					// retrieve the information of group usernames
					new Thread(new Runnable() {
						@Override
						public void run() {
							resultEvent = -1;
							getGroupUsers();
							// Only a successful fetch opens the editor. The editor receives
							// mGroupUsersName as the callback filled it, and the group name under
							// the username key.
							if (resultEvent == 1) {
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(
										PrivilegesSettingUserGroupsList.this,
										PrivilegesSettingEditUserOrGroup.class);
								intent.putParcelableArrayListExtra(
										"bound_group_users", mGroupUsersName);
								intent.setAction("edit_group_users");
								Bundle bundle = new Bundle();
								bundle.putString("username",
										actionUserGroupName);
								intent.putExtras(bundle);
								startActivityForResult(intent,
										REQUESTCODE_EDIT_GROUPUSERS);
							}
						}
					}).start();

				}
				break;
			case ACTION_ACCESS_RIGHT_TO_SHARED_FOLDER:
				// Same pattern as the member editor: overlay, worker fetch, then the editor opens
				// only when resultEvent is 1.
				showLoadingDialog();
				// retrieve the information of group share folder privilege
				new Thread(new Runnable() {
					@Override
					public void run() {
						resultEvent = -1;
						getGroupShareFolderPrivilege();
						if (resultEvent == 1) {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(
									PrivilegesSettingUserGroupsList.this,
									PrivilegesSettingEditShareFolderPrivilege.class);
							// The editor gets the privilege list and the group name under
							// groupname.
							intent.putParcelableArrayListExtra(
									"bound_share_folder_privilege",
									mShareFolderPrivilege);
							intent.setAction("edit_group_share_folder_privilege");
							Bundle bundle = new Bundle();
							bundle.putString("groupname", actionUserGroupName);
							intent.putExtras(bundle);
							startActivityForResult(intent,
									REQUESTCODE_EDIT_SHAREFOLDER);
						}
					}
				}).start();

				break;
			case ACTION_DELETE_USER_GROUP:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder deleteuserdialog = new AlertDialog.Builder(
								PrivilegesSettingUserGroupsList.this);
						// The title is the resource text, a space, the group name and " ?". For
						// group staff it reads the text followed by " staff ?". Because the dialog
						// cannot be cancelled, only OK or Cancel closes it, and OK starts the
						// delete.
						deleteuserdialog
								.setTitle(
										getResources().getString(
												R.string.str_privilege_user_action_delete_title)
												+ " "
												+ actionUserGroupName + " ?")
								.setIcon(R.drawable.btn_system_message_type_alert)
								.setMessage(
										R.string.str_privilege_user_action_delete_message)
								.setCancelable(false)
								.setPositiveButton(
										R.string.str_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												deleteUserGroup();
											}
										})
								.setNegativeButton(
										R.string.str_cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						deleteuserdialog.create().show();
					}
				});
				break;
			case ACTION_DETAILS:
				// Details opens the action screen with the group name and actiontype 6, without
				// waiting for a result.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PrivilegesSettingUserGroupsList.this,
						PrivilegesSettingUserGroupsAction.class);
				Bundle bundle = new Bundle();
				bundle.putString("groupname", actionUserGroupName);
				bundle.putInt("actiontype", actiontype);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fetches the local group list on a worker thread and rebuilds the adapter on the UI thread.
	 * The overlay is posted first. Event 1 with a non-null result fills the lists. Any other
	 * event, a null result or an exception removes the overlay and shows the connection-failure
	 * dialog.
	 */
	private void getUserGroupsList(int typeMode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
			}
		});

		switch (typeMode) {
		case TYPE_LOCAL:
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUserGroupsList.this);
						resultController
								.get_group_localgroup_info(
										new ResultEventListener() {
											@Override
											public void executeFinished(
													int event,
													HashMap<String, Object> result) {
												if (event == 1) {
													if (result != null) {
														// result maps group to an array of row maps, each
														// carrying a groupname. A missing array leaves both
														// lists empty, which gives an empty list view.
														@SuppressWarnings("unchecked")
														HashMap<String, Object>[] userGroupsListArray = (HashMap<String, Object>[]) result
																.get("group");

														mUserGroupsList = new ArrayList<HashMap<String, Object>>();
														mUserGroupsNameList = new ArrayList<String>();

														if (userGroupsListArray != null) {
															for (int i = 0; i < userGroupsListArray.length; i++) {
																mUserGroupsList
																		.add(userGroupsListArray[i]);
																mUserGroupsNameList
																		.add((String) userGroupsListArray[i]
																				.get("groupname"));
															}
														}
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																// A new adapter is built on every fetch and wired to
																// the row action and selection listeners.
																// Single-choice mode marks one row at a time.
																mUserGroupsListItemAdapter = new UserGroupsListItemAdapter(PrivilegesSettingUserGroupsList.this, mUserGroupsList, new ItemActionNotifyListener(), new ItemSelectedListener());
																mListViewUserGroupsList.setLongClickable(false);
																mListViewUserGroupsList.setAdapter(mUserGroupsListItemAdapter);
																mListViewUserGroupsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
																dismissLoadingDialog();
															}
														});

													} else {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																dismissLoadingDialog();
																connectFailDialog();
															}
														});
													}
												} else {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															dismissLoadingDialog();
															connectFailDialog();
														}
													});
												}
											}
										}, "");
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								connectFailDialog();
							}
						});
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the members of actionUserGroupName and marks which users belong to the group.
	 * result maps user to an array of user maps and ownUser to the member names joined by a comma
	 * and space. Example: users alice, carol and bob with ownUser "alice, bob" give three entries,
	 * with alice and bob selected and carol not. Names split only by a comma, with no space, stay
	 * one token and match no user. Any event other than 1 removes the overlay and shows the
	 * failure dialog.
	 */
	private void getGroupUsers() {
		try {
			ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUserGroupsList.this);
			resultController
					.get_edit_group_user(new ResultEventListener() {
						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							// Stored before any check so the worker thread can read it once the
							// request call returns.
							resultEvent = event;
							DebugLog.log("resultEvent = " + resultEvent);
							if (resultEvent == 1) {
								if (result != null) {
									@SuppressWarnings("unchecked")
									HashMap<String, Object>[] userGroup = (HashMap<String, Object>[]) result
											.get("user");
									// The list is cleared before the check, so an empty "user"
									// array leaves it empty. When users exist, "ownUser" must be
									// present to be split.
									mGroupUsersName.clear();
									if (userGroup.length > 0) {
										String resultListString = (String) result
												.get("ownUser");
										String[] splitResultListArray = resultListString
												.split(", ");
										for (int i = 0; i < userGroup.length; i++) {
											UserGroupInfo mUserGroupInfo = new UserGroupInfo();
											String usersName = (String) userGroup[i]
													.get("username");
											mUserGroupInfo.groupName = usersName;
											mGroupUsersName.add(mUserGroupInfo);
											for (int j = 0; j < splitResultListArray.length; j++) {
												DebugLog.log("splitResultListArray = "
														+ splitResultListArray[j]);
												// Index i points at the entry just added, because
												// the list was cleared before the loop began.
												if (mGroupUsersName.get(i).groupName
														.equals(splitResultListArray[j])) {
													mGroupUsersName.get(i).groupSelected = true;
													break;
												}
											}
										}
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissLoadingDialog();
										}
									});
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadingDialog();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadingDialog();
										connectFailDialog();
									}
								});
							}
						}
					}, "", actionUserGroupName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the share-folder privileges of actionUserGroupName. Each share map's sharename,
	 * preview and type become shareFolderName, permission and permissionType. The list is cleared
	 * only when result is non-null, so a null result with event 1 keeps the entries from the
	 * previous fetch.
	 */
	private void getGroupShareFolderPrivilege() {
		try {
			ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUserGroupsList.this);
			resultController
					.get_group_private_network_share(
							new ResultEventListener() {
								@Override
								public void executeFinished(int event,
										HashMap<String, Object> result) {
									resultEvent = event;
									if (resultEvent == 1) {
										if (result != null) {
											mShareFolderPrivilege.clear();
											@SuppressWarnings("unchecked")
											HashMap<String, Object>[] groupPNSInfo = (HashMap<String, Object>[]) result
													.get("share");
											if (groupPNSInfo.length > 0) {
												for (int i = 0; i < groupPNSInfo.length; i++) {
													ShareFolderPrivilegeInfo sfpInfo = new ShareFolderPrivilegeInfo();
													String shareFolderName = (String) groupPNSInfo[i]
															.get("sharename");
													String preview = (String) groupPNSInfo[i]
															.get("preview");
													String type = (String) groupPNSInfo[i]
															.get("type");
													sfpInfo.shareFolderName = shareFolderName;
													sfpInfo.permission = preview;
													sfpInfo.permissionType = type;
													DebugLog.log("shareFolderName = "
															+ shareFolderName
															+ "preview = "
															+ preview
															+ "type = " + type);
													mShareFolderPrivilege
															.add(sfpInfo);
												}
											}
										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												dismissLoadingDialog();
											}
										});
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												dismissLoadingDialog();
												connectFailDialog();
											}
										});
									}
								}
							}, "", actionUserGroupName , 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the delete on a worker thread. The overlay is posted to the UI thread first, and
	 * ItemActionResultEventListener handles the outcome.
	 */
	private void deleteUserGroup() {
		DebugLog.log("actionUserGroupName = " + actionUserGroupName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoadingDialog();
						}
					});
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUserGroupsList.this);
					resultController.deleteUserGroup(
							new ItemActionResultEventListener(),
							actionUserGroupName);
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							connectFailDialog();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Handles the outcome of a delete. The overlay is removed first; then event 1 reloads the
	 * list, which adds a new overlay, and any other event shows the failure dialog.
	 */
	class ItemActionResultEventListener implements ResultEventListener {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoadingDialog();
				}
			});
			if (event == 1) {
				getUserGroupsList(TYPE_LOCAL);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						connectFailDialog();
					}
				});
			}
		}
	}

	/**
	 * Safe to call from any thread, because the dialog is built inside runOnUiThread. The
	 * isFinishing check skips the dialog once the activity is closing. Retry reloads the group
	 * list; Exit clears back to ServerLogin and finishes this screen.
	 */
	private void connectFailDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PrivilegesSettingUserGroupsList.this);
					builder.setMessage(R.string.str_connection_fail)
							.setPositiveButton(R.string.str_retry,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											getUserGroupsList(TYPE_LOCAL);
										}
									})
							.setNegativeButton(R.string.str_exit,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClass(
													PrivilegesSettingUserGroupsList.this,
													ServerLogin.class);
											startActivity(intent);
											finish();
										}
									});
					builder.create().show();
				}
			}
		});
	}

	/**
	 * Offers refresh, create and cancel. The chosen index is matched against the MORE_ITEM
	 * constants, and cancel does nothing beyond closing the list.
	 */
	class moreIemOnClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View v) {
			final CharSequence[] items = {
					getResources().getString(R.string.str_privilege_refresh),
					getResources().getString(R.string.str_privilege_create_user_group),
					getResources().getString(R.string.str_cancel) };
			AlertDialog.Builder moreItemBuilder = new AlertDialog.Builder(PrivilegesSettingUserGroupsList.this);
			moreItemBuilder.setTitle(getResources().getString(R.string.str_privilege_more));
			moreItemBuilder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					Intent intent = new Intent();
					switch (item) {
					case MORE_ITEM_REFRESH:
						getUserGroupsList(TYPE_LOCAL);
						break;
					case MORE_ITEM_CREATE_A_USER_GROUP:
						Bundle bundle = new Bundle();
						// Existing names go to the create screen only when there is at least one;
						// otherwise an empty bundle is sent.
						if (mUserGroupsNameList != null
								&& mUserGroupsNameList.size() > 0) {
							bundle.putStringArrayList("usergroupname_check_list", mUserGroupsNameList);
						}
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(PrivilegesSettingUserGroupsList.this, PrivilegesSettingUserGroupsCreate.class);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
			moreItemBuilder.show();
		}
	}
	
	/**
	 * Back goes to PrivilegesSettingMenu with CLEAR_TOP and closes this screen.
	 */
	class Titlebar_LeftBtn_OnClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, PrivilegesSettingMenu.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * In edit mode the row toggles its own check; otherwise the whole list is redrawn.
	 */
	class ItemSelectedListener implements UserGroupsListItem.SelectedListener {
		@Override
		public void notifyItemSelected(UserGroupsListItem item) {
			if (mEditModeTurnOn) {
				item.checkItemSelected();
			} else {
				mUserGroupsListItemAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Reuses the shared navigation menu resource.
		inflater.inflate(R.menu.menu_downloadstation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent = new Intent();

		// Each known item jumps to a top-level screen with CLEAR_TOP and finishes this one; other
		// ids fall through to the default handling.
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, MainMenu.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_resourcemonitor:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, ResourceMonitor.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_downloadstation:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, DownloadStation.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemmessage:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, SystemMessage.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_backupstatus:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, BackupStatus.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemtools:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUserGroupsList.this, SystemTools.class);
			startActivity(intent);
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
