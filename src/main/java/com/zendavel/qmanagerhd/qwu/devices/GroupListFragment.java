/*
 * Lists the device groups held on a server inside a parent fragment's tabbed pager, and lets the
 * user open, add, rename and delete them. Loading starts from init or a swipe refresh in
 * initGroupList, which fetches the list on a background thread through a shared helper and hands
 * it to updateListView, which rebuilds the list widget on the UI thread. Each group command wraps
 * one entry in a list, sends it through ManagerAPI on its own thread and then reloads the groups;
 * failures go through onGroupCommandFailed. Widget positions match mGroupList indexes, which the
 * click, long-click and dialog code rely on. A multi-select action mode hides the parent's tab bar
 * and counts checked items.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class GroupListFragment extends QBU_BaseFragment{
    public static final String TAG = "[QuWakeUp][GroupListFragment] ---- ";

    //Sort type
    private static final int SORT_BY_NAME = 101;
    private static final int SORT_BY_IP = 102;
    private static final int SORT_BY_MODEL = 103;
    private static final int SORT_BY_ASCENDING = 201;
    private static final int SORT_BY_DECENDING = 202;
    private int sortType = SORT_BY_NAME;
    private int sortOrder = SORT_BY_ASCENDING;

    //Group Id
    private int groupId2;
    /**
     * Number of checked items while the action mode is active, kept by the select listener and
     * reset to 0 when the action mode is destroyed.
     */
    private int itemSelectCount;
    private View rootView;
    private QuWakeUpSlideMenu mActivity;
    private QBU_HeaderGridListViewV2 mDeviceListGridListView;
    /**
     * Latest group list from the helper; null after a failed load, which updateListView treats as
     * a connection failure.
     */
    private ArrayList<QuwakeupGroupEntry> mGroupList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llEmptyView;
    private Vibrator mVibrator;
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate when multi-select mode starts.
     */
    private long mVibratorTime = 100;
    /**
     * Network value given to every group created by processAddGroup.
     */
    private String network = "lan1";
    private ManagerAPI mManagerAPI = null;
    /**
     * One display config shared by the header group and every item added to it.
     */
    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(false, true);
    private ImageView ivAddGroup;
    private QuwakeupGroupEntry selectedGroupEntry;
    private QuwakeupDeviceEntry selectedDeviceEntry;
    protected ActionMode mActionMode = null;
    private Dialog addGroupDialog = null;
    private Dialog renameGroupDialog = null;
    private DeviceListBaseFragment parentFragment;

    //ListView OnItemClick action
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int i, Object o) {
            // The position is used directly as an index into mGroupList, so it relies on
            // updateListView adding items in list order to the single header group.
            selectedGroupEntry =mGroupList.get(i);
            Intent intent=new Intent();
            intent.putExtra("bundle_group_entry",selectedGroupEntry);
            intent.setClass(mActivity,GroupDepartmentActivity.class);
            // Request code 0; the activity's result arrives in onActivityResult, where the result
            // code decides whether lists are reloaded.
            startActivityForResult(intent,0);
        }
    };

    //ListView OnItemInfoClick action
    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener(){
        @Override
        public void OnItemInfoClick(int itemId, View moreButton, Object o) {

        }
    };

    //ListView OnItemLongClick action
    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener(){
        @Override
        public void onItemLongClick(final int position, Object o) {
            // The long-pressed position is carried through the choice dialog to the rename or
            // delete dialog, which read mGroupList at that index.
            showFunctionConfirmDialog(position);
        }
    };

    //ListView OnImageLoading action
    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener(){
        @Override
        public void onImageLoadingRequest(int i, ImageView imageView, Object o) {

        }
    };

    //ListView OnItemSelect action
    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener= new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int i, boolean isCheck, Object o) {
            // Checks are only counted while an action mode exists, so selections made outside
            // multi-select do not change itemSelectCount.
            if(mActionMode!=null) {
                if (isCheck) {
                    itemSelectCount++;
                }else{
                    itemSelectCount--;
                }
                DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
                if (itemSelectCount > 0) {
                    // The title shows the count through a format string, for example three checked
                    // items give that string formatted with 3; dropping to zero clears the title
                    // instead.
                    mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                }else{
                    mActionMode.setTitle("");
                }
            }
        }
    };

    /**
     *  Change to multi-select mode and invoke relevant method.
     * @param toMultiSelect
     */
    private void swichMultiSelectMode(boolean toMultiSelect){
        if(toMultiSelect) {
            // Selection state is cleared before the widget enters action mode, so itemSelectCount
            // (reset to 0 when the previous mode ended) starts in step with the widget.
            mDeviceListGridListView.resetSelectState();
        }
        mDeviceListGridListView.setActionMode(toMultiSelect);
        if(toMultiSelect){
            // The parent's tab bar is hidden for the whole multi-select session and shown again on
            // the way out.
            parentFragment.getmTabLayout().setVisibility(View.GONE);
            if (mVibrator != null) {
                mVibrator.vibrate(mVibratorTime);
            }
            // The returned mode is kept so the select listener can update its title and the menu
            // handlers can finish it.
            mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());
        }else {
            parentFragment.getmTabLayout().setVisibility(View.VISIBLE);
            if(mActionMode!=null){
                // Finishing the mode leads to onDestroyActionMode, which calls this method with
                // false again and resets the counter.
                mActionMode.finish();
            }
        }

    }

    /**
     * Callback for the multi-select action mode; it inflates the mode's menu and undoes
     * multi-select when the mode ends.
     */
    public class ActionBarCallBack implements androidx.appcompat.view.ActionMode.Callback{

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.action_mode_menu_device_list, menu);
            if (menu != null) {
                // Each of the four menu items only finishes the action mode here, which returns
                // the list to normal mode through onDestroyActionMode; none sends a command from
                // these handlers.
                menu.findItem(R.id.action_wake_up_immediately).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mActionMode.finish();
                        return true;
                    }
                });
                menu.findItem(R.id.action_scheduling).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mActionMode.finish();
                        return true;
                    }
                });
                menu.findItem(R.id.action_join_group).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mActionMode.finish();
                        return true;
                    }
                });
                menu.findItem(R.id.action_remove_devices).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mActionMode.finish();
                        return true;
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false reports that the menu was not changed, so the items inflated in
            // onCreateActionMode stay as they are.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs however the mode ends, whether from a menu item, the back button or the close
            // control, so the tab bar always comes back and the count returns to zero.
            swichMultiSelectMode(false);
            itemSelectCount=0;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_group_list;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected boolean init(ViewGroup viewGroup) {
        // Both casts assume this fragment sits in a QuWakeUpSlideMenu activity and inside a
        // DeviceListBaseFragment; a different host would throw ClassCastException here.
        mActivity = (QuWakeUpSlideMenu) getActivity();
        rootView = viewGroup;
        parentFragment = (DeviceListBaseFragment) getParentFragment();

        // Built from the static session's server before any load, because initGroupList and every
        // group command use mManagerAPI.
        mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
        initViews(viewGroup);

        // The parent's loading indicator is only turned on when its pager shows page 1;
        // updateListView uses the same check to turn it off.
        if(parentFragment!=null && parentFragment.getmViewPager().getCurrentItem()==1){
            parentFragment.nowLoading(true);
        }
        // True marks the first load, which passes false as the helper's second argument; every
        // later load passes true.
        initGroupList(true);

        return true;
    }

    @Override
    protected void deinit() {

    }

    private void initViews(ViewGroup viewGroup){
        llEmptyView = (LinearLayout)viewGroup.findViewById(R.id.ll_group_list_empty);
        ivAddGroup=(ImageView)viewGroup.findViewById(R.id.iv_group_list_add);
        ivAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddGroupDialog();
            }
        });
        mDeviceListGridListView = (QBU_HeaderGridListViewV2) viewGroup.findViewById(R.id.lisview_device_list);
        if(mDeviceListGridListView !=null){
            mDeviceListGridListView.prepare();
            // One holder class and item layout are registered, and the same layout id is mapped
            // for both view modes, so items look alike in either mode.
            int layoutId = mDeviceListGridListView.registerLayoutPair(QWUCommon.DeviceListGroupHolder.class,R.layout.widget_group_list_item);
            int modeLayout = mDeviceListGridListView.registerViewModeLayoutMapping(layoutId, layoutId);
            mDeviceListGridListView.setDisPlayMode(1);
            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
            // A single header group with an empty title holds every item; its id is kept in
            // groupId2 so updateListView can add items to it.
            groupId2 = mDeviceListGridListView.addHeaderGroup("", modeLayout, mDeviceDisplayConfig, null);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) viewGroup.findViewById(R.id.swiperefresh_device_list);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh load passes false, so the helper is asked with true;
                // updateListView stops the spinner once the list is rebuilt.
                initGroupList(false);
            }
        });
        // Fetched once here and used only to give feedback when multi-select starts.
        mVibrator=(Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeviceListGridListView.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears whatever entries the menu already holds before it is shown.
        menu.clear();
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_multiple_select){
            // Enters multi-select: resets selections, hides the parent's tab bar, vibrates and
            // starts the action mode.
            swichMultiSelectMode(true);
            return true;
        }else if(item.getItemId() == R.id.action_sort){

            return true;
        }
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        // Leaves multi-select if it was on, and returns false so the press is not reported as
        // consumed here.
        swichMultiSelectMode(false);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initGroupList(final boolean isFirstTime){
        // Can be called from any thread: it hops to the UI thread only to start a worker, so the
        // network fetch never runs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Thread initThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Re-create the manager API object if it is missing.
                        if(mManagerAPI == null){
                            mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
                        }

                        // The fetched list replaces mGroupList as a whole; a null result flows to
                        // updateListView, which shows the empty view and the connection-failed
                        // message.
                        mGroupList = QWU_ContentListHelper.getInstance().getGroupList(mManagerAPI, !isFirstTime);
                        updateListView();
                    }
                });
                initThread.start();
            }
        });
    }

    public void updateListView(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The widget is rebuilt from scratch on each call, clearing all children and
                // adding one item per group with an empty second line, so item positions always
                // equal mGroupList indexes.
                if(mDeviceListGridListView !=null && mGroupList!=null){
                    mDeviceListGridListView.clearAllChild();
                    for(QuwakeupGroupEntry e:mGroupList){
                        mDeviceListGridListView.addItem(e.getName(), "", mDeviceDisplayConfig, groupId2);
                    }
                    mDeviceListGridListView.notifyDataSetChanged();

                    // The empty view is shown only for a loaded list with zero groups; a null list
                    // also shows it in the branch below.
                    if (mGroupList.size()>0){
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    // Both branches stop the refresh spinner and clear the parent's loading
                    // indicator, so a failed load does not leave either running.
                    if(mSwipeRefreshLayout!=null && mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    if(parentFragment!=null && parentFragment.getmViewPager().getCurrentItem()==1){
                        parentFragment.nowLoading(false);
                    }

                }else{
                    //Connect failed
                    llEmptyView.setVisibility(View.VISIBLE);
                    if(mSwipeRefreshLayout!=null && mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if(parentFragment!=null && parentFragment.getmViewPager().getCurrentItem()==1){
                        parentFragment.nowLoading(false);
                    }
                    // A null list or a missing widget both reach here and are reported as a
                    // connection failure.
                    mActivity.showConnectionFailed();
                }

            }
        });
    }

    private void showAddGroupDialog(){
        // The same dialog layout is inflated for adding and renaming a group, with its label set
        // to the group-name prompt.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);
        TextView textViewAddGroup=(TextView) rootView.findViewById(R.id.tv_add_group);
        if(textViewAddGroup!=null){
            textViewAddGroup.setText(getResources().getString(R.string.qu_please_input_group_name)+":");
        }

        final EditText editTextAddGroup = (EditText) rootView.findViewById(R.id.edittext_add_group);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(rootView).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    String newName = editTextAddGroup.getText().toString();
                    boolean conflict = false;
                    // Only a blank or whitespace-only name is rejected as empty; a name with
                    // surrounding spaces passes and is sent untrimmed.
                    if(newName.trim().length()!=0){
                        for (int i = 0; mGroupList != null && i < mGroupList.size(); i++){
                            QuwakeupGroupEntry target = mGroupList.get(i);
                            // Duplicates are matched with case-sensitive equals on the untrimmed
                            // text, so with a group named Office, entering Office shows the
                            // already-exists alert while office is accepted.
                            if (newName != null && newName.length() > 0 && newName.equals(target.getName())) {
                                conflict = true;
                                break;
                            }
                        }
                        if(conflict){
                            //Name is not available. Group name already exists.
                            QWUCommon.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_target_name_already_exists));
                        }else{
                            processAddGroup(newName);
                        }
                    }else{

                        QWUCommon.displayAlert(mActivity,mActivity.getResources().getString(R.string.qu_please_input_group_name));
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                // The dialog closes after every confirm, including after an alert, so the user has
                // to reopen it to try another name.
                dialog.dismiss();
            }

        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        addGroupDialog = builder.create();
        addGroupDialog.show();
    }

    /**
     * Add new group
     * @param name
     */
    private void processAddGroup(final String name){
        DebugLog.log(TAG + "processAddGroup = " + name);

        // The loading indicator is turned on before the worker starts and is turned off by the
        // reload in updateListView or by onGroupCommandFailed.
        parentFragment.nowLoading(true);

        Thread sendCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<QuwakeupGroupEntry> tempGroupList = new ArrayList<>();
                    QuwakeupGroupEntry newGroupEntry = new QuwakeupGroupEntry();
                    // The new entry carries only the typed name and the network value; the server
                    // call receives it as a one-element list.
                    newGroupEntry.setName(name);
                    newGroupEntry.setNetwork(network);
                    tempGroupList.add(newGroupEntry);
                    mManagerAPI.quwakeupGroupCreateNewGroup(tempGroupList);

                    // After the create call returns, the groups are reloaded so the new group
                    // appears with whatever data the server holds for it.
                    initGroupList(false);
                } catch (Exception e) {
                    DebugLog.log(e);
                    onGroupCommandFailed();
                }

            }
        });


        sendCmdThread.start();
    }

    private void showFunctionConfirmDialog(final int position){
        // The order of this array fixes the choice indexes: 0 is rename and 1 is delete, matching
        // the switch below.
        String[] devFun = {mActivity.getResources().getString(R.string.qu_rename),
                mActivity.getResources().getString(R.string.qu_delete_group)};
        QBU_DialogManagerV2.showChoiceDialog(mActivity, "", "", false, devFun, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        showRenameGroupDialog(position);
                        break;
                    case 1:
                        showDeleteGroupDialog(position);
                        break;
                }

            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        }, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void showRenameGroupDialog(final int position){
        // The long-pressed entry is stored before the dialog opens; processRenameGroup reads it
        // from selectedGroupEntry when the user confirms.
        selectedGroupEntry = mGroupList.get(position);
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);
        TextView textViewAddGroup=(TextView) rootView.findViewById(R.id.tv_add_group);
        if(textViewAddGroup!=null){
            textViewAddGroup.setText(getResources().getString(R.string.qu_please_input_group_name)+":");
        }

        final EditText editTextAddGroup = (EditText) rootView.findViewById(R.id.edittext_add_group);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(rootView).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    String newName = editTextAddGroup.getText().toString();
                    boolean conflict = false;
                    if(newName.trim().length()!=0){
                        // Every entry is compared, including the group being renamed, so
                        // confirming its current name shows the already-exists alert.
                        for (int i = 0; i < mGroupList.size(); i++){
                            QuwakeupGroupEntry target = mGroupList.get(i);
                            if (newName != null && newName.length() > 0 && newName.equals(target.getName())) {
                                conflict = true;
                                break;
                            }
                        }
                        if(conflict){
                            //Name is not available. Group name already exists.
                            QWUCommon.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_target_name_already_exists));
                        }else{
                            processRenameGroup(position, newName);
                        }
                    }else{

                        QWUCommon.displayAlert(mActivity,mActivity.getResources().getString(R.string.qu_please_input_group_name));
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                dialog.dismiss();
            }

        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        renameGroupDialog = builder.create();
        renameGroupDialog.show();
    }

    /**
     * Rename group
     * @param position
     * @param name
     */
    private void processRenameGroup(final int position, final String name){
        DebugLog.log(TAG + "processAddGroup = " + name);
        final QuwakeupGroupEntry renameEntry = selectedGroupEntry;

        parentFragment.nowLoading(true);

        Thread sendCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<QuwakeupGroupEntry> tempGroupList = new ArrayList<>();
                    // The entry captured when the dialog opened is renamed, even if the list
                    // was reloaded since.
                    QuwakeupGroupEntry groupEntry = renameEntry;
                    // The name is set on the entry object itself before it is sent, so the object
                    // holds the new name even if the server call then fails.
                    groupEntry.setName(name);
                    tempGroupList.add(groupEntry);
                    // The server's reply is only logged; success is taken as the call not
                    // throwing.
                    DebugLog.log(TAG + "processRenameGroup = " + mManagerAPI.quwakeupGroupRename(tempGroupList));

                    // Reloading fetches the list again from the helper, replacing mGroupList and
                    // rebuilding the widget.
                    initGroupList(false);
                } catch (Exception e) {
                    DebugLog.log(e);
                    onGroupCommandFailed();
                }

            }
        });
        sendCmdThread.start();
    }

    private void showDeleteGroupDialog(final int position){
        selectedGroupEntry = mGroupList.get(position);
        // Title and message both include the group's current name, so the user confirms a named
        // group rather than a position.
        String title= mActivity.getResources().getString(R.string.qu_delete_group)+"\""+selectedGroupEntry.getName()+"\"";
        String msg = String.format(mActivity.getResources().getString(R.string.qu_delete_group_confirm),
                selectedGroupEntry.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<QuwakeupGroupEntry> tempGroupList = new ArrayList<>();
                // The entry is read from selectedGroupEntry when confirm is pressed and wrapped in
                // a one-element list for the delete path.
                tempGroupList.add(selectedGroupEntry);
                processDeleteGroup(tempGroupList);
                dialog.dismiss();
            }

        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Kept in the same field the rename dialog uses.
        renameGroupDialog = builder.create();
        renameGroupDialog.show();
    }

    /**
     * Delete group
     * @param groupEntries
     */
    private void processDeleteGroup(final ArrayList<QuwakeupGroupEntry> groupEntries){
        parentFragment.nowLoading(true);
        DebugLog.log(TAG + "processDeleteGroup groupEntries = " + groupEntries);

        Thread sendCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Devices are first moved out of the groups being deleted; only when that call
                    // returns true is the device list fetched again with true, before the groups
                    // themselves are deleted.
                    if(QWUCommon.processMoveOutOfGroup(mManagerAPI, groupEntries)){
                        QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI,true);
                    }
                    DebugLog.log(TAG + "processRenameGroup = " + mManagerAPI.quwakeupGroupDelete(groupEntries));

                    // The group list is reloaded after the server calls. If either throws, the
                    // failure is reported and the list is reloaded as well.
                    initGroupList(false);
                } catch (Exception e) {
                    DebugLog.log(e);
                    onGroupCommandFailed();
                }

            }
        });


        sendCmdThread.start();
    }

    private void onGroupCommandFailed(){
        // UI work is posted to the UI thread because this runs on a command worker thread; it
        // clears the loading indicator whatever page the pager shows.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentFragment.nowLoading(false);
                mActivity.showConnectionFailed();
            }
        });
        // Called outside the posted runnable, which is fine because initGroupList starts its own
        // worker, so the list is refreshed after any failed command.
        initGroupList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log(TAG+"requestCode = resultCode = "+resultCode + "Intent = "+data);
        // The result code, not the request code, decides the action, so any started activity
        // returning REQ_ACTION_UPDATE_DEVICE_LIST triggers the reloads.
        if(resultCode==QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST){
            try{
                // Reloads only when the parent's pager shows page 1; on other pages the result is
                // logged and then ignored.
                if(parentFragment!=null && parentFragment.getmViewPager().getCurrentItem()==1) {
                    parentFragment.nowLoading(true);
                    // The device list and the group list reload on separate threads with no
                    // ordering between them.
                    Thread getDevListThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, true);

                        }
                    });
                    getDevListThread.start();
                    initGroupList(false);
                }
            }catch(Exception e){
                DebugLog.log(TAG+e);
            }

        }
        // The base class is still called with the original codes once the reloads have been
        // started.
        super.onActivityResult(requestCode,resultCode,data);
    }
}
