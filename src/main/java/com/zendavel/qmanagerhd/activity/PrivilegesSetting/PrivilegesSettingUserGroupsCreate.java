/*
 * Lets the user build a new user group on the NAS with a name, an optional set of member users and
 * read, read-write or deny access per shared folder, then submits it. When the view is created,
 * two background threads fetch the user list and the shared-folder list into the "Ori" lists and
 * render summaries. The user and folder editors are opened through the host Dashboard, with those
 * lists passed in a Bundle. The public static lists mGroupUsersName and mShareFolderPrivilege hold
 * the current selections, and the save path reads them. Saving validates the name, fills the
 * create-group context and calls createUserGroup; on success it sends the folder permissions for
 * the same group name before popping back.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by Dashboard, since onCreate casts getActivity() to it and later code uses its
 * loading indicator, its navigation methods and its static session.
 */
public class PrivilegesSettingUserGroupsCreate extends Fragment{
    public static final int REQUESTCODE_EDIT_GROUPUSERS = 0;
    /**
     * Static, so the selection survives this fragment being recreated and is shared by every
     * instance. Each entry's groupName holds a user name and groupSelected marks membership.
     * Unlike the share list, onCreate does not reset it.
     */
    public static ArrayList<UserGroupInfo> mGroupUsersName=new ArrayList<UserGroupInfo>();
    /**
     * Folder permissions that the save path sends. permissionType "R", "W" or "I" picks the
     * read-only, read-write or deny bucket; any other value is ignored both when saving and when
     * displaying.
     */
    public static ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege=new ArrayList<ShareFolderPrivilegeInfo>();
    /**
     * Only logged in this class.
     */
    public static int mRequestCode=-1;

    private LinearLayout mLinearLayoutRoot=null;
    private EditText mEditTextGroupName=null;
    private SwitchCompat mBtnAssignUsers=null;
    private RelativeLayout mRelativeLayoutGroupUsersInfo=null;
    private RelativeLayout mRelativeLayoutSharedFolderPermission=null;
    /**
     * Request context for createUserGroup. getEditText fills NewGroupName, and getGroupUsersInfo
     * fills UserAddList and UserAddCount.
     */
    private HTTPRequestConfigDataStructure.CreateNewUserGroupCTX mCreateNewUserGroupCTX = null;
    private ResultController mController = null;
    private View mRootView;
    /**
     * Not reassigned in this class, so the user query is made with an empty group name.
     */
    private String mGroupName="";
    /**
     * Server-side lists as fetched. These, not the static ones, are what the editors receive when
     * nothing has been chosen yet.
     */
    public ArrayList<UserGroupInfo> mGroupUsersNameOri=new ArrayList<UserGroupInfo>();
    public ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilegeOri=new ArrayList<ShareFolderPrivilegeInfo>();
    private String mTextAssignUserName="";
    private TextView mTextViewAssignUserName,mTextViewShareFolderPermission;
    private Bundle mBundle;
    /**
     * Return codes of getEditText, compared by both save paths.
     */
    private static final int RET_FAILED=-1;
    private static final int RET_SUCCESS=0;
    /**
     * Arguments key under which the caller passes existing group names for the duplicate check.
     */
    public static final String USERGROUPNAME_CHECK_LIST = "usergroupname_check_list";
    /**
     * Existing group names taken from the arguments and matched case-insensitively in getEditText.
     */
    private ArrayList<String> usergroupCheckList = new ArrayList<String>();
    private Dashboard mActivity=null;
    private ManagerAPI mManagerAPI=null;
    private static final int NAME_LENGTH_LIMIT = 128;
    /**
     * Request context for set_group_private_network_share. GroupName is set during validation; the
     * three share lists are filled just before sending.
     */
    private HTTPRequestConfigDataStructure.SetGroupPrivateNetworkShareCTX mSetGroupPrivateNetworkShareCTX = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps menu items added by the host or by earlier fragments from staying
        // next to the save item.
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }
    @Override
    public void onResume() {
        DebugLog.log("onResume() called");
        super.onResume();
        // Wrapped because the host may have no support action bar; in that case the exception is
        // logged and the title is left as it was.
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_privilege_create_user_group);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (Dashboard)getActivity();
        mBundle = getArguments();
        setHasOptionsMenu(true);
        // Both share lists start empty for each new fragment, so the share summary shows nothing
        // until a selection is placed in the static list.
        mShareFolderPrivilegeOri=new ArrayList<>();
        mShareFolderPrivilege=new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_create_user_group, container, false);
        return mRootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLinearLayoutRoot=(LinearLayout)view.findViewById(R.id.include_create_user_group);
        // Both save paths only send a request when this controller is non-null.
        mController = ResultControllerSingleton.getResultController(getActivity());
        mCreateNewUserGroupCTX = (new HTTPRequestConfigDataStructure()).getCreateNewUserGroupCTXInstance();
        // Without this argument the field keeps its empty list, and the duplicate-name check in
        // getEditText never matches.
        if (mBundle != null && mBundle.getStringArrayList(USERGROUPNAME_CHECK_LIST) != null) {
            usergroupCheckList = mBundle.getStringArrayList(USERGROUPNAME_CHECK_LIST);
            DebugLog.log("usergroupCheckList = " + usergroupCheckList);
        }
        mEditTextGroupName=(EditText)view.findViewById(R.id.editText_GroupNameInput);
        // The shared watcher limits the name field to NAME_LENGTH_LIMIT characters.
        mEditTextGroupName.addTextChangedListener(new CommonFunctions.NameLengthLimitWatcher(NAME_LENGTH_LIMIT));
        mBtnAssignUsers=(SwitchCompat)view.findViewById(R.id.togglebtn_assign_users);
        // The user panel's visibility follows the switch on each click. The panel field is
        // assigned a few lines below, which works because clicks can only arrive after this method
        // returns.
        mBtnAssignUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBtnAssignUsers.isChecked()){
                    mRelativeLayoutGroupUsersInfo.setVisibility(View.VISIBLE);
                }else{
                    mRelativeLayoutGroupUsersInfo.setVisibility(View.GONE);
                }
            }
        });
        mRelativeLayoutGroupUsersInfo=(RelativeLayout)view.findViewById(R.id.relativeLayout_GroupUsersInfo);
        mRelativeLayoutGroupUsersInfo.setOnClickListener(new PrivilegesSettingUserGroupsCreate.BtnUserGroupsEdit());
        mRelativeLayoutSharedFolderPermission=(RelativeLayout)view.findViewById(R.id.relativeLayout_share_folder_permission);
        mRelativeLayoutSharedFolderPermission.setOnClickListener(new PrivilegesSettingUserGroupsCreate.BtnEditSharedFolderPermission());
        mTextViewAssignUserName=(TextView)view.findViewById(R.id.textview_assign_user_name);
        mTextViewShareFolderPermission=(TextView)view.findViewById(R.id.textview_share_folder_permission);
        DebugLog.log("mRequestCode = "+mRequestCode);
        // Must be built before the two fetches below, because both threads call through it.
        mManagerAPI=new ManagerAPI(mActivity,Dashboard.mSession.getServer());
        // Both fetches run on their own threads and may finish in either order.
        initGroupUsersInfo();
        getGroupShareFolderPrivilege();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.action_menu_item_save:
                InputMethodManager imm =(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextGroupName.getWindowToken(),0);
                mActivity.nowLoading(true);
                // getEditText has already shown a dialog listing every problem it found, so only
                // the loading indicator is cleared here. Returning false leaves the menu event
                // unconsumed.
                if(getEditText() == RET_FAILED) {
                    mActivity.nowLoading(false);
                    return false;
                }
                // Copies the selected users into the create context on the calling thread, before
                // the request is sent from the worker thread.
                getGroupUsersInfo();
                new Thread(new Runnable () {
                    @Override
                    public void run() {
                        if (mController != null) {
                            try {
                                mManagerAPI.createUserGroup(Dashboard.mSession, new ResultEventListener() {
                                    @Override
                                    public void executeFinished(int resultId, HashMap<String, Object> resultMap) {
                                        // resultId 1 is treated as success here and in every other
                                        // callback of this class. The folder permissions are sent
                                        // only after the group has been created.
                                        if (resultId == 1) {
                                            if (resultMap != null) {
                                                // Builds the permission lists into the context whose
                                                // GroupName getEditText already set to the new
                                                // group's name.
                                                getGroupPrivateNetworkShare();
                                                // A fresh singleton lookup sends the permission
                                                // request, with a listener that handles its reply.
                                                ResultController controller = ResultControllerSingleton.getResultController(getActivity());
                                                controller.set_group_private_network_share(new ItemActionResultEventListener(), mSetGroupPrivateNetworkShareCTX);
                                            } else {
                                                mActivity.nowLoading(false);
                                                connectFailDialog();
                                            }
                                        }else{
                                            mActivity.nowLoading(false);
                                            connectFailDialog();
                                        }
                                    }
                                },mCreateNewUserGroupCTX);
                            }catch (Exception e){
                                DebugLog.log(e);
                                connectFailDialog();
                            }
                            // Runs once createUserGroup returns or throws, independent of when its
                            // callback fires.
                            mActivity.nowLoading(false);
                        }
                    }
                }).start();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
    /**
     * Rebuilds the permission request from the static selection. On the save path getEditText has
     * already created the context, so the else branch runs: it clears the lists and keeps
     * GroupName. Example: folders a:R, b:W, c:R, d:X give RDShareList [a, c] with length 2,
     * RWShareList [b] with length 1 and an empty NoShareList; d is dropped.
     */
    private void getGroupPrivateNetworkShare() {
        if (mSetGroupPrivateNetworkShareCTX == null) {
         mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
        }else{
            mSetGroupPrivateNetworkShareCTX.RDShareList.clear(); // RD list
            mSetGroupPrivateNetworkShareCTX.RDShareLen = 0 ; // RD list length
            mSetGroupPrivateNetworkShareCTX.RWShareList.clear(); // RW list
            mSetGroupPrivateNetworkShareCTX.RWShareLen = 0 ; // RW list length
            mSetGroupPrivateNetworkShareCTX.NoShareList.clear(); // NoList
            mSetGroupPrivateNetworkShareCTX.NoShareLen = 0 ; // Nolist length
        }

        // Each length counter is increased together with its list, so counter and list size stay
        // equal.
        for(int index=0;index<mShareFolderPrivilege.size();index++){
            if(mShareFolderPrivilege.get(index).permissionType.equals("R")){
                mSetGroupPrivateNetworkShareCTX.RDShareList.add(mShareFolderPrivilege.get(index).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.RDShareLen++;
            }else if(mShareFolderPrivilege.get(index).permissionType.equals("W")){
                mSetGroupPrivateNetworkShareCTX.RWShareList.add(mShareFolderPrivilege.get(index).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.RWShareLen++;
            }else if(mShareFolderPrivilege.get(index).permissionType.equals("I")){
                mSetGroupPrivateNetworkShareCTX.NoShareList.add(mShareFolderPrivilege.get(index).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.NoShareLen++;
            }
        }
    }
    /**
     * Fetches all users on a background thread. If the static selection already has entries, it is
     * kept: the Ori list is replaced by copies holding only name and selection flag, and the
     * summary is redrawn. Otherwise every returned user name is appended to both lists. An empty
     * "user" array changes nothing.
     */
    private void initGroupUsersInfo(){
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                   mManagerAPI.getEditGroupUserInfo(Dashboard.mSession, new ResultEventListener() {
                       @Override
                       public void executeFinished(int resultId, HashMap<String, Object> resultMap) {
                           if(resultId == 1){
                               if(resultMap!=null){
                                   // The "user" entry is cast to an array of maps, and each map's
                                   // "username" value becomes one entry.
                                   HashMap[] groupUsersNames=(HashMap[]) resultMap.get("user");
                                   if(groupUsersNames.length>0){
                                       if(mGroupUsersName!=null&&mGroupUsersName.size()>0){
                                           mGroupUsersNameOri.clear();
                                           for(int index=0;index<mGroupUsersName.size();index++){
                                               UserGroupInfo tempGroupUserInfo=new UserGroupInfo();
                                               tempGroupUserInfo.groupName=mGroupUsersName.get(index).groupName;
                                               tempGroupUserInfo.groupSelected=mGroupUsersName.get(index).groupSelected;
                                               mGroupUsersNameOri.add(tempGroupUserInfo);
                                           }
                                           // updateUI posts the text change to the UI thread
                                           // itself, so it can be called from this callback.
                                           updateUI();
                                           mActivity.nowLoading(false);
                                           return;
                                       }else{
                                           for(int index=0;index<groupUsersNames.length;index++){
                                               UserGroupInfo tempGroupUserInfo=new UserGroupInfo();
                                               tempGroupUserInfo.groupName=(String)groupUsersNames[index].get("username");
                                               mGroupUsersName.add(tempGroupUserInfo);
                                               // The same object goes into both lists, so a change
                                               // to its selection made through one list is seen
                                               // through the other.
                                               mGroupUsersNameOri.add(tempGroupUserInfo);
                                           }
                                       }
                                   }
                               }
                           }
                           // Reached on a failing resultId, a null map, an empty array, or after
                           // filling the lists on first load. The summary is not redrawn on these
                           // paths.
                           mActivity.nowLoading(false);
                       }
                   }, "", mGroupName);
                }catch (Exception e){
                    e.printStackTrace();
                    mActivity.nowLoading(false);
                    connectFailDialog();
                }
            }
        }).start();
    }
    /**
     * Fills the create context with the names of users whose groupSelected is set in the static
     * list. Example: alice (selected), bob and carol (selected) give UserAddList [alice, carol]
     * and UserAddCount 2. With nothing selected, the list stays empty and the count stays 0.
     */
    private void getGroupUsersInfo(){
        if (mCreateNewUserGroupCTX == null) {
            mCreateNewUserGroupCTX = (new HTTPRequestConfigDataStructure()).getCreateNewUserGroupCTXInstance();
        }else{
            mCreateNewUserGroupCTX.UserAddCount = 0;
            mCreateNewUserGroupCTX.UserAddList.clear();
        }
        for(int index=0;index<mGroupUsersName.size();index++){
            if(mGroupUsersName.get(index).groupSelected){
                mCreateNewUserGroupCTX.UserAddList.add(mGroupUsersName.get(index).groupName);
                mCreateNewUserGroupCTX.UserAddCount++;
            }
        }
        DebugLog.log("mCreateNewUserGroupCTX = "+mCreateNewUserGroupCTX);
    }
    /**
     * Fetches each shared folder's name, preview string and permission type on a background thread
     * into mShareFolderPrivilegeOri, then shows the summary on the UI thread. When the static
     * selection already has entries, the summary is drawn from it at once, Ori is refreshed, and
     * the method returns without the later UI post. Only a non-1 resultId brings up the connection
     * dialog; an exception is just logged.
     */
    private void getGroupShareFolderPrivilege(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    mManagerAPI.getGroupPrivateNetworkShare(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int resultId, HashMap<String, Object> resultMap) {
                            if(resultId == 1){
                                if (resultMap != null) {
                                    // Each "share" map supplies sharename, preview and type, which
                                    // are copied into shareFolderName, permission and
                                    // permissionType.
                                    HashMap[] shareFoldersAccess = (HashMap[]) resultMap.get("share");
                                    if (shareFoldersAccess.length > 0) {
                                        if(mShareFolderPrivilege!=null&&mShareFolderPrivilege.size()>0){
                                            // showShareFolderInfo posts to the UI thread itself,
                                            // so calling it from this callback thread works.
                                            showShareFolderInfo();
                                            mShareFolderPrivilegeOri.clear();
                                            for (int index = 0; index < shareFoldersAccess.length; index++) {
                                                ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
                                                String shareFolderName=(String) shareFoldersAccess[index].get("sharename");
                                                String preview=(String) shareFoldersAccess[index].get("preview");
                                                String type=(String) shareFoldersAccess[index].get("type");
                                                shareFolderPrivilegeInfo.shareFolderName = shareFolderName;
                                                shareFolderPrivilegeInfo.permission = preview;
                                                shareFolderPrivilegeInfo.permissionType= type;
                                                mShareFolderPrivilegeOri.add(shareFolderPrivilegeInfo);
                                            }
                                            mActivity.nowLoading(false);
                                            return;
                                        }else{
                                            // On first load the fetched list is only stored here;
                                            // the summary is drawn after the branch.
                                            mShareFolderPrivilegeOri.clear();
                                            for (int index = 0; index < shareFoldersAccess.length; index++) {
                                                ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
                                                String shareFolderName=(String) shareFoldersAccess[index].get("sharename");
                                                String preview=(String) shareFoldersAccess[index].get("preview");
                                                String type=(String) shareFoldersAccess[index].get("type");
                                                shareFolderPrivilegeInfo.shareFolderName = shareFolderName;
                                                shareFolderPrivilegeInfo.permission = preview;
                                                shareFolderPrivilegeInfo.permissionType= type;
                                                DebugLog.log("shareFolderName = " + shareFolderName + ", preview = " + preview + "type = " + type);
                                                mShareFolderPrivilegeOri.add(shareFolderPrivilegeInfo);
                                            }
                                        }
                                    }
                                }
                                // Also reached when the map is null or the array is empty.
                                // showShareFolderInfo then does nothing while the static list is
                                // empty.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showShareFolderInfo();
                                        mActivity.nowLoading(false);
                                    }
                                });
                            }else{
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    }, "", "", 0);
                }catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }
    /**
     * Opens the folder-permission editor with an empty group name. It receives the current
     * selection if one exists, otherwise the list fetched from the server.
     */
    class BtnEditSharedFolderPermission implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            DebugLog.log("[Create user group]-- mShareFolderPrivilegeOri = " + mShareFolderPrivilegeOri);
            Bundle bundle=new Bundle();
            bundle.putString("groupname","");
            if(mShareFolderPrivilege!=null&&mShareFolderPrivilege.size()>0){
                bundle.putParcelableArrayList("bound_share_folder_privilege",mShareFolderPrivilege);
            }else{
                bundle.putParcelableArrayList("bound_share_folder_privilege",mShareFolderPrivilegeOri);
            }
            mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(bundle,"edit_by_create");
        }
    }
    /**
     * Opens the member editor with the fetched list added to this fragment's own arguments Bundle,
     * so the arguments object itself is modified.
     */
    class BtnUserGroupsEdit implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            DebugLog.log("[Create user group]-- mGroupUsersNameOri = "+mGroupUsersNameOri);
            mBundle.putParcelableArrayList("bound_group_users",mGroupUsersNameOri);
            mActivity.onChangeEditGroupUsers(mBundle,"edit_group_users_by_create");
        }
    }
    /**
     * Returns to the previous screen through the host's back handling.
     */
    class BtnCancelOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    }
    /**
     * Runs the same validation and create request as the save menu item but sends no folder
     * permissions. On success it stops loading and goes back.
     */
    class BtnCreateUserGroupOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            InputMethodManager imm =(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextGroupName.getWindowToken(),0);
            mActivity.nowLoading(true);
            if(getEditText() == RET_FAILED) {
                mActivity.nowLoading(false);
                return;
            }
            getGroupUsersInfo();
            new Thread(new Runnable () {
                @Override
                public void run() {
                    if (mController != null) {
                        try {
                            mManagerAPI.createUserGroup(Dashboard.mSession, new ResultEventListener() {
                                @Override
                                public void executeFinished(int resultId, HashMap<String, Object> resultMap) {
                                    if (resultId == 1) {
                                        if (resultMap != null) {
                                            mActivity.nowLoading(false);
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mActivity.onBackPressed();
                                                }
                                            });
                                        } else {
                                            mActivity.nowLoading(false);
                                            connectFailDialog();
                                        }
                                    }else{
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                }
                            },mCreateNewUserGroupCTX);
                        }catch (Exception e){
                            e.printStackTrace();
                            connectFailDialog();
                        }
                        mActivity.nowLoading(false);
                    }
                }
            }).start();
        }
    }
    /**
     * Validates the name field and copies it into both request contexts, creating them if needed.
     * Every check runs, so all problems are gathered into one newline-separated message shown by
     * alarm. Returns RET_FAILED if any check failed, otherwise RET_SUCCESS. Example: "-Sales" with
     * "sales" in the check list produces at least the leading-character and duplicate messages.
     */
    private int getEditText() {
        String AlertMessageStr = "";
        boolean AlertMessage = true;
        if (mCreateNewUserGroupCTX == null) {
            mCreateNewUserGroupCTX = (new HTTPRequestConfigDataStructure()).getCreateNewUserGroupCTXInstance();
        }
        if (mSetGroupPrivateNetworkShareCTX == null) {
            mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
        }

        // String.valueOf turns the Editable into its text. An empty field leaves both contexts
        // holding "", so the following checks skip it.
        if (mEditTextGroupName != null && String.valueOf(mEditTextGroupName.getText()).length() > 0) {
            mCreateNewUserGroupCTX.NewGroupName = String.valueOf(mEditTextGroupName.getText());
            mSetGroupPrivateNetworkShareCTX.GroupName = String.valueOf(mEditTextGroupName.getText());
        } else {
            mCreateNewUserGroupCTX.NewGroupName = "";
            mSetGroupPrivateNetworkShareCTX.GroupName = "";
            AlertMessageStr = AlertMessageStr + getString(R.string.str_group_name_is_empty) + "\n";
            DebugLog.log("No group name");
            AlertMessage = false;
        }
        // Only non-empty names reach the shared name validator, so an empty field yields just the
        // empty-name message.
        if (mCreateNewUserGroupCTX.NewGroupName != null && mCreateNewUserGroupCTX.NewGroupName.length() > 0 &&
                (!CommonFunctions.validateGroupName(mCreateNewUserGroupCTX.NewGroupName))) {
            AlertMessageStr = AlertMessageStr + getString(R.string.str_illegal_group_name) + "\n";
            DebugLog.log("mCreateNewUserGroupCTX.NewGroupName = " + mCreateNewUserGroupCTX.NewGroupName);
            AlertMessage = false;
        }
        // indexOf(...) == 0 means the name starts with that character; a '-' or '#' later in the
        // name passes this check.
        if (mCreateNewUserGroupCTX.NewGroupName != null && mCreateNewUserGroupCTX.NewGroupName.length() > 0 &&
                (mCreateNewUserGroupCTX.NewGroupName.indexOf("-") == 0 ||
                        mCreateNewUserGroupCTX.NewGroupName.indexOf("#") == 0)) {
            AlertMessageStr = AlertMessageStr + getString(R.string.str_groupname_cannot_begin_with) + "\n";
            DebugLog.log("mCreateNewUserGroupCTX.NewGroupName = " + mCreateNewUserGroupCTX.NewGroupName);
            AlertMessage = false;
        }
        // The match ignores case, so "Admins" collides with an existing "admins". The loop stops
        // at the first hit, so the message appears once.
        if (mCreateNewUserGroupCTX.NewGroupName != null && usergroupCheckList != null && usergroupCheckList.size() > 0) {
            for (int i = 0; i < usergroupCheckList.size(); i++) {
                if (mCreateNewUserGroupCTX.NewGroupName.equalsIgnoreCase(usergroupCheckList.get(i))) {
                    AlertMessageStr = AlertMessageStr + getString(R.string.str_group_name_already_exist, mCreateNewUserGroupCTX.NewGroupName) + "\n";
                    AlertMessage = false;
                    break;
                }
            }
        }

        if (AlertMessage == false) {
            alarm(AlertMessageStr, getActivity().getCurrentFocus());
            return RET_FAILED;
        } else {
            return RET_SUCCESS;
        }
    }
    /**
     * Shows a non-cancelable dialog titled with the create-group string, whose only button
     * dismisses it. Nothing is shown once the fragment is detached.
     */
    private void alarm(String alertMessage, View view) {
        if(getActivity() == null) return;
        AlertDialog.Builder alarm_dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.str_privilege_create_user_group)
                .setMessage(alertMessage)
                .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert_AlertDialog = alarm_dialog.create();
        alert_AlertDialog.show();
    }
    private void showShareFolderInfo(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTextViewShareFolderPermission != null && mShareFolderPrivilege.size() > 0) {
                        String ReadAccess = mActivity.getResources().getString(R.string.str_privilege_guest_access_read_only) + ": ";
                        String ReadWriteAccess = mActivity.getResources().getString(R.string.str_privilege_guest_access_read_write) + ": ";
                        String DenyAccess = mActivity.getResources().getString(R.string.str_privilege_guest_access_deny_access) + ": ";
                        String Access_Text = "";
                        int R_Count = 0;
                        int W_Count = 0;
                        int I_Count = 0;
                        for (int i = 0; i < mShareFolderPrivilege.size(); i++) {
                            if (mShareFolderPrivilege.get(i).permissionType.equals("R")) {
                                // The per-category counter decides whether a separator is needed,
                                // so the first name gets no leading comma.
                                if (R_Count == 0)
                                    ReadAccess = ReadAccess + mShareFolderPrivilege.get(i).shareFolderName;
                                else
                                    ReadAccess = ReadAccess + ", " + mShareFolderPrivilege.get(i).shareFolderName;
                                R_Count++;
                            } else if (mShareFolderPrivilege.get(i).permissionType.equals("W")){
                                if (W_Count == 0)
                                    ReadWriteAccess = ReadWriteAccess + mShareFolderPrivilege.get(i).shareFolderName;
                                else
                                    ReadWriteAccess = ReadWriteAccess + ", " + mShareFolderPrivilege.get(i).shareFolderName;
                                W_Count++;
                            } else if (mShareFolderPrivilege.get(i).permissionType.equals("I")){
                                if (I_Count == 0)
                                    DenyAccess = DenyAccess + mShareFolderPrivilege.get(i).shareFolderName;
                                else
                                    DenyAccess = DenyAccess + ", " + mShareFolderPrivilege.get(i).shareFolderName;
                                I_Count++;
                            }
                        }
                        Access_Text = "";
                        Access_Text = Access_Text + ((R_Count == 0) ? "---" : (ReadAccess + "\n\n"));
                        Access_Text = Access_Text + ((W_Count == 0) ? "---" : (ReadWriteAccess + "\n\n"));
                        Access_Text = Access_Text + ((I_Count == 0) ? "---" : DenyAccess);
                        mTextViewShareFolderPermission.setText(Access_Text);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }
    /**
     * Joins the names of selected users in list order with ", "; alice and carol selected give
     * "alice, carol". The string is built on the calling thread and set on the UI thread, with
     * "---" when nobody is selected.
     */
    private void updateUI(){
        mTextAssignUserName="";
        for(int index=0;index<mGroupUsersName.size();index++){
            if(mGroupUsersName.get(index).groupSelected){
                if(mTextAssignUserName.length()==0){
                    mTextAssignUserName=mGroupUsersName.get(index).groupName;
                }else{
                    mTextAssignUserName=mTextAssignUserName+", "+mGroupUsersName.get(index).groupName;
                }
            }
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTextAssignUserName.length()>0&&mTextViewAssignUserName!=null){
                    mTextViewAssignUserName.setText(mTextAssignUserName);
                }else{
                    mTextViewAssignUserName.setText("---");
                }
            }
        });
    }
    /**
     * Posts a connection-failure dialog to the UI thread, so callers on any thread can use it. The
     * dialog is skipped once the fragment is detached or the activity is finishing.
     */
    private void connectFailDialog(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null) return;
                if (!mActivity.isFinishing()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage(
                            R.string.str_connection_fail);
                    // OK only closes the dialog; its text comes from another library's resources.
                    alertDialog.setPositiveButton(
                            com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    alertDialog.setNegativeButton(
                            R.string.str_exit,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    // With CLEAR_TOP, an existing Login in the task has every
                                    // activity above it removed. The host is then finished, which
                                    // leaves this screen.
                                    Intent mIntent = new Intent();
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mIntent.setClass(getActivity(), Login.class);
                                    startActivity(mIntent);
                                    mActivity.finish();
                                }
                            });
                    alertDialog.create().show();
                }
            }
        });
    }

    /**
     * Handles the reply to the folder-permission request sent after the group is created. Success
     * stops loading and returns to the previous screen on the UI thread. Failure shows the
     * connection dialog, which posts to the UI thread itself.
     */
    class ItemActionResultEventListener implements ResultEventListener {
        @Override
        public void executeFinished(int resultId, HashMap<String, Object> resultMap) {
            if(resultId == 1){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        mActivity.onBackPressed();
                    }
                });
            }else{
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectFailDialog();
                    }
                });
            }
        }
    }
}
