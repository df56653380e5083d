/*
 * Shows the wake-up devices that match the current search keyword as a sortable list, and lets the
 * user wake, schedule, regroup or remove them. initDeviceList fetches devices on a worker thread
 * and keeps those whose name, model, IP or MAC contains the keyword. It hands the result to
 * updateListView on the UI thread, which sorts existList in place and rebuilds the rows. Click
 * listeners and the multi-select action mode read entries back by row position from existList and
 * collect targets in selectedEntryList, which the confirm dialogs, helper calls and launched
 * screens then use. Row holders read the static isMultipleSelectOn flag to hide the schedule icon
 * while selecting.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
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
import java.util.Iterator;
import java.util.Locale;

/**
 * Depends on its host activity being a QuWakeUpSlideMenu: init casts getActivity() to it, and
 * every load, dialog, loading indicator and API call goes through that reference.
 */
public class SearchListDeviceFragment extends QBU_BaseFragment
{
    public static final String TAG = "[QuWakeUp][SearchListDeviceFragment] ---- ";

    /**
     * Devices currently shown, after filtering and in sorted order. Listeners use row positions
     * directly as indexes into it, so it must keep the same order and size as the rows;
     * updateListView keeps that true by sorting it before adding rows and dropping entries that
     * get no row.
     */
    private ArrayList<QuwakeupDeviceEntry> existList = new ArrayList<>();

    private ImageView ivAddDevice;
    private LinearLayout llEmptyView;
    public static final String BUNDLE_DEVICE_LIST = "bundle_device_list";

    private PopupWindow mPopupWindow;
    private View popView;

    private Button bSortByAscending;
    private Button bSortByDescending;
    private Button bSortByNickname;
    private Button bSortByIp;
    private Button bSortByModel;

    /**
     * Sort field codes, stored in sortType and passed with sortOrder to
     * QuWakeUpHelper.sortDeviceList; the popup's markers mirror the current pair.
     */
    private static final int SORT_BY_NAME = 101;
    private static final int SORT_BY_IP = 102;
    private static final int SORT_BY_MODEL = 103;

    private static final int SORT_BY_ASCENDING = 201;
    private static final int SORT_BY_DECENDING = 202;

    private QuWakeUpSlideMenu mActivity;

    private View rootView;
    /**
     * Defaults are sort by name, descending. Both live in the fragment, so they persist across
     * reloads and popup rebuilds.
     */
    private int sortType = SORT_BY_NAME;
    private int sortOrder = SORT_BY_DECENDING;

    private QuwakeupDeviceEntry selectedDeviceEntry;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private QBU_HeaderGridListViewV2 mDeviceListGridListView;
    /**
     * Static so the static SearchListDeviceHolder can read it while binding; being static, it is
     * shared by every instance of this fragment. Set only by swichMultiSelectMode.
     */
    private static boolean isMultipleSelectOn = false;

    private Vibrator mVibrator;
    /**
     * Vibration length in milliseconds when entering multi-select; it vibrates only when mVibrator
     * has been set.
     */
    private long mVibratorTime = (long) 100;
    /**
     * Non-null once multi-select has been started; item-select events are counted only while it is
     * set.
     */
    protected ActionMode mActionMode = null;
    public Menu multipleSelectionMenu;
    /**
     * Selected-row count for the current action mode, kept from select events and select-all
     * rather than from selectedEntryList.size(); it drives the action mode title.
     */
    private int itemSelectCount;

    private String deviceHeadTitle = "";
    /**
     * Header group that every device row is added to.
     */
    private int groupId;
    private int itemDeviceHeadViewType = 0;
    private int itemViewType1 = 0;
    private String deviceSchedule = "";
    private String scheduleDateFormat = "%04d%02d%02d";
    private String scheduleTimeFormat = "%02d%02d%02d";

    /**
     * Targets of the next action. It is replaced with a new list on each click, info click, long
     * click, action-mode start and select-all. It is not cleared when the action mode ends, so a
     * dialog opened just before the mode finishes still sees the selection.
     */
    private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();

    private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true,true);

    private Calendar mCalendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;

    /**
     * Whether every row is selected. Select-all flips it, and each single select recomputes it, so
     * the next select-all tap goes the right way.
     */
    private boolean isSelectedAll = false;

    public SearchListDeviceFragment() {
    }

    @Override
    public void onResume() {
        DebugLog.log(TAG + "onResume() called");
        super.onResume();
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list;
    }

    @Override
    protected boolean init(ViewGroup layoutRootView) {
        mActivity = (QuWakeUpSlideMenu) getActivity();
        rootView = layoutRootView;

        initViews(layoutRootView);

        // The loading state turned on here is turned off by updateListView once the first load has
        // been rendered.
        mActivity.nowLoading(true);
        initDeviceList(true);

        return true;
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
     * Finds the views and wires the device list: registers one holder class and layout, attaches
     * every listener, and creates the single header group that updateListView later fills. It must
     * run before initDeviceList, since the load path uses mDeviceListGridListView, llEmptyView and
     * mSwipeRefreshLayout.
     */
    private void initViews(ViewGroup rootView) {
        llEmptyView = rootView.findViewById(R.id.ll_device_list_empty);
        ivAddDevice = rootView.findViewById(R.id.iv_device_list_add);
        ivAddDevice.setVisibility(View.GONE);

        mDeviceListGridListView = (QBU_HeaderGridListViewV2) rootView.findViewById(R.id.lisview_device_list);
        if (mDeviceListGridListView != null) {
            mDeviceListGridListView.prepare();

            //*** Register ViewHolder ***//
            int layoutId = R.layout.widget_device_list_item;
            Class deviceHolderClass = SearchListDeviceHolder.class;

            // The same layout pair is passed for both arguments of the view-mode mapping; the
            // returned view type is what the header group uses for its rows.
            int layoutPair = mDeviceListGridListView.registerLayoutPair(deviceHolderClass, layoutId);
            itemViewType1 = mDeviceListGridListView.registerViewModeLayoutMapping(layoutPair, layoutPair);

            //*** Set display mode ***//
            mDeviceListGridListView.setDisPlayMode(1);

            //*** Set OnItemClickListener ***//
            mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);

            //*** Set OnItemLongClickListener ***//
            mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);

            //*** Set OnImageLoadingListener ***//
            mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);

            //*** Set OnItemSelectListener ***//
            mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);

            //*** Set OnItemInfoClickListener ***//
            mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);

            // Empty title; groupId is kept so updateListView can add rows to this group.
            groupId = mDeviceListGridListView.addHeaderGroup("", itemViewType1, mDeviceDisplayConfig, null);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh_device_list);

        // A pull refresh reloads with isShowNowLoading false, which passes true to getDeviceList.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                initDeviceList(false);
            }
        });
    }

    @Override
    protected void deinit() {
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so inflating again does not duplicate items. The add-device item is always
        // hidden in this list.
        menu.clear();
        inflater.inflate(R.menu.action_menu_quwakeup_device_list, menu);

        if (menu.findItem(R.id.action_new_device) != null) {
            menu.findItem(R.id.action_new_device).setVisible(false);
        }
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {

        // Multi-select starts the action mode. Sort opens a popup that is built anew on each tap,
        // with its markers set from the current sortType and sortOrder.
        if (item.getItemId() == R.id.action_multiple_select) {
            swichMultiSelectMode(true);

            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            // Inflated on every sort tap, so the button fields always point at the popup currently
            // showing.
            popView = mActivity.getLayoutInflater().inflate(R.layout.widget_quwakeup_device_list_sort_menu, null, true);
            bSortByAscending = (Button) popView.findViewById(R.id.b_sort_by_ascendings);
            bSortByDescending = (Button) popView.findViewById(R.id.b_sort_by_descending);
            bSortByNickname = (Button) popView.findViewById(R.id.b_sort_by_nick_name);
            bSortByIp = (Button) popView.findViewById(R.id.b_sort_by_ip);
            bSortByModel = (Button) popView.findViewById(R.id.b_sort_by_model);

            RelativeLayout rl_sort_by_ascendings = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_ascendings);
            // Each row sets one of the two sort fields, moves its marker, re-renders existList in
            // the new order through updateListView and closes the popup. The other sort field
            // keeps its value.
            rl_sort_by_ascendings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bSortByAscending.setVisibility(View.VISIBLE);
                    bSortByDescending.setVisibility(View.INVISIBLE);
                    sortOrder = SORT_BY_ASCENDING;

                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rl_sort_by_descending = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_descending);
            rl_sort_by_descending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bSortByAscending.setVisibility(View.INVISIBLE);
                    bSortByDescending.setVisibility(View.VISIBLE);
                    sortOrder = SORT_BY_DECENDING;

                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout rl_sort_by_nick_name = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_nick_name);
            rl_sort_by_nick_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bSortByNickname.setVisibility(View.VISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_NAME;

                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rl_sort_by_ip = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_ip);
            rl_sort_by_ip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.VISIBLE);
                    bSortByModel.setVisibility(View.INVISIBLE);
                    sortType = SORT_BY_IP;

                    updateListView();
                    mPopupWindow.dismiss();
                }
            });
            RelativeLayout rl_sort_by_model = (RelativeLayout) popView.findViewById(R.id.rl_sort_by_model);
            rl_sort_by_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bSortByNickname.setVisibility(View.INVISIBLE);
                    bSortByIp.setVisibility(View.INVISIBLE);
                    bSortByModel.setVisibility(View.VISIBLE);
                    sortType = SORT_BY_MODEL;

                    updateListView();
                    mPopupWindow.dismiss();
                }
            });

            // Markers are set before showing so the popup opens with the current choice; with the
            // defaults, the name and descending markers are visible.
            if (sortOrder == SORT_BY_ASCENDING) {
                bSortByAscending.setVisibility(View.VISIBLE);
                bSortByDescending.setVisibility(View.INVISIBLE);
            } else {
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

            // The last argument makes the popup focusable. It is pinned to the top right, 10
            // pixels from the edge and 30 pixels below the action bar's height.
            mPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, 10, 30 + mActivity.getSupportActionBar().getHeight());

        } else if (item.getItemId() == R.id.action_new_device) {
            // Opens the add-device screen; its result returns through onActivityResult.
            Intent addDeviceIntent = new Intent();
            addDeviceIntent.setClass(mActivity, AddToDeviceListActivity.class);
            startActivityForResult(addDeviceIntent, 0);
        }
        return false;
    }

    @Override
    public boolean processBackPressed() {
        // Only closes multi-select; false is returned whether or not a mode was open.
        if (mActionMode != null) {
            swichMultiSelectMode(false);
        }

        return false;
    }

    /**
     * Loads devices off the UI thread, filters them and publishes the result. isShowNowLoading
     * only selects getDeviceList's second argument, inverted: init passes true, so false is sent,
     * while refresh and post-action reloads pass false, so true is sent. The outer runOnUiThread
     * only starts the worker, and its try/catch covers the thread start, not the load.
     */
    public void initDeviceList(boolean isShowNowLoading) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<QuwakeupDeviceEntry> deviceListEntries = new ArrayList<QuwakeupDeviceEntry>();
                            deviceListEntries = QWU_ContentListHelper.getInstance().getDeviceList(mActivity.mManagerAPI, !isShowNowLoading);
                            // A fresh list is built on every load and replaces existList on the
                            // UI thread, so any earlier filter result is dropped.
                            final ArrayList<QuwakeupDeviceEntry> filteredList = new ArrayList<>();
                            // A null or empty fetch result leaves existList unchanged and only
                            // stops the refresh spinner. Otherwise existList is replaced, even
                            // when no entry matches.
                            if (deviceListEntries != null && !deviceListEntries.isEmpty()) {
                                //*** Filter devices by the search keyword ***//
                                String searchKeyword = QuWakeUpHelper.getInstance().searchKeyword;
                                // With a null keyword no entry is added, so the published list is
                                // empty and the empty view shows.
                                if(searchKeyword != null) {
                                    // Lowered once with Locale.ROOT, matching how
                                    // containsIgnoreCase lowers each field, so case folding does
                                    // not depend on the device locale. Example: the keyword "NAS"
                                    // matches a model "ts-nas" and a name "MyNas".
                                    String lowercaseSearchKwd = searchKeyword.toLowerCase(Locale.ROOT);
                                    for(QuwakeupDeviceEntry deviceEntry : deviceListEntries) {
                                        //*** Support Name/Model/IP/Mac 4 types filter conditions. ***
                                        if (   containsIgnoreCase(deviceEntry.getName(),   lowercaseSearchKwd)
                                                || containsIgnoreCase(deviceEntry.getModel(),  lowercaseSearchKwd)
                                                || containsIgnoreCase(deviceEntry.getIp(),     lowercaseSearchKwd)
                                                || containsIgnoreCase(deviceEntry.getMac(),    lowercaseSearchKwd)) {
                                            filteredList.add(deviceEntry);
                                        }
                                    }
                                }

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Assigned on the UI thread right before updateListView,
                                        // so the render sorts and reads the new list.
                                        existList = filteredList;
                                        updateListView();
                                    }
                                });
                            } else {
                                // Called from the worker thread whenever the fetch returns null or
                                // no devices.
                                mActivity.showConnectionFailed();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSwipeRefreshLayout != null) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                ).start();
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        });
    }

    /**
     * Expects the keyword already lowered; only str is lowered here. A null field or keyword
     * yields false, so an entry with a missing IP or MAC can still match on its other fields.
     */
    private boolean containsIgnoreCase(String str, String searchKeyword) {
        if (str != null && searchKeyword != null) {
            if (str.toLowerCase(Locale.ROOT).contains(searchKeyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always posts to the UI thread, so worker-thread callers such as the delete dialog can use
     * it. It sorts existList in place with the current sortType and sortOrder, and rebuilds the
     * rows from it. Then it toggles the empty view and ends both the refresh spinner and the
     * activity's loading state.
     */
    private void updateListView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mDeviceListGridListView != null) {
                        mDeviceListGridListView.clearAllChild();

                        DebugLog.log(TAG + "sortOrder= " + sortOrder + ", sortType= " + sortType);
                        QuWakeUpHelper.sortDeviceList(sortType, sortOrder, existList);
                        // Rows are rebuilt from scratch after clearAllChild. Entries with a null
                        // or empty id get no row and are dropped from existList. Each row label is
                        // "name - model".
                        for (int i = 0; i < existList.size(); i++) {
                            QuwakeupDeviceEntry entry = existList.get(i);
                            if (entry.getId() != null && entry.getId().length() > 0) {
                                mDeviceListGridListView.addItem(   entry.getName() + " - " +entry.getModel()
                                                                        , entry
                                                                        , mDeviceDisplayConfig
                                                                        , groupId);
                            } else {
                                // Decrementing i keeps the next entry from being skipped. For ids
                                // "1", "", "3": at i=1 the empty one is removed and i drops to 0,
                                // the loop increments it to 1, and "3", now at index 1, gets its
                                // row.
                                existList.remove(i);
                                i--;
                            }
                        }

                        mDeviceListGridListView.notifyDataSetChanged();

                        // Shows the empty view when no row was added, including when every entry
                        // lacked an id.
                        if (existList.size() > 0) {
                            llEmptyView.setVisibility(View.GONE);
                        } else {
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without a list view, the empty view is shown.
                        llEmptyView.setVisibility(View.VISIBLE);
                    }

                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Runs after every render that reaches this point, ending the loading state
                    // that init, onActivityResult or the dialogs turned on.
                    mActivity.nowLoading(false);
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        });
    }

    /**
     * Long-press menu. The choice index follows the order of the item array: 0 wake now, 1
     * schedule, 2 device info, 3 move to group, 4 remove. All but device info act on
     * selectedEntryList, which the long-click listener has just set to the pressed entry; device
     * info reads existList at position instead. Reordering the strings requires reordering the
     * cases.
     */
    private void showFunctionConfirmDialog(final int position)
    {
        final String message = "";
        final String item[] = {mActivity.getResources().getString(R.string.qu_wake_up_immediately),
                                mActivity.getResources().getString(R.string.qu_schedule),
                                mActivity.getResources().getString(R.string.qu_device_info),
                                mActivity.getResources().getString(R.string.qu_move_to),
                                mActivity.getResources().getString(R.string.qu_remove_devices)};

        QBU_DialogManagerV2.showChoiceDialog(mActivity, "", message, false, item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    case 0:
                        showWakeUpConfirmDialog();
                    break;
                    case 1:
                        QuWakeUpHelper.getInstance().showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
                    break;
                    case 2:
                        // The new entry is immediately replaced by the one at position. The detail
                        // screen's result comes back through onActivityResult.
                        QuwakeupDeviceEntry entry = new QuwakeupDeviceEntry();
                        entry = existList.get(position);
                        Intent goToDetail = new Intent();
                        goToDetail.putExtra("bundle_device_entry", entry);
                        goToDetail.setClass(mActivity, DeviceDetailActivity.class);
                        startActivityForResult(goToDetail, 0);
                    break;
                    case 3:
                        Intent goToEditGroup = new Intent();
                        goToEditGroup.putExtra("bundle_device_entry_list", selectedEntryList);
                        goToEditGroup.setClass(mActivity, JoinGroupActivity.class);
                        startActivityForResult(goToEditGroup, 0);
                    break;
                    case 4:
                        showDeleteDeviceConfirmDialog();
                    break;
                }
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }
        }, true, new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            }
        });
    }

    private void showWakeUpConfirmDialog() {
        String message = "";

        {
            for (int i=0; i < selectedEntryList.size(); i++) {
                QuwakeupDeviceEntry deviceEntry = null;
                deviceEntry = selectedEntryList.get(i);
                message += (deviceEntry.getName().length() > 0)
                                ?deviceEntry.getName():deviceEntry.getIp();
                if (selectedEntryList.size() > 1 && i <= (selectedEntryList.size()-1)) {
                    message += "\n";
                }
            }

            String wakeupNowMsg = mActivity.getResources().getString(R.string.qu_message_wakeup_now);
            message = String.format(wakeupNowMsg, message);
        }

        AlertDialog.Builder dialogItem = new AlertDialog.Builder(mActivity);
        dialogItem.setMessage(message).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The wake-up call and the following reload run on a worker thread.
                // initDeviceList(false) then fetches the list again, so the rows reflect the
                // devices' new states.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(true);
                        mActivity.mManagerAPI.quwakeupDeviceWakeUpNow(selectedEntryList);
                        initDeviceList(false);
                    }
                }).start();
                dialog.dismiss();
            }
        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogItem.create();

        dialog.show();
    }

    private void showDeleteDeviceConfirmDialog() {
        String message = "\n";
        String confirmMessage = "";

        {
            for (int i=0; i < selectedEntryList.size(); i++) {
                String preFixName = "";
                QuwakeupDeviceEntry deviceEntry = null;
                deviceEntry = selectedEntryList.get(i);

                if (    deviceEntry.getGroupEntry() != null
                        && deviceEntry.getGroupEntry().getName() != null
                        && deviceEntry.getGroupEntry().getName().length() > 0) {
                    preFixName = deviceEntry.getGroupEntry().getName();
                }

                String deviceName = (deviceEntry.getName().length() > 0)?deviceEntry.getName()
                                                :deviceEntry.getIp();

                if (preFixName.length() > 0) {
                    message += (preFixName + "/" + deviceName);
                } else {
                    message += deviceName;
                }

                if (selectedEntryList.size() > 1 && i <= (selectedEntryList.size()-1)) {
                    message += "\n";
                }
            }

            try {
                String removeConfirmMsg = mActivity.getResources().getString(R.string.qu_remove_devices_confirm_msg);
                confirmMessage = String.format(removeConfirmMsg, message);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        AlertDialog.Builder dialogItem = new AlertDialog.Builder(mActivity);
        dialogItem.setMessage(confirmMessage).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(true);
                        // On success, the deleted entries are removed from existList by equals and
                        // the list is re-rendered from what remains. On failure, only the loading
                        // state is cleared.
                        boolean isSuccess = mActivity.mManagerAPI.quwakeupDeviceDelete(selectedEntryList);
                        QWU_ContentListHelper.getInstance().getDeviceList(mActivity.mManagerAPI, true);
                        if (isSuccess) {
                            Iterator<QuwakeupDeviceEntry> iterator = selectedEntryList.iterator();
                            while (iterator.hasNext()) {
                                QuwakeupDeviceEntry deviceEntry = iterator.next();
                                existList.remove(deviceEntry);
                            }
                            selectedDeviceEntry = null;

                            updateListView();
                        } else {
                            mActivity.nowLoading(false);
                        }
                    }
                }).start();
                dialog.dismiss();
            }
        }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogItem.create();

        dialog.show();
    }

    /**
     * Reacts only to resultCode, whatever the requestCode. Both QWUCommon codes show loading
     * first. UPDATE_DEVICE_LIST then reloads with getDeviceList's second argument true, and
     * UPDATE_LISTVIEW reloads with it false. Any other code only reaches the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        DebugLog.log(TAG + "requestCode = resultCode = " + resultCode+ "Intent = " + data);
        try
        {

            if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST || resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW) mActivity.nowLoading(true);
            if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST) {
                initDeviceList(false);
            } else if (resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW) {
                initDeviceList(true);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Enables the four action-mode commands only when something is selected; select-all is left
     * alone. It does nothing before the action-mode menu exists, and a missing menu item throws
     * inside the try and is logged.
     */
    public void checkMultipleSelectionMenu() {
        if (multipleSelectionMenu != null) {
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
     * Turning on clears any earlier row selection, sets the static flag that holders use to hide
     * the schedule icon, starts the action mode and disables pull-to-refresh. Refresh is disabled
     * because a reload would replace existList while selections index into it by position. Turning
     * off finishes the action mode, whose onDestroyActionMode also calls back into this method
     * with false.
     */
    private void swichMultiSelectMode(boolean isTurnOnMultiSelect) {

        if (isTurnOnMultiSelect)
            mDeviceListGridListView.resetSelectState();

        mDeviceListGridListView.setActionMode(isTurnOnMultiSelect);
        isMultipleSelectOn = isTurnOnMultiSelect;

        if (isTurnOnMultiSelect) {
            if (mVibrator != null) {
                mVibrator.vibrate(mVibratorTime);
            }
            // Start the CAB using the ActionMode.Callback defined below
            mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());

            mSwipeRefreshLayout.setEnabled(false);
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Action-mode callbacks for multi-select. Every command closes the mode after starting its
     * action, except select-all, which keeps it open.
     */
    public class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A fresh empty selection on each start, so the commands begin disabled and
            // isSelectedAll is recomputed against it.
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            mActivity.getMenuInflater().inflate(R.menu.action_mode_menu_device_list, menu);

            multipleSelectionMenu = menu;
            checkMultipleSelectionMenu();

            isSelectedAll = QuWakeUpHelper.checkIsSelectAll(existList, selectedEntryList);

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode by any route, including a command, back or the close button,
            // restores single-select state and resets the counter.
            swichMultiSelectMode(false);
            itemSelectCount = 0;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item == null) return false;

            switch (item.getItemId()) {
                // finish runs onDestroyActionMode, which leaves selectedEntryList intact, so the
                // dialog or screen started just before still acts on the selection.
                case R.id.action_wake_up_immediately:
                    showWakeUpConfirmDialog();
                    mActionMode.finish();
                    break;
                case R.id.action_scheduling:
                    QuWakeUpHelper.getInstance().showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
                    mActionMode.finish();
                    break;
                case R.id.action_join_group:
                    Intent goToEditGroup = new Intent();
                    goToEditGroup.putExtra("bundle_device_entry_list", selectedEntryList);
                    goToEditGroup.setClass(mActivity, JoinGroupActivity.class);
                    startActivityForResult(goToEditGroup, 0);
                    mActionMode.finish();
                    break;
                case R.id.action_remove_devices:
                    showDeleteDeviceConfirmDialog();
                    mActionMode.finish();
                    break;
                case R.id.action_select_all:
                {
                    // Flips between selecting every row and none. The whole existList is copied as
                    // the new selection, and the title shows the count; for example, 3 rows give
                    // qu_already_selected formatted with 3. Deselecting clears the title and the
                    // count.
                    isSelectedAll = !isSelectedAll;
                    mDeviceListGridListView.selectAll(isSelectedAll);
                    selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();

                    if (isSelectedAll) {
                        selectedEntryList.addAll(existList);
                        itemSelectCount = selectedEntryList.size();
                        mActionMode.setTitle(String.format(mActivity.getResources()
                                .getString(R.string.qu_already_selected), itemSelectCount));

                    } else {
                        itemSelectCount = 0;
                        mActionMode.setTitle("");
                    }
                    checkMultipleSelectionMenu();
                }
                break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * A plain tap asks to wake only the tapped device, replacing any previous selection with that
     * entry.
     */
    private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {

                    selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();

                    QuwakeupDeviceEntry entry = existList.get(position);
                    selectedEntryList.add(entry);
                    showWakeUpConfirmDialog();
                }
            };

    /**
     * The row's info icon opens the schedule dialog for that device alone.
     */
    private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
        @Override
        public void OnItemInfoClick(int position, View view, Object item) {

            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
            QuwakeupDeviceEntry entry = existList.get(position);
            selectedEntryList.add(entry);

            QuWakeUpHelper.getInstance().showWakeUpScheduleDialog(mActivity, selectedEntryList, true);
        }
    };

    /**
     * A long press makes the pressed entry the only target, then offers the function menu for it.
     */
    private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, Object item) {
            selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();

            QuwakeupDeviceEntry entry = existList.get(position);
            selectedEntryList.add(entry);

            showFunctionConfirmDialog(position);
        }
    };

    /**
     * Rows carry no images to load, so requests are ignored.
     */
    private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener()
            {
                @Override
                public void onImageLoadingRequest(int position, ImageView imageView, Object item) {
                }
    };

    /**
     * Counted only while an action mode is open. The counter and the list are updated separately:
     * a selection appends the entry at position, and a deselection removes the entry that is the
     * same object as existList's entry at position. Afterwards, menu enablement and isSelectedAll
     * are recomputed.
     */
    private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, boolean isSelected, Object item) {
            if(mActionMode != null) {
                try {

                    if (isSelected) {
                        itemSelectCount++;
                    } else {
                        itemSelectCount--;
                    }

                    DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
                    if (itemSelectCount > 0) {
                        mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
                    } else {
                        mActionMode.setTitle("");
                    }

                    if (isSelected) {
                        selectedEntryList.add(existList.get(position));
                    } else {
                        try {
                            Iterator<QuwakeupDeviceEntry> iterator = selectedEntryList.iterator();
                            while (iterator.hasNext()) {
                                QuwakeupDeviceEntry deviceEntry = iterator.next();
                                if (deviceEntry == existList.get(position)) {
                                    selectedEntryList.remove(deviceEntry);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(TAG + e);
                        }
                    }

                    checkMultipleSelectionMenu();

                    isSelectedAll = QuWakeUpHelper.checkIsSelectAll(existList, selectedEntryList);
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }
    };

    /**
     * Binds one device row: a status ball, a "name - model" title, the IP and MAC, each text
     * passed through QuWakeUpHelper.highlightString, and the schedule icon.
     */
    public static class SearchListDeviceHolder extends QBU_GraphViewHolder {
        private ImageView ivBall;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvMacAddress;
        private ImageView ivSchedule;

        private QuwakeupDeviceEntry deviceEntry;

        public SearchListDeviceHolder(View itemView) {
            super(itemView);

            ivBall = (ImageView) itemView.findViewById(R.id.qbu_base_item_ball);

            tvTitle = (TextView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvContent = (TextView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            tvMacAddress = (TextView) itemView.findViewById(R.id.qbu_base_item_mac_address);
            ivSchedule = (ImageView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);


        }

        @Override
        public void extraDataBind(Object item)
        {
            if (item != null) {
                deviceEntry = (QuwakeupDeviceEntry) item;

                if (ivBall != null) {
                    // Only the value "1" selects ball_up; any other value selects ball_sleep.
                    if (deviceEntry.getOnline().equals("1")) {
                        ivBall.setImageResource(R.drawable.ball_up);
                    } else {
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }
                }

                if (tvTitle != null && deviceEntry != null) {
                    String deviceDisplayTitle = deviceEntry.getName() + " - " + deviceEntry.getModel();
                    tvTitle.setText(QuWakeUpHelper.getInstance().highlightString(deviceDisplayTitle));
                }

                if (tvContent != null && deviceEntry != null) {
                    String deviceDisplayContent = deviceEntry.getIp();
                    tvContent.setText(QuWakeUpHelper.getInstance().highlightString(deviceDisplayContent));
                }

                if (tvMacAddress != null && deviceEntry != null) {
                    String deviceMac = deviceEntry.getMac();
                    tvMacAddress.setText(QuWakeUpHelper.getInstance().highlightString(deviceMac));
                    tvMacAddress.setVisibility(View.VISIBLE);
                }

                // During multi-select the icon is INVISIBLE, so it keeps its space. Otherwise it
                // shows only for a non-empty schedule and is GONE without one.
                if (isMultipleSelectOn) {
                    ivSchedule.setVisibility(View.INVISIBLE);
                } else {
                    if (deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0) {
                        ivSchedule.setVisibility(View.VISIBLE);
                    } else {
                        ivSchedule.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Header row that shows the head object's title and hides its see-all text and check icon.
     */
    public static class DateHeaderHolder extends QBU_BaseViewHolder {
        public TextView mTitle = null;
        public TextView tvSeeAll = null;
        public ImageView ivCheck;
        public LinearLayout llHeader;

        public DateHeaderHolder(View itemView) {
            super(itemView);
            llHeader = (LinearLayout) itemView.findViewById(R.id.ll_quwakeup_search_list_device_head);
            ivCheck = (ImageView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check);
            mTitle = (TextView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvSeeAll = (TextView) itemView.findViewById(R.id.tv_quwakeup_search_see_all);
        }

        @Override
        public void extraDataBind(Object item) {
            QuWakeUpHelper.SearchHeadObject headObject = (QuWakeUpHelper.SearchHeadObject) item;
            if (headObject != null) {
                mTitle.setText(headObject.getHeadTitle());

                //Init See all feature.
                tvSeeAll.setVisibility(View.GONE);
            }
            // Removes any click handler from the header on every bind, including when the bound
            // item is null.
            llHeader.setOnClickListener(null);

            //Init check feature.
            ivCheck.setVisibility(View.GONE);
        }
    }
}
