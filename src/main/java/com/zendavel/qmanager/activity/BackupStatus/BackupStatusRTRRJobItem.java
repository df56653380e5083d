/*
 * Renders one real-time replication job as a list row: setData reads string fields from a job map,
 * turns schedule and status codes into localized text, enables or disables the start/stop button
 * and picks its play or pause icon from job_start. The child views are looked up lazily by init on
 * the first setData or updateImagebyType call, so the item's layout must already be inflated. The
 * start/stop button reports a start or stop with the job's id to the registered
 * RTRRTaskActionNotifyListener. The more-info button and info area toggle a slave menu while
 * pausing or resuming background updates on the context, which is cast to BackupStatus. The
 * source/destination button opens BackupStatusJobSourceDestination; every handler reads job_id
 * from the map stored at the end of setData.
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

import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusJobSourceDestination;

public class BackupStatusRTRRJobItem extends RelativeLayout{
	/**
	 * Command codes passed as the first argument of actionnotify: 0 asks to start the job, 1 asks
	 * to stop it.
	 */
	public static final int COMMAND_START=0;
	public static final int COMMAND_STOP=1;
	
	private static final int STATUS_PLAY = 0;
	private static final int STATUS_PAUSE = 1;
		
	private static final int IMG_TYPE_PLAY=R.drawable.btn_downloadstation_item_play;
	private static final int IMG_TYPE_PAUSE=R.drawable.btn_downloadstation_item_pause;
	
	private TextView textview_rtrr_taskname,textview_rtrr_taskschedule,textview_rtrr_taskstatus;
	private ImageButton imgbtn_backupstatus_source_destination,imgbtn_rtrr_task_start_stop,imgbtn_rtrr_task_more_info;
	private RelativeLayout mRelativeLayout,mSlaveMenu;
	private Context mContext;
	private HashMap<String, Object> message;
	private RTRRTaskActionNotifyListener listener;
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	
	/**
	 * Defaults to paused, so before any setData the button shows the play icon; setData re-derives
	 * it from job_start.
	 */
	private int executionstatus=STATUS_PAUSE;//1:stop 0:start
	private int mPosition;
	/**
	 * Only this constructor stores the context; the AttributeSet constructors, which
	 * LayoutInflater uses, leave mContext null until setData assigns it.
	 */
	public BackupStatusRTRRJobItem(Context context) {
		super(context);
		mContext=context;
	}
	
	public BackupStatusRTRRJobItem(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public BackupStatusRTRRJobItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	/**
	 * Binds the child views by id and attaches the click handlers, giving the more-info button and
	 * the info area the same toggle behaviour; if the layout lacks any of these ids, findViewById
	 * returns null and the setOnClickListener call throws.
	 */
	private void init()
	{
		textview_rtrr_taskname=(TextView)findViewById(R.id.textview_rtrr_taskname);
		textview_rtrr_taskschedule=(TextView)findViewById(R.id.textview_rtrr_taskschedule);
		textview_rtrr_taskstatus=(TextView)findViewById(R.id.textview_rtrr_taskstatus);		
		imgbtn_rtrr_task_start_stop=(ImageButton)findViewById(R.id.imgbtn_rtrr_task_start_stop);		
		imgbtn_rtrr_task_start_stop.setOnClickListener(new btn_rtrr_task_start_stop_onclicklistener());		
		imgbtn_backupstatus_source_destination=(ImageButton)findViewById(R.id.imgbtn_backupstatus_source_destination);
		imgbtn_backupstatus_source_destination.setOnClickListener(new showJobDetailOnClickListener());
		imgbtn_rtrr_task_more_info=(ImageButton)findViewById(R.id.imgbtn_rtrr_more_info);
		imgbtn_rtrr_task_more_info.setOnClickListener(new showSlaveMenuClickListener());
		mRelativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout_Info);
		mRelativeLayout.setOnClickListener(new showSlaveMenuClickListener());
		mSlaveMenu=(RelativeLayout)findViewById(R.id.itemslavemenu);
	}
	/**
	 * A null start/stop button serves as the not-yet-initialized flag. Paused shows the play icon
	 * (a tap starts the job) and playing shows the pause icon (a tap stops it).
	 */
	private void updateImagebyType(){
		if (imgbtn_rtrr_task_start_stop==null){
			DebugLog.log("Data initial!");
			init();
		}
		if (executionstatus==STATUS_PAUSE){
			imgbtn_rtrr_task_start_stop.setImageResource(IMG_TYPE_PLAY);
		}else if (executionstatus==STATUS_PLAY){
			imgbtn_rtrr_task_start_stop.setImageResource(IMG_TYPE_PAUSE);
		}		
	}
	
	/**
	 * Keys job_start, job_wday, job_schedule, job_status, job_endtime and job_pid
	 * must hold Strings; a missing one throws NullPointerException at its equals call. With
	 * job_percent "42" the percent suffix is " (42%)".
	 */
	public void setData(Context context, HashMap<String, Object> message,int position)
	{		
		// Replaced on every bind so the click handlers always cast the most recent context to
		// BackupStatus.
		mContext=context;
	
		if (imgbtn_rtrr_task_start_stop==null){
			init();
		}
		//set taskname
		textview_rtrr_taskname.setText((String)message.get("job_name"));
		//job_pid
		String job_pid = (String)message.get("job_pid");
		//job_statistic
		String job_statistic = (String)message.get("job_statistic");
		//job_percent
		String jobpercent = " (" + (String)message.get("job_percent") + "%" + ")";
		//job_status
		String job_status = (String)message.get("job_status");
		//job_endtime
		String job_endtime = (String)message.get("job_endtime");
		//job_retry
		String job_retry = (String)message.get("job_retry");
		//job_maxretry
		String job_maxretry = (String)message.get("job_maxretry");
		//job_countdown
		String job_countdown = (String)message.get("job_countdown");
		
		//job_start
		String job_start = (String)message.get("job_start");
		// Only the exact value "0" means paused; "1" or any other non-null value counts as
		// playing.
		if (job_start.equals("0")){
			executionstatus=STATUS_PAUSE;
		}else{
			executionstatus=STATUS_PLAY;
		}
		
		//set job schedule
		String job_schedule = (String)message.get("job_schedule");
		// job_mday is only used by the monthly codes; if it is absent there, string concatenation
		// inserts the text "null".
		String job_mday = (String)message.get("job_mday");
		String job_wday = (String)message.get("job_wday");
		// Only the two-digit codes "00" to "06" are translated into day names; any other value is
		// carried unchanged into the weekly text.
		if (job_wday.equals("00")){
			job_wday= getResources().getString(R.string.str_sunday);
		}else if (job_wday.equals("01")){  
			job_wday= getResources().getString(R.string.str_monday);
		}else if (job_wday.equals("02")){  
			job_wday= getResources().getString(R.string.str_tuesday);
		}else if (job_wday.equals("03")){  
			job_wday= getResources().getString(R.string.str_wednesday);
		}else if (job_wday.equals("04")){  
			job_wday= getResources().getString(R.string.str_thursday);
		}else if (job_wday.equals("05")){  
			job_wday= getResources().getString(R.string.str_friday);
		}else if (job_wday.equals("06")){  
			job_wday= getResources().getString(R.string.str_saturday);
		}
		
		String job_hour = (String)message.get("job_hour");
		String job_minute = (String)message.get("job_minute");
		// Codes 0 to 9 pick the label and enable the button, except 0 (disabled); codes 64 to 73
		// map to the same labels as the code minus 64 but always disable the button. For example,
		// "6" with job_wday "01", hour "03" and minute "15" gives str_weekly, then str_monday,
		// then "03:15", with the button enabled; "70" gives the same text with the button
		// disabled.
		if (job_schedule.equals("0")){        //Disabled
			job_schedule= getResources().getString(R.string.str_disabled);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("1")){  //Replicate Now
			job_schedule= getResources().getString(R.string.str_replicate_now);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("2")){  //Real-time
			job_schedule= getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("3")){  //Periodically
			job_schedule= getResources().getString(R.string.str_periodically) + " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("4")){  //Hourly
			// Hourly jobs have no hour, so "---" stands in its place before the minute.
			job_schedule= getResources().getString(R.string.str_Hourly) + " " + "---" + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("5")){  //Daily
			job_schedule= getResources().getString(R.string.str_daily)+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("6")){ //Weekly
			job_schedule= getResources().getString(R.string.str_weekly)+ " " + job_wday+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("7")){  //Monthly
			job_schedule=getResources().getString(R.string.str_monthly)+ " " + job_mday+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("8")){  //Auto
			job_schedule= getResources().getString(R.string.str_auto);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("9")){  //Occurs once at
			job_schedule= getResources().getString(R.string.str_occurs_once_at);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}else if (job_schedule.equals("64")){ //Disabled
			job_schedule= getResources().getString(R.string.str_disabled);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("65")){ //Replicate Now
			job_schedule= getResources().getString(R.string.str_replicate_now);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("66")){ //Real-time
			job_schedule= getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("67")){ //Periodically
			job_schedule= getResources().getString(R.string.str_periodically) + " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("68")){  //Hourly
			job_schedule= getResources().getString(R.string.str_Hourly) + " " + "---" + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("69")){  //Daily
			job_schedule= getResources().getString(R.string.str_daily)+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("70")){  //Weekly
			job_schedule= getResources().getString(R.string.str_weekly)+ " " + job_wday+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("71")){  //Monthly
			job_schedule=getResources().getString(R.string.str_monthly)+ " " + job_mday+ " " + job_hour + ":" + job_minute ;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("72")){  //Auto
			job_schedule= getResources().getString(R.string.str_auto);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else if (job_schedule.equals("73")){ //Occurs once at
			job_schedule= getResources().getString(R.string.str_occurs_once_at);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}else{
			// Any unrecognized schedule code falls back to the real-time label and keeps the
			// button enabled.
			job_schedule= getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
			DebugLog.log("job_schedule = " +job_schedule);
		}
		
		textview_rtrr_taskschedule.setText(job_schedule);
		//set job status
		if ((job_status.equals("0"))||(job_status.equals("95"))){ 
			if (!job_endtime.equals("------")){  
				job_status=getResources().getString(R.string.str_job_finished)+"  "+job_endtime ;
			}else{
				job_status="------";
			}
		}else if (job_status.equals("1")){  
			// Only job_statistic "1" shows synchronizing plus the percent suffix; a missing or
			// other value shows initializing, and the literal-first equals tolerates null.
			if ("1".equals(job_statistic)) //if(Initialization finished)
				job_status=getResources().getString(R.string.str_synchronizing)+jobpercent ;
			else
				job_status=getResources().getString(R.string.str_initializing);
		}else if (job_status.equals("2")){  //standby
			job_status=getResources().getString(R.string.str_standby) ;
		}else if (job_status.equals("3")){  //Active 
			job_status=getResources().getString(R.string.str_active) ;
		}else if (job_status.equals("-4")){  //Terminated
			job_status=getResources().getString(R.string.str_terminated) ;
		}else{
			// Remaining status codes show failure when job_pid is "-1", otherwise the retry count
			// and the countdown.
			if(job_pid.equals("-1")){
				job_status=getResources().getString(R.string.str_job_failed_chech_the_log_for_detail);
			}else{
				job_status=getResources().getString(R.string.str_retry) + ": " + job_retry + " " + getResources().getString(R.string.str_countdown)  + ": " + job_countdown ;
			}
		}
		
		textview_rtrr_taskstatus.setText(job_status);
		// Must run after executionstatus is set from job_start so the icon matches the new state.
		updateImagebyType();
		// Stored last, so the click handlers read job_id from this map; if an earlier step throws,
		// the previous map stays in place.
		this.message = message;
	}
	
	/**
	 * Toggles the slave menu. Hiding it turns background updates on and restarts them; showing it
	 * turns them off, stops them and tells slaveMenuVisibleListener if one is set.
	 */
	class showSlaveMenuClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(mSlaveMenu.getVisibility()==View.VISIBLE){
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);					
				((BackupStatus)mContext).setBackgroundUpdateOn(true);
				((BackupStatus)mContext).startBackgroundUpdate();
			}
			else{
				mSlaveMenu.setVisibility(View.VISIBLE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more_down);					
				((BackupStatus)mContext).setBackgroundUpdateOn(false);
				((BackupStatus)mContext).stopBackgroundUpdate();
				if (slaveMenuVisibleListener != null)
					slaveMenuVisibleListener.notifySlaveMenuVisible(BackupStatusRTRRJobItem.this);
			}
		}
		
	}
	
	/**
	 * Opens the source/destination screen for this job with JobType "RTRR", then collapses an open
	 * menu and sets the background-update flag back on without calling startBackgroundUpdate.
	 */
	class showJobDetailOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass((BackupStatus)mContext, BackupStatusJobSourceDestination.class);
			Bundle bundle = new Bundle();
			bundle.putString("job_id", (String)message.get("job_id"));
			bundle.putString("JobType", "RTRR");
			intent.putExtras(bundle);	
			mContext.startActivity(intent);
			if(mSlaveMenu.getVisibility()==View.VISIBLE){
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);					
				((BackupStatus)mContext).setBackgroundUpdateOn(true);
			}
		}
	}
	public void setRTRRTaskActionNotifyListener (RTRRTaskActionNotifyListener listener){
		this.listener=listener;
	}
	
	/**
	 * Implemented by the list's owner to carry out the start or stop command for the given job id.
	 */
	public interface RTRRTaskActionNotifyListener{
		public void actionnotify(int command, String jobid);
	}
	
	/**
	 * Called when this item's slave menu becomes visible.
	 */
	public interface SlaveMenuVisibleListener{
		public void notifySlaveMenuVisible(BackupStatusRTRRJobItem item);
	}
	
	/**
	 * Ignores taps until both a listener and data are present. Playing sends COMMAND_STOP and
	 * paused sends COMMAND_START; executionstatus is not changed here, so the icon only changes on
	 * the next setData. An open menu is collapsed and the update flag set back on.
	 */
	class btn_rtrr_task_start_stop_onclicklistener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if (listener!=null&&message!=null){
				if (executionstatus==STATUS_PLAY){
					listener.actionnotify(COMMAND_STOP,(String)message.get("job_id"));
					if(mSlaveMenu.getVisibility()==View.VISIBLE){
						mSlaveMenu.setVisibility(View.GONE);
						imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);					
						((BackupStatus)mContext).setBackgroundUpdateOn(true);
					}
				}else if (executionstatus==STATUS_PAUSE){
					listener.actionnotify(COMMAND_START,(String)message.get("job_id"));
					if(mSlaveMenu.getVisibility()==View.VISIBLE){
						mSlaveMenu.setVisibility(View.GONE);
						imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);					
						((BackupStatus)mContext).setBackgroundUpdateOn(true);
					}
				}
			}
		}
		
	}

}
