/*
 * Shows one wake-up device's group, name, model, IP, MAC and boot schedule, and lets the user
 * edit, save or regroup it. initMainFrameControl reads the device from the launching intent and
 * binds a ManagerAPI to the current session's server before initViews fills the screen. Saving
 * copies the edited name and model into the entry and sends it on a worker thread; a successful
 * save finishes with an update-device-list result. When a child screen returns that same result,
 * the device is fetched again by id and initViews rebinds every field.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 该类用于管理设备详细内容界面，包括管理界面元素的定义
 *
 */
public class DeviceDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the serialized QuwakeupDeviceEntry that the caller passes in.
     */
    public final static String BUNDLE_DEVICE_ENTRY = "bundle_device_entry";
    public static final String TAG = "[QuWakeUp][DeviceDetailActivity] ---- ";
    /**
     * The four schedule types matched against deviceEntry.getType() in initViews; a type not among
     * them leaves the schedule text as the layout set it.
     */
    public static final String SCHEDULE_ONCE = "once";
    public static final String SCHEDULE_DAILY = "daily";
    public static final String SCHEDULE_WEEKLY = "weekly";
    public static final String SCHEDULE_MONTHLY = "monthly";
    private DeviceDetailActivity mActivity;
    private EditText etName, etModel;
    private ArrayList<ArrayList<QuwakeupDeviceEntry>> newDeviceEntryList;
    private String message = "";
    private String network = "";
    private String deviceSchedule = "";
    /**
     * api
     */
    private ManagerAPI mManagerAPI = null;
    private Handler mProgressHandler = null;
    private Dialog deviceRenameDialog;
    private Calendar mCalendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    /**
     * 存储被点击的设备信息
     */
    private QuwakeupDeviceEntry deviceEntry;

    /**
     * 展示加载动画
     */
    public void nowLoading(boolean show) {
        DebugLog.log("on call");
        // The waiting-dialog handler is built once, on first use, and reused for every later show
        // and dismiss.
        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, message, false, null);
        }

        if (mProgressHandler != null) {
            try {
                // 1: 显示, 2: 隐藏
                if (show)
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                else
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_quwakeup_device_detail;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // Set first, because nowLoading and the listeners created in initViews use it as their
        // context.
        mActivity = this;
        getSupportActionBar().setTitle(R.string.qu_device_info);
        Intent intent = getIntent();
        // deviceEntry is assigned only when the extra is present, and initViews reads it without a
        // check, so every caller must supply the extra.
        if ((intent != null) && (intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY) != null)) {
            deviceEntry = (QuwakeupDeviceEntry) intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY);
            DebugLog.log(TAG + deviceEntry);
        }

        mManagerAPI = new ManagerAPI(mActivity);
        // The API is bound to the static session's server id here; onDone and onActivityResult
        // rely on it being ready.
        mManagerAPI.initial(mActivity, QuWakeUpSlideMenu.mSession.getServer().getUniqueID());
        initViews();
        return true;
    }

    private void initViews() {
        // Shows the waiting dialog for the span of the rebind; it is dismissed at the end of this
        // method.
        nowLoading(true);
        TextView tvGroup, tvIP, tvMAC, tvSchedule;
        /**
         * 组名取最后一个 ':' 之后的内容，并去掉引号和 '}'
         */
        tvGroup = (TextView) findViewById(R.id.tv_content_group);
        if (tvGroup != null) {
            // The group field is split on ':' and only the last piece is kept, with quotes and '}'
            // removed: {"name":"Office"} gives the piece "Office"} and then Office.
            String[] group = deviceEntry.getGroup().split("\\:");
            String groupName = group[group.length - 1].replace("\"", "").replace("}", "");
            // A group named Default is shown as " - ", the same as an empty one.
            if ((groupName != null) && (groupName.length() != 0) && !groupName.equals("Default"))
                tvGroup.setText(groupName);
            else
                tvGroup.setText(" - ");

            ((View) tvGroup.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<QuwakeupDeviceEntry> deviceEntryList = new ArrayList<>();
                    deviceEntryList.add(deviceEntry);

                    Intent intent = new Intent();
                    intent.putExtra("bundle_device_entry_list", deviceEntryList);
                    intent.setClass(mActivity, JoinGroupActivity.class);

                    startActivityForResult(intent, 0);
                }
            });
        }


        etName = (EditText) findViewById(R.id.tv_content_device_name);
        if (etName != null) {
            etName.setText(deviceEntry.getName());
        }

        etModel = (EditText) findViewById(R.id.tv_content_model);
        if (etModel != null) {
            etModel.setText(deviceEntry.getModel());
        }


        tvIP = (TextView) findViewById(R.id.tv_content_ip_address);
        if (tvIP != null) {
            tvIP.setText(deviceEntry.getIp());
        }

        tvMAC = (TextView) findViewById(R.id.tv_content_mac_address);
        if (tvMAC != null) {
            tvMAC.setText(deviceEntry.getMac());
        }

        tvSchedule = (TextView) findViewById(R.id.tv_content_scheduled_boot);
        if (tvSchedule != null) {
            tvSchedule.setMaxLines(2);
            // A null or empty schedule string shows " - ", and the type is never examined.
            if ((deviceEntry.getSchedule() != null) && (deviceEntry.getSchedule().length() != 0)) {
                try {
                    switch (deviceEntry.getType()) {
                        case SCHEDULE_ONCE: {
                            // Date and time are split into one-character pieces and reassembled
                            // with separators, so the date needs at least eight characters and the
                            // time at least four, e.g. time 0730 renders as 07:30; shorter strings
                            // throw, are caught and logged below, and leave the text unset.
                            String[] yyyymmdd = deviceEntry.getDate().split("");
                            String[] hhmm = deviceEntry.getTime().split("");
                            tvSchedule.setText(String.format("%s%s%s%s/%s%s/%s%s %s%s:%s%s", yyyymmdd[0], yyyymmdd[1], yyyymmdd[2], yyyymmdd[3], yyyymmdd[4], yyyymmdd[5], yyyymmdd[6], yyyymmdd[7], hhmm[0], hhmm[1], hhmm[2], hhmm[3]));
                        }
                        break;
                        case SCHEDULE_DAILY: {
                            String[] hhmm = deviceEntry.getTime().split("");
                            tvSchedule.setText(getResources().getString(R.string.str_daily) + ", " + String.format("%s%s:%s%s", hhmm[0], hhmm[1], hhmm[2], hhmm[3]));
                        }
                        break;
                        case SCHEDULE_WEEKLY: {
                            String[] hhmm = deviceEntry.getTime().split("");
                            // Weekday numbers 0 to 6 map to Sun through Sat; any other value
                            // produces an empty name that still gets its comma.
                            ArrayList<Integer> dayList = deviceEntry.getDays();

                            String content = "";
                            content += getResources().getString(R.string.str_weekly) + ", " + String.format("%s%s:%s%s", hhmm[0], hhmm[1], hhmm[2], hhmm[3]) + "\n";
                            for (int index = 0; index < dayList.size(); index++) {
                                String strDay = "";
                                switch (dayList.get(index)) {
                                    case 0: {// 星期天
                                        strDay = "Sun";
                                    }
                                    break;
                                    case 1: { // 星期一
                                        strDay = "Mon";
                                    }
                                    break;
                                    case 2: {
                                        strDay = "Tue";
                                    }
                                    break;
                                    case 3: {
                                        strDay = "Wed";
                                    }
                                    break;
                                    case 4: {
                                        strDay = "Thu";
                                    }
                                    break;
                                    case 5: {
                                        strDay = "Fri";
                                    }
                                    break;
                                    case 6: {
                                        strDay = "Sat";
                                    }
                                    break;
                                }

                                // Only the first name has no leading comma, so [1, 3] becomes
                                // "Mon, Wed" under the weekly heading line.
                                if (index == 0)
                                    content += strDay;
                                else
                                    content += ", " + strDay;
                            }

                            tvSchedule.setText(content);
                        }
                        break;
                        case SCHEDULE_MONTHLY: {
                            String[] hhmm = deviceEntry.getTime().split("");
                            // Month-day numbers, where -1 means the last day of the month.
                            ArrayList<Integer> dayList = deviceEntry.getDates();

                            String content = "";
                            content += getResources().getString(R.string.str_monthly) + ", " + String.format("%s%s:%s%s", hhmm[0], hhmm[1], hhmm[2], hhmm[3]) + "\n";

                            // After the ascending sort, -1 comes first but is only flagged in the
                            // loop and appended at the end: [15, -1, 1] sorts to [-1, 1, 15] and
                            // prints as "1, 15" followed by the last-day label.
                            Collections.sort(dayList, new ComparatorDeviceDetailDays());

                            // 日期列表, -1 表示最后一天
                            String days = "";
                            boolean isLastDay = false;
                            for (int index = 0; index < dayList.size(); index++) {
                                if (dayList.get(index) == -1) {
                                    isLastDay = true;
                                } else {
                                    if ((days != null) && (days.length() == 0))
                                        days = String.valueOf(dayList.get(index));
                                    else
                                        days += ", " + dayList.get(index);
                                }
                            }

                            if (isLastDay) {
                                // Without other days, the last-day label stands alone and has no
                                // leading comma.
                                if ((days != null) && (days.length() > 0))
                                    days += ", " + getResources().getString(R.string.qu_last_day);
                                else
                                    days = getResources().getString(R.string.qu_last_day);
                            }

                            tvSchedule.setText(content + days);
                        }
                        break;
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            } else {
                tvSchedule.setText(" - ");
            }

            // Tapping the schedule opens the shared wake-up schedule dialog for this one device.
            tvSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWakeUpScheduleDialog();
                }
            });
        }

        nowLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the save item twice.
        if (menu != null)
            menu.clear();

        getMenuInflater().inflate(R.menu.action_menu_quwakeup_device_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save: {
                onDone();
            }
            return true;
            case android.R.id.home: {
                // Going back without saving still returns REQ_ACTION_UPDATE_LISTVIEW, so the
                // caller can refresh its list.
                setResult(QWUCommon.REQ_ACTION_UPDATE_LISTVIEW);
                this.onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * 保存相关信息
     */
    private void onDone() {
        nowLoading(true);
        // Runs on the UI thread before the worker starts, because it reads the text fields and
        // hides the keyboard.
        getEditText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                QuwakeupDeviceEntry deviceEntry = DeviceDetailActivity.this.deviceEntry;
                ArrayList<QuwakeupDeviceEntry> deviceEntries = new ArrayList<>();
                deviceEntries.add(deviceEntry);

                // Sends the edited entry as a one-element list; the call blocks, so it runs off
                // the UI thread.
                boolean result = mManagerAPI.quwakeupDeviceUpdateInfo(deviceEntries);

                nowLoading(false);
                // On success the screen closes with REQ_ACTION_UPDATE_DEVICE_LIST; on failure it
                // stays open and shows a busy alert.
                if (result) {
                    setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
                    finish();
                } else {
                    QuWakeUpHelper.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_system_busy));
                }
            }
        }).start();
    }

    /**
     * 隐藏软键盘，并将文本框内的名称和型号写入设备信息
     */
    private void getEditText() {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = mActivity.getCurrentFocus();
            if (focus != null)
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if ((etName != null) && (etName.getText() != null)) {
                deviceEntry.setName(etName.getText().toString());
            }

            if ((etModel != null) && (etModel.getText() != null)) {
                deviceEntry.setModel(etModel.getText().toString());
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        DebugLog.log(TAG + " requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Only this result code triggers a refresh; any other result goes straight to the
        // superclass.
        if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        nowLoading(true);
                        // The device list is fetched again on a worker thread because the call
                        // blocks.
                        ArrayList<QuwakeupDeviceEntry> deviceEntryList = QWU_ContentListHelper.getInstance().getDeviceList(mManagerAPI, true);

                        if (deviceEntryList != null) {
                            for (int index = 0; index < deviceEntryList.size(); index++) {
                                QuwakeupDeviceEntry tmpDeviceEntry = deviceEntryList.get(index);

                                // The refreshed entry is matched by id; when no id matches, or the
                                // list is null, the old entry is kept and shown again.
                                if (deviceEntry.getId().equals(tmpDeviceEntry.getId())) {
                                    deviceEntry = tmpDeviceEntry;
                                    break;
                                }
                            }
                        }

                        // initViews touches views, so it is posted to the UI thread; its final
                        // nowLoading(false) dismisses the dialog shown at the start of this
                        // thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initViews();
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示定时唤醒设置对话框
     */
    private void showWakeUpScheduleDialog() {
        // The shared schedule dialog takes a list, so this device is wrapped in a one-element
        // list.
        ArrayList<QuwakeupDeviceEntry> deviceEntryList = new ArrayList<QuwakeupDeviceEntry>();
        deviceEntryList.add(deviceEntry);
        QuWakeUpHelper.getInstance().showWakeUpScheduleDialog(this, deviceEntryList, true);
    }
}
