/*
 * Provides static helpers for scheduling device wake-ups and for showing device and group rows.
 * All state lives in static fields shared across calls. showWakeUpScheduleDialog inflates the
 * schedule layout and stores its widgets, the host activity and the selected device entries in
 * those fields. It wires listeners that call displaySchedule to rewrite each option's label and
 * checkSchedule to enable or disable the confirm button. Confirming calls processWakeUpSchedule,
 * which writes the chosen schedule into each selected entry, submits them through ManagerAPI on a
 * worker thread and refreshes the host on the UI thread; checkSchedule and processWakeUpSchedule
 * only work once a dialog has been built, and a newer dialog replaces the fields of an earlier
 * one.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.SearchListFragment;
import com.zendavel.qmanagerhd.qwu.devices.GroupDepartmentActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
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

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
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
    public static final String TAG = "[QWUCommon]";
    public static Context mContext;

    /**
     * Builds the stored date as yyyyMMdd from year, month and day integers; zero padding turns
     * month 7 and day 5 into "07" and "05".
     */
    public static final String SCHEDULE_DATE_FORMAT	= "%04d%02d%02d";
    /**
     * Builds the stored time as HHmmss; processWakeUpSchedule always passes 0 seconds, so hour 7
     * with the half-hour option becomes "073000".
     */
    public static final String SCHEDULE_TIME_FORMAT	= "%02d%02d%02d";

    /**
     * Codes that select the branch taken in displaySchedule; each overload supplies the widgets
     * that one code reads.
     */
    public static final int FORMAT_SCHEDULE_ONCE	= 101;
    public static final int FORMAT_SCHEDULE_DAILY	= 102;
    public static final int FORMAT_SCHEDULE_WEEKLY	= 103;
    public static final int FORMAT_SCHEDULE_MONTHLY	= 104;

    /**
     * Padding patterns displaySchedule uses when it builds the readable label from the date picker
     * and spinners.
     */
    public static final String FORMAT_SCHEDULE_DATE_DAY = "%02d";
    public static final String FORMAT_SCHEDULE_DATE_MONTH = "%02d";
    public static final String FORMAT_SCHEDULE_DATE_YEAR = "%04d";

    public static final String FORMAT_SCHEDULE_DATE_HOUR = "%02d";
    public static final String FORMAT_SCHEDULE_DATE_MINUTE = "%02d";

    /**
     * Each %s takes one character of a stored string, so the ONCE pattern takes eight date
     * characters and four time characters, the same layout displayDefaultSchedule writes inline.
     */
    public static final String DETAIL_SCHEDULE_FORMAT_ONCE	= "%s%s%s%s/%s%s/%s%s %s%s:%s%s";
    public static final String DETAIL_SCHEDULE_FORMAT_DAILY	= "%s%s:%s%s";
    public static final String DETAIL_SCHEDULE_FORMAT_WEEKLY	= "%s%s:%s%s";
    public static final String DETAIL_SCHEDULE_FORMAT_MONTHLY	= "%s%s:%s%s";

    /**
     * Keyword shared by highlightString and SearchListGroupHolder; it is read at bind time, so a
     * change only affects rows bound afterwards.
     */
    public static String searchKeyword = "";
    
    /**
     * Result code set on DeviceDetailActivity after a schedule is saved, telling the caller to
     * reload its device list.
     */
    public static final int REQ_ACTION_UPDATE_DEVICE_LIST	= 501;
    public static final int REQ_ACTION_UPDATE_LISTVIEW		= 601;

    /**
     * Holds a search list section title and its item count, starting at 0 and an empty title.
     */
    public static class SearchHeadObject {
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
     * Returns the text with every case-insensitive occurrence of searchKeyword given a background
     * span; Pattern.quote makes characters such as "." or "*" in the keyword match literally. Any
     * failure is logged and the builder is returned without the remaining spans. Example: keyword
     * "pc" on "Office-PC" marks characters 7 to 9.
     */
    public static SpannableStringBuilder highlightString(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            Pattern pattern = Pattern.compile(Pattern.quote(QWUCommon.searchKeyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // SPAN_EXCLUSIVE_INCLUSIVE extends the span over text inserted right at its end;
                // UNICODE_CASE in the pattern makes case folding apply beyond ASCII letters.
                builder.setSpan(new BackgroundColorSpan(Color.rgb(255,222,0)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            DebugLog.log(TAG+e);
        }
        return builder;
    }
    
	/**
	 * Shows a confirmation dialog listing the selected devices, using the IP for any device whose
	 * name is empty. The positive button runs the caller's listener and the negative one only
	 * dismisses. setCancelable(false) stops back presses and outside taps from closing it, so one
	 * of the two buttons must be pressed.
	 */
	public static void showWakeUpConfirmDialog(Context context,ArrayList<QuwakeupDeviceEntry> selectedEntryList,DialogInterface.OnClickListener listener) {
		String message = "";
        for(int i=0; i<selectedEntryList.size(); i++) {
        	QuwakeupDeviceEntry deviceEntry = selectedEntryList.get(i);
        	String deviceName = deviceEntry.getName();
        	if(deviceName.length()<=0)
        		deviceName = deviceEntry.getIp();
        	message += deviceName;
            // With two or more devices a newline follows every name, the last one included; a
            // single device gets none.
            if(selectedEntryList.size()>1 && i<=selectedEntryList.size()-1) {
            	message += "\n";
            }
        }
        // The joined names fill the format placeholder of the wake-up string resource.
        message =String.format(context.getResources().getString(R.string.qu_message_wakeup_now), message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message)
         .setCancelable(false)
         .setPositiveButton(R.string.str_confirm,listener)
         .setNegativeButton(com.zendavel.qtshttp.R.string.no,new DialogInterface.OnClickListener() {
    	     public void onClick(DialogInterface dialog,int id) {
    		      dialog.dismiss();
    	     }
         });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static ArrayList<QuwakeupDeviceEntry> selectedDeviceEntryList = new ArrayList<QuwakeupDeviceEntry>();
    /**
     * Host of the latest schedule dialog; its listeners and processWakeUpSchedule resolve
     * resources and post UI work through it.
     */
    public static Activity mActivity = null;
    
	/**
	 * Widgets of the most recently built schedule dialog, assigned in showWakeUpScheduleDialog and
	 * read later by listeners, checkSchedule and processWakeUpSchedule.
	 */
	public static RadioButton rbNotApplicable,rbOnce,rbDaily,rbWeekly,rbMonthly;
	public static CheckBox cbMonday,cbTuesday,cbWednesday,cbThursday,cbFriday,cbSaturday,cbSunday;
	public static DatePicker datePickerOnce;
	public static Spinner sHourOnce,sMinuteOnce,sHourDaily,sMinuteDaily,sHourWeekly,sMinuteWeekly,sHourMonthly,sMinuteMonthly;
	public static Button bMonthly,bPositive,bNegative;
	public static LinearLayout llOnce,llDaily,llWeekly,llMonthly;
	public static GridView gridViewMonthly;
	/**
	 * Toggled by the monthly last-day button and reset to false each time the dialog is built;
	 * when true, -1 is added to the monthly date list.
	 */
	public static boolean isLastDaySelected;
	/**
	 * Thirty-one entries for days 1 to 31 backing the monthly grid; position p holds date p + 1.
	 */
	public static ArrayList<DateMultipleSelectEntry> dateMultipleSelectEntryArrayList = new ArrayList<DateMultipleSelectEntry>();
	/**
	 * Hour and minute parsed from an entry when prefilling, and overwritten when a schedule is
	 * submitted.
	 */
	public static int timeHour,timeMinute;
	
	/**
	 * Overload for once schedules; it passes null for the weekday boxes and the date list, which
	 * that branch never reads.
	 */
	public static void displaySchedule(Context context,int scheduleFormat,RadioButton rbSchedule,DatePicker datePicker,Spinner hour,Spinner minute){
		displaySchedule(context,scheduleFormat,rbSchedule,datePicker,hour,minute,null,null,null,null,null,null,null,null,false);
	}
	
	/**
	 * Overload for weekly schedules; the date picker and the monthly list are passed as null.
	 */
	public static void displaySchedule(Context context,int scheduleFormat,RadioButton rbSchedule,Spinner hour,Spinner minute,
			CheckBox monday, CheckBox tuesday, CheckBox wednesday, CheckBox thursday, CheckBox friday, CheckBox saturday, CheckBox sunday){
		displaySchedule(context,scheduleFormat,rbSchedule,null,hour,minute,monday,tuesday,wednesday,thursday,friday,saturday,sunday,null,false);
	}
	
	/**
	 * Overload for monthly schedules; the date picker and the weekday boxes are passed as null.
	 */
	public static void displaySchedule(Context context,int scheduleFormat,RadioButton rbSchedule,Spinner hour,Spinner minute,
			ArrayList<DateMultipleSelectEntry> dateArrayList,boolean isLastDaySlected) {
		displaySchedule(context,scheduleFormat,rbSchedule,null,hour,minute,null,null,null,null,null,null,null,dateArrayList,isLastDaySlected);
	}
	
	/**
	 * Rewrites rbSchedule's text to describe the current choice for one format. The hour spinner
	 * position is the hour itself, because every hour adapter lists 00 to 23 in order. Minute
	 * position 0 means ":00" and any other position means ":30". A null widget needed by the
	 * chosen format throws inside the try, is logged and leaves the label as it was; an unknown
	 * format changes nothing.
	 */
	public static void displaySchedule(Context context,int scheduleFormat,RadioButton rbSchedule,DatePicker datePicker,
			Spinner hour,Spinner minute,CheckBox monday, CheckBox tuesday, CheckBox wednesday, CheckBox thursday,
			CheckBox friday, CheckBox saturday, CheckBox sunday,ArrayList<DateMultipleSelectEntry> dateArrayList,boolean isLastDaySlected) {
		String str = "";
		try {
			switch(scheduleFormat) {
			case FORMAT_SCHEDULE_ONCE:
				// DatePicker months run 0 to 11, hence the +1; a picker at month index 6 and day 5
				// gives ".../07/05".
				str = String.format(FORMAT_SCHEDULE_DATE_YEAR, datePicker.getYear()) + "/";
				str += String.format(FORMAT_SCHEDULE_DATE_MONTH, datePicker.getMonth()+1) + "/";
				str += String.format(FORMAT_SCHEDULE_DATE_DAY, datePicker.getDayOfMonth());
				// Example: hour position 7 and minute position 1 give "07:30", so the label reads
				// the run-once text, then ": <date>, 07:30".
				int hourInt = hour.getSelectedItemPosition();
				int minuteInt = minute.getSelectedItemPosition();
				String timeStr = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourInt) + ":";
				timeStr += String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteInt==0?0:30);
				str = context.getResources().getString(R.string.qu_run_once) + ": " + str + ", "+ timeStr;
				rbSchedule.setText(str);
				break;
			case FORMAT_SCHEDULE_DAILY:
				// The switch body is one scope, so hourInt, minuteInt and timeStr declared in the
				// once case are visible here but unassigned on this path; each later case assigns
				// them before use.
				hourInt = hour.getSelectedItemPosition();
				minuteInt = minute.getSelectedItemPosition();
				timeStr = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourInt) + ":";
				timeStr += String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteInt==0?0:30);
				str = context.getResources().getString(R.string.qu_run_daily) + ": " + timeStr;
				rbSchedule.setText(str);
				break;
			case FORMAT_SCHEDULE_WEEKLY:
				// Day codes are Monday 1 to Saturday 6 and Sunday 0, matching the codes
				// processWakeUpSchedule stores and the prefill reads back. Boxes are read Monday
				// first, so Sunday always comes last.
				ArrayList<Integer> daysArrayList = new ArrayList<Integer>();
	            if(monday.isChecked()) daysArrayList.add(1);
	            if(tuesday.isChecked()) daysArrayList.add(2);
	            if(wednesday.isChecked()) daysArrayList.add(3);
	            if(thursday.isChecked()) daysArrayList .add(4);
	            if(friday.isChecked()) daysArrayList .add(5);
	            if(saturday.isChecked()) daysArrayList .add(6);
	            if(sunday.isChecked()) daysArrayList .add(0);
	            String day = "";
	            for(int i=0;i<daysArrayList.size();i++) {
	            	String string = "";
	            	switch(daysArrayList.get(i)){
	            	case 1:
	            		string = "Mon";
	            		break;
	            	case 2:
	            		string = "Tue";
	            		break;
	            	case 3:
	            		string = "Wed";
	            		break;
	            	case 4:
	            		string = "Thu";
	            		break;
	            	case 5:
	            		string = "Fri";
	            		break;
	            	case 6:
	            		string = "Sat";
	            		break;
	            	case 0:
	            		string = "Sun";
	            		break;
	            	}
	            	// Example: Monday and Sunday checked give codes [1, 0] and the text "Mon,
	            	// Sun".
	            	if(i==0) day += string;
	            	else day += ", " + string;
	            }
	            
	            hourInt = hour.getSelectedItemPosition();
				minuteInt = minute.getSelectedItemPosition();
				timeStr = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourInt) + ":";
				timeStr += String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteInt==0?0:30);
				
				// With no day checked, only the plain weekly label is shown, without a time.
				if(day!=null && day.length()>0){
					str = context.getResources().getString(R.string.qu_run_weekly) + ": " + day + ", "+ timeStr;
					rbSchedule.setText(str);
				}else{
					rbSchedule.setText(context.getResources().getString(R.string.qu_run_weekly));
				}
            	break;
			case FORMAT_SCHEDULE_MONTHLY:
	            // Checked grid dates are collected in grid order and -1 for the last day is
	            // appended after them, so the last-day text always ends the list.
	            ArrayList<Integer> datesArrayList = new ArrayList<Integer>();
	            for(int j=0;j<dateArrayList.size();j++){
	            	if(dateArrayList.get(j).isCheck()){
	            		datesArrayList.add(dateArrayList.get(j).getDate());
	            	}
	            }
	            if(isLastDaySlected)
	            	datesArrayList.add(-1);
	            
	            // day was declared in the weekly case and is unassigned when the switch jumps
	            // straight here, so it is set before the loop appends to it.
	            day = "";
	            for(int i=0;i<datesArrayList.size();i++) {
	            	switch(datesArrayList.get(i)){
	            	// Example: dates 1 and 15 plus the last day give "1, 15, " followed by the
	            	// last-day text.
	            	case -1:
	            		if(i==0){
	            			day = context.getResources().getString(R.string.qu_last_day);
	            		} else {
	            			day += ", " + context.getResources().getString(R.string.qu_last_day);
	            		}
	            		break;
	            	default:
	            		if(i==0){
	            			day += datesArrayList.get(i)+"";
	            		} else {
	            			day += ", " + datesArrayList.get(i);
	            		}
	            		break;
	            	}
	            	
	            }
	            
	            hourInt = hour.getSelectedItemPosition();
				minuteInt = minute.getSelectedItemPosition();
				timeStr = String.format(FORMAT_SCHEDULE_DATE_HOUR, hourInt) + ":";
				timeStr += String.format(FORMAT_SCHEDULE_DATE_MINUTE, minuteInt==0?0:30);
				
				// With no date and no last day, only the plain monthly label is shown.
				if(day!=null && day.length()>0){
					str = context.getResources().getString(R.string.qu_run_monthly) + ": " + day + ", "+ timeStr;
					rbSchedule.setText(str);
				}else{
					rbSchedule.setText(context.getResources().getString(R.string.qu_run_monthly));
				}
				break;
			default :
				break;
			}
		}catch(Exception e){
			DebugLog.log(TAG+e);
		}
	}
	
	public static Dialog scheduleDialog;
    /**
     * Builds and shows the non-cancelable schedule dialog for the given entries. Returns at once
     * on a null activity, and any failure while building is logged and no dialog appears. When
     * isDisplayCurrentSchedule is true and exactly one entry is given, that entry's stored
     * schedule is loaded into the widgets before the dialog is shown.
     */
    public static void showWakeUpScheduleDialog(final Activity activity,ArrayList<QuwakeupDeviceEntry> selectedEntryList,boolean isDisplayCurrentSchedule) {
       if(activity==null)
            return;
        try {
            // These assignments come first because every listener below and the later submission
            // read the activity, the waiting-dialog handler and the entry list from static fields.
            mActivity = activity;
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity,"",false,null);
            QWUCommon.selectedEntryList = selectedEntryList;

            LayoutInflater li = activity.getLayoutInflater();
            // Inflated with a null parent because the view is handed to the dialog builder at the
            // end.
            final View wakeUpScheduleView = li.inflate(R.layout.layout_quwakeup_wakeup_schedule, null);
			rbNotApplicable = (RadioButton)wakeUpScheduleView.findViewById(R.id.rb_wakeup_schedule_not_applicable);
			// The not-applicable option has no details, so selecting it only rechecks whether
			// confirming is allowed.
			rbNotApplicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					checkSchedule();
				}
			});
            // The shared calendar is set to now so the once picker starts on today; setMinDate
            // below stops earlier dates from being picked.
            calendar.setTimeInMillis(System.currentTimeMillis());
            llOnce = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ll_wakeup_schedule_once);
			rbOnce = (RadioButton)wakeUpScheduleView.findViewById(R.id.rb_wakeup_schedule_once);
			datePickerOnce = (DatePicker)wakeUpScheduleView.findViewById(R.id.dp_wakeup_schedule_once);
			datePickerOnce.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener(){
				@Override
				public void onDateChanged(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
						displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce,sHourOnce,sMinuteOnce);
				}
			});
			datePickerOnce.setMinDate(new Date().getTime());
			
			LinearLayout tsOnce = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ts_wakeup_schedule_once);
			sHourOnce = (Spinner)tsOnce.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteOnce = (Spinner)tsOnce.findViewById(R.id.s_minute_wakeup_schedule);
			
			// Each option gets its own pair of adapters: 24 hour items "00" to "23", so position
			// equals hour, and two minute items, "00" and "30".
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for(int i=0;i<24;i++){spinnerAdapter.add(String.format("%02d", i));}
			ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerAdapter1.add("00");
			spinnerAdapter1.add("30");
			sHourOnce.setAdapter(spinnerAdapter);
			sMinuteOnce.setAdapter(spinnerAdapter1);
			
			// Every hour or minute change rewrites the once label through displaySchedule.
			sHourOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce,sHourOnce,sMinuteOnce);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			sMinuteOnce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce,sHourOnce,sMinuteOnce);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			// Unchecking hides the section and resets the label to the plain option text, dropping
			// the details displaySchedule added; either way the confirm button is rechecked.
			rbOnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked) {
						llOnce.setVisibility(View.VISIBLE);
					} else {
						llOnce.setVisibility(View.GONE);
						rbOnce.setText(mActivity.getResources().getString(R.string.qu_run_once));
					}
					checkSchedule();
				}
			});
			
			llDaily = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ll_wakeup_schedule_daily);
			rbDaily = (RadioButton)wakeUpScheduleView.findViewById(R.id.rb_wakeup_schedule_daily);
			
			LinearLayout tsDaily = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ts_wakeup_schedule_daily);
			sHourDaily = (Spinner)tsDaily.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteDaily = (Spinner)tsDaily.findViewById(R.id.s_minute_wakeup_schedule);
			
			ArrayAdapter<String> spinnerAdapterD = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for(int i=0;i<24;i++){spinnerAdapterD.add(String.format("%02d", i));}
			ArrayAdapter<String> spinnerAdapter1D = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapter1D.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerAdapter1D.add("00");
			spinnerAdapter1D.add("30");
			sHourDaily.setAdapter(spinnerAdapterD);
			sMinuteDaily.setAdapter(spinnerAdapter1D);
			
			sHourDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_DAILY, rbDaily, null, sHourDaily, sMinuteDaily);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			sMinuteDaily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_DAILY, rbDaily, null, sHourDaily, sMinuteDaily);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked) {
						llDaily.setVisibility(View.VISIBLE);
					} else {
						llDaily.setVisibility(View.GONE);
						rbDaily.setText(mActivity.getResources().getString(R.string.qu_run_daily));
					}
					checkSchedule();
				}
			});
			
			llWeekly = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ll_wakeup_schedule_weekly);
			rbWeekly = (RadioButton)wakeUpScheduleView.findViewById(R.id.rb_wakeup_schedule_weekly);
			cbMonday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_monday);
			// Each weekday box rebuilds the weekly label and rechecks the button, since weekly is
			// valid only with at least one day. These listeners read sHourWeekly and
			// sMinuteWeekly, which are assigned further down but before any box can be toggled.
			cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbTuesday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_tuesday);
			cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbWednesday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_wednesday);
			cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbThursday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_thursday);
			cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbFriday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_friday);
			cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbSaturday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_saturday);
			cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			cbSunday = (CheckBox)wakeUpScheduleView.findViewById(R.id.cb_wakeup_schedule_sunday);
			cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, sHourWeekly, sMinuteWeekly, 
							cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
			});
			
			LinearLayout tsWeekly = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ts_wakeup_schedule_weekly);
			sHourWeekly = (Spinner)tsWeekly.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteWeekly = (Spinner)tsWeekly.findViewById(R.id.s_minute_wakeup_schedule);
			
			ArrayAdapter<String> spinnerAdapterW = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapterW.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for(int i=0;i<24;i++){spinnerAdapterW.add(String.format("%02d", i));}
			ArrayAdapter<String> spinnerAdapter1W = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
			spinnerAdapter1W.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerAdapter1W.add("00");
			spinnerAdapter1W.add("30");
			sHourWeekly.setAdapter(spinnerAdapterW);
			sMinuteWeekly.setAdapter(spinnerAdapter1W);
			
			sHourWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, 
							sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, 
							cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			sMinuteWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_WEEKLY, rbWeekly, 
							sHourWeekly, sMinuteWeekly, cbMonday, cbTuesday, 
							cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
					checkSchedule();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			rbWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked) {
						llWeekly.setVisibility(View.VISIBLE);
					} else {
						llWeekly.setVisibility(View.GONE);
						rbWeekly.setText(mActivity.getResources().getString(R.string.qu_run_weekly));
					}
					checkSchedule();
				}
			});
			
			// Reset so the last-day toggle starts off in each new dialog, since the static field
			// outlives earlier dialogs.
			isLastDaySelected = false;
			llMonthly = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ll_wakeup_schedule_monthly);
			rbMonthly = (RadioButton)wakeUpScheduleView.findViewById(R.id.rb_wakeup_schedule_monthly);
			gridViewMonthly = (GridView)wakeUpScheduleView.findViewById(R.id.gv_schedule_date);
			
			bMonthly = (Button)wakeUpScheduleView.findViewById(R.id.b_wakeup_schedule_monthly);
			bMonthly.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Toggles the last-day choice and swaps the button between the selected
					// background with white text and the plain background with black text, then
					// refreshes the monthly label and button state.
					if(!isLastDaySelected){
						bMonthly.setBackground(mActivity.getResources().getDrawable(R.drawable.qu_rect_bg_selected));
						bMonthly.setTextColor(mActivity.getResources().getColor(R.color.white));
						isLastDaySelected = true;
					} else {
						bMonthly.setBackground(mActivity.getResources().getDrawable(R.drawable.qu_rect_bg));
						bMonthly.setTextColor(mActivity.getResources().getColor(R.color.black));
						isLastDaySelected = false;
					}
					
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList,isLastDaySelected);
					checkSchedule();
				}
			});
			LinearLayout tsMonthly = (LinearLayout)wakeUpScheduleView.findViewById(R.id.ts_wakeup_schedule_monthly);
			sHourMonthly = (Spinner)tsMonthly.findViewById(R.id.s_hour_wakeup_schedule);
			sMinuteMonthly = (Spinner)tsMonthly.findViewById(R.id.s_minute_wakeup_schedule);
			
			ArrayAdapter<String> spinnerAdapterM = new ArrayAdapter<String>(mActivity, 
					android.R.layout.simple_spinner_item);
			spinnerAdapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for(int i=0;i<24;i++){
				spinnerAdapterM.add(String.format("%02d", i));
			}
			ArrayAdapter<String> spinnerAdapter1M = new ArrayAdapter<String>(mActivity, 
					android.R.layout.simple_spinner_item);
			spinnerAdapter1M.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerAdapter1M.add("00");
			spinnerAdapter1M.add("30");
			sHourMonthly.setAdapter(spinnerAdapterM);
			sMinuteMonthly.setAdapter(spinnerAdapter1M);
			
			sHourMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, 
							sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList,isLastDaySelected);
					checkSchedule();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			sMinuteMonthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, 
							sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList,isLastDaySelected);
					checkSchedule();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			rbMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked) {
						llMonthly.setVisibility(View.VISIBLE);
					} else {
						llMonthly.setVisibility(View.GONE);
						rbMonthly.setText(mActivity.getResources().getString(R.string.qu_run_monthly));
					}
					checkSchedule();
				}
			});
			
			 //Date multiple select
			try{
	            
	                // A fresh list replaces the static one each time, so choices from an earlier
	                // dialog are not carried over; the adapter is given this new list and the item
	                // listener writes into the static field.
	                dateMultipleSelectEntryArrayList = new ArrayList<DateMultipleSelectEntry>();
	                for(int k=0; k<31; k++) {
	                    DateMultipleSelectEntry dateMultipleSelectEntry = new DateMultipleSelectEntry();
	                    dateMultipleSelectEntry.setDate(k+1);
	                    dateMultipleSelectEntryArrayList.add(dateMultipleSelectEntry);
	                }
	                DebugLog.log(TAG+"DateMultipleSelectEntry="+dateMultipleSelectEntryArrayList.size());
	                DateMultipleSelectAdapter dateMultipleSelectAdapter = new DateMultipleSelectAdapter(mActivity, dateMultipleSelectEntryArrayList, new DateMultipleSelectAdapterItemListener());
	                
					// Seven columns lay the 31 days out in rows like calendar weeks.
					gridViewMonthly.setNumColumns(7);
					gridViewMonthly.setAdapter(dateMultipleSelectAdapter);
	        }catch(Exception e){
	            DebugLog.log(TAG+e);
	        }
			
			bPositive = (Button)wakeUpScheduleView.findViewById(R.id.b_wakeup_schedule_positive);
			bNegative = (Button)wakeUpScheduleView.findViewById(R.id.b_wakeup_schedule_negative);
			
			// The dialog closes whether or not the schedule was valid; processWakeUpSchedule runs
			// only when checkSchedule passes.
			bPositive.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(checkSchedule()) {
						processWakeUpSchedule(mActivity);
					}
					scheduleDialog.dismiss();
				}
			});
			bNegative.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					scheduleDialog.dismiss();
				}
			});
			
			
			// The prefill runs only for exactly one entry. Any parse or lookup failure is logged
			// and stops the prefill part-way, and the dialog still opens with whatever was already
			// set.
			if(isDisplayCurrentSchedule && selectedEntryList!=null && selectedEntryList.size()==1){
            	try{
            		QuwakeupDeviceEntry entry = selectedEntryList.get(0);
            		String timeString = entry.getTime();
            		// The stored time is read as HHmm from elements 0 to 3 of the character split.
            		// The saved form is HHmmss from SCHEDULE_TIME_FORMAT, so 07:30 is stored as
            		// "073000". A parse failure is caught below, the prefill stops, and the dialog
            		// still opens.
            		String[] timeSplit = timeString.split("");
                	String hour = String.format("%s%s", timeSplit[0],timeSplit[1]);
                	String minute = String.format("%s%s", timeSplit[2],timeSplit[3]);
                	
                	timeHour = Integer.parseInt(hour);
                	timeMinute = Integer.parseInt(minute);
                	
                	// performClick checks the matching option, whose listener shows its section
                	// and rechecks the button before the values are filled in. A type other than
                	// the four cases leaves every option unchecked.
                	String type = entry.getType();
                	switch(type){
                    case "once":
                    	rbOnce.performClick();
                    	String dateString = entry.getDate();
                    	// The stored date is yyyyMMdd from SCHEDULE_DATE_FORMAT and is read from
                    	// split elements 0 to 7 as year, month and day.
                    	String[] dateSplit = dateString.split("");
                    	String year = String.format("%s%s%s%s", dateSplit[0],dateSplit[1],dateSplit[2],dateSplit[3]);
                    	String month = String.format("%s%s", dateSplit[4],dateSplit[5]);
                    	String day = String.format("%s%s", dateSplit[6],dateSplit[7]);
                    	
                    	// Re-initialising replaces the picker's date and its change listener; the
                    	// stored month is 1 to 12, so 1 is subtracted for the 0-based picker.
                    	datePickerOnce.init(Integer.parseInt(year), Integer.parseInt(month)-1,	
                    			Integer.parseInt(day), new DatePicker.OnDateChangedListener(){
                			@Override
                			public void onDateChanged(DatePicker datePicker, int year,
                					int monthOfYear, int dayOfMonth) {
                					displaySchedule(mActivity, FORMAT_SCHEDULE_ONCE, rbOnce, datePickerOnce,sHourOnce,sMinuteOnce);
                			}
                		});
                    	datePickerOnce.setMinDate(new Date().getTime());
                    	
                    	// The hour is used as the spinner position, and any nonzero stored minute
                    	// maps to position 1, the ":30" item. Example: "073000" gives hour 7 and
                    	// minute 30, so positions 7 and 1.
                    	sHourOnce.setSelection(timeHour);
                    	sMinuteOnce.setSelection(timeMinute==0?0:1);
                    	break;
                    case "daily":
                    	rbDaily.performClick();
                    	
                    	sHourDaily.setSelection(timeHour);
                    	sMinuteDaily.setSelection(timeMinute==0?0:1);
                    	break;
                    case "weekly":
                    	rbWeekly.performClick();
                    	ArrayList<Integer> daysArray = entry.getDays();
                    	for(int i=0;i<daysArray.size();i++){
                    		// Checking a box fires its listener, so the weekly label and button
                    		// update for each stored day code.
                    		switch(daysArray.get(i)){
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
                            case 0:
                            	cbSunday.setChecked(true);
                            	break;
                            }
                    	}
                    	
                    	sHourWeekly.setSelection(timeHour);
                    	sMinuteWeekly.setSelection(timeMinute==0?0:1);
                    	break;
                    case "monthly":
                    	// bMonthly's listener flips isLastDaySelected, which was reset to false
                    	// while building, so a stored -1 turns it on and restyles the button.
                    	rbMonthly.performClick();
                    	ArrayList<Integer> dateArray = entry.getDates();
                    	for(int i=0;i<dateArray.size();i++){
                    		if(dateArray.get(i)==-1){
                    			bMonthly.performClick();
                    		} else {
                    			// Grid position is date minus 1, so stored date 15 marks the item
                    			// at position 14. Marking it calls no listener, so nothing is
                    			// recomputed at this step.
                    			DateMultipleSelectEntry dMultipleSelectEntry = (DateMultipleSelectEntry)gridViewMonthly.getItemAtPosition(dateArray.get(i)-1);
                    			dMultipleSelectEntry.setCheck(true);
                    		}
                    	}
                    	
                    	sHourMonthly.setSelection(timeHour);
                    	sMinuteMonthly.setSelection(timeMinute==0?0:1);
                    	break;
            		}
            	
            	}catch(Exception e){
            		DebugLog.log(TAG+e);
            	}
            }
            
            // The dialog is not cancelable, so it closes only through the confirm or cancel
            // buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(wakeUpScheduleView).setCancelable(false);
            scheduleDialog = builder.create();
            scheduleDialog.show();
        } catch (Exception e) {
            DebugLog.log(TAG+e);
        }
    }
    
    /**
     * Receives a grid item change, writes the item back into the shared date list at the same
     * position, then rebuilds the monthly label and rechecks the button so both reflect the new
     * selection.
     */
    public static class DateMultipleSelectAdapterItemListener implements DateMultipleSelectAdapterItem.ActionNotifyListener{
        @Override
        public void OnItemClick(int position,DateMultipleSelectEntry data) {
            // Removing and then adding at the same index replaces the element in place, keeping
            // position p matched to date p + 1.
            dateMultipleSelectEntryArrayList.remove(position);
            dateMultipleSelectEntryArrayList.add(position,data);
            DebugLog.log(TAG+"position= "+position+", data= "+data);
            displaySchedule(mActivity, FORMAT_SCHEDULE_MONTHLY, rbMonthly, sHourMonthly, sMinuteMonthly, dateMultipleSelectEntryArrayList,isLastDaySelected);
            checkSchedule();
        }
    }
    
    /**
     * Writes a read-only summary of an entry's stored schedule into textView. The date and time
     * strings are cut into single characters and regrouped, so a stored time "073000" shows as
     * "07:30". Weekly and monthly summaries put the days or dates on a second line, mapping day
     * codes and -1 the same way displaySchedule does. An unknown type leaves the text unchanged,
     * and any failure, including a short or null string, is logged.
     */
    public static void displayDefaultSchedule(Context context,TextView textView,QuwakeupDeviceEntry entry){
		try{
			String type = entry.getType();
	        switch(type){
	        case "once":
	        	String dateString = entry.getDate();
	        	String[] dateSplit = dateString.split("");
	        	
	        	String timeString = entry.getTime();
	    		String[] timeSplit = timeString.split("");
	    		
	        	textView.setText(String.format("%s%s%s%s/%s%s/%s%s %s%s:%s%s", 
	        			dateSplit[0],dateSplit[1],dateSplit[2],dateSplit[3],
	        			dateSplit[4],dateSplit[5],dateSplit[6],dateSplit[7],
	        			timeSplit[0],timeSplit[1],timeSplit[2],timeSplit[3]));
	        	break;
	        case "daily":
	        	timeString = entry.getTime();
	    		timeSplit = timeString.split("");
	    		
	    		textView.setText(context.getResources().getString(R.string.str_daily)+", "+
	    				String.format("%s%s:%s%s", timeSplit[0],timeSplit[1],timeSplit[2],timeSplit[3]));
	        	break;
	        case "weekly":
	        	timeString = entry.getTime();
	    		timeSplit = timeString.split("");
	    		
	    		ArrayList<Integer> daysArrayList = entry.getDays();
	    		String text = context.getResources().getString(R.string.str_weekly)+", "+
	    				String.format("%s%s:%s%s", timeSplit[0],timeSplit[1],timeSplit[2],timeSplit[3])+"\n";
	    		
	    		for(int i=0;i<daysArrayList.size();i++){
	    			String string = "";
	    			switch(daysArrayList.get(i)){
	    	        case 1:
	    	        	string = "Mon";
	    	        	break;
	    	        case 2:
	    	        	string = "Tue";
	    	        	break;
	    	        case 3:
	    	        	string = "Wed";
	    	        	break;
	    	        case 4:
	    	        	string = "Thu";
	    	        	break;
	    	        case 5:
	    	        	string = "Fri";
	    	        	break;
	    	        case 6:
	    	        	string = "Sat";
	    	        	break;
	    	        case 0:
	    	        	string = "Sun";
	    	        	break;
	    			}
	    			if(i==0) text += string;
	    			else text += ", " + string;		
	    		}
	    		textView.setText(text);
	        	break;
	        case "monthly":
	        	timeString = entry.getTime();
	    		timeSplit = timeString.split("");
	    		
	    		text = context.getResources().getString(R.string.str_monthly)+", "+
	    				String.format("%s%s:%s%s", timeSplit[0],timeSplit[1],timeSplit[2],timeSplit[3])+"\n";
	    		// Dates print in stored order; processWakeUpSchedule stores -1 after the numbered
	    		// dates, so the last-day text then ends the line.
	    		ArrayList<Integer> datesArrayList = entry.getDates();
	    		for(int i=0;i<datesArrayList.size();i++){
	    			switch(datesArrayList.get(i)){
	    			case -1:
	    				if(i==0) text += context.getResources().getString(R.string.qu_last_day);
	    				else text += ", " + context.getResources().getString(R.string.qu_last_day);
	    				break;
	    			default:
	    				if(i==0) text += datesArrayList.get(i);
	    				else text += ", " + datesArrayList.get(i);
	    				break;
	    			}
	    		}
	    		textView.setText(text);
	        	break;
    		}
        }catch(Exception e){
        	DebugLog.log(TAG+e);
        }

    }

	/**
	 * Decides whether the current dialog choice can be saved and enables or disables the confirm
	 * button to match. Options are tested in a fixed order and the first checked one decides; with
	 * no option checked the result is false. If the widgets were never assigned, the exception is
	 * logged and false is returned without touching the button.
	 */
	public static boolean checkSchedule(){
		boolean checkSchedule = false;
		try{
			if(rbNotApplicable.isChecked()){
				checkSchedule = true;
			} else if(rbOnce.isChecked()){
				checkSchedule = true;
			} else if(rbDaily.isChecked()){
				checkSchedule = true;
			} else if(rbWeekly.isChecked()){
				// Weekly is valid only with at least one weekday box checked.
				if(cbMonday.isChecked() ||cbTuesday.isChecked() || cbWednesday.isChecked() || 
						cbThursday.isChecked() || cbFriday.isChecked() || cbSaturday.isChecked() || cbSunday.isChecked())
					checkSchedule = true;
			} else if(rbMonthly.isChecked()){
				// Monthly is valid with at least one grid date or the last-day option; for
				// example, the last day alone with no grid dates still passes.
				int day=0;
		        for(int j=0;j<dateMultipleSelectEntryArrayList.size();j++){
		        	if(dateMultipleSelectEntryArrayList.get(j).isCheck()){
		        		day++;
		        	}
		        }
		        if(day!=0 || isLastDaySelected) checkSchedule = true;
			}
			
			// Both calls are made so the button neither looks active nor accepts taps while the
			// choice is invalid.
			bPositive.setClickable(checkSchedule);
			bPositive.setEnabled(checkSchedule);
			
		} catch(Exception e){
			DebugLog.log(TAG+e);
		}
		return checkSchedule;
	}
	
	/**
	 * Applies the dialog's choice to every entry in selectedEntryList, then submits the list and
	 * reacts to the result. The first part runs on the UI thread because it reads widget state.
	 * The API call runs on a new thread and its result is handled back on the UI thread. The
	 * waiting dialog shown here is hidden on the failure paths and on the paths that finish or go
	 * back.
	 */
	public static void processWakeUpSchedule(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				nowLoading(true);
				/*
				 * set wakeup_device schedule
				 */
				if(rbNotApplicable.isChecked()) {
					// Not applicable only changes the type; the date, time, days and dates already
					// on the entries stay as they were.
					for(QuwakeupDeviceEntry deviceEntry : selectedEntryList) {
						deviceEntry.setType("not_applicable");
					}
				} else if(rbOnce.isChecked()) {
					// Locale.US keeps the digits ASCII whatever the device locale, so the stored
					// form stays yyyyMMdd.
					String dateOnce = String.format(Locale.US, SCHEDULE_DATE_FORMAT, 
							datePickerOnce.getYear(), datePickerOnce.getMonth()+1, datePickerOnce.getDayOfMonth());
					
					int hour = sHourOnce.getSelectedItemPosition();
					timeHour = sHourOnce.getSelectedItemPosition();
					int minute = sMinuteOnce.getSelectedItemPosition();
					timeMinute = minute==0?0:30;
					// Seconds are always 0; for example, hour position 7 and minute position 1
					// give "073000".
					String timeOnce = String.format(Locale.US, SCHEDULE_TIME_FORMAT, hour, minute==0?0:30, 0);
					DebugLog.log(TAG+"dateOnce= "+dateOnce);
					DebugLog.log(TAG+"timeOnce= "+timeOnce);
					for(QuwakeupDeviceEntry deviceEntry : selectedEntryList) {
						deviceEntry.setType("once");
						deviceEntry.setDate(dateOnce);
						deviceEntry.setTime(timeOnce);
					}
				} else if(rbDaily.isChecked()) {
					int hour = sHourDaily.getSelectedItemPosition();
					timeHour = sHourDaily.getSelectedItemPosition();
					int minute = sMinuteDaily.getSelectedItemPosition();
					timeMinute = minute==0?0:30;
					String timeDaily = String.format(Locale.US, SCHEDULE_TIME_FORMAT, hour, minute==0?0:30, 0);
					for(QuwakeupDeviceEntry deviceEntry : selectedEntryList) {
						deviceEntry.setType("daily");
						deviceEntry.setTime(timeDaily);
					}
				} else if(rbWeekly.isChecked()) {
					// Same day codes as displaySchedule: Monday 1 to Saturday 6, Sunday 0.
					ArrayList<Integer> daysArrayList = new ArrayList<Integer>();
		            if(cbMonday.isChecked()) daysArrayList.add(1);
		            if(cbTuesday.isChecked()) daysArrayList.add(2);
		            if(cbWednesday.isChecked()) daysArrayList.add(3);
		            if(cbThursday.isChecked()) daysArrayList .add(4);
		            if(cbFriday.isChecked()) daysArrayList .add(5);
		            if(cbSaturday.isChecked()) daysArrayList .add(6);
		            if(cbSunday.isChecked()) daysArrayList .add(0);
		            
					int hour = sHourWeekly.getSelectedItemPosition();
					timeHour = sHourWeekly.getSelectedItemPosition();
					int minute = sMinuteWeekly.getSelectedItemPosition();
					timeMinute = minute==0?0:30;
					String timeDaily = String.format(Locale.US, SCHEDULE_TIME_FORMAT, hour, minute==0?0:30, 0);
					for(QuwakeupDeviceEntry deviceEntry : selectedEntryList) {
						deviceEntry.setType("weekly");
						deviceEntry.setDays(daysArrayList);
						deviceEntry.setTime(timeDaily);
					}
				} else if(rbMonthly.isChecked()) {
					// -1 stands for the last day and is appended after the checked dates, the same
					// order displaySchedule shows.
					ArrayList<Integer> datesArrayList = new ArrayList<Integer>();
		            for(int i=0;i<dateMultipleSelectEntryArrayList.size();i++){
		            	if(dateMultipleSelectEntryArrayList.get(i).isCheck()){
		            		datesArrayList.add(dateMultipleSelectEntryArrayList.get(i).getDate());
		            	}
		            }
		            if(isLastDaySelected)
		            	datesArrayList.add(-1);
		            
					int hour = sHourMonthly.getSelectedItemPosition();
					timeHour = sHourMonthly.getSelectedItemPosition();
					int minute = sMinuteMonthly.getSelectedItemPosition();
					timeMinute = minute==0?0:30;
					String timeDaily = String.format(Locale.US, SCHEDULE_TIME_FORMAT, hour, minute==0?0:30, 0);
					for(QuwakeupDeviceEntry deviceEntry : selectedEntryList) {
						deviceEntry.setType("monthly");
						deviceEntry.setDates(datesArrayList);
						deviceEntry.setTime(timeDaily);
					}
				}
				
				/*
				 * call api to set schedule
				 */
				(new Thread(new Runnable() {
					public void run() {
						try {
							// A new ManagerAPI is built for each submission from the server of
							// QuWakeUpSlideMenu's static session, and the schedule call runs on
							// this worker thread.
							ManagerAPI mManagerAPI = new ManagerAPI(activity, QuWakeUpSlideMenu.mSession.getServer());
							final boolean isScheduleSet = mManagerAPI.quwakeupDeviceWakeUpSchedule(selectedEntryList);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									try {
							// On success the refresh depends on the host. The slide menu reloads
							// the visible list or steps back, GroupDepartmentActivity reloads its
							// devices, and DeviceDetailActivity returns
							// REQ_ACTION_UPDATE_DEVICE_LIST and finishes. Any other host just
							// finishes. A false result hides the waiting dialog and shows the busy
							// alert.
							if(isScheduleSet) {
								if(activity instanceof QuWakeUpSlideMenu) {
									// The slide menu is used through its QBU_Toolbar type to reach
									// the main container's back stack and visible fragment.
									int backstackCount = ((QBU_Toolbar)activity).getBackStackEntryCountFromMainContainer();
									DebugLog.log(TAG+"getBackStackEntryCountFromMainContainer= "+backstackCount);
									if(backstackCount>0){
										// With a back stack, a visible SearchListDeviceFragment
										// reloads in place; any other fragment is left with
										// onBackPressed after the waiting dialog is hidden.
										if(((QBU_Toolbar)activity).getVisibleFragmentFromMainContainer() instanceof SearchListDeviceFragment)
											((SearchListDeviceFragment)((QBU_Toolbar)activity).getVisibleFragmentFromMainContainer()).initDeviceList(false);
										else{
											nowLoading(false);
											activity.onBackPressed();
										}
									} else {
										// With an empty back stack, the pager item at index 2 of
										// the device list page is cast to SearchListFragment and
										// asked to reload devices and groups; other fragments get
										// no refresh here.
										if(((QBU_Toolbar)activity).getVisibleFragmentFromMainContainer() instanceof DeviceListBaseFragment) {
											((SearchListFragment)((DeviceListBaseFragment)((QBU_Toolbar)activity).getVisibleFragmentFromMainContainer()).
													getmPagerAdapter().getItem(2)).getDeviceAndGroupList(true);
										}
									}
								} else if(activity instanceof GroupDepartmentActivity) {
									((GroupDepartmentActivity)activity).initDeviceList();
								} else if(activity instanceof DeviceDetailActivity) {
									nowLoading(false);
									((DeviceDetailActivity)activity).setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
									activity.finish();
								} else {
									nowLoading(false);
									activity.finish();
								}
							} else {
								nowLoading(false);
								displayAlert(activity, activity.getResources().getString(R.string.qu_system_busy));
							}
									} catch(Exception e) {
										DebugLog.log(TAG+e);
										// Any exception while refreshing also hides the waiting
										// dialog and shows the busy alert.
										reportScheduleFailure(activity);
									}
								}
							});
						} catch(Exception e) {
							DebugLog.log(TAG+e);
							// Covers failures while building ManagerAPI or making the call on the
							// worker thread.
							reportScheduleFailure(activity);
						}
					}
				})).start();
			}
		});
	}
	
	/**
	 * Hides the waiting dialog and shows the busy alert on the UI thread, skipping the alert when
	 * the activity is finishing. nowLoading only posts a message to the progress handler, so it
	 * can be called here from the worker thread.
	 */
	private static void reportScheduleFailure(final Activity activity) {
		nowLoading(false);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(!activity.isFinishing())
					displayAlert(activity, activity.getResources().getString(R.string.qu_system_busy));
			}
		});
	}
	
	/**
	 * Shows a non-cancelable message dialog whose only button dismisses it; every caller in this
	 * class runs it on the UI thread.
	 */
	public static void displayAlert(Context context,String msg){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.str_confirm,
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	dialog.dismiss();
		            }
		        }
		);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Takes every device that belongs to one of the selected groups out of its group. It fetches
	 * the full device list, which arrives as several lists, and matches devices by group name.
	 * Each match gets an empty QuwakeupGroupEntry, and all matches are sent in one move request.
	 * Returns true only when the list was fetched and the move call reports success; a null list
	 * returns false without any move call.
	 */
	public static boolean processMoveOutOfGroup(ManagerAPI mManagerAPI, ArrayList<QuwakeupGroupEntry> selectedGroupEntryList) {
		DebugLog.log(TAG+"processMoveOutOfGroup");
		ArrayList<QuwakeupDeviceEntry> movedDeviceList = new ArrayList<QuwakeupDeviceEntry>();
		ArrayList<ArrayList<QuwakeupDeviceEntry>> deviceDataList = mManagerAPI.quwakeupDeviceGetDeviceList(false);
		if(deviceDataList != null) {
			for(int i = 0; i < deviceDataList.size(); i++) {
				ArrayList<QuwakeupDeviceEntry> deviceList = deviceDataList.get(i);
				for(int j = 0; j < deviceList.size(); j++) {
					QuwakeupDeviceEntry deviceEntry = deviceList.get(j);
					for(int k = 0; k < selectedGroupEntryList.size(); k++) {
						QuwakeupGroupEntry groupEntry = selectedGroupEntryList.get(k);
						// A device counts only when its group string is non-empty and its group
						// entry's name equals a selected group's name.
						if(deviceEntry.getGroup() != null && deviceEntry.getGroup().length() > 0 && 
								deviceEntry.getGroupEntry().getName().equals(groupEntry.getName())) {
							deviceEntry.setGroupEntry(new QuwakeupGroupEntry());
							movedDeviceList.add(deviceList.get(j));
						}
					}
				}
			}
			
			// The move call is made even when no device matched.
			if(mManagerAPI.quwakeupDeviceMoveToGroup(movedDeviceList)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * check whether is select all
	 */
	public static boolean checkIsSelectAll(ArrayList<QuwakeupDeviceEntry> deviceDataList, ArrayList<QuwakeupDeviceEntry> selectedDeviceEntryList) {
		// Compares only the counts, not which entries are selected. Equal counts return true,
		// including two empty lists, and every other case returns false.
		if(deviceDataList.size() == selectedDeviceEntryList.size()) {
			return true;
		} else if(selectedDeviceEntryList.size() > 0) {
			return false;
		}
		return false;
	}	
	
    /**
     * Entries being scheduled; set by showWakeUpScheduleDialog and changed in place by
     * processWakeUpSchedule before submission.
     */
    public static ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();
    /**
     * Shared calendar reset to the current time whenever the schedule dialog is built.
     */
    public static Calendar calendar = Calendar.getInstance();
    /**
     * Waiting-dialog handler created for the latest schedule dialog's activity; nowLoading does
     * nothing while it is null.
     */
    public static Handler mProgressHandler = null;

    /**
     * Shows or hides the waiting dialog by posting a message to mProgressHandler, so it can be
     * called from any thread; exceptions from posting are logged.
     */
    public static void nowLoading(boolean isShow) {
        DebugLog.log(TAG+"nowLoading called isShow= " + isShow);
        if (null != mProgressHandler) {
        	try {
	            // 1 shows the waiting dialog, 2 hides it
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
    
    /**
     * Kept so that only one connection-failed alert is showing at a time.
     */
    public static AlertDialog connectionFailedAlertDialog = null;
    
    /**
     * Shows the connection-failed alert on the UI thread unless the activity is finishing or such
     * an alert is already showing. Its exit button opens Login with FLAG_ACTIVITY_CLEAR_TOP and
     * then finishes this activity, even if starting Login threw.
     */
    public static void showConnectionFailed (final Activity activity) {
        try {
            DebugLog.log("showConnectionFailed connectionFailedAlertDialog= " + connectionFailedAlertDialog);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!activity.isFinishing() && (null == connectionFailedAlertDialog || !connectionFailedAlertDialog.isShowing())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.str_connection_fail);
                        builder.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(activity, Login.class);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    DebugLog.log(TAG+e);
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
            DebugLog.log(TAG+e);
        }
    }

    /************************************************************
     *                Device Search List View Holder            *
     ***********************************************************/
    public static class SearchListDeviceHolder extends QBU_GraphViewHolder {

        private ImageView ivBall;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvMacAddress;
        private TextView tvNameModel;
        private QuwakeupDeviceEntry deviceEntry;
        private ImageView ivSchedule;

        /**
         * Looks up the row's views once; the ball, title, content and MAC views are null-checked
         * at bind time, so layouts without them still bind.
         */
        public SearchListDeviceHolder(View view) {
            super(view);
            ivBall = (ImageView) view.findViewById(R.id.qbu_base_item_ball);
            tvTitle = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            tvContent = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
            tvMacAddress = (TextView) view.findViewById(R.id.qbu_base_item_mac_address);
            ivSchedule = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        /**
         * Binds one device: status ball, highlighted "name - model" title, IP and MAC lines, and a
         * schedule icon. Null data leaves the row untouched.
         */
        @Override
        public void extraDataBind(Object extraData) {
            if (extraData == null) return;
            deviceEntry = (QuwakeupDeviceEntry)extraData;
            if (ivBall != null) {
                // An online value of "1" shows the awake ball; any other value shows the sleep
                // ball.
                if(deviceEntry.getOnline().equals("1")) {
                    ivBall.setImageResource(R.drawable.ball_up);
                } else {
                    ivBall.setImageResource(R.drawable.ball_sleep);
                }
            }
            String content;
            if (tvTitle != null && deviceEntry!= null) {
                // Title, IP and MAC go through highlightString so matches of the current search
                // keyword are marked.
                content = deviceEntry.getName() + " - " + deviceEntry.getModel();
                tvTitle.setText(QWUCommon.highlightString(content));
            }
            if (tvContent != null  && deviceEntry != null) {
                content = deviceEntry.getIp();
                tvContent.setText(QWUCommon.highlightString(content));
            }
            if (tvMacAddress != null  && deviceEntry != null) {
                content = deviceEntry.getMac();
                tvMacAddress.setText(QWUCommon.highlightString(content));
                tvMacAddress.setVisibility(View.VISIBLE);
            }
            // The schedule icon shows only when the entry has a non-empty schedule string.
            if(deviceEntry.getSchedule()!=null && deviceEntry.getSchedule().length()>0){
            	ivSchedule.setVisibility(View.VISIBLE);
            } else {
            	ivSchedule.setVisibility(View.GONE);
            }
        }

    }

    /************************************************************
     *                Group Search List View Holder        *
     ***********************************************************/
    public static class SearchListGroupHolder extends QBU_GraphViewHolder {

        private TextView tvTitle;
        private ImageView ivSchedule;

        public SearchListGroupHolder(View view) {
            super(view);
            tvTitle 	= (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            ivSchedule = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        @Override
        public void extraDataBind(Object extraData) {
            try {
            	// The schedule icon is hidden for every group row, and data that is not a
            	// QuwakeupGroupEntry leaves the title unchanged.
            	ivSchedule.setVisibility(View.GONE);
                if (extraData instanceof QuwakeupGroupEntry) {
                    QuwakeupGroupEntry groupEntry = (QuwakeupGroupEntry)extraData;
                    String userName = groupEntry.getName();
                    // A null or empty keyword shows the plain name. The pattern here lacks
                    // UNICODE_CASE, so case folding covers ASCII letters only, unlike
                    // highlightString.
                    if (QWUCommon.searchKeyword != null && QWUCommon.searchKeyword.length() > 0) {
                        final SpannableStringBuilder builder = new SpannableStringBuilder(userName);
                        final Pattern pattern = Pattern.compile(Pattern.quote(QWUCommon.searchKeyword), Pattern.CASE_INSENSITIVE);
                        final Matcher matcher = pattern.matcher(userName);
                        while (matcher.find()) {
                            builder.setSpan(new BackgroundColorSpan(Color.rgb(255,222,0)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tvTitle.setText(builder);
                    } else {
                        tvTitle.setText(userName);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    }

    /************************************************************
     *                Device List Group View Holder             *
     ***********************************************************/
    public static class DeviceListGroupHolder extends QBU_GraphViewHolder {

        private TextView tvTitle;

        private ImageView ivSchedule;

        public DeviceListGroupHolder(View view) {
            super(view);
            tvTitle 	= (TextView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
            ivSchedule = (ImageView) view.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
        }

        /**
         * Binding changes nothing, so the title and icon keep whatever the layout or the view's
         * previous use left in them.
         */
        @Override
        public void extraDataBind(Object extraData) {
        }
    }
}
