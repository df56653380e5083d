/*
 * Shows one rsync backup job as a list row. setData reads the job's string fields from a map and
 * fills the name, path, status, schedule and last-backup texts, then picks the start/stop icon and
 * enables or disables the on/off toggle. Child views are bound lazily by init the first time
 * setData or updateImagebyType runs, so the row's layout children must already exist. Taps on the
 * start/stop button and user changes to the toggle go to the two listener interfaces, with the
 * job's bk_pid parsed as an int. Schedule and status strings are split on '+' and their keys
 * swapped for localized text by contentTransform, which also sets mProgressing as a side effect
 * that setData reads.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * Implements OnCheckedChangeListener itself so the toggle reports to onCheckedChanged, which
 * filters out programmatic changes.
 */
public class BackupStatusRsyncItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Command codes passed to RsyncTaskActionNotifyListener.actionnotify: START for an idle job,
     * STOP for a running one.
     */
    public final static int COMMAND_START = 0;
    public final static int COMMAND_STOP = 1;
    /**
     * The icon shows the action a tap would take: the play image while the job is paused and the
     * pause image while it runs.
     */
    private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;
    private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
    
    /**
     * Run state derived from pidStatus in setData: "0" maps to STATUS_PAUSE, any other value to
     * STATUS_PLAY.
     */
    private static final int STATUS_PLAY = 0;
    private static final int STATUS_PAUSE = 1;
    
    private TextView textview_rsync_taskname;
    private TextView textview_rsync_taskschedule;
    private TextView textview_rsync_taskstatus;
    private TextView textview_rsync_tasklaskbackup;
    private TextView textview_rsync_task_source_path;
    private TextView textview_rsync_task_dest_path;
    private ImageButton imgbtn_rsync_task_start_stop;
    private ToggleButton togglebtn_switch;

    /**
     * The enable listener must be non-null when init first runs, or the toggle never gets this
     * class as its checked-change listener.
     */
    private RsyncTaskActionNotifyListener        listener;
    private RsyncTaskEnableNotifyListener		togglebtncheckedchangelistener;

    /**
     * The map from the last setData call; the click and toggle handlers read bk_pid from it and
     * ignore events while it is null.
     */
    private HashMap<String, Object> message;
    /**
     * Starts paused, so the play icon is used until setData decides otherwise.
     */
    private int executionstatus=STATUS_PAUSE;
    /**
     * Cleared by setJobEnable just before a programmatic setChecked so that onCheckedChanged
     * swallows that one event; onCheckedChanged sets it back to true after every change.
     */
    private boolean notifychange=true;
    /**
     * Reset to false at the start of setData and set to true by contentTransform when a part
     * equals MISC_SCH_NEW_STR31.
     */
    private boolean mProgressing = false;
    public BackupStatusRsyncItem(Context context) {
        super(context);
        
    }

    public BackupStatusRsyncItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public BackupStatusRsyncItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    
    /**
     * Binds child views by id, so it works only once the row's children exist; callers run it only
     * while a bound field is still null.
     */
    private void init(){
        
        textview_rsync_taskname = (TextView) findViewById(R.id.textview_rsync_taskname);
        textview_rsync_taskschedule = (TextView) findViewById(R.id.textview_rsync_taskschedule);
        textview_rsync_taskstatus = (TextView) findViewById(R.id.textview_rsync_taskstatus);
        textview_rsync_tasklaskbackup = (TextView) findViewById(R.id.textview_rsync_tasklaskbackup);
        textview_rsync_task_source_path = (TextView) findViewById(R.id.textview_rsync_task_source_path);
        textview_rsync_task_dest_path = (TextView) findViewById(R.id.textview_rsync_task_dest_path);
        imgbtn_rsync_task_start_stop = (ImageButton) findViewById(R.id.imgbtn_rsync_task_start_stop);
        imgbtn_rsync_task_start_stop.setOnClickListener(new btn_rsync_task_start_stop_onclicklistener());
        
        togglebtn_switch = (ToggleButton) findViewById(R.id.togglebtn_switch);
        // A listener set after this first init is stored but is never attached, so
        // onCheckedChanged is not called for that row.
        if(this.togglebtncheckedchangelistener!=null)
        	togglebtn_switch.setOnCheckedChangeListener(this);
    }
    /**
     * Binds the views if needed, then shows the icon for the current executionstatus.
     */
    private void updateImagebyType(){
        if(imgbtn_rsync_task_start_stop==null){
            init();
        }
        if(this.executionstatus==STATUS_PAUSE){
            imgbtn_rsync_task_start_stop.setImageResource(IMG_TYPE_PLAY);
        }else if(this.executionstatus==STATUS_PLAY){
            imgbtn_rsync_task_start_stop.setImageResource(IMG_TYPE_PAUSE);
        }
    }
    /**
     * Order matters: mProgressing is reset, the bkStatusString pass of contentTransform may set
     * it, and only then is it read to choose between the percent text and the plain status.
     * pidStatus, bSuspedned and bkTimeString are dereferenced without null checks, so the map must
     * contain them.
     */
    public void setData(HashMap<String, Object> message){
    	if(textview_rsync_taskname==null){
            init();
        }
        				String bkstatusstring ;
        			    String strStatus	= "";
        			    String pidError		= "";
        			    String bkStartTime  = "";
        			    String bkEndTime	= "";
        			    mProgressing = false;
        			    textview_rsync_taskname.setText((String)message.get("name"));
        			    textview_rsync_task_source_path.setText((String)message.get("sourcePath"));
        			    textview_rsync_task_dest_path.setText((String)message.get("destPath"));
        			    String pidStatus = (String)message.get("pidStatus");
        			    String bSuspedned = (String)message.get("bSuspedned");
        			    pidError = (String)message.get("pidError");
        			    String piProgress = (String)message.get("piProgress");
        			    
        			
        			    DebugLog.log("pidError = " + pidError);
        							// Any pidStatus other than "0" counts as running, which
        							// disables the toggle. For an idle job the toggle is disabled
        							// only when the raw bkTimeString holds the MISC_SCH_NEW_STR27
        							// key; otherwise it is enabled whatever bSuspedned holds.
        							if( pidStatus.equals("0")){
        								executionstatus=STATUS_PAUSE;
        								if(((String)message.get("bkTimeString")).contains("MISC_SCH_NEW_STR27")){//Replicate Now
        									togglebtn_switch.setEnabled(false);
        								}else{
        								    if(bSuspedned.equals("0"))
        								         togglebtn_switch.setEnabled(true);
        								    else
        								         togglebtn_switch.setEnabled(true);
        								}
        										
        							}else{
        								executionstatus=STATUS_PLAY;
        								togglebtn_switch.setEnabled(false);
        							}       
       						   
            
            // A null pidError leaves the status text untouched and the last-backup prefix empty.
            if(pidError != null) {
            	// pidStatus "3" together with a non-zero error shows the failed text, with
            	// piProgress placed as the retry value.
            	if(pidStatus.equals("3") && !pidError.equals("0")) {
            		textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma) + getResources().getString(com.zendavel.qtshttp.R.string.str_failed) + "("+getResources().getString(R.string.str_retry) + ": " + piProgress + ")");
            		strStatus = "";
            	} else if(pidError.equals("0")) {
            		// The translated parts are joined only for logging; the status text uses
            		// temp[0] alone. Example: "MISC_SCH_NEW_STR31" yields the replicating text and
            		// sets mProgressing, so with piProgress "50" the text reads the status label,
            		// the replicating text and "( 50% )".
            		bkstatusstring = (String)message.get("bkStatusString");
                	String []temp=contentTransform(bkstatusstring);
                	DebugLog.log("before bkstatusstring = " + bkstatusstring);
                	bkstatusstring = "";
                	for(int i=0;i<temp.length;i++) {
                		bkstatusstring += temp[i];
                	}
                	DebugLog.log("after bkstatusstring = " + bkstatusstring);
                	bkStartTime = getResources().getString(R.string.str_job_ready);
                    strStatus = getResources().getString(R.string.str_job_finished);
                    
                    if(mProgressing){
                    	textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+temp[0]
                                                          + "( "+piProgress +"% )");
                    }
                    else{
                    	DebugLog.log("status : " + temp[0]);
                    	// The comparison is against the localized finished text, so it matches
                    	// when temp[0] came from MISC_SCH_NEW_STR32, and bktime_finish is then
                    	// appended.
                    	if(temp[0].equals(getResources().getString(R.string.str_finished)))
                    		textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+temp[0] + (String)message.get("bktime_finish"));
                    	else
                    		textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+temp[0] + "");
                    }
            	} else if(pidError.equals("-48")) {//TERMINATED
            		strStatus = getResources().getString(R.string.str_job_failed);
            		textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+ getResources().getString(R.string.str_job_failed_terminated) + "");
            	} else {
            		// Every other error code gets the generic check-the-log text.
            		strStatus = getResources().getString(R.string.str_job_failed);
            		textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+ getResources().getString(R.string.str_job_failed_chech_the_log_for_detail) + "");
            	}
            } else {
            	strStatus = "";
            } // if(pidError != null)
            
            // schedule: start time followed by the translated schedule parts after the first one
            bkStartTime = (String)message.get("bktime_start");
            // Example: "'10:00'+MISC_SCH_NEW_STR29" gives ["10:00", daily text], so the line reads
            // bktime_start + " - " + daily text. This call can also set mProgressing, but only
            // after the flag has already been read.
            String temp1[]=contentTransform((String)message.get("bkTimeString"));
            bkstatusstring="";
            for(int j=0;j<temp1.length;j++)
            {
                if(j!=0) {
                    bkstatusstring += temp1[j];
                }
            }
            bkEndTime = bkstatusstring;
            
            textview_rsync_taskschedule.setText(bkStartTime + " - " + bkEndTime);
            // strStatus (finished, failed or empty) comes before bktime_finish; string
            // concatenation turns a null bktime_finish into the text "null".
            textview_rsync_tasklaskbackup.setText(strStatus + (String)message.get("bktime_finish"));
            updateImagebyType();
            // Stored last, so the click and toggle handlers act on the data now shown.
            this.message = message;
            
        }
    
    /**
     * Reads the toggle directly, so setData must have run init first; otherwise togglebtn_switch
     * is null.
     */
    public boolean isJobEnable(){
    	return togglebtn_switch.isChecked();
    }
    
    /**
     * Changes the toggle without telling the enable listener. notifychange is cleared only when
     * the state will actually change, because setChecked with the same value raises no event that
     * would reset it.
     */
    public void setJobEnable(boolean flag){
    	if(togglebtn_switch.isChecked()!=flag){
    		notifychange=false;
    		togglebtn_switch.setChecked(flag);
    	}
    }
    
    public void setRsyncTaskActionNotifyListener(RsyncTaskActionNotifyListener listener) {
        this.listener = listener;
    }
    
    public void setRsyncTaskEnableNotifyListener(RsyncTaskEnableNotifyListener togglebtncheckedchangelistener) {
        this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
    }
    
    class btn_rsync_task_start_stop_onclicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps are ignored until both a listener and data exist; bk_pid must parse as an int,
            // or Integer.parseInt throws NumberFormatException.
            if(listener!=null&&message!=null){
                if(executionstatus==STATUS_PLAY){
                    listener.actionnotify(COMMAND_STOP, Integer.parseInt((String)message.get("bk_pid")));
                }else if(executionstatus==STATUS_PAUSE){
                    listener.actionnotify(COMMAND_START, Integer.parseInt((String)message.get("bk_pid")));
                }
            }
        }
        
    }
    
    /**
     * type is COMMAND_START or COMMAND_STOP; jobid is the parsed bk_pid.
     */
    public interface RsyncTaskActionNotifyListener {
        void actionnotify(int type, int jobid);
        
    }
    /**
     * Receives the row itself, the new checked state and the parsed bk_pid.
     */
    public interface RsyncTaskEnableNotifyListener {
        void enablenotify(BackupStatusRsyncItem obj, boolean enable, int jobid);
        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
    	// User changes are forwarded only while the job is paused, and setData disables a running
    	// job's toggle. The flag is restored after every event, so only one programmatic change is
    	// muted.
    	if(notifychange){
	        if(this.togglebtncheckedchangelistener!=null&&message!=null&&this.executionstatus==STATUS_PAUSE){
	            this.togglebtncheckedchangelistener.enablenotify(BackupStatusRsyncItem.this, isChecked ,Integer.parseInt((String)message.get("bk_pid")) );
	        }
    	} // if(notifychange){
    	notifychange=true;
    }
    /**
     * Splits on literal '+' characters (the regex class [+]) and rewrites each part in place:
     * quoted parts lose their quotes, known keys become localized strings, and any other part is
     * kept as is. Example: "MISC_SCH_NEW_STR18+MISC_SCH_NEW_STR20" gives the weekly and Monday
     * texts. A null str throws NullPointerException at split.
     */
    public String[] contentTransform(final String str)
  	{
    	String temp[];
  		String src = str;

  		// translate the MISC_SCH_NEW_STR keys
  		temp = src.split("[+]");
  		for(int i= 0; i<temp.length;i++)
  		{
  			if(temp[i].startsWith("\'"))
  			{
  				// Keeps the text between the first and last quote, e.g. "'10:00'" gives "10:00". A
  				// part with no closing quote becomes empty.
  				if(temp[i].lastIndexOf("\'") > temp[i].indexOf("\'"))
  					temp[i] = temp[i].substring(temp[i].indexOf("\'")+1, temp[i].lastIndexOf("\'"));
  				else
  					temp[i]="";
  			}
  			else if(temp[i].startsWith("MISC_SCH_NEW_STR"))
  			{
  				// A prefixed key that matches none of the branches below stays as its raw key
  				// text.
  				if(temp[i].equals("MISC_SCH_NEW_STR18"))
  					temp[i] = getResources().getString(R.string.str_weekly);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR19"))
	            		temp[i] = getResources().getString(R.string.str_monthly);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR20"))
	            		temp[i] = getResources().getString(R.string.str_monday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR21"))
	            		temp[i] = getResources().getString(R.string.str_tuesday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR22"))
	            		temp[i] = getResources().getString(R.string.str_wednesday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR23"))
	            		temp[i] = getResources().getString(R.string.str_thursday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR24"))
	            		temp[i] = getResources().getString(R.string.str_friday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR25"))
	            		temp[i] = getResources().getString(R.string.str_saturday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR26"))
	            		temp[i] = getResources().getString(R.string.str_sunday);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR27"))
	            		temp[i] = getResources().getString(R.string.str_replicate_now);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR29"))
	            		temp[i] = getResources().getString(R.string.str_daily);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR30"))
	            		temp[i] = getResources().getString(R.string.str_ready);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR31")){
	            		// Besides translating, this marks the row as in progress for setData's
	            		// percent display.
	            		temp[i] = getResources().getString(R.string.str_replicating);
	            		mProgressing = true;
	            	}else if(temp[i].equals("MISC_SCH_NEW_STR32"))
	            		temp[i] = getResources().getString(R.string.str_finished);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR33"))
	            		temp[i] = getResources().getString(R.string.str_authentication_failure);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR34"))
	            		temp[i] = getResources().getString(R.string.str_cannot_create_remote_directory);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR35"))
	            		temp[i] = getResources().getString(R.string.str_cannot_replicate_files);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR36"))
	            		temp[i] = getResources().getString(R.string.str_failed_to_compress_files);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR37"))
	            		temp[i] = getResources().getString(R.string.str_cannot_connect_to_the_remote_host);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR38"))
	            		temp[i] = getResources().getString(R.string.str_remote_authentication_failure);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR39"))
	            		temp[i] = getResources().getString(R.string.str_remote_destination_path_does_not_exist);
	            	else if(temp[i].equals("MISC_SCH_NEW_STR40"))
	            		temp[i] = getResources().getString(R.string.str_local_source_path_does_not_exist);
	        
  			}
  			else if(temp[i].startsWith("IEI_NAS_STORAGE"))//repeat every
  			{
  				
  				// Other IEI_NAS_STORAGE and QUICK03_STR keys are left untranslated.
  				if(temp[i].equals("IEI_NAS_STORAGE130"))
  					temp[i] = getResources().getString(R.string.str_repeat_every);
  			}
  			else if(temp[i].startsWith("QUICK03_STR"))
  			{
  				if(temp[i].equals("QUICK03_STR12"))
  					temp[i] = getResources().getString(R.string.str_hour);
  			}
  		}
  		// There is one entry per '+'-separated part, but String.split drops trailing empty parts:
  		// "A+" yields one entry, "" yields one empty entry, and a string of only '+' signs yields
  		// an empty array.
  		return temp;
  	}

    
}
