/*
 * Lists the user accounts on the connected server for the chosen user type and lets the user act
 * on one account: change its password, open the account, group, shared-folder or
 * application-privilege editors, or delete it. Every server request runs on a worker thread
 * through mActivity.mManagerAPI. Results land in the fragment's fields, and all view work is
 * posted back with runOnUiThread or routed through setLoadingVisibility. A row action first stores
 * the user's name in actionUserName. The fetch helpers then read that name and write resultEvent,
 * which the calling worker checks before handing a Bundle to the host activity. init(ViewGroup)
 * has to run first, because it binds mActivity and the views that every other method touches.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.qne.privilege.LocalUserListItemAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host must be a Dashboard activity: init(ViewGroup) casts getActivity() to it, and every
 * navigation and loading call goes through that reference.
 */
public class PrivilegesSettingUsersList extends QBU_BaseFragment {
    private Dashboard mActivity;
    private Bundle mBundle;

    private ListView mListViewUserList;

    /**
     * True when the model-name check in init(ViewGroup) matches. While it is true, both
     * application-privilege readers skip the station entries and QBOX. It stays false if that
     * check throws.
     */
    boolean isQboat = false;
    /**
     * Usernames from the last successful list load, in the server's order. A new list is built on
     * each load; it is used to scroll to a newly created user and is passed to the create screen.
     */
    private ArrayList<String> mUsernameList = new ArrayList<String>();

    /**
     * Outcome of the most recent group, share-folder or application-privilege fetch: 1 on success,
     * -1 when the request threw, otherwise whatever id the listener received. Workers read it
     * right after the fetch helper returns, so an editor opens only when it holds 1 at that
     * moment.
     */
    private int resultEvent = -1;
    /**
     * Groups for the acted-on user, refilled by getUserGroup and handed to the group editor as a
     * parcelable list.
     */
    private ArrayList<UserGroupInfo> mUserGroupName = new ArrayList<UserGroupInfo>();
    /**
     * Shared-folder entries filled by getShareFolderPrivilege and handed to the share-folder
     * editor.
     */
    private ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
    /**
     * Application entries filled by whichever of the three application-privilege fetches case 4
     * picks, then handed to the application editor.
     */
    private ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilege = new ArrayList<ApplicationPrivilegeInfo>();
    /**
     * Account name that, like the logged-in user, must give its old password and is sent back to
     * the login screen after a successful change.
     */
    private static final String ADMINISTER_ID   = "admin";

    /**
     * String flags sent with the delete request as the delete-home-folder option; deleteUserHome
     * holds the current choice and starts as "false".
     */
    private static final String DELETE_USER_HOME_ENABLE = "true";
    private static final String DELETE_USER_HOME_DISABLE = "false";
    /**
     * Name of the user whose row action fired last. It is set at the start of actionExecuted and
     * read later by background fetches, listeners and dialogs, so an action started before an
     * earlier one finishes changes the name those see.
     */
    private String actionUserName = "";
    private String deleteUserHome = DELETE_USER_HOME_DISABLE;
    /**
     * Username received as NEW_USERNAME; after each load the matching row is scrolled into view.
     * It stays empty when no arguments are given.
     */
    private String newUsername = "";
    private SwipeRefreshLayout mSwipeRefresh = null;
    /**
     * Rows from the last successful load; a result without a list is stored as an empty list,
     * never null after the first load.
     */
    private ArrayList<SYSPrivilegeSettingUserInfo> userList = null;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private LocalUserListItemAdapter localUserListItemAdapter = null;
    /**
     * Password dialog built most recently; its buttons dismiss it through this field.
     */
    private Dialog dialogChangePassword = null;

    /**
     * One listener instance shared by the selector container, its label and its arrow.
     */
    private final OnUserTypeClickListener userTypeClickListener = new OnUserTypeClickListener();
    /**
     * Static, and reset on every init(ViewGroup) to the session's username, or to empty when there
     * is no session or no name. It is compared with actionUserName to decide whether the old
     * password is required.
     */
    public static String loginUserName = "";

    private View mRootView;
    /**
     * Password rules fetched in init(). It may still be null when a password dialog opens before
     * that fetch finishes, and it is passed as is to the strength check.
     */
    private PasswordStrengthInfo passwordStrengthInfo;
    private LinearLayout llUserType;
    private TextView tvUserType;
    private ImageView ivUserType;
    /**
     * Two labels whose indexes 0 and 1 match the values of PrivilegesSettingList.userType. That
     * value must stay 0 or 1 for the lookup in init() to work.
     */
    private CharSequence[] userTypeChoices;

    /**
     * Assigned only when the delete dialog of action 5 is built; deleteUser reads it and so must
     * not run before that dialog exists.
     */
    private CheckBox checkBoxDeleteUserSubItem;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qts_privilege_users_list_frag;
    }

    /**
     * Binds views and state, then starts the first load. The loading overlay is shown before any
     * request, so the list does not appear empty while the first fetch runs.
     */
    @Override
    protected boolean init(ViewGroup viewGroup) {
        mActivity = (Dashboard) getActivity();
        mRootView = viewGroup;
        mBundle = getArguments();

        // If the model-name lookup throws, the error is logged and isQboat keeps false, so the
        // station and QBOX entries are read as for other models.
        try {
            isQboat = QCL_QNAPCommonResource.isQboat103(mActivity.SelServer.getModelName());
        } catch (Exception e) {
            DebugLog.log(e);
        }

        userTypeChoices = new CharSequence[] {
                mActivity.getResources().getString(R.string.user_managenent_str09),
                mActivity.getResources().getString(R.string.user_managenent_str10) };

        // getArguments() is null when the fragment was created without arguments; newUsername then
        // keeps its empty default. If the key is absent from a non-null Bundle, getString returns
        // null and no row is scrolled to.
        if (mBundle != null) {
            DebugLog.log("getString = " + mBundle.getString("NEW_USERNAME"));
            newUsername = mBundle.getString("NEW_USERNAME");
        }
        // Cleared before reading the session because the field is static and would otherwise keep
        // the name from an earlier login.
        loginUserName = "";
        if (Dashboard.mSession != null) {
            if (!TextUtils.isEmpty(Dashboard.mSession.getUsername()))
                loginUserName = Dashboard.mSession.getUsername();
        }
        // The swipe layout's colors come from the same helper the resource monitor screen uses.
        mSwipeRefresh = mRootView.findViewById(R.id.swiperefresh_userlist);
        ResourceMonitor.setSwipeRefreshLayoutColor(mSwipeRefresh);
        // A swipe reloads with showLoading false, so the swipe spinner is the only indicator.
        // Passing true would hit the early return in getPriUserList, because the layout is already
        // refreshing.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(() -> getPriUserList(PrivilegesSettingList.userType, false)).start();
            }
        });
        mListViewUserList = mRootView.findViewById(R.id.listView_UserList);

        CommonComponent.setChildViewTouchable(mRootView,R.id.loading_content,true);
        setLoadingVisibility(true);

        llUserType = mRootView.findViewById(R.id.ll_user_type_selected);
        tvUserType = mRootView.findViewById(R.id.tv_user_type_selected);
        ivUserType = mRootView.findViewById(R.id.iv_user_type_selected_arrow);
        // The same listener goes on the container, label and arrow, so a tap anywhere on the
        // selector opens the user-type chooser.
        llUserType.setOnClickListener(userTypeClickListener);
        tvUserType.setOnClickListener(userTypeClickListener);
        ivUserType.setOnClickListener(userTypeClickListener);

        // Called only after every view is bound, because init() writes tvUserType and the load
        // fills mListViewUserList.
        init();
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    /**
     * Returns false so this fragment does not claim the back press.
     */
    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * The menu is cleared first so that creating it again does not stack duplicate items.
     */
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.action_menu_privilege_setting_userlist, menu);
        DebugLog.log("menu = " + menu);
    }

    /**
     * Create user is hidden when listing user type 1, or in delegated administration without
     * create support. Because && binds tighter than ||, the delegated test counts only as a pair.
     * Example: type 0, delegated, no create support gives hidden; type 0, not delegated gives
     * shown. The home-folder item is always made visible, and the findItem checks cover menus
     * without these items.
     */
    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            if (PrivilegesSettingList.userType == 1 ||
                    mActivity.isDelegatedAdminstration() && !mActivity.authLoginInfo.isSupportPrivilegeCreate) {
                if (menu.findItem(R.id.create_user) != null) {
                    menu.findItem(R.id.create_user).setVisible(false);
                }
            } else {
                if (menu.findItem(R.id.create_user) != null) {
                    menu.findItem(R.id.create_user).setVisible(true);
                }
            }

            if (menu.findItem(R.id.user_home_folder) != null) {
                menu.findItem(R.id.user_home_folder).setVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        DebugLog.log("onResume()");
        super.onResume();
    }

    /**
     * Navigation hooks matching the calls this fragment makes. The calls go straight to mActivity
     * as a Dashboard, not through a reference of this interface type.
     */
    public interface Callbacks {
        public void onCreateUser(Bundle data);
        public void onChangeAccount(Bundle data);
        public void onChangeHomeFolder(Bundle data);
        public void onChangeApplicationPrivilege(Bundle data, String action);
        public void onChangeEditUserGroups(Bundle data, String action);
        public void onChangePrivilegesSettingEditShareFolderPrivilege(Bundle data, String action);
    }

    /**
     * Shows the label for the current user type, then on one worker starts the list load, which
     * spawns its own thread, and fetches the password rules. The two requests run in parallel; the
     * catch here covers the password-rules call and starting the list thread, not the list request
     * itself.
     */
    private void init() {
        tvUserType.setText(userTypeChoices[PrivilegesSettingList.userType]);
        new Thread(() -> {
            try {
                getPriUserList();
                passwordStrengthInfo = (PasswordStrengthInfo) mActivity.mManagerAPI.getPasswordStrength(Dashboard.mSession);
            } catch (Exception e) {
                DebugLog.log(PrivilegesSettingList.DEBUG_TAG + e);
            }
        }).start();
    }

    /**
     * Starts a full load with the overlay on a new thread. The user type is read when that thread
     * runs, so a change to PrivilegesSettingList.userType made just before the call still applies.
     */
    private void getPriUserList() {
        new Thread(() -> getPriUserList(PrivilegesSettingList.userType, true)).start();
    }

    /**
     * Blocking load, so it must run off the UI thread. It does nothing unless
     * PrivilegesSettingList.mListType is 0. With showLoading true it shows the overlay, but it
     * returns at once if a swipe refresh is in progress, so a menu refresh during a swipe is
     * dropped instead of sent twice.
     */
    private void getPriUserList(int userType, boolean showLoading) {
        if (PrivilegesSettingList.mListType == 0){
            if (showLoading) {
                if (!(mSwipeRefresh != null && mSwipeRefresh.isRefreshing())) {
                    setLoadingVisibility(true);
                } else {
                    return;
                }
            }
            // If mManagerAPI is missing or the request returns null, the overlay is hidden and the
            // failure dialog with retry appears. If mActivity is null, nothing happens at all.
            if (mActivity != null) {
                if (mActivity.mManagerAPI != null) {
                    // The request is scoped by the delegated-administration mode and the chosen
                    // user type.
                    SYSXmlPrivilegeSettingUserListResult resultData = mActivity.mManagerAPI.getPrivilegeUserList(Dashboard.mSession, mActivity.isDelegatedAdminstration(), userType);
                    if (resultData != null) {
                        // A result without a list is treated as an empty list, so the adapter and
                        // the name list are still rebuilt and the old rows disappear.
                        if (resultData.getUserList() != null) {
                            userList = resultData.getUserList();
                        } else {
                            userList = new ArrayList<SYSPrivilegeSettingUserInfo>();
                        }
                        // Names are copied in the same order as userList, so an index here is also
                        // the row position in the list view.
                        mUsernameList = new ArrayList<String>();
                        if (userList.size() > 0) {
                            for (int index = 0; index < userList.size(); index++) {
                                mUsernameList.add(userList.get(index).getUsername());
                            }
                        }
                        // Each load builds a new adapter, and every row gets a
                        // LocalItemActionNotifyListener; that listener is how row actions reach
                        // actionExecuted.
                        mActivity.runOnUiThread(() -> {
                            localUserListItemAdapter = new LocalUserListItemAdapter(mActivity, userList, new PrivilegesSettingUsersList.LocalItemActionNotifyListener());
                            mListViewUserList.setLongClickable(false);
                            mListViewUserList.setAdapter(localUserListItemAdapter);
                            mListViewUserList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            // The scan runs from the end, so if a name appears more than once the
                            // last row wins. For example, names [a, bob, c] with newUsername "bob"
                            // select row 1.
                            if (newUsername != null ) {
                                for (int index = mUsernameList.size() - 1; index >= 0 ; index--) {
                                    if (newUsername.equals(mUsernameList.get(index))) {
                                        mListViewUserList.setSelection(index);
                                        break;
                                    }
                                }
                            }
                            // The overlay is hidden only after the adapter is set, so the list is
                            // never shown half-built.
                            setLoadingVisibility(false);
                        });
                        // This return skips the failure dialog below, which is reached only when
                        // the server returned no result.
                        return;
                    }
                    mActivity.runOnUiThread(() -> {
                        setLoadingVisibility(false);
                        connectFailDialog();
                    });
                } else if (mActivity != null){
                    mActivity.runOnUiThread(() -> {
                        setLoadingVisibility(false);
                        connectFailDialog();
                    });
                }
            }
        }
    }

    /**
     * Shows the host's loading state, then sends the delete on a worker thread.
     * ItemActionResultEventListener reloads the list on success, which hides the loading state, or
     * shows the failure dialog. It must be called from the delete dialog, because it reads the
     * checkbox that dialog creates.
     */
    private void deleteUser(final String username) {
        mActivity.nowLoading(true);
        // The checkbox is read again at confirm time so the flag matches the box's final state
        // when OK is pressed.
        if ( checkBoxDeleteUserSubItem.isChecked()) {
            deleteUserHome = DELETE_USER_HOME_ENABLE;
        } else {
            deleteUserHome = DELETE_USER_HOME_DISABLE;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.deleteUser(Dashboard.mSession, new ItemActionResultEventListener(), username, deleteUserHome);
                } catch (Exception e) {
                    e.printStackTrace();
                    // connectFailDialog posts its dialog to the UI thread itself, so it can be
                    // called from this worker.
                    setLoadingVisibility(false);
                    connectFailDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Fetches the server's local groups into mUserGroupName and sets resultEvent from the listener
     * id. Each group becomes an entry whose groupSelected is true only for "everyone" in any
     * letter case; for example, [administrators, Everyone] gives false, true. The list is cleared
     * only when a non-null result arrives, so a failed fetch leaves the previous entries.
     */
    private void getUserGroup() {
        try {
            mActivity.mManagerAPI.getLocalUserGroupsInfo(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, HashMap<String, Object> result) {
                    resultEvent = id;
                    if (resultEvent == 1) {
                        if (result != null) {
                            mUserGroupName.clear();

                            // The "group" entry holds an array of maps, and each map's "groupname"
                            // becomes the group's name.
                            HashMap<String, String>[] groupInfo = (HashMap<String, String>[]) result.get("group");

                            if (groupInfo.length > 0) {
                                for(int index = 0 ; index < groupInfo.length; index++) {
                                    UserGroupInfo userGroup =  new UserGroupInfo();
                                    String userGroupname = groupInfo[index].get("groupname");

                                    if(userGroupname.equalsIgnoreCase("everyone")) {
                                        userGroup.groupSelected = true;
                                    }else{
                                        userGroup.groupSelected = false;
                                    }

                                    userGroup.groupName = userGroupname;
                                    mUserGroupName.add(userGroup);
                                }
                            }
                        }

                        // On success only the overlay is hidden; the caller opens the editor after
                        // checking resultEvent.
                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                            }
                        });

                    } else {
                        // Any id other than 1 hides the overlay and offers retry, and resultEvent
                        // keeps that id, so the caller opens no editor.
                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                                connectFailDialog();
                            }
                        });
                    }
                }
            }, "");
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown request counts as a failure: -1 keeps the caller from opening the editor.
            resultEvent = -1;
            setLoadingVisibility(false);
            connectFailDialog();
        }
    }

    /**
     * Result handler for deleteUser. Id 1 reloads the list on a new thread with the overlay; any
     * other id hides the loading state and offers retry.
     */
    class ItemActionResultEventListener implements ResultEventListener {
        public void executeFinished(int id, HashMap<String, Object> result) {
            if (id == 1) {
                try {
                    getPriUserList();

                } catch (Exception e) {
                    DebugLog.log(PrivilegesSettingList.DEBUG_TAG + e);
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        setLoadingVisibility(false);
                        connectFailDialog();
                    }
                });
            }
        }
    }

    /**
     * Fetches shared-folder permissions for actionUserName into mShareFolderPrivilege and sets
     * resultEvent. Each "share" map gives the folder name, its "preview" value as permission and
     * its "type" as permissionType. owner_merged_permission is copied only when non-empty;
     * otherwise the entry keeps that field's default.
     */
    private void getShareFolderPrivilege() {
        try {
            mActivity.mManagerAPI.getPrivateNetworkShare(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, HashMap<String, Object> result) {
                    resultEvent = id;

                    if (resultEvent == 1) {
                        if (result != null) {
                            mShareFolderPrivilege.clear();
                            HashMap<String, String>[] shareInfo = (HashMap<String, String>[]) result.get("share");

                            if (shareInfo.length > 0) {
                                for(int index = 0 ; index < shareInfo.length; index++) {
                                    ShareFolderPrivilegeInfo shareFolderPrivilege =  new ShareFolderPrivilegeInfo();
                                    String shareFolderName = shareInfo[index].get("sharename");
                                    String permission = shareInfo[index].get("preview");
                                    String type = shareInfo[index].get("type");
                                    String ownerMergedPermission =  shareInfo[index].get("owner_merged_permission");
                                    if (!TextUtils.isEmpty(ownerMergedPermission)) {
                                        shareFolderPrivilege.owner_merged_permission = ownerMergedPermission;
                                    }

                                    shareFolderPrivilege.shareFolderName = shareFolderName;
                                    shareFolderPrivilege.permission = permission;
                                    // An empty type is stored as "N", so a share whose type is ""
                                    // gets permissionType "N" and any other type is kept as sent.
                                    if(type.length() == 0) {
                                        shareFolderPrivilege.permissionType = "N";
                                    }else{
                                        shareFolderPrivilege.permissionType = type;
                                    }
                                    mShareFolderPrivilege.add(shareFolderPrivilege);
                                }
                            }
                        }

                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                                connectFailDialog();
                            }
                        });
                    }
                }
            }, "",actionUserName, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            resultEvent = -1;
            setLoadingVisibility(false);
            connectFailDialog();
        }
    }

    /**
     * Path for firmware below 4.2.0 outside delegated administration. It reads the "Group" list:
     * group 0 yields the network-service entries, and group 1 yields station entries only on
     * non-Qboat models and only for keys that are present, plus WFM when present. Groups after
     * index 1 are ignored. Each selection is the entry's value parsed with Integer.parseInt, so
     * the values must be integer strings.
     */
    private void getApplicationPrivilege() {
        try {
            mActivity.mManagerAPI.getApplicationPrivilege(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, HashMap<String, Object> result) {
                    resultEvent = id;
                    if (resultEvent == 1) {
                        if (result != null) {
                            mApplicationPrivilege.clear();
                            // "Group" is a list of maps: group 0 carries network services, group 1
                            // carries applications.
                            ArrayList<HashMap<String, String>> applicationPrivilegeGroup = (ArrayList<HashMap<String, String>>) result.get("Group");
                            if (applicationPrivilegeGroup.size() > 0) {
                                for(int index = 0 ; index < applicationPrivilegeGroup.size(); index++) {
                                    if (index == 0) {
                                        DebugLog.log("applicationPrivilegeGroup 0 = " + applicationPrivilegeGroup.get(index));

                                        // the network services are always listed on this firmware
                                        String networkServiceAFP = "AFP";
                                        String networkServiceFTP = "FTP";
                                        String networkServiceSAMBA = "SAMBA";
                                        String networkServiceWEBDAV = "WEBDAV";

                                        if(!networkServiceAFP.equals("")) {
                                            ApplicationPrivilegeInfo afpApplication =  new ApplicationPrivilegeInfo();
                                            afpApplication.applicationName = "AFP";
                                            afpApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("AFP").toString());
                                            mApplicationPrivilege.add(afpApplication);
                                        }
                                        if(!networkServiceFTP.equals("")) {
                                            ApplicationPrivilegeInfo ftpApplication =  new ApplicationPrivilegeInfo();
                                            ftpApplication.applicationName = "FTP";
                                            ftpApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("FTP").toString());
                                            mApplicationPrivilege.add(ftpApplication);
                                        }
                                        if(!networkServiceSAMBA.equals("")) {
                                            ApplicationPrivilegeInfo sambaApplication =  new ApplicationPrivilegeInfo();
                                            sambaApplication.applicationName = "SAMBA";
                                            sambaApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("SAMBA").toString());
                                            mApplicationPrivilege.add(sambaApplication);
                                        }
                                        if(!networkServiceWEBDAV.equals("")) {
                                            ApplicationPrivilegeInfo webdavApplication =  new ApplicationPrivilegeInfo();
                                            webdavApplication.applicationName = "WEBDAV";
                                            webdavApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("WEBDAV").toString());
                                            mApplicationPrivilege.add(webdavApplication);
                                        }
                                    }

                                    if (index == 1) {
                                        DebugLog.log("applicationPrivilegeGroup 1 = " + applicationPrivilegeGroup.get(index));

                                        // Each name stays empty unless its key is in the group
                                        // map, and an empty name means no entry is added below.
                                        // Example: a non-Qboat model with only PHOTO_STATION and
                                        // WFM keys adds Photo then WFM, in that order.
                                        String MusicStation = "";
                                        String MultimediaStation = "";

                                        String PhotoStation = "";
                                        String VideoStation = "";
                                        String WebFileManager = "";

                                        if(!isQboat) {
                                            if (applicationPrivilegeGroup.get(index).get("MUSIC_STATION") != null) {
                                                MusicStation = "MUSIC_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("MULTIMEDIA_STATION") != null) {
                                                MultimediaStation = "MULTIMEDIA_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("PHOTO_STATION") != null) {
                                                PhotoStation = "PHOTO_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("VIDEO_STATION") != null) {
                                                VideoStation = "VIDEO_STATION";
                                            }
                                        }

                                        // WFM is checked outside the Qboat test, so it is added on
                                        // every model that reports it.
                                        if (applicationPrivilegeGroup.get(index).get("WFM") != null) {
                                            WebFileManager = "WFM";
                                        }


                                        if(!MusicStation.equals("")) {
                                            ApplicationPrivilegeInfo musicApplication =  new ApplicationPrivilegeInfo();
                                            musicApplication.applicationName = MusicStation;
                                            musicApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("MUSIC_STATION").toString());
                                            mApplicationPrivilege.add(musicApplication);
                                        }
                                        if(!MultimediaStation.equals("")) {
                                            ApplicationPrivilegeInfo multimediaApplication =  new ApplicationPrivilegeInfo();
                                            multimediaApplication.applicationName = MultimediaStation;
                                            multimediaApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("MULTIMEDIA_STATION").toString());
                                            mApplicationPrivilege.add(multimediaApplication);
                                        }

                                        if(!PhotoStation.equals("")) {
                                            ApplicationPrivilegeInfo photoApplication =  new ApplicationPrivilegeInfo();
                                            photoApplication.applicationName = PhotoStation;
                                            photoApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("PHOTO_STATION").toString());
                                            mApplicationPrivilege.add(photoApplication);
                                        }
                                        if(!VideoStation.equals("")) {
                                            ApplicationPrivilegeInfo videoApplication =  new ApplicationPrivilegeInfo();
                                            videoApplication.applicationName = VideoStation;
                                            videoApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("VIDEO_STATION").toString());
                                            mApplicationPrivilege.add(videoApplication);
                                        }

                                        if(!WebFileManager.equals("")) {
                                            ApplicationPrivilegeInfo mediaLibraryApplication =  new ApplicationPrivilegeInfo();
                                            mediaLibraryApplication.applicationName = WebFileManager;
                                            mediaLibraryApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("WFM").toString());
                                            mApplicationPrivilege.add(mediaLibraryApplication);
                                        }
                                    }
                                }
                            }
                        }

                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                                connectFailDialog();
                            }
                        });
                    }
                }
            }, actionUserName);
        } catch (Exception e) {
            e.printStackTrace();
            resultEvent = -1;
            setLoadingVisibility(false);
            connectFailDialog();
        }
    }

    /**
     * Delegated-administration path. A single call returns the user's application privileges
     * directly instead of through a listener. System apps are added before the other applications,
     * each converted by ManagerHelper.generateApplicationPrivilegeInfo. resultEvent is set here, 1
     * or -1, before returning, so the caller's check sees this call's outcome.
     */
    private void getAppPrivilege(){
        if ( mApplicationPrivilege == null) {
            mApplicationPrivilege = new ArrayList<ApplicationPrivilegeInfo>();
        } else {
            mApplicationPrivilege.clear();
        }

        // A new QtsHttpCancelController is made for this single call and no reference to it is
        // kept.
        qm_user_app_privilege userAppPrivilege = mActivity.mManagerAPI.getUserAppPrivilege(actionUserName, new QtsHttpCancelController());
        if ( userAppPrivilege != null) {
            for (qm_user_app_privilege.App app : userAppPrivilege.applicationPrivilege.systems.app) {
                mApplicationPrivilege.add(ManagerHelper.generateApplicationPrivilegeInfo(app,false));
            }
            for (qm_user_app_privilege.App app : userAppPrivilege.applicationPrivilege.applications.app) {
                mApplicationPrivilege.add(ManagerHelper.generateApplicationPrivilegeInfo(app,false));
            }
            resultEvent = 1;
            mActivity.runOnUiThread(() -> setLoadingVisibility(false));
        } else {
            resultEvent = -1;
            mActivity.runOnUiThread(() -> {
                setLoadingVisibility(false);
                connectFailDialog();
            });
        }
    }

    /**
     * Same two-group layout for firmware 4.2.0 and later, with three differences: network services
     * are added only when their key exists, QBOX is added from group 0 on non-Qboat models, and
     * DOWNLOAD_STATION is read from group 1. Example: group 0 {AFP: "1", SAMBA: "0"} on a Qboat
     * model gives AFP=1 and SAMBA=0 only.
     */
    private void getApplicationPrivilegeForNAS420() {
        try {
            mActivity.mManagerAPI.getApplicationPrivilegeAbove420(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, HashMap<String, Object> result) {
                    resultEvent = id;
                    if (resultEvent == 1) {
                        if (result != null) {
                            mApplicationPrivilege.clear();
                            ArrayList<HashMap<String, String>> applicationPrivilegeGroup = (ArrayList<HashMap<String, String>>) result.get("Group");
                            if (applicationPrivilegeGroup.size() > 0) {
                                for(int index = 0 ; index < applicationPrivilegeGroup.size(); index++) {
                                    if (index == 0) {
                                        DebugLog.log("applicationPrivilegeGroup 0 = " + applicationPrivilegeGroup.get(index));

                                        String networkServiceAFP = "";
                                        String networkServiceFTP = "";
                                        String networkServiceSAMBA = "";
                                        String networkServiceWEBDAV = "";
                                        if (applicationPrivilegeGroup.get(index).get("AFP") != null) {
                                            networkServiceAFP = "AFP";
                                        }
                                        if (applicationPrivilegeGroup.get(index).get("FTP") != null) {
                                            networkServiceFTP = "FTP";
                                        }
                                        if (applicationPrivilegeGroup.get(index).get("SAMBA") != null) {
                                            networkServiceSAMBA = "SAMBA";
                                        }
                                        if (applicationPrivilegeGroup.get(index).get("WEBDAV") != null) {
                                            networkServiceWEBDAV = "WEBDAV";
                                        }

                                        if(!networkServiceAFP.equals("")) {
                                            ApplicationPrivilegeInfo afpApplication =  new ApplicationPrivilegeInfo();
                                            afpApplication.applicationName = networkServiceAFP;
                                            afpApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("AFP").toString());
                                            mApplicationPrivilege.add(afpApplication);
                                        }
                                        if(!networkServiceFTP.equals("")) {
                                            ApplicationPrivilegeInfo ftpApplication =  new ApplicationPrivilegeInfo();
                                            ftpApplication.applicationName = networkServiceFTP;
                                            ftpApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("FTP").toString());
                                            mApplicationPrivilege.add(ftpApplication);
                                        }
                                        if(!networkServiceSAMBA.equals("")) {
                                            ApplicationPrivilegeInfo sambaApplication =  new ApplicationPrivilegeInfo();
                                            sambaApplication.applicationName = networkServiceSAMBA;
                                            sambaApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("SAMBA").toString());
                                            mApplicationPrivilege.add(sambaApplication);
                                        }
                                        if(!networkServiceWEBDAV.equals("")) {
                                            ApplicationPrivilegeInfo webdavApplication =  new ApplicationPrivilegeInfo();
                                            webdavApplication.applicationName = networkServiceWEBDAV;
                                            webdavApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("WEBDAV").toString());
                                            mApplicationPrivilege.add(webdavApplication);
                                        }

                                        // QBOX is appended after the four network services, so it
                                        // follows them in mApplicationPrivilege.
                                        if(!isQboat) {
                                            String networkServiceQBOX = "";

                                            if (applicationPrivilegeGroup.get(index).get("QBOX") != null) {
                                                networkServiceQBOX = "QBOX";
                                            }

                                            DebugLog.log("networkServiceQsync = " + networkServiceQBOX);

                                            if (!networkServiceQBOX.equals("")) {
                                                ApplicationPrivilegeInfo qboxApplication = new ApplicationPrivilegeInfo();
                                                qboxApplication.applicationName = networkServiceQBOX;
                                                qboxApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("QBOX").toString());
                                                mApplicationPrivilege.add(qboxApplication);
                                            }
                                        }
                                    }

                                    // Group 1 entries are added in this order: Music, Multimedia,
                                    // Photo, Download, Video, then WFM. Only WFM is read
                                    // regardless of model.
                                    if (index == 1) {
                                        DebugLog.log("applicationPrivilegeGroup 1 = " + applicationPrivilegeGroup.get(index));

                                        String MusicStation = "";
                                        String MultimediaStation = "";

                                        String PhotoStation = "";
                                        String DownloadStation = "";
                                        String VideoStation = "";
                                        String WebFileManager = "";

                                        if(!isQboat) {
                                            if (applicationPrivilegeGroup.get(index).get("MUSIC_STATION") != null) {
                                                MusicStation = "MUSIC_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("MULTIMEDIA_STATION") != null) {
                                                MultimediaStation = "MULTIMEDIA_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("PHOTO_STATION") != null) {
                                                PhotoStation = "PHOTO_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("DOWNLOAD_STATION") != null) {
                                                DownloadStation = "DOWNLOAD_STATION";
                                            }

                                            if (applicationPrivilegeGroup.get(index).get("VIDEO_STATION") != null) {
                                                VideoStation = "VIDEO_STATION";
                                            }
                                        }

                                        if (applicationPrivilegeGroup.get(index).get("WFM") != null) {
                                            WebFileManager = "WFM";
                                        }


                                        if(!MusicStation.equals("")) {
                                            ApplicationPrivilegeInfo musicApplication =  new ApplicationPrivilegeInfo();
                                            musicApplication.applicationName = MusicStation;
                                            musicApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("MUSIC_STATION").toString());
                                            mApplicationPrivilege.add(musicApplication);
                                        }
                                        if(!MultimediaStation.equals("")) {
                                            ApplicationPrivilegeInfo multimediaApplication =  new ApplicationPrivilegeInfo();
                                            multimediaApplication.applicationName = MultimediaStation;
                                            multimediaApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("MULTIMEDIA_STATION").toString());
                                            mApplicationPrivilege.add(multimediaApplication);
                                        }

                                        if(!PhotoStation.equals("")) {
                                            ApplicationPrivilegeInfo photoApplication =  new ApplicationPrivilegeInfo();
                                            photoApplication.applicationName = PhotoStation;
                                            photoApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("PHOTO_STATION").toString());
                                            mApplicationPrivilege.add(photoApplication);
                                        }
                                        if(!DownloadStation.equals("")) {
                                            ApplicationPrivilegeInfo downloadApplication =  new ApplicationPrivilegeInfo();
                                            downloadApplication.applicationName = DownloadStation;
                                            downloadApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("DOWNLOAD_STATION").toString());
                                            mApplicationPrivilege.add(downloadApplication);
                                        }

                                        if(!VideoStation.equals("")) {
                                            ApplicationPrivilegeInfo videoApplication =  new ApplicationPrivilegeInfo();
                                            videoApplication.applicationName = VideoStation;
                                            videoApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("VIDEO_STATION").toString());
                                            mApplicationPrivilege.add(videoApplication);
                                        }

                                        if(!WebFileManager.equals("")) {
                                            ApplicationPrivilegeInfo mediaLibraryApplication =  new ApplicationPrivilegeInfo();
                                            mediaLibraryApplication.applicationName = WebFileManager;
                                            mediaLibraryApplication.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(index).get("WFM").toString());
                                            mApplicationPrivilege.add(mediaLibraryApplication);
                                        }
                                    }
                                }
                            }
                        }

                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable(){
                            public void run(){
                                setLoadingVisibility(false);
                                connectFailDialog();
                            }
                        });
                    }
                }
            }, actionUserName);
        } catch (Exception e) {
            e.printStackTrace();
            resultEvent = -1;
            setLoadingVisibility(false);
            connectFailDialog();
        }
    }

    /**
     * Handles the password-change reply. With id 1, the passwordCheck value in the
     * "userPasswordEdit" map decides: "0" shows the success message and anything else shows the
     * invalid username-or-password message. Any other id hides loading and offers retry.
     */
    class ChangePasswordResultEventListener implements ResultEventListener {
        public void executeFinished(int id, HashMap<String, Object> result) {
            if (id == 1) {
                HashMap<String, String> changePasswordInfo = new HashMap<String, String>();
                changePasswordInfo = (HashMap<String, String>) result.get("userPasswordEdit");
                String passwordCheck = changePasswordInfo.get("passwordCheck");
                // Loading is hidden before the branch, so it is cleared for success and rejection
                // alike.
                setLoadingVisibility(false);
                if (passwordCheck.equals("0")) {
                    // After a change to admin or the logged-in account, OK opens Login with the
                    // activities above it cleared and finishes the host. For any other account, OK
                    // shows the overlay and reloads the list.
                    if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName)) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.str_password_success);
                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);

                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.str_password_success);
                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        setLoadingVisibility(true);
                                        new Thread(new Runnable(){
                                            public void run(){
                                                try {
                                                    getPriUserList();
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

                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(R.string.str_invalid_username_or_password);
                            builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable(){
                    public void run(){
                        setLoadingVisibility(false);
                        connectFailDialog();
                    }
                });
            }
        }
    }

    /**
     * Dispatches row actions from the adapter: 0 password dialog, 1 account editor, 2 groups, 3
     * shared-folder privileges, 4 application privileges, 5 delete; other codes do nothing. The
     * row's username is stored in actionUserName first, because every branch and its later
     * callbacks read it from there.
     */
    class LocalItemActionNotifyListener implements LocalUserListItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int actiontype, int index, SYSPrivilegeSettingUserInfo modelFile) {
            String email = "";
            String modelFileName = modelFile.getUsername();
            String description = "";
            actionUserName = modelFileName;
            Bundle actionbundle = new Bundle();
            DebugLog.log("actiontype = " + actiontype);
            switch (actiontype) {
                case 0:
                    // Posted to the UI thread so the dialog can be built whichever thread delivers
                    // the action.
                    mActivity.runOnUiThread(new Runnable(){
                        public void run(){
                            View passwordEditView = View.inflate(mActivity, R.layout.widget_privileges_setting_user_change_password_dialog, null);
                            LinearLayout linearlayout_old_password = (LinearLayout) passwordEditView.findViewById(R.id.linearlayout_old_password);
                            EditText useroldpassword = (EditText)passwordEditView.findViewById(R.id.editText_OldPasswordwordInput);
                            EditText userpassword = (EditText)passwordEditView.findViewById(R.id.editText_PasswordwordInput);
                            EditText userpasswordverify = (EditText)passwordEditView.findViewById(R.id.editText_VerifyPasswordInput);
                            TextView tv_password_notes = passwordEditView.findViewById(R.id.textView_notes);
                            // The length hint defaults to 0–16 characters. When
                            // Dashboard.mFirmWareVersion is set and validNASFWversion accepts it
                            // against 4.1.1, the hint says 0–64 and all three fields get a
                            // 64-character LengthFilter. With no firmware version, the fields keep
                            // their layout's limits.
                            tv_password_notes.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "16"));
                            if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) {
                                DebugLog.log("mFirmWareVersion = " + Dashboard.mFirmWareVersion);
                                if (QCL_FirmwareParserUtil.validNASFWversion("4.1.1", Dashboard.mFirmWareVersion)) {
                                    tv_password_notes.setText(String.format(mActivity.getResources().getString(R.string.str_privilege_password_notes), "0", "64"));
                                    InputFilter[] FilterArray = new InputFilter[1];
                                    FilterArray[0] = new InputFilter.LengthFilter(64);
                                    useroldpassword.setFilters(FilterArray);
                                    userpassword.setFilters(FilterArray);
                                    userpasswordverify.setFilters(FilterArray);
                                }
                            }
                            // The old-password row shows only for admin or the logged-in user. The
                            // OK handler uses the same test to decide whether to send the old
                            // password.
                            if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName)){
                                linearlayout_old_password.setVisibility(View.VISIBLE);
                            }else {
                                linearlayout_old_password.setVisibility(View.GONE);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setCancelable(false);
                            builder.setView(passwordEditView);
                            builder.setPositiveButton(getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The new and verify fields must match exactly; otherwise the
                                    // wrong-password message appears and nothing is sent. For
                                    // example, "abc1" and "abc2" stop here.
                                    if(userpassword.getText().toString().equals(userpasswordverify.getText().toString())){
                                        try {
                                            if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName)) {
                                                final String password = userpassword.getText().toString();
                                                final String oldpassword = useroldpassword.getText().toString();
                                                // For admin or the logged-in user, reusing the old
                                                // password is refused before any request; the test
                                                // is plain string equality.
                                                if (password.equals(oldpassword)) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                                    builder.setMessage(R.string.str_password_unchanged);
                                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    setLoadingVisibility(false);
                                                    builder.create().show();
                                                    return;
                                                } else {
                                                    try {
                                                        // A non-empty message from the strength check blocks
                                                        // the request and is shown with a confirm button. If
                                                        // the check itself throws, the error is logged and
                                                        // the request still goes out.
                                                        String checkPasswordStrengthResult = CommonFunctions.getPasswordStrengthErrorMsg(mActivity, passwordStrengthInfo,
                                                                modelFile.getUsername(), password);
                                                        if (checkPasswordStrengthResult != null && !checkPasswordStrengthResult.isEmpty()) {
                                                            new AlertDialog.Builder(mActivity)
                                                                    .setCancelable(false)
                                                                    .setMessage(checkPasswordStrengthResult)
                                                                    .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    })
                                                                    .create().show();
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        DebugLog.log(e);
                                                    }
                                                    // Sets the host's loading state; it is cleared when
                                                    // the result listener calls
                                                    // setLoadingVisibility(false).
                                                    mActivity.nowLoading(true);
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                // Admin or the logged-in user: the old password is
                                                                // sent along with the "yes" flag.
                                                                mActivity.mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, password, oldpassword, "yes");

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                // A thrown request only clears the loading state; no
                                                                // dialog is shown.
                                                                setLoadingVisibility(false);
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            }else{
                                                final String password = userpassword.getText().toString();
                                                try {
                                                    String checkPasswordStrengthResult = CommonFunctions.getPasswordStrengthErrorMsg(mActivity, passwordStrengthInfo,
                                                            modelFile.getUsername(), password);
                                                    if (checkPasswordStrengthResult != null && !checkPasswordStrengthResult.isEmpty()) {
                                                        new AlertDialog.Builder(mActivity)
                                                                .setCancelable(false)
                                                                .setMessage(checkPasswordStrengthResult)
                                                                .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                                .create().show();
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }
                                                mActivity.nowLoading(true);
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        try {
                                                            // Any other user: no old password was asked for, so
                                                            // "" and "no" are sent.
                                                            mActivity.mManagerAPI.changeUserPassword(Dashboard.mSession, new ChangePasswordResultEventListener(), actionUserName, password, "", "no");

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            setLoadingVisibility(false);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                            setLoadingVisibility(false);
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setMessage(com.zendavel.qtshttp.R.string.str_wrong_password);
                                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                    // Reached after a mismatch or after a request has started. The
                                    // early returns for an unchanged or weak password exit the
                                    // handler before this dismissal.
                                    if (dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            }).setNegativeButton(getString(com.zendavel.qtshttp.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (dialogChangePassword != null)
                                        dialogChangePassword.dismiss();
                                }
                            });
                            // Kept in the field so both buttons can dismiss it.
                            dialogChangePassword = builder.create();
                            if (dialogChangePassword != null)
                                dialogChangePassword.show();
                        }
                    });
                    break;
                // Copies the row's account fields, including the is_force_2sv_en and
                // is_force_2sv_effect values as the user info gives them, into a Bundle for
                // onChangeAccount. No server call is made here.
                case 1:
                    email = modelFile.getEmail();
                    description = modelFile.getDescription();
                    actionbundle.putInt("actiontype", actiontype);
                    actionbundle.putString("username", actionUserName);
                    actionbundle.putString("email", email);
                    actionbundle.putString("description", description);
                    actionbundle.putString("is_force_2sv_en", modelFile.getIs_force_2sv_en());
                    actionbundle.putString("is_force_2sv_effect",modelFile.getIs_force_2sv_effect());
                    mActivity.onChangeAccount(actionbundle);

                    break;
                // Fetches groups on a worker, then opens the group editor only if resultEvent is 1
                // once getUserGroup returns. On failure, getUserGroup has already hidden the
                // overlay and offered retry.
                case 2:
                    setLoadingVisibility(true);
                    new Thread(new Runnable() {
                        public void run() {
                            getUserGroup();

                            if (resultEvent == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle data = new Bundle();
                                        data.putString("username", actionUserName);
                                        // The editor receives the same list instance that
                                        // getUserGroup fills.
                                        data.putParcelableArrayList("bound_user_group", mUserGroupName);

                                        mActivity.onChangeEditUserGroups(data, "edit_user_group");
                                    }
                                });
                            }
                        }
                    }).start();


                    break;
                // Same pattern as the group branch, using the shared-folder fetch and passing
                // mShareFolderPrivilege as bound_share_folder_privilege.
                case 3:
                    setLoadingVisibility(true);
                    new Thread(new Runnable() {
                        public void run() {
                            getShareFolderPrivilege();

                            if (resultEvent == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle data = new Bundle();
                                        data.putString("username", actionUserName);
                                        data.putParcelableArrayList("bound_share_folder_privilege", mShareFolderPrivilege);

                                        mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(data, "edit_share_folder_privilege");
                                    }
                                });
                            }
                        }
                    }).start();

                    break;
                // Chooses the application-privilege fetch: delegated administration uses
                // getAppPrivilege; otherwise firmware that ManagerHelper.compareVersion ranks at
                // or above 4.2.0 uses the 4.2.0 variant, and older firmware uses the original one.
                // Example: a non-delegated session on "4.3.0" takes the 4.2.0 variant, and on
                // "4.1.2" the original.
                case 4:
                    setLoadingVisibility(true);

                    new Thread(new Runnable() {
                        public void run() {
                            if (mActivity.isDelegatedAdminstration()) {
                                getAppPrivilege();
                            } else if (ManagerHelper.compareVersion(Utils.getFwVersion(mActivity), "4.2.0") >= 0) {
                                getApplicationPrivilegeForNAS420();
                            } else {
                                getApplicationPrivilege();
                            }

                            if (resultEvent == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle data = new Bundle();
                                        data.putString("username", actionUserName);
                                        data.putParcelableArrayList("bound_application_privilege", mApplicationPrivilege);

                                        mActivity.onChangeApplicationPrivilege(data, "edit_application_privilege");
                                    }
                                });
                            }
                        }
                    }).start();

                    break;
                // Confirmation dialog for deleting the user; the checkbox chooses whether the home
                // folder and its data go too. OK calls deleteUser for actionUserName, cancel only
                // closes, and any exception while building is logged.
                case 5:

                    mActivity.runOnUiThread(new Runnable(){
                        public void run(){
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                View deleteUserDialogView = View.inflate(mActivity, R.layout.widget_privileges_setting_user_delete_user_dialog, null);

                                builder.setView(deleteUserDialogView);
                                builder.setCancelable(true);

                                // Stored in the field so deleteUser can read it when OK is
                                // pressed.
                                checkBoxDeleteUserSubItem = (CheckBox) deleteUserDialogView.findViewById(R.id.checkbox_also_delete_homefolder_and_data);
                                checkBoxDeleteUserSubItem.setOnClickListener(new  View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if( checkBoxDeleteUserSubItem.isChecked()) {
                                            deleteUserHome = DELETE_USER_HOME_ENABLE;
                                        } else {
                                            deleteUserHome = DELETE_USER_HOME_DISABLE;
                                        }
                                    }
                                });

                                builder.setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.qbu_ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // deleteUser receives actionUserName as it stands
                                                // when OK is pressed, so a later row action changes
                                                // which user is deleted.
                                                deleteUser(actionUserName);
                                                dialog.dismiss();
                                            }
                                        });

                                builder.setNegativeButton(mActivity.getResources().getString(R.string.str_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Can be called from any thread, because it posts to the UI thread. It shows nothing if the
     * activity is finishing or the fragment is no longer added. Retry starts a fresh list load
     * with the overlay; Exit opens Login with the activities above it cleared and finishes the
     * host.
     */
    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mActivity != null && !mActivity.isFinishing()) {
                    if(PrivilegesSettingUsersList.this.isAdded()) {
                        setLoadingVisibility(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_connection_fail);
                        builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getPriUserList();
                            }
                        });
                        builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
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
            }
        });
    }

    /**
     * Inflates the same menu as doCreateOptionsMenu; clearing first keeps a second inflation from
     * duplicating items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.action_menu_privilege_setting_userlist, menu);
        DebugLog.log("menu = " + menu);
    }

    /**
     * Refresh reloads with the overlay. Create user sends the current usernames under
     * username_check_list, but only when at least one exists. The home-folder item opens its
     * screen with an empty Bundle, and cancel is consumed without action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.refresh:
                getPriUserList();
                return true;
            case R.id.create_user:
                Bundle data = new Bundle();

                if (mUsernameList != null) {
                    if (mUsernameList.size() > 0)
                        data.putStringArrayList("username_check_list", mUsernameList);
                }
                mActivity.onCreateUser(data);

                return true;
            case R.id.user_home_folder:
                data = new Bundle();
                mActivity.onChangeHomeFolder(data);
                return true;
            case R.id.cancel:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The view work is handed to mActivity.updateUiAfterTime rather than done inline. The method
     * does nothing until init(ViewGroup) has set mRootView and mActivity.
     */
    private void setLoadingVisibility(final boolean isLoading) {
        if(mRootView == null || mActivity == null){
            return;
        }

        mActivity.updateUiAfterTime(() -> {
            if (mSwipeRefresh != null ) {
                // Only hiding clears the host's nowLoading state and the swipe spinner. Showing
                // just disables swipe and shows the overlay, so a swipe cannot start a second load
                // while one runs. Example: true disables swipe and makes the overlay VISIBLE;
                // false calls nowLoading(false), stops the spinner, enables swipe and sets the
                // overlay to GONE.
                if (!isLoading) {
                    mActivity.nowLoading(false);
                    mSwipeRefresh.setRefreshing(false);
                }

                mSwipeRefresh.setEnabled(!isLoading);
            }

            CommonComponent.setChildViewVisibility(mRootView,R.id.loading_content, isLoading ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void doConfigurationChanged(Configuration configuration) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Chooser for the user type. Picking index 1 sets PrivilegesSettingList.userType to 1 and any
     * other index sets it to 0. It then refreshes the menu so the create-user item follows the new
     * type, and reloads the list. The value is static, so a recreated fragment starts with the
     * same selection.
     */
    public class OnUserTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setItems(userTypeChoices, (dialog, which) -> {
                dialog.dismiss();
                tvUserType.setText(userTypeChoices[which]);
                if (which == 1) {
                    PrivilegesSettingList.userType = 1;
                } else {
                    PrivilegesSettingList.userType = 0;
                }
                // Invalidating the menu makes doPrepareOptionsMenu run again with the new user
                // type.
                mActivity.invalidateOptionsMenu();
                // getPriUserList() already starts its own thread, so this outer thread only
                // launches that one.
                new Thread(() -> getPriUserList()).start();
            });

            AlertDialog dialog = builder.create();
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
