/*
 * Shows a list of devices to pick from and either adds the picked devices to the device list or
 * moves them into a target group. A worker thread fetches a nested device list through ManagerAPI.
 * updateListView then rebuilds the rows and oriEntryList on the UI thread. When a list of existing
 * entries is passed in the intent, those entries are shown instead of the fetched ones. Selection
 * events keep selectedEntryList and itemSelectCount in step with the grid, checkAddDevice enables
 * or disables the add icon from that state, and the icon's click runs processAddToDeviceList,
 * which finishes with QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST on success.
 */
package com.zendavel.qmanagerhd.qwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;

public class AddToDeviceListActivity extends BaseActivity {

    public static final String TAG = "[QuWakeUp][AddToDeviceListActivity] ---- ";
    /**
     * Intent key for a serialized list of devices. When it is present, the screen shows those
     * devices rather than the fetched list.
     */
    public static final String BUNDLE_DEVICE_ENTRY = "bundle_device_entry";

    /**
     * Set to true only when the BUNDLE_DEVICE_ENTRY extra is present. updateListView then takes
     * its rows from existEntries.
     */
    private boolean isFromGroupDep = false;
    /**
     * Target group from the intent. When it is null or has an empty id, processAddToDeviceList
     * adds devices instead of moving them into a group.
     */
    private QuwakeupGroupEntry groupEntry;
    /**
     * Rows in display order, rebuilt on every updateListView. An adapter position from
     * onItemSelect is used directly as an index into this list.
     */
    private ArrayList<QuwakeupDeviceEntry> oriEntryList = new ArrayList<>();
    private ArrayList<QuwakeupDeviceEntry> existEntries;
    /**
     * Outer list of device lists, each inner list holding devices. It is written by worker threads
     * and read by updateListView on the UI thread.
     */
    private ArrayList<ArrayList<QuwakeupDeviceEntry>> newEntryList;
    /**
     * Devices the user has picked. Entries are matched by reference, not by equals.
     */
    private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<>();
    private ImageView ivAdd;
    private LinearLayout llEmptyView;
    private TextView tvEmpty;
    private int groupId, groupId2;
    private ManagerAPI mManagerAPI = null;
    private QBU_HeaderGridListViewV2 mDeviceListGridListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true, true);
    protected ActionMode mActionMode = null;
    /**
     * Static so that the static DeviceListHolder can read it when binding a row. It is shared by
     * every instance of this activity.
     */
    public static boolean isMultipleSelectOn = false;
    private Handler mProgressHandler = null;
    /**
     * Text for the waiting dialog. The handler receives the String when it is first created, so
     * reassigning this field later (as the add-success path does) does not change the dialog's
     * text.
     */
    private String message = "";
    /**
     * Flipped by the select-all action and recomputed after every single selection, so the next
     * select-all tap knows whether to select or clear.
     */
    private boolean isSelectedAll = false;
    /**
     * Running count of selected rows, kept by increments and decrements in onItemSelect.
     * getDeviceList resets it to zero.
     */
    private int itemSelectCount;
    /**
     * Contextual action bar used while multi-select is on. It offers refresh and select-all.
     */
    public class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getMenuInflater().inflate(R.menu.action_menu_quwakeup_common, menu);
            MenuItem subMenuRefresh = menu.findItem(R.id.action_select_all);
            if (subMenuRefresh != null) {
                subMenuRefresh.setVisible(true);
            }
            // Recompute the flag so that the first select-all tap is correct when the mode opens
            // with rows already selected.
            isSelectedAll = QWUCommon.checkIsSelectAll(oriEntryList, selectedEntryList);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item != null) {
                int id_action_menu = item.getItemId();
                // Refresh clears both the view's selection and the local one, because the reload
                // rebuilds oriEntryList and the old positions would no longer match.
                if (id_action_menu == R.id.action_refresh) {
                    nowLoading(true);
                    isSelectedAll = false;
                    mDeviceListGridListView.selectAll(false);
                    getDeviceList(true);
                    mActionMode.setTitle("");
                    return true;
                }
                if (id_action_menu == R.id.action_select_all) {
                    // Toggle example: with 5 rows, the first tap selects all 5 and the title shows
                    // 5. The second tap clears the selection and blanks the title.
                    isSelectedAll = !isSelectedAll;
                    mDeviceListGridListView.selectAll(isSelectedAll);
                    selectedEntryList = new ArrayList<>();
                    if (isSelectedAll) {
                        selectedEntryList.addAll(oriEntryList);
                        itemSelectCount = selectedEntryList.size();
                        mActionMode.setTitle(String.format(getResources().getString(R.string.qu_already_selected), itemSelectCount));
                    } else {
                        itemSelectCount = 0;
                        mActionMode.setTitle("");
                    }
                    // The add icon follows the new selection: enabled after select-all, disabled
                    // after clearing.
                    checkAddDevice();
                }
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the action mode, whether from its close button or from
            // swichMultiSelectMode(false), also leaves the activity through onBackPressed.
            onBackPressed();
        }
    }

    /**
     * Shows or hides the waiting dialog by posting a message to a handler that is created lazily
     * on the first call.
     */
    public void nowLoading(boolean isShow) {
        DebugLog.log("on call");
        // Created only once. Later calls reuse the same handler and so keep the same text.
        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandlerWithMessage(this, message, false, null);
        }
        if (mProgressHandler != null) {
            try {
                // 1 shows the waiting dialog, 2 hides it
                if (isShow)
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                else
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
            } catch (Exception e) {
                // A failure while posting to the handler is only logged, so the caller carries on.
                DebugLog.log(e);
            }
        }
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // Set before the first nowLoading call so the waiting dialog is created with the loading
        // text.
        message = getResources().getString(com.zendavel.qtshttp.R.string.loading);
        getSupportActionBar().setTitle("");

        // Depends on QuWakeUpSlideMenu.mSession having been set up beforehand; this line reads its
        // server without a null check.
        mManagerAPI = new ManagerAPI(AddToDeviceListActivity.this, QuWakeUpSlideMenu.mSession.getServer());
        Intent intent = getIntent();
        if (intent != null) {
            // An optional target group. When present, the title becomes the "move to" text
            // followed by the group name.
            if (intent.getSerializableExtra("bundle_group_entry") != null) {
                groupEntry = (QuwakeupGroupEntry) intent.getSerializableExtra("bundle_group_entry");
                DebugLog.log(TAG + groupEntry);
                getSupportActionBar().setTitle(getResources().getString(R.string.qu_move_to) + groupEntry.getName());
            }
            if (intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY) != null) {
                // Unchecked cast of the serialized extra to a list of devices.
                existEntries = (ArrayList<QuwakeupDeviceEntry>) intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY);
                DebugLog.log(TAG + existEntries);
                isFromGroupDep = true;
            }
        }
        // Views must be looked up before anything else here, because nowLoading, updateListView
        // and checkAddDevice all use them.
        initViews();
        nowLoading(true);
        // The network fetch runs off the main thread, and all view work is posted back to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mManagerAPI == null) {
                    mManagerAPI = new ManagerAPI(AddToDeviceListActivity.this, QuWakeUpSlideMenu.mSession.getServer());
                }
                newEntryList = mManagerAPI.quwakeupDeviceGetDeviceList(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: initDeviceList registers the layout and creates the
                        // header group groupId before updateListView adds rows to it. Because
                        // runOnUiThread runs at once when already on the UI thread, the rows exist
                        // before notify. The screen then opens directly in multi-select mode.
                        initDeviceList(true);
                        updateListView();
                        mDeviceListGridListView.notifyDataSetChanged();
                        swichMultiSelectMode(true);
                        nowLoading(false);
                    }
                });
            }
        }).start();
        // Runs before the fetch finishes, so oriEntryList is still empty and the add icon starts
        // out disabled.
        checkAddDevice();
        return true;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_quwakeup_device_list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem option) {
        // Home returns true at once. Refresh starts a reload and then still passes the item to the
        // superclass.
        switch (option.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            return true;
            case R.id.action_refresh:
                nowLoading(true);
                // Passing false skips the swipe spinner and relies on the waiting dialog shown
                // just above.
                getDeviceList(false);
                break;

        }
        return super.onOptionsItemSelected(option);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // Clearing first keeps items from being added twice when the menu is rebuilt.
            menu.clear();
        }
        getMenuInflater().inflate(R.menu.action_menu_quwakeup_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initViews() {
        llEmptyView = (LinearLayout) findViewById(R.id.ll_device_list_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_device_list_empty);
        tvEmpty.setText(getResources().getString(R.string.qu_no_devices_found));
        mDeviceListGridListView = (QBU_HeaderGridListViewV2) findViewById(R.id.lisview_device_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_device_list);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must pass false: during a swipe the layout is already refreshing, so
                // getDeviceList(true) would see isRefreshing() and return without loading.
                getDeviceList(false);
            }
        });
        ivAdd = (ImageView) findViewById(R.id.iv_device_list_add);
        // Hidden until a load decides whether any rows exist.
        llEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean processBackPressed() {
        // Takes the list view out of selection mode when an action mode was started.
        if (mActionMode != null) {
            mDeviceListGridListView.setActionMode(false);
        }
        return false;
    }

    /**
     * Sets up the grid once for selection use: one holder layout for both view modes, display mode
     * 1, all listeners, and a single untitled header group that every row is added to.
     */
    private void initDeviceList(boolean isActionMode) {
        if (mDeviceListGridListView != null && isActionMode) {
            mDeviceListGridListView.prepare();
            int deviceLayout = mDeviceListGridListView.registerLayoutPair(DeviceListHolder.class, R.layout.widget_device_list_item);
            int deviceViewModeLayoutMap = mDeviceListGridListView.registerViewModeLayoutMapping(deviceLayout, deviceLayout);
            mDeviceListGridListView.setDisPlayMode(1);
            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
            mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);
            // groupId identifies the header group. updateListView passes it to every addItem call.
            groupId = mDeviceListGridListView.addHeaderGroup("", deviceViewModeLayoutMap, mDeviceDisplayConfig, null);
        }
    }

    /**
     * Clears the selection state, then fetches again on a worker thread. With
     * enableRefreshingEffect true it also shows the swipe spinner and refuses to start while one
     * is already spinning.
     */
    private void getDeviceList(boolean enableRefreshingEffect) {
        itemSelectCount = 0;
        if (selectedEntryList != null) {
            selectedEntryList.clear();
        }
        if (enableRefreshingEffect) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            } else {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mManagerAPI == null) {
                    mManagerAPI = new ManagerAPI(AddToDeviceListActivity.this, QuWakeUpSlideMenu.mSession.getServer());
                }
                newEntryList = mManagerAPI.quwakeupDeviceGetDeviceList(true);
                // updateListView posts its own work to the UI thread, so calling it from this
                // worker thread is fine.
                updateListView();
            }
        }).start();
    }

    /**
     * Rebuilds every row and oriEntryList from scratch on the UI thread, then updates the empty
     * view, the add icon, the spinner and the waiting dialog.
     */
    private void updateListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDeviceListGridListView != null) {
                        // Rows and oriEntryList are both rebuilt here so that adapter positions
                        // keep matching list indexes.
                        mDeviceListGridListView.clearAllChild();
                        oriEntryList = new ArrayList<>();
                        int deviceCount = 0;
                        // Passed-in entries take priority even though a fetch has just run. A
                        // device is skipped only when both it and the target group have non-empty
                        // names that are equal. Example: with target "Lab", a device in "Lab" is
                        // skipped, while a device in "Office" or in no group is shown as "name -
                        // model".
                        if (isFromGroupDep && existEntries != null && existEntries.size() > 0) {
                            for (int x = 0; x < existEntries.size(); x++) {
                                QuwakeupDeviceEntry tempDevice = existEntries.get(x);
                                if (groupEntry != null && groupEntry.getName() != null && groupEntry.getName().length() > 0 && tempDevice.getGroupEntry() != null && tempDevice.getGroupEntry().getName() != null && tempDevice.getGroupEntry().getName().length() > 0) {
                                    if (!groupEntry.getName().equals(tempDevice.getGroupEntry().getName())) {
                                        String mType = tempDevice.getName() + " - " + tempDevice.getModel();
                                        mDeviceListGridListView.addItem(mType, tempDevice, mDeviceDisplayConfig, groupId);
                                        oriEntryList.add(tempDevice);
                                    }
                                } else {
                                    String mType = tempDevice.getName() + " - " + tempDevice.getModel();
                                    mDeviceListGridListView.addItem(mType, tempDevice, mDeviceDisplayConfig, groupId);
                                    oriEntryList.add(tempDevice);
                                }
                            }
                            llEmptyView.setVisibility(View.GONE);
                        } else if (newEntryList != null && newEntryList.size() > 0) {
                            for (int i = 0; i < newEntryList.size(); i++) {
                                ArrayList<QuwakeupDeviceEntry> mEntryList = newEntryList.get(i);
                                // Each inner list is sorted in place, but the order of the inner
                                // lists is kept. An empty or null model is shown as "-".
                                Collections.sort(mEntryList, new ComparatorDeviceModel());
                                for (int j = 0; j < mEntryList.size(); j++) {
                                    QuwakeupDeviceEntry tempDevice = mEntryList.get(j);
                                    mDeviceListGridListView.addItem(tempDevice.getModel() != null && tempDevice.getModel().length() > 0 ? tempDevice.getModel() : "-", tempDevice, mDeviceDisplayConfig, groupId);
                                    oriEntryList.add(tempDevice);
                                    deviceCount++;
                                }
                            }
                            // Example: two inner lists that are both empty give deviceCount 0, so
                            // the "no devices found" view is shown.
                            if (deviceCount > 0) {
                                llEmptyView.setVisibility(View.GONE);
                            } else {
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                        // Must run after oriEntryList is rebuilt, because the icon state outside
                        // multi-select depends on it.
                        checkAddDevice();
                        mDeviceListGridListView.notifyDataSetChanged();
                    }
                    // The spinner is stopped whichever path started the load.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    nowLoading(false);
                } catch (Exception e) {
                    // Any exception still stops the spinner and the waiting dialog, so the screen
                    // does not stay in a loading state.
                    DebugLog.log(TAG + e);
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    nowLoading(false);
                }
            }
        });
    }

    /**
     * Plain clicks do nothing; picking a row is handled by deviceOnItemSelectListener.
     */
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object model) {
        }
    };

    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
        @Override
        public void OnItemInfoClick(int position, View item, Object model) {
        }
    };

    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, Object model) {
            // A long press starts multi-select only when no action mode exists yet.
            if (mActionMode == null) {
                swichMultiSelectMode(true);
            }
        }
    };

    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, boolean isSelected, Object model) {
            // Selection changes are counted only while the action mode exists.
            if (mActionMode != null) {
                try {
                    if (isSelected) {
                        // Example: select 3 rows and then deselect one; the count goes 1, 2, 3, 2
                        // and the title shows 2.
                        itemSelectCount++;
                    } else {
                        itemSelectCount--;
                    }
                    DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
                    if (itemSelectCount > 0) {
                        mActionMode.setTitle(String.format(getResources().getString(R.string.qu_already_selected), itemSelectCount));
                    } else {
                        mActionMode.setTitle("");
                    }
                    if (isSelected) {
                        // Relies on position matching oriEntryList, which holds because rows and
                        // entries are added in the same order.
                        selectedEntryList.add(oriEntryList.get(position));
                    } else {
                        // Removes the first entry that is the same object. The break right after
                        // the removal stops the loop before its iterator can throw
                        // ConcurrentModificationException.
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            if (entry == oriEntryList.get(position)) {
                                selectedEntryList.remove(entry);
                                break;
                            }
                        }
                    }
                    checkAddDevice();
                    // Keeps the select-all toggle in step with selections made by hand, for
                    // example after all rows have been ticked one by one.
                    isSelectedAll = QWUCommon.checkIsSelectAll(oriEntryList, selectedEntryList);
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }
    };

    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener() {
        @Override
        public void onImageLoadingRequest(int position, ImageView img, Object model) {

        }
    };

    /**
     * Turns selection mode on or off for the grid, the static flag, the action bar and
     * swipe-to-refresh, then refreshes the add icon.
     */
    private void swichMultiSelectMode(boolean mode) {
        if (mode) {
            // Entering the mode starts with no rows selected in the view.
            mDeviceListGridListView.resetSelectState();
        }
        mDeviceListGridListView.setActionMode(mode);
        isMultipleSelectOn = mode;
        if (mode) {
            mActionMode = startSupportActionMode(new ActionBarCallBack());
            // Swipe-to-refresh is off while selecting and turned back on when the mode ends.
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            if (mActionMode != null) {
                // finish() triggers onDestroyActionMode, which calls onBackPressed.
                mActionMode.finish();
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
        checkAddDevice();
    }

    /**
     * In multi-select, the add icon is enabled only when something is selected. Outside it, the
     * icon is enabled when any rows exist. When disabled, it gets the dimmed drawable and no click
     * listener.
     */
    public void checkAddDevice() {
        if (ivAdd != null) {
            if (isMultipleSelectOn) {
                if (selectedEntryList != null && selectedEntryList.size() > 0) {
                    ivAdd.setImageResource(R.drawable.add);
                    ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processAddToDeviceList();
                        }
                    });
                } else {
                    ivAdd.setImageResource(R.drawable.add_dis);
                    ivAdd.setOnClickListener(null);
                }
            } else {
                // Even on this path the click still sends selectedEntryList, not oriEntryList.
                if (oriEntryList != null && oriEntryList.size() > 0) {
                    ivAdd.setImageResource(R.drawable.add);
                    ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processAddToDeviceList();
                        }
                    });
                } else {
                    ivAdd.setImageResource(R.drawable.add_dis);
                    ivAdd.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Chooses between two actions. Without a usable group id it adds the selected devices to the
     * device list. Otherwise, after the user confirms, it moves them into groupEntry.
     */
    private void processAddToDeviceList() {
        // A null group, a null id or an empty id all select the add path.
        if (groupEntry == null || groupEntry.getId() == null || groupEntry.getId().length() <= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    nowLoading(true);
                    // Blocking call on the worker thread. Only success shows a dialog; on failure
                    // the waiting dialog just closes.
                    final boolean isSuccess = mManagerAPI.quwakeupDeviceAddNewDevice(selectedEntryList);
                    nowLoading(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isSuccess) {
                                    // The count in the message is taken from the number of
                                    // selected devices.
                                    message = String.format(getResources().getString(R.string.qu_add_to_device_list_success), selectedEntryList.size());
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddToDeviceListActivity.this);
                                    builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                            // The result code tells the caller to reload its
                                            // device list before this activity closes.
                                            setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
                                            finish();
                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (Exception e) {
                                DebugLog.log(TAG + e);
                            }
                        }
                    });
                }
            }).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The confirmation text names the target group, followed by a blank line
                        // and a note.
                        String confirmMessage = String.format(getResources().getString(R.string.qu_join_group_confirm), groupEntry.getName()) + "\n\n" + getResources().getString(R.string.qu_join_group_confirm_note);
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddToDeviceListActivity.this);
                        builder.setMessage(confirmMessage).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                nowLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // oldGroups is parallel to selectedEntryList by index.
                                        // Each device's group is set to the target before the
                                        // request, so the request carries the new group.
                                        final ArrayList<QuwakeupGroupEntry> oldGroups = new ArrayList<>();
                                        for (int i = 0; i < selectedEntryList.size(); i++) {
                                            QuwakeupDeviceEntry mDevice = selectedEntryList.get(i);
                                            oldGroups.add(mDevice.getGroupEntry());
                                            mDevice.setGroupEntry(groupEntry);
                                        }
                                        // The activity finishes with 501 only when the move
                                        // succeeds. Otherwise the previous groups are restored.
                                        final boolean isSuccess = mManagerAPI.quwakeupDeviceMoveToGroup(selectedEntryList);
                                        if (!isSuccess) {
                                            for (int i = 0; i < oldGroups.size(); i++) {
                                                // Example: if the devices were in "A" and "B", a
                                                // failed move sets them back to "A" and "B" in the
                                                // same order.
                                                selectedEntryList.get(i).setGroupEntry(oldGroups.get(i));
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                nowLoading(false);
                                                if (isSuccess) {
                                                    setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }).start();
                                // The dialog closes at once while the move continues on its
                                // thread.
                                dialog.dismiss();
                            }
                        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                }
            });
        }
    }

    /**
     * Binds one device row: IP, schedule icon, online ball, MAC address and a third ball icon.
     */
    public static class DeviceListHolder extends QBU_GraphViewHolder {
        private QuwakeupDeviceEntry deviceEntry;
        private TextView tvTitle, tvContent, tvMac;
        private ImageView ivSchedule, ivBall, ivBallThird;

        public DeviceListHolder(View view) {
            super(view);
            // View ids come from two different R classes, one for the base item layout and one for
            // this app's additions.
            tvTitle = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvContent = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            ivSchedule = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
            ivBall = (ImageView) view.findViewById(R.id.qbu_base_item_ball);
            tvMac = (TextView) view.findViewById(R.id.qbu_base_item_mac_address);
            ivBallThird = (ImageView) view.findViewById(R.id.qbu_base_item_ball_third);
        }

        @Override
        public void extraDataBind(Object model) {
            if (model != null) {
                try {
                    // A model of any other type throws ClassCastException, which is caught below
                    // and only logged.
                    deviceEntry = (QuwakeupDeviceEntry) model;
                    if (tvContent != null && deviceEntry != null) {
                        tvContent.setText(deviceEntry.getIp());
                    }
                    if (deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0) {
                        ivSchedule.setVisibility(View.VISIBLE);
                    } else {
                        ivSchedule.setVisibility(View.GONE);
                    }
                    // Online only when the value equals "1". A null value throws, is caught below,
                    // and leaves the rest of the row unbound.
                    if (deviceEntry.getOnline().equals("1")) {
                        ivBall.setImageResource(R.drawable.ball_up);
                    } else {
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }
                    if (tvMac != null) {
                        tvMac.setVisibility(View.VISIBLE);
                        tvMac.setText(deviceEntry.getMac());
                    }
                    if (ivBallThird != null) {
                        ivBallThird.setVisibility(View.VISIBLE);
                    }
                    if (isMultipleSelectOn) {
                        // In multi-select the schedule icon is hidden but keeps its space, because
                        // INVISIBLE still takes part in layout.
                        ivSchedule.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }
    }
}
