/*
 * Shows the device list as a grid-list inside a parent fragment, loads it on a worker thread and
 * sorts and draws it on the UI thread, and lets the user wake, schedule, regroup, inspect or
 * remove devices one at a time or through a multi-select action mode. Taps, long presses and
 * action-mode items first fill selectedEntryList, and the dialogs then act on that list. Each
 * confirmed action is sent through ManagerAPI on a new thread and ends by calling
 * initDeviceList(false) to reload. existList is the shared model: initDeviceList replaces it,
 * updateListView sorts it in place and draws it, and entryAtRow maps a displayed row back into it.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QWU_ContentListHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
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

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DeviceListFragment extends QBU_BaseFragment {
    //Sort Type
    private static final int SORT_BY_NAME      = 101;
    /**
     * Sort keys and sort directions (the name key is declared just above). sortType holds one of
     * the three keys and sortOrder one of the two directions, and updateListView switches on both.
     * The key and the direction are kept apart, so any key can be combined with either direction.
     */
    private static final int SORT_BY_IP        = 102;
    private static final int SORT_BY_MODEL     = 103;
    /**
     * Any sortOrder other than the ascending value is treated as descending by updateListView,
     * because only the ascending case is tested there.
     */
    private static final int SORT_BY_ASCENDING = 201;
    private static final int SORT_BY_DECENDING = 202;

    /**
     * The fragment's content root, kept so the sort popup has a view to anchor to in
     * showAtLocation.
     */
    private View rootView;
    /**
     * Holds the most recently inflated sort menu; it is inflated again each time the sort item is
     * chosen.
     */
    private View popView;
    public static final String TAG = "[QuWakeUp][DeviceListFragment] ---- ";
    /**
     * Cast from getActivity() in init and used for inflating, resources, posting to the UI thread
     * and starting child activities. It stays null until init runs, so no listener here may fire
     * before that.
     */
    private QuWakeUpSlideMenu mActivity = null;
    /**
     * Parent fragment that owns the tab layout, the view pager and the loading indicator; the
     * loading indicator is touched only while the pager is on its first page.
     */
    private DeviceListBaseFragment parentFragment;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView ivAddDevice;
    private LinearLayout llEmptyView;
    /**
     * Shows one row for each entry with a non-empty id. The row positions it reports to the
     * listeners are turned back into existList entries by entryAtRow.
     */
    private QBU_HeaderGridListViewV2 mDeviceListGridListView;

    //Menu
    private PopupWindow mPopupWindow;
    /**
     * These buttons work as check marks in the sort popup. In each group (direction, key) only the
     * button that matches the current setting is visible.
     */
    private Button bSortByAscending;
    private Button bSortByDescending;
    private Button bSortByNickname;
    private Button bSortByIp;
    private Button bSortByModel;
    /**
     * Defaults for the first draw: sorted by name, descending.
     */
    private int sortType  = SORT_BY_NAME;
    private int sortOrder = SORT_BY_DECENDING;

    /**
     * Last list returned by the content helper, replaced on the worker thread in initDeviceList
     * and sorted in place by updateListView. It can also hold entries with a null or empty id;
     * those are never drawn and are skipped by entryAtRow.
     */
    private ArrayList<QuwakeupDeviceEntry> existList;
    /**
     * Static so that the static DeviceListHolder can read it while binding rows. Being static, it
     * is shared by every instance of this fragment.
     */
    public static boolean isMultipleSelectOn = false;
    /**
     * Number shown in the action-mode title. It goes up and down with each select event, is set to
     * the list size by select-all, and is reset to zero when the action mode is destroyed.
     */
    private int itemSelectCount = 0;
    private Vibrator mVibrator;
    /**
     * Length of the vibration, in milliseconds, played when multi-select starts.
     */
    private long mVibratorTime = 100;
    /**
     * The entries the next action works on. Each click listener replaces it with a one-element
     * list, and the action mode starts it empty and fills it row by row. Ending the action mode
     * does not clear it, so a dialog opened from an action item still sees the selection.
     */
    private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
    /**
     * Menu of the current action mode, kept so checkMultipleSelectionMenu can enable or disable
     * its items. It is null until the first action mode is created.
     */
    public Menu multipleSelectionMenu;

    //Schedule
    private Dialog scheduleDialog;
    /**
     * Widgets of the schedule dialog. showWakeUpScheduleDialog looks all of them up again every
     * time it inflates the layout, so they always refer to the dialog opened most recently.
     */
    private Button bNegative;
    private Button bPositive;
    private RadioButton rbOnce;
    private DatePicker datePickerOnce;
    private Spinner sHourOnce;
    private Spinner sMinuteOnce;
    private RadioButton rbDaily;
    private Spinner sHourDaily;
    private Spinner sMinuteDaily;
    private RadioButton rbWeekly;
    private CheckBox cbMonday;
    private CheckBox cbTuesday;
    private CheckBox cbWednesday;
    private CheckBox cbThursday;
    private CheckBox cbFriday;
    private CheckBox cbSaturday;
    private CheckBox cbSunday;
    private Spinner sHourWeekly;
    private Spinner sMinuteWeekly;
    private RadioButton rbMonthly;
    private Spinner sHourMonthly;
    private Spinner sMinuteMonthly;
    private LinearLayout llOnce;
    private LinearLayout llDaily;
    private LinearLayout llWeekly;
    private LinearLayout llMonthly;
    private GridView gridViewMonthly;
    /**
     * Backing list of the monthly day grid, with 31 entries for days 1 to 31; index i holds day i
     * + 1. It is rebuilt each time the schedule dialog opens.
     */
    private ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList = new ArrayList<>();
    private Button bMonthly;
    private RadioButton rbNotApplicable;

    private ManagerAPI mManagerAPI = null;
    /**
     * Display settings shared by the header group and by every item added to it.
     */
    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true, true);
    /**
     * Id returned by addHeaderGroup in initViews. addItem needs it to put every row into that
     * single group.
     */
    private int groupId;
    /**
     * Set when multi-select starts. onItemSelect ignores selection events while it is null, and
     * processBackPressed uses it to decide whether to leave selection mode.
     */
    protected ActionMode mActionMode = null;

    /**
     * Hour and minute of a schedule. They are read from a stored entry when the dialog opens and
     * read back from the spinners in processWakeUpSchedule. The hour equals its spinner index
     * because the hours are listed 00 to 23; the minute is only ever 0 or 30 when written.
     */
    private int timeHour = 0;
    private int timeMinute = 0;
    /**
     * Last-day-of-month toggle for monthly mode. It is reset to false each time the dialog opens
     * and is sent as the date value -1.
     */
    private boolean isLastDaySelected = false;
    /**
     * Reset to the current time on each opening of the schedule dialog, to give the date picker
     * its starting year, month and day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * State of the select-all toggle. It is recomputed by QWUCommon.checkIsSelectAll after every
     * selection change, so that the next press of select all flips in the right direction.
     */
    private boolean isSelectedAll = false;

    /**
     * Turns multi-select on or off. Entering clears the old selection marks before the grid
     * switches into selection mode, so no earlier marks carry over. Leaving brings back the tabs,
     * the add button and swipe-to-refresh. Swipe-to-refresh is off while selecting, so a swipe
     * cannot start a reload while rows are being picked.
     */
    private void swichMultiSelectMode(boolean isMultiSelect)    {
        if(isMultiSelect)   {
            mDeviceListGridListView.resetSelectState();
        }
        mDeviceListGridListView.setActionMode(isMultiSelect);
        isMultipleSelectOn = isMultiSelect;
        if(isMultiSelect)   {
            parentFragment.getmTabLayout().setVisibility(View.GONE);
            if(mVibrator != null) {
                mVibrator.vibrate(mVibratorTime);
            }
            // startSupportActionMode calls back into onCreateActionMode, which empties
            // selectedEntryList and disables the four action items.
            mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());
            ivAddDevice.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);
        }else{
            parentFragment.getmTabLayout().setVisibility(View.VISIBLE);
            // Finishing the mode leads to onDestroyActionMode, which calls this method with false
            // again and resets itemSelectCount to zero.
            if(mActionMode != null) {
                mActionMode.finish();
            }
            ivAddDevice.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Runs the multi-select action bar: it builds the menu, carries out the chosen action on
     * selectedEntryList, and restores the normal screen when the mode ends.
     */
    public class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Each mode starts with an empty selection, so the menu check that follows disables
            // wake-up, scheduling, join and remove until a row is picked.
            selectedEntryList = new ArrayList<>();
            mActivity.getMenuInflater().inflate(R.menu.action_mode_menu_device_list, menu);
            multipleSelectionMenu = menu;
            checkMultipleSelectionMenu();
            isSelectedAll = QWUCommon.checkIsSelectAll(existList, selectedEntryList);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Wake-up, scheduling, join group and remove each open their dialog or activity first
            // and then finish the mode. The dialog keeps working on selectedEntryList, which
            // finishing the mode does not clear.
            if(item != null)   {
                switch (item.getItemId()) {
                    case R.id.action_wake_up_immediately:
                        showWakeUpConfirmDialog();
                        mActionMode.finish();
                        break;
                    case R.id.action_scheduling:
                        DebugLog.log(TAG + "selectedEntryList= " + selectedEntryList);
                        showWakeUpScheduleDialog();
                        mActionMode.finish();
                        break;
                    case R.id.action_select_all:
                        // Select all toggles. When turned on, it puts every entry of existList
                        // into the selection and shows that count in the title; when turned off,
                        // it empties the selection and clears the title. The menu is then
                        // rechecked against the new selection.
                        isSelectedAll = !isSelectedAll;
                        mDeviceListGridListView.selectAll(isSelectedAll);
                        selectedEntryList = new ArrayList<>();
                        if(isSelectedAll)   {
                            selectedEntryList.addAll(existList);
                            itemSelectCount = selectedEntryList.size();
                            mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                        }else{
                            itemSelectCount = 0;
                            mActionMode.setTitle("");
                        }
                        checkMultipleSelectionMenu();
                        break;
                    case R.id.action_join_group:
                        Intent intent = new Intent();
                        // The selection is passed to the group activity as an intent extra, and
                        // the outcome comes back through onActivityResult.
                        intent.putExtra("bundle_device_entry_list", selectedEntryList);
                        intent.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(intent, 0);
                        mActionMode.finish();
                        break;
                    case R.id.action_remove_devices:
                        showDeleteConfirmDialog();
                        mActionMode.finish();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends (an action, back, or the close button) and puts the
            // screen back in normal mode.
            swichMultiSelectMode(false);
            itemSelectCount = 0;
        }
    }

    /**
     * Enables wake-up, scheduling, join group and remove only while selectedEntryList is
     * non-empty; select all is not touched. It does nothing until an action mode has created the
     * menu, and a failed item lookup is logged rather than thrown.
     */
    public void checkMultipleSelectionMenu()    {
        if(multipleSelectionMenu != null)   {
            try {
                if (selectedEntryList != null && selectedEntryList.size() > 0) {
                    multipleSelectionMenu.findItem(R.id.action_wake_up_immediately).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_scheduling).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_join_group).setEnabled(true);
                    multipleSelectionMenu.findItem(R.id.action_remove_devices).setEnabled(true);
                } else {
                    multipleSelectionMenu.findItem(R.id.action_wake_up_immediately).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_scheduling).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_join_group).setEnabled(false);
                    multipleSelectionMenu.findItem(R.id.action_remove_devices).setEnabled(false);
                }
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }
    }

    /**
     * Runs once the content layout is in place: it stores the activity and parent, builds the API
     * from the activity's static session server, wires the views and starts the first load. The
     * order matters, because initDeviceList's worker thread uses mManagerAPI and its UI step uses
     * the grid, so both must exist first. The first load goes through the cache path, while later
     * reloads after actions do not.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        mActivity = (QuWakeUpSlideMenu) getActivity();
        this.rootView = rootView;
        parentFragment = (DeviceListBaseFragment)getParentFragment();
        mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
        initViews(rootView);

        //Make loading progress bar
        if(parentFragment != null && parentFragment.getmViewPager().getCurrentItem() == 0) {
            parentFragment.nowLoading(true);
        }
        initDeviceList(true);
        return true;
    }

    public void onResume()  {
        super.onResume();
    }

    /**
     * Maps a displayed row back to existList by counting only entries with a non-empty id, the
     * same filter updateListView uses when adding rows. Example: for [A id "7", B id "", C id
     * "9"], row 0 gives A and row 1 gives C. A position past the last drawn row throws
     * IndexOutOfBoundsException, which every caller catches and logs.
     */
    private QuwakeupDeviceEntry entryAtRow(int position) {
        int row = 0;
        for (QuwakeupDeviceEntry entry : existList) {
            if (entry.getId() != null && entry.getId().length() > 0) {
                if (row == position) {
                    return entry;
                }
                row++;
            }
        }
        throw new IndexOutOfBoundsException("position= " + position);
    }

    private void initViews(ViewGroup rootView)  {
        llEmptyView = (LinearLayout) rootView.findViewById(R.id.ll_device_list_empty);
        ivAddDevice = (ImageView)rootView.findViewById(R.id.iv_device_list_add);
        // The floating add button opens the add screen. When that screen returns, onActivityResult
        // decides whether to reload.
        ivAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, AddToDeviceListActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        mDeviceListGridListView = (QBU_HeaderGridListViewV2) rootView.findViewById(R.id.lisview_device_list);
        if(mDeviceListGridListView != null) {
            // prepare() is called before any layout is registered. The row holder class and the
            // item layout are registered together, and the id returned is passed for both
            // arguments of the view-mode mapping.
            mDeviceListGridListView.prepare();
            int listViewId = mDeviceListGridListView.registerLayoutPair(DeviceListHolder.class, R.layout.widget_device_list_item);
            int listModeId = mDeviceListGridListView.registerViewModeLayoutMapping(listViewId, listViewId);
            mDeviceListGridListView.setDisPlayMode(1);
            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
            mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);
            // A single header group with an empty title; every row is later added to it through
            // groupId.
            groupId = mDeviceListGridListView.addHeaderGroup("", listModeId, mDeviceDisplayConfig, null);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_device_list);
        // Pull-to-refresh reloads with initDeviceList(false), so the list is fetched again instead
        // of taken from the cache path.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDeviceList(false);
            }
        });

        // getSystemService may give no vibrator, so swichMultiSelectMode checks for null before
        // vibrating.
        mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A plain tap makes the tapped device the only selection and asks for confirmation to wake it
     * right away. A row that cannot be mapped is logged and no dialog opens.
     */
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object dataObject) {
            try {
                selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
                QuwakeupDeviceEntry entry = entryAtRow(position);
                selectedEntryList.add(entry);
                showWakeUpConfirmDialog();
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }
    };

    /**
     * Tapping a row's info icon selects that single device and opens the schedule dialog. With
     * exactly one entry selected, that dialog pre-fills the device's stored schedule.
     */
    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
        @Override
        public void OnItemInfoClick(int position, View view, Object dataObject) {
            try {
                selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
                QuwakeupDeviceEntry entry = entryAtRow(position);
                selectedEntryList.add(entry);
                showWakeUpScheduleDialog();
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }
    };

    /**
     * A long press selects that single device and opens the action list. The position is passed on
     * so the device-info and move choices can look the row up again.
     */
    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, Object dataObject) {
            try {
                selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
                QuwakeupDeviceEntry entry = entryAtRow(position);
                selectedEntryList.add(entry);
                showFunctionConfirmDialog(position);
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }
    };
    /**
     * Rows need no image loading, so the request is ignored.
     */
    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener() {
        @Override
        public void onImageLoadingRequest(int position, ImageView targetView, Object dataObject) {

        }
    };


    /**
     * Counts selections only while an action mode exists; other events return at once. A count of
     * zero clears the title, and any other count is formatted into the selected-items string.
     */
    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, boolean isSelected, Object dataObject) {
            if(mActionMode == null)
                return;

            try    {
                if(isSelected)  {
                    itemSelectCount++;
                }else{
                    itemSelectCount--;
                }
                DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
                if(itemSelectCount > 0) {
                    mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                }else{
                    mActionMode.setTitle("");
                }

                // A selected row adds its entry to the list, and a deselected row removes the
                // matching entry (compared by reference). After that the action items and the
                // select-all flag are brought in line with the new selection.
                if(isSelected)  {
                    selectedEntryList.add(entryAtRow(position));
                }else{
                    try {
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            if (entry == entryAtRow(position)) {
                                selectedEntryList.remove(entry);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                }
                checkMultipleSelectionMenu();
                isSelectedAll = QWUCommon.checkIsSelectAll(existList, selectedEntryList);
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }
    };

    /**
     * Binds one QuwakeupDeviceEntry to the views of a row. It is static so the grid can create it
     * from the class registered in initViews, and for the same reason it reads the static
     * isMultipleSelectOn flag.
     */
    public static class DeviceListHolder extends QBU_GraphViewHolder {
        //Device list
        private TextView tvTitle;
        private TextView tvMacAddress;
        private TextView tvContent;
        private ImageView ivSchedule;
        private ImageView ivBall;
        private QuwakeupDeviceEntry deviceEntry;

        public DeviceListHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvMacAddress = (TextView)itemView.findViewById(R.id.qbu_base_item_mac_address);
            tvContent = (TextView)itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            ivSchedule = (ImageView)itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
            ivBall = (ImageView)itemView.findViewById(R.id.qbu_base_item_ball);
        }

        @Override
        public void extraDataBind(Object dataObject) {
            // The MAC address goes to its own line and the IP address to the content line. The
            // schedule icon is shown only when the schedule string is non-empty, and an online
            // value of "1" picks the awake ball while anything else picks the sleep ball. A null
            // online value throws on equals, which the catch logs, leaving the rest of the row as
            // it was.
            if(dataObject != null)   {
                try {
                    deviceEntry = (QuwakeupDeviceEntry)dataObject;
                    if (tvMacAddress != null && deviceEntry != null)    {
                        tvMacAddress.setText(deviceEntry.getMac());
                    }

                    if (tvContent != null && deviceEntry != null)    {
                        tvContent.setText(deviceEntry.getIp());
                    }

                    if(deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0) {
                        ivSchedule.setVisibility(View.VISIBLE);
                    }else{
                        ivSchedule.setVisibility(View.GONE);
                    }

                    if(deviceEntry.getOnline().equals("1"))    {
                        ivBall.setImageResource(R.drawable.ball_up);
                    }else{
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }

                    //No schedule in multiple select mode
                    if(isMultipleSelectOn)  {
                        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same
                        // layout in selection mode.
                        ivSchedule.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e)    {
                    DebugLog.log(TAG + e);
                }
            }
        }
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
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() { return true; }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) { }

    /**
     * The menu is cleared first so repeated calls do not stack duplicate items. The new-device
     * item is then hidden, and adding a device stays reachable through the floating add button.
     */
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        menu.clear();
        menuinflater.inflate(R.menu.action_menu_quwakeup_device_list, menu);
        if(menu.findItem(R.id.action_new_device) != null) {
            menu.findItem(R.id.action_new_device).setVisible(false);
        }
    }

    @Override
    protected void doConfigurationChanged(Configuration config) { }

    /**
     * Multi-select enters selection mode and returns true. Sort builds and shows the sort popup,
     * and new device opens the add screen; both of these return false.
     */
    @Override
    protected boolean doOptionsItemSelected(MenuItem menuitem) {
        if(menuitem.getItemId() == R.id.action_multiple_select)   {
            swichMultiSelectMode(true);
            return true;
        }else if(menuitem.getItemId() == R.id.action_sort)  {
            // The popup layout is inflated fresh each time, so the listeners below attach to the
            // new buttons and the button fields point at this popup.
            popView = mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_device_list_sort_menu, null, true);
            bSortByAscending = (Button) popView.findViewById(R.id.b_sort_by_ascendings);
            bSortByDescending = (Button) popView.findViewById(R.id.b_sort_by_descending);
            bSortByNickname = (Button) popView.findViewById(R.id.b_sort_by_nick_name);
            bSortByIp = (Button) popView.findViewById(R.id.b_sort_by_ip);
            bSortByModel = (Button) popView.findViewById(R.id.b_sort_by_model);
            RelativeLayout rlAscending = (RelativeLayout)popView.findViewById(R.id.rl_sort_by_ascendings);

            // Each row sets only its own field (direction or key), then re-sorts the list through
            // updateListView and closes the popup. The other field is kept, so for example
            // choosing IP after ascending sorts by IP ascending.
            rlAscending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByAscending.setVisibility(View.VISIBLE);
                    bSortByDescending.setVisibility(View.INVISIBLE);
                    sortOrder = SORT_BY_ASCENDING;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rlDescending = (RelativeLayout)popView.findViewById(R.id.rl_sort_by_descending);
            rlDescending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByAscending.setVisibility(View.INVISIBLE);
                    bSortByDescending.setVisibility(View.VISIBLE);
                    sortOrder = SORT_BY_DECENDING;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rlNickname = (RelativeLayout)popView.findViewById(R.id.rl_sort_by_nick_name);
            rlNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_NAME;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rlIp = (RelativeLayout)popView.findViewById(R.id.rl_sort_by_ip);
            rlIp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_IP;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rlModel = (RelativeLayout)popView.findViewById(R.id.rl_sort_by_model);
            rlModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    sortType = SORT_BY_MODEL;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            // Before the popup appears, the check marks are set to the current direction and key.
            if(sortOrder == SORT_BY_ASCENDING) {
                bSortByAscending.setVisibility(View.VISIBLE);
                bSortByDescending.setVisibility(View.INVISIBLE);
            }else{
                bSortByAscending.setVisibility(View.INVISIBLE);
                bSortByDescending.setVisibility(View.VISIBLE);
            }

            switch (sortType) {
                case SORT_BY_NAME:
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    break;
                case SORT_BY_IP:
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    break;
                case SORT_BY_MODEL:
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    break;
            }
            // The last constructor argument makes the popup focusable. It sits 10 px in from the
            // right edge and 30 px below the action bar's height; for example, a 56 px bar gives a
            // y offset of 86.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 10, mActivity.getSupportActionBar().getHeight() + 30);
        }else if(menuitem.getItemId() == R.id.action_new_device)    {
            Intent intent = new Intent();
            intent.setClass(mActivity, AddToDeviceListActivity.class);
            startActivityForResult(intent, 0);
        }
        return false;
    }

    /**
     * Leaves multi-select once an action mode has been started. It returns false in every case, so
     * the caller goes on with its own back handling.
     */
    public boolean processBackPressed() {
        if(mActionMode != null) {
            swichMultiSelectMode(false);
        }
        return false;
    }

    /**
     * Loads the device list on a worker thread and hands the result to updateListView, which runs
     * on the UI thread. When refreshByCache is true, false is passed to getDeviceList, and the
     * reverse. A null result ends the loading state and the refresh spinner and reports a connection
     * failure.
     */
    public void initDeviceList(final boolean refreshByCache) {
        new Thread(new Runnable()   {
            @Override
            public void run() {
                try {
                    // Creates the API here when it has not been made yet.
                    if(mManagerAPI == null) {
                        mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
                    }
                    // existList is replaced on this worker thread, and updateListView then posts
                    // the sorting and drawing to the UI thread.
                    existList = QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, !refreshByCache);
                    if (existList != null) {
                        updateListView();
                    }else{
                        if(parentFragment != null && parentFragment.getmViewPager().getCurrentItem() == 0) {
                            parentFragment.nowLoading(false);
                        }
                        // This thread is not the UI thread, so the refresh spinner is stopped
                        // through the activity's updateUiAfterTime helper.
                        mActivity.updateUiAfterTime(() -> {mSwipeRefreshLayout.setRefreshing(false);});
                        mActivity.showConnectionFailed();
                    }
                }catch (Exception e)    {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Posts a full rebuild to the UI thread: the grid is cleared, existList is sorted in place by
     * the current key and direction, rows are added, and the grid is notified. If existList is
     * null, sorting throws inside run; the catch logs it and skips the steps that stop the spinner
     * and the loading indicator.
     */
    public void updateListView()    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDeviceListGridListView != null) {
                        mDeviceListGridListView.clearAllChild();
                        DebugLog.log(TAG + "sortOrder= " + sortOrder + ", sortType= " + sortType);
                        switch (sortType) {
                            case SORT_BY_NAME:
                                Comparator<QuwakeupDeviceEntry> comparatorDeviceName = new ComparatorDeviceDeviceName();
                                if (sortOrder == SORT_BY_ASCENDING) {
                                    Collections.sort(existList, comparatorDeviceName);
                                } else {
                                    // Descending uses Comparator.reversed() from API level 24 (N).
                                    // Older releases use Collections.reverseOrder, which gives the
                                    // same order.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        Collections.sort(existList, comparatorDeviceName.reversed());
                                    } else {
                                        Collections.sort(existList, Collections.reverseOrder(comparatorDeviceName));
                                    }
                                }
                                break;
                            case SORT_BY_IP:
                                Comparator<QuwakeupDeviceEntry> comparatorIp = new ComparatorDeviceIp();
                                if (sortOrder == SORT_BY_ASCENDING) {
                                    Collections.sort(existList, comparatorIp);
                                } else {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        Collections.sort(existList, comparatorIp.reversed());
                                    } else {
                                        Collections.sort(existList, Collections.reverseOrder(comparatorIp));
                                    }
                                }
                                break;
                            case SORT_BY_MODEL:
                                Comparator<QuwakeupDeviceEntry> comparatorModel = new ComparatorDeviceModel();
                                if (sortOrder == SORT_BY_ASCENDING) {
                                    Collections.sort(existList, comparatorModel);
                                } else {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        Collections.sort(existList, comparatorModel.reversed());
                                    } else {
                                        Collections.sort(existList, Collections.reverseOrder(comparatorModel));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Only entries with a non-empty id become rows, each labelled "name -
                        // model". For example, name "Office" and model "M1" give "Office - M1".
                        for (int i = 0; i < existList.size(); i++) {
                            QuwakeupDeviceEntry entry = existList.get(i);
                            if (entry.getId() != null && entry.getId().length() > 0) {
                                mDeviceListGridListView.addItem(entry.getName() + " - " + entry.getModel(), entry, mDeviceDisplayConfig, groupId);
                            }
                        }
                        mDeviceListGridListView.notifyDataSetChanged();
                        // The empty view is shown when existList has no entries and hidden
                        // otherwise.
                        if (existList.size() > 0) {
                            llEmptyView.setVisibility(View.GONE);
                        } else {
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }

                    // Both loading signals are cleared after every rebuild, including the rebuilds
                    // triggered only by a sort change.
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    if (parentFragment != null && parentFragment.getmViewPager().getCurrentItem() == 0) {
                        parentFragment.nowLoading(false);
                    }
                }catch (Exception e)    {
                    DebugLog.log(TAG + e);
                }
            }
        });
    }

    /**
     * Action list for a long press. The index of each choice follows the order of actionList.
     * Wake-up, schedule and remove use the one-entry selectedEntryList set by the long-press
     * listener, while device info and move look the entry up again by position.
     */
    private void showFunctionConfirmDialog(final int position)   {

        String actionList[]= {mActivity.getResources().getString(R.string.qu_wake_up_immediately),
                mActivity.getResources().getString(R.string.qu_schedule),
                mActivity.getResources().getString(R.string.qu_device_info),
                mActivity.getResources().getString(R.string.qu_move_to),
                mActivity.getResources().getString(R.string.qu_remove_devices),};

        QBU_DialogManagerV2.showChoiceDialog(
                mActivity, "", "",
                false, actionList,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which)  {
                            case 0: //Wake Up Immediately
                                showWakeUpConfirmDialog();
                                break;
                            case 1: //Schedule
                                showWakeUpScheduleDialog();
                                break;
                            case 2: //Device Info
                                QuwakeupDeviceEntry deviceEntryNow = entryAtRow(position);
                                Intent intentDeviceDetail = new Intent();
                                intentDeviceDetail.putExtra("bundle_device_entry", deviceEntryNow);
                                intentDeviceDetail.setClass(mActivity, DeviceDetailActivity.class);
                                startActivityForResult(intentDeviceDetail, 0);
                                break;
                            case 3: //Move To
                                QuwakeupDeviceEntry deviceEntry = entryAtRow(position);
                                // Move rebuilds the one-entry list from the row before passing it
                                // to the group activity.
                                selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
                                selectedEntryList.add(deviceEntry);
                                Intent intent = new Intent();
                                intent.putExtra("bundle_device_entry_list", selectedEntryList);
                                intent.setClass(mActivity, JoinGroupActivity.class);
                                startActivityForResult(intent, 0);
                                break;
                            case 4: //Remove
                                showDeleteConfirmDialog();
                                break;
                        }
                    }
                },
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                },
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }
        );
    }

    //Function - Wake Up Immediately
    private void showWakeUpConfirmDialog()  {
        // Builds the confirmation text by listing each selected device by name, or by IP when the
        // name is empty. A null name throws, which is logged, and no dialog is shown.
        try {
            String deviceName = "";
            for (int i = 0; i < selectedEntryList.size(); i++) {
                QuwakeupDeviceEntry entry = selectedEntryList.get(i);
                deviceName += entry.getName().length() > 0 ? entry.getName() : entry.getIp();
                if (selectedEntryList.size() > 1 && i <= selectedEntryList.size() - 1) {
                    deviceName += "\n";
                }
            }

            String message = String.format(mActivity.getResources().getString(R.string.qu_message_wakeup_now), deviceName);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // On confirm, a worker thread sends the wake request and then reloads
                            // with the cache path bypassed. The dialog closes at once without
                            // waiting for the request.
                            new Thread(new Runnable()   {
                                @Override
                                public void run() {
                                    parentFragment.nowLoading(true);
                                    mManagerAPI.quwakeupDeviceWakeUpNow(selectedEntryList);
                                    initDeviceList(false);
                                }
                            }).start();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e)    {
            DebugLog.log(TAG + e);
        }
    }

    //Function - Wake Up Schedule
    private void showWakeUpScheduleDialog()  {
        // Inflates a new layout on each call, so every schedule widget field is looked up again;
        // this local popView hides the sort popup field of the same name. Each option's radio
        // shows its own panel, and every change goes through checkSchedule to enable or disable
        // the OK button. With one device selected, its stored schedule is restored before the
        // non-cancelable dialog is shown.
        View popView = mActivity.getLayoutInflater().inflate(R.layout.layout_quwakeup_wakeup_schedule, null);
        rbNotApplicable = (RadioButton) popView.findViewById(R.id.rb_wakeup_schedule_not_applicable);
        rbNotApplicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSchedule();
            }
        });

        // The calendar is reset to now so the date picker opens on today. setMinDate then stops a
        // day before today from being picked.
        calendar.setTimeInMillis(System.currentTimeMillis());
        llOnce = (LinearLayout)popView.findViewById(R.id.ll_wakeup_schedule_once);
        rbOnce = (RadioButton) popView.findViewById(R.id.rb_wakeup_schedule_once);
        datePickerOnce = (DatePicker) popView.findViewById(R.id.dp_wakeup_schedule_once);
        datePickerOnce.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        QWUCommon.displaySchedule(
                                mActivity,
                                101,
                                rbOnce,
                                datePickerOnce,
                                sHourOnce,
                                sMinuteOnce);
                    }
                });
        datePickerOnce.setMinDate((new Date()).getTime());
        LinearLayout llTimeOnce = (LinearLayout)popView.findViewById(R.id.ts_wakeup_schedule_once);
        sHourOnce = (Spinner)llTimeOnce.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteOnce = (Spinner)llTimeOnce.findViewById(R.id.s_minute_wakeup_schedule);
        // The hour spinner lists 00 to 23, so its index equals the hour. Minutes offer only 00 and
        // 30, which puts every schedule on the hour or half hour.
        ArrayAdapter<String> hourAdapterOnce = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        hourAdapterOnce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++) {
            hourAdapterOnce.add(String.format("%02d", i));
        }
        ArrayAdapter<String> minuteAdapterOnce = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        minuteAdapterOnce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minuteAdapterOnce.add("00");
        minuteAdapterOnce.add("30");
        sHourOnce.setAdapter(hourAdapterOnce);
        sMinuteOnce.setAdapter(minuteAdapterOnce);

        sHourOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        101,
                        rbOnce,
                        datePickerOnce,
                        sHourOnce,
                        sMinuteOnce);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sMinuteOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        101,
                        rbOnce,
                        datePickerOnce,
                        sHourOnce,
                        sMinuteOnce);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checking the option shows its panel; unchecking hides it and restores the option's label
        // from resources. Either way the choice is checked again for validity.
        rbOnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    llOnce.setVisibility(View.VISIBLE);
                }else{
                    llOnce.setVisibility(View.GONE);
                    rbOnce.setText(getResources().getString(R.string.qu_run_once));
                }
                checkSchedule();
            }
        });



        llDaily = (LinearLayout)popView.findViewById(R.id.ll_wakeup_schedule_daily);
        rbDaily = (RadioButton) popView.findViewById(R.id.rb_wakeup_schedule_daily);
        LinearLayout llTimeDaily = (LinearLayout)popView.findViewById(R.id.ts_wakeup_schedule_daily);
        sHourDaily = (Spinner)llTimeDaily.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteDaily = (Spinner)llTimeDaily.findViewById(R.id.s_minute_wakeup_schedule);
        ArrayAdapter<String> hourAdapterDaily = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        hourAdapterDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++) {
            hourAdapterDaily.add(String.format("%02d", i));
        }
        ArrayAdapter<String> minuteAdapterDaily = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        minuteAdapterDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minuteAdapterDaily.add("00");
        minuteAdapterDaily.add("30");
        sHourDaily.setAdapter(hourAdapterDaily);
        sMinuteDaily.setAdapter(minuteAdapterDaily);

        sHourDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        102,
                        rbDaily,
                        null,
                        sHourDaily,
                        sMinuteDaily);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sMinuteDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        102,
                        rbDaily,
                        null,
                        sHourDaily,
                        sMinuteDaily);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    llDaily.setVisibility(View.VISIBLE);
                }else{
                    llDaily.setVisibility(View.GONE);
                    rbDaily.setText(getResources().getString(R.string.qu_run_daily));
                }
                checkSchedule();
            }
        });

        llWeekly = (LinearLayout)popView.findViewById(R.id.ll_wakeup_schedule_weekly);
        rbWeekly = (RadioButton) popView.findViewById(R.id.rb_wakeup_schedule_weekly);

        // Each weekday box updates the weekly summary and rechecks validity, so OK becomes enabled
        // as soon as one day is ticked. The listeners refer to boxes assigned further down, but
        // they only run on later check changes, after all boxes have been assigned.
        cbMonday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_monday);
        cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbTuesday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_tuesday);
        cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbWednesday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_wednesday);
        cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbThursday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_thursday);
        cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbFriday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_friday);
        cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbSaturday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_saturday);
        cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        cbSunday = (CheckBox) popView.findViewById(R.id.cb_wakeup_schedule_sunday);
        cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
        });

        // Weekly time spinners use the same hour and half-hour lists as the other modes; their
        // listeners update the weekly summary and recheck validity.
        LinearLayout llTimeWeekly = (LinearLayout)popView.findViewById(R.id.ts_wakeup_schedule_weekly);
        sHourWeekly = (Spinner)llTimeWeekly.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteWeekly = (Spinner)llTimeWeekly.findViewById(R.id.s_minute_wakeup_schedule);
        ArrayAdapter<String> hourAdapterWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        hourAdapterWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++) {
            hourAdapterWeekly.add(String.format("%02d", i));
        }
        ArrayAdapter<String> minuteAdapterWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        minuteAdapterWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minuteAdapterWeekly.add("00");
        minuteAdapterWeekly.add("30");
        sHourWeekly.setAdapter(hourAdapterWeekly);
        sMinuteWeekly.setAdapter(minuteAdapterWeekly);

        sHourWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sMinuteWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        103,
                        rbWeekly,
                        sHourWeekly,
                        sMinuteWeekly,
                        cbMonday,
                        cbTuesday,
                        cbWednesday,
                        cbThursday,
                        cbFriday,
                        cbSaturday,
                        cbSunday);
                checkSchedule();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rbWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    llWeekly.setVisibility(View.VISIBLE);
                }else{
                    llWeekly.setVisibility(View.GONE);
                    rbWeekly.setText(getResources().getString(R.string.qu_run_weekly));
                }
                checkSchedule();
            }
        });

        // The last-day toggle starts off at every opening. A stored -1 turns it on below by
        // clicking the button.
        isLastDaySelected = false;
        llMonthly = (LinearLayout)popView.findViewById(R.id.ll_wakeup_schedule_monthly);
        rbMonthly = (RadioButton) popView.findViewById(R.id.rb_wakeup_schedule_monthly);
        gridViewMonthly = (GridView) popView.findViewById(R.id.gv_schedule_date);
        bMonthly = (Button)popView.findViewById(R.id.b_wakeup_schedule_monthly);
        // Each press flips the last-day toggle and its look: the selected background with white
        // text when on, the plain background with black text when off. The monthly summary is then
        // refreshed and validity rechecked.
        bMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLastDaySelected) {
                    bMonthly.setBackground(getResources().getDrawable(R.drawable.qu_rect_bg_selected));
                    bMonthly.setTextColor(getResources().getColor(R.color.white));
                    isLastDaySelected = true;
                }else{
                    bMonthly.setBackground(getResources().getDrawable(R.drawable.qu_rect_bg));
                    bMonthly.setTextColor(getResources().getColor(R.color.black));
                    isLastDaySelected = false;
                }
                QWUCommon.displaySchedule(
                        mActivity,
                        104,
                        rbMonthly,
                        sHourMonthly,
                        sMinuteMonthly,
                        dateMultipleSelectEntryArrayList,
                        isLastDaySelected);
                checkSchedule();
            }
        });

        // Monthly time spinners use the same hour and half-hour lists as the other modes.
        LinearLayout llTimeMonthly = (LinearLayout)popView.findViewById(R.id.ts_wakeup_schedule_monthly);
        sHourMonthly = (Spinner)llTimeMonthly.findViewById(R.id.s_hour_wakeup_schedule);
        sMinuteMonthly = (Spinner)llTimeMonthly.findViewById(R.id.s_minute_wakeup_schedule);
        ArrayAdapter<String> hourAdapterMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        hourAdapterMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(int i = 0; i < 24; i++) {
            hourAdapterMonthly.add(String.format("%02d", i));
        }
        ArrayAdapter<String> minuteAdapterMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        minuteAdapterMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minuteAdapterMonthly.add("00");
        minuteAdapterMonthly.add("30");
        sHourMonthly.setAdapter(hourAdapterMonthly);
        sMinuteMonthly.setAdapter(minuteAdapterMonthly);

        sHourMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        104,
                        rbMonthly,
                        sHourMonthly,
                        sMinuteMonthly,
                        dateMultipleSelectEntryArrayList,
                        isLastDaySelected);
                checkSchedule();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sMinuteMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QWUCommon.displaySchedule(
                        mActivity,
                        104,
                        rbMonthly,
                        sHourMonthly,
                        sMinuteMonthly,
                        dateMultipleSelectEntryArrayList,
                        isLastDaySelected);
                checkSchedule();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rbMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    llMonthly.setVisibility(View.VISIBLE);
                }else{
                    llMonthly.setVisibility(View.GONE);
                    rbMonthly.setText(getResources().getString(R.string.qu_run_monthly));
                }
                checkSchedule();
            }
        });

        try {
            // The grid holds day entries 1 to 31 in seven columns. Taps on a day come back through
            // DateMultipleSelectAdapterItemListener.
            dateMultipleSelectEntryArrayList = new ArrayList<>();
            for(int i = 0; i < 31; i++) {
                DateMultipleSelectEntry multipleSelectEntry = new DateMultipleSelectEntry();
                multipleSelectEntry.setDate(i+1);
                dateMultipleSelectEntryArrayList.add(multipleSelectEntry);
            }
            DebugLog.log(TAG + "DateMultipleSelectEntry=" + dateMultipleSelectEntryArrayList.size());
            DateMultipleSelectAdapter multipleSelectAdapter = new DateMultipleSelectAdapter(
                    mActivity,
                    dateMultipleSelectEntryArrayList,
                    new DateMultipleSelectAdapterItemListener());
            gridViewMonthly.setNumColumns(7);
            gridViewMonthly.setAdapter(multipleSelectAdapter);
        }catch (Exception e)    {
            DebugLog.log(TAG + e);
        }

        bPositive = (Button)popView.findViewById(R.id.b_wakeup_schedule_positive);
        bNegative = (Button)popView.findViewById(R.id.b_wakeup_schedule_negative);
        // OK sends the schedule only when checkSchedule passes, but it closes the dialog in both
        // cases. Cancel just closes it.
        bPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkSchedule()) {
                    processWakeUpSchedule();
                }
                scheduleDialog.dismiss();
            }
        });
        bNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleDialog.dismiss();
            }
        });

        // Pre-filling happens only when one device is selected; with several, the dialog opens
        // blank. A null or too-short time, date or type throws, which is logged, and the remaining
        // fields stay unset.
        if(selectedEntryList != null && selectedEntryList.size() == 1)  {
            try {
                QuwakeupDeviceEntry entry = selectedEntryList.get(0);
                // The time string is the six-digit HHmmss form that processWakeUpSchedule writes.
                // Characters 0-1 are read as the hour and characters 2-3 as the minute.
                // For example, a stored 073000 restores hour 7 and minute 30.
                String time = entry.getTime();
                String hour = time.substring(0, 2);
                String minute = time.substring(2, 4);
                timeHour = Integer.parseInt(hour);
                timeMinute = Integer.parseInt(minute);
                switch (entry.getType())   {
                    case "once":
                        // performClick checks this option's radio, and its listener shows the
                        // panel and rechecks validity.
                        rbOnce.performClick();
                        String date = entry.getDate();
                        String year = date.substring(0, 4);
                        String month = date.substring(4, 6);
                        String day = date.substring(6, 8);
                        // The stored date is read as yyyyMMdd: characters 0 to 3 are the year, 4
                        // to 5 the month, 6 to 7 the day. The month is lowered by one because
                        // DatePicker counts months from 0, so "03" becomes index 2. init replaces
                        // the listener, so it is attached again, and the minimum date is set
                        // again.
                        datePickerOnce.init(
                                Integer.parseInt(year),
                                Integer.parseInt(month)-1,
                                Integer.parseInt(day),
                                new DatePicker.OnDateChangedListener() {
                                    @Override
                                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        QWUCommon.displaySchedule(
                                                mActivity,
                                                101,
                                                rbOnce,
                                                datePickerOnce,
                                                sHourOnce,
                                                sMinuteOnce);
                                    }
                                });
                        datePickerOnce.setMinDate((new Date()).getTime());
                        sHourOnce.setSelection(timeHour);
                        // Any stored minute other than 0 selects "30" (index 1); for example, 15
                        // also shows as "30".
                        sMinuteOnce.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "daily":
                        rbDaily.performClick();
                        sHourDaily.setSelection(timeHour);
                        sMinuteDaily.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "weekly":
                        rbWeekly.performClick();
                        ArrayList<Integer> days = entry.getDays();
                        for(int i = 0; i < days.size(); i++)    {
                            // Weekday numbers run from 0 for Sunday to 6 for Saturday, the same
                            // numbering processWakeUpSchedule writes. Any other value is ignored.
                            switch (days.get(i)) {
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
                                default:
                                    break;
                            }
                        }
                        sHourWeekly.setSelection(timeHour);
                        sMinuteWeekly.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                    case "monthly":
                        rbMonthly.performClick();
                        ArrayList<Integer> dates = entry.getDates();
                        for(int i = 0; i < dates.size(); i++)    {
                            // -1 stands for the last day of the month
                            if(dates.get(i) == -1)  {
                                bMonthly.performClick();
                            }else{
                                // Day d sits at grid index d - 1, because the grid is built in
                                // order starting from day 1.
                                DateMultipleSelectEntry dateMultipleSelectEntryItem = (DateMultipleSelectEntry)gridViewMonthly.getItemAtPosition(dates.get(i) - 1);
                                dateMultipleSelectEntryItem.setCheck(true);
                            }
                        }
                        sHourMonthly.setSelection(timeHour);
                        sMinuteMonthly.setSelection(timeMinute == 0 ? 0 : 1);
                        break;
                }
            }catch (Exception e)    {
                DebugLog.log(TAG + e);
            }
        }

        // The dialog cannot be cancelled, so it closes only through the OK or Cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(popView).setCancelable(false);
        scheduleDialog = builder.create();
        scheduleDialog.show();
    }

    /**
     * Puts the entry the adapter reports for the tapped day back at the same index, keeping the
     * backing list in step with the grid. It then refreshes the monthly summary and rechecks
     * validity.
     */
    class DateMultipleSelectAdapterItemListener implements DateMultipleSelectAdapterItem.ActionNotifyListener {
        @Override
        public void OnItemClick(int position, DateMultipleSelectEntry data) {
            dateMultipleSelectEntryArrayList.remove(position);
            dateMultipleSelectEntryArrayList.add(position, data);
            DebugLog.log(TAG + "position= " + position + ", data= " + data);
            QWUCommon.displaySchedule(
                    mActivity,
                    104,
                    rbMonthly,
                    sHourMonthly,
                    sMinuteMonthly,
                    dateMultipleSelectEntryArrayList,
                    isLastDaySelected);
            checkSchedule();
        }
    }

    /**
     * Returns whether the current choice can be sent, and sets the OK button to match. Not
     * applicable, once and daily are always valid. Weekly needs at least one day ticked, and
     * monthly needs at least one day or the last-day toggle. If no option is checked, the result
     * stays false.
     */
    public boolean checkSchedule()  {
        boolean ok = false;
        if(rbNotApplicable.isChecked()) {
            ok = true;
        }else if(rbOnce.isChecked())  {
            ok = true;
        }else if(rbDaily.isChecked()) {
            ok = true;
        }else if(rbWeekly.isChecked())   {
            if(cbMonday.isChecked() || cbTuesday.isChecked() || cbWednesday.isChecked() ||
                    cbThursday.isChecked() || cbFriday.isChecked() || cbSaturday.isChecked() ||
                    cbSunday.isChecked()) {
                ok = true;
            }else{
                ok = false;
            }
        }else if(rbMonthly.isChecked())  {
            int i;
            int count = 0;
            for(i = 0; i < dateMultipleSelectEntryArrayList.size(); i++)  {
                if(dateMultipleSelectEntryArrayList.get(i).isCheck())   {
                    count++;
                }
            }

            if(count == 0 && !isLastDaySelected) {
                ok = false;
            }else{
                ok = true;
            }
        }
        // Both clickable and enabled are set, so the button can neither be pressed nor look active
        // while the choice is invalid.
        bPositive.setClickable(ok);
        bPositive.setEnabled(ok);

        return ok;
    }

    //Send Schedule to Server
    public void processWakeUpSchedule()   {
        // Runs on the UI thread because it reads the dialog's widgets, and it writes the chosen
        // schedule straight onto each entry in selectedEntryList. The network call and the reload
        // then run on a worker thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentFragment.nowLoading(true);
                // Not applicable sets only the type; any date, time, days or dates already on the
                // entry are left as they were.
                if(rbNotApplicable.isChecked()) {
                    for(QuwakeupDeviceEntry entry : selectedEntryList) {
                        entry.setType("not_applicable");
                    }
                }else {
                    if (rbOnce.isChecked()) {
                        // The picker month is zero-based, so index 2 is written as "03". Time is
                        // hour, minute and seconds: hour 7 with minute index 1 becomes "073000".
                        String dateOnce = String.format("%04d%02d%02d", datePickerOnce.getYear(), datePickerOnce.getMonth() + 1, datePickerOnce.getDayOfMonth());
                        timeHour = sHourOnce.getSelectedItemPosition();
                        timeMinute = sMinuteOnce.getSelectedItemPosition() == 0 ? 0 : 30;
                        String timeOnce = String.format("%02d%02d%02d", timeHour, timeMinute, 0);
                        DebugLog.log(TAG + "dateOnce= " + dateOnce);
                        DebugLog.log(TAG + "timeOnce= " + timeOnce);
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            entry.setType("once");
                            entry.setDate(dateOnce);
                            entry.setTime(timeOnce);
                        }
                    } else if (rbDaily.isChecked()) {
                        timeHour = sHourDaily.getSelectedItemPosition();
                        timeMinute = sMinuteDaily.getSelectedItemPosition() == 0 ? 0 : 30;
                        String timeDaily = String.format("%02d%02d%02d", timeHour, timeMinute, 0);
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            entry.setType("daily");
                            entry.setTime(timeDaily);
                        }
                    } else if (rbWeekly.isChecked()) {
                        // Days are collected Monday to Saturday and then Sunday as 0; with Monday
                        // and Sunday ticked the list is [1, 0]. The same list object is stored on
                        // every selected entry.
                        ArrayList<Integer> days = new ArrayList<>();
                        if (cbMonday.isChecked()) {
                            days.add(1);
                        }
                        if (cbTuesday.isChecked()) {
                            days.add(2);
                        }
                        if (cbWednesday.isChecked()) {
                            days.add(3);
                        }
                        if (cbThursday.isChecked()) {
                            days.add(4);
                        }
                        if (cbFriday.isChecked()) {
                            days.add(5);
                        }
                        if (cbSaturday.isChecked()) {
                            days.add(6);
                        }
                        if (cbSunday.isChecked()) {
                            days.add(0);
                        }
                        timeHour = sHourWeekly.getSelectedItemPosition();
                        timeMinute = sMinuteWeekly.getSelectedItemPosition() == 0 ? 0 : 30;
                        String timeWeekly = String.format("%02d%02d%02d", timeHour, timeMinute, 0);
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            entry.setType("weekly");
                            entry.setDays(days);
                            entry.setTime(timeWeekly);
                        }
                    } else if (rbMonthly.isChecked()) {
                        // Ticked days are collected in grid order, and -1 is appended for the last
                        // day. Days 1 and 15 plus the last day give [1, 15, -1].
                        ArrayList<Integer> dates = new ArrayList<>();
                        for (int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++) {
                            if (dateMultipleSelectEntryArrayList.get(i).isCheck()) {
                                dates.add(dateMultipleSelectEntryArrayList.get(i).getDate());
                            }
                        }
                        if (isLastDaySelected) {
                            dates.add(-1);
                        }

                        timeHour = sHourMonthly.getSelectedItemPosition();
                        timeMinute = sMinuteMonthly.getSelectedItemPosition() == 0 ? 0 : 30;
                        String timeMonthly = String.format("%02d%02d%02d", timeHour, timeMinute, 0);
                        for (QuwakeupDeviceEntry entry : selectedEntryList) {
                            entry.setType("monthly");
                            entry.setDates(dates);
                            entry.setTime(timeMonthly);
                        }
                    }
                }
                // Sent on a worker thread, then reloaded with the cache path bypassed so the rows
                // show the new schedule.
                new Thread(new Runnable()   {
                    @Override
                    public void run() {
                        mManagerAPI.quwakeupDeviceWakeUpSchedule(selectedEntryList);
                        initDeviceList(false);
                    }
                }).start();
            }
        });
    }

    /**
     * Builds the removal message with a leading newline. Each device is shown as "group/name" when
     * its group has a non-empty name, and otherwise as its name, or its IP when the name is empty.
     */
    private void showDeleteConfirmDialog()  {
        String deviceName = "\n";
        for(int i = 0 ; i < selectedEntryList.size(); i++) {
            QuwakeupDeviceEntry entry = selectedEntryList.get(i);
            String groupName = "";
            if(entry.getGroupEntry() != null && entry.getGroupEntry().getName() != null && entry.getGroupEntry().getName().length() > 0) {
                groupName =  entry.getGroupEntry().getName();
            }
            String deviceNameNow = "";
            deviceNameNow = entry.getName().length() > 0 ? entry.getName() : entry.getIp();
            if(groupName.length() > 0) {
                deviceName += (groupName + "/" + deviceNameNow);
            }else{
                deviceName += deviceNameNow;
            }

            if(selectedEntryList.size() > 1 && i <= selectedEntryList.size() - 1) {
                deviceName += "\n";
            }
        }

        String message = String.format(mActivity.getResources().getString(R.string.qu_remove_devices_confirm_msg), deviceName);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The loading indicator is shown on the UI thread before the worker thread
                        // deletes the devices and reloads.
                        parentFragment.nowLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mManagerAPI.quwakeupDeviceDelete(selectedEntryList);
                                initDeviceList(false);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every child activity here is started with request code 0, so only the result code decides
     * what happens. Update device list reloads with the cache path bypassed, and update list view
     * reloads through the cache path. Nothing happens unless the parent pager is on its first
     * page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log(TAG + "requestCode = " + "resultCode = "+resultCode + "Intent = " + data);
        try {
            if(parentFragment != null && parentFragment.getmViewPager().getCurrentItem() == 0) {
                if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST) {
                    mActivity.nowLoading(true);
                    initDeviceList(false);
                } else if (resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW) {
                    mActivity.nowLoading(true);
                    initDeviceList(true);
                }
            }
        }catch(Exception e) {
            DebugLog.log(TAG + e);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Nothing is released here; the worker threads started above are not tracked or stopped.
     */
    @Override
    protected void deinit() { }
}
