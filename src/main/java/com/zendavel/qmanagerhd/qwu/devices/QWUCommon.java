/*
 * Shared static helpers for a device wake-up screen: they highlight search matches, show
 * confirmation and alert dialogs, build a schedule editor dialog, render a stored schedule as
 * text, send schedules from a background thread, move devices out of groups, and bind list rows.
 * The schedule dialog's widgets, the selected entries, the 31 monthly day entries and the last-day
 * flag all live in static fields. showWakeUpScheduleDialog must run first to fill them before
 * checkSchedule, the displaySchedule callbacks, the grid item listener or processWakeUpSchedule
 * read them, and opening the dialog again replaces them. Each widget change rewrites its radio
 * button label through displaySchedule and re-enables or disables the confirm button through
 * checkSchedule. Confirm copies the chosen schedule into every selected entry, and a worker thread
 * sends them through ManagerAPI and then refreshes whichever screen hosts the activity.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QWUCommon {
    public final static String TAG = "[QWUCommon]";
    /**
     * Passed as the activity result code by processWakeUpSchedule when the host is
     * DeviceDetailActivity, right before that activity finishes.
     */
    public final static int REQ_ACTION_UPDATE_DEVICE_LIST = 0x000001F5;
   	public final static int REQ_ACTION_UPDATE_LISTVIEW = 0x00000259;

    //define calendar format
    public final static int FORMAT_SCHEDULE_ONCE = 101;
    /**
     * Together with FORMAT_SCHEDULE_ONCE these ids pick the branch in displaySchedule; they are
     * separate from the 1 to 4 codes the edit-mode restore derives from the stored type string.
     */
    public final static int FORMAT_SCHEDULE_DAILY = 102;
    public final static int FORMAT_SCHEDULE_WEEKLY = 103;
    public final static int FORMAT_SCHEDULE_MONTHLY = 104;
    /**
     * Zero-padded printf pieces: the year takes four digits and every other field takes two, so 7
     * becomes "07" and 30 stays "30".
     */
    public final static String FORMAT_SCHEDULE_DATE_YEAR = "%04d";
    public final static String FORMAT_SCHEDULE_DATE_MONTH = "%02d";
    public final static String FORMAT_SCHEDULE_DATE_DAY = "%02d";
    public final static String FORMAT_SCHEDULE_DATE_HOUR = "%02d";
    public final static String FORMAT_SCHEDULE_DATE_MINUTE = "%02d";
    /**
     * Expands to "%04d%02d%02d", the packed year-month-day string processWakeUpSchedule stores for
     * a run-once schedule; the month argument must already be one-based.
     */
    public final static String SCHEDULE_DATE_FORMAT = FORMAT_SCHEDULE_DATE_YEAR + FORMAT_SCHEDULE_DATE_MONTH
                                                    + FORMAT_SCHEDULE_DATE_DAY;
    /**
     * Expands to "%02d%02d%02d", so hour, minute and seconds pack into six digits;
     * processWakeUpSchedule passes 7, 30 and 0 and gets "073000".
     */
    public final static String SCHEDULE_TIME_FORMAT = FORMAT_SCHEDULE_DATE_HOUR + FORMAT_SCHEDULE_DATE_MINUTE
                                                    + FORMAT_SCHEDULE_DATE_MINUTE;
    /**
     * Each of these three formats takes four single characters of the stored time, so
     * '0','7','3','0' become "07:30"; the trailing seconds digits are never passed in.
     */
    public final static String DETAIL_SCHEDULE_FORMAT_MONTHLY = "%s%s:%s%s";
    public final static String DETAIL_SCHEDULE_FORMAT_DAILY = "%s%s:%s%s";
    public final static String DETAIL_SCHEDULE_FORMAT_WEEKLY = "%s%s:%s%s";
    /**
     * Takes twelve single characters, eight from the stored date and four from the stored time,
     * and lays them out as "YYYY/MM/DD HH:MM".
     */
    public final static String DETAIL_SCHEDULE_FORMAT_ONCE = "%s%s%s%s/%s%s/%s%s %s%s:%s%s";

    public static Context mContext = null;
    public static Activity mActivity = null;
	/**
	 * Created by showWakeUpScheduleDialog; both the confirm and cancel buttons close it through
	 * this field.
	 */
	public static Dialog scheduleDialog = null;
    /**
     * Schedule kind choices; their checked states decide which branch checkSchedule and
     * processWakeUpSchedule take, tested in the order not applicable, once, daily, weekly,
     * monthly.
     */
    public static RadioButton rbNotApplicable = null;
    public static RadioButton rbOnce = null;
    public static RadioButton rbDaily = null;
    public static RadioButton rbWeekly = null;
    public static RadioButton rbMonthly = null;
    /**
     * Sections holding each kind's inputs; a section is visible only while its radio button is
     * checked.
     */
    public static LinearLayout llOnce = null;
    public static LinearLayout llDaily = null;
    public static LinearLayout llWeekly = null;
    public static LinearLayout llMonthly = null;
    /**
     * Each hour spinner lists 00 to 23, so its selected position equals the hour; each minute
     * spinner lists only 00 and 30, so position 0 means minute 0 and position 1 means minute 30.
     */
    public static DatePicker datePickerOnce = null;
    public static Spinner sHourOnce = null;
    public static Spinner sMinuteOnce = null;
    public static Spinner sHourDaily = null;
    public static Spinner sMinuteDaily = null;
    public static Spinner sHourWeekly = null;
    public static Spinner sMinuteWeekly = null;
    public static Spinner sHourMonthly = null;
    public static Spinner sMinuteMonthly = null;
	/**
	 * Weekday choices; the code maps Monday to Saturday to the numbers 1 to 6 and Sunday to 0,
	 * both when reading and when restoring.
	 */
	public static CheckBox cbMonday = null;
	public static CheckBox cbTuesday = null;
	public static CheckBox cbWednesday = null;
	public static CheckBox cbThursday = null;
	public static CheckBox cbFriday = null;
	public static CheckBox cbSaturday = null;
	public static CheckBox cbSunday = null;
	/**
	 * Seven-column grid of the 31 day cells backed by dateMultipleSelectEntryArrayList.
	 */
	public static GridView gridViewMonthly = null;
	/**
	 * Toggles isLastDaySelected and swaps its own background and text colour to match.
	 */
	public static Button bMonthly = null;
	/**
	 * Confirm button; checkSchedule sets both its clickable and enabled state to the current
	 * validation result.
	 */
	public static Button bPositive = null;
	public static Button bNegative = null;

    /**
     * Kept so showConnectionFailed can tell whether a failure dialog is already on screen and
     * avoid stacking a second one.
     */
    public static AlertDialog connectionFailedAlertDialog;

    /**
     * Shared by highlightString and SearchListGroupHolder; matching is literal and
     * case-insensitive.
     */
    public static String searchKeyword = "";

    public static ArrayList<QuwakeupDeviceEntry> selectedDeviceEntryList = new ArrayList<>();

    /**
     * Waiting-dialog handler made when the schedule dialog opens; nowLoading does nothing while it
     * is still null.
     */
    public static Handler mProgressHandler = null;

	/**
	 * Rebuilt with 31 entries on every dialog open, the entry at index i holding day i + 1; the
	 * grid adapter, the item listener, checkSchedule and processWakeUpSchedule all read this same
	 * list.
	 */
	public static ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList = new ArrayList<>();

	/**
	 * Holds the caller's list itself, not a copy, so processWakeUpSchedule writes the new schedule
	 * straight into the caller's entries.
	 */
	public static ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<>();
	/**
	 * Scratch hour and minute, written by the edit-mode restore and again by processWakeUpSchedule
	 * before the time is formatted.
	 */
	public static int timeHour = 0;
	public static int timeMinute = 0;
	/**
	 * True when the "last day of month" choice is on; reset to false each time the dialog opens
	 * and encoded as -1 in the monthly date list.
	 */
	public static boolean isLastDaySelected = false;
	/**
	 * Reset to the current time when the dialog opens so the run-once date picker starts on today.
	 */
	public static Calendar calendar = Calendar.getInstance();

    /**
     * highlight the words matching search inputting
     * @param text
     * @return
     */
    public static SpannableStringBuilder highlightString(String text){
        // Starts with the plain text; only the background spans are added, so the characters are
        // unchanged.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        try {
            // Pattern.quote makes the keyword literal, so characters such as "." or "(" match
            // themselves; UNICODE_CASE extends case folding beyond ASCII letters.
            Pattern p = Pattern.compile(Pattern.quote(searchKeyword),
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher m = p.matcher(text);
            // Every match gets its own yellow span, so "ab" in "Abcab" highlights both the first
            // and the last two letters.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ssb.setSpan(new BackgroundColorSpan(Color.rgb(255,222,0)),
                        start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            // A failure is only logged and the builder is still returned, carrying whatever spans
            // were added before the error.
            DebugLog.log(TAG + e);
        }
        return ssb;
    }

    /**
     * show dialog as wake up selected device now
     * @param context
     * @param waitForWakeupSelectedList
     * @param positiveClickListener
     */
    public static void showWakeUpConfirmDialog(Context context, ArrayList<QuwakeupDeviceEntry> waitForWakeupSelectedList,
                                               DialogInterface.OnClickListener positiveClickListener) {
        // Builds one name per line, using the IP whenever the name is empty; three entries give
        // "A\nB\nC" with no trailing newline, and an empty list gives an empty string.
        String deviceNameListMessage = "";
        for (int i = 0; i < waitForWakeupSelectedList.size(); i++){
            QuwakeupDeviceEntry data = waitForWakeupSelectedList.get(i);
            String deviceName = data.getName().length() > 0 ? data.getName() : data.getIp();

            deviceNameListMessage += deviceName;
            if (waitForWakeupSelectedList.size() > 1 && i < waitForWakeupSelectedList.size() - 1) {
                deviceNameListMessage += "\n";
            }
        }
        // The joined names are inserted into the localized confirmation text through its format
        // placeholder.
        String message = String.format(context.getResources().getString(R.string.qu_message_wakeup_now), deviceNameListMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user must pick a button; the caller's listener handles confirm,
        // and the negative button only dismisses.
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.str_confirm, positiveClickListener)
            .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Run-once and daily form; the weekday boxes and monthly list go in as null because those
     * branches never read them.
     */
    public static void displaySchedule(Context context, int calendarId, RadioButton rbKind, DatePicker datePicker, Spinner sHour, Spinner sMinute) {
        displaySchedule(context, calendarId, rbKind, datePicker, sHour, sMinute,
                null, null, null, null, null, null, null, null, false);
    }

    /**
     * Weekly form; the date picker and monthly list go in as null because the weekly branch never
     * reads them.
     */
    public static void displaySchedule(Context context, int calendarId, RadioButton rbKind, Spinner sHour, Spinner sMinute, CheckBox cbMonday, CheckBox cbTuesday, CheckBox cbWednesday, CheckBox cbThursday, CheckBox cbFriday, CheckBox cbSaturday, CheckBox cbSunday) {
        displaySchedule(context, calendarId, rbKind, null, sHour, sMinute,
                cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday, null, false);
    }

    /**
     * Monthly form; it passes the day list and last-day flag through and leaves the date picker
     * and weekday boxes null.
     */
    public static void displaySchedule(Context context, int calendarId, RadioButton rbKind, Spinner sHour, Spinner sMinute, ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList, boolean isLastDaySelected) {
        displaySchedule(context, calendarId, rbKind, null, sHour, sMinute,
                null, null, null, null, null, null, null, dateMultipleSelectEntryArrayList, isLastDaySelected);
    }

    /**
     * Writes a readable summary of one schedule kind into that kind's radio button label. The
     * whole body sits in a try, so a null widget that the chosen branch needs is only logged and
     * the label stays as it was; an unknown calendarId changes nothing.
     */
    public static void displaySchedule(Context context, int calendarId, RadioButton rbKind, DatePicker datePicker, Spinner sHour, Spinner sMinute,
                                       CheckBox cbMonday, CheckBox cbTuesday, CheckBox cbWednesday, CheckBox cbThursday, CheckBox cbFriday, CheckBox cbSaturday, CheckBox cbSunday,
                                       ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList, boolean isLastDaySelected) {
        try {
            switch (calendarId) {
                case FORMAT_SCHEDULE_ONCE :
                    String textDateYear = String.format(FORMAT_SCHEDULE_DATE_YEAR, datePicker.getYear());
                    // DatePicker months run from 0, so one is added before display.
                    String textDateMonth = String.format(FORMAT_SCHEDULE_DATE_MONTH, datePicker.getMonth() + 1);
                    String textDateDay = String.format(FORMAT_SCHEDULE_DATE_DAY, datePicker.getDayOfMonth());
                    String dateText = textDateYear + "/" + textDateMonth + "/" + textDateDay;
                    // The hour spinner lists 00 to 23 in order, so its position is the hour
                    // itself.
                    int hour = sHour.getSelectedItemPosition();
                    // Position 0 means minute 0 and any other position means 30; hour position 7
                    // with minute position 1 gives "07:30".
                    int minute = sMinute.getSelectedItemPosition() == 0? 00 : 30;
                    String textTimeHour = String.format(FORMAT_SCHEDULE_DATE_HOUR, hour);
                    String textTimeMinute = String.format(FORMAT_SCHEDULE_DATE_MINUTE, minute);
                    String timeText = textTimeHour + ":" + textTimeMinute;
                    // Produces the run-once label, a colon, the slash-separated date, a comma and
                    // the time.
                    rbKind.setText(context.getResources().getString(R.string.qu_run_once) + ": " + dateText + ", " + timeText);
                    break;
                case FORMAT_SCHEDULE_DAILY :
                    int hourTemp = sHour.getSelectedItemPosition();
                    int minuteTemp = sMinute.getSelectedItemPosition() == 0? 00 : 30;
                    String textTimeHourTemp = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourTemp);
                    String textTimeMinuteTemp = String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteTemp);
                    String timeTextTemp = textTimeHourTemp + ":" + textTimeMinuteTemp;
                    rbKind.setText(context.getResources().getString(R.string.qu_run_daily) + ": " + timeTextTemp);
                    break;
                case FORMAT_SCHEDULE_WEEKLY :
                    // Collects checked days with Monday first and Sunday appended last, so Monday,
                    // Wednesday and Sunday checked gives [1, 3, 0] and the text "Mon, Wed, Sun".
                    ArrayList<Integer> dayList = new ArrayList<>();
                    if (cbMonday.isChecked()){
                        dayList.add(1);
                    }
                    if (cbTuesday.isChecked()){
                        dayList.add(2);
                    }
                    if (cbWednesday.isChecked()){
                        dayList.add(3);
                    }
                    if (cbThursday.isChecked()){
                        dayList.add(4);
                    }
                    if (cbFriday.isChecked()){
                        dayList.add(5);
                    }
                    if (cbSaturday.isChecked()){
                        dayList.add(6);
                    }
                    if (cbSunday.isChecked()){
                        dayList.add(0);
                    }

                    String textDay = "";
                    for (int i = 0; i < dayList.size(); i++){
                        String tempString = "";
                        // The day abbreviations are fixed English strings, not localized
                        // resources.
                        switch (dayList.get(i)){
                            case 0 :
                                tempString = "Sun";
                                break;
                            case 1 :
                                tempString = "Mon";
                                break;
                            case 2 :
                                tempString = "Tue";
                                break;
                            case 3 :
                                tempString = "Wed";
                                break;
                            case 4 :
                                tempString = "Thu";
                                break;
                            case 5 :
                                tempString = "Fri";
                                break;
                            case 6 :
                                tempString = "Sat";
                                break;
                        }
                        if (i == 0) {
                            textDay += tempString;
                        } else {
                            textDay += ", " + tempString;
                        }
                    }
                    int hourTemp2 = sHour.getSelectedItemPosition();
                    int minuteTemp2 = sMinute.getSelectedItemPosition() == 0? 00 : 30;
                    String textTimeHourTemp2 = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourTemp2);
                    String textTimeMinuteTemp2 = String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteTemp2);
                    String timeTextTemp2 = textTimeHourTemp2 + ":" + textTimeMinuteTemp2;
                    // With no day checked the label falls back to the bare weekly title without a
                    // time.
                    if (textDay != null && textDay.length() > 0){
                        rbKind.setText(context.getResources().getString(R.string.qu_run_weekly) + ": " + textDay + ", " + timeTextTemp2);
                    } else {
                        rbKind.setText(context.getResources().getString(R.string.qu_run_weekly));
                    }
                    break;
                case FORMAT_SCHEDULE_MONTHLY :
                    // Checked days are gathered in grid order, 1 to 31, and the last-day marker -1
                    // is appended after them, so the last-day text always comes last.
                    ArrayList<Integer> dateList = new ArrayList<>();
                    for (int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++){
                        if (dateMultipleSelectEntryArrayList.get(i).isCheck()){
                            dateList.add(dateMultipleSelectEntryArrayList.get(i).getDate());
                        }
                    }

                    if (isLastDaySelected){
                        dateList.add(-1);
                    }

                    String textDayMonthly = "";
                    for (int i = 0; i < dateList.size(); i++){
                        // Days 1, 15 and the last-day marker give "1, 15, " followed by the
                        // localized last-day text.
                        if (dateList.get(i) == -1){
                            if (i == 0) {
                                textDayMonthly = context.getResources().getString(R.string.qu_last_day);
                            } else {
                                textDayMonthly += ", " + context.getResources().getString(R.string.qu_last_day);
                            }
                        } else {
                            if (i == 0) {
                                textDayMonthly += dateList.get(i);
                            } else {
                                textDayMonthly += ", " + dateList.get(i);
                            }
                        }

                    }
                    int hourTemp3 = sHour.getSelectedItemPosition();
                    int minuteTemp3 = sMinute.getSelectedItemPosition() == 0? 00 : 30;
                    String textTimeHourTemp3 = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourTemp3);
                    String textTimeMinuteTemp3 = String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteTemp3);
                    String timeTextTemp3 = textTimeHourTemp3 + ":" + textTimeMinuteTemp3;
                    // With no day and no last-day choice the label falls back to the bare monthly
                    // title.
                    if (textDayMonthly != null && textDayMonthly.length() > 0){
                        rbKind.setText(context.getResources().getString(R.string.qu_run_monthly) + ": " + textDayMonthly + ", " + timeTextTemp3);
                    } else {
                        rbKind.setText(context.getResources().getString(R.string.qu_run_monthly));
                    }
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * Single confirm button, not cancelable; callers on the worker thread wrap it in
     * runOnUiThread.
     */
    public static void displayAlert(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * show device wake up schedule dialog
     */
	public static void showWakeUpScheduleDialog(Activity activity, ArrayList<QuwakeupDeviceEntry> waitForWakeupSelectedList, boolean isEditMode) {
		// Without an activity nothing is built and no static state changes.
		if (activity == null){
			return;
		}

		try {
			// Stored statically because the listeners and later calls reach the activity through
			// mActivity, not through this parameter.
			mActivity = activity;
			// Created now but used only later, when nowLoading shows or hides the waiting dialog
			// around the request.
			mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, null);
			selectedEntryList = waitForWakeupSelectedList;
			//get the view of schedule dialog
			LayoutInflater inflater = mActivity.getLayoutInflater();
			// The dialog view is built here and only attached to an AlertDialog at the end, after
			// every widget is wired and any edit values are restored.
			View scheduleDialogView = inflater.inflate(R.layout.layout_quwakeup_wakeup_schedule, null);

			//not applicable
			rbNotApplicable = (RadioButton) scheduleDialogView.findViewById(R.id.rb_wakeup_schedule_not_applicable);
			// The not-applicable choice needs no inputs, so it only revalidates.
			rbNotApplicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkSchedule();
				}
			});

			//once
			calendar.setTimeInMillis(System.currentTimeMillis());
			llOnce = (LinearLayout) scheduleDialogView.findViewById(R.id.ll_wakeup_schedule_once);
			rbOnce = (RadioButton) scheduleDialogView.findViewById(R.id.rb_wakeup_schedule_once);
			datePickerOnce = (DatePicker) scheduleDialogView.findViewById(R.id.dp_wakeup_schedule_once);
			// The date listener rewrites the run-once label whenever the picked date changes.
			datePickerOnce.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
				}
			});
			// Days before today cannot be picked.
			datePickerOnce.setMinDate(new Date().getTime());
			LinearLayout llTimeOnce = (LinearLayout) scheduleDialogView.findViewById(R.id.ts_wakeup_schedule_once);
			// Every time section uses the same spinner ids, so each pair is looked up inside its
			// own container to get the right spinners.
			sHourOnce = (Spinner) llTimeOnce.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteOnce = (Spinner) llTimeOnce.findViewById(R.id.s_minute_wakeup_schedule);
			ArrayAdapter<String> spinnerHourAdapterOnce = new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_spinner_item);
			spinnerHourAdapterOnce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Twenty-four entries, so the selected position equals the hour.
			for (int i = 0; i < 24; i++){
				String text = String.format(FORMAT_SCHEDULE_DATE_HOUR, i);
				spinnerHourAdapterOnce.add(text);
			}
			ArrayAdapter<String> spinnerMinuteAdapterOnce = new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_spinner_item);
			spinnerMinuteAdapterOnce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Only two minute choices exist, which is why positions are turned into 0 or 30
			// elsewhere.
			spinnerMinuteAdapterOnce.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 00));
			spinnerMinuteAdapterOnce.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 30));
			sHourOnce.setAdapter(spinnerHourAdapterOnce);
			sMinuteOnce.setAdapter(spinnerMinuteAdapterOnce);
			// Run-once is always valid, so its time spinners only refresh the label and do not
			// call checkSchedule.
			sHourOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			sMinuteOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			// Checking shows the section; unchecking hides it and resets the label to the bare
			// title so the old summary disappears.
			rbOnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						llOnce.setVisibility(View.VISIBLE);
					} else {
						llOnce.setVisibility(View.GONE);
						rbOnce.setText(mActivity.getResources().getString(R.string.qu_run_once));
					}
					checkSchedule();
				}
			});

			//daily
			llDaily = (LinearLayout) scheduleDialogView.findViewById(R.id.ll_wakeup_schedule_daily);
			rbDaily = (RadioButton) scheduleDialogView.findViewById(R.id.rb_wakeup_schedule_daily);
			LinearLayout llTimeDaily = (LinearLayout) scheduleDialogView.findViewById(R.id.ts_wakeup_schedule_daily);
			sHourDaily = (Spinner) llTimeDaily.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteDaily = (Spinner) llTimeDaily.findViewById(R.id.s_minute_wakeup_schedule);
			ArrayAdapter<String> spinnerHourAdapterDaily = new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_spinner_item);
			spinnerHourAdapterDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < 24; i++){
				String text = String.format(FORMAT_SCHEDULE_DATE_HOUR, i);
				spinnerHourAdapterDaily.add(text);
			}
			ArrayAdapter<String> spinnerMinuteAdapterDaily = new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_spinner_item);
			spinnerMinuteAdapterDaily.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMinuteAdapterDaily.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 00));
			spinnerMinuteAdapterDaily.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 30));
			sHourDaily.setAdapter(spinnerHourAdapterDaily);
			sMinuteDaily.setAdapter(spinnerMinuteAdapterDaily);
			sHourDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_DAILY, rbDaily, null, sHourDaily, sMinuteDaily);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			sMinuteDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_DAILY, rbDaily, null, sHourDaily, sMinuteDaily);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						llDaily.setVisibility(View.VISIBLE);
					} else {
						llDaily.setVisibility(View.GONE);
						rbDaily.setText(mActivity.getResources().getString(R.string.qu_run_daily));
					}
					checkSchedule();
				}
			});

			//weekly
			llWeekly = (LinearLayout) scheduleDialogView.findViewById(R.id.ll_wakeup_schedule_weekly);
			rbWeekly = (RadioButton) scheduleDialogView.findViewById(R.id.rb_wakeup_schedule_weekly);
			// These listeners read the static fields when they fire, not when they are registered,
			// so it does not matter that the weekly spinners are looked up further down.
			cbMonday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_monday);
			cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Weekly validity depends on at least one day being checked, so every box
					// change also revalidates.
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbTuesday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_tuesday);
			cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbWednesday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_wednesday);
			cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbThursday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_thursday);
			cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbFriday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_friday);
			cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbSaturday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_saturday);
			cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbSunday = (CheckBox) scheduleDialogView.findViewById(R.id.cb_wakeup_schedule_sunday);
			cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly,  sHourWeekly, sMinuteWeekly,
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			LinearLayout llTimeWeekly = (LinearLayout) scheduleDialogView.findViewById(R.id.ts_wakeup_schedule_weekly);
			sHourWeekly = (Spinner) llTimeWeekly.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteWeekly = (Spinner) llTimeWeekly.findViewById(R.id.s_minute_wakeup_schedule);
			ArrayAdapter<String> spinnerHourAdapterWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerHourAdapterWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < 24; i++){
				String text = String.format(FORMAT_SCHEDULE_DATE_HOUR, i);
				spinnerHourAdapterWeekly.add(text);
			}
			ArrayAdapter<String> spinnerMinuteAdapterWeekly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerMinuteAdapterWeekly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMinuteAdapterWeekly.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 00));
			spinnerMinuteAdapterWeekly.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 30));
			sHourWeekly.setAdapter(spinnerHourAdapterWeekly);
			sMinuteWeekly.setAdapter(spinnerMinuteAdapterWeekly);
			// Weekly time changes also revalidate, unlike the run-once and daily spinners.
			sHourWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			sMinuteWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			rbWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						llWeekly.setVisibility(View.VISIBLE);
					} else {
						llWeekly.setVisibility(View.GONE);
						rbWeekly.setText(mActivity.getResources().getString(R.string.qu_run_weekly));
					}
					checkSchedule();
				}
			});

			//monthly
			isLastDaySelected = false;
			llMonthly = (LinearLayout) scheduleDialogView.findViewById(R.id.ll_wakeup_schedule_monthly);
			rbMonthly = (RadioButton) scheduleDialogView.findViewById(R.id.rb_wakeup_schedule_monthly);
			gridViewMonthly = (GridView) scheduleDialogView.findViewById(R.id.gv_schedule_date);
			bMonthly = (Button) scheduleDialogView.findViewById(R.id.b_wakeup_schedule_monthly);
			// Toggles the flag and the button's colours together, then refreshes the monthly label
			// and validation with the new flag.
			bMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isLastDaySelected){
						bMonthly.setBackground(mActivity.getResources().getDrawable(R.drawable.qu_rect_bg_selected));
						bMonthly.setTextColor(mActivity.getResources().getColor(R.color.white));
						isLastDaySelected = true;
					} else {
						bMonthly.setBackground(mActivity.getResources().getDrawable(R.drawable.qu_rect_bg));
						bMonthly.setTextColor(mActivity.getResources().getColor(R.color.black));
						isLastDaySelected = false;
					}
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
					checkSchedule();
				}
			});
			// The monthly spinners are wired the same way as the weekly ones, revalidating on each
			// change.
			LinearLayout llTimeMonthly = (LinearLayout) scheduleDialogView.findViewById(R.id.ts_wakeup_schedule_monthly);
			sHourMonthly = (Spinner) llTimeMonthly.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteMonthly = (Spinner) llTimeMonthly.findViewById(R.id.s_minute_wakeup_schedule);
			ArrayAdapter<String> spinnerHourAdapterMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerHourAdapterMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < 24; i++){
				String text = String.format(FORMAT_SCHEDULE_DATE_HOUR, i);
				spinnerHourAdapterMonthly.add(text);
			}
			ArrayAdapter<String> spinnerMinuteAdapterMonthly = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerMinuteAdapterMonthly.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMinuteAdapterMonthly.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 00));
			spinnerMinuteAdapterMonthly.add(String.format(FORMAT_SCHEDULE_DATE_MINUTE, 30));
			sHourMonthly.setAdapter(spinnerHourAdapterMonthly);
			sMinuteMonthly.setAdapter(spinnerMinuteAdapterMonthly);
			sHourMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
					checkSchedule();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			sMinuteMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
					checkSchedule();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			// Same show, hide and reset behaviour as the other kind buttons.
			rbMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						llMonthly.setVisibility(View.VISIBLE);
					} else {
						llMonthly.setVisibility(View.GONE);
						rbMonthly.setText(mActivity.getResources().getString(R.string.qu_run_monthly));
					}
					checkSchedule();
				}
			});
			try {
				// A fresh list replaces the previous dialog's list, so no days stay checked from
				// the last time.
				dateMultipleSelectEntryArrayList = new ArrayList<>();

				int date = 1;
				// Fills days 1 to 31; day d sits at index d - 1, which the edit-mode restore
				// relies on through getItemAtPosition.
				for(int i =0; i < 31; i++){
					DateMultipleSelectEntry entry = new DateMultipleSelectEntry();
					entry.setDate(date++);
					dateMultipleSelectEntryArrayList.add(entry);
				}

				DebugLog.log(TAG + "DateMultipleSelectEntry=" + dateMultipleSelectEntryArrayList.size());
				// The adapter gets the same list object, and its click listener writes changes
				// back into that list.
				DateMultipleSelectAdapter mAdapter = new DateMultipleSelectAdapter(mActivity, dateMultipleSelectEntryArrayList, new DateMultipleSelectAdapterItemListener());
				// Seven columns lay the 31 days out in week-length rows.
				gridViewMonthly.setNumColumns(7);
				gridViewMonthly.setAdapter(mAdapter);
			} catch (Exception e) {
				DebugLog.log(TAG + e);
			}

			bPositive = (Button) scheduleDialogView.findViewById(R.id.b_wakeup_schedule_positive);
			bNegative = (Button) scheduleDialogView.findViewById(R.id.b_wakeup_schedule_negative);
			// Confirm checks validity again and sends only a valid schedule, but closes the dialog
			// either way.
			bPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    if (checkSchedule()) {
                        processWakeUpSchedule(mActivity);
                    }

					scheduleDialog.dismiss();
				}
			});
			// Cancel closes without writing anything into the entries.
			bNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scheduleDialog.dismiss();
				}
			});

			// Existing values are restored only when exactly one entry is being edited; with
			// several, the dialog opens on its default choices.
			if (isEditMode && selectedEntryList != null && selectedEntryList.size() == 1){
				try {
					QuwakeupDeviceEntry quwakeupDeviceEntry = selectedEntryList.get(0);
					// The stored time is HHMMSS. Hour and minute are read from slots 0 to 3 of the
					// split result (one string per character since Java 8).
					String[] tempTime = quwakeupDeviceEntry.getTime().split("");
					String hour = String.format("%s%s", tempTime[0], tempTime[1]);
					String minute = String.format("%s%s", tempTime[2], tempTime[3]);
					// Two-digit strings such as "07" parse to 7.
					timeHour = Integer.parseInt(hour);
					timeMinute = Integer.parseInt(minute);
					String kind = quwakeupDeviceEntry.getType();
					// Maps the stored type to a local code; any other type, including
					// "not_applicable", leaves -1 so nothing is restored.
					int code = -1;
					switch (kind){
						case "once":
							code = 1;
							break;
						case "daily":
							code = 2;
							break;
						case "weekly":
							code = 3;
							break;
						case "monthly":
							code = 4;
							break;
						default:
							break;
					}

					switch (code) {
						case 1:
							// performClick checks the radio button and fires its listener, so the
							// section is shown before its values are filled in.
							rbOnce.performClick();
							// The date is stored as YYYYMMDD and read with the same zero-based slot
							// indexing as the time. The month is converted back to the picker's
							// zero-based form.
							String[] tempDate = quwakeupDeviceEntry.getDate().split("");
							String yearString = String.format("%s%s%s%s", tempDate[0], tempDate[1], tempDate[2], tempDate[3]);
							String monthString = String.format("%s%s", tempDate[4], tempDate[5]);
							String dayString = String.format("%s%s",tempDate[6], tempDate[7]);
							// Re-initializing replaces the start date with the stored one and
							// attaches the same label-refresh listener again.
							datePickerOnce.init(Integer.parseInt(yearString), Integer.parseInt(monthString) - 1,
									Integer.parseInt(dayString), new DatePicker.OnDateChangedListener() {
												@Override
												public void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
													displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce, sHourOnce, sMinuteOnce);
												}
											});
							datePickerOnce.setMinDate(new Date().getTime());

							// Because hour positions equal hours, the stored hour can be used
							// directly as the selection index.
							sHourOnce.setSelection(timeHour);
							// Any stored minute other than 0 selects the 30 entry, so a stored 15
							// would show as 30.
							sMinuteOnce.setSelection(timeMinute == 0 ? 0 : 1);
							break;
						case 2:
							rbDaily.performClick();
							sHourDaily.setSelection(timeHour);
							sMinuteDaily.setSelection(timeMinute == 0 ? 0 : 1);
							break;
						case 3:
							rbWeekly.performClick();
							// setChecked fires each box's listener, so the weekly label and
							// validation update as days are restored.
							ArrayList<Integer> arrayList = quwakeupDeviceEntry.getDays();
							for (int i = 0; i < arrayList.size(); i++) {
								switch (arrayList.get(i)) {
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
						case 4:
							rbMonthly.performClick();
							ArrayList<Integer> datesArrayList = quwakeupDeviceEntry.getDates();
							for (int i = 0; i < datesArrayList.size(); i++) {
								if (datesArrayList.get(i) == -1) {
									// The -1 marker is restored by clicking the button, so the
									// flag, the button colours and the label all change together.
									bMonthly.performClick();
									continue;
								}
								// Day d is the entry at position d - 1; its check flag is set
								// directly on the shared entry object the grid adapter holds.
								DateMultipleSelectEntry entry = (DateMultipleSelectEntry) gridViewMonthly.getItemAtPosition(datesArrayList.get(i) - 1);
								entry.setCheck(true);
							}
							sHourMonthly.setSelection(timeHour);
							sMinuteMonthly.setSelection(timeMinute == 0 ? 0 : 1);
							break;
					}
				} catch (Exception e) {
					DebugLog.log(TAG + e);
				}
			}

			AlertDialog.Builder scheduleDialogBuilder = new AlertDialog.Builder(mActivity);
			// Not cancelable, so the dialog closes only through its confirm and cancel buttons.
			scheduleDialogBuilder.setView(scheduleDialogView).setCancelable(false);
			scheduleDialog =  scheduleDialogBuilder.create();
			scheduleDialog.show();
		} catch (Exception e) {
			DebugLog.log(TAG + e);
		}
	}

	/**
	 * Renders an entry's stored schedule as display text in the given view; types other than the
	 * four handled ones leave the text untouched, and a null type makes the string switch throw,
	 * which the catch logs.
	 */
	public static void displayDefaultSchedule(Context context, TextView textView, QuwakeupDeviceEntry quwakeupDeviceEntry){
		try {
			String kind = quwakeupDeviceEntry.getType();
			switch (kind){
				case "once" :
					// The date and time characters are placed one per slot into
					// DETAIL_SCHEDULE_FORMAT_ONCE, giving "YYYY/MM/DD HH:MM", from slot 0 as in
					// the edit restore.
					String[] tempDate = quwakeupDeviceEntry.getDate().split("");
					String[] tempTime = quwakeupDeviceEntry.getTime().split("");
					// Stored date and time characters are laid out one per slot, giving the form
					// "YYYY/MM/DD HH:MM".
					String onceSchedule = String.format(DETAIL_SCHEDULE_FORMAT_ONCE,
								tempDate[0], tempDate[1],  tempDate[2],  tempDate[3],
								tempDate[4],  tempDate[5], tempDate[6], tempDate[7],
								tempTime[0], tempTime[1], tempTime[2], tempTime[3]);
					textView.setText(onceSchedule);
					break;
				case "daily" :
					String[] tempTime2 = quwakeupDeviceEntry.getTime().split("");
					String dailySchedule = String.format(DETAIL_SCHEDULE_FORMAT_DAILY,
							tempTime2[0], tempTime2[1], tempTime2[2], tempTime2[3]);
					// Stored time "073000" shows as the localized daily word, a comma and "07:30".
					textView.setText(context.getResources().getString(R.string.str_daily) + ", " + dailySchedule);
					break;
				case "weekly" :
					String[] tempTime3 = quwakeupDeviceEntry.getTime().split("");
					ArrayList<Integer> arrayList = quwakeupDeviceEntry.getDays();
					String weeklySchedule = String.format(DETAIL_SCHEDULE_FORMAT_WEEKLY,
							tempTime3[0], tempTime3[1], tempTime3[2], tempTime3[3]);
                    // The time line ends with a newline, and the days follow on the second line in
                    // the stored order.
                    weeklySchedule = context.getResources().getString(R.string.str_weekly) + ", " + weeklySchedule + "\n";
					for (int i = 0; i < arrayList.size(); i++) {
						String day = "";
						switch (arrayList.get(i)) {
							case 0:
								day = "Sun";
								break;
							case 1:
								day = "Mon";
								break;
							case 2:
								day = "Tue";
								break;
							case 3:
								day = "Wed";
								break;
							case 4:
								day = "Thu";
								break;
							case 5:
								day = "Fri";
								break;
							case 6:
								day = "Sat";
								break;
						}

						if (i == 0) {
                            weeklySchedule += day;
                        } else {
                            weeklySchedule += ", " + day;
                        }
					}
					textView.setText(weeklySchedule);
                    break;
				case "monthly" :
					String[] tempTime4 = quwakeupDeviceEntry.getTime().split("");
					String monthlySchedule = String.format(DETAIL_SCHEDULE_FORMAT_MONTHLY,
							tempTime4[0], tempTime4[1], tempTime4[2], tempTime4[3]);
                    // Days follow on a second line; a stored [1, 15, -1] gives "1, 15, " followed
                    // by the localized last-day text.
                    monthlySchedule = context.getResources().getString(R.string.str_monthly) + ", " + monthlySchedule + "\n";
					ArrayList<Integer> datesArrayList = quwakeupDeviceEntry.getDates();
					for (int i = 0; i < datesArrayList.size(); i++) {
                        if (datesArrayList.get(i) == -1) {
                            if (i == 0) {
                                monthlySchedule += context.getResources().getString(R.string.qu_last_day);
                            } else {
                                monthlySchedule += ", " + context.getResources().getString(R.string.qu_last_day);
                            }
                        } else {
                            if (i == 0) {
                                monthlySchedule += datesArrayList.get(i);
                            } else {
                                monthlySchedule += ", " + datesArrayList.get(i);
                            }
                        }
					}
					textView.setText(monthlySchedule);
					break;
			}
		} catch (Exception e) {
			DebugLog.log(TAG + e);
		}
	}

	/**
	 * Decides whether the current dialog choices can be submitted and mirrors that onto the
	 * confirm button. Not applicable, once and daily are always valid, weekly needs at least one
	 * day, and monthly needs at least one day or the last-day choice. With no radio checked the
	 * result is false; before the dialog is built the null widgets throw, the error is logged and
	 * false is returned.
	 */
	public static boolean checkSchedule(){
		boolean checkResult = false;
		try {
			if (rbNotApplicable.isChecked() || rbOnce.isChecked() || rbDaily.isChecked()) {
				checkResult = true;
			} else  if (rbWeekly.isChecked()) {
                if (cbMonday.isChecked() || cbTuesday.isChecked() || cbWednesday.isChecked() || cbThursday.isChecked() || cbFriday.isChecked() || cbSaturday.isChecked() || cbSunday.isChecked()) {
                    checkResult = true;
                }
			} else if (rbMonthly.isChecked()) {
				int checkNumber = 0;
				for (int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++) {
					if (dateMultipleSelectEntryArrayList.get(i).isCheck()) {
						checkNumber++;
					}
				}

				if (checkNumber != 0 || isLastDaySelected) {
					checkResult = true;
				}
			}

			// Both clickable and enabled are set, so a disabled confirm button neither responds
			// nor looks active.
			bPositive.setClickable(checkResult);
			bPositive.setEnabled(checkResult);
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
		return checkResult;
	}

	/**
	 * apply the selected schedule to the selected devices and send it to the server
	 */
	public static void processWakeUpSchedule(final Activity activity){
		// Runs on the UI thread because it reads the dialog's widgets; the network call is moved
		// to a separate thread further down.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The waiting dialog is posted before any entry is changed, and each failure path
				// below hides it again.
				nowLoading(true);

				// Not applicable only changes the type and leaves any stored date, time, days or
				// dates on the entries.
				if (rbNotApplicable.isChecked()){
					for(QuwakeupDeviceEntry quwakeupDeviceEntry:selectedEntryList) {
						quwakeupDeviceEntry.setType("not_applicable");
					}
				} else if (rbOnce.isChecked()) {
					// Locale.US keeps the digits ASCII whatever the device language is.
					String dateOnce = String.format(Locale.US, SCHEDULE_DATE_FORMAT, datePickerOnce.getYear(), (datePickerOnce.getMonth() + 1), datePickerOnce.getDayOfMonth());
					timeHour = sHourOnce.getSelectedItemPosition();
					timeMinute = sMinuteOnce.getSelectedItemPosition() == 0? 00 : 30;
					// Hour 7 with minute position 1 gives "073000", the seconds always being 00.
					String timeOnce = String.format(Locale.US, SCHEDULE_TIME_FORMAT, timeHour, timeMinute, 00);
					DebugLog.log(TAG + "dateOnce= " + dateOnce);
					DebugLog.log(TAG + "timeOnce= " + timeOnce);
					for(QuwakeupDeviceEntry quwakeupDeviceEntry:selectedEntryList) {
						quwakeupDeviceEntry.setType("once");
						quwakeupDeviceEntry.setDate(dateOnce);
						quwakeupDeviceEntry.setTime(timeOnce);
					}
				} else if (rbDaily.isChecked()) {
					timeHour = sHourDaily.getSelectedItemPosition();
					timeMinute = sMinuteDaily.getSelectedItemPosition() == 0? 00 : 30;
					String timeDaily = String.format(Locale.US, SCHEDULE_TIME_FORMAT, timeHour, timeMinute, 00);
					for(QuwakeupDeviceEntry quwakeupDeviceEntry:selectedEntryList) {
						quwakeupDeviceEntry.setType("daily");
						quwakeupDeviceEntry.setTime(timeDaily);
					}
				} else if (rbWeekly.isChecked()) {
					// Days are gathered in the same Monday-first, Sunday-last order as the label,
					// and this one list is passed to every selected entry.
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
					timeMinute = sMinuteWeekly.getSelectedItemPosition() == 0? 00 : 30;
					String timeWeekly = String.format(Locale.US, SCHEDULE_TIME_FORMAT, timeHour, timeMinute, 00);
					for(QuwakeupDeviceEntry quwakeupDeviceEntry:selectedEntryList) {
						quwakeupDeviceEntry.setType("weekly");
						quwakeupDeviceEntry.setDays(days);
						quwakeupDeviceEntry.setTime(timeWeekly);
					}
				} else if (rbMonthly.isChecked()) {
					// Built the same way as the monthly label: checked days in order 1 to 31, then
					// -1 if the last day is chosen.
					ArrayList<Integer> dateList = new ArrayList<>();
					for (int i = 0; i < dateMultipleSelectEntryArrayList.size(); i++){
						if (dateMultipleSelectEntryArrayList.get(i).isCheck()){
							dateList.add(dateMultipleSelectEntryArrayList.get(i).getDate());
						}
					}

					if (isLastDaySelected){
						dateList.add(-1);
					}

					timeHour = sHourMonthly.getSelectedItemPosition();
					timeMinute = sMinuteMonthly.getSelectedItemPosition() == 0? 00 : 30;
					String timeMonthly = String.format(Locale.US, SCHEDULE_TIME_FORMAT, timeHour, timeMinute, 00);
					for(QuwakeupDeviceEntry quwakeupDeviceEntry:selectedEntryList) {
						quwakeupDeviceEntry.setType("monthly");
						quwakeupDeviceEntry.setDates(dateList);
						quwakeupDeviceEntry.setTime(timeMonthly);
					}
				}//end if

				// The request and the screen refresh run off the UI thread; anything that touches
				// views is posted back with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						//send the schedule and refresh the list
						try {
							ManagerAPI managerAPI = new ManagerAPI(activity);
							// Expects a logged-in session in QuWakeUpSlideMenu. If it is missing,
							// the waiting dialog is hidden and an alert is shown.
							managerAPI.initial(activity, QuWakeUpSlideMenu.mSession.getServer().getUniqueID());
							// All selected entries are sent in one request.
							boolean isSuccessWakeUp = managerAPI.quwakeupDeviceWakeUpSchedule(selectedEntryList);
							if (isSuccessWakeUp) {
								// What follows a success depends on the host: a reload inside the
								// slide menu, a list reload in the group activity, or finishing
								// the activity. In the branches that reload a list the waiting
								// dialog is not hidden in this method.
								if (activity instanceof QuWakeUpSlideMenu) {
									final int backStackCount = ((QBU_Toolbar) activity).getBackStackEntryCountFromMainContainer();
									DebugLog.log(TAG + "getBackStackEntryCountFromMainContainer= " + backStackCount);
									// With fragments on the back stack, a visible search list
									// reloads its devices; any other visible fragment is popped
									// with a back press.
									if (backStackCount > 0) {
										if (((QBU_Toolbar) activity).getVisibleFragmentFromMainContainer() instanceof SearchListDeviceFragment) {
											((SearchListDeviceFragment) ((QBU_Toolbar) activity).getVisibleFragmentFromMainContainer()).initDeviceList(false);
										} else {
											nowLoading(false);
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Posted to the UI thread because going back changes
													// fragments.
													activity.onBackPressed();
												}
											});
										}
									} else if (((QBU_Toolbar) activity).getVisibleFragmentFromMainContainer() instanceof DeviceListBaseFragment) {
										((SearchListFragment) ((DeviceListBaseFragment) ((QBU_Toolbar) activity).getVisibleFragmentFromMainContainer()).getmPagerAdapter().getItem(2)).getDeviceAndGroupList(true);
									}
								} else if (activity instanceof GroupDepartmentActivity) {
									((GroupDepartmentActivity) activity).initDeviceList();
								} else if (activity instanceof DeviceDetailActivity) {
									nowLoading(false);
									((DeviceDetailActivity) activity).setResult(REQ_ACTION_UPDATE_DEVICE_LIST);
									activity.finish();
								} else {
									nowLoading(false);
									activity.finish();
								}
							} else {
								// A false result from the server call is reported with the same
								// busy message as an exception.
								nowLoading(false);
								// dialogs must be created on the UI thread
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										displayAlert(activity, activity.getResources().getString(R.string.qu_system_busy));
									}
								});
							}
						} catch (Exception e) {
							DebugLog.log(TAG + e);
							nowLoading(false);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									displayAlert(activity, activity.getResources().getString(R.string.qu_system_busy));
								}
							});
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Fetches every device list from the server, resets the group of each device whose group name
	 * equals the name of any group in waitForMovedOutOfGroupList, and sends those devices back
	 * through the move-to-group call. It returns the result of that call, or false when the device
	 * lists could not be fetched. The network calls run on the caller's thread.
	 */
	public static boolean processMoveOutOfGroup(ManagerAPI managerAPI, ArrayList<QuwakeupGroupEntry> waitForMovedOutOfGroupList){
		DebugLog.log(TAG + "processMoveOutOfGroup");
		ArrayList<QuwakeupDeviceEntry> selectedList = new ArrayList<>();
		ArrayList<ArrayList<QuwakeupDeviceEntry>> list = managerAPI.quwakeupDeviceGetDeviceList(false);
		// A null list means nothing is sent and false is returned.
		if (list != null){
			for(int i =0; i < list.size(); i++){
				ArrayList<QuwakeupDeviceEntry> quwakeupDeviceEntryArrayList = list.get(i);
				for (int j = 0; j < quwakeupDeviceEntryArrayList.size(); j++){
					QuwakeupDeviceEntry quwakeupDeviceEntry = quwakeupDeviceEntryArrayList.get(j);
					for (int k = 0; k < waitForMovedOutOfGroupList.size(); k++){
						QuwakeupGroupEntry quwakeupGroupEntry = waitForMovedOutOfGroupList.get(k);
						// Only devices with a non-empty group string are compared, and the match
						// is by group name, not by object.
						if (quwakeupDeviceEntry.getGroup() != null && quwakeupDeviceEntry.getGroup().length() > 0 &&
								quwakeupDeviceEntry.getGroupEntry().getName().equals(quwakeupGroupEntry.getName())){
							// An empty group entry is set on the device before it is sent in the
							// move request.
							quwakeupDeviceEntry.setGroupEntry(new QuwakeupGroupEntry());
							selectedList.add(quwakeupDeviceEntryArrayList.get(j));
						}
					}
				}
			}
			// Sent even when no device matched, in which case the list is empty.
			return managerAPI.quwakeupDeviceMoveToGroup(selectedList);
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when both lists have the same size; contents are not compared, so 5
	 * candidates with 5 selected gives true and 5 with 3 gives false.
	 */
	public static boolean checkIsSelectAll(ArrayList<QuwakeupDeviceEntry> deviceEntriesToBeSelect, ArrayList<QuwakeupDeviceEntry> selectedEntries){
        if (deviceEntriesToBeSelect.size() == selectedEntries.size()){
            return true;
        } else if (selectedEntries.size() > 0){

        }

        return false;
    }

    /**
     * Receives grid day clicks: the clicked entry replaces the one at its position in the shared
     * list, then the monthly label and validation are refreshed.
     */
    public static class DateMultipleSelectAdapterItemListener implements DateMultipleSelectAdapterItem.ActionNotifyListener{
		@Override
		public void OnItemClick(int position, DateMultipleSelectEntry data) {
			dateMultipleSelectEntryArrayList.remove(position);
			dateMultipleSelectEntryArrayList.add(position, data);
			DebugLog.log(TAG + "position= " + position + ", data= " + data);
			displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList, isLastDaySelected);
			checkSchedule();
		}
	}

    /**
     * Only posts a show or dismiss message to the waiting-dialog handler, which is why the worker
     * thread in processWakeUpSchedule can call it directly.
     */
    public static void nowLoading(boolean isShow){
        DebugLog.log("[QWUCommon]" + "nowLoading called isShow= " + isShow);
        if(null != mProgressHandler){
            try {
                if (isShow) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    public static void showConnectionFailed(final Activity activity) {
        try {
            DebugLog.log("showConnectionFailed connectionFailedAlertDialog= " + connectionFailedAlertDialog);
            // Built on the UI thread, and skipped when the activity is finishing or a failure
            // dialog is already showing, so repeated failures show a single dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!activity.isFinishing())
                        if (null == connectionFailedAlertDialog || !connectionFailedAlertDialog.isShowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            int resourceId = R.string.str_connection_fail;
                            builder.setMessage(resourceId);
                            builder.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    try {
                                        // The exit button opens the Login screen with
                                        // FLAG_ACTIVITY_CLEAR_TOP and then finishes the current
                                        // activity even if starting Login failed.
                                        Intent it = new Intent();
                                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        it.setClass(activity, Login.class);
                                        activity.startActivity(it);
                                    } catch (Exception e) {
                                        DebugLog.log(TAG + e);
                                    }
                                    activity.finish();
                                }
                            });
                            connectionFailedAlertDialog = builder.create();
                            connectionFailedAlertDialog.show();
                        }
                }
            });
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * the holder class of group of search list
     * @param <T>
     */
    public static class SearchListGroupHolder<T extends Object> extends QBU_GraphViewHolder<T> {
        /**
         * Binds group rows in the search results; the schedule icon is always hidden for groups.
         */
        private TextView tvTitle;
        private ImageView ivSchedule;

        public SearchListGroupHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            ivSchedule = (ImageView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        @Override
        public void extraDataBind(Object obj) {
            try {
                ivSchedule.setVisibility(View.GONE);

                if (obj instanceof QuwakeupGroupEntry){
                    String groupName = ((QuwakeupGroupEntry) obj).getName();
                    // Highlights only when a keyword is set; this matcher uses CASE_INSENSITIVE
                    // without UNICODE_CASE, so only ASCII letters fold, unlike highlightString.
                    if (searchKeyword != null && searchKeyword.length() > 0) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(groupName);
                        Pattern p = Pattern.compile(Pattern.quote(searchKeyword),
                                Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(groupName);
                        while (m.find()) {
                            int start = m.start();
                            int end = m.end();
                            ssb.setSpan(new BackgroundColorSpan(Color.rgb(255,222,0)),
                                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        tvTitle.setText(ssb);
                    } else {
                        // Objects that are not group entries leave the title as it was.
                        tvTitle.setText(groupName);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }
    }

    /**
     * the holder class of device of search list
     * @param <T>
     */
    public static class SearchListDeviceHolder<T extends Object> extends QBU_GraphViewHolder<T> {
        /**
         * Binds device rows in the search results: status dot, "name - model" title, IP and MAC,
         * each highlighted, plus a schedule icon.
         */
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
        public void extraDataBind(Object obj) {
            if (obj != null) {
                // A non-null object must be a QuwakeupDeviceEntry, or the cast fails.
                deviceEntry = (QuwakeupDeviceEntry) obj;

                if (ivBall != null) {
                    // An online value of exactly "1" shows the awake dot; any other value shows
                    // the sleeping dot.
                    if (deviceEntry.getOnline().equals("1")) {
                        ivBall.setImageResource(R.drawable.ball_up);
                    } else {
                        ivBall.setImageResource(R.drawable.ball_sleep);
                    }
                }

                if (tvTitle != null){
                    if (deviceEntry != null){
                        // The search keyword can match in the name, the separator or the model,
                        // since all three are highlighted as one string.
                        String title = deviceEntry.getName() + " - " + deviceEntry.getModel();
                        tvTitle.setText(highlightString(title));
                    }
                }

                if (tvContent != null && deviceEntry != null){
                    String strIpAddress = deviceEntry.getIp();
                    tvContent.setText(highlightString(strIpAddress));
                }

                if (tvMacAddress != null && deviceEntry != null) {
                    String strMacAddress = deviceEntry.getMac();
                    tvMacAddress.setText(highlightString(strMacAddress));

                    // Made visible on every bind, which keeps a recycled row from keeping an older
                    // hidden state.
                    tvMacAddress.setVisibility(View.VISIBLE);
                }

                // The schedule icon appears whenever the entry's schedule string is non-empty.
                if (deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0){
                    ivSchedule.setVisibility(View.VISIBLE);
                } else {
                    ivSchedule.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * the holder class of search head object of search result list
     */
    public static class SearchHeadObject {
        /**
         * Data for a header row in the search results: a count and a title, defaulting to 0 and an
         * empty string.
         */
        private int size = 0;
        private String headTitle = "";

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getHeadTitle() {
            return headTitle;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }
    }

    /**
     * Looks up the title and info views, but extraDataBind is empty, so this holder adds no
     * binding of its own.
     */
    public static class DeviceListGroupHolder<T extends Object> extends QBU_GraphViewHolder<T> {
        private ImageView ivSchedule;
        private TextView tvTitle;

        public DeviceListGroupHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            ivSchedule = (ImageView) itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        @Override
        public void extraDataBind(Object obj) {

        }
    }
}
