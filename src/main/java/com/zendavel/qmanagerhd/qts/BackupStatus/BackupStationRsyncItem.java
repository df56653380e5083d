/*
 * A list row view that shows one rsync backup job from a map of string fields and offers a popup
 * menu to start, pause, enable or disable it. setData reads the map and fills the text views. It
 * also sets executionstatus and the enable/disable flags, then calls updateImagebyType, which
 * turns executionstatus into the start/pause flags. When the more button is tapped, the popup
 * drops every menu item whose flag is false and reports the chosen action, with the job's bk_pid,
 * through one of the two listener interfaces. contentTransform turns the server's '+'-joined token
 * strings into display text and sets mProgressing as a side effect, so setData clears that flag
 * before calling it.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class BackupStationRsyncItem extends LinearLayout {
     /**
      * Receives COMMAND_START or COMMAND_STOP together with the job id parsed from the map's
      * "bk_pid" string.
      */
     public static interface RsyncTaskActionNotifyListener{
           public void actionnotify(int whichaction, int bk_pid);
      }
      /**
       * Receives true for the Enable menu item and false for Disable, together with the parsed
       * "bk_pid".
       */
      public static interface RsyncTaskEnableNotifyListener{
    	  public void enablenotify(boolean enable, int bk_pid);
      }
      
      private TextView textview_rsync_taskname;
      private TextView textview_rsync_taskschedule;
      private TextView textview_rsync_taskstatus;
      private TextView textview_rsync_tasklaskbackup;
      private TextView textview_rsync_task_source_path;
      private TextView textview_rsync_task_dest_path;
      private ImageView imageBtnMore;
      private RsyncTaskActionNotifyListener listener;
      private RsyncTaskEnableNotifyListener togglebtncheckedchangelistener;
      private HashMap<String, Object> message;
      private Context mContext;
      /**
       * Holds STATUS_PLAY or STATUS_PAUSE. It starts at 1 (STATUS_PAUSE) until setData derives it
       * from pidStatus.
       */
      private int executionstatus = 1;
      
      public final static int COMMAND_START = 0;
      public final static int COMMAND_STOP = 1;
      
      private static final int STATUS_PLAY = 0;     
      private static final int STATUS_PAUSE = 1;    
    
   
      private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play; 
      private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
      
      private boolean notifychange = true;
      /**
       * Set to true only by contentTransform when it meets the MISC_SCH_NEW_STR31 token. setData
       * resets it first so a recycled row does not keep the previous job's progress mode.
       */
      private boolean mProgressing = false;

      public boolean isJobEnable() {
			return false;
	 }
      public void setJobEnable(boolean enable) {
    	  notifychange = false;
      }
	  public BackupStationRsyncItem(Context context) {
		  super(context);	
		  mContext = context;
	  }
	  public BackupStationRsyncItem(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  mContext = context;
	  }
	  public BackupStationRsyncItem(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		  mContext = context;
	  }
	  /**
	   * Looks up the child views, so it must run after the layout's children exist; before
	   * inflation findViewById returns null and the setOnClickListener call throws. Each call
	   * attaches a new click listener to the more button.
	   */
	  private void init(){
		  textview_rsync_taskname = (TextView)findViewById(R.id.textview_rsync_taskname);
		  textview_rsync_taskschedule = (TextView)findViewById(R.id.textview_rsync_taskschedule);
		  textview_rsync_taskstatus = (TextView)findViewById(R.id.textview_rsync_taskstatus);
		  textview_rsync_tasklaskbackup = (TextView)findViewById(R.id.textview_rsync_tasklaskbackup);
		  textview_rsync_task_source_path = (TextView)findViewById(R.id.textview_rsync_task_source_path);
		  textview_rsync_task_dest_path = (TextView)findViewById(R.id.textview_rsync_task_dest_path);
		  imageBtnMore = (ImageButton) findViewById(R.id.imgbtn_more);
		  imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
	  }
	  /**
	   * Read by ImageBtnMoreOnClickListener when the popup opens. setData sets the enable/disable
	   * pair and updateImagebyType sets the start/pause pair.
	   */
	  private boolean isShowStart = false;
	  private boolean isShowPause = false;
	  private boolean isShowEnable = false;
	  private boolean isShowDisable = false;
	  /**
	   * A paused job offers Start and a running job offers Pause. init runs again here, so views
	   * are re-found and the click listener is replaced on every setData.
	   */
	  private void updateImagebyType(){
		init();
		if( executionstatus == STATUS_PAUSE ) {
			   
			isShowStart = true;
			isShowPause = false;
		}else if( executionstatus == STATUS_PLAY ) {
			isShowStart = false;
			isShowPause = true;
		}
	  }
	  /**
	   * Every value read here is cast to String. pidStatus, bSuspedned and bkTimeString must be
	   * present, or the equals/contains/split calls throw NullPointerException; bkStatusString
	   * must also be present when pidError is "0".
	   */
	  public void setData( HashMap<String, Object> message ){
		// Finds the views lazily, on the first bind only, by checking whether the first text view
		// is still unresolved.
		if(textview_rsync_taskname==null)
			init();
  		mProgressing = false;
		  textview_rsync_taskname.setText((String)message.get("name"));
		  textview_rsync_task_source_path.setText((String)message.get("sourcePath"));
		  textview_rsync_task_dest_path.setText((String)message.get("destPath"));
		  String pidStatus = (String)message.get("pidStatus");
		  String suspended = (String)message.get("bSuspedned");
		  String pidError = (String)message.get("pidError");
		  String progress = (String)message.get("piProgress");
		  
		  DebugLog.log("pidError = " + pidError);

	    	// pidStatus "0" is treated as idle, so Start is offered and Enable/Disable depends on
	    	// suspension. Any other value is treated as running and hides both Enable and Disable.
	    	if( pidStatus.equals("0")){
	    	
		    	executionstatus = STATUS_PAUSE;
	    		
	    		// A schedule that contains the MISC_SCH_NEW_STR27 token (shown as the
	    		// replicate-now text) hides both toggles. Otherwise suspended "0" offers Disable
	    		// and any other value offers Enable.
	    		if (((String)message.get("bkTimeString")).contains("MISC_SCH_NEW_STR27")){
	    			
	    			isShowEnable = false;
	    			isShowDisable = false;
	    		} else if( suspended.equals("0")) {
	    			isShowEnable = false;
	    			isShowDisable = true;
	    		}
	    		else{
		    		isShowEnable = true;
		    		isShowDisable = false;
	    		}
	    	} else {
	    		executionstatus = STATUS_PLAY;
	    		isShowEnable = false;
    			isShowDisable = false;
	    	}
		    String status_string = "";
		    // With no pidError, the status text view is left as it was and the last-backup line
		    // shows only bktime_finish.
		    if( pidError!=null ) {
		    	
			    // pidStatus "3" with a non-zero error shows the failed text, with the piProgress
			    // value inside the retry parentheses.
			    if( pidStatus.equals("3") &&  !pidError.equals("0") ) {     
			    	textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+getResources().getString(com.zendavel.qtshttp.R.string.str_failed)+"("+getResources().getString(R.string.str_retry)+": "+progress+")");     	
			    	status_string = "";
			    } else if( pidError.equals("0") ){
			    	
	    				String bkStatus = (String)message.get("bkStatusString");  			
	   			    	// Example: bkStatusString "MISC_SCH_NEW_STR31" becomes [replicating text]
	   			    	// and sets mProgressing, so with piProgress "45" the status reads status
	   			    	// label + replicating text + "( 45% )". The concatenated string is only
	   			    	// logged.
	   			    	String[] sourceString = contentTransform(bkStatus);
	   			    	DebugLog.log("before bkstatusstring = "+ bkStatus);
	   			    	String afterbkstatusstring = "";
	   			    	for(int insidei =0; insidei <sourceString.length; insidei++ ) {
	   			    		afterbkstatusstring+=sourceString[insidei];
	   			    	}
	   			    	
	   			    	DebugLog.log("after bkstatusstring = "+ afterbkstatusstring);
					    	
					String MISC_SCH_NEW_STR30 = getResources().getString(R.string.str_job_ready);
					String MISC_SCH_NEW_STR32 = getResources().getString(R.string.str_job_finished);
					// In the no-error case the last-backup line is prefixed with the job-finished
					// text.
					status_string = MISC_SCH_NEW_STR32;
					
					if(mProgressing) {
						textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+sourceString[0]+"( "+progress+"% )");
					} 					
					else {
   			    	
						//Finished
						DebugLog.log("status : "+ sourceString[0]);
						// The first segment has already been translated, so it is compared with
						// the localized finished string; only then is bktime_finish appended to
						// the status.
						if( sourceString[0].equals(getResources().getString(R.string.str_finished)) )
						{
							textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+sourceString[0]+(String)message.get("bktime_finish"));
						}else
							textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+sourceString[0]);
					}

			    	
			    } else if( pidError.equals("-48") ) {
			    	
			    	// Error "-48" shows the terminated message in the status; the last-backup line
			    	// gets the job-failed prefix.
			    	String MISC_SCH_NEW_STR32 = getResources().getString(R.string.str_job_failed);
			    	status_string = "";	
			    	
			    	textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+getResources().getString(R.string.str_job_failed_terminated));
			    	status_string = MISC_SCH_NEW_STR32;
			    } else { 
			    	// Any other error value shows the check-the-log message and the job-failed
			    	// prefix.
			    	String MISC_SCH_NEW_STR32 = getResources().getString(R.string.str_job_failed);
			    	status_string = MISC_SCH_NEW_STR32;	
			    	textview_rsync_taskstatus.setText(getResources().getString(R.string.str_status_with_comma)+getResources().getString(R.string.str_job_failed_chech_the_log_for_detail));   	
			    }
		    } else {
		    	status_string = "";
		    }

				  
		  String bktime_start = (String)message.get("bktime_start");
		  String bktime_finish = (String)message.get("bktime_finish");
		    	  
   	      // The first segment of bkTimeString is dropped and the rest are joined. For example
   	      // "X+MISC_SCH_NEW_STR18+' 02:00'" yields the weekly text + " 02:00". This second call
   	      // runs after the mProgressing check, so it cannot change this bind's status text.
   	      String[] sourceString = contentTransform((String)message.get("bkTimeString"));
		    	  
		  String afterBkTimeString = "";
   	      for(int insidei =0; insidei < sourceString.length; insidei++ ) {
	    		if( insidei==0 )
	    			continue;
	    		afterBkTimeString+=sourceString[insidei];
	      }
		    	  
		  // The schedule line reads "<bktime_start> - <joined schedule text>".
		  textview_rsync_taskschedule.setText(bktime_start+" - "+afterBkTimeString);
		    	  
   	      textview_rsync_tasklaskbackup.setText(status_string+bktime_finish);
          updateImagebyType();
          // The map is stored last; the click handlers read "bk_pid" from it, so they have no job
          // until the first setData.
          this.message = message;
        
	  }
	  
	  public void setRsyncTaskActionNotifyListener(RsyncTaskActionNotifyListener listener){
          this.listener = listener;
	  }
	  public void setRsyncTaskEnableNotifyListener(RsyncTaskEnableNotifyListener listener){
		  this.togglebtncheckedchangelistener = listener;
	  }
/**
 * Sends COMMAND_STOP when running and COMMAND_START when paused, only when both a listener and a
 * bound map exist.
 */
class btn_rsync_task_start_stop_onclicklistener implements OnClickListener {
	@Override
	public void onClick(View arg0) {
		if(listener!=null && message!=null){
			if(executionstatus==STATUS_PLAY){
				listener.actionnotify(COMMAND_STOP, Integer.parseInt((String)message.get("bk_pid")));
				
			}
			else if(executionstatus==STATUS_PAUSE){
				listener.actionnotify(COMMAND_START, Integer.parseInt((String)message.get("bk_pid")));
			}
		}
	}
	
}	

/**
 * Inflates the full menu on each tap, then removes each item whose flag is false, so the menu
 * reflects the latest setData. Selections call the listeners with Integer.parseInt of "bk_pid"; a
 * non-numeric id throws NumberFormatException.
 */
class ImageBtnMoreOnClickListener implements OnClickListener{

	@Override
	public void onClick(View view) {
		PopupMenu popup = new PopupMenu(mContext, view);
        popup.inflate(R.menu.action_menu_backup_station_nas2nas_listitem);
        Menu menu = popup.getMenu();
        if( !isShowStart ) {
			 menu.removeItem(R.id.imageButton_Start);	
	 	}
		 if( !isShowPause ) {
			 menu.removeItem(R.id.imageButton_Pause);	
		 }
		 if( !isShowEnable ) {			
			 menu.removeItem(R.id.imageButton_Enable); 
		 }
		 if( !isShowDisable ) {
			 menu.removeItem(R.id.imageButton_Disable);
		 }
       	          
         
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

         @Override
         public boolean onMenuItemClick(MenuItem item) {
          
             switch (item.getItemId()) {
                 case R.id.imageButton_Start:
                	 listener.actionnotify(COMMAND_START, Integer.parseInt((String)message.get("bk_pid")));
                     return true;
                 case R.id.imageButton_Pause:
                	 listener.actionnotify(COMMAND_STOP, Integer.parseInt((String)message.get("bk_pid")));
                     return true;
                 case R.id.imageButton_Enable:
                	 togglebtncheckedchangelistener.enablenotify(true, Integer.parseInt((String)message.get("bk_pid")));
                     return true;
                 case R.id.imageButton_Disable:
                	 togglebtncheckedchangelistener.enablenotify(false, Integer.parseInt((String)message.get("bk_pid")));
                     return true;                     
                 default:
                     return false;
             }
         }
        });

        popup.show();
	}
}

   /**
    * Splits on a literal '+' (the character class avoids the regex quantifier). A segment starting
    * with a quote keeps the text between its first and last quote, for example "'abc'" gives
    * "abc". Recognized MISC_SCH_NEW_STR, IEI_NAS_STORAGE and QUICK03_STR keys become localized
    * strings, and unrecognized segments pass through unchanged. A null input throws
    * NullPointerException.
    */
   public String[] contentTransform( String bkstatustring ){
	   String[] bkstatusarray = bkstatustring.split("[+]");
	   for(int i= 0 ; i<bkstatusarray.length; i++){
			if( bkstatusarray[i].startsWith("'") ){
				 // A segment with no closing quote, such as only "'", becomes empty.
				 if(bkstatusarray[i].lastIndexOf("'")>bkstatusarray[i].indexOf("'")  )
				 {
						bkstatusarray[i]= bkstatusarray[i].substring(bkstatusarray[i].indexOf("'")+1, bkstatusarray[i].lastIndexOf("'"));	
						
				 }
				 else
					 bkstatusarray[i]="";	
			}
			else{
				if(bkstatusarray[i].startsWith("MISC_SCH_NEW_STR")){
					  if(bkstatusarray[i].equals("MISC_SCH_NEW_STR18")){
					   bkstatusarray[i] = getResources().getString(R.string.str_weekly);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR19")){
					   bkstatusarray[i] = getResources().getString(R.string.str_monthly);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR20")){
					   bkstatusarray[i] = getResources().getString(R.string.str_monday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR21")){
					   bkstatusarray[i] = getResources().getString(R.string.str_tuesday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR22")){
					   bkstatusarray[i] = getResources().getString(R.string.str_wednesday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR23")){
					   bkstatusarray[i] = getResources().getString(R.string.str_thursday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR24")){
					   bkstatusarray[i] = getResources().getString(R.string.str_friday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR25")){
					   bkstatusarray[i] = getResources().getString(R.string.str_saturday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR26")){
					   bkstatusarray[i] = getResources().getString(R.string.str_sunday);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR27")){
					   bkstatusarray[i] = getResources().getString(R.string.str_replicate_now);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR29")){
					   bkstatusarray[i] = getResources().getString(R.string.str_daily);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR30")){
					   bkstatusarray[i] = getResources().getString(R.string.str_ready);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR31")){
					   bkstatusarray[i] = getResources().getString(R.string.str_replicating);
					   // This flag is the only thing that switches setData into the percentage
					   // display, and only for the bkStatusString call that runs before the check.
					   mProgressing = true;
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR32")){
					   bkstatusarray[i] = getResources().getString(R.string.str_finished);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR33")){
					   bkstatusarray[i] = getResources().getString(R.string.str_authentication_failure);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR34")){
					   bkstatusarray[i] = getResources().getString(R.string.str_cannot_create_remote_directory);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR35")){
					   bkstatusarray[i] = getResources().getString(R.string.str_cannot_replicate_files);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR36")){
					   bkstatusarray[i] = getResources().getString(R.string.str_failed_to_compress_files);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR37")){
					   bkstatusarray[i] = getResources().getString(R.string.str_cannot_connect_to_the_remote_host);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR38")){
					   bkstatusarray[i] = getResources().getString(R.string.str_remote_authentication_failure);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR39")){
					   bkstatusarray[i] = getResources().getString(R.string.str_remote_destination_path_does_not_exist);
					  }else if(bkstatusarray[i].equals("MISC_SCH_NEW_STR40")){
					   bkstatusarray[i] = getResources().getString(R.string.str_local_source_path_does_not_exist);
					  }
				}else if(bkstatusarray[i].startsWith("IEI_NAS_STORAGE")){
					  if(bkstatusarray[i].equals("IEI_NAS_STORAGE130")){
					   bkstatusarray[i] = getResources().getString(R.string.str_repeat_every);
					  }
				}else if(bkstatusarray[i].startsWith("QUICK03_STR")){
					 if(bkstatusarray[i].equals("QUICK03_STR12")){
					   bkstatusarray[i] = getResources().getString(R.string.str_hour);
					  } 
				}
			}
			
			
		}	   
	   
	   return bkstatusarray;
   }
}
