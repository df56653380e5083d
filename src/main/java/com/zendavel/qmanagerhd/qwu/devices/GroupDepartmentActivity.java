/*
 * Shows and changes the devices of one group. initMainFrameControl reads the group, binds a
 * ManagerAPI to the shared session's server, builds the list and starts initDeviceList.
 * initDeviceList fetches every device on a worker thread, keeps those in the group and redraws on
 * the UI thread. Clicking a device offers wake now, schedule or move out of the group. Wake and
 * move go through runAndReload, which runs the call off the UI thread behind a waiting dialog,
 * reports a failure and lists the group again. Every action sets the result that the calling
 * screen watches to reload its own lists.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The devices of one group (the "bundle_group_entry" extra): listed with their status, each can be
 * woken now, given a wake schedule or moved out of the group. Any change answers the caller with
 * QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST so its group list reloads.
 */
public class GroupDepartmentActivity extends BaseActivity {
    public static final String TAG = "[QuWakeUp][GroupDepartmentActivity] ---- ";
    /**
     * Extra under which callers put the QuwakeupGroupEntry; SearchListFragment uses it as well.
     */
    public static final String BUNDLE_GROUP_ENTRY = "bundle_group_entry";

    private QuwakeupGroupEntry groupEntry;
    private ManagerAPI mManagerAPI;
    private QBU_HeaderGridListViewV2 mDeviceListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View emptyView;
    /**
     * Id of the list's only header group; initDeviceList adds every row to it.
     */
    private int listGroupId;
    private final QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(false, false);
    /** The group's devices as last listed; click positions index it. */
    private ArrayList<QuwakeupDeviceEntry> groupDevices = new ArrayList<>();

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_quwakeup_group_department;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        groupEntry = (QuwakeupGroupEntry) getIntent().getSerializableExtra(BUNDLE_GROUP_ENTRY);
        // Both the group and the session of QuWakeUpSlideMenu are needed; without them the
        // activity closes at once.
        if (groupEntry == null || QuWakeUpSlideMenu.mSession == null) {
            finish();
            return false;
        }
        getSupportActionBar().setTitle(groupEntry.getName());

        mManagerAPI = new ManagerAPI(this);
        // The API is bound to the session's server through its unique id.
        mManagerAPI.initial(this, QuWakeUpSlideMenu.mSession.getServer().getUniqueID());

        FrameLayout content = (FrameLayout) findViewById(R.id.fl_group_department_content);
        // With attachToRoot true, inflate returns content itself, so the lookups below search the
        // whole frame.
        View listLayout = getLayoutInflater().inflate(R.layout.widget_quwakeup_device_list, content, true);
        emptyView = listLayout.findViewById(R.id.swiperefresh_system_message_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) listLayout.findViewById(R.id.swiperefresh_device_list);
        // Pulling to refresh fetches the devices again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDeviceList();
            }
        });

        mDeviceListView = (QBU_HeaderGridListViewV2) listLayout.findViewById(R.id.lisview_device_list);
        mDeviceListView.prepare();
        // One holder layout serves both view modes. The header group has an empty title and takes
        // device entries as its rows.
        int layoutPair = mDeviceListView.registerLayoutPair(QWUCommon.SearchListDeviceHolder.class, R.layout.widget_device_list_item);
        int viewType = mDeviceListView.registerViewModeLayoutMapping(layoutPair, layoutPair);
        mDeviceListView.setDisPlayMode(1);
        listGroupId = mDeviceListView.addHeaderGroup("", viewType, mDeviceDisplayConfig, null);
        mDeviceListView.setOnItemClickListener(new QBU_RecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Only device entries open the action menu.
                if (object instanceof QuwakeupDeviceEntry) {
                    showDeviceActions((QuwakeupDeviceEntry) object);
                }
            }
        });

        // The schedule dialog's waiting dialog (QWUCommon.nowLoading) needs its handler.
        QWUCommon.mProgressHandler = com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2
                .getWaitingDialogHandler(this, "", false, null);
        // First load. Its UI step dismisses the waiting dialog and ends the refresh spinner.
        initDeviceList();
        return true;
    }

    /** Lists the devices of the group again from the device (not from the cached list). */
    public void initDeviceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread, and a null list means the fetch failed.
                final ArrayList<QuwakeupDeviceEntry> all = QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, true);
                final ArrayList<QuwakeupDeviceEntry> inGroup = new ArrayList<>();
                // A device without a group entry is left out. Every device is left out when this
                // group's name is null.
                if (all != null) {
                    for (QuwakeupDeviceEntry entry : all) {
                        // Devices belong to a group by its name, as processMoveOutOfGroup matches them.
                        if (entry.getGroupEntry() != null && groupEntry.getName() != null
                                && groupEntry.getName().equals(entry.getGroupEntry().getName())) {
                            inGroup.add(entry);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting dialog and the spinner are cleared in both outcomes. On
                        // failure an alert shows and the rows already on screen stay.
                        QWUCommon.nowLoading(false);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (all == null) {
                            QWUCommon.showConnectionFailed(GroupDepartmentActivity.this);
                            return;
                        }
                        // groupDevices is replaced only here, on the UI thread. Each row reads
                        // "name - model", and the empty view shows when no device is in the group.
                        groupDevices = inGroup;
                        mDeviceListView.clearAllChild();
                        for (QuwakeupDeviceEntry entry : groupDevices) {
                            mDeviceListView.addItem(entry.getName() + " - " + entry.getModel(), entry, mDeviceDisplayConfig, listGroupId);
                        }
                        mDeviceListView.notifyDataSetChanged();
                        emptyView.setVisibility(groupDevices.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private void showDeviceActions(final QuwakeupDeviceEntry device) {
        final ArrayList<QuwakeupDeviceEntry> selected = new ArrayList<>();
        selected.add(device);
        // The index passed to onClick follows this array: 0 wakes now, 1 opens the schedule, 2
        // moves the device out.
        String[] actions = {
                getString(R.string.qu_wake_up_immediately),
                getString(R.string.qu_schedule),
                getString(R.string.qu_move_out_of_group)};
        new AlertDialog.Builder(this)
                .setTitle(device.getName())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Waking needs a confirmation. dialog.dismiss runs right after the
                                // call is started, not after it ends.
                                QWUCommon.showWakeUpConfirmDialog(GroupDepartmentActivity.this, selected, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        runAndReload(new Callable<Boolean>() {
                                            @Override
                                            public Boolean call() {
                                                return mManagerAPI.quwakeupDeviceWakeUpNow(selected);
                                            }
                                        });
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case 1:
                                // The result is set before the schedule dialog opens, since this
                                // activity does not see whether the dialog changes anything.
                                setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
                                QuWakeUpHelper.showWakeUpScheduleDialog(GroupDepartmentActivity.this, selected, false);
                                break;
                            case 2:
                                // The entry is changed inside the callable, so this happens on the
                                // worker thread just before the move call. The call sends
                                // selected, which holds this same entry.
                                runAndReload(new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() {
                                        // An empty group entry moves the device out of its group.
                                        device.setGroupEntry(new QuwakeupGroupEntry());
                                        return mManagerAPI.quwakeupDeviceMoveToGroup(selected);
                                    }
                                });
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Runs a device call off the UI thread, then lists the group again and tells the caller. A call
     * the device refuses or that fails is reported, as the schedule dialog reports its failures.
     */
    private void runAndReload(final Callable<Boolean> call) {
        // The result is set before the call, so the caller reloads even if the user leaves before
        // the call ends.
        setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
        // The waiting dialog raised here is dismissed by initDeviceList's UI step.
        QWUCommon.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // An exception counts as a failure, the same as a false result.
                    done = call.call();
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                if (!done) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QWUCommon.displayAlert(GroupDepartmentActivity.this, getString(R.string.qu_system_busy));
                        }
                    });
                }
                // The group is listed again whatever the outcome, so after a failed call the rows
                // still show the device's actual state.
                initDeviceList();
            }
        }).start();
    }
}
