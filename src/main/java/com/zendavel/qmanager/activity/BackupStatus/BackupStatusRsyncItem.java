/*
 * Shows one rsync backup task as a list row. setData reads a map of string fields, translates the
 * coded schedule and status text through contentTransform, and fills the text views. It then picks
 * the start/stop image and the enable toggle's state from pidStatus. Taps on the image button go
 * to the RsyncTaskActionNotifyListener as COMMAND_START or COMMAND_STOP with the task's bk_pid,
 * and toggle changes go to the RsyncTaskEnableNotifyListener. Child views are found lazily on
 * first use, so the enable listener must be set before the first setData for the toggle to be
 * hooked.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

/**
 * Expects to be the root view of a layout containing every id looked up in init; setData and
 * updateImagebyType reach those children without null checks.
 */
public class BackupStatusRsyncItem extends RelativeLayout implements
CompoundButton.OnCheckedChangeListener {

	/**
	 * Receives COMMAND_START or COMMAND_STOP and the task's bk_pid, parsed as an int, when the
	 * start/stop button is tapped.
	 */
	public interface RsyncTaskActionNotifyListener {
		void actionnotify(int command, int pid);
	}

	/**
	 * Receives the new toggle state and bk_pid when the user flips the enable switch while the
	 * task is idle; changes made through setJobEnable are not reported.
	 */
	public interface RsyncTaskEnableNotifyListener {
		void enablenotify(BackupStatusRsyncItem item, boolean enable, int pid);
	}

	public BackupStatusRsyncItem(Context context) {
		super(context);
	}

	public BackupStatusRsyncItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackupStatusRsyncItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * executionstatus values: STATUS_PAUSE marks an idle task (pidStatus "0") whose button shows
	 * the play image and sends COMMAND_START; STATUS_PLAY marks any other pidStatus, showing pause
	 * and sending COMMAND_STOP.
	 */
	private static final int STATUS_PLAY = 0;
	private static final int STATUS_PAUSE = 1;
	private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
	private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
	public static final int COMMAND_START = 0;
	public static final int COMMAND_STOP = 1;

	private TextView textview_rsync_taskname;
	private TextView textview_rsync_taskschedule;
	private TextView textview_rsync_taskstatus;
	private TextView textview_rsync_tasklaskbackup;
	private TextView textview_rsync_task_source_path;
	private TextView textview_rsync_task_dest_path;
	private ToggleButton togglebtn_switch;
	private ImageButton imgbtn_rsync_task_start_stop;
	private RsyncTaskEnableNotifyListener togglebtncheckedchangelistener;
	/**
	 * Starts at STATUS_PAUSE until setData reads a pidStatus.
	 */
	private int executionstatus = 1;
	/**
	 * Cleared by setJobEnable just before a programmatic setChecked so that onCheckedChanged
	 * swallows that one event, then set back to true there.
	 */
	private boolean notifychange = true;
	/**
	 * The row's current data, stored at the end of setData; while it is null, the click and toggle
	 * handlers do nothing.
	 */
	private HashMap<String, Object> message;
	private RsyncTaskActionNotifyListener listener;

	/**
	 * Reset at the start of setData and raised by contentTransform when a part is
	 * MISC_SCH_NEW_STR31, which switches the status line to show piProgress as a percentage.
	 */
	private boolean mProgressing = false;

	class btn_rsync_task_start_stop_onclicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (listener != null && message != null) {
				if (executionstatus == STATUS_PAUSE) {
					// bk_pid must be a decimal integer string, otherwise parseInt throws
					// NumberFormatException.
					listener.actionnotify(COMMAND_START, Integer.parseInt((String) message.get("bk_pid")));
				} else if (executionstatus == STATUS_PLAY) {
					listener.actionnotify(COMMAND_STOP, Integer.parseInt((String) message.get("bk_pid")));
				}
			}
		}

	}

	/**
	 * Looks up the child views once; setData and updateImagebyType call it while their first view
	 * field is still null.
	 */
	private void init() {
		textview_rsync_taskname = (TextView) findViewById(R.id.textview_rsync_taskname);
		textview_rsync_taskschedule = (TextView) findViewById(R.id.textview_rsync_taskschedule);
		textview_rsync_taskstatus = (TextView) findViewById(R.id.textview_rsync_taskstatus);
		textview_rsync_tasklaskbackup = (TextView) findViewById(R.id.textview_rsync_tasklaskbackup);
		textview_rsync_task_source_path = (TextView) findViewById(R.id.textview_rsync_task_source_path);
		textview_rsync_task_dest_path = (TextView) findViewById(R.id.textview_rsync_task_dest_path);

		imgbtn_rsync_task_start_stop = (ImageButton) findViewById(R.id.imgbtn_rsync_task_start_stop);
		imgbtn_rsync_task_start_stop
		.setOnClickListener(new btn_rsync_task_start_stop_onclicklistener());

		togglebtn_switch = (ToggleButton) findViewById(R.id.togglebtn_switch);
		// The toggle is hooked only if an enable listener is already set, and init runs only once,
		// so a listener set after the first setData never receives toggle events.
		if (togglebtncheckedchangelistener != null)
			togglebtn_switch.setOnCheckedChangeListener(this);

	}

	private void updateImagebyType() {
		if (imgbtn_rsync_task_start_stop == null) {
			init();
		}

		if (executionstatus == STATUS_PAUSE) {
			imgbtn_rsync_task_start_stop
			.setImageResource(R.drawable.btn_downloadstation_item_play);
		} else if (executionstatus == STATUS_PLAY) {
			imgbtn_rsync_task_start_stop
			.setImageResource(R.drawable.btn_downloadstation_item_pause);
		}
	}

	public void setData(HashMap<String, Object> message) {
		if (textview_rsync_taskname == null) {
			init();
		}

		// Cleared before contentTransform runs on bkStatusString so that the flag reflects only
		// this message, which matters when a recycled row last showed a replicating task.
		mProgressing = false;

		textview_rsync_taskname.setText((String) message.get("name"));
		textview_rsync_task_source_path.setText((String) message
				.get("sourcePath"));
		textview_rsync_task_dest_path.setText((String) message.get("destPath"));

		// pidStatus and bkTimeString must be non-null, and so must bSuspedned when pidStatus is
		// "0" and the schedule is not replicate-now; a missing one throws NullPointerException.
		String pidstatus = (String) message.get("pidStatus");
		String bSuspedned = (String)message.get("bSuspedned");
		String pidError = (String) message.get("pidError");
		String piProgress =(String)message.get("piProgress");
		
		String statusResult="";
		
		DebugLog.log("pidError = " + pidError);		
		
		if (pidstatus.equals("0")) {
			executionstatus = STATUS_PAUSE;

			String schedule = (String) message.get("bkTimeString");

			// The raw, untranslated schedule is tested here, so the code string is matched rather
			// than the localized text.
			if (schedule.contains("MISC_SCH_NEW_STR27")) {//replicating now can't Be paused.
				togglebtn_switch.setEnabled(false);
			} else {
				if (bSuspedned.equals("0")) {// not paused
					togglebtn_switch.setEnabled(true);
				} else {// pausing
					togglebtn_switch.setEnabled(true);
				}
			} 		        	
		}
		else 
		{
			// Any pidStatus other than "0" counts as running: the button offers stop and the
			// toggle is disabled.
			executionstatus = STATUS_PLAY;
			togglebtn_switch.setEnabled(false);
		}
		//check if error occurs.
		if(pidError!=null)
		{
			// With pidStatus "3" and a nonzero pidError, the text shows the failed and retry
			// strings with piProgress in brackets, and statusResult stays empty. When pidError is
			// absent, none of these branches runs and the status text keeps its previous value.
			if( pidstatus.equals("3")&&!pidError.equals("0"))//retry...
			{
				textview_rsync_taskstatus.setText(
						getResources().getString(R.string.str_status_with_comma) + 
						getResources().getString(R.string.str_failed)+"(" +
						getResources().getString(R.string.str_retry) + ": "+
						piProgress+")");				
			}
			else if (pidError.equals("0")) //no error
			{
				String bkstatusstring = (String) message.get("bkStatusString");
				// bkStatusString must be present; its first translated part is the status word
				// shown below.
				String[] array_status = contentTransform(bkstatusstring);	

				DebugLog.log("before bkstatusstring = "+bkstatusstring);
				bkstatusstring = "";
				// The rejoined string is only logged; the status text uses array_status[0].
				for (int j = 0; j < array_status.length; j++) {
					bkstatusstring += array_status[j];
				}
				DebugLog.log("after bkstatusstring = "+bkstatusstring);
				
				getResources().getString(R.string.str_job_ready);
				statusResult = getResources().getString(R.string.str_job_finished);

				// Set by the contentTransform call above if bkStatusString held
				// MISC_SCH_NEW_STR31. Example: piProgress "40" shows the replicating text followed
				// by "( 40% )".
				if (mProgressing) {
					textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + array_status[0] + "( "+piProgress+"% )");
				}
				else
				{					
					DebugLog.log("status : " + array_status[0]);
					// Compared with the localized finished text because contentTransform has
					// already translated MISC_SCH_NEW_STR32; only in that case is bktime_finish
					// appended.
					if(array_status[0].equals(getResources().getString(R.string.str_finished)))
					{
						textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + 
								array_status[0] + (String)message.get("bktime_finish"));															
					}
					else
					{
						textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + array_status[0]);								
					}
				}

			}
			else if (pidError.equals("-48")) // job terminated
			{
				// Both this code and any other nonzero pidError set statusResult to the failed
				// text; they differ only in the status line.
				statusResult = getResources().getString(R.string.str_job_failed);
				textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + 
						getResources().getString(R.string.str_job_failed_terminated));						
			}
			else //has error
			{
				statusResult = getResources().getString(R.string.str_job_failed);
				textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + 
						getResources().getString(R.string.str_job_failed_chech_the_log_for_detail));						
			}
		}		


		// bktime_start and bkTimeString must be present; bkTimeString is translated a second time
		// here for display.
		String schedule_start = (String) message.get("bktime_start");
		String schedule = (String) message.get("bkTimeString");

		String schedule_noclock = "";

		String array_schedule[] = contentTransform(schedule);

		// skip the first part of the schedule
		for (int j = 0; j < array_schedule.length; j++) {
			// Example: "'08:00'+MISC_SCH_NEW_STR29" yields ["08:00", daily text]; the first part
			// is dropped and bktime_start is shown before the daily text instead.
			if (j != 0)
				schedule_noclock += array_schedule[j];
		}
		//set data to views.
		textview_rsync_taskschedule.setText(schedule_start + " - "
				+ schedule_noclock);
				
		// statusResult holds the finished or failed text when one of the pidError branches set it,
		// and is otherwise empty, leaving just bktime_finish.
		textview_rsync_tasklaskbackup.setText(statusResult + (String) message.get("bktime_finish"));

		updateImagebyType();
		// Stored last, so the listeners read this map only after the views reflect it.
		this.message = message;
	}

	/**
	 * Calls setChecked only when the state differs, because an unchanged setChecked fires no
	 * change callback and notifychange would then stay false and swallow the user's next flip.
	 * This needs init to have run, which setData does.
	 */
	public void setJobEnable(boolean enable) {
		if (togglebtn_switch.isChecked() != enable) {
			notifychange = false;
			togglebtn_switch.setChecked(enable);
		}
	}

	public boolean isJobEnable() {
		return togglebtn_switch.isChecked();
	}

	public void setRsyncTaskActionNotifyListener(
			RsyncTaskActionNotifyListener listener) {

		this.listener = listener;
	}

	public void setRsyncTaskEnableNotifyListener(
			RsyncTaskEnableNotifyListener listener) {
		this.togglebtncheckedchangelistener = listener;
	}

	/**
	 * Forwards only user changes (notifychange still true) and only while the task is idle
	 * (STATUS_PAUSE); the flag is restored to true on every call.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (notifychange == true) {
			
			if (togglebtncheckedchangelistener != null && message != null) {
				
				if(executionstatus == STATUS_PAUSE)
				{
					togglebtncheckedchangelistener.enablenotify(this, isChecked,
							Integer.parseInt((String) message.get("bk_pid")));
				}
			}			
		}
		notifychange = true;
	}

	
	/**
	 * Splits on a literal '+' ("[+]" avoids the regex quantifier). A part starting with a quote
	 * keeps the text between its first and last quote, so "'12:30'" becomes "12:30", and one
	 * with no closing quote, such as a lone "'", becomes "". Known MISC_SCH_NEW_STR, IEI_NAS_STORAGE130 and QUICK03_STR12 codes become
	 * localized strings. Any other part is returned unchanged. As a side effect this may set
	 * mProgressing.
	 */
	public String[] contentTransform(String ori_str) {	

		// String.split drops trailing empty parts, so "a+b+" gives two parts; a null input throws
		// NullPointerException.
		String array_ori_str[] = ori_str.split("[+]");		
		
		for (int i = 0; i < array_ori_str.length; i++) {
			if (array_ori_str[i].startsWith("'")) {
				if (array_ori_str[i].lastIndexOf("'") > array_ori_str[i].indexOf("'")) {
					array_ori_str[i] = array_ori_str[i].substring(array_ori_str[i].indexOf("'") + 1, array_ori_str[i].lastIndexOf("'"));
				}
				else {
					array_ori_str[i] = "";
				}
			} else if (array_ori_str[i].startsWith("MISC_SCH_NEW_STR")) {
				if (array_ori_str[i].equals("MISC_SCH_NEW_STR18"))// weekly
				{
					array_ori_str[i] = getResources().getString(R.string.str_weekly);
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR19"))// monthly
				{
					array_ori_str[i] = getResources().getString(R.string.str_monthly);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR20"))// monday
				{
					array_ori_str[i] = getResources().getString(R.string.str_monday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR21"))// tuesday
				{
					array_ori_str[i] = getResources().getString(R.string.str_tuesday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR22"))// wednesday
				{
					array_ori_str[i] = getResources().getString(R.string.str_wednesday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR23"))// thursday
				{
					array_ori_str[i] = getResources().getString(R.string.str_thursday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR24"))// friday
				{
					array_ori_str[i] = getResources().getString(R.string.str_friday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR25"))// saturday
				{
					array_ori_str[i] = getResources().getString(R.string.str_saturday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR26"))// sunday
				{
					array_ori_str[i] = getResources().getString(R.string.str_sunday);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR27"))// replicate now
				{
					array_ori_str[i] = getResources().getString(R.string.str_replicate_now);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR29"))// daily
				{
					array_ori_str[i] = getResources().getString(R.string.str_daily);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR30"))// ready							
				{
					array_ori_str[i] = getResources().getString(R.string.str_ready);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR31"))// "replicating"//set this to indicate the job is replicating
				{
					array_ori_str[i] = getResources().getString(R.string.str_replicating);										
					// contentTransform only sets this flag; setData clears it beforehand.
					mProgressing = true;
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR32"))// "finished"
				{
					array_ori_str[i] = getResources().getString(R.string.str_finished);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR33"))// "authentication_failure"
				{
					array_ori_str[i] = getResources().getString(R.string.str_authentication_failure);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR34"))// cannot create remote directory
				{
					array_ori_str[i] = getResources().getString(R.string.str_cannot_create_remote_directory);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR35"))// cannot replicate files
				{
					array_ori_str[i] = getResources().getString(R.string.str_cannot_replicate_files);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR36"))// failed to compress files
				{	
					array_ori_str[i] = getResources().getString(R.string.str_failed_to_compress_files);								
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR37"))// cannot connect to the remote host
				{
					array_ori_str[i] = getResources().getString(R.string.str_cannot_connect_to_the_remote_host);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR38"))// Remote Authentication failure
				{
					array_ori_str[i] = getResources().getString(R.string.str_remote_authentication_failure);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR39"))// Remote Destination Path(destination path) does not exist
				{
					array_ori_str[i] = getResources().getString(R.string.str_remote_destination_path_does_not_exist);										
				} else if (array_ori_str[i].equals("MISC_SCH_NEW_STR40"))// Local Source Path(source path) does not exist.
				{
					array_ori_str[i] = getResources().getString(R.string.str_local_source_path_does_not_exist);										
				}

			} else if (array_ori_str[i].startsWith("IEI_NAS_STORAGE")) {
				if (array_ori_str[i].equals("IEI_NAS_STORAGE130"))// repeat every
				{
					array_ori_str[i] = getResources().getString(R.string.str_repeat_every);								
				}

			} else if (array_ori_str[i].startsWith("QUICK03_STR")) {
				if (array_ori_str[i].equals("QUICK03_STR12"))// hour
				{
					array_ori_str[i] = getResources().getString(R.string.str_hour);								
				}

			}

		}
		
		return array_ori_str;
	}	

}
