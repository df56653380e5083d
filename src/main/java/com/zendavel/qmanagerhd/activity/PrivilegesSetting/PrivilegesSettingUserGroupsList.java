/*
 * Shows the server's local user groups in a pull-to-refresh list and runs the per-group actions
 * picked from each row. A worker thread asks ManagerAPI for the groups, and the listener fills the
 * name and row lists before swapping in a new adapter on the UI thread. Row actions go through
 * ItemActionNotifyListener, which stores the chosen group in actionUserGroupName; the user-list
 * and share-folder fetches, the delete request and the navigation bundles all read that field.
 * Each request ends by dismissing the loading indicator, and a failure opens the connection-fail
 * dialog, whose retry reloads the list.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupsListItem;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupsListItemAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its host activity must be a Dashboard, because onCreate casts getActivity() to it and all
 * navigation goes through that reference.
 */
public class PrivilegesSettingUserGroupsList extends Fragment{
	private View mRootView = null;
	private RelativeLayout mPrivilegesSettingUserGroups_root = null;
	private Bundle mBundle = null;
	private ListView mListViewUserGroupsList = null;
	private RelativeLayout component_loading = null;
	/**
	 * Group names only, rebuilt on each successful load; the create-group menu item sends them so
	 * the new name can be checked against them.
	 */
	private ArrayList<String> mUserGroupsNameList;
	/**
	 * Replaced with a new list on each successful load rather than cleared, so the adapter built
	 * in the same callback always gets the fresh list.
	 */
	private ArrayList<HashMap<String, Object>> mUserGroupsList;
	private Boolean mEditModeTurnOn =false;
	/**
	 * Set by the last row action and read later by background requests and bundles, so a second
	 * action started before the first finishes replaces the name the first one uses.
	 */
	private String actionUserGroupName = "";
	private UserGroupsListItemAdapter mUserGroupsListItemAdapter;
	/**
	 * Cleared and refilled by getGroupShareFolderPrivilege, then put into the bundle for the
	 * share-folder privilege screen.
	 */
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
	/**
	 * Holds the last ret from a user or share-folder callback, with -1 meaning no result yet or an
	 * exception. The worker threads reset it to -1 before a request and navigate only if it reads
	 * 1 right after the call returns.
	 */
	private int resultEvent = -1;
	/**
	 * Cleared and refilled by getGroupUsers. Entries flagged groupSelected are the users named in
	 * the server's ownUser string.
	 */
	private ArrayList<UserGroupInfo> mGroupUsersName = new ArrayList<UserGroupInfo>();
	/**
	 * getUserGroupsList starts a request only for this type.
	 */
	private static final int TYPE_LOCAL = 0;

	private static final int REQUESTCODE_EDIT_USERGROUP = 0;
	private static final int REQUESTCODE_EDIT_GROUPUSERS = 0;
	private static final int REQUESTCODE_EDIT_SHAREFOLDER = 1;

	private static final int MORE_ITEM_REFRESH 		= 0;
	private static final int MORE_ITEM_CREATE_A_USER_GROUP = 1;

	/**
	 * Action ids compared with actionTypeId in ItemActionNotifyListener; an id with no matching
	 * case does nothing beyond setting actionUserGroupName.
	 */
	private static final int ACTION_GROUP_USERS = 2;
	private static final int ACTION_ACCESS_RIGHT_TO_SHARED_FOLDER = 3;
	private static final int ACTION_DELETE_USER_GROUP = 5;
	private static final int ACTION_DETAILS = 6;

	private Dashboard mActivity = null;

	private Thread mWorkThread = null;
	private SwipeRefreshLayout mSwipeRefresh = null;
	private ManagerAPI mManagerAPI = null;
	/**
	 * The loading indicator turned on here stays up until the first list fetch started in
	 * onViewCreated calls dismissLoadingDialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = (Dashboard) getActivity();
		mBundle = getArguments();
		setHasOptionsMenu(true);
		mActivity.nowLoading(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_groups_list, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPrivilegesSettingUserGroups_root = (RelativeLayout)view.findViewById(R.id.privileges_setting_user_groups_root);

		mSwipeRefresh 		= (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_usergrouplist);
		ResourceMonitor.setSwipeRefreshLayoutColor(mSwipeRefresh);
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Passes false so the guard in getUserGroupsList does not drop this request while
				// the swipe spinner is already showing.
				getUserGroupsList(false, TYPE_LOCAL);
			}
		});

		mListViewUserGroupsList = (ListView)view.findViewById(R.id.listView_UserGroupsList);

		// Built before the first fetch because every request method uses mManagerAPI; it takes the
		// server of the static Dashboard session.
		mManagerAPI = new ManagerAPI(mActivity,Dashboard.mSession.getServer());
		getUserGroupsList(TYPE_LOCAL);

	}

	@Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();
	}

	private void showLoadingDialog() {
		mActivity.nowLoading(true);
	}

	/**
	 * Also stops the swipe spinner so one call ends both kinds of loading feedback; the null check
	 * covers calls made before onViewCreated has found the layout.
	 */
	private void dismissLoadingDialog() {
		mActivity.nowLoading(false);
		if(mSwipeRefresh!=null){
			mSwipeRefresh.setRefreshing(false);
		}
	}


	private void generateLoadingView() {
		// avoiding user clicks some buttons during the refreshing.
		LayoutInflater factory = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading =	(RelativeLayout)factory.inflate(R.layout.component_loading, null, false);
		// Returning true consumes every touch, so views under this overlay get no clicks while it
		// is shown.
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Menu refresh, retry and post-delete reloads come through here and always ask for the loading
	 * indicator.
	 */
	private void getUserGroupsList(int userType) {
		boolean showLoading = true;
		getUserGroupsList(showLoading, userType);
	}

	private void getUserGroupsList(boolean showLoading, int userType) {
		// A loading request is dropped while a pull-to-refresh is still running, so the menu
		// refresh cannot start a second fetch on top of it.
		if (showLoading){
			if (mSwipeRefresh != null){
				if(mSwipeRefresh.isRefreshing())
					return;
			}
		}
		// Nothing loads unless PrivilegesSettingList.mListType equals 1, a static value owned by
		// another class.
		if (PrivilegesSettingList.mListType != 1) {
			return;
		}

		if(showLoading) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					showLoadingDialog();
				}
			});
		}

		// A userType other than TYPE_LOCAL starts no thread.
		if (userType == TYPE_LOCAL) {

			// The network call runs off the UI thread; every view change in its callbacks is
			// posted back through runOnUiThread.
			mWorkThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mManagerAPI.getLocalUserGroupsList(Dashboard.mSession, new ResultEventListener() {
							@Override
							public void executeFinished(int ret, HashMap<String, Object> hashResult) {
								// ret 1 with a null result is treated the same as a failed call:
								// the indicator is dismissed and the connection-fail dialog opens.
								if (ret == 1) {
									if (hashResult != null) {
										HashMap[] hashArray = (HashMap[]) hashResult.get("group");
										// A missing "group" array still yields two empty lists, so
										// the adapter is set and the list shows no rows instead of
										// failing.
										mUserGroupsList = new ArrayList<HashMap<String, Object>>();
										mUserGroupsNameList = new ArrayList<String>();
										if(hashArray != null){
											for (int i = 0; i < hashArray.length; i++) {
												mUserGroupsList.add(hashArray[i]);
												mUserGroupsNameList.add((String)(hashArray[i].get("groupname")));
											}
										}
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												// A new adapter is made per load, holding the list
												// just built and a fresh ItemActionNotifyListener
												// for row actions.
												mUserGroupsListItemAdapter = new UserGroupsListItemAdapter(mActivity, mUserGroupsList, new ItemActionNotifyListener());
												mListViewUserGroupsList.setLongClickable(false);
												mListViewUserGroupsList.setAdapter(mUserGroupsListItemAdapter);

												mListViewUserGroupsList.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_SINGLE);

												dismissLoadingDialog();
												mActivity.nowLoading(false);
												if (mSwipeRefresh != null)
													mSwipeRefresh.setRefreshing(false);
											}
										});
									} else {
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												dismissLoadingDialog();
												connectFailDialog();
											}
										});
									}
								} else {
									mActivity.runOnUiThread(new Runnable() {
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
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								connectFailDialog();
							}
						});
					}
				}
			});
				// A failure to start the thread is only logged, so the loading indicator turned on
				// above stays up in that case.
				try{
					mWorkThread.start();
				}catch (Exception e){
					DebugLog.log(e);
				}

		}
	}

	/**
	 * Runs on the caller's thread. The check after this call sees resultEvent == 1 only if the
	 * listener has set it before getEditGroupUserInfo returns.
	 */
	private void getGroupUsers() {
		try {
			mManagerAPI.getEditGroupUserInfo(Dashboard.mSession, new ResultEventListener() {
				public void executeFinished(int ret, HashMap<String, Object> hashResult) {
					// The caller's navigation decision depends on this value.
					resultEvent = ret;
					DebugLog.log("resultEvent = " +  resultEvent);
					if (ret == 1) {
						if (hashResult != null) {
							HashMap[] hashArray = (HashMap[]) hashResult.get("user");
							// The list is cleared first, so an empty "user" array leaves it empty.
							mGroupUsersName.clear();
							if (hashArray.length > 0) {
								String ownUser = (String) hashResult.get("ownUser");
								// ownUser is a ", "-separated list of member names. For "admin,
								// bob" the array is {"admin", "bob"}, so a user row named "bob"
								// gets groupSelected = true.
								String splitResultListArray[] = ownUser.split(", ");
								for (int i = 0; i < hashArray.length; i++) {
									UserGroupInfo privilegesSettingUserGroupInfo = new UserGroupInfo();
									String name = (String) hashArray[i].get("username");
									privilegesSettingUserGroupInfo.groupName = name;
									mGroupUsersName.add(privilegesSettingUserGroupInfo);
									// Index i matches the entry just added because the list was
									// cleared before the loop; the inner loop stops at the first
									// matching member name.
									for (int j = 0; j < splitResultListArray.length; j++) {
										DebugLog.log("splitResultListArray = " + splitResultListArray[j]);
										if (mGroupUsersName.get(i).groupName.equals(splitResultListArray[j])) {
											mGroupUsersName.get(i).groupSelected = true;
											break;
										}
									}
								}
							}
						} else {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									dismissLoadingDialog();
								}
							});
						}
						// Reached on every ret 1, including after the null-result branch, so the
						// indicator is dismissed in both cases.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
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
			// Set to -1 so the waiting thread does not navigate after an exception.
			resultEvent = -1;
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					dismissLoadingDialog();
					connectFailDialog();
				}
			});
		}
	}

	/**
	 * Loads the shared-folder privileges of the selected group. The same resultEvent handshake as
	 * getGroupUsers decides whether the caller navigates.
	 */
	private void getGroupShareFolderPrivilege() {
		try {
			mManagerAPI.getGroupPrivateNetworkShare(Dashboard.mSession, new ResultEventListener() {
				public void executeFinished(int ret, HashMap<String, Object> hashResult) {
					resultEvent = ret;
					if (ret == 1) {
						if (hashResult != null) {
							// Clearing happens only with a non-null result, so a null result keeps
							// the previous group's entries while still counting as success.
							mShareFolderPrivilege.clear();
							HashMap[] hashArray = (HashMap[]) hashResult.get("share");
							if (hashArray.length > 0) {
								for (int i = 0; i < hashArray.length; i++) {
									ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
									String shareFolderName = (String) hashArray[i].get("sharename");
									// The "preview" value is stored as the permission and "type"
									// as the permission type; the trailing 0 argument of the
									// request is passed as is.
									String permission = (String) hashArray[i].get("preview");
									String permissionType = (String) hashArray[i].get("type");
									shareFolderPrivilegeInfo.shareFolderName = shareFolderName;
									shareFolderPrivilegeInfo.permission = permission;
									shareFolderPrivilegeInfo.permissionType = permissionType;
									DebugLog.log("shareFolderName = " + shareFolderName + "preview = " + permission + "type = " + permissionType);
									mShareFolderPrivilege.add(shareFolderPrivilegeInfo);
								}

							}
						}
						// Dismisses the indicator on any ret 1 so the caller's runOnUiThread
						// navigation happens without a spinner left showing.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {

								dismissLoadingDialog();
							}

						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();
								connectFailDialog();
							}

						});
					}
				}
			}, "", actionUserGroupName, 0);
		} catch (Exception e) {
			e.printStackTrace();
			resultEvent = -1;
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					dismissLoadingDialog();
					connectFailDialog();
				}
			});
		}
	}

	/**
	 * Runs after the user confirms the delete dialog. The request goes on its own thread, and its
	 * result goes to ItemActionResultEventListener, which reloads the list on success.
	 */
	private void deleteUserGroup() {
		DebugLog.log("actionUserGroupName = " + actionUserGroupName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The indicator is posted before the request starts, so it is up while the
					// delete runs.
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							showLoadingDialog();
						}
					});
					mManagerAPI.deleteUserGroup(Dashboard.mSession, new ItemActionResultEventListener(), actionUserGroupName);
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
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
	 * Posts itself to the UI thread, so background callbacks can call it directly.
	 */
	private void connectFailDialog(){
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A fragment that is no longer attached returns null here, and no dialog is built
				// then.
				if (getActivity() == null) {
					return;
				}
				if (mActivity.isFinishing() == false) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.str_connection_fail);
					// Retry reloads only the group list, whichever request failed.
					builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							getUserGroupsList(TYPE_LOCAL);
						}
					});
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Exit goes back to Login with FLAG_ACTIVITY_CLEAR_TOP and finishes
							// the dashboard activity.
							Intent it = new Intent();
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							it.setClass(getActivity(), Login.class);
							startActivity(it);
							mActivity.finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		DebugLog.log("menu = " + menu + ", inflater = " + inflater);
		// Cleared first so items left by the activity or an earlier fragment do not stay beside
		// this fragment's menu.
		menu.clear();
		inflater.inflate(R.menu.action_menu_privilege_setting_grouplist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item = " + item);
		int item_id = item.getItemId();
		switch (item_id){
			case R.id.refresh:
				getUserGroupsList(TYPE_LOCAL);
				return true;

			case R.id.create_group:
				Bundle bundleGroups = new Bundle();
				// The name list goes into the bundle only when a load has produced at least one
				// group; otherwise the create screen gets an empty bundle.
				if( mUserGroupsNameList != null && mUserGroupsNameList.size() >0)
					bundleGroups.putStringArrayList("usergroupname_check_list", mUserGroupsNameList);
				mActivity.onChangeUserGroupsCreate(bundleGroups,"");

				return true;
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Navigation hooks that take the arguments for the next screen and, for most, a transition
	 * tag.
	 */
	public interface Callbacks
	{
		public void onChangeUserGroupsCreate(Bundle args, String transitionTag);

		public void onChangeAccessRightToSharedFolder(Bundle args, String transitionTag);
		
		public void onChangeEditGroupUsers(Bundle args, String transitionTag);
		
		public void onChangeDetail(Bundle args);

	}

	/**
	 * Receives the result of deleteUserGroup, possibly off the UI thread.
	 */
	class ItemActionResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int ret, HashMap<String, Object> hashResult)
		{
			// Dismissed first so the loading indicator does not stay up after a failure; a success
			// then shows it again for the reload.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					dismissLoadingDialog();
				}
			});
			if(ret == 1)
			{
				// Reloads from this callback's thread; getUserGroupsList starts its own worker
				// thread for the request.
				getUserGroupsList(TYPE_LOCAL);

			} else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						connectFailDialog();
					}
				});
			}
		}
	}

	/**
	 * Handles the actions chosen from a row, given that row's data map.
	 */
	class ItemActionNotifyListener implements UserGroupsListItem.ActionNotifyListener {

		@Override
		public void actionExecuted(int actionTypeId, int itemIndex, final HashMap<String, Object> itemData) {
			// Throws if the row map has no "groupname", because toString() is called on the
			// looked-up value.
			actionUserGroupName = itemData.get("groupname").toString();

			Intent intent = new Intent();
			switch (actionTypeId) {
				case ACTION_GROUP_USERS:
					// The group "everyone" only gets an info dialog, and its user list is never
					// fetched.
					if(actionUserGroupName.equals("everyone")) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (getActivity() == null) {
									return;
								}
								if (mActivity.isFinishing() == false) {
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(R.string.str_group_not_allowed);
									builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();
								}
							}
						});

					}else if (Dashboard.mSession != null &&
							Dashboard.mSession.getServer() != null &&
							Dashboard.mSession.getServer().isTVRemoteServer() &&
							actionUserGroupName.equals("aid_inet")) {
						// On a TV remote server the group "aid_inet" is blocked the same way, with
						// its name put into the message text.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (getActivity() == null) {
									return;
								}
								if (mActivity.isFinishing() == false) {
									String msg = String.format(getResources().getString(R.string.remove_user_from_group_not_allowed), "aid_inet");
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(msg);
									builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();
								}
							}
						});
					}
					else {
						// Shown on the UI thread before the worker starts; getGroupUsers dismisses
						// it on every path.
						showLoadingDialog();
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
									// Reset so a value left by an earlier request cannot trigger
									// navigation.
									resultEvent = -1;
									getGroupUsers();
								// If the result is not 1, no screen opens; the fail dialog or
								// dismissed spinner is all the user sees.
								if (resultEvent == 1) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Bundle bundleGroups = new Bundle();
											bundleGroups.putString("username", actionUserGroupName);
											// The same list object that getGroupUsers filled goes
											// into the bundle.
											bundleGroups.putParcelableArrayList("bound_group_users", mGroupUsersName);
											mActivity.onChangeEditGroupUsers(bundleGroups, "edit_group_users");
										}
									});
								}
							}
						});
						t.start();

					}


					break;
				case ACTION_ACCESS_RIGHT_TO_SHARED_FOLDER:
					// The same flow as ACTION_GROUP_USERS, except that no group is blocked and the
					// share-folder privileges are fetched.
					showLoadingDialog();
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
								resultEvent = -1;
								getGroupShareFolderPrivilege();
							if (resultEvent == 1) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Bundle bundleGroups = new Bundle();
										bundleGroups.putString("groupname", actionUserGroupName);
										// The bundle keys the group as "groupname", while the
										// group-users screen gets it as "username".
										bundleGroups.putParcelableArrayList("bound_share_folder_privilege", mShareFolderPrivilege);
										mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(bundleGroups, "edit_group_share_folder_privilege");
									}
								});
							}
						}
					});
					t.start();

					break;
				// Asks for confirmation first; the light AppCompat theme wrapper styles this
				// dialog only.
				case ACTION_DELETE_USER_GROUP:
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (mActivity == null) {
									return;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, com.zendavel.qtshttp.R.style.Theme_AppCompat_Light));

								View titles = View.inflate(mActivity, R.layout.widget_privileges_setting_delete_user_group_item_dialog, null);
								builder.setView(titles);
								builder.setCancelable(true);

								TextView delete_user_group_Title = (TextView) titles.findViewById(R.id.textview_delete_user_group_title);
								String deleteMessage = getResources().getString(R.string.str_privilege_setting_delete_title_group) + " " + actionUserGroupName + " ?";
								delete_user_group_Title.setText(deleteMessage);

								builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// deleteUserGroup reads actionUserGroupName when it runs,
										// so it deletes whichever group that field names at that
										// moment.
										deleteUserGroup();
										dialog.dismiss();
									}
								});
								builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							} catch (Exception e) {
								DebugLog.log(e);
							}
						}
					});
					break;
				case ACTION_DETAILS:
					Bundle bundleGroups = new Bundle();
					bundleGroups.putString("groupname", actionUserGroupName);
					// The action id goes in too, so the detail screen gets ACTION_DETAILS under
					// "actiontype".
					bundleGroups.putInt("actiontype", actionTypeId);

					mActivity.onChangeDetail(bundleGroups);
					break;
			}
		}
	}
}
