/*
 * Renders one external-device backup job as a list row and turns taps on it into commands and
 * navigation. setData finds the child views and turns the job's string fields from a HashMap into
 * localized status and schedule text. It also sets the start/stop icon and keeps the map and
 * Context for later taps. The start/stop button reports COMMAND_START or COMMAND_STOP with the job
 * id through ExternalDeviceTaskActionNotifyListener. The info area and arrow toggle an inline
 * menu, and the source/destination button opens BackupStatusJobSourceDestination. Each handler
 * that hides or shows the menu also switches the hosting BackupStatus activity's background
 * updates, so mContext must be that activity.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusJobSourceDestination;

public class BackupStatusExternalDeviceJobItem extends RelativeLayout {
	/**
	 * Decides both the button icon and the command a click sends; it starts as STATUS_PAUSE and
	 * setData replaces it from job_start.
	 */
	private int executionstatus = STATUS_PAUSE;
	private TextView textview_externaldevice_taskname ;
	private TextView textview_externaldevice_taskstatus ;
	private TextView textview_externaldevice_taskschedule ;
	private ImageButton imgbtn_externaldevice_task_start_stop;
	private ImageButton imgbtn_externaldevice_task_more_info;
	private ExternalDeviceTaskActionNotifyListener listener;
	/**
	 * Kept by setData so the click handlers can read job_id later; until setData runs, the
	 * start/stop click does nothing and the source/destination click would fail on null.
	 */
	private HashMap<String,Object> message;
	/**
	 * Cast to BackupStatus in every menu and navigation handler, so it must hold that activity;
	 * only the one-argument constructor and setData assign it.
	 */
	private Context mContext;
	private RelativeLayout mSlaveMenu;
	private RelativeLayout mRelativeLayout;
	private ImageButton imgbtn_backupstatus_source_destination;
	
	/**
	 * Command codes passed to actionnotify; the adapter's listener receives them together with the
	 * job id.
	 */
	public static final int COMMAND_START = 0;
	public static final int COMMAND_STOP = 1;
	/**
	 * Running versus paused state; STATUS_PAUSE shows the play image and a click sends
	 * COMMAND_START, STATUS_PLAY shows the pause image and a click sends COMMAND_STOP.
	 */
	private static final int STATUS_PLAY = 0;
	private static final int STATUS_PAUSE = 1;
	private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
	private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
	
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	
	/**
	 * Callback fired only when the inline menu is opened, passing this row.
	 */
	public interface SlaveMenuVisibleListener
	{
        public void notifySlaveMenuVisible(BackupStatusExternalDeviceJobItem object);
	}
	public BackupStatusExternalDeviceJobItem(Context context) {
		super(context);
		mContext = context;
	}
	public BackupStatusExternalDeviceJobItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BackupStatusExternalDeviceJobItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	/**
	 * Looks up the child views from the inflated layout and wires their click handlers, so it can
	 * only succeed after the layout's children exist; each call attaches fresh listener instances.
	 */
	private void init() {
		textview_externaldevice_taskname = (TextView)findViewById(R.id.textview_externaldevice_taskname);
		
		textview_externaldevice_taskschedule = (TextView)findViewById(R.id.textview_externaldevice_taskschedule);
		
		textview_externaldevice_taskstatus = (TextView)findViewById(R.id.textview_externaldevice_taskstatus);
		
		imgbtn_externaldevice_task_start_stop = (ImageButton)findViewById(R.id.imgbtn_externaldevice_task_start_stop);
		imgbtn_externaldevice_task_start_stop.setOnClickListener(new btn_externaldevice_task_start_stop_onclicklistener());
		imgbtn_externaldevice_task_more_info = (ImageButton)findViewById(R.id.imgbtn_externaldevice_more_info);
		imgbtn_externaldevice_task_more_info.setOnClickListener(new showSlaveMenuClickListener());
		mRelativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Info);
		mRelativeLayout.setOnClickListener(new showSlaveMenuClickListener());
		imgbtn_backupstatus_source_destination = (ImageButton)findViewById(R.id.imgbtn_backupstatus_source_destination);
		imgbtn_backupstatus_source_destination.setOnClickListener(new showJobDetailOnClickListener());
		mSlaveMenu = (RelativeLayout)findViewById(R.id.itemslavemenu);

	}
	
	/**
	 * Falls back to init when the button was never looked up, so the icon can be set even if
	 * setData's earlier lookup did not happen.
	 */
	private void updateImagebyType()
	{
		if(imgbtn_externaldevice_task_start_stop==null)
		{
			this.init();
		}
		if(executionstatus == STATUS_PAUSE)
		{
			imgbtn_externaldevice_task_start_stop.setImageResource(IMG_TYPE_PLAY);
		}
		else if(executionstatus == STATUS_PLAY)
		{
			imgbtn_externaldevice_task_start_stop.setImageResource(IMG_TYPE_PAUSE);
		}
	}
	
	/**
	 * The map must hold job_start, job_status, job_wday and job_schedule, plus job_endtime when
	 * the status is 0 or 95 and job_pid for unlisted statuses; a missing one throws
	 * NullPointerException.
	 */
	public void setData(Context context, HashMap<String,Object> message){
		
		this.init();
		
		textview_externaldevice_taskname.setText((String)message.get("job_name"));

		String job_start = (String) message.get("job_start");
		// Only the exact value "0" counts as paused; any other value, such as "1", marks the job
		// as running.
		if(job_start.equals("0")){
			executionstatus = STATUS_PAUSE;
		}else{
			executionstatus = STATUS_PLAY;
		}
		
		String job_status = (String)message.get("job_status");
		String job_endtime = (String)message.get("job_endtime");
		String job_percent = (String)message.get("job_percent");
		// The percent is wrapped for display, e.g. "45" becomes " (45%)", which is appended to the
		// synchronizing label when job_statistic is "1".
		job_percent = " ("+job_percent+"%"+")";
		String job_statistic = (String)message.get("job_statistic");
		String job_pid = (String)message.get("job_pid");
		String job_retry = (String)message.get("job_retry");
		String job_countdown = (String)message.get("job_countdown");
		// Statuses 0 and 95 are shown from the end time: a fixed sentinel string means no end
		// time, a later time means finished, otherwise inactive.
		if(	job_status.equals("0")  ||
			job_status.equals("95") )
		{
			try
			{
				if(job_endtime.toString().equals("1970/01/01 08:00:00"))
				{
					// no end time recorded
					job_status = "------";
				}
				else
				{
					//1. get the time 1970/1/1 00:00:00;
					SimpleDateFormat sdfImport= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
					// The boundary and the end time are both parsed with the device's default time
					// zone, so the comparison does not depend on the zone.
					Date time_boundary = sdfImport.parse("1970/1/1 00:00:00");
					//2. get job endtime;
					Date endtime = sdfImport.parse(job_endtime);
					if(endtime!=null)
					{
						DebugLog.log("endtime = " + endtime.toString());
						//3. compare: endtime after the boundary : finished; otherwise : inactive
						if(endtime.getTime() > time_boundary.getTime())
						{
							// The raw end time string is shown after the finished label, not the
							// parsed Date.
							job_status = getResources().getString(R.string.str_job_finished) + " " + job_endtime;  
						}
						else
						{
							job_status = getResources().getString(R.string.str_inactive);
						}

					}
				}
			}
			catch (ParseException e)
			{
				// An end time that cannot be parsed is shown as inactive instead of failing the
				// row.
				job_status = getResources().getString(R.string.str_inactive);
			}
		}
		else if(job_status.equals("1"))
		{
			if(job_statistic !=null && job_statistic.equals("1"))
			{
				job_status = getResources().getString(R.string.str_synchronizing) + job_percent;
			}
			else
			{
				job_status = getResources().getString(R.string.str_initializing);
			}
		}
		else if(job_status.equals("2"))
		{
			job_status = getResources().getString(R.string.str_standby);
		}
		else if(job_status.equals("3"))
		{
			job_status = getResources().getString(R.string.str_real_time);
		}
		else if(job_status.equals("-4"))
		{
			job_status = getResources().getString(R.string.str_terminated);
		}
		else
		{
			// For any status not matched above, a pid of "-1" shows the failure text; otherwise
			// retry "2" and countdown "60" give "<retry label>: 2 <countdown label>: 60".
			if(job_pid.equals("-1"))
			{
				job_status = getResources().getString(R.string.str_job_failed_chech_the_log_for_detail); 
			}
			else
			{
				job_status = getResources().getString(R.string.str_retry) + ": " + job_retry + " " +getResources().getString(R.string.str_countdown) + ": " + job_countdown;
			}
			
		}
		
		textview_externaldevice_taskstatus.setText(job_status);
		
		String job_schedule = (String)message.get("job_schedule");
		String job_mday = (String)message.get("job_mday");
		String job_wday = (String)message.get("job_wday");
		// Two-digit weekday codes "00" to "06" map to Sunday through Saturday; any other value is
		// kept as is and only appears in weekly schedules.
		if(job_wday.equals("00")){
			job_wday = this.getResources().getString(R.string.str_sunday);
		}else if(job_wday.equals("01")){
			job_wday = this.getResources().getString(R.string.str_monday);
		}else if(job_wday.equals("02")){
			job_wday = this.getResources().getString(R.string.str_tuesday);
		}else if(job_wday.equals("03")){
			job_wday = this.getResources().getString(R.string.str_wednesday);
		}else if(job_wday.equals("04")){
			job_wday = this.getResources().getString(R.string.str_thursday);
		}else if(job_wday.equals("05")){
			job_wday = this.getResources().getString(R.string.str_friday);
		}else if(job_wday.equals("06")){
			job_wday = this.getResources().getString(R.string.str_saturday);
		}
		String job_hour = (String)message.get("job_hour");
		String job_minute = (String)message.get("job_minute");
		// Each schedule code sets both the label and whether the start/stop button is enabled;
		// e.g. "3" with hour "02" and minute "30" shows the periodic label followed by " 02:30",
		// and "6" with weekday "01" adds the Monday label before the time.
		if(job_schedule.equals("0")){
			job_schedule = this.getResources().getString(R.string.str_disabled);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("1")){
			job_schedule = this.getResources().getString(R.string.str_replicate_now);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("2")){
			job_schedule = this.getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("3")){
			job_schedule = this.getResources().getString(R.string.str_periodically)+ " "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("4")){
			job_schedule = this.getResources().getString(R.string.str_Hourly)+ " "+"---"+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("5")){
			job_schedule = this.getResources().getString(R.string.str_daily)+ " "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("6")){
			job_schedule = this.getResources().getString(R.string.str_weekly)+ " "+job_wday +" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("7")){
			job_schedule = this.getResources().getString(R.string.str_monthly)+ " "+job_mday +" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("8")){
			job_schedule = this.getResources().getString(R.string.str_auto);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("9")){
			job_schedule = this.getResources().getString(R.string.str_occurs_once_at);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
		}else if(job_schedule.equals("64")){
			job_schedule = this.getResources().getString(R.string.str_disabled);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("65")){
			job_schedule = this.getResources().getString(R.string.str_replicate_now);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("66")){
			job_schedule = this.getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("67")){
			job_schedule = this.getResources().getString(R.string.str_periodically)+ " "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("68")){
			job_schedule = this.getResources().getString(R.string.str_Hourly)+ " "+"---"+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("69")){
			job_schedule = this.getResources().getString(R.string.str_daily)+ " "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("70")){
			job_schedule = this.getResources().getString(R.string.str_weekly)+ " "+job_wday +" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("71")){
			job_schedule = this.getResources().getString(R.string.str_monthly)+ " "+job_mday +" "+job_hour+":"+job_minute;
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("72")){
			job_schedule = this.getResources().getString(R.string.str_auto);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else if(job_schedule.equals("73")){
			job_schedule = this.getResources().getString(R.string.str_occurs_once_at);
			imgbtn_externaldevice_task_start_stop.setEnabled(false);
		}else{
			job_schedule = this.getResources().getString(R.string.str_real_time);
			imgbtn_externaldevice_task_start_stop.setEnabled(true);
			DebugLog.log("job_schedule = "+job_schedule);
		}
		textview_externaldevice_taskschedule.setText(job_schedule);
		
        // The icon is set only after executionstatus has been decided above.
        this.updateImagebyType();
        this.message = message;
        this.mContext = context;
        
	}
	
	public void setExternalDeviceTaskActionNotifyListener (ExternalDeviceTaskActionNotifyListener listener) {
		this.listener = listener;
	}
	/**
	 * Does nothing until both a listener and the job data are set; after sending the command it
	 * closes an open menu and turns background updates back on.
	 */
	class btn_externaldevice_task_start_stop_onclicklistener implements OnClickListener {

		public void onClick(View arg0) {
			if(listener!=null){
				if(message!=null){
					if(executionstatus==STATUS_PLAY){//running: send stop command
						listener.actionnotify(COMMAND_STOP, (String)message.get("job_id"));
						// Closing the menu always restores the collapsed arrow and re-enables
						// background updates, matching the toggle handler below.
						if(mSlaveMenu.getVisibility()==View.VISIBLE)
			        	{
			        		//hide it.
							mSlaveMenu.setVisibility(View.GONE);
							imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
				    		((BackupStatus)(mContext)).setBackgroundUpdateOn(true);
			        	}
					}else if(executionstatus==STATUS_PAUSE){//paused: send start command
						listener.actionnotify(COMMAND_START, (String)message.get("job_id"));
						if(mSlaveMenu.getVisibility()==View.VISIBLE)
			        	{
			        		//hide it.	
							mSlaveMenu.setVisibility(View.GONE);
							imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
				    		((BackupStatus)(mContext)).setBackgroundUpdateOn(true);
			        	}
					}
				}
			}
		}
	}
	
	/**
	 * Receives COMMAND_START or COMMAND_STOP with the job id read from the row's data.
	 */
	public interface ExternalDeviceTaskActionNotifyListener {
		public void actionnotify(int command , String jobId);
	}
	
	
	
	/**
	 * Opens the source/destination screen for this job, passing its job_id and the fixed type
	 * "ExternalDevice" as extras.
	 */
	class showJobDetailOnClickListener implements OnClickListener
	{
		public void onClick(View v)
		{
			Intent _intent = new Intent();
		
			//move to the job source/destination page
			_intent.setClass((BackupStatus)(mContext), BackupStatusJobSourceDestination.class);
			Bundle _bundle = new Bundle();
			_bundle.putString("job_id", (String)message.get("job_id"));
			_bundle.putString("JobType", "ExternalDevice");
			_intent.putExtras(_bundle);
             
			mContext.startActivity(_intent);
			// Closes an open menu after navigating, so that background updates resume.
			if(mSlaveMenu.getVisibility()==View.VISIBLE)
        	{
        		//hide it.
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
	    		((BackupStatus)(mContext)).setBackgroundUpdateOn(true);
        	}
		}
	}
	
	/**
	 * Attached to both the arrow button and the info area, so tapping either one flips the menu.
	 */
	class showSlaveMenuClickListener implements OnClickListener
	{

		public void onClick(View v) {
			
			
			// While the menu is open, background updates are paused; closing it resumes them.
			if(mSlaveMenu.getVisibility()==View.VISIBLE)
        	{
        		//hide it.
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more);
	    		((BackupStatus)(mContext)).setBackgroundUpdateOn(true);
        	}
			else
			{
				//show it and notify the listener
				mSlaveMenu.setVisibility(View.VISIBLE);
				imgbtn_externaldevice_task_more_info.setImageResource(R.drawable.img_arrow_more_down);
	    		((BackupStatus)(mContext)).setBackgroundUpdateOn(false);
	    		// Only the opening direction notifies the listener.
	    		if(slaveMenuVisibleListener!=null)
	    		{
	    			slaveMenuVisibleListener.notifySlaveMenuVisible(BackupStatusExternalDeviceJobItem.this);
	    		}

			}	
		}
	}
	
}
