/*
 * Shows the devices whose name, model, IP or MAC contains the current search keyword, and lets the
 * user wake, schedule, regroup or remove them one at a time or in a multi-select action mode. init
 * builds the views and starts initDeviceList, which fetches on a worker thread, filters, and hands
 * the result to the UI thread as existList. updateListView then sorts existList in place by
 * sortType and sortOrder and rebuilds the grid rows. Clicks and the action mode fill
 * selectedEntryList, which the confirm dialogs later pass to ManagerAPI calls on new threads.
 * Those threads and the UI thread share existList, selectedEntryList and the loading indicator.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QWU_ContentListHelper;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Two lists carry the state. existList holds the rows that are shown, and selectedEntryList holds
 * what every action works on. Click handlers replace selectedEntryList with a new list instead of
 * clearing it, so a dialog already open keeps the list it was built from.
 */
public class SearchListDeviceFragment extends QBU_BaseFragment {
    public static final String BUNDLE_DEVICE_LIST = "bundle_device_list";
    private View rootView;
    private QuWakeUpSlideMenu mActivity;

    private QBU_HeaderGridListViewV2 mDeviceListGridListView=null;
    /**
     * Filtered result of the last successful fetch, sorted in place by updateListView. It stays
     * null until a fetch returns at least one device. getRowEntry maps grid positions back into
     * it.
     */
    private ArrayList<QuwakeupDeviceEntry> existList = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llEmptyView = null;
    private ImageView ivAddDevice = null;
    private QuwakeupDeviceEntry selectedDeviceEntry = null;

    private PopupWindow mPopupWindow=null;
    private Button bSortByAscending=null;
    private Button bSortByDescending=null;
    private Button bSortByNickname=null;
    private Button bSortByIp=null;
    private Button bSortByModel=null;
    private View popView;
    public static final String TAG="[QuWakeUp][SearchListDeviceFragment] ---- ";

    /**
     * The initial sort is by name, descending. The sort popup rewrites both values, and
     * updateListView reads them on each redraw.
     */
    private int sortType = SORT_BY_NAME;
    private int sortOrder = SORT_BY_DECENDING;
    private Vibrator mVibrator;
    /**
     * Vibration length in milliseconds, used when multi-select starts.
     */
    private long mVibratorTime = 100;

    /**
     * Id returned by the single addHeaderGroup call in initViews. Every row is added under it.
     */
    private int groupId;
    private String deviceHeadTitle = "";
    private int itemDeviceHeadViewType = 0;
    private int itemViewType1 = 0;
    private String deviceSchedule = "";
    private String scheduleDateFormat = "%04d%02d%02d";
    private String scheduleTimeFormat = "%02d%02d%02d";
    /**
     * Devices the next action applies to. Item clicks set it to a one-element list, and
     * onItemSelect grows or shrinks it during action mode. The worker threads started from the
     * confirm dialogs read it after the dialog has closed.
     */
    private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
    private ManagerAPI mManagerAPI = null;
    /**
     * Sort field codes, kept in sortType. The direction codes below are kept in sortOrder.
     */
    private static final int SORT_BY_NAME = 101;
    private static final int SORT_BY_IP = 102;
    private static final int SORT_BY_MODEL = 103;
    private static final int SORT_BY_ASCENDING = 201;
    private static final int SORT_BY_DECENDING = 202;
    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true, true);
    protected ActionMode mActionMode = null;
    private Calendar mCalendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    public Menu multipleSelectionMenu;
    /**
     * Static because the static SearchListDeviceHolder cannot read instance fields. It reads this
     * flag while binding rows to hide the schedule icon during multi-select.
     */
    private static boolean isMultipleSelectOn;
    /**
     * Count shown in the action mode title. onItemSelect moves it up or down, select-all sets it
     * to the full size or 0, and onDestroyActionMode resets it to 0.
     */
    private int itemSelectCount;
    /**
     * Direction of the next select-all toggle. It is recomputed through QWUCommon.checkIsSelectAll
     * after every selection change, so the toggle follows manual checks.
     */
    private boolean isSelectedAll = false;
    /**
     * Enters or leaves multi-select. On entry it clears the old row checks, vibrates if a vibrator
     * is set, starts the support action mode with ActionBarCallBack and turns pull-to-refresh off.
     * On exit it finishes the action mode and turns refresh back on. onDestroyActionMode calls
     * this again with false, so the exit branch runs both when the user closes the bar and when an
     * action finishes it.
     */
    private void swichMultiSelectMode(boolean activate) {
        if(activate) {
            // Checks left over from an earlier action mode are cleared before rows become
            // selectable, so they line up with itemSelectCount, which starts at 0.
            mDeviceListGridListView.resetSelectState();
        }

        mDeviceListGridListView.setActionMode(activate);
        isMultipleSelectOn = activate;
        if(activate) {
            if(mVibrator!=null)
                mVibrator.vibrate(mVibratorTime);
            mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());
            // Pull-to-refresh stays off while rows are being picked, because a refresh would clear
            // and rebuild the rows under the selection.
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            if(mActionMode!=null)
                mActionMode.finish();
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Enables the four device actions when at least one device is selected and disables them when
     * the list is null or empty. The select-all item is left untouched, so it stays usable at
     * zero. Before any action mode has been created the menu is null, and the call does nothing.
     * Any exception from a missing item is logged.
     */
    public void checkMultipleSelectionMenu() {
        if(multipleSelectionMenu != null) {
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
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }
    }

    /**
     * Callback for the contextual bar. Each device action opens its dialog or screen for
     * selectedEntryList and then finishes the mode. Select-all toggles every row.
     */
    public class ActionBarCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Each new action mode starts with an empty selection, matching the row states cleared
            // in swichMultiSelectMode.
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            mActivity.getMenuInflater().inflate(R.menu.action_mode_menu_device_list, menu);

            // The menu is kept so that checkMultipleSelectionMenu can enable or disable items
            // later. It is checked right away, so the device actions start disabled.
            multipleSelectionMenu = menu;
            checkMultipleSelectionMenu();
            isSelectedAll=QWUCommon.checkIsSelectAll(existList, selectedEntryList);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whether the user closes the bar or an action calls finish. It restores normal
            // mode and zeroes the counter, but leaves selectedEntryList as it is.
            swichMultiSelectMode(false);
            itemSelectCount = 0;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that nothing in the menu was changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if(item!=null) {
                switch (item.getItemId()) {
                    // Finishing the mode right after opening the dialog does not clear
                    // selectedEntryList, so the dialog's confirm button still acts on the devices
                    // that were picked.
                    case R.id.action_wake_up_immediately:
                        showWakeUpConfirmDialog();
                        mActionMode.finish();
                        break;
                    case R.id.action_scheduling:
                        QWUCommon.showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
                        mActionMode.finish();
                        break;
                    case R.id.action_join_group:
                        // The join-group screen receives the whole selection under the
                        // "bundle_device_entry_list" key. Its result is routed through
                        // onActivityResult by result code, since the request code is always 0.
                        Intent i = new Intent();
                        i.putExtra("bundle_device_entry_list", selectedEntryList);
                        i.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(i, 0);
                        mActionMode.finish();
                        break;
                    case R.id.action_remove_devices:
                        showDeleteDeviceConfirmDialog();
                        mActionMode.finish();
                        break;
                    // The toggle sets every grid row to the new state and rebuilds
                    // selectedEntryList from existList. For example, with 5 devices it selects all
                    // 5 and formats the title with 5. Toggling again empties the list and clears
                    // the title.
                    case R.id.action_select_all:
                        isSelectedAll = !isSelectedAll;
                        mDeviceListGridListView.selectAll(isSelectedAll);
                        selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
                        if(isSelectedAll){
                            selectedEntryList.addAll(existList);
                            itemSelectCount = selectedEntryList.size();
                            mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                        } else {
                            itemSelectCount =0;
                            mActionMode.setTitle("");
                        }
                        checkMultipleSelectionMenu();
                        break;
                }
            }
            return false;
        }

    }

    /**
     * Logs the call before handing on to the base class.
     */
    public void onResume() {
        DebugLog.log(TAG+"onResume() called");
        super.onResume();
    }

    /**
     * Setup entry point. The host activity must be a QuWakeUpSlideMenu, or the cast throws
     * ClassCastException. The API object is built from the shared session server before the first
     * fetch. That fetch passes reset as true, which reaches getDeviceList as false.
     */
    protected boolean init(ViewGroup rootView) {
        mActivity = (QuWakeUpSlideMenu) getActivity();
        this.rootView = rootView;

        mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
        initViews(rootView);
        // The loading indicator turned on here is turned off at the end of updateListView, or in
        // the failure paths of the dialogs.
        mActivity.nowLoading(true);
        initDeviceList(true);
        return true;
    }

    /**
     * Binds the empty view, the grid and the refresh layout. The grid is set up only if it exists
     * in the layout.
     */
    private void initViews(ViewGroup container) {
        llEmptyView = (LinearLayout) container.findViewById(R.id.ll_device_list_empty);
        ivAddDevice = (ImageView) container.findViewById(R.id.iv_device_list_add);
        // The add-device icon is always hidden in this search view.
        ivAddDevice.setVisibility(View.GONE);
        mDeviceListGridListView = (QBU_HeaderGridListViewV2) container.findViewById(R.id.lisview_device_list);
        if(mDeviceListGridListView != null) {
            mDeviceListGridListView.prepare();
            // SearchListDeviceHolder is registered with the row layout, and that layout id is
            // given for both view-mode slots. Every row is then built from widget_device_list_item
            // whichever mode is active.
            int layoutId = mDeviceListGridListView.registerLayoutPair(SearchListDeviceHolder.class, R.layout.widget_device_list_item);
                itemViewType1 = mDeviceListGridListView.registerViewModeLayoutMapping(layoutId, layoutId);
            mDeviceListGridListView.setDisPlayMode(1);

            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
            mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);

            // A single header group with an empty title holds every row.
            groupId=mDeviceListGridListView.addHeaderGroup("",itemViewType1, mDeviceDisplayConfig, null);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) container.findViewById(R.id.swiperefresh_device_list);
        // A pull refresh refetches with reset false, which becomes true in getDeviceList.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDeviceList(false);
            }
        });
    }

    /**
     * Header view holder. It shows the title of a QWUCommon.SearchHeadObject and hides the see-all
     * link and the check icon. It removes the header's click listener, so tapping the header does
     * nothing.
     */
    public static class DateHeaderHolder extends QBU_BaseViewHolder{
        public TextView mTitle = null;
        public TextView tvSeeAll = null;
        public LinearLayout llHeader;
        public ImageView ivCheck;
        public DateHeaderHolder(View root){
            super(root);
            llHeader = (LinearLayout) root.findViewById(R.id.ll_quwakeup_search_list_device_head);
            ivCheck = (ImageView) root.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check);
            mTitle =  (TextView) root.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvSeeAll = (TextView) root.findViewById(R.id.tv_quwakeup_search_see_all);
        }
        @Override
        public void extraDataBind(Object data) {
            // The bound data must be a SearchHeadObject or null. Any other type makes the cast
            // throw.
            QWUCommon.SearchHeadObject headObject = (QWUCommon.SearchHeadObject) data;
            if(headObject != null){
                mTitle.setText(headObject.getHeadTitle());
                tvSeeAll.setVisibility(View.GONE);
            }
            // These run even when the data is null, so a reused header never keeps an old click
            // handler or check icon.
            llHeader.setOnClickListener(null);
            ivCheck.setVisibility(View.GONE);

        }
    }

    /**
     * Row holder created by the grid for each device. It shows the online state, "name - model",
     * the IP, the MAC and a schedule marker.
     */
    public static class SearchListDeviceHolder extends QBU_GraphViewHolder {
        private ImageView ivBall = null;
        private ImageView ivSchedule = null;
        private TextView tvTitle = null;
        private TextView tvContent = null;
        private TextView tvNameModel = null;
        private TextView tvMacAddress = null;
        private QuwakeupDeviceEntry deviceEntry;
        public SearchListDeviceHolder(View root) {
            super(root);
            ivBall = (ImageView) root.findViewById(R.id.qbu_base_item_ball);
            tvTitle = (TextView) root.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvContent = (TextView) root.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            tvMacAddress = (TextView) root.findViewById(R.id.qbu_base_item_mac_address);
            ivSchedule = (ImageView) root.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        @Override
        public void extraDataBind(Object data) {
            if (data != null) {
                deviceEntry = (QuwakeupDeviceEntry)data;

                if (ivBall != null) {
                    // Only the string "1" counts as online. Any other value, such as "0", shows
                    // the sleep ball.
                    if (deviceEntry.getOnline().equals("1")) {
                        ivBall.setImageResource(R.drawable.ball_up);
                    } else {
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }
                }

                if (tvTitle != null && deviceEntry != null) {
                    // A device named "Office" with model "M2" is shown as "Office - M2".
                    String name = deviceEntry.getName() + " - " + deviceEntry.getModel();
                    tvTitle.setText(QWUCommon.highlightString(name));
                }

                if (tvContent != null && deviceEntry != null) {
                    String ipText = deviceEntry.getIp();
                    tvContent.setText(QWUCommon.highlightString(ipText));
                }

                if (tvMacAddress != null && deviceEntry != null) {
                    String macAddressText = deviceEntry.getMac();
                    tvMacAddress.setText(QWUCommon.highlightString(macAddressText));
                    // The MAC view is forced visible on every bind, because the view may be
                    // reused.
                    tvMacAddress.setVisibility(View.VISIBLE);
                }
                // During multi-select the icon is INVISIBLE, so the row keeps its layout space.
                // Outside it, the icon is shown only for a non-empty schedule, and GONE gives the
                // space back.
                if(isMultipleSelectOn){
                    ivSchedule.setVisibility(View.INVISIBLE);
                } else {
                    if (deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() >0){
                        ivSchedule.setVisibility(View.VISIBLE);
                    }else{
                        ivSchedule.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The menu is cleared before inflating, so repeated calls do not stack duplicate items. The
     * new-device entry is hidden in this view.
     */
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.action_menu_quwakeup_device_list, menu);
        if(menu.findItem(R.id.action_new_device) != null){
            menu.findItem(R.id.action_new_device).setVisible(false);
        }
    }

    /**
     * Handles the bar items. Multi-select returns true, while the sort and new-device branches
     * fall through to return false.
     */
    protected boolean doOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_multiple_select) {
            swichMultiSelectMode(true);
            return true;
        }
        else if(item.getItemId() == R.id.action_sort){
            // The sort popup is inflated anew on every press. Each check button is a marker: the
            // visible one shows the current choice. Direction and field are picked separately, and
            // each pick keeps the other value, redraws the list and closes the popup.
            popView=mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_device_list_sort_menu, null, true);

            bSortByAscending=(Button)popView.findViewById(R.id.b_sort_by_ascendings);
            bSortByDescending=(Button)popView.findViewById(R.id.b_sort_by_descending);
            bSortByNickname=(Button)popView.findViewById(R.id.b_sort_by_nick_name);
            bSortByIp=(Button)popView.findViewById(R.id.b_sort_by_ip);
            bSortByModel=(Button)popView.findViewById(R.id.b_sort_by_model);
            RelativeLayout rl_ascending=(RelativeLayout)popView.findViewById(R.id.rl_sort_by_ascendings);

            rl_ascending.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    bSortByAscending.setVisibility(View.VISIBLE);
                    bSortByDescending.setVisibility(View.INVISIBLE);
                    sortOrder = SORT_BY_ASCENDING;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout rl_descending=(RelativeLayout)popView.findViewById(R.id.rl_sort_by_descending);

            rl_descending.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    bSortByAscending.setVisibility(View.INVISIBLE);
                    bSortByDescending.setVisibility(View.VISIBLE);
                    sortOrder=SORT_BY_DECENDING;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout rl_nick_name=(RelativeLayout)popView.findViewById(R.id.rl_sort_by_nick_name);
            rl_nick_name.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_NAME;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout rl_ip=(RelativeLayout)popView.findViewById(R.id.rl_sort_by_ip);
            rl_ip.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_IP;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout rl_model=(RelativeLayout)popView.findViewById(R.id.rl_sort_by_model);
            rl_model.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    sortType = SORT_BY_MODEL;
                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            // The markers are preset from the current state before the popup is shown. For
            // example, the defaults show the descending and name markers.
            if(sortOrder==SORT_BY_ASCENDING){
                bSortByAscending.setVisibility(View.VISIBLE);
                bSortByDescending.setVisibility(View.INVISIBLE);
            }
            else{
                bSortByAscending.setVisibility(View.INVISIBLE);
                bSortByDescending.setVisibility(View.VISIBLE);
            }

            // There is no default branch, because sortType only ever holds one of these three
            // codes.
            switch(sortType){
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

            // The popup is focusable, because the fourth argument is true. It is placed at the top
            // right, 10 px from the right edge, and 30 px below the action bar's height. With a
            // 168 px bar, it sits at y = 198.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.showAtLocation(rootView, Gravity.TOP|Gravity.RIGHT, 10, mActivity.getSupportActionBar().getHeight()+30);

        }
        else if (item.getItemId() == R.id.action_new_device) {
            // Opens the add-device screen. Its result also arrives through onActivityResult with
            // request code 0.
            Intent i = new Intent();
            i.setClass(mActivity, AddToDeviceListActivity.class);
            startActivityForResult(i, 0);
        }
        return false;
    }

    /**
     * Leaves multi-select if an action mode has ever been started, and returns false in every
     * case.
     */
    public boolean processBackPressed() {
        if(mActionMode!=null){
            swichMultiSelectMode(false);
        }
        return false;
    }

    /**
     * Fetches the device list without blocking the UI. The worker thread calls the content helper
     * with !reset, keeps the matching entries and posts them to the UI thread. A null or empty
     * result is handled like a failure: showConnectionFailed is called and the refresh spinner is
     * stopped, while existList and the rows keep their earlier contents.
     */
    public void initDeviceList(final boolean reset) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread th=new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // Rebuilt from the same session server as init if it is missing when
                            // the worker runs.
                            if(mManagerAPI == null)
                                mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
                            ArrayList<QuwakeupDeviceEntry> deviceList = new ArrayList<QuwakeupDeviceEntry>();
                            deviceList = QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, !reset);
                            final ArrayList<QuwakeupDeviceEntry> filteredList = new ArrayList<QuwakeupDeviceEntry>();
                            if (deviceList != null && deviceList.size()>0) {
                                // keep only entries matching the search keyword
                                for(int i=0;i<deviceList.size();i++){
                                    QuwakeupDeviceEntry entry=deviceList.get(i);
                                    if(entry.getName().toLowerCase().contains(QWUCommon.searchKeyword.toLowerCase()) ||
                                        entry.getModel().toLowerCase().contains(QWUCommon.searchKeyword.toLowerCase()) ||
                                        entry.getIp().toLowerCase().contains(QWUCommon.searchKeyword.toLowerCase()) ||
                                        entry.getMac().toLowerCase().contains(QWUCommon.searchKeyword.toLowerCase())) {
                                        filteredList.add(entry);
                                    }
                                }
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // existList is replaced on the UI thread, so
                                        // updateListView and the click handlers never see a list
                                        // that is still being filled.
                                        existList = filteredList;
                                        updateListView();
                                    }
                                });
                            }else{
                                mActivity.showConnectionFailed();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                            }
                        }});
                    th.start();
                }catch(Exception e){DebugLog.log(TAG+e);}
            }
        });

    }

    /**
     * Redraws from existList. It clears every row, sorts existList in place, adds back the entries
     * that have an id, toggles the empty view and stops the spinner and the loading indicator. The
     * work is posted to the UI thread, so worker threads may call it directly. Any exception is
     * logged, and the indicators are then left as they were.
     */
    private void updateListView(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(mDeviceListGridListView != null){
                        mDeviceListGridListView.clearAllChild();
                            DebugLog.log(TAG+"sortOrder= "+sortOrder+", sortType= "+sortType);
                            switch (sortType){
                                case SORT_BY_NAME:
                                    ComparatorDeviceDeviceName comparatorName = new ComparatorDeviceDeviceName();
                                    if(sortOrder == SORT_BY_ASCENDING)
                                        Collections.sort(existList, comparatorName);
                                    else {
                                        // Comparator.reversed is a default method available from
                                        // API 24 (N). Older releases use Collections.reverseOrder,
                                        // which gives the same descending order.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Collections.sort(existList, comparatorName.reversed());
                                        } else {
                                            Collections.sort(existList, Collections.reverseOrder(comparatorName));
                                        }
                                    }
                                    break;
                                case SORT_BY_IP:
                                    ComparatorDeviceIp comparatorIp = new ComparatorDeviceIp();
                                    if(sortOrder == SORT_BY_ASCENDING)
                                        Collections.sort(existList, comparatorIp);
                                    else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Collections.sort(existList, comparatorIp.reversed());
                                        } else {
                                            Collections.sort(existList, Collections.reverseOrder(comparatorIp));
                                        }
                                    }
                                    break;
                                case SORT_BY_MODEL:
                                    ComparatorDeviceModel comparatorModel = new ComparatorDeviceModel();
                                    if(sortOrder == SORT_BY_ASCENDING)
                                        Collections.sort(existList, comparatorModel);
                                    else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Collections.sort(existList, comparatorModel.reversed());
                                        } else {
                                            Collections.sort(existList, Collections.reverseOrder(comparatorModel));
                                        }
                                    }
                                    break;
                            }

                        // Entries with a null or empty id get no row. getRowEntry skips the same
                        // entries, so grid positions and list entries line up.
                        for (int i = 0; i < existList.size(); i++) {
                            QuwakeupDeviceEntry entry = existList.get(i);
                            if (entry.getId() != null && entry.getId().length() > 0) {
                                mDeviceListGridListView.addItem(entry.getName() + " - " + entry.getModel(), entry, mDeviceDisplayConfig, groupId);
                            }
                        }
                        mDeviceListGridListView.notifyDataSetChanged();
                        if (existList.size() > 0) {
                            llEmptyView.setVisibility(View.GONE);
                        } else{
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without a grid, the empty view is shown.
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mActivity.nowLoading(false);
                }catch(Exception e){DebugLog.log(TAG+e);}
            }
        });
    }

    /**
     * A plain tap makes that device the whole selection and asks for a wake-up confirmation.
     */
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, Object data) {
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            QuwakeupDeviceEntry selectedEntry = getRowEntry(pos);
            selectedEntryList.add(selectedEntry);
            showWakeUpConfirmDialog();
        }
    };

    /**
     * The info tap opens the schedule dialog for that one device.
     */
    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
        @Override
        public void OnItemInfoClick(int pos, View view, Object data) {
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            QuwakeupDeviceEntry selectedEntry = getRowEntry(pos);
            selectedEntryList.add(selectedEntry);
            QWUCommon.showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
        }
    };

    /**
     * A long press selects that device and opens the action chooser. pos is passed along for the
     * device-info option.
     */
    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int pos, Object object) {
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            QuwakeupDeviceEntry selectedEntry = getRowEntry(pos);
            selectedEntryList.add(selectedEntry);
            showFunctionConfirmDialog(pos);
        }
    };

    /**
     * Turns a grid position into an entry by counting only entries with a non-empty id. Because of
     * the short-circuit &&, row advances only for those entries. With [A(id 1), B(id ""), C(id
     * 3)], position 1 returns C. A position past the last row returns null.
     */
    private QuwakeupDeviceEntry getRowEntry(int pos) {
        int row = 0;
        for (QuwakeupDeviceEntry entry : existList) {
            if (entry.getId() != null && entry.getId().length() > 0 && row++ == pos)
                return entry;
        }
        return null;
    }

    /**
     * Empty handler, so the grid's image requests are ignored.
     */
    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener() {
        @Override
        public void onImageLoadingRequest(int pos, ImageView iv, Object data) {

        }
    };

    /**
     * Keeps the selection in step with the row checks while action mode exists. Outside action
     * mode it does nothing. Example: checking three rows gives a count of 3, and unchecking one
     * gives 2, with the title formatted from the count. At 0 the title is cleared.
     */
    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int pos, boolean isSelected, Object data) {
            if(mActionMode!=null)
                try{
                    if(isSelected){
                        itemSelectCount++;
                    }else {
                        itemSelectCount--;
                    }
                    DebugLog.log(TAG+"itemSelectCount = "+itemSelectCount);
                    if(itemSelectCount>0){
                        mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected),itemSelectCount));
                    }else{
                        mActionMode.setTitle("");
                    }

                    // A check adds the row's entry. An uncheck removes the selected entry that is
                    // the same object as getRowEntry(pos). Exceptions raised while removing are
                    // logged, and the menu and select-all updates below still run.
                    if(isSelected)
                        selectedEntryList.add(getRowEntry(pos));
                    else{
                        try{
                            for(QuwakeupDeviceEntry item : selectedEntryList){
                                if(item == getRowEntry(pos))
                                    selectedEntryList.remove(item);
                            }
                        }catch(Exception e){
                            DebugLog.log(TAG+e);
                        }
                    }
                    checkMultipleSelectionMenu();
                    // Recomputing this keeps the next select-all toggle going the right way after
                    // manual checks.
                    isSelectedAll = QWUCommon.checkIsSelectAll(existList, selectedEntryList);
                }catch(Exception e){
                    DebugLog.log(TAG+e);
                }
        }
    };

    /**
     * Long-press chooser. The dialog's which index follows the array order: 0 wake, 1 schedule, 2
     * details, 3 move, 4 remove. Reordering the strings means changing the switch too. Only the
     * details option uses groupPosition; the others use selectedEntryList as the long press set
     * it.
     */
    private void showFunctionConfirmDialog(final int groupPosition){
        String[] str = new String[]{mActivity.getResources().getString(R.string.qu_wake_up_immediately),
                mActivity.getResources().getString(R.string.qu_schedule),
                mActivity.getResources().getString(R.string.qu_device_info),
                mActivity.getResources().getString(R.string.qu_move_to),
                mActivity.getResources().getString(R.string.qu_remove_devices)
        };

        QBU_DialogManagerV2.showChoiceDialog(mActivity, "", "", false, str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case 0:
                        showWakeUpConfirmDialog();
                        break;
                    case 1:
                        QWUCommon.showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
                        break;
                    case 2:
                        QuwakeupDeviceEntry deviceDeatilEntry = new QuwakeupDeviceEntry();
                        deviceDeatilEntry = getRowEntry(groupPosition);
                        Intent i = new Intent();
                        // The details screen gets the single entry under "bundle_device_entry".
                        // Its result also comes back with request code 0.
                        i.putExtra("bundle_device_entry", deviceDeatilEntry);
                        i.setClass(mActivity, DeviceDetailActivity.class);
                        startActivityForResult(i, 0);
                        break;
                    case 3:
                        Intent j = new Intent();
                        j.putExtra("bundle_device_entry_list", selectedEntryList);
                        j.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(j, 0);
                        break;
                    case 4:
                        showDeleteDeviceConfirmDialog();
                        break;

                }
            }
        }, new DialogInterface.OnKeyListener() {

            // Returning false leaves every key to the dialog's default handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        }, true, new DialogInterface.OnCancelListener() {
            // Cancelling does nothing, so selectedEntryList keeps the long-pressed device.
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Lists each selected device by name, or by IP when the name is empty. When more than one
     * device is selected, a newline follows every entry, so two devices A and B give "A\nB\n",
     * while one gives "A". The dialog cannot be cancelled, so the user must pick a button.
     */
    private void showWakeUpConfirmDialog() {
        String textMsg = "";
        for (int j = 0; j < selectedEntryList.size(); j++) {
            QuwakeupDeviceEntry deviceEntry = selectedEntryList.get(j);
            textMsg += deviceEntry.getName().length() > 0 ? deviceEntry.getName() : deviceEntry.getIp();
            if (selectedEntryList.size() > 1 && j <= selectedEntryList.size() - 1) {
                textMsg += "\n";
            }
        }
        String message = String.format(mActivity.getResources().getString(R.string.qu_message_wakeup_now), textMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        // On a worker thread it shows the loading indicator, sends the wake-up for
                        // the whole selection, then refetches with reset false. The refetch ends
                        // in updateListView, which hides the indicator.
                        Thread th = new Thread(new Runnable() {
                            public void run() {
                                mActivity.nowLoading(true);
                                mManagerAPI.quwakeupDeviceWakeUpNow(selectedEntryList);
                                initDeviceList(false);
                            }
                        });
                        th.start();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Two-option chooser: index 0 moves the selection out of its group, and index 1 removes it.
     */
    private void showDeleteConfirmDialog() {
        String[] str = new String[]{getResources().getString(R.string.qu_move_out_of_group),
                getResources().getString(R.string.qu_remove_devices)
        };

        QBU_DialogManagerV2.showChoiceDialog(mActivity, "", "", false, str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case 0:
                        showMoveOutOfGroupConfirmDialog();
                        break;
                    case 1:
                        showDeleteDeviceConfirmDialog();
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

    /**
     * Asks before taking the selected devices out of their groups. If the resource lookup throws,
     * the dialog shows an empty message.
     */
    private void showMoveOutOfGroupConfirmDialog() {
        String message = "";
        try {
            message = getResources().getString(R.string.qu_move_out_of_group_confirm_msg);
        } catch (Exception e) {
            DebugLog.log(TAG+e);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // The indicator is turned on from the UI thread before the worker starts.
                        mActivity.nowLoading(true);
                        new Thread(new Runnable(){
                            public void run(){

                                // Each selected entry gets an empty QuwakeupGroupEntry before the
                                // move call. The entries are changed in memory whether or not the
                                // server accepts the move.
                                for (int j = 0; j < selectedEntryList.size(); j++) {
                                    QuwakeupDeviceEntry deviceEntry = selectedEntryList.get(j);
                                    deviceEntry.setGroupEntry(new QuwakeupGroupEntry());
                                }
                                boolean bRet = mManagerAPI.quwakeupDeviceMoveToGroup(selectedEntryList);

                                // The helper's list is refetched with true after the move,
                                // whatever the result.
                                QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, true);

                                if(bRet){
                                    // On success, existList is updated to match by id: the group
                                    // name becomes "" and the group entry becomes empty. The list
                                    // is then redrawn without a new fetch.
                                    for(int i=0;i<existList.size();i++){
                                        QuwakeupDeviceEntry entry=existList.get(i);
                                        for(int j=0;j<selectedEntryList.size();j++){
                                            QuwakeupDeviceEntry selEntry = selectedEntryList.get(j);
                                            if(entry.getId() != null && entry.getId().equals(selEntry.getId())) {
                                                existList.get(i).setGroup("");
                                                existList.get(i).setGroupEntry(new QuwakeupGroupEntry());
                                                break;
                                            }
                                        }
                                    }
                                    updateListView();
                                }else{
                                    mActivity.nowLoading(false);
                                    QWUCommon.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_system_busy));
                                }
                            }
                        }).start();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showDeleteDeviceConfirmDialog() {
        String textMsg = "\n";
        for (int j = 0; j < selectedEntryList.size(); j++) {
            QuwakeupDeviceEntry deviceEntry = selectedEntryList.get(j);
            String groupNameTag = "";
            if(deviceEntry.getGroupEntry()!=null && deviceEntry.getGroupEntry().getName()!=null && deviceEntry.getGroupEntry().getName().length()>0)
                groupNameTag = deviceEntry.getGroupEntry().getName();
            String deviceName = deviceEntry.getName().length() > 0 ? deviceEntry.getName() : deviceEntry.getIp();
            if (groupNameTag.length()>0)
                textMsg += groupNameTag+"/"+deviceName;
            else
                textMsg+=deviceName;
    
            if (selectedEntryList.size() > 1 && j <= selectedEntryList.size() - 1) {
                textMsg += "\n";
            }
        }

        String message = String.format(mActivity.getResources().getString(R.string.qu_remove_devices_confirm_msg), textMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        Thread th=new Thread(new Runnable(){
                            public void run(){
                                mActivity.nowLoading(true);
                                // The delete runs on a worker thread, followed by a refetch of the
                                // helper's list with true.
                                boolean bRet = mManagerAPI.quwakeupDeviceDelete(selectedEntryList);
                                QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, true);
                                // On success, the removed devices are taken out of existList with
                                // ArrayList.remove, which matches by equals, and the list is
                                // redrawn. On failure, only the indicator is turned off, with no
                                // alert, and the rows stay unchanged.
                                if(bRet){
                                    for(QuwakeupDeviceEntry entry : selectedEntryList)
                                        existList.remove(entry);
                                    selectedDeviceEntry = null;
                                    updateListView();
                                }else{
                                    mActivity.nowLoading(false);
                                }
                            }
                        });
                        th.start();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every child screen is started with request code 0, so routing uses resultCode.
     * REQ_ACTION_UPDATE_DEVICE_LIST refetches with reset false, and REQ_ACTION_UPDATE_LISTVIEW
     * refetches with reset true. Both turn the loading indicator on first. Any other code only
     * reaches super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        DebugLog.log(TAG+"requestCode = resultCode = "+ resultCode+ "Intent = "+data);
        try {
            if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST || resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW)
                mActivity.nowLoading(true);
            if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST) {
                initDeviceList(false);
            }else if(resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW){
                initDeviceList(true);
            }
        }catch(Exception e){
            DebugLog.log(TAG+ e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true, marking the fragment as having its own options menu, which doCreateOptionsMenu
     * fills.
     */
    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Layout that initViews searches for the empty view, grid and refresh layout.
     */
    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    /**
     * Returns null here and in the subtitle getter.
     */
    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }
}
