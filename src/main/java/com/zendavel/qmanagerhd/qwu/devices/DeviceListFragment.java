/*
 * Shows the wake-up device list in a grid, lets the user pick one or many devices, and sends
 * wake-up, schedule and delete requests for them through mActivity.mManagerAPI, or hands them to
 * JoinGroupActivity. Devices are fetched on a background thread by initDeviceList, kept in
 * existList, then sorted and drawn by updateListView on the UI thread; grid row positions index
 * straight into existList. Wake-up, schedule, group and delete actions read the shared
 * selectedEntryList, which a tap, a long press, an info-icon tap or multi-select mode fills before
 * the dialog opens. After a wake-up, schedule or delete request the list is fetched again, with
 * the loading overlay shown by isLoading(true) and hidden at the end of updateListView.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Child fragment inside a DeviceListBaseFragment: it hides the parent's tab layout while
 * multi-select is on, and the parent's view pager page decides whether an activity result reloads
 * the list.
 */
public class DeviceListFragment extends QBU_BaseFragment {
    /**
     * Prefix for every DebugLog line from this class, the static row holder included.
     */
    public static final String TAG = "[QuWakeUp][DeviceListFragment] ---- ";
    private ImageView ivAddDevice;
    private QBU_HeaderGridListViewV2 mDeviceListGridListView;
    private QuWakeUpSlideMenu mActivity;
    /**
     * Set in init from getParentFragment; multi-select switching and onActivityResult both
     * dereference it, so the parent must be a DeviceListBaseFragment.
     */
    private DeviceListBaseFragment parentFragment;
    private View rootView;
    /**
     * Set when multi-select starts; processBackPressed uses it to decide whether to leave
     * multi-select, and onItemSelect ignores row toggles while it is still null.
     */
    protected ActionMode mActionMode = null;
    private int groupId;
    /**
     * Static so the static DeviceListHolder can read it while binding a row, where it hides the
     * schedule icon; being static, it is shared by every instance of this fragment.
     */
    public static boolean isMultipleSelectOn;
    private PopupWindow mPopupWindow;
    private Button bSortByAscending, bSortByDescending, bSortByNickname, bSortByIp, bSortByModel;
    private View popView;
    /**
     * Sort key passed to QuWakeUpHelper.sortDeviceList: the sort popup sets 101 from the nickname
     * row, 102 from the IP row and 103 from the model row, so the default matches the nickname
     * row.
     */
    private int sortType = 101;
    /**
     * Sort direction passed with sortType: the popup sets 201 from the ascending row and 202 from
     * the descending row, so the list starts in the descending direction.
     */
    private int sortOrder = 202;
    private Vibrator mVibrator;
    /**
     * Vibration length in milliseconds when multi-select is switched on.
     */
    private long mVibratorTime = 100L;
    /**
     * Number of selected rows shown in the action mode title; onItemSelect moves it by one per
     * toggle, select all sets it directly, and onDestroyActionMode resets it to zero.
     */
    private int itemSelectCount;
    /**
     * Last list loaded by initDeviceList; updateListView sorts it in place and drops entries
     * without an id, so its indices match the grid rows that the click handlers report.
     */
    private ArrayList<QuwakeupDeviceEntry> existList;
    /**
     * Devices the next wake-up, schedule, group or delete action applies to. Each entry point
     * replaces it with a new list rather than clearing it, and ending the action mode does not
     * empty it, so a dialog opened from the action bar still sees the selection when confirmed.
     */
    private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
    /**
     * One entry per day of the month for the monthly grid; showWakeUpScheduleDialog rebuilds it
     * with 31 fresh entries each time the dialog opens.
     */
    private ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList = new ArrayList<>();
    private LinearLayout llEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One display config object shared by the header group and every row added to it.
     */
    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true, true);
    /**
     * Hour and minute serve two jobs: they hold the parsed saved time while the schedule dialog is
     * prefilled, and the chosen time while processWakeUpSchedule builds the time string.
     */
    private int timeHour = 0;
    private int timeMinute = 0;
    /**
     * True while the last-day-of-month toggle is on; processWakeUpSchedule saves it as -1 in the
     * monthly date list.
     */
    private boolean isLastDaySelected = false;
    /**
     * The schedule dialog now showing; its own OK and cancel buttons dismiss it through this
     * field.
     */
    private Dialog scheduleDialog;
    /**
     * Reset to the current time each time the schedule dialog opens, to seed the date picker with
     * today's date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Menu of the running action mode, kept so checkMultipleSelectionMenu can enable or disable
     * the bulk actions as the selection changes.
     */
    public Menu multipleSelectionMenu;
    /**
     * Whether every row is selected; the select all action flips it, and each single row toggle
     * recomputes it with QuWakeUpHelper.checkIsSelectAll.
     */
    private boolean isSelectedAll = false;

    /**
     * Shows or hides the loading_content overlay. It is called from worker threads too, so the
     * visibility change is handed to mActivity.updateUiAfterTime instead of being applied here;
     * before init has set mActivity the call does nothing.
     */
    private synchronized void isLoading(boolean isLoading){
        if(mActivity == null){
            return;
        }
        mActivity.updateUiAfterTime(() -> {
            CommonComponent.setChildViewVisibility(rootView, R.id.loading_content, isLoading ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Enters or leaves multi-select. Entering clears old row selections, hides the parent tabs and
     * the add button, disables pull-to-refresh, vibrates and starts the contextual action bar;
     * leaving restores those views and finishes the action mode.
     */
    private void swichMultiSelectMode(boolean isON) {
        if (isON) {
            // Row selection state from an earlier session is cleared before action mode starts, so
            // the rows match the empty selectedEntryList that onCreateActionMode sets up.
            mDeviceListGridListView.resetSelectState();
        }
        mDeviceListGridListView.setActionMode(isON);
        isMultipleSelectOn = isON;
        if (isON) {
            parentFragment.getmTabLayout().setVisibility(View.GONE);
            if (mVibrator != null) {
                mVibrator.vibrate(mVibratorTime);
            }
            // startSupportActionMode runs onCreateActionMode, which resets the selection and
            // inflates the bulk-action menu.
            mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());
            ivAddDevice.setVisibility(View.GONE);
            // With pull-to-refresh off, a swipe cannot start a reload that rebuilds the rows and
            // existList while a selection is in progress.
            mSwipeRefreshLayout.setEnabled(false);

        }else{
            parentFragment.getmTabLayout().setVisibility(View.VISIBLE);
            if (mActionMode != null) {

                // Finishing the mode triggers onDestroyActionMode, which calls this method again
                // with false and resets the selection count.
                mActionMode.finish();
            }
            ivAddDevice.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(true);

        }
    }

    /**
     * Callback for the multi-select contextual action bar: it builds the bar's menu, applies
     * select all and the bulk actions to selectedEntryList, and leaves multi-select when the bar
     * closes.
     */
    public class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Each multi-select session starts from an empty selection, so
            // checkMultipleSelectionMenu below leaves every bulk action disabled.
            selectedEntryList = new ArrayList<>();
            MenuInflater inflater = mActivity.getMenuInflater();
            inflater.inflate(R.menu.action_mode_menu_device_list, menu);
            multipleSelectionMenu = menu;
            checkMultipleSelectionMenu();
            // Computed against the fresh empty selection, so the first select all tap starts from
            // the helper's result rather than a flag left from an earlier session.
            isSelectedAll = QuWakeUpHelper.checkIsSelectAll(existList, selectedEntryList);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needed no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item != null) {
                switch (item.getItemId()) {
                    case R.id.action_select_all: {
                        // Flips the flag and applies it to every row; the selection list and count
                        // are then rebuilt here from existList rather than from per-row callbacks.
                        isSelectedAll = !isSelectedAll;
                        mDeviceListGridListView.selectAll(isSelectedAll);
                        selectedEntryList = new ArrayList<>();
                        if(isSelectedAll){
                            // Selecting all copies every loaded device, so with five devices
                            // loaded the count is 5 and the title is the qu_already_selected text
                            // formatted with 5.
                            selectedEntryList.addAll(existList);
                            itemSelectCount = selectedEntryList.size();
                            mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                        }else{
                            itemSelectCount = 0;
                            mActionMode.setTitle("");
                        }
                        checkMultipleSelectionMenu();
                        break;
                    }
                    case R.id.action_wake_up_immediately: {
                        // The dialog is shown before the mode finishes; finishing leaves
                        // multi-select but keeps selectedEntryList, which the dialog's confirm
                        // button reads later.
                        showWakeUpConfirmDialog();
                        mActionMode.finish();
                        break;
                    }
                    case R.id.action_scheduling: {
                        DebugLog.log(TAG + "selectedEntryList= " + selectedEntryList);
                        // Same order as the wake-up action: the schedule dialog reads
                        // selectedEntryList, which outlives the action mode that is finished next.
                        showWakeUpScheduleDialog();
                        mActionMode.finish();
                        break;
                    }
                    case R.id.action_join_group: {
                        Intent intent = new Intent();
                        // The whole selection is handed to JoinGroupActivity; the result code it
                        // returns is handled in onActivityResult.
                        intent.putExtra("bundle_device_entry_list", selectedEntryList);
                        intent.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(intent, 0);
                        mActionMode.finish();
                        break;
                    }
                    case R.id.action_remove_devices: {
                        showDeleteConfirmDialog();
                        mActionMode.finish();
                        break;
                    }
                }
            }
            // Returns false for every item, also after an action has run.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the bar closes, whether through an action, the back key or the bar's
            // close button, restoring the normal list UI and clearing the count.
            swichMultiSelectMode(false);
            itemSelectCount = 0;
        }
    }

    /**
     * Enables the four bulk actions only while at least one device is selected and disables them
     * otherwise; a failure such as an item missing from the inflated menu is logged and ignored.
     */
    public void checkMultipleSelectionMenu() {
        if (multipleSelectionMenu != null) {
            try {
                if (selectedEntryList != null && selectedEntryList.size() > 0) {
                    multipleSelectionMenu.findItem(R.id.action_wake_up_immediately).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_scheduling).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_join_group).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_remove_devices).setEnabled(true);
                }else{
                    multipleSelectionMenu.findItem(R.id.action_wake_up_immediately).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_scheduling).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_join_group).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_remove_devices).setEnabled(false);
                }
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device list on every resume with initDeviceList(true), the same call used
        // for result code 601, so returning from another screen also refreshes the rows.
        initDeviceList(true);
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items left by other fragments are cleared before this menu is inflated; the new-device
        // item is then hidden, and the add image button starts the same AddToDeviceListActivity.
        menu.clear();
        inflater.inflate(R.menu.action_menu_quwakeup_device_list, menu);
        if (menu.findItem(R.id.action_new_device) != null) menu.findItem(R.id.action_new_device).setVisible(false);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        // Dispatches this list's menu: multi-select, the sort popup or adding a device. Only the
        // multi-select branch returns true.
        if (item.getItemId() == R.id.action_multiple_select) {
            swichMultiSelectMode(true);
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            // The popup is inflated anew on each open, so its check marks are set from sortOrder
            // and sortType below rather than carried over from a previous popup.
            popView = mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_device_list_sort_menu, null, true);
            bSortByAscending = (Button) popView.findViewById(R.id.b_sort_by_ascendings);
            bSortByDescending = (Button) popView.findViewById(R.id.b_sort_by_descending);
            bSortByNickname = (Button) popView.findViewById(R.id.b_sort_by_nick_name);
            bSortByIp = (Button) popView.findViewById(R.id.b_sort_by_ip);
            bSortByModel = (Button) popView.findViewById(R.id.b_sort_by_model);
            RelativeLayout rlSortByAscending = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_ascendings);
            RelativeLayout rlSortByDescending = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_descending);
            RelativeLayout rlSortByNickname = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_nick_name);
            RelativeLayout rlSortByIp = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_ip);
            RelativeLayout rlSortByModel = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_model);
            // Each row shows its own check button, hides its rivals, stores the new direction or
            // key, re-sorts the already loaded existList through updateListView without fetching
            // again, and closes the popup.
            rlSortByAscending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByAscending.setVisibility(View.VISIBLE);
                    bSortByDescending.setVisibility(View.INVISIBLE);
                    sortOrder = 201;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            rlSortByDescending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByAscending.setVisibility(View.INVISIBLE);
                    bSortByDescending.setVisibility(View.VISIBLE);
                    sortOrder = 202;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            rlSortByNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = 101;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            rlSortByIp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = 102;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            rlSortByModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    sortType = 103;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            // Marks the current direction: 201 shows the ascending check and any other value shows
            // the descending one.
            if(sortOrder == 201){
                bSortByAscending.setVisibility(View.VISIBLE);
                bSortByDescending.setVisibility(View.INVISIBLE);
            }else{
                bSortByAscending.setVisibility(View.INVISIBLE);
                bSortByDescending.setVisibility(View.VISIBLE);
            }


            // Marks the current key; a value other than 101, 102 or 103 leaves the three key
            // checks as the layout declares them.
            switch (sortType){
                case 101: {
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    break;
                }
                case 102: {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    break;
                }
                case 103: {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // The last constructor argument makes the popup focusable, so it receives key events
            // while it is open.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            // Placed at the top right of the root view, 10 pixels from the right edge and the
            // action bar height plus 30 pixels from the top.
            mPopupWindow.showAtLocation(rootView, Gravity.TOP|Gravity.RIGHT, 10, mActivity.getSupportActionBar().getHeight() + 30);


        }else if(item.getItemId() == R.id.action_new_device){
            Intent intent = new Intent();
            intent.setClass(mActivity, AddToDeviceListActivity.class);
            startActivityForResult(intent, 0);
        }
        // The sort and new-device branches fall through to false.
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean processBackPressed() {
        // Leaves multi-select only if an action mode has been started; the method returns false in
        // every case.
        if (mActionMode != null) {
            swichMultiSelectMode(false);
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
    protected void deinit() {

    }

    @Override
    protected boolean init(ViewGroup root) {
        // Both casts assume the host: the activity must be a QuWakeUpSlideMenu and the parent
        // fragment a DeviceListBaseFragment, or a ClassCastException is thrown here.
        mActivity   = (QuWakeUpSlideMenu) getActivity();
        rootView = root;
        parentFragment = (DeviceListBaseFragment) getParentFragment();
        initViews(root);
        // The overlay is shown from the start and stays until the first load ends in
        // updateListView or fails in initDeviceList.
        CommonComponent.setChildViewTouchable(rootView, R.id.loading_content, true);
        isLoading(true);
        return true;
    }

    /**
     * Looks up the views, registers the single row layout with the grid list, wires the row
     * listeners and pull-to-refresh, and fetches the vibrator service.
     */
    private void initViews(ViewGroup root){
        llEmptyView = (LinearLayout) root.findViewById(R.id.ll_device_list_empty);
        ivAddDevice = (ImageView) root.findViewById(R.id.iv_device_list_add);
        ivAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, AddToDeviceListActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        mDeviceListGridListView = (QBU_HeaderGridListViewV2) root.findViewById(R.id.lisview_device_list);

        if(mDeviceListGridListView != null) {

            mDeviceListGridListView.prepare();

            // DeviceListHolder is registered with the row layout, and the returned id is passed as
            // both arguments of the view mode mapping.
            int id = mDeviceListGridListView.registerLayoutPair(DeviceListHolder.class, R.layout.widget_device_list_item);
            int listViewMode = mDeviceListGridListView.registerViewModeLayoutMapping(id, id);
            mDeviceListGridListView.setDisPlayMode(1);


            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
            mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);

            // All devices go into one header group with an empty title; groupId is kept so
            // updateListView can add each row to it.
            groupId = mDeviceListGridListView.addHeaderGroup("", listViewMode, mDeviceDisplayConfig, null);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh_device_list);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with initDeviceList(false); the spinner is stopped either by
                // updateListView or by the failure branch of initDeviceList.
                initDeviceList(false);
            }
        });
        // swichMultiSelectMode checks this service for null before vibrating.
        mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Fetches the device list on a new thread through QWU_ContentListHelper, passing the negation
     * of initOfflineDevice. A non-null result replaces existList and is drawn after a 1000 ms
     * delay; a null result hides the overlay, stops the refresh spinner and reports a failed
     * connection through the activity.
     */
    public void initDeviceList(boolean initOfflineDevice){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<QuwakeupDeviceEntry> list = QWU_ContentListHelper.getInstance().getDeviceList(mActivity.mManagerAPI, !initOfflineDevice);
                    if(list != null) {
                        // existList is assigned inside the UI callback, so the list the grid is
                        // built from and the click handlers read only changes on the UI thread,
                        // together with the redraw.
                        mActivity.updateUiAfterTime(() ->{existList = list; updateListView();}, 1000L);
                    }else{
                        isLoading(false);
                        // setRefreshing touches a view, so it is posted through updateUiAfterTime
                        // like the overlay change, not run on this worker thread.
                        mActivity.updateUiAfterTime(() -> {mSwipeRefreshLayout.setRefreshing(false);});
                        mActivity.showConnectionFailed();
                    }
                }catch (Exception e){
                    // Any exception, one from the fetch included, is only logged; the overlay and
                    // the refresh spinner then stay as they were.
                    DebugLog.log(TAG+e);
                }
            }
        }).start();
    }

    /**
     * Row holder for one device; being static, it reads the multi-select state through the static
     * isMultipleSelectOn flag instead of the fragment.
     */
    public static class DeviceListHolder extends QBU_GraphViewHolder{
        private TextView tvTitle;
        private TextView tvMacAddress;
        private TextView tvContent;
        private ImageView ivSchedule;
        private ImageView ivBall;
        private QuwakeupDeviceEntry deviceEntry;
        public DeviceListHolder(View view) {
            super(view);
            // Title, info text and info icon use ids from the qtshttp resources, while the MAC
            // address and status ball use this app's ids, so the row layout must contain both
            // sets.
            tvTitle =  (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvMacAddress =  (TextView) view.findViewById(R.id.qbu_base_item_mac_address);
            tvContent =  (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            ivSchedule = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
            ivBall = (ImageView) view.findViewById(R.id.qbu_base_item_ball);
        }

        @Override
        public void extraDataBind(Object data) {
            try {
                if(data != null){
                    deviceEntry = (QuwakeupDeviceEntry) data;

                    if(tvMacAddress != null && deviceEntry != null){
                        tvMacAddress.setText(deviceEntry.getMac());
                    }
                    if(tvContent != null && deviceEntry != null){
                        tvContent.setText(deviceEntry.getIp());
                    }
                    if(deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0){
                        ivSchedule.setVisibility(View.VISIBLE);
                    }else{
                        ivSchedule.setVisibility(View.GONE);
                    }
                    // Only the exact string "1" counts as online; any other value shows the
                    // sleeping ball.
                    if(deviceEntry.getOnline().equals("1")){
                        ivBall.setImageResource(R.drawable.ball_up);
                    }else{
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }
                    // In multi-select the icon becomes INVISIBLE rather than GONE, so it keeps its
                    // space and the row layout does not shift.
                    if(isMultipleSelectOn){
                        ivSchedule.setVisibility(View.INVISIBLE);
                    }
                }
            }catch (Exception e){
                DebugLog.log(TAG+e);
            }
        }
    }

    /**
     * A plain tap selects only that row's device and asks to wake it up. The position indexes
     * existList, which lines up with the rows because updateListView drops id-less entries before
     * rows are added.
     */
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object data) {
            try {
                selectedEntryList = new ArrayList<>();
                QuwakeupDeviceEntry entry = existList.get(position);
                selectedEntryList.add(entry);
                showWakeUpConfirmDialog();
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    };

    /**
     * A long press selects the row's device and opens the action chooser for that position.
     */
    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, Object data) {
            try {
                selectedEntryList = new ArrayList<>();
                QuwakeupDeviceEntry entry = existList.get(position);
                selectedEntryList.add(entry);
                showFunctionConfirmDialog(position);
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    };

    /**
     * Tapping a row's info icon selects only that device, so the schedule dialog it opens is
     * prefilled from that device's saved schedule.
     */
    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
        @Override
        public void OnItemInfoClick(int position, View view, Object data) {
            try {
                selectedEntryList = new ArrayList<>();
                DebugLog.log("position = " + position + ", existList.size() = " + existList.size());
                QuwakeupDeviceEntry entry = existList.get(position);
                selectedEntryList.add(entry);
                showWakeUpScheduleDialog();
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    };

    /**
     * Device rows load no images, so this request is ignored.
     */
    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener() {
        @Override
        public void onImageLoadingRequest(int position, ImageView image, Object data) {

        }
    };

    /**
     * Tracks single row toggles in multi-select mode: it moves the count and title, adds the
     * device to or removes it from selectedEntryList, then refreshes the bulk menu and the
     * select-all state. Toggles arriving before any action mode has started are ignored.
     */
    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, boolean isSelected, Object data) {
            if (mActionMode != null) {
                try {
                    if(isSelected){
                        // Selecting three rows and then clearing one leaves a count of 2, shown in
                        // the title; at 0 the title is blank.
                        itemSelectCount ++;
                    }else{
                        itemSelectCount --;
                    }

                    DebugLog.log(TAG+"itemSelectCount = " + itemSelectCount);
                    if (itemSelectCount > 0) {
                        mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                    } else {
                        mActionMode.setTitle("");
                    }

                    if(isSelected){
                        // The selection keeps the order in which rows were selected, which is the
                        // order the confirm dialogs list the devices in.
                        selectedEntryList.add(existList.get(position));
                    }else {
                        try {
                            for (QuwakeupDeviceEntry entry : selectedEntryList) {
                                // Entries are compared by identity, which works because selected
                                // entries are the same objects taken from existList.
                                if (entry == existList.get(position)) {
                                    selectedEntryList.remove(entry);
                                }
                            }
                        }catch (Exception e){
                            DebugLog.log(TAG + e);
                        }
                    }
                    checkMultipleSelectionMenu();
                    // Recomputed after every toggle so the next select all tap flips from the real
                    // state.
                    isSelectedAll = QuWakeUpHelper.checkIsSelectAll(existList, selectedEntryList);

                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }
    };

    /**
     * Chooser for a long-pressed row. Choices 0 to 4 are wake up, schedule, device details, move
     * to group and remove; each works on selectedEntryList, already set by the long press, or on
     * the entry at position.
     */
    private void showFunctionConfirmDialog(final int position){
        String []itemList = {
                mActivity.getResources().getString(R.string.qu_wake_up_immediately),
                mActivity.getResources().getString(R.string.qu_schedule),
                mActivity.getResources().getString(R.string.qu_device_info),
                mActivity.getResources().getString(R.string.qu_move_to),
                mActivity.getResources().getString(R.string.qu_remove_devices)};

        QBU_DialogManagerV2.showChoiceDialog(mActivity, "", "", false, itemList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                switch (whichButton){
                    case 0: {
                        showWakeUpConfirmDialog();
                        break;
                    }
                    case 1: {
                        showWakeUpScheduleDialog();
                        break;
                    }
                    case 2: {
                        // Device details use the entry at position in existList rather than
                        // selectedEntryList.
                        QuwakeupDeviceEntry tempEntry = existList.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("bundle_device_entry", tempEntry);
                        intent.setClass(mActivity, DeviceDetailActivity.class);
                        startActivityForResult(intent, 0);
                        break;
                    }
                    case 3: {
                        QuwakeupDeviceEntry tempEntry = existList.get(position);

                        // The one-device selection is rebuilt before JoinGroupActivity is started
                        // with it.
                        selectedEntryList = new ArrayList<>();
                        selectedEntryList.add(tempEntry);
                        Intent intent = new Intent();
                        intent.putExtra("bundle_device_entry_list", selectedEntryList);
                        intent.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(intent, 0);
                        break;
                    }
                    case 4: {
                        showDeleteConfirmDialog();
                        break;
                    }
                }
            }
        }, new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return false;
            }
        }, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Builds a confirm dialog naming every selected device, by name or by IP when the name is
     * empty, and on confirm sends the wake-up request on a worker thread followed by a fresh
     * fetch. Any failure while building the dialog is logged and no dialog is shown.
     */
    private void showWakeUpConfirmDialog() {
        try {
            String confirmText = "";
            for (int i = 0; i < selectedEntryList.size(); i++) {
                QuwakeupDeviceEntry tempEntry = selectedEntryList.get(i);
                String name = tempEntry.getName().length() > 0 ? tempEntry.getName() : tempEntry.getIp();
                confirmText += name;
                // With more than one device a newline follows every name, so devices A and B give
                // "A\nB\n"; a single device gets no newline.
                if (selectedEntryList.size() > 1 && i <= selectedEntryList.size() - 1) {
                    confirmText += "\n";
                }
            }
            String message = String.format(mActivity.getResources().getString(R.string.qu_message_wakeup_now), confirmText);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.str_confirm,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This runs on the worker thread; isLoading posts the
                                            // overlay change to the UI thread.
                                            isLoading(true);

                                            mActivity.mManagerAPI.quwakeupDeviceWakeUpNow(selectedEntryList);
                                            // The list is fetched again once the request returns;
                                            // the overlay hides when that load finishes in
                                            // updateListView or fails.
                                            initDeviceList(false);
                                        }
                                    }).start();

                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(com.zendavel.qtshttp.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }catch (Exception e){
            DebugLog.log(TAG+e);
        }
    }

    /**
     * Views of the schedule dialog, looked up again each time it opens; checkSchedule and
     * processWakeUpSchedule read them, so those methods depend on showWakeUpScheduleDialog having
     * run first.
     */
    private LinearLayout llOnce, llDaily, llWeekly, llMonthly;
    private RadioButton rbNotApplicable, rbOnce, rbDaily, rbWeekly, rbMonthly;
    private DatePicker datePickerOnce;
    private Spinner sHourOnce, sMinuteOnce;
    private Spinner sHourDaily, sMinuteDaily;
    private Spinner sHourWeekly, sMinuteWeekly;
    private Spinner sHourMonthly, sMinuteMonthly;
    private CheckBox cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday;
    private Button bMonthly, bPositive, bNegative;
    private GridView gridViewMonthly;

    /**
     * Builds and shows the schedule dialog with five modes: not applicable, once, daily, weekly
     * and monthly. Control changes redraw the mode's label through QuWakeUpHelper.displaySchedule,
     * and most also recheck the OK button with checkSchedule. With exactly one device selected,
     * its saved type, time, days or dates are loaded into the controls before the dialog is shown.
     */
    private void showWakeUpScheduleDialog(){
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_quwakeup_wakeup_schedule, null);

        rbNotApplicable = (RadioButton) view.findViewById(R.id.rb_wakeup_schedule_not_applicable);
        rbNotApplicable.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The not-applicable mode has no controls of its own; its change only rechecks the
                // OK button.
                checkSchedule();
            }
        });

        // Reset to now so the date picker opens on today's date.
        calendar.setTimeInMillis(System.currentTimeMillis());

        llOnce = (LinearLayout) view.findViewById(R.id.ll_wakeup_schedule_once);
        rbOnce = (RadioButton) view.findViewById(R.id.rb_wakeup_schedule_once);
        datePickerOnce = (DatePicker) view.findViewById(R.id.dp_wakeup_schedule_once);
        datePickerOnce.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                QuWakeUpHelper.displaySchedule(mActivity, 101, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
            }
        });
        // Earlier dates cannot be picked; the minimum is the moment the dialog opens.
        datePickerOnce.setMinDate(new Date().getTime());

        LinearLayout llTimeSchedule = (LinearLayout) view.findViewById(R.id.ts_wakeup_schedule_once);
        sHourOnce = (Spinner) llTimeSchedule.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteOnce = (Spinner) llTimeSchedule.findViewById(R.id.s_minute_wakeup_schedule);

        ArrayAdapter<String> spinnerHour = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Hour choices run 00 to 23, so a spinner position equals its hour; processWakeUpSchedule
        // and the prefill both use the position as the hour.
        for(int i = 0; i < 24; i++){
            spinnerHour.add(String.format("%02d", i ));
        }
        ArrayAdapter<String> spinnerMinute = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only two minute choices exist: position 0 is 00 and position 1 is 30.
        spinnerMinute.add("00");
        spinnerMinute.add("30");

        sHourOnce.setAdapter(spinnerHour);
        sMinuteOnce.setAdapter(spinnerMinute);

        sHourOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 101, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sMinuteOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 101, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rbOnce.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a mode shows its panel; unchecking hides the panel and sets the radio
                // button's text back to the plain run-once string.
                if(isChecked){
                    llOnce.setVisibility(View.VISIBLE);
                }else{
                    llOnce.setVisibility(View.GONE);
                    rbOnce.setText(getResources().getString(R.string.qu_run_once));
                }
                checkSchedule();
            }
        });

        // The daily mode has only a time, so displaySchedule gets null for the date picker.
        llDaily = (LinearLayout) view.findViewById(R.id.ll_wakeup_schedule_daily);
        rbDaily = (RadioButton) view.findViewById(R.id.rb_wakeup_schedule_daily);
        LinearLayout llTimeScheduleDaily = (LinearLayout) view.findViewById(R.id.ts_wakeup_schedule_daily);
        sHourDaily = (Spinner) llTimeScheduleDaily.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteDaily = (Spinner) llTimeScheduleDaily.findViewById(R.id.s_minute_wakeup_schedule);

        ArrayAdapter<String> spinnerHourDaily = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerHourDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++ ){
            spinnerHourDaily.add(String.format("%02d", i));
        }
        ArrayAdapter<String> spinnerMinuteDaily = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerMinuteDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMinuteDaily.add("00");
        spinnerMinuteDaily.add("30");

        sHourDaily.setAdapter(spinnerHourDaily);
        sMinuteDaily.setAdapter(spinnerMinuteDaily);

        // The daily spinners only redraw the label; daily is always valid in checkSchedule, so the
        // OK button needs no recheck here.
        sHourDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 102, rbDaily, null, sHourDaily, sMinuteDaily);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sMinuteDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 102, rbDaily, null, sHourDaily, sMinuteDaily);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rbDaily.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llDaily.setVisibility(View.VISIBLE);
                }else{
                    llDaily.setVisibility(View.GONE);
                    rbDaily.setText(getResources().getString(R.string.qu_run_daily));
                }
                checkSchedule();
            }
        });

        llWeekly = (LinearLayout) view.findViewById(R.id.ll_wakeup_schedule_weekly);
        rbWeekly = (RadioButton) view.findViewById(R.id.rb_wakeup_schedule_weekly);
        cbMonday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_monday);
        // Each weekday box redraws the weekly label and rechecks the OK button, which stays
        // disabled in weekly mode until at least one day is checked; the listener reads all seven
        // boxes, which are assigned before the dialog is shown.
        cbMonday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbTuesday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_tuesday);
        cbTuesday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbWednesday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_wednesday);
        cbWednesday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbThursday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_thursday);
        cbThursday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbFriday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_friday);
        cbFriday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbSaturday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_saturday);
        cbSaturday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        cbSunday = (CheckBox) view.findViewById(R.id.cb_wakeup_schedule_sunday);
        cbSunday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }
        });
        LinearLayout llTimeScheduleWeekly = (LinearLayout) view.findViewById(R.id.ts_wakeup_schedule_weekly);
        sHourWeekly = (Spinner) llTimeScheduleWeekly.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteWeekly = (Spinner) llTimeScheduleWeekly.findViewById(R.id.s_minute_wakeup_schedule);

        ArrayAdapter<String> spinnerHourWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerHourWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++){
            spinnerHourWeekly.add(String.format("%02d", i));
        }
        ArrayAdapter<String> spinnerMinuteWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerMinuteWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMinuteWeekly.add("00");
        spinnerMinuteWeekly.add("30");

        sHourWeekly.setAdapter(spinnerHourWeekly);
        sMinuteWeekly.setAdapter(spinnerMinuteWeekly);

        sHourWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sMinuteWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 103, rbWeekly,
                        sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
                checkSchedule();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rbWeekly.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llWeekly.setVisibility(View.VISIBLE);
                }else{
                    llWeekly.setVisibility(View.GONE);
                    rbWeekly.setText(getResources().getString(R.string.qu_run_weekly));
                }
                checkSchedule();
            }
        });

        // Reset for each new dialog so the last-day toggle starts off, and checkSchedule does not
        // see a value left from an earlier dialog.
        isLastDaySelected = false;
        llMonthly = (LinearLayout) view.findViewById(R.id.ll_wakeup_schedule_monthly);
        rbMonthly = (RadioButton) view.findViewById(R.id.rb_wakeup_schedule_monthly);
        gridViewMonthly = (GridView) view.findViewById(R.id.gv_schedule_date);

        bMonthly = (Button)view.findViewById(R.id.b_wakeup_schedule_monthly);
        bMonthly.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Toggles the last-day choice and its look: selected background with white text
                // when on, plain background with black text when off; the prefill uses
                // performClick on this button to turn it on.
                if(!isLastDaySelected){
                    bMonthly.setBackground(getResources().getDrawable(R.drawable.qu_rect_bg_selected));
                    bMonthly.setTextColor(getResources().getColor(R.color.white));
                    isLastDaySelected = true;
                }else{
                    bMonthly.setBackground(getResources().getDrawable(R.drawable.qu_rect_bg));
                    bMonthly.setTextColor(getResources().getColor(R.color.black));
                    isLastDaySelected = false;
                }
                QuWakeUpHelper.displaySchedule(mActivity, 104, rbMonthly,
                        sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);

                checkSchedule();
            }
        });

        LinearLayout llTimeScheduleMonthly = (LinearLayout) view.findViewById(R.id.ts_wakeup_schedule_monthly);
        sHourMonthly = (Spinner) llTimeScheduleMonthly.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteMonthly = (Spinner) llTimeScheduleMonthly.findViewById(R.id.s_minute_wakeup_schedule);

        ArrayAdapter<String> spinnerHourMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerHourMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++){
            spinnerHourMonthly.add(String.format("%02d", i));
        }
        ArrayAdapter<String> spinnerMinuteMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        spinnerMinuteMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMinuteMonthly.add("00");
        spinnerMinuteMonthly.add("30");

        sHourMonthly.setAdapter(spinnerHourMonthly);
        sMinuteMonthly.setAdapter(spinnerMinuteMonthly);

        sHourMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 104, rbMonthly,
                        sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
                checkSchedule();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sMinuteMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                QuWakeUpHelper.displaySchedule(mActivity, 104, rbMonthly,
                        sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
                checkSchedule();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rbMonthly.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llMonthly.setVisibility(View.VISIBLE);
                }else{
                    llMonthly.setVisibility(View.GONE);
                    rbMonthly.setText(getResources().getString(R.string.qu_run_monthly));
                }
                checkSchedule();
            }
        });
        try{
            // Fresh entries for days 1 to 31; the entry at index i holds day i + 1, so day 15 sits
            // at position 14, which the monthly prefill relies on.
            dateMultipleSelectEntryArrayList = new ArrayList<>();
            for(int i = 0; i < 31; i ++){
                DateMultipleSelectEntry newEntry = new DateMultipleSelectEntry();
                newEntry.setDate(i + 1);
                dateMultipleSelectEntryArrayList.add(newEntry);
            }

            DebugLog.log(TAG+"DateMultipleSelectEntry="+dateMultipleSelectEntryArrayList.size());
            DateMultipleSelectAdapter mAdapter = new DateMultipleSelectAdapter(mActivity, dateMultipleSelectEntryArrayList, new DateMultipleSelectAdapterItemListener());
            // Seven columns lay the 31 days out in five rows, the last row holding three days.
            final int numColumns = 7;
            gridViewMonthly.setNumColumns(numColumns);
            gridViewMonthly.setAdapter(mAdapter);
        }catch (Exception e){
            DebugLog.log(TAG+e);
        }

        bPositive = (Button)view.findViewById(R.id.b_wakeup_schedule_positive);
        bNegative = (Button)view.findViewById(R.id.b_wakeup_schedule_negative);
        bPositive.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Saves only if the current choice is valid; the dialog closes either way.
                if(checkSchedule()){
                    processWakeUpSchedule();
                }
                scheduleDialog.dismiss();
            }
        });
        bNegative.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                scheduleDialog.dismiss();
            }
        });

        // if wake up schedule show result
        if(selectedEntryList != null && selectedEntryList.size() == 1){
            // With several devices selected the dialog starts from its defaults; only a single
            // device is prefilled.
            try{
                QuwakeupDeviceEntry entry = selectedEntryList.get(0);
                // Reads the first four characters of the time string as hour and minute; split("")
                // yields one character per element, so "073000" gives hour 7 and minute 30,
                // matching the HHmmss strings processWakeUpSchedule writes.
                String sHours = entry.getTime().split("")[0];
                sHours += entry.getTime().split("")[1];
                String sMinutes = entry.getTime().split("")[2];
                sMinutes += entry.getTime().split("")[3];
                timeHour = Integer.parseInt(sHours);
                timeMinute = Integer.parseInt(sMinutes);
                // A type other than these four, not_applicable included, leaves the mode controls
                // as the layout declares them.
                switch (entry.getType()){
                    case "once":
                        // performClick checks the radio button, which fires its listener and
                        // reveals the mode's panel before the saved values are set.
                        rbOnce.performClick();
                        // The date string is read as four digits of year, two of month and two of
                        // day, the layout processWakeUpSchedule writes for a once schedule.
                        String sYear = entry.getDate().split("")[0];
                        sYear += entry.getDate().split("")[1];
                        sYear += entry.getDate().split("")[2];
                        sYear += entry.getDate().split("")[3];
                        String sMonth = entry.getDate().split("")[4];
                        sMonth += entry.getDate().split("")[5];
                        String sDay = entry.getDate().split("")[6];
                        sDay += entry.getDate().split("")[7];
                        // The saved month is 1-based while the picker wants 0-based, hence the
                        // minus one; calling init again replaces the date and listener set when
                        // the dialog was built.
                        datePickerOnce.init(Integer.parseInt(sYear), Integer.parseInt(sMonth) - 1, Integer.parseInt(sDay), new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                QuWakeUpHelper.displaySchedule(mActivity, 101, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
                            }
                        });
                        datePickerOnce.setMinDate(new Date().getTime());

                        sHourOnce.setSelection(timeHour);
                        // Any saved minute other than 0 selects the 30 entry, so a saved minute of
                        // 15 is shown as 30.
                        sMinuteOnce.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "daily":
                        rbDaily.performClick();
                        sHourDaily.setSelection(timeHour);
                        sMinuteDaily.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "weekly":
                        rbWeekly.performClick();
                        // Saved days use 0 for Sunday through 6 for Saturday, the same numbers
                        // processWakeUpSchedule writes; checking each box also fires its listener.
                        ArrayList<Integer> weekdays = entry.getDays();
                        for(int i = 0; i < weekdays.size(); i++){
                            switch (weekdays.get(i)){
                                case 0:
                                    cbSunday.setChecked(true);
                                    break;
                                case 1:
                                    cbMonday.setChecked(true);
                                    break;
                                case 2:
                                    cbTuesday.setChecked(true);
                                    break;
                                case 3:
                                    cbWednesday.setChecked(true);
                                    break;
                                case 4:
                                    cbThursday.setChecked(true);
                                    break;
                                case 5:
                                    cbFriday.setChecked(true);
                                    break;
                                case 6:
                                    cbSaturday.setChecked(true);
                                    break;
                            }
                        }
                        sHourWeekly.setSelection(timeHour);
                        sMinuteWeekly.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "monthly":
                        rbMonthly.performClick();
                        ArrayList<Integer> monthdays = entry.getDates();
                        for(int i = 0; i < monthdays.size(); i++){
                            // -1 turns the last-day toggle on; any other value n checks the grid
                            // entry at position n - 1, so day 31 checks the last cell.
                            if(monthdays.get(i) == -1){
                                bMonthly.performClick();
                            }else{
                                DateMultipleSelectEntry dateEntry = (DateMultipleSelectEntry)gridViewMonthly.getItemAtPosition(monthdays.get(i) - 1);
                                dateEntry.setCheck(true);
                            }
                        }
                        sHourMonthly.setSelection(timeHour);
                        sMinuteMonthly.setSelection(timeMinute == 0 ? 0 : 1);
                        break;

                }
            }catch (Exception e){
                DebugLog.log(TAG+e);
            }
        }
        // Not cancelable, so the back key does not close it; it closes only through its own OK or
        // cancel buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setView(view)
                .setCancelable(false);

        scheduleDialog = dialog.create();
        scheduleDialog.show();


    }

    /**
     * Decides whether the current dialog state can be saved and enables or disables the OK button
     * to match. Not applicable, once and daily are always valid; weekly needs a checked day;
     * monthly needs a checked date or the last-day toggle; with no mode checked the state is
     * invalid.
     */
    public boolean checkSchedule(){
        boolean isEnable = true;
        if(rbNotApplicable.isChecked()){
            isEnable = true;
        }else if(rbOnce.isChecked()){
            isEnable = true;
        }else if(rbDaily.isChecked()){
            isEnable = true;
        }else if(rbWeekly.isChecked()){
            if(cbMonday.isChecked() || cbTuesday.isChecked() || cbWednesday.isChecked() || cbThursday.isChecked() ||
                    cbFriday.isChecked() || cbSaturday.isChecked() || cbSunday.isChecked()){
                isEnable = true;
            }else{
                isEnable = false;
            }
        }else if(rbMonthly.isChecked()){
            // Counts checked days in the monthly grid; the last-day toggle alone also makes the
            // monthly choice valid.
            int multipleCount = 0;
            for(int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++){
                if(dateMultipleSelectEntryArrayList.get(i).isCheck()){
                    multipleCount++;
                }
            }
            if(multipleCount != 0 || isLastDaySelected){
                isEnable = true;
            }else{
                isEnable = false;
            }
        }else{
            isEnable = false;
        }
        bPositive.setClickable(isEnable);
        bPositive.setEnabled(isEnable);
        return isEnable;
    }

    /**
     * Copies the dialog state onto every selected entry as schedule fields, then sends them on a
     * worker thread and refetches the list. Times are written as HHmmss, so hour position 7 with
     * minute position 1 gives "073000"; a once schedule also gets a date written as four digits of
     * year, two of month and two of day.
     */
    public void processWakeUpSchedule(){
        // The views are read on the UI thread; only the network request below moves to a worker
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String date = "", time = "";
                isLoading(true);
                if(rbNotApplicable.isChecked()){
                    for(QuwakeupDeviceEntry entry : selectedEntryList){
                        // Only the type changes; each entry keeps whatever date, time, days or
                        // dates it already held.
                        entry.setType("not_applicable");
                    }
                }else if(rbOnce.isChecked()){
                    String sYear = String.format("%04d", datePickerOnce.getYear());
                    // The picker's month is 0-based, so one is added before padding to two digits.
                    String sMonth = String.format("%02d", datePickerOnce.getMonth() + 1);
                    String sDate = String.format("%02d", datePickerOnce.getDayOfMonth());
                    date = sYear + sMonth +sDate;

                    timeHour = sHourOnce.getSelectedItemPosition();
                    // Minute position 0 means 0 and any other position means 30, mirroring the two
                    // spinner entries.
                    timeMinute = sMinuteOnce.getSelectedItemPosition() == 0 ? 0 : 30;
                    String sHour = String.format("%02d", timeHour);
                    String sMinute = String.format("%02d", timeMinute);
                    String sSecond = String.format("%02d", 0);
                    time = sHour + sMinute + sSecond;

                    DebugLog.log(TAG+"dateOnce= " + date);
                    DebugLog.log(TAG+"timeOnce= "+ time);
                    for(QuwakeupDeviceEntry entry : selectedEntryList){
                        entry.setType("once");
                        entry.setDate(date);
                        entry.setTime(time);
                    }
                }else if(rbDaily.isChecked()){
                    timeHour = sHourDaily.getSelectedItemPosition();
                    timeMinute = sMinuteDaily.getSelectedItemPosition() == 0 ? 0 : 30;
                    String sHour = String.format("%02d", timeHour);
                    String sMinute = String.format("%02d", timeMinute);
                    String sSecond = String.format("%02d", 0);
                    time = sHour + sMinute + sSecond;

                    for(QuwakeupDeviceEntry entry : selectedEntryList){
                        entry.setType("daily");
                        entry.setTime(time);
                    }
                }else if(rbWeekly.isChecked()){
                    // Monday to Saturday become 1 to 6 and Sunday becomes 0, appended last;
                    // checking Monday and Sunday gives [1, 0].
                    ArrayList<Integer> days = new ArrayList<>();
                    if(cbMonday.isChecked()){
                        days.add(1);
                    }
                    if(cbTuesday.isChecked()){
                        days.add(2);
                    }
                    if(cbWednesday.isChecked()){
                        days.add(3);
                    }
                    if(cbThursday.isChecked()){
                        days.add(4);
                    }
                    if(cbFriday.isChecked()){
                        days.add(5);
                    }
                    if(cbSaturday.isChecked()){
                        days.add(6);
                    }
                    if(cbSunday.isChecked()){
                        days.add(0);
                    }

                    timeHour = sHourWeekly.getSelectedItemPosition();
                    timeMinute = sMinuteWeekly.getSelectedItemPosition() == 0 ? 0 : 30;
                    String sHour = String.format("%02d", timeHour);
                    String sMinute = String.format("%02d", timeMinute);
                    String sSecond = String.format("%02d", 0);
                    time = sHour + sMinute + sSecond;

                    for(QuwakeupDeviceEntry entry : selectedEntryList){
                        entry.setType("weekly");
                        entry.setDays(days);
                        entry.setTime(time);
                    }
                }else if(rbMonthly.isChecked()){
                    // Checked days in grid order, then -1 if the last-day toggle is on; days 1 and
                    // 15 plus the last day give [1, 15, -1].
                    ArrayList<Integer> dateList = new ArrayList<>();
                    for(int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++){
                        if(dateMultipleSelectEntryArrayList.get(i).isCheck()){
                            dateList.add(dateMultipleSelectEntryArrayList.get(i).getDate());
                        }
                    }
                    // -1 marks the last day of the month
                    if(isLastDaySelected){
                        dateList.add(-1);
                    }

                    timeHour = sHourMonthly.getSelectedItemPosition();
                    timeMinute = sMinuteMonthly.getSelectedItemPosition() == 0 ? 0 : 30;
                    String sHour = String.format("%02d", timeHour);
                    String sMinute = String.format("%02d", timeMinute);
                    String sSecond = String.format("%02d", 0);
                    time = sHour + sMinute + sSecond;

                    for(QuwakeupDeviceEntry entry : selectedEntryList){
                        entry.setType("monthly");
                        entry.setDates(dateList);
                        entry.setTime(time);
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends every selected entry with its new schedule fields, then refetches
                        // so the rows show the updated schedule icons; the overlay hides when that
                        // load ends.
                        mActivity.mManagerAPI.quwakeupDeviceWakeUpSchedule(selectedEntryList);
                        initDeviceList(false);
                    }
                }).start();
            }
        });
    }

    /**
     * Confirm dialog for removal, listing each device as group/device when it belongs to a named
     * group, else just its name or IP. Confirming shows the overlay, then deletes on a worker
     * thread and refetches the list.
     */
    private void showDeleteConfirmDialog(){
        // Starts with a newline so the device list begins on its own line inside the message.
        String confirmText = "\n";
        String message = "";
        for(int i = 0; i < selectedEntryList.size(); i++) {
            QuwakeupDeviceEntry tempEntry = selectedEntryList.get(i);
            String name = "";
            if(tempEntry.getGroupEntry() != null && tempEntry.getGroupEntry().getName() != null && tempEntry.getGroupEntry().getName().length() > 0) name = tempEntry.getGroupEntry().getName();
            String device = tempEntry.getName().length() > 0 ? tempEntry.getName() : tempEntry.getIp();
            // A device named Cam in a group named Office appears as "Office/Cam"; a device with no
            // group name appears as just "Cam".
            confirmText += name.length() > 0 ? name+"/" : "";
            confirmText += device;
            if(selectedEntryList.size() > 1 && i <= selectedEntryList.size() - 1){
                confirmText += "\n";
            }
        }
        try {
            message = String.format(mActivity.getResources().getString(R.string.qu_remove_devices_confirm_msg), confirmText);
        } catch (Resources.NotFoundException e) {
            // If the format string cannot be found, message stays empty and the dialog still
            // opens.
            DebugLog.log(e);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                isLoading(true);

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.mManagerAPI.quwakeupDeviceDelete(selectedEntryList);
                                        initDeviceList(false);
                                    }
                                }).start();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Rebuilds the grid on the UI thread from existList: clears the rows, sorts existList in place
     * by sortType and sortOrder, adds a row titled name - model for each entry with an id, then
     * sets the empty view, stops the refresh spinner and hides the overlay.
     */
    public void updateListView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mDeviceListGridListView != null){
                        mDeviceListGridListView.clearAllChild();
                        DebugLog.log(TAG+"sortOrder= " + sortOrder + ", sortType= " + sortType);
                        // Sorting comes before rows are added, so row positions and existList
                        // indices agree for the click and select handlers.
                        QuWakeUpHelper.sortDeviceList(sortType, sortOrder, existList);
                        for (int i = 0; i < existList.size(); i++) {
                            QuwakeupDeviceEntry entry = existList.get(i);

                            // Entries without an id are not shown and are dropped from existList.
                            if(entry.getId() != null && entry.getId().length() > 0) {
                                mDeviceListGridListView.addItem(entry.getName() + " - " + entry.getModel(), entry, mDeviceDisplayConfig, groupId);
                            } else {
                                // The i-- cancels the loop's i++ so the entry that slides into
                                // this index is checked too; with ids [a, "", b] the loop adds a,
                                // removes index 1, then adds b at index 1.
                                existList.remove(i--);
                            }
                        }
                        mDeviceListGridListView.notifyDataSetChanged();
                        // The empty view follows the size of existList, which now holds only
                        // the rows added.
                        if(existList.size() > 0){
                            llEmptyView.setVisibility(View.GONE);
                        }else{
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        llEmptyView.setVisibility(View.VISIBLE);
                    }

                    if(mSwipeRefreshLayout != null) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    // The overlay is hidden even when there is no grid; an exception earlier in
                    // the block skips this and leaves the overlay shown.
                    isLoading(false);
                } catch (Exception e) {
                    DebugLog.log(TAG+e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log(TAG+"requestCode = resultCode = " + resultCode + "Intent = " + data);
        try {
            if(parentFragment != null && parentFragment.getmViewPager().getCurrentItem() == 0) {
                switch (resultCode) {
                    case 501: {
                        isLoading(true);
                        initDeviceList(false);
                        break;
                    }
                    case 601: {
                        isLoading(true);
                        initDeviceList(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG+e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Receives day toggles from the monthly grid items: the entry at that position is replaced by
     * the one the item passes back, then the monthly label and the OK button are updated.
     */
    class DateMultipleSelectAdapterItemListener implements DateMultipleSelectAdapterItem.ActionNotifyListener {
        @Override
        public void OnItemClick(int position, DateMultipleSelectEntry data) {
            // Removing and then adding at the same index keeps the list at 31 entries with the day
            // order unchanged.
            dateMultipleSelectEntryArrayList.remove(position);
            dateMultipleSelectEntryArrayList.add(position, data);
            DebugLog.log(TAG+"position= " + position + ", data= " + data);
            QuWakeUpHelper.displaySchedule(mActivity, 104, rbMonthly,
                    sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
            checkSchedule();
        }
    }
}
