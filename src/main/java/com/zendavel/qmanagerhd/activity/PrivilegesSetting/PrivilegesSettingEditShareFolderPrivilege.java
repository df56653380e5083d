package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingEditShareFolderPrivilege extends Fragment {
    private RelativeLayout mPrivilegesSettingEditShareFolderPrivilegeRoot = null;
    private SwitchCompat mCheckBoxApplyChangeToSubFolder = null;
    private ListView mListViewShareFolder = null;
    /**
     * Set to true only in ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE mode; in that mode the
     * sub-folder switch is never looked up, so mCheckBoxApplyChangeToSubFolder stays null.
     */
    private boolean mFromCreate = false;
    private EditSharedFolderPermissionAdapter editSharedFolderPermissionAdapter = null;

    /**
     * These three action strings are compared against mAction. BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE
     * is the argument key under which the parcelable folder list arrives.
     */
    public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE = "edit_share_folder_privilege";
    public static final String ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE = "edit_group_share_folder_privilege";
    public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE = "edit_by_create";
    public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";

    private HTTPRequestConfigDataStructure.CreateUserCTX mCreateUserInfo = null;
    private HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX mSetPrivateNetworkShareCTX = null;
    /**
     * Working list shared by the adapter, ItemSelectedListener (which edits entries in place) and
     * the save builders (which read it), so all three see the same objects.
     */
    private ArrayList<ShareFolderPrivilegeInfo> mShareFolderInfo = null;
    private String mUserName = "";
    private HTTPRequestConfigDataStructure.SetGroupPrivateNetworkShareCTX mSetGroupPrivateNetworkShareCTX = null;
    private String mGroupName = "";

    /**
     * Static, so it is shared by every instance and must already hold one of the three action
     * strings when onViewCreated runs; any other value leaves mShareFolderInfo null.
     */
    public static String mAction = "";
    private Dashboard mActivity = null;

    private View mRootView;
    private Bundle mBundle;
    /**
     * Loading overlay; non-null only between showLoadingDialog and dismissLoadingDialog.
     */
    private RelativeLayout component_loading = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items contributed by the host or other fragments, so only the save
        // action shows for this screen.
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_item_save:
                showLoadingDialog();
                // User mode tries ManagerAPI directly first. The request context is built on the
                // UI thread before the worker starts, so the thread sends a snapshot of the list
                // as it was when save was tapped.
                if (mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)) {
                    getPrivateNetworkShare();
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                                try {
                                    if (api.setPrivateNetworkShare(Dashboard.mSession, mSetPrivateNetworkShareCTX, false)) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = new Intent();
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setClass(getActivity(),PrivilegesSettingUsersList.class);
                                                dismissLoadingDialog();
                                                mActivity.onBackPressed();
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


                                } catch (QtsHttpNetworkTimeoutException e) {
                                    // A timeout takes the same path as success: the overlay is
                                    // removed and the screen pops back without an error dialog.
                                    DebugLog.log("timeout = " + e);
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setClass(getActivity(),PrivilegesSettingUsersList.class);
                                            dismissLoadingDialog();
                                            mActivity.onBackPressed();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any other exception resends the same context through the result
                                // controller; ItemActionResultEventListener then handles the
                                // overlay and navigation.
                                DebugLog.log(e);
                                ResultControllerSingleton.getResultController(getActivity())
                                        .set_private_network_share(new ItemActionResultEventListener(), mSetPrivateNetworkShareCTX);
                            }
                        }
                    }).start();
                } else if (mAction.equals(ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE)) {
                    // Group mode has no direct ManagerAPI attempt and goes only through the result
                    // controller.
                    getGroupPrivateNetworkShare();
                    new Thread(new Runnable() {
                        public void run() {
                            ResultControllerSingleton.getResultController(getActivity())
                                    .set_group_private_network_share(new ItemActionResultEventListener(), mSetGroupPrivateNetworkShareCTX);
                        }
                    }).start();
                } else if (mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)) {
                    // Create mode sends no request. The same list object is assigned to both
                    // create screens' static fields before popping back, so the edited copies
                    // reach whichever screen opened this one.
                    PrivilegesSettingUsersCreateUser.mShareFolderPrivilege = PrivilegesSettingUserGroupsCreate.mShareFolderPrivilege = mShareFolderInfo;
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.onBackPressed();
                        }
                    });

                }
                // The save item is consumed here; every other item falls through to the default
                // handling.
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a Dashboard, or this cast throws; the session and server used on save
        // come from Dashboard.mSession.
        mActivity = (Dashboard) getActivity();
        mBundle = getArguments();
        try {
            // Wrapped in try so that a missing action bar is only logged and does not stop the
            // fragment from being created.
            mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_private_network_share);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Without this call onCreateOptionsMenu is never invoked, and the save item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_share_folder_privilege,container,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        mPrivilegesSettingEditShareFolderPrivilegeRoot = (RelativeLayout) view.findViewById(R.id.relativelayout_share_folder_privilege_root);
        mListViewShareFolder = (ListView) view.findViewById(R.id.listView_ShareFolderPrivilege);

        // User mode also reads the "username" argument and starts from a fresh, empty request
        // context.
        if (mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)) {
            mShareFolderInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
            mFromCreate = false;
            mUserName = mBundle.getString("username");
            mSetPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetPrivateNetworkShareCTXInstance();
        } else if (mAction.equals(ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE)) {
            mShareFolderInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
            mFromCreate = false;
            // The group name is read with get and a cast, so a non-String value under "groupname"
            // throws ClassCastException.
            mGroupName = (String)mBundle.get("groupname");
            mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
        } else if (mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)) {
            // Builds new ShareFolderPrivilegeInfo objects that copy name, permission and
            // permissionType. Selections then change these copies rather than the objects in the
            // argument list.
            ArrayList<ShareFolderPrivilegeInfo> tmpShareFolderInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
            mShareFolderInfo = new ArrayList<ShareFolderPrivilegeInfo>();
            for (int i = 0; i < tmpShareFolderInfo.size(); i++) {
                ShareFolderPrivilegeInfo tmpShareFolder = new ShareFolderPrivilegeInfo();
                tmpShareFolder.shareFolderName = tmpShareFolderInfo.get(i).shareFolderName;
                tmpShareFolder.permission = tmpShareFolderInfo.get(i).permission;
                tmpShareFolder.permissionType = tmpShareFolderInfo.get(i).permissionType;
                mShareFolderInfo.add(tmpShareFolder);
            }
            mFromCreate = true;
        }

        // The adapter wraps mShareFolderInfo itself, so adapter positions match list indices.
        editSharedFolderPermissionAdapter = new EditSharedFolderPermissionAdapter(getActivity(), mShareFolderInfo, new ItemSelectedListener());
        mListViewShareFolder.setLongClickable(false);
        mListViewShareFolder.setAdapter(editSharedFolderPermissionAdapter);
        mListViewShareFolder.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Both branches hide the apply-to-sub-folder row; only the edit modes also find the switch
        // and attach a listener to it.
        if (mFromCreate){
            ((RelativeLayout)view.findViewById(R.id.relativeLayout_ApplyChangeToSubFolder)).setVisibility(View.GONE);
        }else{
            // Hide checkBox for Apply Change to Sub Folder
            ((RelativeLayout)view.findViewById(R.id.relativeLayout_ApplyChangeToSubFolder)).setVisibility(View.GONE);
            mCheckBoxApplyChangeToSubFolder = (SwitchCompat)view.findViewById(R.id.checkBox_ApplyChangeToSubFolderSelected);
            mCheckBoxApplyChangeToSubFolder.setOnClickListener(new ApplyChangeToSubFolder());
        }
    }

    class ApplyChangeToSubFolder implements View.OnClickListener{
        public void onClick(View v) {
            mCheckBoxApplyChangeToSubFolder.isChecked();
        }
    }

    class ItemSelectedListener implements EditSharedFolderPermissionAdapterItem.SelectedListener {
        public void notifyItemSelected(EditSharedFolderPermissionAdapterItem item) {
            if (mShareFolderInfo != null && item!=null) {
                // The item's position is used directly as an index into mShareFolderInfo, which
                // relies on the adapter being built from this same list.
                mShareFolderInfo.get(item.getPosition()).permissionType=item.getPermissionType();
            }
            DebugLog.log("mShareFolderInfo permission = "+mShareFolderInfo.get(item.getPosition()).permissionType.toString());
        }
    }

    /**
     * Rebuilds mSetPrivateNetworkShareCTX from mShareFolderInfo. For example, folders A=R, B=W,
     * C=I, D=R give RDShareList [A, D] with RDShareLen 2, RWShareList [B] with RWShareLen 1, and
     * NoShareList [C] with NoShareLen 1.
     */
    private void getPrivateNetworkShare()
    {
        if(mSetPrivateNetworkShareCTX == null){
            mSetPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetPrivateNetworkShareCTXInstance();
        }else{
            // Resetting the lists and counters keeps a second save from appending the same names
            // again and keeps each Len equal to its list size.
            mSetPrivateNetworkShareCTX.RDShareList.clear();
            mSetPrivateNetworkShareCTX.RDShareLen = 0;
            mSetPrivateNetworkShareCTX.RWShareList.clear();
            mSetPrivateNetworkShareCTX.RWShareLen = 0;
            mSetPrivateNetworkShareCTX.NoShareList.clear();
            mSetPrivateNetworkShareCTX.NoShareLen = 0;
        }
        // UserName is set on every call because a freshly created context would not carry it.
        mSetPrivateNetworkShareCTX.UserName = mUserName;
        for(int i = 0;i<mShareFolderInfo.size();i++){
            // permissionType is matched case-sensitively against R, W and I; an entry with any
            // other value goes into none of the three lists.
            if(mShareFolderInfo.get(i).permissionType.equals("R")){
                mSetPrivateNetworkShareCTX.RDShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetPrivateNetworkShareCTX.RDShareLen++;
            }else if(mShareFolderInfo.get(i).permissionType.equals("W")){
                mSetPrivateNetworkShareCTX.RWShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetPrivateNetworkShareCTX.RWShareLen++;
            }else if(mShareFolderInfo.get(i).permissionType.equals("I")){
                mSetPrivateNetworkShareCTX.NoShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetPrivateNetworkShareCTX.NoShareLen++;
            }
        }
    }

    /**
     * Group counterpart of getPrivateNetworkShare: it fills the group context the same way, with
     * GroupName in place of UserName.
     */
    private void getGroupPrivateNetworkShare()
    {
        if(mSetGroupPrivateNetworkShareCTX == null){
            mSetGroupPrivateNetworkShareCTX = new HTTPRequestConfigDataStructure().getSetGroupPrivateNetworkShareCTXInstance();
        }else{
            mSetGroupPrivateNetworkShareCTX.RDShareList.clear();
            mSetGroupPrivateNetworkShareCTX.RDShareLen = 0;
            mSetGroupPrivateNetworkShareCTX.RWShareList.clear();
            mSetGroupPrivateNetworkShareCTX.RWShareLen = 0;
            mSetGroupPrivateNetworkShareCTX.NoShareList.clear();
            mSetGroupPrivateNetworkShareCTX.NoShareLen = 0;
        }
        // GroupName is set on every call because a freshly created context would not carry it.
        mSetGroupPrivateNetworkShareCTX.GroupName = mGroupName;
        for(int i = 0;i<mShareFolderInfo.size();i++){
            if(mShareFolderInfo.get(i).permissionType.equals("R")){
                mSetGroupPrivateNetworkShareCTX.RDShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.RDShareLen++;
            }else if(mShareFolderInfo.get(i).permissionType.equals("W")){
                mSetGroupPrivateNetworkShareCTX.RWShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.RWShareLen++;
            }else if(mShareFolderInfo.get(i).permissionType.equals("I")){
                mSetGroupPrivateNetworkShareCTX.NoShareList.add(mShareFolderInfo.get(i).shareFolderName);
                mSetGroupPrivateNetworkShareCTX.NoShareLen++;
            }
        }
    }

    class ItemActionResultEventListener implements ResultEventListener{
        public void executeFinished(int result, HashMap<String,Object> returnValue) {
            // Only a result of 1 counts as success; any other value removes the overlay and shows
            // the connection-failure dialog.
            if(result == 1){
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if(mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)){
                            intent.setClass(getActivity(),PrivilegesSettingUsersList.class);
                        }else{
                            intent.setClass(getActivity(),PrivilegesSettingUserGroupsList.class);
                        }
                        dismissLoadingDialog();
                        // Navigation is done by popping back; the overlay is removed first so it
                        // is not left attached to the view.
                        mActivity.onBackPressed();

                    }
                });
            }else{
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
     * Finishes the whole host activity rather than only popping this fragment.
     */
    class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
        public void onClick(View v) {
            mActivity.finish();
        }
    }

    /**
     * Pops back without saving, so the changes held in mShareFolderInfo are discarded along with
     * the fragment.
     */
    class BtnCancelOnClickListener implements View.OnClickListener{
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Same save flow as the menu item, except that user mode goes straight through the result
     * controller without a direct ManagerAPI attempt.
     */
    class BtnApplyOnClickListener implements View.OnClickListener{
        public void onClick(View v) {
            showLoadingDialog();
            DebugLog.log("Click !");
            if(mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE)){
                getPrivateNetworkShare();
                new Thread( new Runnable() {

                    public void run()
                    {
                        ResultControllerSingleton.getResultController(getActivity())
                                .set_private_network_share(new ItemActionResultEventListener(), mSetPrivateNetworkShareCTX);
                    }
                }).start();
            }else if(mAction.equals(ACTION_EDIT_GROUP_SHAREFOLDERPRIVILEGE)){
                getGroupPrivateNetworkShare();
                new Thread( new Runnable() {

                    public void run()
                    {
                        ResultControllerSingleton.getResultController(getActivity())
                                .set_group_private_network_share(new ItemActionResultEventListener(), mSetGroupPrivateNetworkShareCTX);
                    }
                }).start();
            }else if(mAction.equals(ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE)){
                // Both create screens receive the same list reference, matching the chained
                // assignment in the menu path.
                PrivilegesSettingUsersCreateUser.mShareFolderPrivilege = mShareFolderInfo;
                PrivilegesSettingUserGroupsCreate.mShareFolderPrivilege = mShareFolderInfo;
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.onBackPressed();
                    }});

            }

        }
    }

    /**
     * Inflates a new overlay on every call and adds it full size over the root.
     * Any overlay still shown is removed first, so at most one is attached at a time.
     */
    private void showLoadingDialog(){
        dismissLoadingDialog();
        generateLoadingView();
        // The root is null until onViewCreated runs, and component_loading is null if inflation
        // failed, so in either case no overlay is added.
        if(mPrivilegesSettingEditShareFolderPrivilegeRoot != null && component_loading != null){
            mPrivilegesSettingEditShareFolderPrivilegeRoot.addView(component_loading,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void dismissLoadingDialog(){
        if(mPrivilegesSettingEditShareFolderPrivilegeRoot != null && component_loading != null){
            mPrivilegesSettingEditShareFolderPrivilegeRoot.removeView(component_loading);
            // Clearing the reference makes a second call a no-op and lets showLoadingDialog
            // inflate a fresh overlay next time.
            component_loading = null;
        }
    }

    private void generateLoadingView(){
        LayoutInflater inflater= (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so that showLoadingDialog can attach it with explicit
        // MATCH_PARENT sizes.
        component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
        // Swallow touches so the content below is blocked while loading
        component_loading.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is posted to the UI thread, where the fragment may already be
                // detached; a null activity means there is nothing to show it on.
                if(null == PrivilegesSettingEditShareFolderPrivilege.this.getActivity()) {
                    return;
                }
                // Showing a dialog on a finishing activity is skipped, so a failure that arrives
                // while leaving the screen stays silent.
                if(mActivity.isFinishing() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingEditShareFolderPrivilege.this.getActivity());
                    builder.setMessage(R.string.str_connection_fail);
                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    // Exit returns to the Login screen with CLEAR_TOP and finishes the Dashboard,
                    // while OK only closes the dialog and keeps the edits on screen.
                    builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(PrivilegesSettingEditShareFolderPrivilege.this.getActivity(), Login.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }
}
