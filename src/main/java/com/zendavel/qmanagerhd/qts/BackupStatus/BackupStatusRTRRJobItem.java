/*
 * Shows one RTRR replication job as a list row and turns taps on it into job actions. setData
 * takes one job map, finds the child views on first use through init, builds the schedule and
 * status text, and sets the start/stop icon through updateImagebyType. The bound map is kept in
 * message, and the click handlers read job_id from it, so rows must be bound before they are
 * tapped. The start/stop button reports COMMAND_START or COMMAND_STOP to
 * RTRRTaskActionNotifyListener, the source/destination button opens
 * BackupStatusJobSourceDestination, and the info area and more-info button both open or close the
 * slave menu.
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

import java.util.HashMap;

public class BackupStatusRTRRJobItem extends RelativeLayout
{
	/**
	 * The pause image is shown while the job runs (STATUS_PLAY) and the play image while it is
	 * stopped, so the icon shows the action a tap will take.
	 */
	private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
	private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
	/**
	 * These match executionstatus: job_start "0" gives 1, which is STATUS_PAUSE.
	 */
	private static final int STATUS_PLAY = 0;
	private static final int STATUS_PAUSE = 1;
	private Context mContext;
	private ImageButton imgbtn_rtrr_task_start_stop;
	private ImageButton imgbtn_rtrr_task_more_info;
	/**
	 * Panel that showSlaveMenuClickListener opens and closes. Every button action closes it again
	 * and restores the more-info arrow image.
	 */
	private RelativeLayout mSlaveMenu = null;
	private RelativeLayout mRelativeLayout = null;
	
	/**
	 * Called only when the slave menu opens, never when it closes.
	 */
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	private int mPosition;
	public interface SlaveMenuVisibleListener
	{
		void notifySlaveMenuVisible(BackupStatusRTRRJobItem itemrtrr);
	}
	
	/**
	 * Stays STATUS_PAUSE until setData reads job_start.
	 */
	private int executionstatus = 1;
	// 1:stop; 0:start
	private TextView textview_rtrr_taskname;
	private TextView textview_rtrr_taskschedule;
	private TextView textview_rtrr_taskstatus;
	
	private RTRRTaskActionNotifyListener listener;
	/**
	 * The map passed to the last setData call, read for job_id by the click handlers; null before
	 * the first bind.
	 */
	private HashMap<String, Object> message;
	
	private ImageButton imgbtn_backupstatus_source_destination;
	
	/**
	 * command is COMMAND_START or COMMAND_STOP, and taskid is the row's job_id string.
	 */
	public interface RTRRTaskActionNotifyListener
	{
		public void actionnotify(int command, String taskid);
	}
	
	/**
	 * setData replaces mContext on every bind, so the context used to start the detail activity
	 * comes from the latest setData call.
	 */
	public BackupStatusRTRRJobItem(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public BackupStatusRTRRJobItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public BackupStatusRTRRJobItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Child views are looked up under this row, so this must run after the row's layout has been
	 * inflated. The info area and the more-info button get separate toggle listeners, but both act
	 * on the same mSlaveMenu.
	 */
	private void init()
	{
		textview_rtrr_taskname = (TextView) findViewById(R.id.textview_rtrr_taskname);
		textview_rtrr_taskschedule = (TextView) findViewById(R.id.textview_rtrr_taskschedule);
		textview_rtrr_taskstatus = (TextView) findViewById(R.id.textview_rtrr_taskstatus);
		
		imgbtn_rtrr_task_start_stop = (ImageButton) findViewById(R.id.imgbtn_rtrr_task_start_stop);
		imgbtn_rtrr_task_start_stop.setOnClickListener((new btn_rtrr_task_start_stop_onclicklistener()));
		imgbtn_backupstatus_source_destination = (ImageButton) findViewById(R.id.imgbtn_backupstatus_source_destination);
		imgbtn_backupstatus_source_destination.setOnClickListener(new showJobDetailOnClickListener());
		
		imgbtn_rtrr_task_more_info = (ImageButton)findViewById(R.id.imgbtn_rtrr_more_info);
		imgbtn_rtrr_task_more_info.setOnClickListener(new showSlaveMenuClickListener());


		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_Info);
		mRelativeLayout.setOnClickListener(new showSlaveMenuClickListener());
		
		mSlaveMenu = (RelativeLayout) findViewById(R.id.itemslavemenu);
	}
	
	/**
	 * Calls init first if the views have not been looked up yet. For example, executionstatus 1
	 * shows the play image; a value other than 0 or 1 leaves the image unchanged.
	 */
	private void updateImagebyType()
	{
		if (imgbtn_rtrr_task_start_stop == null)
		{
			DebugLog.log("Data initial!");
			init();
		}
		
		if (executionstatus == STATUS_PAUSE)
		{
			imgbtn_rtrr_task_start_stop.setImageResource(IMG_TYPE_PLAY);
		}
		else if (executionstatus == STATUS_PLAY)
		{
			imgbtn_rtrr_task_start_stop.setImageResource(IMG_TYPE_PAUSE);
		}
	}
	
	/**
	 * Binds one job map to the row. job_start, job_wday, job_schedule and job_status must be
	 * non-null strings or equals throws. job_endtime is also required when the status is 0 or 95,
	 * and job_pid for a status other than 0, 95, 1, 2, 3 and -4.
	 */
	public void setData(Context contect, HashMap<String, Object> singleRTRRTask, int position)
	{
		mContext = contect;
		String taskpid;
		String countdown;
		String endtime;
		String str_taskschedule = "";
		String status;
		String schedule;
		String mday;
		String wday;
		String hour;
		String minute;
		String percent;
		String statistic;
		String retry;
		String maxretry;
		
		// Views are looked up once per row object, so a recycled row skips init.
		if (imgbtn_rtrr_task_start_stop == null)
		{
			init();
		}
		
		textview_rtrr_taskname.setText((String) singleRTRRTask.get("job_name"));
		
		taskpid = (String) singleRTRRTask.get("job_pid");
		percent = (String) singleRTRRTask.get("job_percent");
		// For example, job_percent "42" becomes " (42%)", which is appended only to the
		// synchronizing status.
		percent = " (" + percent + "%)";
		
		// job_start "0" marks the job stopped (1). Any other value marks it running (0).
		if (((String) singleRTRRTask.get("job_start")).equals("0"))
		{
			executionstatus = 1;
		}
		else
		{
			executionstatus = 0;
		}
		
		schedule = (String) singleRTRRTask.get("job_schedule");
		mday = (String) singleRTRRTask.get("job_mday");
		wday = (String) singleRTRRTask.get("job_wday");
		
		// Codes "00" to "06" become localized day names, from Sunday to Saturday. Any other value
		// is kept as given. It appears only in the weekly schedule text.
		if (wday.equals("00"))
		{
			wday = getResources().getString(R.string.str_sunday);
		}
		else if (wday.equals("01"))
		{
			wday = getResources().getString(R.string.str_monday);
		}
		else if (wday.equals("02"))
		{
			wday = getResources().getString(R.string.str_tuesday);
		}
		else if (wday.equals("03"))
		{
			wday = getResources().getString(R.string.str_wednesday);
		}
		else if (wday.equals("04"))
		{
			wday = getResources().getString(R.string.str_thursday);
		}
		else if (wday.equals("05"))
		{
			wday = getResources().getString(R.string.str_friday);
		}
		else if (wday.equals("06"))
		{
			wday = getResources().getString(R.string.str_saturday);
		}
		
		hour = (String) singleRTRRTask.get("job_hour");
		minute = (String) singleRTRRTask.get("job_minute");
		
		// Codes "0" to "9" pick a label and enable the button, except "0", which disables it. Each
		// code from "64" to "73" shows the same label as the code 64 lower, but disables the
		// button. For example, "6" with wday "02", hour "03" and minute "30" gives the weekly
		// label + " <Tuesday> 03:30". The hourly codes show only the minute after "---:".
		if (schedule.equals("0"))
		{
			str_taskschedule = getResources().getString(R.string.str_disabled);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("1"))
		{
			str_taskschedule = getResources().getString(R.string.str_replicate_now);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("2"))
		{
			str_taskschedule = getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("3"))
		{
			str_taskschedule = getResources().getString(R.string.str_periodically) + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("4"))
		{
			str_taskschedule = getResources().getString(R.string.str_Hourly) + " ---:" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("5"))
		{
			str_taskschedule = getResources().getString(R.string.str_daily) + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("6"))
		{
			str_taskschedule = getResources().getString(R.string.str_weekly) + " " + wday + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("7"))
		{
			str_taskschedule = getResources().getString(R.string.str_monthly) + " " + mday + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("8"))
		{
			str_taskschedule = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("9"))
		{
			str_taskschedule = getResources().getString(R.string.str_occurs_once_at);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
		}
		else if (schedule.equals("64"))
		{
			str_taskschedule = getResources().getString(R.string.str_disabled);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("65"))
		{
			str_taskschedule = getResources().getString(R.string.str_replicate_now);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("66"))
		{
			str_taskschedule = getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("67"))
		{
			str_taskschedule = getResources().getString(R.string.str_periodically) + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("68"))
		{
			str_taskschedule = getResources().getString(R.string.str_Hourly) + " ---:" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("69"))
		{
			str_taskschedule = getResources().getString(R.string.str_daily) + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("70"))
		{
			str_taskschedule = getResources().getString(R.string.str_weekly) + " " + wday + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("71"))
		{
			str_taskschedule = getResources().getString(R.string.str_monthly) + " " + mday + " " + hour + ":" + minute;
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("72"))
		{
			str_taskschedule = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		else if (schedule.equals("73"))
		{
			str_taskschedule = getResources().getString(R.string.str_occurs_once_at);
			imgbtn_rtrr_task_start_stop.setEnabled(false);
		}
		// UNKNOW
		else
		{
			// An unlisted code falls back to the real-time label, keeps the button enabled and is
			// logged.
			str_taskschedule = getResources().getString(R.string.str_real_time);
			imgbtn_rtrr_task_start_stop.setEnabled(true);
			DebugLog.log("job_schedule = " + str_taskschedule);
		}
		
		// TASK SCHEDULE
		textview_rtrr_taskschedule.setText(str_taskschedule);
		
		// TASK STATUS
		String str_taskstatus;
		
		status = (String) singleRTRRTask.get("job_status");
		statistic = (String) singleRTRRTask.get("job_statistic");
		endtime = (String) singleRTRRTask.get("job_endtime");
		retry = (String) singleRTRRTask.get("job_retry");
		maxretry = (String) singleRTRRTask.get("job_maxretry");
		countdown = (String) singleRTRRTask.get("job_countdown");
		
		// "0" and "95" show the finished text with the end time. The "------" placeholder is shown
		// as is, without the label.
		if (status.equals("0") || status.equals("95"))
		{
			if (endtime.equals("------"))
			{
				str_taskstatus = "------";
			}
			else
			{
				str_taskstatus = getResources().getString(R.string.str_job_finished) + "  " + endtime;
			}
		}
		else if (status.equals("1"))
		{
			// The literal comes first, so a null job_statistic shows initializing instead of
			// throwing.
			if ("1".equals(statistic))
			{
				str_taskstatus = getResources().getString(R.string.str_synchronizing) + percent;
			}
			else
			{
				str_taskstatus = getResources().getString(R.string.str_initializing);
			}
		}
		else if (status.equals("2"))
		{
			str_taskstatus = getResources().getString(R.string.str_standby);
		}
		else if (status.equals("3"))
		{
			str_taskstatus = getResources().getString(R.string.ds_tasks_active);
		}
		else if (status.equals("-4"))
		{
			str_taskstatus = getResources().getString(R.string.str_terminated);
		}
		else
		{
			// Reached for any status not handled above. A job_pid of "-1" shows the failure text;
			// otherwise it shows "<retry label>: <retry> <countdown label>: <countdown>".
			if (taskpid.equals("-1"))
			{
				str_taskstatus = getResources().getString(R.string.str_job_failed_chech_the_log_for_detail);
			}
			else
			{
				str_taskstatus = (getResources().getString(R.string.str_retry)) + ": " + retry + " "
						+ (getResources().getString(R.string.str_countdown)) + ": " + countdown;
			}
		}
		textview_rtrr_taskstatus.setText(str_taskstatus);
		
		// Runs after executionstatus has been set from job_start, so the icon matches the current
		// data.
		this.updateImagebyType();
		// Stored on every bind, because a recycled row may have shown another job, and the click
		// handlers must send this row's job_id.
		message = singleRTRRTask;
		
	}
	
	public void setRTRRTaskActionNotifyListener(RTRRTaskActionNotifyListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Does nothing until both the listener and the bound map are set. It only notifies the
	 * listener and does not change executionstatus, so the icon changes only on the next setData.
	 */
	class btn_rtrr_task_start_stop_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (listener == null || message == null)
			{
				return;
			}
			
			if (executionstatus == STATUS_PLAY) // play
			{
				listener.actionnotify(COMMAND_STOP, (String) message.get("job_id"));
				if (mSlaveMenu.getVisibility() == View.VISIBLE)
				{
					mSlaveMenu.setVisibility(View.GONE);
					imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);
				}
				
			}
			else if (executionstatus == STATUS_PAUSE) // pause
			{
				listener.actionnotify(COMMAND_START, (String) message.get("job_id"));
				if (mSlaveMenu.getVisibility() == View.VISIBLE)
				{
					mSlaveMenu.setVisibility(View.GONE);
					imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);
				}
			}
		}
	}
	
	/**
	 * Command codes passed to actionnotify by the start/stop button.
	 */
	public static final int COMMAND_START = 0;
	public static final int COMMAND_STOP = 1;

	/**
	 * Opens the source/destination screen for this row's job, passing its job_id and the job type
	 * "RTRR" as extras.
	 */
	class showJobDetailOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent startSelectorActivity = new Intent();
			startSelectorActivity.setClass(getContext(), BackupStatusJobSourceDestination.class);
			Bundle extras = new Bundle();
			extras.putString("job_id", (String) message.get("job_id"));
			extras.putString("JobType", "RTRR");
			startSelectorActivity.putExtras(extras);
			mContext.startActivity(startSelectorActivity);
			if (mSlaveMenu.getVisibility() == View.VISIBLE)
			{
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);
			}

		}
		
	}

	/**
	 * Opening the menu sets the down arrow and notifies slaveMenuVisibleListener. Closing it
	 * restores the plain arrow.
	 */
	class showSlaveMenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v)
		{
			if (mSlaveMenu.getVisibility() == View.VISIBLE)
			{
				mSlaveMenu.setVisibility(View.GONE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more);
			}
			else
			{
				mSlaveMenu.setVisibility(View.VISIBLE);
				imgbtn_rtrr_task_more_info.setImageResource(R.drawable.img_arrow_more_down);
				if(null != slaveMenuVisibleListener)
				{
					slaveMenuVisibleListener.notifySlaveMenuVisible(BackupStatusRTRRJobItem.this);
				}
			}
		}
	}
}
