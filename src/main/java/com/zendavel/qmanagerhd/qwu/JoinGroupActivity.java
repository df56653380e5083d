/*
 * Lets the user move the devices handed in through the BUNDLE_DEVICE_ENTRY_LIST extra into an
 * existing group, into a newly created group, or out of their group. initMainFrameControl reads
 * the devices and starts getGroupList, which fetches groups on a worker thread through
 * QWU_ContentListHelper, then builds GroupItemAdapter and an optional header row on the UI thread.
 * A row tap stores selectedGroupEntry and opens showJoinGroupConfirm, while the header opens
 * showMoveOutOfGroupConfirmDialog. Both send the move on a worker thread and, on success, return
 * the target group name with result code REQ_ACTION_UPDATE_DEVICE_LIST and finish. The add button
 * creates a group through processAddGroup, which then reloads the list through getGroupList.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QWU_ContentListHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupActivity extends BaseActivity {
    public final static String TAG = "[QuWakeUp][JoinGroupActivity] ---- ";
    public final static String KEY_DEVICE_ENTRY = "key_device_entry";
    /**
     * Intent extra holding a serializable ArrayList of QuwakeupDeviceEntry, the devices to move;
     * read once in initMainFrameControl.
     */
    public final static String BUNDLE_DEVICE_ENTRY_LIST = "bundle_device_entry_list";
    /**
     * Result extra carrying the chosen group's name, or an empty string after the devices are
     * moved out of their group.
     */
    public final static String BUNDLE_DEVICE_GROUP_NAME = "bundle_device_group_name";

    private LinearLayout emptyView;
    private ListView listViewJoinGroup;
    private GroupItemAdapter adapter;
    private ImageView ivAdd = null;
    /**
     * Set by a row tap in GroupItemAdapter and read by showJoinGroupConfirm and its worker thread;
     * it stays null until a row is tapped.
     */
    private QuwakeupGroupEntry selectedGroupEntry;

    private String loadingMessage = "";
    /**
     * Written by the getGroupList worker thread and read on the UI thread for the adapter and for
     * the duplicate-name check; null when a load failed or has not yet finished.
     */
    private ArrayList<QuwakeupGroupEntry> groupEntryArrayList;
    /**
     * Starts empty so the loops over it still run when the intent carries no device list; the join
     * and move-out actions change the group entry of these same objects before sending them.
     */
    private ArrayList<QuwakeupDeviceEntry> deviceEntries = new ArrayList<QuwakeupDeviceEntry>();
    private ManagerAPI mManagerAPI = null;
    /**
     * Created on the first nowLoading call and reused afterwards, including by the calls made from
     * worker threads.
     */
    private Handler mProgressHandler = null;

    private Dialog deviceRenameDialog;
    private Dialog deviceJoinGroupDialog;

    /**
     * The header row added by getGroupList, kept so it is added only once per list and can be
     * removed when no device has a group.
     */
    private FrameLayout mRemoveGroupHeader;

    /**
     * Shows or hides the waiting dialog by sending WAITING_DIALOG_SHOW or WAITING_DIALOG_DISMISS
     * to the handler from QBU_DialogManagerV2. Worker threads in this class call it too, and any
     * exception from sending is logged and dropped.
     */
    public void nowLoading(boolean bLoading) {
        DebugLog.log("on call");
        if (mProgressHandler == null)
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(this, loadingMessage, false, null);
        if (mProgressHandler != null) {
            try {
                if (bLoading) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Override from BaseActivity; returns true once the views are bound and the first group load
     * has started.
     */
    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.qu_move_to);

        Intent intent = getIntent();
        // Both the intent and the extra are checked, so without them deviceEntries keeps its empty
        // list.
        if (intent != null && intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY_LIST) != null) {
            // The cast checks only that the extra is an ArrayList; the element type is not checked
            // here.
            deviceEntries = (ArrayList<QuwakeupDeviceEntry>) intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY_LIST);
            DebugLog.log(TAG + "deviceEntries= " + deviceEntries);
        }

        // Depends on QuWakeUpSlideMenu.mSession already holding a session; this one API object
        // serves every later request on this screen.
        mManagerAPI = new ManagerAPI(this, QuWakeUpSlideMenu.mSession.getServer());
        listViewJoinGroup = (ListView) findViewById(R.id.lv_join_group);
        emptyView = (LinearLayout) findViewById(R.id.ll_join_group_empty);
        ivAdd = (ImageView) findViewById(R.id.iv_join_group_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNewGroupDialog();
            }
        });

        // Loads the groups once at startup; processAddGroup calls it again after creating a group.
        getGroupList();

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears whatever items the menu holds before delegating, so this screen adds no option
        // items of its own.
        if (menu != null) {
            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches groups with reload set, so a finished cached request in QWU_ContentListHelper is
     * discarded and a running one is reused. The list is then rebuilt on the UI thread.
     * processAddGroup also calls this from a worker thread.
     */
    private void getGroupList() {

        nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the group request finishes; the result is null
                // when the request failed.
                groupEntryArrayList = QWU_ContentListHelper.getInstance().getGroupList(mManagerAPI, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (groupEntryArrayList != null) {
                                // A fresh adapter is built on each load, so a reload after adding
                                // a group replaces the old rows instead of appending to them.
                                adapter = new GroupItemAdapter(JoinGroupActivity.this, listViewJoinGroup);
                                int count = 0;
                                for (int i = 0; i < groupEntryArrayList.size(); i++) {
                                    adapter.addItem(groupEntryArrayList.get(i));
                                    count++;
                                }
                                listViewJoinGroup.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                // count equals the number of groups added; the empty view shows
                                // only when there are none.
                                if (count > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                try {
                                    // The header is offered if at least one device already belongs
                                    // to a named group. For example, with two devices where one is
                                    // in group "A" and one has no group, the header appears.
                                    boolean b_hasGroupName = false;
                                    for (int i = 0; i < deviceEntries.size(); i++) {
                                        QuwakeupGroupEntry g_entry = deviceEntries.get(i).getGroupEntry();
                                        if (g_entry != null && g_entry.getName() != null && g_entry.getName().length() > 0) {
                                            b_hasGroupName = true;
                                        }
                                    }

                                    if (b_hasGroupName) {
                                        // Both the header count and mRemoveGroupHeader guard
                                        // against adding a second header when the list is
                                        // reloaded.
                                        if (listViewJoinGroup.getHeaderViewsCount() < 1) {
                                            if (mRemoveGroupHeader == null) {
                                                // The header reuses the row layout with its check
                                                // box, type image and selection icon hidden, leaving
                                                // only the qu_none title.
                                                FrameLayout frameHeader = (FrameLayout) getLayoutInflater().inflate(R.layout.widget_quwakeup_join_group_list_item, null, false);
                                                View iv_check = frameHeader.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check);
                                                iv_check.setVisibility(View.GONE);
                                                View iv_file_type = frameHeader.findViewById(com.zendavel.qtshttp.R.id.qbu_base_file_item_img_layout);
                                                iv_file_type.setVisibility(View.INVISIBLE);
                                                View iv_select_icon = frameHeader.findViewById(R.id.iv_join_group_unselected);
                                                iv_select_icon.setVisibility(View.GONE);
                                                TextView tv_title = (TextView) frameHeader.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
                                                tv_title.setText(R.string.qu_none);

                                                // The header is not an adapter item, so it needs its
                                                // own click listener instead of the one
                                                // GroupItemAdapter sets on rows.
                                                frameHeader.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showMoveOutOfGroupConfirmDialog();
                                                    }
                                                });

                                                listViewJoinGroup.addHeaderView(frameHeader);
                                                mRemoveGroupHeader = frameHeader;
                                            }
                                        }
                                    } else {
                                        // When no device has a group, the earlier header is
                                        // removed and the reference cleared so a later load can
                                        // add it again.
                                        listViewJoinGroup.removeHeaderView(mRemoveGroupHeader);
                                        mRemoveGroupHeader = null;
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(TAG + e);
                                }

                                nowLoading(false);
                            } else {
                                // A null list means the request failed; no adapter is set, so any
                                // rows from an earlier load stay in place.
                                QWUCommon.showConnectionFailed(JoinGroupActivity.this);
                            }
                        } catch (Exception e) {
                            DebugLog.log(TAG + e);
                        }
                        // Runs after the success path, the failure path and any caught exception,
                        // so the waiting dialog is always told to dismiss.
                        nowLoading(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks for a new group name and checks it before creating the group; the dialog is not
     * cancelable, so it closes only through its buttons.
     */
    private void showAddNewGroupDialog() {
        View rename_sheet_view = this.getLayoutInflater().inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);
        TextView tv_rename = (TextView) rename_sheet_view.findViewById(R.id.tv_add_group);
        if (tv_rename != null) {
            tv_rename.setText(getResources().getString(R.string.qu_please_input_group_name) + ":");
        }
        final EditText et_rename = (EditText) rename_sheet_view.findViewById(R.id.edittext_add_group);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Used qtshttp common text to do alert.
        builder.setView(rename_sheet_view).setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String newGroupName = et_rename.getText().toString();
                        // Names made only of spaces are rejected, but the name passed on keeps its
                        // spaces: " Home" is sent exactly as typed.
                        if (newGroupName.trim().length() == 0) {
                            QWUCommon.displayAlert(JoinGroupActivity.this, getResources().getString(R.string.qu_please_input_group_name));
                            return;
                        }
                        // The duplicate check is an exact, case-sensitive match against the last
                        // loaded groups. "home" is accepted when "Home" exists, and nothing
                        // matches if the last load returned null.
                        boolean isGroupExisted = false;
                        ArrayList<QuwakeupGroupEntry> loadedGroups = groupEntryArrayList;
                        for (int i = 0; loadedGroups != null && i < loadedGroups.size(); i++) {
                            QuwakeupGroupEntry g_entry = loadedGroups.get(i);
                            if (newGroupName != null && newGroupName.length() > 0 && newGroupName.equals(g_entry.getName())) {
                                isGroupExisted = true;
                                break;
                            }
                        }

                        if (isGroupExisted) {
                            QWUCommon.displayAlert(JoinGroupActivity.this, getResources().getString(R.string.qu_target_name_already_exists));
                        } else {
                            processAddGroup(newGroupName);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        deviceRenameDialog = builder.create();
        deviceRenameDialog.show();
    }

    /**
     * Confirms moving the devices into selectedGroupEntry, which a row tap set just before. The
     * message puts the group name into qu_join_group_confirm and appends the note text.
     */
    private void showJoinGroupConfirm() {
        String message = "";
        message = String.format(getResources().getString(R.string.qu_join_group_confirm), selectedGroupEntry.getName());
        message = message + "\n\n" + getResources().getString(R.string.qu_join_group_confirm_note);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Used qtshttp common text to do alert.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nowLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Every device gets the same group entry object, and then the
                                // whole list is sent in one call.
                                for (int i = 0; i < deviceEntries.size(); i++) {
                                    deviceEntries.get(i).setGroupEntry(selectedGroupEntry);
                                }
                                // Runs on this worker thread; when it returns false the activity
                                // stays open and no result is set.
                                boolean result = mManagerAPI.quwakeupDeviceMoveToGroup(deviceEntries);
                                nowLoading(false);
                                if (result) {
                                    Intent returnIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(BUNDLE_DEVICE_GROUP_NAME, selectedGroupEntry.getName());
                                    returnIntent.putExtras(bundle);
                                    // The caller receives REQ_ACTION_UPDATE_DEVICE_LIST as the
                                    // result code and the target group's name under
                                    // BUNDLE_DEVICE_GROUP_NAME.
                                    setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST, returnIntent);
                                    JoinGroupActivity.this.finish();
                                }
                            }
                        }).start();
                        // The confirm dialog closes at once while the move continues on its
                        // thread, and the waiting dialog covers the wait.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        deviceJoinGroupDialog = builder.create();
        deviceJoinGroupDialog.show();
    }

    /**
     * Confirms taking the devices out of their groups; reached only from the header row that
     * getGroupList adds.
     */
    private void showMoveOutOfGroupConfirmDialog() {
        String message = "";
        try {
            message = getResources().getString(R.string.qu_move_out_of_group_confirm_msg);
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Used qtshttp common text to do alert.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nowLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < deviceEntries.size(); i++) {
                                    // A freshly constructed QuwakeupGroupEntry replaces each
                                    // device's group, and the same move call used for joining is
                                    // sent.
                                    deviceEntries.get(i).setGroupEntry(new QuwakeupGroupEntry());
                                }
                                boolean result = mManagerAPI.quwakeupDeviceMoveToGroup(deviceEntries);
                                nowLoading(false);
                                if (result) {
                                    Intent returnIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // An empty string is returned in place of a group name.
                                    bundle.putString(BUNDLE_DEVICE_GROUP_NAME, "");
                                    returnIntent.putExtras(bundle);
                                    setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST, returnIntent);
                                    JoinGroupActivity.this.finish();
                                }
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
        AlertDialog dlg_moveOut = builder.create();
        dlg_moveOut.show();
    }

    /**
     * Creates one group with the given name, then reloads the list from this worker thread.
     * getGroupList starts its own thread and dismisses the waiting dialog, so this method never
     * dismisses it itself.
     */
    private void processAddGroup(final String name) {
        DebugLog.log(TAG + "processAddGroup = " + name);
        this.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<QuwakeupGroupEntry> groupEntries = new ArrayList<>();
                    QuwakeupGroupEntry g_entry = new QuwakeupGroupEntry();
                    g_entry.setName(name);
                    groupEntries.add(g_entry);
                    // The list is reloaded whatever this call did, so the new group appears only
                    // if the following group request returns it.
                    mManagerAPI.quwakeupGroupCreateNewGroup(groupEntries);
                    getGroupList();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_quwakeup_join_group;
    }

    /**
     * Adapter over the loaded groups. Each row shows the group name with the check box and
     * selection icon hidden, and tapping a row starts the join confirmation.
     */
    private class GroupItemAdapter extends BaseAdapter {
        private ListView mListView = null;
        private LayoutInflater mLayoutInflater = null;
        private List<QuwakeupGroupEntry> groupEntries = null;

        public void addItem(QuwakeupGroupEntry entry) {
            if (this.groupEntries == null) {
                this.groupEntries = new ArrayList<QuwakeupGroupEntry>();
            }
            this.groupEntries.add(entry);
        }

        public void removeAllItems() {
            if (this.groupEntries == null) {
                return;
            }
            this.groupEntries.clear();
        }

        public GroupItemAdapter(Context context, ListView mListView) {
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mListView = mListView;
            this.groupEntries = new ArrayList<QuwakeupGroupEntry>();
        }

        @Override
        public int getCount() {
            return (this.groupEntries == null) ? 0 : this.groupEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return (this.groupEntries == null) ? null : this.groupEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position within groupEntries.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; fillItemInfo resets the listener and title on each bind,
            // so no earlier group stays attached.
            if (convertView == null) {
                convertView = this.mLayoutInflater.inflate(R.layout.widget_quwakeup_join_group_list_item, parent, false);
            }
            QuwakeupGroupEntry entry = (QuwakeupGroupEntry) getItem(position);
            this.fillItemInfo(convertView, entry, position);
            return convertView;
        }

        private void fillItemInfo(View view, QuwakeupGroupEntry entry, final int position) {
            if (view == null || entry == null) {
                return;
            }

            // Bound with the adapter position rather than the ListView position, so the optional
            // header row does not shift which group is picked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroupEntry = groupEntries.get(position);
                    showJoinGroupConfirm();
                }
            });

            ImageView iv_check_status = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check);
            if (iv_check_status != null) {
                iv_check_status.setVisibility(View.GONE);
            }

            TextView tv_title = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            if (tv_title != null) {
                tv_title.setText(entry.getName());
            }

            ImageView iv_select_icon = (ImageView) view.findViewById(R.id.iv_join_group_unselected);
            if (iv_select_icon != null) {
                iv_select_icon.setVisibility(View.GONE);
            }

            return;
        }
    }
}
