/*
 * Renders one external-device backup job as a list row showing a name, a status line, a schedule
 * line and a start/stop button, plus a sub-menu toggled by the info area and the more-info arrow.
 * setData resolves the child views through init, fills the texts from the job map, and stores that
 * map and the context. The click listeners later read the stored map for job_id and use the
 * context to open the source/destination screen. The start/stop button changes nothing in the item
 * itself: it reports COMMAND_START or COMMAND_STOP to the listener and closes the sub-menu, so the
 * icon changes only on the next setData.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BackupStatusExternalDeviceJobItem extends RelativeLayout {
	private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
	private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
	public static final int COMMAND_START = 0;
	public static final int COMMAND_STOP = 1;
	/**
	 * Internal run states held in executionstatus, derived from job_start in setData.
	 */
	private static final int STATUS_PLAY = 0;
	private static final int STATUS_PAUSE = 1;
	private ImageButton imgbtn_externaldevice_task_start_stop = null;
	private ImageButton imgbtn_externaldevice_task_more_info = null;
	private RelativeLayout mRelativeLayout = null;
	private ImageButton imgbtn_backupstatus_source_destination = null;
	
	private RelativeLayout mSlaveMenu;
	private TextView textview_externaldevice_taskname;
	private TextView textview_externaldevice_taskschedule;
	private TextView textview_externaldevice_taskstatus;
	private HashMap<String, Object> message;
	/**
	 * Starts as STATUS_PAUSE, so the play icon is chosen if the image is refreshed before any data
	 * arrives.
	 */
	private int executionstatus=STATUS_PAUSE;
	private ExternalDeviceTaskActionNotifyListener listener;
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	private Context mContext;
	public BackupStatusExternalDeviceJobItem(Context context) {
		super(context);
		mContext = context;
	}

	public BackupStatusExternalDeviceJobItem(Context context, AttributeSet attrs) {
		// Rows inflated from XML go through this constructor, which leaves mContext null until
		// setData assigns it.
		super(context, attrs);
	}

	public BackupStatusExternalDeviceJobItem(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Looks up children by id and attaches fresh click listeners; since it runs on every setData,
	 * each call replaces the earlier listeners rather than adding to them.
	 */
	private void init(){
		textview_externaldevice_taskname=(TextView)findViewById(R.id.textview_externaldevice_taskname);
		textview_externaldevice_taskschedule = (TextView) findViewById(R.id.textview_externaldevice_taskschedule);
		textview_externaldevice_taskstatus=(TextView)findViewById(R.id.textview_externaldevice_taskstatus);
		imgbtn_externaldevice_task_start_stop=(ImageButton)findViewById(R.id.imgbtn_externaldevice_task_start_stop);
		imgbtn_externaldevice_task_start_stop.setOnClickListener( new btn_externaldevice_task_start_stop_onclicklistener());
		imgbtn_externaldevice_task_more_info = (ImageButton) findViewById(R.id.imgbtn_externaldevice_more_info);
		imgbtn_externaldevice_task_more_info.setOnClickListener(new showSlaveMenuClickListener());
		mRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Info);
		mRelativeLayout.setOnClickListener(new showSlaveMenuClickListener());
		imgbtn_backupstatus_source_destination= (ImageButton) findViewById(R.id.imgbtn_backupstatus_source_destination);
		imgbtn_backupstatus_source_destination.setOnClickListener(new showJobDetailOnClickListener());
		mSlaveMenu = (RelativeLayout) findViewById(R.id.itemslavemenu);
	}
	private void updateImagebyType(){
		// Resolves the children lazily if init has not run yet.
		if(imgbtn_externaldevice_task_start_stop==null)
			this.init();
		// The icon shows the action a tap would take: a paused job shows play and a running job
		// shows pause.
		if(executionstatus==this.STATUS_PAUSE)
			imgbtn_externaldevice_task_start_stop.setImageResource(this.IMG_TYPE_PLAY);
		else if(executionstatus==this.STATUS_PLAY){
			imgbtn_externaldevice_task_start_stop.setImageResource(this.IMG_TYPE_PAUSE);
		}	
	}
	public void setData(Context context,HashMap<String,Object> msg){
		// Runs first because every view written below is resolved by init.
		this.init();
		String strJobName = (String)msg.get("job_name");

		textview_externaldevice_taskname.setText(strJobName);

		String str_start = (String)msg.get("job_start");
		// job_start "0" maps to 1 (STATUS_PAUSE) and any other value maps to 0 (STATUS_PLAY);
		// job_start must be present since equals is called on it.
		executionstatus = (str_start.equals("0"))?1:0;

		String job_status = (String)msg.get("job_status");
		String job_endtime = (String)msg.get("job_endtime");

		String str_progressbar = (String)msg.get("job_percent");
		// Example: job_percent "42" gives " (42%)", which is appended only to the synchronizing
		// text.
		String str_percentage = " (" + str_progressbar + "%)";

		String job_statistic = (String)msg.get("job_statistic");
		String job_pid = (String)msg.get("job_pid");
		String job_retry = (String)msg.get("job_retry");
		String job_countdown = (String)msg.get("job_countdown");

		String status_text;
		// job_status must be non-null; "0" and "95" both take the end-time branch, which starts
		// from the raw status code as its fallback text.
		if( (job_status.equals("0")) || (job_status.equals("95")) )
		{
			status_text = job_status;
			try
			{
				// An end time equal to this exact literal shows dashes instead of a date.
				if (job_endtime.toString().equals("1970/01/01 08:00:00"))
				{
					status_text = "------";
				}
				else
				{

					SimpleDateFormat sTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					// Reference instant: a parsed end time later than it shows the finished label
					// followed by the raw job_endtime string, and any other parsed time shows the
					// inactive text.
					Date now = sTime.parse("1970/1/1 00:00:00");
					Date endtime = sTime.parse(job_endtime);

					if (endtime != null)
					{

						DebugLog.log("endtime = " + endtime.toString());
						if( endtime.getTime() > now.getTime()) {
							String finishedText="";
							String endTimeText="";
							endTimeText=job_endtime;
							finishedText=getResources().getString(R.string.str_job_finished);
							status_text = finishedText + " " + endTimeText;
						}
						else {
							status_text = getResources().getString(R.string.ds_tasks_inactive);
						}
					}
				}
			}
			catch (ParseException e)
			{
				// An end time that cannot be parsed falls back to the inactive text.
				status_text = getResources().getString(R.string.ds_tasks_inactive);
			}
		}
		else if(job_status.equals("1"))
		{
			// Status "1" shows the percentage only when job_statistic is "1"; otherwise it shows
			// the initializing text without a percentage.
			if (job_statistic != null && job_statistic.equals("1"))
			{
				status_text = getResources().getString(R.string.str_synchronizing) + str_percentage;
			}
			else
			{
				status_text = getResources().getString(R.string.str_initializing);
			}
		}
		else if( job_status.equals("2") )
		{
			status_text = getResources().getString(R.string.str_standby);
		}
		else if( job_status.equals("3") )
		{
			status_text = getResources().getString(R.string.str_real_time);
		}
		else if( job_status.equals("-4") )
		{
			status_text = getResources().getString(R.string.str_terminated);
		}
		else
		{
			// Every other status code lands here, and job_pid must be non-null. A pid of "-1"
			// shows the failure text; otherwise retry "2" and countdown "30" give the retry label,
			// ": 2 ", the countdown label and ": 30".
			if (job_pid.equals("-1"))
			{
				status_text = getResources().getString(R.string.str_job_failed_chech_the_log_for_detail);
			}
			else
			{
				status_text = getResources().getString(R.string.str_retry) + ": " + job_retry + " " + getResources().getString(R.string.str_countdown) + ": " + job_countdown;
			}
		}

		textview_externaldevice_taskstatus.setText(status_text);
		String job_schedule = (String)msg.get("job_schedule");
		String job_mday = (String)msg.get("job_mday");
		String job_wday = (String)msg.get("job_wday");
		// Codes "00" to "06" become localized day names starting from Sunday; any other value is
		// kept as received and appears as-is in the weekly text.
		if(job_wday.equals("00"))
			job_wday = getResources().getString(R.string.str_sunday);
		else if(job_wday.equals("01"))
			job_wday = getResources().getString(R.string.str_monday);
		else if(job_wday.equals("02"))
			job_wday = getResources().getString(R.string.str_tuesday);
		else if(job_wday.equals("03"))
			job_wday = getResources().getString(R.string.str_wednesday);
		else if(job_wday.equals("04"))
			job_wday = getResources().getString(R.string.str_thursday);
		else if(job_wday.equals("05"))
			job_wday = getResources().getString(R.string.str_friday);
		else if(job_wday.equals("06"))
			job_wday = getResources().getString(R.string.str_saturday);
		String job_hour = (String)msg.get("job_hour");
		String job_minute = (String)msg.get("job_minute");

		// schedule codes 64 and above show the same text with the start/stop button disabled
		if (job_schedule.equals("0")){//手動
			job_schedule=getResources().getString(R.string.str_disabled);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("1")){//立即執行一次
			job_schedule =getResources().getString(R.string.str_replicate_now);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("2")){//即時
			job_schedule = getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("3")){//定期 03:10
			// Hour and minute are inserted as received with no padding, so hour "3" and minute
			// "10" give the periodic label followed by " 3:10".
			job_schedule = getResources().getString(R.string.str_periodically)+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("4")){//每小時 ---:10
			job_schedule = getResources().getString(R.string.str_Hourly)+" ---:"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("5")){ //每日 08:30
			job_schedule = getResources().getString(R.string.str_daily)+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("6")){ //每星期 星期一 18:30
			job_schedule = getResources().getString(R.string.str_weekly)+" "+job_wday+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("7")){//每月 01日 15:30
			job_schedule = getResources().getString(R.string.str_monthly)+" "+job_mday+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("8")){//自動調整
			// This label comes from another module's resource class, unlike the other labels here.
			job_schedule = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("9")){//執行一次
			job_schedule = getResources().getString(R.string.str_occurs_once_at);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}
		else if (job_schedule.equals("64")){//手動
			job_schedule=getResources().getString(R.string.str_disabled);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("65")){//立即執行一次
			job_schedule =getResources().getString(R.string.str_replicate_now);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("66")){//即時
			job_schedule = getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("67")){//定期 03:10
			job_schedule = getResources().getString(R.string.str_periodically)+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("68")){//每小時 ---:10
			job_schedule = getResources().getString(R.string.str_Hourly)+" ---:"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("69")){ //每日 08:30
			job_schedule = getResources().getString(R.string.str_daily)+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("70")){ //每星期 星期一 18:30
			job_schedule = getResources().getString(R.string.str_weekly)+" "+job_wday+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("71")){//每月 01日 15:30
			job_schedule = getResources().getString(R.string.str_monthly)+" "+job_mday+" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("72")){//自動調整
			job_schedule = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("73")){//執行一次
			job_schedule = getResources().getString(R.string.str_occurs_once_at);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else{
			// Any code not listed above shows the real-time text with the button enabled, and the
			// value logged next is that replacement text.
			job_schedule = getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
			DebugLog.log("job_schedule = " +job_schedule);
		}
		textview_externaldevice_taskschedule.setText(job_schedule);
		// Refreshes the start/stop icon from the executionstatus derived above.
		this.updateImagebyType();
		// Stored last, so the click listeners see a null message until the first setData
		// completes.
		message = msg;
		mContext = context;
	}
	public void setExternalDeviceTaskActionNotifyListener(ExternalDeviceTaskActionNotifyListener externaldevicetaskactionnotifylistener){
		this.listener = externaldevicetaskactionnotifylistener;
	}

	public interface ExternalDeviceTaskActionNotifyListener{
		void actionnotify(int action,String jobid);
	}
	class btn_externaldevice_task_start_stop_onclicklistener implements View.OnClickListener{

		public btn_externaldevice_task_start_stop_onclicklistener(){

		}
		@Override
		public void onClick(View v) {
			// Taps are ignored until both a listener and a job map are present.
			if(listener==null || message == null)
				return;
			// Sends the command opposite to the current state, with the job's job_id.
			// executionstatus stays unchanged, so repeated taps before the next setData send the
			// same command.
			if(executionstatus == BackupStatusExternalDeviceJobItem.STATUS_PLAY){
				listener.actionnotify(BackupStatusExternalDeviceJobItem.COMMAND_STOP,(String)message.get("job_id"));
				// Collapses an open sub-menu so the arrow icon stays in step with its visibility.
				if(mSlaveMenu.getVisibility()==View.VISIBLE){
					mSlaveMenu.setVisibility(View.GONE);
					imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
				}
			}else if(executionstatus == BackupStatusExternalDeviceJobItem.STATUS_PAUSE){
				listener.actionnotify(BackupStatusExternalDeviceJobItem.COMMAND_START,(String)message.get("job_id"));

				if(mSlaveMenu.getVisibility()== View.VISIBLE){
					mSlaveMenu.setVisibility(View.GONE);
					imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
				}
			}
		}
	}

	class showSlaveMenuClickListener implements View.OnClickListener{

		public showSlaveMenuClickListener() {

		}

		@Override
		public void onClick(View v) {

			// Toggles the sub-menu, with the arrow pointing down while it is open; only opening
			// notifies slaveMenuVisibleListener, and only when one is set.
			if(mSlaveMenu.getVisibility()== View.VISIBLE){
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
			}
			else{
				mSlaveMenu.setVisibility(View.VISIBLE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more_down);
				if (slaveMenuVisibleListener != null)
					slaveMenuVisibleListener.notifySlaveMenuVisible(BackupStatusExternalDeviceJobItem.this);
			}
		}
	}

	public interface SlaveMenuVisibleListener {
		void notifySlaveMenuVisible(BackupStatusExternalDeviceJobItem item);
	}

	class showJobDetailOnClickListener implements View.OnClickListener{

		public showJobDetailOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Opens BackupStatusJobSourceDestination for this job, tagged with JobType
			// "ExternalDevice"; it needs the message and mContext stored by a completed setData.
			Intent intent = new Intent();
			intent.setClass(getContext(), BackupStatusJobSourceDestination.class);
			Bundle bundle = new Bundle();
			bundle.putString("job_id",(String)message.get("job_id"));
			bundle.putString("JobType","ExternalDevice");
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			if(mSlaveMenu.getVisibility()== View.VISIBLE){
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
			}
		}
	}
}
