/*
 * Lists the server's user accounts and lets the operator act on one of them. The actions are
 * changing its password, editing its details, opening its group, share folder or application
 * privilege editor, and deleting it. getLocalUserList starts a worker thread that runs
 * getUserList, which fetches the accounts and posts a new adapter to the UI thread, then fetches
 * the password strength rules. Row actions arrive through the two ActionNotifyListener classes,
 * which record the account in actionUserName. They then show a dialog, hand a Bundle to the
 * Dashboard host, or run a loader that fills one of the privilege lists and sets resultEvent
 * before the matching editor opens. Request failures mostly end in connectFailDialog, which offers
 * a reload of the local list or a return to the login screen.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qne.privilege.LocalUserListItem;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ApplicationPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserListItem;
import com.zendavel.qmanagerhd.qne.privilege.LocalUserListItemAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host activity must be a Dashboard: onCreate casts getActivity() to it, and every navigation
 * step calls Dashboard methods directly. The fragment reads the shared Dashboard.mSession for
 * every request, so that session has to be set before the view is created.
 */
public class PrivilegesSettingUsersList  extends Fragment
{
	private static final int USER_CATEGORY_LOCAL_USERS      = 0;
	private static final int USER_CATEGORY_DOMAIN_USERS     = 1;
	private static final int VIEWFLIPPERCONTENT_USERCATEGORTY = 0;
	private static final int VIEWFLIPPERCONTENT_USERLIST      = 1;
	/**
	 * Picks the branch taken in getUserList. 0 reads local accounts through ManagerAPI and returns
	 * them directly. 1 asks the ResultController for domain accounts and receives them in a
	 * listener.
	 */
	private static final int LIST_MODE_LOCAL_USER           = 0;
	private static final int LIST_MODE_DOMAIN_USER          = 1;
    /**
     * Indexes of the entries in the item array built by moreIemOnClickListener: 0 refresh, 1
     * create user, 2 home folder. Index 3, the cancel entry, has no case, so picking it only
     * closes the list dialog.
     */
    private static final int MORE_ITEM_REFRESH              = 0;
    private static final int MORE_ITEM_CREATE_USER          = 1;
    private static final int MORE_ITEM_HOME_FOLDER          = 2;
    /**
     * Account name handled like the logged-in user. A password change on it asks for the old
     * password, sends the "yes" variant of the request, and on success returns to the login screen
     * instead of refreshing the list.
     */
    private static final String ADMINISTER_ID               = "admin";
    private static final int REQUESTCODE_EDIT_USERGROUP     = 0;
    private static final int REQUESTCODE_EDIT_SHAREFOLDER   = 1;
    private static final int REQUESTCODE_EDIT_APPLICATIONPRIVILEGE = 2;
    /**
     * String flags passed to ManagerAPI.deleteUser as the delete-home argument. deleteUser picks
     * one from the delete dialog's checkbox at the moment the deletion is confirmed.
     */
    private static final String DELETE_USER_HOME_ENABLE     = "true";
    private static final String DELETE_USER_HOME_DISABLE    = "false";

    /**
     * Host activity, cast in onCreate. It serves for posting work to the UI thread, switching the
     * loading overlay, showing dialogs, and every navigation call.
     */
    private Dashboard         mActivity;
    /**
     * Fragment arguments; only the NEW_USERNAME entry is read, in onViewCreated.
     */
    private Bundle            mBundle;

	private ArrayList<String> mUserCategoryList  = new ArrayList<String>();
	private boolean           mTrustedDomainEnable    = false;
	private Boolean           mEditModeTurnOn         = false;
	private ListView          mListViewUserList;
	/**
	 * Static, so every instance of this fragment shares one value. It is set from the session in
	 * onViewCreated and compared with actionUserName in two places: whether the old password is
	 * asked, and whether a successful password change ends in the login screen.
	 */
	public  static String            loginUserName           = "";
	/**
	 * Account names in the order of the list rows. It serves for scrolling to newUsername after a
	 * load and is handed to the create-user screen as username_check_list.
	 */
	private ArrayList<String> mUsernameList           = new ArrayList<String>();
	/**
	 * Result code written by the listeners of the group, share folder and application privilege
	 * loaders and read by the action threads that started them. -1 means no result has been
	 * recorded for the current request.
	 */
	private int               resultEvent             = -1;
	/**
	 * These three lists are filled by the loaders and passed to the editors as parcelable lists.
	 * Each loader clears its own list before refilling it, but only when a result map arrives.
	 */
	private ArrayList<UserGroupInfo> mUserGroupName           = new ArrayList<UserGroupInfo>();
	private ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege   = new ArrayList<ShareFolderPrivilegeInfo>();
	private ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilege   = new ArrayList<ApplicationPrivilegeInfo>();
	/**
	 * Account the most recent row action targeted. Password, delete and privilege requests all
	 * read this field when they run rather than a copy taken at click time, so a later action on
	 * another row changes which account an unfinished step uses.
	 */
	private String actionUserName = "";
    /**
     * Delete-home flag last derived from the checkbox; starts as "false".
     */
    private String deleteUserHome = DELETE_USER_HOME_DISABLE;
    /**
     * Checkbox of the most recently shown delete dialog. deleteUser calls isChecked on it, so a
     * delete dialog must have been shown before deleteUser runs.
     */
    private CheckBox checkBoxDeleteUserSubItem;

    /**
     * Map rows from the domain listing, each with at least a "username" entry, given to
     * UserListItemAdapter.
     */
    private ArrayList<HashMap<String, Object>> mUserList;
    private UserListItemAdapter mUserListItemAdapter;
    /**
     * Account to scroll to after each list load. It becomes null when the arguments lack
     * NEW_USERNAME, and the null checks then skip the search.
     */
    private String newUsername = "";
    private Thread mWorkThread = null;

	private View mRootView;
	private RelativeLayout mPrivilegesSettingUsers_root;
	private SwipeRefreshLayout mSwipeRefresh =null;
	private RelativeLayout component_loading;

    private ManagerAPI mManagerAPI                      = null;
    /**
     * Entries from the last non-empty local listing; the same list backs localUserListItemAdapter.
     */
    private ArrayList<SYSPrivilegeSettingUserInfo> localUserList      = null;
    private LocalUserListItemAdapter localUserListItemAdapter = null;
    /**
     * Strength rules fetched after each local list load started by getLocalUserList. The local-row
     * password dialog checks new passwords against them. The field is null until the first fetch
     * returns.
     */
    private PasswordStrengthInfo passwordStrengthInfo;
    /**
     * Password dialog currently shown, kept so its button handlers can dismiss it; each new
     * password dialog replaces it.
     */
    private Dialog dialogChangePassword = null;
    /**
     * Set in onCreate from the server model name. When true, the application privilege loaders
     * leave out the media-station entries and, in the 4.2.0 loader, QBOX.
     */
    boolean isQboat = false;

	/**
	 * Runs before the view exists. It casts the host, enables this fragment's options menu and
	 * switches the loading overlay on; the first list load later switches it off on the UI thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (Dashboard)getActivity();
		mBundle = getArguments();
		setHasOptionsMenu(true);
		mActivity.nowLoading(true);
		try {
			// Any exception during the model lookup is logged, and isQboat keeps its default of
			// false.
			isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
		}
		catch ( Exception e ) {
			DebugLog.log(e);
		}
	}

	/**
	 * Inflates the list layout without attaching it; the views are looked up in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate( R.layout.fragment_privileges_setting_local_userlist, container, false );
		return mRootView;
	}


    /**
     * Wires the views and starts the first load. It relies on mActivity from onCreate and on
     * Dashboard.mSession. init runs last, so the list view, swipe layout and ManagerAPI exist
     * before any result is posted to them.
     */
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(mBundle!=null)
		{
			DebugLog.log("getString = "+mBundle.getString("NEW_USERNAME"));
			// A missing key gives null here, which turns off the scroll-to-row search after each
			// load.
			newUsername = mBundle.getString("NEW_USERNAME");

		}
		mPrivilegesSettingUsers_root = (RelativeLayout) view.findViewById(R.id.privileges_setting_users_root);

		loginUserName = "";
		// Read again on every view creation, so the static value follows the current session's
		// user.
		loginUserName = Dashboard.mSession.getUsername();
		mSwipeRefresh =(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_userlist);

		ResourceMonitor.setSwipeRefreshLayoutColor(mSwipeRefresh);
		// Pull-to-refresh passes false. The swipe spinner already shows progress, so the
		// full-screen overlay is not switched on and the busy check in getLocalUserList is
		// skipped.
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLocalUserList(false);
			}
		});

		mListViewUserList = (ListView) view.findViewById(R.id.listView_UserList);
		// Bound to the session's server. Every request in this fragment goes through this
		// instance, except the domain listing, which uses the ResultController.
		mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
		init();
    }


	@Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();
	}
	/**
	 * Starts the first load in overlay mode.
	 */
	private void init()
	{
		//Call workthread to get userList
		getLocalUserList();
	}

	/**
	 * Default load used by init, the menu, the user-category click and the retry button. It shows
	 * the overlay and does nothing while a pull-to-refresh is still running.
	 */
	private void getLocalUserList() {
		getLocalUserList(true);
	}

	/**
	 * Loads the local list and then the password strength rules on one new thread, in that order.
	 * The flag chooses overlay mode (true) or swipe mode (false).
	 */
	private void getLocalUserList(boolean shodwLoadingImage) {
		// In overlay mode a running swipe refresh makes the call return at once. A menu refresh
		// during a pull therefore does not start a second request.
		if(shodwLoadingImage) {
			if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
				return;
			}

		}

		if(shodwLoadingImage) {
			mActivity.nowLoading(true);
		}
		// Both network calls run off the UI thread; getUserList posts its own UI updates to the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If getUserList throws, control reaches the catch before getPasswordStrength.
					// passwordStrengthInfo then keeps its previous value, which is null before the
					// first success.
					getUserList(LIST_MODE_LOCAL_USER);
					passwordStrengthInfo = (PasswordStrengthInfo) mManagerAPI.getPasswordStrength(Dashboard.mSession);
				}
				catch ( Exception e ) {
					DebugLog.log(PrivilegesSettingList.DEBUG_TAG+e);
				}
			}
		}).start();
	}

	/**
	 * Domain counterpart of getLocalUserList. It always switches the overlay on and has no check
	 * for a running swipe refresh.
	 */
	private void getDomainUserList()
	{
		mActivity.nowLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getUserList(LIST_MODE_DOMAIN_USER);
			}
		}).start();
	}

	/**
	 * Fetches one category of accounts and installs the matching adapter on the UI thread. Domain
	 * results arrive through the listener built below, while local results come back directly from
	 * ManagerAPI.getLocalUserList on the calling thread. Both branches run only when
	 * ResultControllerSingleton returns a controller; otherwise the failure dialog is shown.
	 */
	private void getUserList(int listCategory)
	{
		// only load users while the user list type is shown
		if( PrivilegesSettingList.mListType != 0 )
			return;

		ResultController resultController = ResultControllerSingleton.getResultController(mActivity);
		if( resultController != null ) {
			// Serves only the domain branch, where it is passed to the ResultController; the local
			// branch never uses it.
			final ResultEventListener listener = new ResultEventListener(){
				@Override
				public void executeFinished(int result, HashMap<String, Object> resultData) {
					// A null map leads to the failure dialog. With a non-null map and a code other
					// than 1, mUserList is not rebuilt, and the adapter below is created from
					// whatever it held before.
					if(resultData!=null){
						if (result == 1) {
							// Expects an array of maps under "user", each with a String
							// "username"; a missing array leaves mUserList empty and the list
							// shows no rows.
							HashMap<String, Object>[] userInfo = (HashMap<String, Object>[]) resultData.get("user");
							mUserList = new ArrayList<HashMap<String, Object>>();
							if (userInfo != null) {
                                if(mUsernameList != null){
                                    mUsernameList.clear();
                                }else{
                                    mUsernameList = new ArrayList<String>();
                                }
                                // Names are collected in the same order as the rows, so an index
                                // in mUsernameList is a row position in the list view.
                                for (int i = 0; i < userInfo.length; i++) {
                                    mUserList.add(userInfo[i]);
                                    mUsernameList.add((String)userInfo[i].get("username"));
                                }
                            }
						}
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mActivity == null)
									return;
								UserListItemAdapter adapter = new UserListItemAdapter(mActivity, mUserList,
										new ItemActionNotifyListener());

								// Rows are not long-clickable; each action reaches this fragment
								// through the ItemActionNotifyListener handed to the adapter.
								mListViewUserList.setLongClickable(false);
								mListViewUserList.setAdapter(adapter);
                                mListViewUserList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                                if(newUsername != null) {
                                    // Searched from the end, so if a name occurs twice the later
                                    // row is selected. For names [admin, bob, carol] and
                                    // newUsername "bob", the loop stops at index 1 and the list
                                    // scrolls to row 1.
                                    for (int i = (mUsernameList.size() - 1); i >= 0; i--) {
                                        if (newUsername.equals(mUsernameList.get(i))) {
                                            mListViewUserList.setSelection(i);
                                            break;
                                        }
                                    }
                                }
								// Clears both progress indicators, whichever one the load was
								// started with.
								mActivity.nowLoading(false);
								if(mSwipeRefresh!=null) {
									mSwipeRefresh.setRefreshing(false);
								}
							}
						});

					}else{
						// Null result map: clear both indicators and offer a retry through the
						// failure dialog.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.nowLoading(false);
								if(mSwipeRefresh!=null) {
									mSwipeRefresh.setRefreshing(false);
								}
								connectFailDialog();
							}
						});
					}
				}
			};
			switch (listCategory) {
				case LIST_MODE_DOMAIN_USER:
					resultController.get_user_domainuser_list(listener,"","","");
					break;
				case LIST_MODE_LOCAL_USER:

					// Returns the listing directly, so this branch finishes its network work on
					// the thread that called getUserList.
					SYSXmlPrivilegeSettingUserListResult userlist = mManagerAPI.getLocalUserList(Dashboard.mSession);

					// A null result, a null list and an empty list all lead to the failure dialog.
					// A listing with zero accounts is therefore handled like a connection failure.
					if( userlist != null && userlist.getUserList() != null && userlist.getUserList().size()>0) {

						localUserList = userlist.getUserList();
						// Replaced with a new list rather than cleared, so a list already placed
						// in a Bundle for another screen is not altered by this reload.
						mUsernameList = new ArrayList<String>();

						for( int i=0; i<localUserList.size(); i++ ) {
							mUsernameList.add(localUserList.get(i).getUsername());
						}

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mActivity == null)
									return;
								// The adapter is kept in a field; its rows call back into
								// LocalItemActionNotifyListener.
								localUserListItemAdapter = new LocalUserListItemAdapter(mActivity,
										localUserList, new LocalItemActionNotifyListener());

								mListViewUserList.setLongClickable(false);
								mListViewUserList.setAdapter(localUserListItemAdapter);
								mListViewUserList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

								// Same reverse search as the domain branch. Index i in
								// mUsernameList is the i-th entry of localUserList, the same list
								// given to the adapter.
								if (newUsername != null) {
									for (int i = (mUsernameList.size() - 1); i >= 0; i--) {
										if (newUsername.equals(mUsernameList.get(i))) {
											mListViewUserList.setSelection(i);
											break;
										}
									}
								}
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });

                    }else{
                        // Missing or empty listing: clear both indicators and show the failure
                        // dialog.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if(mSwipeRefresh!=null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                                connectFailDialog();
                            }
                        });
                    }
                    break;
            }
        }else{
            // Without a ResultController neither category is fetched, and the screen goes straight
            // to the failure dialog.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.nowLoading(false);
                    if(mSwipeRefresh!=null)
                    {
                        mSwipeRefresh.setRefreshing(false);
                    }
					connectFailDialog();
                }
            });
        }
    }

	/**
	 * Public click handler that reloads the local list in overlay mode, whatever view is passed.
	 */
	public void userCategoryOnItemClick(View view)
	{
		getLocalUserList();
	}

    /**
     * Receives the result of a deletion started by deleteUser. On code 1 it reloads the local
     * list, whose UI update switches the overlay off. Any other code clears the indicators and
     * shows the failure dialog.
     */
    class ItemActionResultEventListener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> resultData) {

            if(result==1)
            {
                //refresh user list
                try
                {
                    // Runs on whichever thread delivers the result. The local listing request is
                    // made there before the adapter is posted to the UI thread.
                    getUserList(LIST_MODE_LOCAL_USER);
                }
                catch ( Exception e ) {
                    DebugLog.log(PrivilegesSettingList.DEBUG_TAG+e);
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        if(mSwipeRefresh!=null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
						connectFailDialog();
                    }
                });
            }
        }
    }

    /**
     * Handles the outcome of a password change for the account in actionUserName. Code 1 means a
     * reply arrived, and its "passwordCheck" value then decides. "0" counts as success, and any
     * other value shows the invalid-credentials dialog. Codes other than 1 clear the indicators
     * and show the failure dialog.
     */
    class ChangePasswordResultEventListener implements ResultEventListener{
        @Override
        public void executeFinished(int result, HashMap<String, Object> resultData) {

            if(result==1)
            {
                HashMap<String, Object> actionResult = new HashMap<String, Object>();
                // The map created on the line above is discarded. The reply must hold a map under
                // "userPasswordEdit" whose "passwordCheck" entry is a String.
                actionResult =(HashMap<String, Object>)resultData.get("userPasswordEdit");
                String authpassed = (String)actionResult.get("passwordCheck");
                mActivity.nowLoading(false);
                if(authpassed.equals("0"))
                {
                    // Other accounts only need the list refreshed. A change to admin or to the
                    // logged-in account ends in the login screen even when admin is changed by a
                    // different user. Example: logged in as bob, changing carol refreshes the
                    // list, while changing admin or bob returns to Login.
                    if(!actionUserName.equals(ADMINISTER_ID) && !actionUserName.equals(loginUserName)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.str_password_success);

                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //refresh user list
                                                mActivity.nowLoading(true);
                                                // The refresh runs on a new thread with the overlay
                                                // on; getUserList switches the overlay off when its
                                                // result is posted.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            getUserList(LIST_MODE_LOCAL_USER);
                                                        } catch (Exception e) {
                                                            DebugLog.log(PrivilegesSettingList.DEBUG_TAG + e);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        });

                                builder.create().show();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.str_password_success);

                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //log in again with the new password
                                        Intent intent = new Intent();
                                        // Login is started with CLEAR_TOP and the dashboard is
                                        // finished, so back navigation from Login does not return
                                        // to this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();

                                    }
                                });

                                builder.create().show();
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(R.string.str_invalid_username_or_password);

                            builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            builder.create().show();
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        if(mSwipeRefresh!=null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
						connectFailDialog();
                    }
                });
            }
        }

    }

    /**
     * Row actions for map-based rows, which the domain branch's UserListItemAdapter reports.
     * actiontype 0 changes the password, 1 edits the account, 2 to 4 load and open the group,
     * share folder and application privilege editors, and 5 deletes. Other codes only record the
     * account name.
     */
    class ItemActionNotifyListener implements UserListItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int actiontype, int position, HashMap<String, Object> data) {
            // Recorded before the switch so the dialogs and threads started below target this
            // row's account.
            actionUserName = (String)data.get("username");
            DebugLog.log("actiontype = "+actiontype);
            switch(actiontype){
                case 0: // change password
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The password dialog is built on the UI thread because the listener
                            // may be called from elsewhere.
                            View view = View.inflate(mActivity, R.layout.widget_privileges_setting_user_change_password_dialog, null);

                            final LinearLayout oldpasswordLL = (LinearLayout) view.findViewById(R.id.linearlayout_old_password);

                            final EditText useroldpassword = (EditText) view.findViewById(R.id.editText_OldPasswordwordInput);
                            final EditText userpassword = (EditText) view.findViewById(R.id.editText_PasswordwordInput);
                            final EditText userpasswordverify = (EditText) view.findViewById(R.id.editText_VerifyPasswordInput);

                            TextView textView = (TextView) view.findViewById(R.id.textView_notes);
                            // The note shows the allowed length range, 0 to 16 unless the firmware
                            // test below raises it.
                            textView.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "16"));
                            if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)){
                                DebugLog.log("mFirmWareVersion = "+Dashboard.mFirmWareVersion);
                                // When the firmware version string is non-empty and
                                // validNASFWversion accepts it against "4.1.1", the note shows 0
                                // to 64. All three fields then get a 64-character filter. Without
                                // a version string no filter is set here.
                                if (QCL_FirmwareParserUtil.validNASFWversion("4.1.1", Dashboard.mFirmWareVersion)){
                                    textView.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "64"));
                                    InputFilter[] filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(64);
                                    useroldpassword.setFilters(filterArray);
                                    userpassword.setFilters(filterArray);
                                    userpasswordverify.setFilters(filterArray);
                                }
                            }

                            // Only admin and the logged-in account see the old-password row; the
                            // same test later picks which request is sent.
                            if (actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName)) {
                                oldpasswordLL.setVisibility(View.VISIBLE);
                            } else {
                                oldpasswordLL.setVisibility(View.GONE);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            // Not cancelable, so only the two buttons close it.
                            builder.setCancelable(false);
                            builder.setView(view);
                            builder.setPositiveButton(getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // New and verify fields must match exactly. Otherwise the
                                    // wrong-password dialog is shown and no request is sent.
                                    if (userpassword.getText().toString().equals(userpasswordverify.getText().toString())) {
                                        try {
                                            // The overlay goes on before the account test; the
                                            // unchanged-password path below switches it off again
                                            // before returning.
                                            mActivity.nowLoading(true);

                                            if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName))
                                            {

                                                String mPassword = userpassword.getText().toString();
                                                String mOldPassword = useroldpassword.getText().toString();

                                                // Rejected locally when the new password equals the
                                                // old one, for example both "abc123"; the
                                                // password-unchanged dialog is shown and nothing is
                                                // sent.
                                                if (mPassword.equals(mOldPassword)) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                                    builder.setMessage(R.string.str_password_unchanged);

                                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    mActivity.nowLoading(false);
                                                    builder.create().show();
                                                    return;
                                                }

                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Sends the old password with "yes". The branch for
                                                            // other accounts sends an empty old password with
                                                            // "no" instead, and both report to
                                                            // ChangePasswordResultEventListener.
                                                            mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, mPassword, mOldPassword,"yes");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            // An exception from the call clears the overlay and
                                                            // shows the failure dialog, which posts itself to
                                                            // the UI thread.
                                                            mActivity.nowLoading(false);
                                                            connectFailDialog();
                                                        }
                                                    }
                                                }).start();

                                            } else {
                                                String mPassword = userpassword.getText().toString();

                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, mPassword, "","no");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            mActivity.nowLoading(false);
                                                            connectFailDialog();
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }catch ( Exception e ) {
                                            DebugLog.log(e);
                                            mActivity.nowLoading(false);
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setMessage(com.zendavel.qtshttp.R.string.str_wrong_password);

                                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                        builder.create().show();
                                    }
                                    if(dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            }).setNegativeButton(getString(com.zendavel.qtshttp.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            });
                            // Stored so both button handlers can dismiss this instance; opening
                            // another password dialog replaces it.
                            dialogChangePassword = builder.create();
                            if(dialogChangePassword != null)
                                dialogChangePassword.show();
                        }
                    });
                    break;
				case 1: // edit account
				// Edit account hands actiontype (1 here), username, email and description to the
				// host; this fragment makes no request for it.
				String useremail = (String)data.get("email");
				String description = (String)data.get("description");
				Bundle bundle = new Bundle();
				bundle.putInt("actiontype", actiontype);
				bundle.putString("username", actionUserName);
				bundle.putString("email", useremail);
				bundle.putString("description", description);
				mActivity.onChangeAccount(bundle);
                break;
                case 2: // user groups
                    // Each of actions 2 to 4 switches the overlay on here; the loader's listener
                    // switches it off on both outcomes.
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resultEvent = -1;
                            getUserGroup();
                            // resultEvent is read as soon as getUserGroup returns, so the group
                            // editor opens only if the listener has already stored 1 by then. The
                            // field is shared by the requests of every kind, so it is reset to -1
                            // before each one.
                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        // The editor receives the account and the groups just
                                        // loaded, with only "everyone" preselected.
                                        bundle.putParcelableArrayList("bound_user_group", mUserGroupName);
                                        mActivity.onChangeEditUserGroups(bundle, "edit_user_group");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 3: // share folder privilege
                    // The overlay goes on here and is cleared by the share folder loader's
                    // listener.
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resultEvent = -1;
                            getShareFolderPrivilege();
                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        // The editor receives the account and the share folder
                                        // entries loaded for it.
                                        bundle.putParcelableArrayList("bound_share_folder_privilege", mShareFolderPrivilege);
                                        mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(bundle, "edit_share_folder_privilege");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 4: // application privilege
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Versions are compared part by part as numbers. "4.3.0" and "5.0.0" take the 4.2.0 loader
                            // and "4.1.1" takes the older one. The two loaders differ in which
                            // keys they require: the older one reads AFP, FTP, SAMBA and WEBDAV
                            // without checking that they are present.
                            resultEvent = -1;
                            if(ManagerHelper.compareVersion(mActivity.mSession.getServer().getFWversion(), "4.2.0") >= 0)
                                getApplicationPrivilegeForNAS420();
                            else
                                getApplicationPrivilege();

                            // The editor opens only when the loader recorded code 1; a failure has
                            // already shown the failure dialog from the listener.
                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        bundle.putParcelableArrayList("bound_application_privilege", mApplicationPrivilege);
                                        mActivity.onChangeApplicationPrivilege(bundle, "edit_application_privilege");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 5: // delete user

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							// A title-less custom Dialog with the delete layout. It is not
							// cancelable, so only apply or cancel closes it.
							final Dialog deleteuserdialog = new Dialog(mActivity,R.style.CustomAlertDialog);
							deleteuserdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							deleteuserdialog.setContentView(R.layout.widget_privileges_setting_user_delete_user_dialog);
							deleteuserdialog.setCancelable(false);
							TextView textview_delete_user_title = (TextView) deleteuserdialog.findViewById(R.id.textview_delete_user_title);
							Button btn_apply = (Button) deleteuserdialog.findViewById(R.id.btn_apply);
							Button btn_cancel = (Button) deleteuserdialog.findViewById(com.zendavel.qtshttp.R.id.btn_cancel);
							checkBoxDeleteUserSubItem = (CheckBox) deleteuserdialog.findViewById(R.id.checkbox_also_delete_homefolder_and_data);

							btn_apply.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The dialog is cancelled before deleteUser runs. deleteUser
									// still reads the checkbox through the field, which keeps its
									// reference after the dialog closes.
									deleteuserdialog.cancel();

                                    deleteUser(actionUserName);
								}
							});

							btn_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteuserdialog.cancel();
								}
							});

							// Keeps deleteUserHome in step with the box while the dialog is open.
							// deleteUser sets the flag again from the box on confirm, so the value
							// sent does not depend on this listener.
							checkBoxDeleteUserSubItem.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (checkBoxDeleteUserSubItem.isChecked()) {
                                        deleteUserHome = "true";
                                    } else {
                                        deleteUserHome = "false";
                                    }
								}
							});
							deleteuserdialog.show();

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Row actions for rows built from SYSPrivilegeSettingUserInfo by LocalUserListItemAdapter,
     * with the same action codes as the map-row listener. The password branch also checks the new
     * password against passwordStrengthInfo before sending. Deletion is confirmed through an
     * AlertDialog.
     */
    class LocalItemActionNotifyListener implements LocalUserListItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int actiontype, int position, SYSPrivilegeSettingUserInfo data) {
            // Recorded before the switch so every dialog and thread below targets this row's
            // account.
            actionUserName = data.getUsername();
            DebugLog.log("actiontype = "+actiontype);
            switch(actiontype){
                case 0: // change password
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = View.inflate(mActivity, R.layout.widget_privileges_setting_user_change_password_dialog, null);

                            final LinearLayout oldpasswordLL = (LinearLayout) view.findViewById(R.id.linearlayout_old_password);

                            final EditText useroldpassword = (EditText) view.findViewById(R.id.editText_OldPasswordwordInput);
                            final EditText userpassword = (EditText) view.findViewById(R.id.editText_PasswordwordInput);
                            final EditText userpasswordverify = (EditText) view.findViewById(R.id.editText_VerifyPasswordInput);

                            TextView textView = (TextView) view.findViewById(R.id.textView_notes);
                            // Same length note and firmware test as the map-row dialog: 0 to 16 by
                            // default, 0 to 64 with 64-character filters when the firmware test
                            // passes.
                            textView.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "16"));
                            if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)){
                                DebugLog.log("mFirmWareVersion = "+Dashboard.mFirmWareVersion);
                                if (QCL_FirmwareParserUtil.validNASFWversion("4.1.1", Dashboard.mFirmWareVersion)){
                                    textView.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "64"));
                                    InputFilter[] filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(64);
                                    useroldpassword.setFilters(filterArray);
                                    userpassword.setFilters(filterArray);
                                    userpasswordverify.setFilters(filterArray);
                                }
                            }

                            // Only admin and the logged-in account see the old-password row; the
                            // same test chooses the request below.
                            if (actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName)) {
                                oldpasswordLL.setVisibility(View.VISIBLE);
                            } else {
                                oldpasswordLL.setVisibility(View.GONE);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setCancelable(false);
                            builder.setView(view);
                            builder.setPositiveButton(getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // New and verify must match. Unlike the map-row version, the
                                    // overlay is not switched on until all local checks have
                                    // passed.
                                    if (userpassword.getText().toString().equals(userpasswordverify.getText().toString())) {
                                        try {

                                            if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName))
                                            {

                                                String mPassword = userpassword.getText().toString();
                                                String mOldPassword = useroldpassword.getText().toString();

                                                // New equal to old is rejected with the
                                                // password-unchanged dialog before the strength
                                                // rules are consulted.
                                                if (mPassword.equals(mOldPassword)) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                                    builder.setMessage(R.string.str_password_unchanged);
                                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    mActivity.nowLoading(false);
                                                    builder.create().show();
                                                    return;
                                                }
                                                try {

                                                    // A non-empty message from the strength check blocks
                                                    // the request and is shown with a confirm button, so
                                                    // a password the rules reject never reaches
                                                    // changeUserPassword. An exception thrown by the
                                                    // check is only logged, and the request then goes
                                                    // ahead.
                                                    String retStr = CommonFunctions.getPasswordStrengthErrorMsg(mActivity, passwordStrengthInfo, data.getUsername(), mPassword);
                                                    if (retStr != null && !retStr.isEmpty()) {
                                                        new AlertDialog.Builder(mActivity)
                                                                .setCancelable(false)
                                                                .setMessage(retStr)
                                                                .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).create().show();
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }

                                                // The overlay goes on only once the request is
                                                // certain to be sent.
                                                mActivity.nowLoading(true);
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, mPassword, mOldPassword,"yes");
                                                        } catch (Exception e) {
                                                            // Unlike the map-row version, a thrown exception
                                                            // here only clears the overlay; no failure dialog
                                                            // appears.
                                                            e.printStackTrace();
                                                            mActivity.nowLoading(false);
                                                        }
                                                    }
                                                }).start();

                                            } else {
                                                String mPassword = userpassword.getText().toString();

                                                try {
                                                    // The same strength check applies to accounts whose
                                                    // old password is not asked.
                                                    String retStr = CommonFunctions.getPasswordStrengthErrorMsg(mActivity, passwordStrengthInfo, data.getUsername(), mPassword);
                                                    if (retStr != null && !retStr.isEmpty()) {
                                                        new AlertDialog.Builder(mActivity)
                                                                .setCancelable(false)
                                                                .setMessage(retStr)
                                                                .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).create().show();
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }

                                                mActivity.nowLoading(true);
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Other accounts are changed without an old
                                                            // password, with the "no" flag.
                                                            mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, mPassword, "", "no");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            mActivity.nowLoading(false);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }catch ( Exception e ) {
                                            DebugLog.log(e);
                                            mActivity.nowLoading(false);
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setMessage(com.zendavel.qtshttp.R.string.str_wrong_password);

                                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                        builder.create().show();

                                    }
                                    if(dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            }).setNegativeButton(getString(com.zendavel.qtshttp.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            });
                            dialogChangePassword = builder.create();
                            if(dialogChangePassword != null)
                                dialogChangePassword.show();
                        }
                    });
                    break;
                case 1: // edit account
                    // Edit account reads email and description from the typed entry rather than
                    // from a map, then hands the same four keys to the host.
                    String useremail = data.getEmail();
                    String description = data.getDescription();
                    Bundle bundle = new Bundle();
                    bundle.putInt("actiontype", actiontype);
                    bundle.putString("username", actionUserName);
                    bundle.putString("email", useremail);
                    bundle.putString("description", description);
					mActivity.onChangeAccount(bundle);
                    break;
                case 2: // user groups
                    // Actions 2 to 4 behave as in the map-row listener: overlay on, reset
                    // resultEvent, load on a new thread, then open the editor only on code 1.
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resultEvent = -1;
                            getUserGroup();
                            // resultEvent is read right after getUserGroup returns and still holds
                            // -1 if the listener has not run yet.
                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        bundle.putParcelableArrayList("bound_user_group", mUserGroupName);
                                        mActivity.onChangeEditUserGroups(bundle, "edit_user_group");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 3: // share folder privilege
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resultEvent = -1;
                            getShareFolderPrivilege();
                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        bundle.putParcelableArrayList("bound_share_folder_privilege", mShareFolderPrivilege);
                                        mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(bundle, "edit_share_folder_privilege");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 4: // application privilege
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same version comparison as in the map-row
                            // listener. It picks the 4.2.0 loader or the older one.
                            resultEvent = -1;
                            // ManagerHelper.compareVersion on the server's firmware version
                            // against "4.2.0" picks the loader.
                            if(ManagerHelper.compareVersion(mActivity.mSession.getServer().getFWversion(), "4.2.0") >= 0)
                                getApplicationPrivilegeForNAS420();
                            else
                                getApplicationPrivilege();

                            if(resultEvent ==1){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("username", actionUserName);
                                        bundle.putParcelableArrayList("bound_application_privilege", mApplicationPrivilege);
                                        mActivity.onChangeApplicationPrivilege(bundle, "edit_application_privilege");
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 5: // delete user
                    // The deletion is confirmed through an AlertDialog wrapped in an AppCompat
                    // light theme. It is cancelable, so back closes it without deleting.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,com.zendavel.qtshttp.R.style.Theme_AppCompat_Light));
                                View view = View.inflate(mActivity, R.layout.widget_privileges_setting_user_delete_user_dialog, null);
                                builder.setView(view);
                                builder.setCancelable(true);
                                // The field now points at this dialog's checkbox, which deleteUser
                                // reads on confirm.
                                checkBoxDeleteUserSubItem = (CheckBox)view.findViewById(R.id.checkbox_also_delete_homefolder_and_data);
                                checkBoxDeleteUserSubItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(checkBoxDeleteUserSubItem.isChecked()){
                                            deleteUserHome = DELETE_USER_HOME_ENABLE;
                                        } else {
                                            deleteUserHome = DELETE_USER_HOME_DISABLE;
                                        }
                                    }
                                });
                                builder.setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // deleteUser reads the checkbox before the dialog is
                                        // dismissed.
                                        deleteUser(actionUserName);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(mActivity.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();

                            } catch (Exception e) {
                                // Any exception while building the dialog is logged, and no dialog
                                // appears.
                                DebugLog.log(e);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sends the deletion for the given account on a new thread; the parameter shadows the field of
     * the same name. The delete-home flag is taken from the checkbox at this moment: checked sends
     * "true", unchecked "false". ItemActionResultEventListener then refreshes the list or shows
     * the failure dialog.
     */
    private void deleteUser(final String actionUserName) {
        mActivity.nowLoading(true);
        if (checkBoxDeleteUserSubItem.isChecked()) {
            deleteUserHome = DELETE_USER_HOME_ENABLE;
        } else {
            deleteUserHome = DELETE_USER_HOME_DISABLE;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.deleteUser(Dashboard.mSession, new ItemActionResultEventListener(), actionUserName, deleteUserHome);
                } catch (Exception e) {
                    e.printStackTrace();
                    // connectFailDialog posts to the UI thread and clears the overlay itself, so
                    // it can be called here on the worker thread.
                    connectFailDialog();
                }
            }
        }).start();
    }

    /**
     * Fills mUserGroupName from the local groups request and stores its code in resultEvent. The
     * loading indicator is switched off on both success and failure. An exception from the call
     * shows the connection-failure dialog.
     */
    private void getUserGroup()
    {
        try {
            mManagerAPI.getLocalUserGroupsInfo(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int result, HashMap<String, Object> resultData) {

                    // Recorded before any parsing, so the code is set even when the parsing below
                    // throws.
                    resultEvent = result;

                    if (result == 1) {
                        if (resultData != null) {
                            // Cleared only when a result map arrives; a code of 1 with a null map
                            // leaves the previous groups in the list.
                            mUserGroupName.clear();

                            // Expects an array of maps under "group", each with a String
                            // "groupname".
                            HashMap<String, Object>[] userGoupList = (HashMap<String, Object>[]) resultData.get("group");

                            if (userGoupList.length > 0) {
                                for (int i = 0; i < userGoupList.length; i++) {
                                    UserGroupInfo userGroupInfo = new UserGroupInfo();
                                    String groupname = (String) userGoupList[i].get("groupname");

                                    // Only the group named everyone, in any letter case, starts
                                    // selected. For example, "Everyone" gives true and
                                    // "administrators" gives false.
                                    if (groupname.equalsIgnoreCase("everyone")) {
                                        userGroupInfo.groupSelected = true;
                                    } else {
                                        userGroupInfo.groupSelected = false;
                                    }

                                    userGroupInfo.groupName = groupname;
                                    mUserGroupName.add(userGroupInfo);
                                }
                            }
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
								connectFailDialog();
                            }
                        });
                    }
                }
            }, "");
        } catch (Exception e) {
            e.printStackTrace();
            connectFailDialog();
        }
    }

    /**
     * Fills mShareFolderPrivilege for actionUserName and records the code in resultEvent. The
     * overlay and swipe spinner go off on both outcomes. A code other than 1, or an exception from
     * the call, shows the failure dialog.
     */
    private void getShareFolderPrivilege()
    {
        try {
            mManagerAPI.getPrivateNetworkShare(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int result, HashMap<String, Object> resultData) {

                    // Recorded first, so the waiting action thread sees the code even if parsing
                    // fails.
                    resultEvent = result;

                    if (result == 1) {
                        if (resultData != null) {
                            mShareFolderPrivilege.clear();

                            // Expects an array of maps under "share"; each entry supplies String
                            // values for "sharename", "preview" and "type".
                            HashMap<String, Object>[] shareFolderList = (HashMap<String, Object>[]) resultData.get("share");

                            if (shareFolderList.length > 0) {

                                for (int i = 0; i < shareFolderList.length; i++) {
                                    ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
                                    String sharename = (String) shareFolderList[i].get("sharename");
                                    String preview = (String) shareFolderList[i].get("preview");
                                    String type = (String) shareFolderList[i].get("type");

                                    shareFolderPrivilegeInfo.shareFolderName = sharename;
                                    shareFolderPrivilegeInfo.permission = preview;

                                    // An empty type is stored as "N" and any other value
                                    // unchanged. For example, "" gives "N" and "RO" stays "RO". A
                                    // missing type key makes length() fail.
                                    if (type.length() == 0)
                                        shareFolderPrivilegeInfo.permissionType = "N";
                                    else
                                        shareFolderPrivilegeInfo.permissionType = type;

                                    mShareFolderPrivilege.add(shareFolderPrivilegeInfo);
                                }
                            }
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
								connectFailDialog();
                            }
                        });
                    }
                }
            }, "", actionUserName, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            connectFailDialog();
        }
    }

    /**
     * Loader chosen when the firmware compares below "4.2.0". It reads the "Group" list: entry 0
     * must carry AFP, FTP, SAMBA and WEBDAV, entry 1 may carry media keys and WFM, and later
     * entries are ignored. Entries are appended in a fixed order: AFP, FTP, SAMBA, WEBDAV, then
     * the media keys present, then WFM.
     */
    private void getApplicationPrivilege()
    {
        try {
            mManagerAPI.getApplicationPrivilege(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int result, HashMap<String, Object> resultData) {

                    // Recorded first so the action thread can read it however parsing ends.
                    resultEvent = result;

                    if (result == 1) {
                        if (resultData != null) {
                            mApplicationPrivilege.clear();
                            ArrayList<HashMap<String, Object>> applicationPrivilegeGroup = (ArrayList<HashMap<String, Object>>) resultData.get("Group");

                            if (applicationPrivilegeGroup.size() > 0) {

                                ApplicationPrivilegeInfo applicationPrivilegeInfo = null;
                                for (int i = 0; i < applicationPrivilegeGroup.size(); i++) {
                                    if (i == 0) {
                                        DebugLog.log("applicationPrivilegeGroup 0 = " + applicationPrivilegeGroup.get(i));

                                        applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                        applicationPrivilegeInfo.applicationName = "AFP";
                                        // Each value is parsed with Integer.parseInt on its
                                        // toString(). A value of "1" gives 1, while a non-numeric
                                        // value throws NumberFormatException inside the listener.
                                        applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("AFP").toString());
                                        mApplicationPrivilege.add(applicationPrivilegeInfo);

                                        applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                        applicationPrivilegeInfo.applicationName = "FTP";
                                        applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("FTP").toString());
                                        mApplicationPrivilege.add(applicationPrivilegeInfo);

                                        applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                        applicationPrivilegeInfo.applicationName = "SAMBA";
                                        applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("SAMBA").toString());
                                        mApplicationPrivilege.add(applicationPrivilegeInfo);

                                        applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                        applicationPrivilegeInfo.applicationName = "WEBDAV";
                                        applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WEBDAV").toString());
                                        mApplicationPrivilege.add(applicationPrivilegeInfo);
                                    }

                                    if(i == 1) {
                                        DebugLog.log("applicationPrivilegeGroup 1 = " + applicationPrivilegeGroup.get(i));
                                        // On Qboat models the four media keys are skipped even
                                        // when present; WFM below is still read.
                                        if(!isQboat) {
                                            String multimediaService = "";
                                            // The value is cast to String, so a present key must
                                            // hold a String. Presence alone decides whether an
                                            // entry is added: MUSIC_STATION="0" still adds
                                            // MUSIC_STATION with 0.
                                            String msname = (String) applicationPrivilegeGroup.get(i).get("MUSIC_STATION");
                                            if (msname != null)
                                                multimediaService = "MUSIC_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MUSIC_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION");
                                            if (msname != null)
                                                multimediaService = "MULTIMEDIA_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("PHOTO_STATION");
                                            if (msname != null)
                                                multimediaService = "PHOTO_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("PHOTO_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("VIDEO_STATION");
                                            if (msname != null)
                                                multimediaService = "VIDEO_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("VIDEO_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                        }
                                        String socialNetwork = "";
                                        // WFM is added whenever entry 1 carries it, whatever the
                                        // model.
                                        String fmname = (String) applicationPrivilegeGroup.get(i).get("WFM");
                                        if (fmname != null)
                                            socialNetwork = "WFM";
                                        if (!socialNetwork.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = socialNetwork;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WFM").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }

                                    }
                                }
                            }
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
								// connectFailDialog also clears the overlay and spinner on the UI
								// thread, so the order of these calls does not change what is
								// shown.
								connectFailDialog();
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
            }, actionUserName);
        } catch (Exception e) {
            e.printStackTrace();
            connectFailDialog();
        }
    }

    /**
     * Loader chosen when the firmware compares at or above "4.2.0". Every key is optional here.
     * AFP, FTP, SAMBA and WEBDAV from entry 0 are added only when present, QBOX follows them
     * unless the model is Qboat, and entry 1 adds DOWNLOAD_STATION between PHOTO_STATION and
     * VIDEO_STATION. Example: entry 0 {FTP:"1", QBOX:"0"} and entry 1 {WFM:"1"} on another model
     * give FTP=1, QBOX=0, WFM=1.
     */
    private void getApplicationPrivilegeForNAS420()
    {
        try {
            mManagerAPI.getApplicationPrivilegeAbove420(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int result, HashMap<String, Object> resultData) {

                    resultEvent = result;

                    if (result == 1) {
                        if (resultData != null) {
                            mApplicationPrivilege.clear();
                            ArrayList<HashMap<String, Object>> applicationPrivilegeGroup = (ArrayList<HashMap<String, Object>>) resultData.get("Group");

                            if(applicationPrivilegeGroup.size() > 0 ){

                                ApplicationPrivilegeInfo applicationPrivilegeInfo = null;
                                for(int i = 0; i < applicationPrivilegeGroup.size();i++){
                                    if(i == 0) {
                                        DebugLog.log("applicationPrivilegeGroup 0 = " + applicationPrivilegeGroup.get(i));
                                        String fileTransferService = "";
                                        // Same presence test as in entry 1: a key that is present,
                                        // even with "0", adds an entry, and an absent key adds
                                        // nothing.
                                        String ftname = (String) applicationPrivilegeGroup.get(i).get("AFP");
                                        if (ftname != null)
                                            fileTransferService = "AFP";
                                        else
                                            fileTransferService = "";
                                        if (!fileTransferService.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = fileTransferService;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("AFP").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }
                                        ftname = (String) applicationPrivilegeGroup.get(i).get("FTP");
                                        if (ftname != null)
                                            fileTransferService = "FTP";
                                        else
                                            fileTransferService = "";
                                        if (!fileTransferService.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = fileTransferService;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("FTP").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }
                                        ftname = (String) applicationPrivilegeGroup.get(i).get("SAMBA");
                                        if (ftname != null)
                                            fileTransferService = "SAMBA";
                                        else
                                            fileTransferService = "";
                                        if (!fileTransferService.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = fileTransferService;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("SAMBA").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }
                                        ftname = (String) applicationPrivilegeGroup.get(i).get("WEBDAV");
                                        if (ftname != null)
                                            fileTransferService = "WEBDAV";
                                        else
                                            fileTransferService = "";
                                        if (!fileTransferService.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = fileTransferService;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WEBDAV").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }

                                        // QBOX is read from entry 0 and appended after the four
                                        // transfer keys, except on Qboat models.
                                        if(!isQboat) {
                                            String networkServiceQsync = "";
                                            String qboxname = (String) applicationPrivilegeGroup.get(i).get("QBOX");
                                            if (qboxname != null)
                                                networkServiceQsync = "QBOX";

                                            DebugLog.log("networkServiceQsync = " + networkServiceQsync);
                                            if (!networkServiceQsync.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = networkServiceQsync;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("QBOX").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                        }
                                    }

                                    if(i == 1) {
                                        DebugLog.log("applicationPrivilegeGroup 1 = " + applicationPrivilegeGroup.get(i));
                                        if(!isQboat) {
                                            String multimediaService = "";
                                            String msname = (String) applicationPrivilegeGroup.get(i).get("MUSIC_STATION");
                                            if (msname != null)
                                                multimediaService = "MUSIC_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MUSIC_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION");
                                            if (msname != null)
                                                multimediaService = "MULTIMEDIA_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("PHOTO_STATION");
                                            if (msname != null)
                                                multimediaService = "PHOTO_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("PHOTO_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            // Present only in this loader; it is appended between
                                            // PHOTO_STATION and VIDEO_STATION.
                                            msname = (String) applicationPrivilegeGroup.get(i).get("DOWNLOAD_STATION");
                                            if (msname != null)
                                                multimediaService = "DOWNLOAD_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("DOWNLOAD_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                            msname = (String) applicationPrivilegeGroup.get(i).get("VIDEO_STATION");
                                            if (msname != null)
                                                multimediaService = "VIDEO_STATION";
                                            else
                                                multimediaService = "";
                                            if (!multimediaService.equals("")) {
                                                applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                                applicationPrivilegeInfo.applicationName = multimediaService;
                                                applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("VIDEO_STATION").toString());
                                                mApplicationPrivilege.add(applicationPrivilegeInfo);
                                            }
                                        }
                                        String socialNetwork = "";
                                        String fmname = (String) applicationPrivilegeGroup.get(i).get("WFM");
                                        if (fmname != null)
                                            socialNetwork = "WFM";
                                        if (!socialNetwork.equals("")) {
                                            applicationPrivilegeInfo = new ApplicationPrivilegeInfo();
                                            applicationPrivilegeInfo.applicationName = socialNetwork;
                                            applicationPrivilegeInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WFM").toString());
                                            mApplicationPrivilege.add(applicationPrivilegeInfo);
                                        }
                                    }
                                }
                            }
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
								connectFailDialog();
                                if (mSwipeRefresh != null) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
            }, actionUserName);
        } catch (Exception e) {
            e.printStackTrace();
            connectFailDialog();
        }
    }

	/**
	 * Can be called from worker threads because all its work is posted to the UI thread. It clears
	 * both progress indicators before showing the dialog.
	 */
	private void connectFailDialog(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mActivity == null)
					return;
				// Skipped when the activity is finishing or the fragment is no longer added, so no
				// dialog is built for a screen that is going away.
				if( !mActivity.isFinishing() && isAdded() ) {
					mActivity.nowLoading(false);
					if (mSwipeRefresh != null) {
						mSwipeRefresh.setRefreshing(false);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_connection_fail);

					// Retry reloads the local list in overlay mode, whichever request failed.
					builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							getLocalUserList();
						}
					});

					// Exit goes to Login with CLEAR_TOP and finishes the dashboard, ending this
					// screen.
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(mActivity, Login.class);
							startActivity(intent);
							mActivity.finish();
						}
					});

					builder.create().show();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already in the menu before this list's actions are inflated.
		menu.clear();//clean the menu
		inflater.inflate(R.menu.action_menu_privilege_setting_userlist, menu);
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
    		case R.id.cancel:
				// The cancel item is consumed with no action.
				return true;
    		case R.id.create_user:
				//Go to Create Users Activity

				Bundle bundle = new Bundle();
				// The name list is passed only when names are loaded; with none, the key is absent
				// from the bundle.
				if(mUsernameList!=null && mUsernameList.size()>0) {
					bundle.putStringArrayList("username_check_list", mUsernameList);
				}
				mActivity.onCreateUser(bundle);
				return true;

    		case R.id.refresh:
				// Refresh uses overlay mode and is ignored while a pull-to-refresh is running.
				getLocalUserList();
				return true;
    		// The home folder screen is opened through the host with an empty bundle.
    		case R.id.user_home_folder:
				//Go to User Home Folder Activity
				mActivity.onChangeHomeFolder(new Bundle());

				return true;
    		default:return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Starts the create-user activity directly, without the username_check_list that the menu path
     * supplies.
     */
    class BtnCreateUserOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity,PrivilegesSettingUsersCreateUser.class);
            startActivity(intent);
        }
    }

	/**
	 * Offers refresh, create user, home folder and cancel in a titled list dialog. The chosen
	 * index is matched against the MORE_ITEM constants.
	 */
	class moreIemOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			CharSequence[] itemList ={ getResources().getString(R.string.str_privilege_refresh),
									   getResources().getString(R.string.str_create_user),
									   getResources().getString(R.string.str_home_folder),
									   getResources().getString(R.string.str_cancel)
									 };
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(getResources().getString(R.string.str_privilege_more));
			builder.setItems(itemList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					Intent intent = new Intent();
					switch(item) {

						// Refresh reloads the local list in overlay mode.
						case MORE_ITEM_REFRESH:  //refresh query user info
							getLocalUserList();
						break;
						case MORE_ITEM_CREATE_USER: //create user
							Bundle b = new Bundle();
							// The intent is given username_check_list only when names are loaded,
							// as in the options menu.
							if(mUsernameList!=null && mUsernameList.size()>0) {
								b.putStringArrayList("username_check_list", mUsernameList);
							}
							intent.putExtras(b);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(mActivity,PrivilegesSettingUsersCreateUser.class);
						break;
						case MORE_ITEM_HOME_FOLDER: //user home folder
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(mActivity,PrivilegesSettingUsersHomeFolder.class);
						break;
					}
				}
			});

			builder.show();
		}
	}

	/**
	 * Declares the same six navigation calls this fragment makes on its Dashboard host. The bundle
	 * keys each one receives are built at the call sites above.
	 */
	public interface Callbacks{
		public void onCreateUser(Bundle bundle);
		public void onChangeHomeFolder(Bundle bundle);
		public void onChangeAccount(Bundle bundle);
		public void onChangePrivilegesSettingEditShareFolderPrivilege(Bundle bundle, String fragmentTag);
		public void onChangeEditUserGroups(Bundle bundle, String fragmentTag);
		public void onChangeApplicationPrivilege(Bundle bundle, String fragmentTag);
	}


}
