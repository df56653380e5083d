/*
 * Draws one replication job as a row with a name, schedule text and status text, all read from a
 * map of string fields. It also opens a popup menu to start, stop or inspect that job. setData
 * must run before the row is tapped: it finds the child views, wires the click handlers, sets the
 * start/stop menu flags and stores the map that the menu handlers read "job_id" from. While the
 * menu is open, the action listener is told to stop background updates, and it is told to start
 * them again when the menu is dismissed.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class BackupStationRTRRJobItem extends LinearLayout{

	/**
	 * Gets every menu command; it is set by setRTRRTaskActionNotifyListener, and the list adapter
	 * calls that setter before each setData.
	 */
	private RTRRTaskActionNotifyListener listener;
	private ImageView imageBtnMore;
	private TextView textview_rtrr_taskname;
	private TextView textview_rtrr_taskschedule;
	private TextView textview_rtrr_taskstatus;
	/**
	 * The job map from the last setData call; the menu reads "job_id" from it.
	 */
	private HashMap<String,Object> message;
	/**
	 * Only the one-argument constructor and setData assign this. The popup menu and the info
	 * activity start both use it.
	 */
	private Context mContext;
	private int  mPosition;

	public BackupStationRTRRJobItem(Context context) {
		super(context);
		mContext =context;
	}

	public BackupStationRTRRJobItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackupStationRTRRJobItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs on each setData call. It finds the child views again and adds a fresh handler to both
	 * the more button and the whole row, so a tap anywhere on the row opens the same menu.
	 */
	private void init() {
		textview_rtrr_taskname = (TextView)findViewById(R.id.textview_rtrr_taskname);
		textview_rtrr_taskschedule = (TextView)findViewById(R.id.textview_rtrr_taskschedule);
		textview_rtrr_taskstatus = (TextView)findViewById(R.id.textview_rtrr_taskstatus);
		imageBtnMore = (ImageView)findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
		setOnClickListener(new ImageBtnMoreOnClickListener());

	}

	/**
	 * Every field read is cast to String. "job_start", "job_wday", "job_schedule", "job_status",
	 * "job_endtime" and "job_pid" must be present, because .equals is called on them.
	 */
	public void setData(Context _context, HashMap<String,Object> content, int position) {
		mContext = _context;
		init();
		textview_rtrr_taskname.setText((String) content.get("job_name"));
		String jobpid = (String)content.get("job_pid");
		String job_percent =" (" + (String)content.get("job_percent") +"%)";
		// "0" offers Start and any other value offers Stop; the schedule checks below can still
		// turn both off.
		if(((String)content.get("job_start")).equals("0")){
			executionstatus = STATUS_PAUSE;
			isShowStart = true;
			isShowStop = false;
		}else{
			executionstatus = STATUS_PLAY;
			isShowStart = false;
			isShowStop = true;
		}
		String jobschedule =	(String)content.get("job_schedule");
		String jobmonth = (String)content.get("job_mday");
		String jobweek = (String)content.get("job_wday");
		if(jobweek.equals("00"))// Sunday
			jobweek = getResources().getString(R.string.str_sunday);
		else if(jobweek.equals("01"))// Monday
			jobweek = getResources().getString(R.string.str_monday);
		else if(jobweek.equals("02"))// Tuesday
			jobweek = getResources().getString(R.string.str_tuesday);
		else if(jobweek.equals("03"))// Wednesday
			jobweek = getResources().getString(R.string.str_wednesday);
		else if(jobweek.equals("04"))// Thursday
			jobweek = getResources().getString(R.string.str_thursday);
		else if(jobweek.equals("05"))// Friday
			jobweek = getResources().getString(R.string.str_friday);
		else if(jobweek.equals("06"))// Saturday
			jobweek = getResources().getString(R.string.str_saturday);
		// A "job_wday" outside "00" to "06" is shown as its raw value.
		String jobhour = (String)content.get("job_hour");
		String jobminute = (String)content.get("job_minute");
		/**
		0; // Arbitrary point-in-time (disabled)
		1; // Replicate immediately
		2; // Real-time
		3; // Periodically at "hh:mm"
		4; // Hourly at ":mm"
		5; // Daily at "hh:mm"
		6; // Weekly at "day of week" at "hh:mm"
		7; // Monthly at "day of month" at "hh:mm"
		8; // Auto
		9; // Arbitrary point-in-time (once)
		64; // Arbitrary point-in-time (disabled)
		65; // Replicate immediately
		66; // Real-time
		67; // Periodically at "hh:mm"
		68; // Hourly at ":mm"
		69; // Daily at "hh:mm"
		70; // Weekly at "day of week" at "hh:mm"
		71; // Monthly at "day of month" at "hh:mm"
		72; // Auto
		73; // Arbitrary point-in-time (once)
		*/
		String scheduletext="";
		// Codes 1 to 9 keep the Start/Stop choice made from "job_start", while 0 and 64 to 73 hide
		// both. For example, schedule "6" with wday "02", hour "03" and minute "30" shows the
		// weekly text, then the Tuesday string, then "03:30".
		if(jobschedule.equals("0")){
			scheduletext = getResources().getString(R.string.str_disabled);
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("1")){
			scheduletext = getResources().getString(R.string.str_replicate_now);			
		}else if(jobschedule.equals("2")){
			scheduletext = getResources().getString(R.string.str_real_time);
		}else if(jobschedule.equals("3")){
			scheduletext = getResources().getString(R.string.str_periodically)+" "+jobhour+":"+jobminute;
		}else if(jobschedule.equals("4")){
			// The hourly format has no hour, so "---:" stands before the minute, as in "---:15".
			scheduletext = getResources().getString(R.string.str_Hourly)+" ---:"+jobminute;
		}else if(jobschedule.equals("5")){
			scheduletext = getResources().getString(R.string.str_daily)+" "+jobhour+":"+jobminute;
		}else if(jobschedule.equals("6")){
			scheduletext = getResources().getString(R.string.str_weekly)+" "+jobweek+" "+jobhour+":"+jobminute;
		}else if(jobschedule.equals("7")){
			scheduletext = getResources().getString(R.string.str_monthly)+" "+jobmonth+" "+jobhour+":"+jobminute;
		}else if(jobschedule.equals("8")){
			scheduletext = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
		}else if(jobschedule.equals("9")){
			scheduletext = getResources().getString(R.string.str_occurs_once_at);
		}else if(jobschedule.equals("64")){
			scheduletext = getResources().getString(R.string.str_disabled);
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("65")){
			scheduletext = getResources().getString(R.string.str_replicate_now);
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("66")){
			scheduletext = getResources().getString(R.string.str_real_time);
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("67")){
			scheduletext = getResources().getString(R.string.str_periodically)+" "+jobhour+":"+jobminute;
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("68")){
			scheduletext = getResources().getString(R.string.str_Hourly)+" ---:"+jobminute;
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("69")){
			scheduletext = getResources().getString(R.string.str_daily)+" "+jobhour+":"+jobminute;
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("70")){
			scheduletext = getResources().getString(R.string.str_weekly)+" "+jobweek+" "+jobhour+":"+jobminute;
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("71")){
			scheduletext = getResources().getString(R.string.str_monthly)+" "+jobmonth+" "+jobhour+":"+jobminute;
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("72")){
			scheduletext = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
			isShowStart = false;
			isShowStop = false;
		}else if(jobschedule.equals("73")){
			scheduletext = getResources().getString(R.string.str_occurs_once_at);
			isShowStart = false;
			isShowStop = false;
		}else{
			// An unknown code falls back to the real-time text and is logged; the Start/Stop flags
			// from "job_start" are left as they are.
			scheduletext = getResources().getString(R.string.str_real_time);
			DebugLog.log("job_schedule = "+scheduletext);
		}

		textview_rtrr_taskschedule.setText(scheduletext);

		//****job_status**********
		String jobstatus = (String)content.get("job_status");
		/**
		1; // Initializing
		2; // Standby
		3; // Active
		-4; // Terminated
		*/
		//****job_statistic******
		String jobstatistic = (String)content.get("job_statistic");
		/**
		1; // Synchronizing
		*/
		//****job_endtime********
		String jobendtime = (String)content.get("job_endtime");
		//****job_retry**********
		String retry = (String)content.get("job_retry");

		String max_retry =  (String)content.get("job_maxretry");
		String countdown = (String)content.get("job_countdown");
		String status = "";
		// The order matters: "job_pid" is only checked when "job_status" is none of 95, 0, 1, 2, 3
		// or -4. Status 95 or 0 shows "------" unless an end time is present.
		if(jobstatus.equals("95") || jobstatus.equals("0")){
			status ="------";
			if(!jobendtime.equals("------")){
				status = getResources().getString(R.string.str_job_finished) + "  "+ jobendtime;
			}
		}else if(jobstatus.equals("1")){
			// For example, status "1" with statistic "1" and percent "42" shows the synchronizing
			// text followed by " (42%)".
			if("1".equals(jobstatistic)){
				status = getResources().getString(R.string.str_synchronizing) + job_percent;
			}else{
				status = getResources().getString(R.string.str_initializing);
			}
		}else if(jobstatus.equals("2")){
			status = getResources().getString(R.string.str_standby);
		}else if(jobstatus.equals("3")){
			status = getResources().getString(R.string.ds_tasks_active);
		}else if(jobstatus.equals("-4")){
			status = getResources().getString(R.string.str_terminated);
		}else if(jobpid.equals("-1")){
			status = getResources().getString(R.string.str_job_failed_chech_the_log_for_detail);
		}else{
			// Any other status shows the retry count and the countdown read from the map.
			status = getResources().getString(R.string.str_retry)+": "+retry+" "+ getResources().getString(R.string.str_countdown)+": "+countdown;
	    }
   		
		textview_rtrr_taskstatus.setText(status);
		// Stored last, so the menu acts on the job that was just drawn.
		message = content;
	}

	private void updateImagebyType(){
	}

	/**
	 * A new PopupMenu is built on each tap, so the Start and Stop items always follow the current
	 * flags.
	 */
	class ImageBtnMoreOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try{
				popupMenu = new PopupMenu(mContext, v);
				// The menu resource holds Start, Stop and Info. Start and Stop are removed when
				// their flags are false, so a disabled job offers only Info.
				popupMenu.inflate(R.menu.action_menu_backup_station_rtrr_listitem);
				Menu menu = popupMenu.getMenu();
				if(!isShowStart)
					menu.removeItem(R.id.imageButton_Start);
				if(!isShowStop)
					menu.removeItem(R.id.imageButton_Stop);

				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {

							case R.id.imageButton_Start:
								// The listener gets the command, the job id and this popup, and
								// carries out the action itself.
								listener.actionnotify(COMMAND_START,(String)message.get("job_id"),popupMenu);
								break;
							case R.id.imageButton_Stop:
								listener.actionnotify(COMMAND_STOP,(String)message.get("job_id"),popupMenu);
								break;
							case R.id.imageButton_Info:
								Intent intent = new Intent();
								// The info screen gets the job id and the type "RTRR" as Bundle
								// extras.
								intent.setClass(getContext(), BackupStatusJobSourceDestination.class);
								Bundle bundle = new Bundle();
								bundle.putString("job_id", (String)message.get("job_id"));
								bundle.putString("JobType","RTRR");
								intent.putExtras(bundle);
								mContext.startActivity(intent);
								break;
							default:
								return false;
						}
						return true;
					}
				});
				popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
					@Override
					public void onDismiss(PopupMenu menu) {
						DebugLog.log("menu = "+menu);
						// This pairs with the stop notice sent before show(), so background
						// updates resume however the menu closes.
						listener.actionnotify(COMMAND_START_BACKGROUND_UPDATE,(String)message.get("job_id"),popupMenu);
					}
				});
				// Sent before show(), so the caller can pause its updates while the user is
				// choosing from the menu.
				listener.actionnotify(COMMAND_STOP_BACKGROUND_UPDATE,(String)message.get("job_id"),popupMenu);
				popupMenu.show();
			}catch(Exception ex){
				DebugLog.log(ex);
			}
		}

	}

	public void setRTRRTaskActionNotifyListener(RTRRTaskActionNotifyListener _listener){
		this.listener = _listener;
	}

	/**
	 * type is one of the COMMAND_ constants below; popupMenu is the menu that raised the command.
	 */
	public interface RTRRTaskActionNotifyListener{
		public void actionnotify(int type , String jobid, PopupMenu popupMenu);
	}

	private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
	private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
	private final static int STATUS_PAUSE =1;
	private final static int STATUS_PLAY = 0;
	private int executionstatus =STATUS_PAUSE;
	private boolean isShowStart =false;
	private boolean isShowStop =false;
	/**
	 * Package-private and replaced on each tap; the menu handlers pass it on to the listener.
	 */
	PopupMenu popupMenu=null;
	/**
	 * These are the command codes sent to RTRRTaskActionNotifyListener; the two background-update
	 * codes are sent around the popup's lifetime.
	 */
	public static final int COMMAND_START = 0;
	public static final int COMMAND_STOP = 1;
	public static final int COMMAND_START_BACKGROUND_UPDATE = 12;
	public static final int COMMAND_STOP_BACKGROUND_UPDATE = 11;
}
