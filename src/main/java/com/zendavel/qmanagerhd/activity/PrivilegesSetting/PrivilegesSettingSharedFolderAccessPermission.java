/*
 * Shows and edits the access rights of one shared folder: a guest setting plus a list of users and
 * groups, each holding R, W or I. Once the view exists, initAccessPermission loads the folder's
 * rights from the server on a background thread, fills mUsersAndGroupsPermissionInfo and the guest
 * setting, and builds the list adapter on the UI thread. The add and remove menu actions pass the
 * current list to other screens, and onActivityResult merges what they return, keeping removed
 * entries in a separate delete list. Saving first runs getUsersAndGroupsPermission to sort both
 * lists into the request context, then sends it through one of two ManagerAPI calls, chosen by
 * four ACL flags from the arguments. When an entry's permission changes, ItemSelectedListener
 * recomputes the preview values shown for related users and groups.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.system.privilege.SharedFolderPermissionInfoWithAdvancedPermissions;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingSharedFolderAccessPermission extends Fragment {

    /**
     * These match the strings "2" and "1" in UsersAndGroupsPermissionInfo.groupOrUser;
     * ItemSelectedListener parses that string and switches on these values, while
     * getUsersAndGroupsPermission compares the strings directly.
     */
    private final static int TYPE_USER = 2 ;
    private final static int TYPE_GROUP = 1 ;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide how to
     * merge the returned lists.
     */
    private final static int REQUESTCODE_EDIT_USERS = 0 ;
    private final static int REQUESTCODE_REMOVE_PERMISSION = 1 ;
    /**
     * Handled in onActivityResult exactly like REQUESTCODE_EDIT_USERS.
     */
    private final static int REQUESTCODE_EDIT_GROUPS = 2 ;

    private View mRootView ;
    /**
     * Index order matches the guest picker's item order: 0 read only is "R", 1 full access is "W",
     * 2 deny is "I". Per-entry permissions use the same three letters.
     */
    private static final String[] PERMISSION_COMMAND_KEY = { "R", "W", "I" };

    private static String mAction = "";
    private ListView mListView = null;
    private LinearLayout mLinearLayoutGuestAccessRight = null ;
    private TextView mTextViewGuestPermission = null;
    private TextView mTextViewGuestPreview = null;
    /**
     * Set from getActivity() in onCreate; used for the loading indicator, runOnUiThread, back
     * navigation and finishing.
     */
    private Dashboard mActivity = null;

    private UsersAndGroupsPermissionAdapter mUsersAndGroupsPermissionAdapter = null;
    /**
     * The one working list that the adapter shows, that the add and remove screens receive, and
     * that save reads. The load callback clears and refills it before the UI thread builds an
     * adapter over it.
     */
    private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfo = new ArrayList<UsersAndGroupsPermissionInfo>();
    private Bundle mBundle     = null ;
    private String mSharedFolderName = "";

    /**
     * Holds "R", "W", "I" or a server value once loaded or picked; if it is still null or empty at
     * save time, getUsersAndGroupsPermission sends "I".
     */
    private String mGuestPermission = "";
    /**
     * Created on the first save and reused afterwards; each later save resets every list and count
     * in it before refilling.
     */
    private HTTPRequestConfigDataStructure.SetShareAccessControlCTX mSetShareAccessControlCTX;

    /**
     * Collects entries removed across every visit to the remove screen. It is emptied only in
     * onViewCreated, so it holds each removal made on this view until save sends it.
     */
    private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoDeleteList = new ArrayList<UsersAndGroupsPermissionInfo>();
    private ManagerAPI mManagerAPI = null ;

    /**
     * The four flags start false and become true only when the matching argument is the string
     * "1". Save takes the advanced path only when the first three are true and the last is false.
     */
    private boolean isSupportACL = false ;
    private boolean isACLEnabled = false ;
    private boolean isWinACLSupport = false ;
    private boolean isWinACLEnabled = false ;
    /**
     * Filled during the load from the guest map's admin_only, sticky and owner values, and passed
     * only to the advanced save call.
     */
    private SharedFolderPermissionInfoWithAdvancedPermissions advancedPermissions = new SharedFolderPermissionInfoWithAdvancedPermissions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a Dashboard or this cast throws. The arguments are kept here and parsed
        // later, in onViewCreated.
        mActivity = (Dashboard)getActivity();
        mBundle = getArguments() ;
        setHasOptionsMenu(true);
        // Inside a try, so a missing action bar is only logged.
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_privilege_access_permission);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_access_permissions, container, false);
        return mRootView ;
    }

    /**
     * Parses the arguments, wires the guest picker, resets pending deletions and starts the server
     * load, in that order. The load needs mManagerAPI and mSharedFolderName, so both are set
     * first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments the share name stays "" and all four ACL flags stay false, so save
        // would use setShareAccessControl.
        if(mBundle != null) {
            DebugLog.log("actiontype = " + mBundle.getInt("actiontype"));
            mSharedFolderName = mBundle.getString("shareName");
            // All four checks share one try. A missing key makes getString return null, and
            // calling toString on it throws. The catch logs it, and every flag after the missing
            // one stays false.
            try {
                if(mBundle.getString("supportACL").toString().equals("1")) {
                    isSupportACL = true ;
                }
                if(mBundle.getString("ACLEnabled").toString().equals("1")) {
                    isACLEnabled = true ;
                }
                if(mBundle.getString("WinACLSupport").toString().equals("1")) {
                    isWinACLSupport = true ;
                }
                if(mBundle.getString("WinACLEnabled").toString().equals("1")) {
                    isWinACLEnabled = true ;
                }
                DebugLog.log("[Advanced Permissions] ---- isSupportACL = "+isSupportACL+", isACLEnabled = "+isACLEnabled+", isWinACLSupport = "+isWinACLSupport+", isWinACLEnabled = "+isWinACLEnabled);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        mListView = (ListView) view.findViewById(R.id.listView_SharedFolderPrivilege);
        mTextViewGuestPreview = (TextView) view.findViewById(R.id.textview_guest_preview) ;
        mTextViewGuestPermission = (TextView) view.findViewById(R.id.textview_guest_permission) ;
        mLinearLayoutGuestAccessRight = (LinearLayout) view.findViewById(R.id.linearlayout_guest_access_right) ;
        // Tapping the guest row opens a three-item picker. The choice is only held locally until
        // save.
        mLinearLayoutGuestAccessRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must stay in PERMISSION_COMMAND_KEY order, because the selected index is used
                // directly as the key index.
                final CharSequence[] items = { getResources().getString(R.string.str_privilege_guest_access_read_only),
                        getResources().getString(R.string.str_privilege_full_access),
                        getResources().getString(R.string.str_privilege_guest_access_deny_access) };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // The three cases do the same thing: they store the key at the chosen
                        // index and show its label in both text views. Picking item 1, full
                        // access, sets mGuestPermission to "W".
                        switch(item) {
                            case 0:
                                mGuestPermission = PERMISSION_COMMAND_KEY[item];
                                mTextViewGuestPreview.setText(items[item]);
                                mTextViewGuestPermission.setText(items[item]);
                                break ;
                            case 1:
                                mGuestPermission = PERMISSION_COMMAND_KEY[item];
                                mTextViewGuestPreview.setText(items[item]);
                                mTextViewGuestPermission.setText(items[item]);
                                break ;
                            case 2:
                                mGuestPermission = PERMISSION_COMMAND_KEY[item];
                                mTextViewGuestPreview.setText(items[item]);
                                mTextViewGuestPermission.setText(items[item]);
                                break ;
                            default:
                                DebugLog.log("selected item = " + item);
                                break;
                        }
                        DebugLog.log("mGuestPermission = " + mGuestPermission);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // A rebuilt view reloads from the server, so removals collected on an earlier view are
        // dropped and not sent later.
        mUsersAndGroupsPermissionInfoDeleteList.clear();
        // Built for each view from the static Dashboard session's server, and needed before
        // initAccessPermission runs.
        mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        initAccessPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results change state. Cancelling either screen leaves the list and the
        // delete list untouched.
        super.onActivityResult(requestCode, resultCode, intent);
        DebugLog.log("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + intent);
        switch(requestCode) {
            case REQUESTCODE_EDIT_USERS:
                if(resultCode == Activity.RESULT_OK) {
                    // The add screen returns only the newly chosen entries, so they are appended
                    // to the existing list instead of replacing it.
                    ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = intent.getParcelableArrayListExtra("bound_share_folder_privilege");
                    mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
                    // Rebuilds the adapter over the enlarged list so the new rows appear.
                    updatePermissionUI();
                }
                break ;
            case REQUESTCODE_REMOVE_PERMISSION:
                // The remove screen returns the complete remaining list, which replaces the local
                // one, and the entries removed on this visit, which are added to the delete list.
                if(resultCode == Activity.RESULT_OK) {
                    ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = intent.getParcelableArrayListExtra("edit_users_or_groups");
                    DebugLog.log("parcelableArrayListExtra size = " + parcelableArrayListExtra.size());
                    ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtraDelete = intent.getParcelableArrayListExtra("remove_users_or_groups");
                    DebugLog.log("parcelableArrayListExtraDelete size = " + parcelableArrayListExtraDelete.size());
                    mUsersAndGroupsPermissionInfo.clear();
                    mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
                    // Removals add up across visits: removing one entry now and another on a later
                    // visit leaves both in the delete list for the next save.
                    mUsersAndGroupsPermissionInfoDeleteList.addAll(parcelableArrayListExtraDelete);
                    updatePermissionUI();
                }
                break ;
            case REQUESTCODE_EDIT_GROUPS:
                if(resultCode == Activity.RESULT_OK) {
                    ArrayList<UsersAndGroupsPermissionInfo> parcelableArrayListExtra = intent.getParcelableArrayListExtra("bound_share_folder_privilege");
                    mUsersAndGroupsPermissionInfo.addAll(parcelableArrayListExtra);
                    updatePermissionUI();
                }
                break ;
            default:
                break ;
        }
    }

    /**
     * Builds a fresh adapter over the same list each time, rather than notifying the old one. It
     * is posted to the UI thread, so any thread may call it.
     */
    private void updatePermissionUI() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mUsersAndGroupsPermissionInfo != null) {
                    mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter(getActivity(), mUsersAndGroupsPermissionInfo, new ItemSelectedListener());
                    mUsersAndGroupsPermissionAdapter.setmSharedFolderName(mSharedFolderName);
                    mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
                }
            }
        });
    }

    /**
     * Shows the loading indicator and asks getAclControl, on a new thread, for this share's
     * rights. It passes the share name and the path "/share/" plus that name, so a share "Public"
     * is queried at "/share/Public".
     */
    private void initAccessPermission() {
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.getAclControl(Dashboard.mSession, new ResultEventListener() {
                        public void executeFinished(int event, HashMap<String, Object> values) {
                            // Success needs event 1 and a non-null map. Any other event, or null
                            // values, hides the indicator and shows the connection-failure dialog.
                            if(event == 1) {
                                if(values != null) {
                                    // The code expects a "guest" map in every successful result;
                                    // its "type" becomes the guest setting shown once loading
                                    // ends.
                                    HashMap sharedFolderPermissionInfo = (HashMap)values.get("guest");
                                    final String guestType =  (String) sharedFolderPermissionInfo.get("type");
                                    // Each element describes one user or group, with the keys
                                    // name, groupOrUser, action, preview and groupList.
                                    ArrayList<HashMap<String, Object>> getAllUsersAndGroupsPermissonList = (ArrayList<HashMap<String, Object>>)values.get("ownUserandGroup");
                                    // A rebuilt view loads again, so the loaded entries replace the list.
                                    mUsersAndGroupsPermissionInfo.clear();
                                    if(getAllUsersAndGroupsPermissonList != null) {
                                        for(int i=0;i<getAllUsersAndGroupsPermissonList.size();i++) {
                                            UsersAndGroupsPermissionInfo permissionInfo = new UsersAndGroupsPermissionInfo();
                                            String userName = (String) getAllUsersAndGroupsPermissonList.get(i).get("name");
                                            String groupOrUser = (String) getAllUsersAndGroupsPermissonList.get(i).get("groupOrUser");

                                            String permission = (String) getAllUsersAndGroupsPermissonList.get(i).get("action");
                                            String preview = (String) getAllUsersAndGroupsPermissonList.get(i).get("preview");
                                            DebugLog.log("name = " + userName + " groupOrUser = " + groupOrUser + " action = " + permission + " preview = " + preview);

                                            String groupList = (String) getAllUsersAndGroupsPermissonList.get(i).get("groupList");
                                            // Group names arrive comma-separated: "staff,admins"
                                            // becomes two entries. An empty string still splits
                                            // into one empty entry, because String.split returns
                                            // the whole input when there is no separator.
                                            String[] groupListArray = groupList.split(",");

                                            // When the name is null these fields are not set, yet
                                            // the entry is still appended below, carrying only
                                            // what a new UsersAndGroupsPermissionInfo starts with.
                                            if(userName != null) {
                                                permissionInfo.name = userName;
                                                permissionInfo.groupOrUser = groupOrUser;
                                                permissionInfo.permission = permission;
                                                permissionInfo.preview = preview;
                                                // Both branches fill groupList from the split array
                                                // in order; one reuses an existing list, the other
                                                // creates it first.
                                                if(permissionInfo.groupList != null) {
                                                    permissionInfo.groupList.clear();
                                                    for(int j=0;j<groupListArray.length;j++) {
                                                        permissionInfo.groupList.add(groupListArray[j]);
                                                    }
                                                } else {
                                                    permissionInfo.groupList = new ArrayList<>() ;
                                                    for(int j=0;j<groupListArray.length;j++) {
                                                        permissionInfo.groupList.add(groupListArray[j]);
                                                    }
                                                }
                                                DebugLog.log("permissionInfo.groupList = "+permissionInfo.groupList);
                                            }

                                            // Runs once per entry and writes the same guest-map
                                            // values every time. With an empty list it never runs,
                                            // and advancedPermissions keeps what it started with.
                                            try {
                                                String admin_only = (String) sharedFolderPermissionInfo.get("admin_only");
                                                advancedPermissions.setAdmin_only(admin_only);
                                                String sticky = (String) sharedFolderPermissionInfo.get("sticky");
                                                advancedPermissions.setStickybit(sticky);
                                                String owner = (String) sharedFolderPermissionInfo.get("owner");
                                                advancedPermissions.setOwner(owner);
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }

                                            // Entries are appended to the list emptied above.
                                            mUsersAndGroupsPermissionInfo.add(permissionInfo);
                                        }
                                    }
                                    // View changes must happen on the UI thread. The list was
                                    // filled on the callback's thread before this is posted.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                            final CharSequence[] items = { getResources().getString(R.string.str_privilege_guest_access_read_only),
                                                    getResources().getString(R.string.str_privilege_full_access),
                                                    getResources().getString(R.string.str_privilege_guest_access_deny_access) };

                                            DebugLog.log("guestType = " + guestType) ;
                                            // A guest type that matches none of the three keys is
                                            // still stored in mGuestPermission and sent on save.
                                            // Only the labels stay unchanged, and the value is
                                            // logged.
                                            if(guestType != null) {
                                                mGuestPermission = guestType;
                                                if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[0])) {
                                                    mTextViewGuestPreview.setText(items[0]);
                                                    mTextViewGuestPermission.setText(items[0]);
                                                } else if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[1])) {
                                                    mTextViewGuestPreview.setText(items[1]);
                                                    mTextViewGuestPermission.setText(items[1]);
                                                } else if(mGuestPermission.equals(PERMISSION_COMMAND_KEY[2])) {
                                                    mTextViewGuestPreview.setText(items[2]);
                                                    mTextViewGuestPermission.setText(items[2]);
                                                } else {
                                                    DebugLog.log("mGuestPermission = " + mGuestPermission);
                                                }
                                            }

                                            // Same adapter setup as updatePermissionUI, done
                                            // inline because this code already runs on the UI
                                            // thread.
                                            if(mUsersAndGroupsPermissionInfo != null) {
                                                mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter(getActivity(), mUsersAndGroupsPermissionInfo, new ItemSelectedListener());
                                                mUsersAndGroupsPermissionAdapter.setmSharedFolderName(mSharedFolderName);
                                                mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
                                            }
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                            connectFailDialog();
                                        }
                                    });
                                }
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    }, mSharedFolderName, "/share/" + mSharedFolderName);
                } catch (Exception e) {
                    DebugLog.log(e);
                    // Reached when getAclControl itself throws. The indicator is cleared here; no
                    // failure dialog is shown.
                    mActivity.nowLoading(false);
                }
            }
        }).start();

    }

    /**
     * Sends nothing. It copies the current guest setting, the delete list and the permission list
     * into mSetShareAccessControlCTX, and save then passes that context to ManagerAPI.
     */
    private void getUsersAndGroupsPermission() {
        // Each list and its count are reset together so entries from an earlier save do not
        // repeat. The ad_ and admin_rw_ lists are cleared here but are not filled anywhere in this
        // method.
        if(mSetShareAccessControlCTX == null) {
            mSetShareAccessControlCTX = new HTTPRequestConfigDataStructure().getSetShareAccessControlCTXInstance();
        } else {
            mSetShareAccessControlCTX.ad_groupList.clear();
            mSetShareAccessControlCTX.ad_groupLen = 0 ;
            mSetShareAccessControlCTX.ad_userList.clear();
            mSetShareAccessControlCTX.ad_userLen = 0 ;
            mSetShareAccessControlCTX.admin_rw_groupList.clear();
            mSetShareAccessControlCTX.admin_rw_groupLen = 0 ;
            mSetShareAccessControlCTX.admin_rw_userList.clear();
            mSetShareAccessControlCTX.admin_rw_userLen = 0 ;
            mSetShareAccessControlCTX.del_groupList.clear();
            mSetShareAccessControlCTX.del_groupLen = 0 ;
            mSetShareAccessControlCTX.del_userList.clear();
            mSetShareAccessControlCTX.del_userLen = 0 ;
            mSetShareAccessControlCTX.empty_groupList.clear();
            mSetShareAccessControlCTX.empty_groupLen = 0 ;
            mSetShareAccessControlCTX.empty_userList.clear();
            mSetShareAccessControlCTX.empty_userLen = 0 ;
            mSetShareAccessControlCTX.no_groupList.clear();
            mSetShareAccessControlCTX.no_groupLen = 0 ;
            mSetShareAccessControlCTX.no_userList.clear();
            mSetShareAccessControlCTX.no_userLen = 0 ;
            mSetShareAccessControlCTX.rd_groupList.clear();
            mSetShareAccessControlCTX.rd_groupLen = 0 ;
            mSetShareAccessControlCTX.rd_userList.clear();
            mSetShareAccessControlCTX.rd_userLen = 0 ;
            mSetShareAccessControlCTX.rw_groupList.clear();
            mSetShareAccessControlCTX.rw_groupLen = 0 ;
            mSetShareAccessControlCTX.rw_userList.clear();
            mSetShareAccessControlCTX.rw_userLen = 0 ;
            mSetShareAccessControlCTX.sharename = "" ;
            mSetShareAccessControlCTX.guestSelect = "" ;
        }
        // The share name is always taken from the arguments. When the guest setting was never
        // loaded or picked, PERMISSION_COMMAND_KEY[2], "I", is sent.
        mSetShareAccessControlCTX.sharename = mSharedFolderName ;
        if(mGuestPermission != null && mGuestPermission.length() > 0) {
            mSetShareAccessControlCTX.guestSelect = mGuestPermission ;
        } else {
            mSetShareAccessControlCTX.guestSelect = PERMISSION_COMMAND_KEY [2] ;
        }

        // Every deleted entry is listed twice for its kind, in the empty_ list and in the del_
        // list, and each count goes up with its list. Entries whose groupOrUser is neither "1" nor
        // "2" are skipped.
        if(mUsersAndGroupsPermissionInfoDeleteList != null && mUsersAndGroupsPermissionInfoDeleteList.size() > 0) {
            for(int i=0;i<mUsersAndGroupsPermissionInfoDeleteList.size();i++) {
                DebugLog.log("mUsersAndGroupsPermissionInfoDeleteList name = " + mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
                if(mUsersAndGroupsPermissionInfoDeleteList.get(i).groupOrUser.equals("1")) {
                    mSetShareAccessControlCTX.empty_groupList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
                    mSetShareAccessControlCTX.empty_groupLen++ ;
                    mSetShareAccessControlCTX.del_groupList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
                    mSetShareAccessControlCTX.del_groupLen++ ;
                } else if(mUsersAndGroupsPermissionInfoDeleteList.get(i).groupOrUser.equals("2")) {
                    mSetShareAccessControlCTX.empty_userList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
                    mSetShareAccessControlCTX.empty_userLen++ ;
                    mSetShareAccessControlCTX.del_userList.add(mUsersAndGroupsPermissionInfoDeleteList.get(i).name);
                    mSetShareAccessControlCTX.del_userLen++ ;
                }
            }
        }

        for(int i=0;i<mUsersAndGroupsPermissionInfo.size();i++) {
            if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("R")) {
                if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")) {
                    mSetShareAccessControlCTX.rd_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.rd_groupLen++ ;
                } else if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")) {
                    mSetShareAccessControlCTX.rd_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.rd_userLen++ ;
                }
            }
            else if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("W")) {
                if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")) {
                    mSetShareAccessControlCTX.rw_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.rw_groupLen++ ;
                } else if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")) {
                    mSetShareAccessControlCTX.rw_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.rw_userLen++ ;
                }
            }
            else if(mUsersAndGroupsPermissionInfo.get(i).permission.equals("I")) {
                if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("1")) {
                    mSetShareAccessControlCTX.no_groupList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.no_groupLen++ ;
                } else if (mUsersAndGroupsPermissionInfo.get(i).groupOrUser.equals("2")) {
                    mSetShareAccessControlCTX.no_userList.add(mUsersAndGroupsPermissionInfo.get(i).name);
                    mSetShareAccessControlCTX.no_userLen++ ;
                }
            }
            else {
                DebugLog.log("mUsersAndGroupsPermissionInfo.get(i).permission = " + mUsersAndGroupsPermissionInfo.get(i).permission);
            }
        }
    }

    /**
     * Posted to the UI thread and skipped while the activity is finishing. OK steps back one
     * screen; Exit starts Login with FLAG_ACTIVITY_CLEAR_TOP and finishes the Dashboard.
     */
    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(!mActivity.isFinishing()) {
                    AlertDialog.Builder alertD = new AlertDialog.Builder(getActivity());
                    alertD.setMessage(R.string.str_connection_fail);
                    alertD.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.onBackPressed();
                        }
                    });

                    alertD.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(),Login.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                    alertD.create().show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        DebugLog.log("menu = " + menu + ", inflater = " + inflater);
        // Clearing first keeps items left by other fragments out of this screen's bar.
        menu.clear();
        try {
            // The add, remove and save actions are hidden only when the server is a TV remote
            // server and the share is named "Android". If this check throws, the menu stays empty.
            if (!Dashboard.mSession.getServer().isTVRemoteServer() || !mSharedFolderName.equals("Android")) {
                inflater.inflate(R.menu.action_menu_privilege_setting_share_folder_acess_permission, menu);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item = " + item);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int itemId = item.getItemId();
        // Add passes the share name, filter 0, the whole current list and the action
        // "edit_by_create". Its result comes back under REQUESTCODE_EDIT_USERS and is appended.
        if (itemId == com.zendavel.qtshttp.R.id.add) {
            intent.setClass(getActivity(), PrivilegesSettingSharedFolderAccessPermissionAdd.class);
            bundle.putString("shareName", mSharedFolderName);
            bundle.putInt("filter", 0);
            intent.putExtras(bundle);
            intent.putParcelableArrayListExtra("bound_share_folder_privilege", mUsersAndGroupsPermissionInfo);
            intent.setAction("edit_by_create");
            startActivityForResult(intent, REQUESTCODE_EDIT_USERS);
            return true;
        } else if (itemId == R.id.remove) {
            intent.setClass(getActivity(),PrivilegesSettingSharedFolderAccessPermissionRemove.class);
            intent.putExtras(bundle);
            intent.putParcelableArrayListExtra("edit_users_or_groups", mUsersAndGroupsPermissionInfo);
            intent.setAction("edit_users_or_groups");
            startActivityForResult(intent, REQUESTCODE_REMOVE_PERMISSION);
            return true;
        } else if (itemId == R.id.save) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.str_privilege_apply_the_permission))
                    .setMessage(getResources().getString(R.string.str_privilege_want_to_continue));
            builder.setPositiveButton(getResources().getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getUsersAndGroupsPermission();
                    mActivity.nowLoading(true);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                if(mSetShareAccessControlCTX == null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.nowLoading(false);
                                        }
                                    });
                                }
                                // The advanced call is used only when ACL is supported and
                                // enabled, Windows ACL is supported, and Windows ACL is not
                                // enabled. It returns a boolean directly, whereas the other path
                                // reports through a listener.
                                if(isSupportACL && isACLEnabled && isWinACLSupport && !isWinACLEnabled) {
                                    // On true the screen steps back; on false the failure dialog
                                    // and an "action failed" toast appear.
                                    if(mManagerAPI.setShareAccessControlSupportAdvanced(Dashboard.mSession,mSetShareAccessControlCTX,advancedPermissions)) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.onBackPressed();
                                            }
                                        });
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                connectFailDialog();
                                                Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } else {
                                    // The result arrives through ItemActionResultEventListener,
                                    // which steps back on event 1 or shows the failure dialog.
                                    mManagerAPI.setShareAccessControl(Dashboard.mSession, new ItemActionResultEventListener(), mSetShareAccessControlCTX);
                                }
                                // Called after either request returns, from this background
                                // thread.
                                mActivity.nowLoading(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    dialog.dismiss();
                }
            }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps back through the host activity when clicked.
     */
    class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };

    /**
     * Offers the same add and remove launches as the menu, with the same extras and request codes,
     * but adds FLAG_ACTIVITY_CLEAR_TOP. Choosing Cancel, item 2, hits the default case and does
     * nothing.
     */
    class moreIemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final CharSequence[] items = { getResources().getString(R.string.str_add),
                    getResources().getString(R.string.str_remove),
                    getResources().getString(R.string.str_cancel) };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.str_privilege_more));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int item) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    switch(item) {
                        case 0:
                            intent.setClass(getActivity(), PrivilegesSettingSharedFolderAccessPermissionAdd.class);
                            bundle.putString("shareName", mSharedFolderName);
                            bundle.putInt("filter", 0);
                            intent.putExtras(bundle);
                            intent.putParcelableArrayListExtra("bound_share_folder_privilege", mUsersAndGroupsPermissionInfo);
                            intent.setAction("edit_by_create");
                            startActivityForResult(intent, REQUESTCODE_EDIT_USERS);
                            break ;
                        case 1:
                            intent.setClass(getActivity(), PrivilegesSettingSharedFolderAccessPermissionRemove.class);
                            intent.putExtras(bundle);
                            intent.putParcelableArrayListExtra("edit_users_or_groups", mUsersAndGroupsPermissionInfo);
                            intent.setAction("edit_users_or_groups");
                            startActivityForResult(intent, REQUESTCODE_REMOVE_PERMISSION);
                            break ;
                        default:
                            break ;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Called by adapter items when the user picks a permission for a row. The row's permission and
     * preview both take the new value, and previews are then recomputed from group membership. A
     * null item or list skips the update.
     */
    class ItemSelectedListener implements UsersAndGroupsPermissionAdapterItem.SelectedListener {
        @Override
        public void notifyItemSelected(UsersAndGroupsPermissionAdapterItem item) {
            if (mUsersAndGroupsPermissionInfo != null && item != null) {
                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = item.getPermission();
                mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission = item.getPermission();
                try {
                    // Recompute the effective (preview) permission from the user's and its groups' permissions
                    switch (Integer.parseInt(mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupOrUser)) {
                        case TYPE_GROUP:
                            for(int i=0;i<mUsersAndGroupsPermissionInfo.size();i++) {
                                if(mUsersAndGroupsPermissionInfo.get(i).groupList != null && mUsersAndGroupsPermissionInfo.get(i).groupList.size() > 0) {
                                    for (int j = 0; j < mUsersAndGroupsPermissionInfo.get(i).groupList.size(); j++) {
                                        if (mUsersAndGroupsPermissionInfo.get(item.getPosition()).name.equals(mUsersAndGroupsPermissionInfo.get(i).groupList.get(j))) {
                                            DebugLog.log("mUsersAndGroupsPermissionInfo.get(item.getPosition()).name = " + mUsersAndGroupsPermissionInfo.get(item.getPosition()).name + "\n  mUsersAndGroupsPermissionInfo.get(i) name = " + mUsersAndGroupsPermissionInfo.get(i).name);
                                            DebugLog.log("mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = " + mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview + "\n  mUsersAndGroupsPermissionInfo.get(i) preview = " + mUsersAndGroupsPermissionInfo.get(i).preview);
                                            if (mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals("I")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "I";
                                                mUsersAndGroupsPermissionInfo.get(i).preview = "I";
                                                break;
                                            } else if (mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals("W") && !mUsersAndGroupsPermissionInfo.get(i).permission.equals("I")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "W";
                                                mUsersAndGroupsPermissionInfo.get(i).preview = "W";
                                                break;
                                            } else if (mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.equals("R") && mUsersAndGroupsPermissionInfo.get(i).permission.equals("R")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "R";
                                                mUsersAndGroupsPermissionInfo.get(i).preview = "R";
                                                break;
                                            } else {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break ;
                        case TYPE_USER:
                            String groupPermission ;
                            String userPermission ;
                            String mPreview = "" ;
                            if(mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList != null && mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.size() > 0) {
                                for (int i = 0; i < mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.size(); i++) {
                                    for (int j = 0; j < mUsersAndGroupsPermissionInfo.size(); j++) {
                                        if (mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.get(i).equals(mUsersAndGroupsPermissionInfo.get(j).name)) {
                                            userPermission = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
                                            groupPermission = mUsersAndGroupsPermissionInfo.get(j).permission;
                                            DebugLog.log("user name = " + mUsersAndGroupsPermissionInfo.get(item.getPosition()).groupList.get(i) + "userPermission = " + userPermission
                                                    + "\n  group name = " + mUsersAndGroupsPermissionInfo.get(j).name + " groupPermission = " + groupPermission);
                                            if (userPermission.equals("I") || groupPermission.equals("I")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "I";
                                                if(!mPreview.equals("I")) {
                                                    mPreview = "I";
                                                }
                                                break ;
                                            } else if (userPermission.equals("W") || groupPermission.equals("W")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "W";
                                                if(mPreview.equals("I")) break ;
                                                mPreview = "W" ;
                                                break ;
                                            } else if (userPermission.equals("R") || groupPermission.equals("R")) {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = "R";
                                                if(mPreview.length() != 0) break ;
                                                mPreview = "R" ;
                                                break ;
                                            } else {
                                                mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
                                                break ;
                                            }
                                        }
                                    }
                                }
                            }
                            // The value assembled in mPreview replaces whatever the loop wrote
                            // into preview, so this is the user's final preview; with no group row
                            // matched it is the user's own permission.
                            mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = (mPreview.length() > 0) ? mPreview : mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission ;
                            break ;
                        default:
                            break;
                    }

                    // The adapter already wraps this same list, so notifying it is enough to
                    // redraw the changed previews.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mUsersAndGroupsPermissionAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A groupOrUser that is not a number makes parseInt throw here; no preview is
                    // recomputed and the list is not refreshed.
                    e.printStackTrace();
                }
            }
            // Runs outside the null check, so it reads the list and the item even when the guard
            // above skipped the update.
            DebugLog.log("mShareFolderInfo permission = " + mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.toString());
        }
    }

    /**
     * Receives setShareAccessControl's result on whatever thread ManagerAPI uses, so both outcomes
     * are posted to the UI thread. Event 1 steps back; any other event shows the failure dialog
     * and an "action failed" toast.
     */
    class ItemActionResultEventListener implements ResultEventListener {
        public void executeFinished(int event,HashMap<String, Object> values) {
            if(event == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            } else {
                DebugLog.log("event = " + event);
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        connectFailDialog();
                        Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Declares hooks for a host to react when access permissions are added or removed, each given
     * a Bundle.
     */
    public interface Callbacks {
        public void onChangeSharedFolderAccessPermissionAdd(Bundle savedInstanceState);
        public void onChangeSharedFolderAccessPermissionRemove(Bundle savedInstanceState);
    }
}
