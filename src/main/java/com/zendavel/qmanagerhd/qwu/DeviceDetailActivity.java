/*
 * Shows one wake-up device entry received through the intent, lets the user edit its name and
 * model, and saves them to the server. initMainFrameControl reads the entry and builds a
 * ManagerAPI, then initViews fills the fields and formats the boot schedule. Tapping the group row
 * opens JoinGroupActivity and tapping the schedule opens the shared schedule dialog. Saving copies
 * the edited text into the entry and sends it with quwakeupDeviceUpdateInfo on a worker thread.
 * When a result code of 501 comes back, the device list is fetched again, the entry with the same
 * id replaces deviceEntry, and initViews reruns on the UI thread.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QWU_ContentListHelper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DeviceDetailActivity extends BaseActivity {
    public static final String TAG = "[QuWakeUp][DeviceDetailActivity] ---- ";
    /**
     * Intent extra key under which the caller passes the serialized QuwakeupDeviceEntry. Without
     * it, deviceEntry stays null and initViews throws when it reads the entry.
     */
    public static final String BUNDLE_DEVICE_ENTRY = "bundle_device_entry";
    /**
     * These four values are matched against deviceEntry.getType() in initViews; any other type
     * leaves the schedule text unchanged.
     */
    public static final String SCHEDULE_ONCE = "once";
    public static final String SCHEDULE_DAILY = "daily";
    public static final String SCHEDULE_WEEKLY = "weekly";
    public static final String SCHEDULE_MONTHLY = "monthly";
    private String message = "";
    private String network = "";
    private String deviceSchedule = "";
    private EditText etName;
    private EditText etModel;
    private QuwakeupDeviceEntry deviceEntry;
    private ArrayList<ArrayList<QuwakeupDeviceEntry>> newDeviceEntryList;
    private DeviceDetailActivity mActivity;
    private ManagerAPI mManagerAPI = null;
    /**
     * Created on the first nowLoading call and reused afterwards, so every show and dismiss goes
     * through the same handler.
     */
    private Handler mProgressHandler = null;
    private Calendar mCalendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    private Dialog deviceRenameDialog;

    /**
     * Shows or hides the waiting dialog by posting a message to that handler; onDone and the
     * reload in onActivityResult call it from worker threads.
     */
    public void nowLoading(boolean isLoading) {
        DebugLog.log("on call");
        if (mProgressHandler == null)
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, message, false, null);
        if (mProgressHandler != null) {
            try {
                // 1 shows the waiting dialog, 2 hides it
                if (isLoading) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        mActivity = this;
        getSupportActionBar().setTitle(R.string.qu_device_info);
        Intent in = getIntent();
        if (in != null && in.getSerializableExtra(BUNDLE_DEVICE_ENTRY) != null) {
            deviceEntry = (QuwakeupDeviceEntry) in.getSerializableExtra(BUNDLE_DEVICE_ENTRY);
            DebugLog.log(TAG + deviceEntry);
        }
        // Uses the server of the static session held by QuWakeUpSlideMenu, so that session must
        // already be set when this screen opens.
        mManagerAPI = new ManagerAPI(mActivity, QuWakeUpSlideMenu.mSession.getServer());
        initViews();

        return true;
    }

    /**
     * Fills every field from deviceEntry and wires the group and schedule clicks. It is called
     * again after a reload, so it must stay safe to repeat.
     */
    private void initViews() {
        nowLoading(true);

        TextView group = (TextView) findViewById(R.id.tv_content_group);
        if (group != null) {
            // Takes the text after the last colon and strips quotes and closing braces; for
            // {"name":"Office"} this yields Office.
            String groupString = deviceEntry.getGroup();
            String[] stringSet = groupString.split("\\:");
            String groupName = stringSet[stringSet.length-1];
            groupName = groupName.replace("\"", "");
            groupName = groupName.replace("}", "");
            // An empty name or the group named Default is shown as " - ".
            if (groupName != null && groupName.length() != 0 && !groupName.equals("Default"))
                group.setText(groupName);
            else
                group.setText(" - ");

            ((View) group.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens JoinGroupActivity with a one-element list holding this device, using
                    // request code 0; onActivityResult reloads the device if a result code of 501
                    // comes back.
                    ArrayList<QuwakeupDeviceEntry> list = new ArrayList<>();
                    list.add(deviceEntry);

                    Intent in = new Intent();
                    in.putExtra("bundle_device_entry_list", list);
                    in.setClass(mActivity, JoinGroupActivity.class);

                    startActivityForResult(in, 0);
                }
            });
        }

        etName = (EditText) findViewById(R.id.tv_content_device_name);
        if (etName != null)
            etName.setText(deviceEntry.getName());

        etModel = (EditText) findViewById(R.id.tv_content_model);
        if (etModel != null)
            etModel.setText(deviceEntry.getModel());

        TextView ip = (TextView) findViewById(R.id.tv_content_ip_address);
        if (ip != null)
            ip.setText(deviceEntry.getIp());

        TextView mac = (TextView) findViewById(R.id.tv_content_mac_address);
        if (mac != null)
            mac.setText(deviceEntry.getMac());

        TextView scheduledBoot = (TextView) findViewById(R.id.tv_content_scheduled_boot);
        if (scheduledBoot != null) {
            scheduledBoot.setMaxLines(2);
            // A null or empty schedule skips formatting and shows " - " instead.
            if (deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() != 0) {
                try {
                    switch (deviceEntry.getType()) {
                        case SCHEDULE_ONCE: {
                            // Date digits print as YYYY/MM/DD and time digits as HH:MM.
                            String[] tempDateSet = deviceEntry.getDate().split("");
                            // split("") breaks each string into single characters, which are then
                            // picked by index. A shorter string throws an index error, caught
                            // below, leaving the field's previous text.
                            String[] tempTimeSet = deviceEntry.getTime().split("");
                            scheduledBoot.setText(String.format("%s%s%s%s/%s%s/%s%s %s%s:%s%s", tempDateSet[0], tempDateSet[1], tempDateSet[2], tempDateSet[3], tempDateSet[4], tempDateSet[5], tempDateSet[6], tempDateSet[7],
                                    tempTimeSet[0], tempTimeSet[1], tempTimeSet[2], tempTimeSet[3]));
                            break;
                        }
                        case SCHEDULE_DAILY: {
                            String[] tempTimeSet = deviceEntry.getTime().split("");
                            // Time "0730" becomes the daily label followed by ", 07:30".
                            scheduledBoot.setText(getResources().getString(R.string.str_daily) + ", " + String.format("%s%s:%s%s", tempTimeSet[0], tempTimeSet[1], tempTimeSet[2], tempTimeSet[3]));
                            break;
                        }
                        case SCHEDULE_WEEKLY: {
                            String[] tempTimeSet = deviceEntry.getTime().split("");
                            // Day numbers run from 0 for Sunday to 6 for Saturday and are listed
                            // in stored order; an unknown number adds an empty name. Days [1, 3]
                            // with time "0730" give the weekly label, ", 07:30", a line break,
                            // then "Mon, Wed".
                            ArrayList<Integer> days = deviceEntry.getDays();
                            String detailedStr = getResources().getString(R.string.str_weekly) + ", " + String.format("%s%s:%s%s", tempTimeSet[0], tempTimeSet[1], tempTimeSet[2], tempTimeSet[3]) + "\n";

                            for (int k = 0; k < days.size(); k++) {
                                String day = "";
                                switch (days.get(k)) {
                                    case 0: {
                                        day = "Sun";
                                        break;
                                    }
                                    case 1: {
                                        day = "Mon";
                                        break;
                                    }
                                    case 2: {
                                        day = "Tue";
                                        break;
                                    }
                                    case 3: {
                                        day = "Wed";
                                        break;
                                    }
                                    case 4: {
                                        day = "Thu";
                                        break;
                                    }
                                    case 5: {
                                        day = "Fri";
                                        break;
                                    }
                                    case 6: {
                                        day = "Sat";
                                        break;
                                    }
                                }
                                if (k == 0)
                                    detailedStr += day;
                                else
                                    detailedStr += ", " + day;
                            }
                            scheduledBoot.setText(detailedStr);
                            break;
                        }
                        case SCHEDULE_MONTHLY: {
                            String[] tempTimeSet = deviceEntry.getTime().split("");
                            String detailedStr = getResources().getString(R.string.str_monthly) + ", " + String.format("%s%s:%s%s", tempTimeSet[0], tempTimeSet[1], tempTimeSet[2], tempTimeSet[3]) + "\n";
                            ArrayList<Integer> days = deviceEntry.getDates();

                            String text = "";
                            boolean isLastDay = false;
                            // Sorts the day list ascending in place. -1 is not printed as a number
                            // but only sets isLastDay, so the last-day label always comes at the
                            // end. Dates [15, -1, 1] become "1, 15" followed by ", " and the
                            // last-day label.
                            Collections.sort(days, new ComparatorDeviceDetailDays());
                            for (int k = 0; k < days.size(); k++) {
                                // -1 stands for the last day of the month
                                if (days.get(k) == -1)
                                    isLastDay = true;
                                else {
                                    // text starts empty and never becomes null, so this branch is
                                    // taken only for the first numeric date.
                                    if (text != null && text.length() == 0) {
                                        text = "" + days.get(k);
                                    } else {
                                        text += ", " + days.get(k);
                                    }
                                }
                            }

                            if (isLastDay) {
                                if (text != null && text.length() > 0)
                                    text += ", " + getResources().getString(R.string.qu_last_day);
                                else
                                    text = getResources().getString(R.string.qu_last_day);
                            }

                            scheduledBoot.setText(detailedStr + text);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any formatting error is logged and the schedule text keeps what it showed
                    // before.
                    DebugLog.log(TAG + e);
                }
            } else {
                scheduledBoot.setText(" - ");
            }

            // The schedule row opens the schedule dialog whether or not a schedule exists.
            scheduledBoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWakeUpScheduleDialog();
                }
            });
        }

        // This dismiss also closes the dialog that the reload path opened from its worker thread.
        nowLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears existing items first so repeated menu creation does not add the save action
        // twice.
        if (menu != null)
            menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu_quwakeup_device_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Going back via the home button reports REQ_ACTION_UPDATE_LISTVIEW, while a
                // successful save reports REQ_ACTION_UPDATE_DEVICE_LIST.
                setResult(QWUCommon.REQ_ACTION_UPDATE_LISTVIEW);
                onBackPressed();
                return true;
            }
            case R.id.action_save: {
                onDone();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_quwakeup_device_detail;
    }

    /**
     * Copies the edited text into deviceEntry on the UI thread first, because the worker thread
     * only sends the entry and must not read views.
     */
    private void onDone() {
        nowLoading(true);
        getEditText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is the same object as deviceEntry, so the name and model set by getEditText
                // are what the server receives.
                QuwakeupDeviceEntry tmpDeviceEntry = deviceEntry;
                ArrayList<QuwakeupDeviceEntry> tmpArrayList = new ArrayList<>();
                tmpArrayList.add(tmpDeviceEntry);
                boolean isSuccess = mManagerAPI.quwakeupDeviceUpdateInfo(tmpArrayList);

                // The dialog is dismissed whether the update succeeded or not.
                nowLoading(false);

                // On success the activity returns REQ_ACTION_UPDATE_DEVICE_LIST and closes. On
                // failure it stays open, with deviceEntry already holding the edited values, and
                // shows the busy alert.
                if (isSuccess) {
                    setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
                    finish();
                } else
                    QWUCommon.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_system_busy));
            }
        }).start();
    }

    /**
     * Hides the soft keyboard from the focused view, then copies the name and model fields into
     * deviceEntry. Any exception is logged and leaves the later fields unchanged.
     */
    private void getEditText() {
        try {
            View focus = mActivity.getCurrentFocus();
            if (focus != null)
                ((InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focus
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (etName != null && etName.getText() != null)
                deviceEntry.setName(etName.getText().toString());

            if (etModel != null && etModel.getText() != null)
                deviceEntry.setModel(etModel.getText().toString());
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log(TAG + " requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Branches on resultCode, not requestCode, so 501 from any child started for result
        // triggers the reload.
        switch (resultCode) {
            case 501:
                // reload the device and refresh the views
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown here from the worker thread; the matching dismiss is the
                            // nowLoading(false) at the end of initViews.
                            nowLoading(true);
                            QWU_ContentListHelper helper = QWU_ContentListHelper.getInstance();
                            ArrayList<QuwakeupDeviceEntry> entries = helper.getDeviceList(mManagerAPI, true);

                            QuwakeupDeviceEntry tempEntry = null;
                            if (entries != null) {
                                for (int i = 0; i < entries.size(); i++) {
                                    tempEntry = entries.get(i);
                                    // Matches by id. If no entry matches or the list is null,
                                    // deviceEntry keeps its old value and the views are still
                                    // rebuilt.
                                    if (deviceEntry.getId().equals(tempEntry.getId())) {
                                        deviceEntry = tempEntry;
                                        break;
                                    }
                                }
                            }

                            // initViews touches views, so it is posted back to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initViews();
                                }
                            });
                        }
                    }).start();
                } catch (Exception e) {
                    // This catch only covers starting the thread; errors inside run are not caught
                    // here.
                    DebugLog.log(TAG + e);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showWakeUpScheduleDialog() {
        // Passes this device as a one-element list to the shared schedule dialog in QWUCommon.
        ArrayList<QuwakeupDeviceEntry> deviceEntries = new ArrayList<>();
        deviceEntries.add(deviceEntry);
        QWUCommon.showWakeUpScheduleDialog(this, deviceEntries, true);
    }

}
