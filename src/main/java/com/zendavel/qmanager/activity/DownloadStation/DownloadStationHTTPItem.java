/*
 * Shows one Download Station HTTP task as a list row: file name, downloaded and total size, status
 * text, a status button and a hidden slave menu with play/pause and delete. setData reads string
 * fields from the task map and uses "dsVersion" to choose both the size units and the status table
 * ("3.0" versus anything else). It reduces the task to one of three item states, and
 * updateImagebyState then sets the icons and decides which click handler the status button gets.
 * Taps never change the state themselves: they pass a command and the task's parsed "ID" to the
 * actionnotifylistener. Opening the slave menu by a row click also reports this row to the
 * slavemenu_visible_listener.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class DownloadStationHTTPItem  extends RelativeLayout{
	/**
	 * The STATE values select images and handlers; the COMMAND values are what the action listener
	 * receives, matching the interface's own comment.
	 */
	public static final int STATE_PLAY = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int COMMAND_PLAY = 0;
	public static final int COMMAND_PAUSE = 1;
	public static final int COMMAND_DELETE = 2;
	
	private TextView textview_filename;
	private TextView textview_capacity;
	private TextView textview_status;
	private ImageButton imgbtn_status;
	private ImageButton imgbtn_slavemenu_play_pause;
	private ImageButton imgbtn_slavemenu_delete;
	private RelativeLayout slavemenu;
	private HashMap<String, Object> task;
	private actionnotifylistener listener;
	/**
	 * Starts as paused until setData derives the real state.
	 */
	private int itemstate = STATE_PAUSE;
	
	private slavemenu_visible_listener slavemenuvisiblelistener;
	
	/**
	 * The images are crossed: STATE_PLAY shows the pause drawable and STATE_PAUSE the play
	 * drawable, in line with the play/pause listener, which sends COMMAND_PAUSE whenever the item
	 * is not paused.
	 */
	private static final int		IMG_STATE_PLAY = R.drawable.btn_downloadstation_item_pause, 
									IMG_STATE_PAUSE = R.drawable.btn_downloadstation_item_play, 
									IMG_STATE_COMPLETE = R.drawable.btn_downloadstation_item_remove, 
									IMG_SLAVEMENU_STATE_PAUSE = R.drawable.btn_item_play, 
									IMG_SLAVEMENU_STATE_PLAY = R.drawable.btn_item_pause;
	public DownloadStationHTTPItem(Context context) {
		super(context);
	}
	
	public DownloadStationHTTPItem(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public DownloadStationHTTPItem(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * The whole row, not imgbtn_status, gets the menu toggle; imgbtn_status receives its own
	 * listener later in updateImagebyState. setData calls this on every bind, so all listeners are
	 * recreated each time.
	 */
	private void init(){
		textview_filename = (TextView)findViewById(R.id.textview_filename);
		textview_capacity = (TextView)findViewById(R.id.textview_capacity);
		textview_status = (TextView)findViewById(R.id.textview_status);
		
		
		imgbtn_status = (ImageButton)findViewById(R.id.btn_status);
		imgbtn_status_onclicklistener slavemenuvisibilitylistener = new imgbtn_status_onclicklistener();
		setOnClickListener(slavemenuvisibilitylistener);
		
		slavemenu = (RelativeLayout)findViewById(R.id.itemslavemenu);
		imgbtn_slavemenu_play_pause = (ImageButton)findViewById(R.id.btn_play_pause);
		imgbtn_slavemenu_play_pause.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
		
		imgbtn_slavemenu_delete = (ImageButton)findViewById(R.id.btn_delete);
		imgbtn_slavemenu_delete.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
	}
	
	/**
	 * Lets the owner open or close this row's menu directly, for example to close the others;
	 * unlike the row-click toggle, it does not notify the visibility listener.
	 */
	public void setSlaveMenuVisibility(boolean visible){
		DebugLog.log("visible = " + visible);
		if(slavemenu == null)
			init();
		if(visible)
			slavemenu.setVisibility(View.VISIBLE);
		else
			slavemenu.setVisibility(View.GONE);
	}
	
	/**
	 * Play and pause give the status button the play/pause action and show the slave play/pause
	 * button with the matching image; complete gives it delete and hides the slave play/pause
	 * button. Any other state leaves the views as they were.
	 */
	private void updateImagebyState(){
		if(imgbtn_status == null || imgbtn_slavemenu_play_pause == null)
			init();
		if(itemstate == STATE_PLAY){
			imgbtn_status.setBackgroundResource(IMG_STATE_PLAY);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}
		else if(itemstate == STATE_PAUSE){
			imgbtn_status.setBackgroundResource(IMG_STATE_PAUSE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PAUSE);
		}
		else if(itemstate == STATE_COMPLETE){
			imgbtn_status.setBackgroundResource(IMG_STATE_COMPLETE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(View.GONE);
		}
	}
	public void setActionNotifyListener(actionnotifylistener listener){
		this.listener = listener;
	}
	public void setSlaveMenuVisibleListener(slavemenu_visible_listener listener){
		slavemenuvisiblelistener = listener;
	}
	public void setData(HashMap<String, Object> task){
		init();
		this.task = task;
		String filename = (String)task.get("Name");
		String currentsize = (String)task.get("Downloaded");
		String totalsize = (String)task.get("Size");
		String status = (String)task.get("Status");
		
		textview_filename.setText(filename);
		String version = (String)task.get("dsVersion");
		double current_size = 0, total_size = 0;
		
		// A missing or non-numeric value leaves the size at 0, shown as "0.00" in the smallest
		// unit.
		try{
			current_size = Long.parseLong(currentsize);
		}
		catch(NumberFormatException e){
			
		}
		// Version "3.0" sizes are read as KB and other versions as bytes, so "1048576" shows as
		// "1.00 GB" for "3.0" but "1.00 MB" otherwise.
		if(version != null && version.equals("3.0"))
			currentsize = convertStorageUnitV30(current_size);
		else
			currentsize = convertStorageUnit(current_size);
		try{
			total_size = Long.parseLong(totalsize);
		}
		catch(NumberFormatException e){
			
		}
		if(version != null && version.equals("3.0"))
			totalsize = convertStorageUnitV30(total_size);
		else
			totalsize = convertStorageUnit(total_size);
		textview_capacity.setText(currentsize + " / " + totalsize);
		
		// An unparseable status falls back to 0.
		int task_status = 0;
		try{
			task_status = Integer.parseInt(status);
		}
		catch(NumberFormatException e){
			
		}
		// For "3.0", statuses 5 and 9 count as complete; any other status needs an "Is_Paused"
		// entry, and a value of "1" replaces the status text with the paused string.
		if(version != null && version.equals("3.0")){
			textview_status.setText(get_task_status_string(task_status));
			// 5 => finished, 9 => failed
			if(task_status == 5 || task_status == 9)
				itemstate = STATE_COMPLETE;
			else{
				boolean isPause = false;
				
				if(((String)task.get("Is_Paused")).equals("1"))
					isPause = true;
					
				if(isPause){
					textview_status.setText(getResources().getString(R.string.str_downlaodstation_task_status_paused));
					itemstate = STATE_PAUSE;
				}
				else
					itemstate = STATE_PLAY;
			}
		}
		else{
			// For other versions, 1 and 2 play and 3 completes; every other value, including 0 and
			// 4, overrides the table text with the stopped string and counts as paused.
			textview_status.setText(get_task_status_string_v20(task_status));
			switch(task_status){
				case 1:
				case 2:
					itemstate = STATE_PLAY;
					break;
				case 3:
					itemstate = STATE_COMPLETE;
					break;
				default:
					textview_status.setText(getResources().getString(R.string.str_downlaodstation_task_status_stopped));
					itemstate = STATE_PAUSE;
					break;
			}
		}
		updateImagebyState();
	}
	/**
	 * Maps the "3.0" status codes 0 to 9 to localized text; any other value gives an empty string.
	 */
	private String get_task_status_string(int statusvalue){
		String current_status = "";
		switch(statusvalue){
			case 0:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_unknown);
				break;
			case 1:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
				break;
			case 2:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_checking_file);
				break;
			case 3:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_download_metadata);
				break;
			case 4:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_downloading);
				break;
			case 5:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_finished);
				break;
			case 6:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_seeding);
				break;
			case 7:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_allocating);
				break;
			case 8:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_waiting);
				break;
			case 9:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_fail);
				break;
		}
		return current_status;
	}
	/**
	 * The table for other versions covers only 0 to 4, with 2 meaning downloading and 3 finished;
	 * any other value gives an empty string.
	 */
	private String get_task_status_string_v20(int statusvalue){
		String current_status = "";
		switch(statusvalue){
			case 0:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_unknown);
				break;
			case 1:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
				break;
			case 2:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_downloading);
				break;
			case 3:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_finished);
				break;
			case 4:
				current_status = getResources().getString(R.string.str_downlaodstation_task_status_waiting);
				break;
		}
		return current_status;
	}
	public interface actionnotifylistener{
		public void actionexecuted(int type, int ID);// 0 => play, 1 => pause, 2 => delete
	}
	/**
	 * Sends COMMAND_PLAY when the item is paused and COMMAND_PAUSE otherwise; the "ID" string is
	 * parsed on each tap, so a non-numeric ID throws NumberFormatException.
	 */
	class imgbtn_slavemenu_play_pause_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(listener != null){
				if(itemstate == STATE_PAUSE)
					listener.actionexecuted(COMMAND_PLAY, Integer.parseInt((String)task.get("ID")));
				else
					listener.actionexecuted(COMMAND_PAUSE, Integer.parseInt((String)task.get("ID")));
			}
		}
	}
	class imgbtn_slavemenu_delete_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(listener != null){
				listener.actionexecuted(COMMAND_DELETE, Integer.parseInt((String)task.get("ID")));
			}
		}
	}
	/**
	 * Toggles the slave menu and notifies the visibility listener only when opening it, so the
	 * owner can close other open rows.
	 */
	class imgbtn_status_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(slavemenu.getVisibility() == View.VISIBLE)
				slavemenu.setVisibility(View.GONE);
			else{
				slavemenu.setVisibility(View.VISIBLE);
				if(slavemenuvisiblelistener != null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(DownloadStationHTTPItem.this);
			}
		}
	}
	public interface slavemenu_visible_listener{
		public void notifySlaveMenuVisible(DownloadStationHTTPItem httpitem);
	}
	/**
	 * The ladder runs Byte, KB, MB, GB, TB, PB. For example, 1572864 becomes 1536 KB, then 1.5 MB,
	 * shown as "1.50 MB".
	 */
	private String convertStorageUnit(double speed){
    	String speedString;
    	if(speed >= 1024){
	        double speedKB = speed/1024;
	        if(speedKB >= 1024){
	        	double speedMB = speedKB / 1024;
	        	if(speedMB >= 1024){
	        		double speedGB = speedMB / 1024;
	        		if(speedGB >= 1024){
	        			double speedTB = speedGB / 1024;
	        			if(speedTB >= 1024){
	        				double speedPB = speedTB / 1024;
	        				speedString = String.valueOf(String.format("%.2f", speedPB)) + " PB";
	        			}
	        			else{
	        				speedString = String.valueOf(String.format("%.2f", speedTB)) + " TB";
	        			}
	        		}
	        		else{
	        			speedString = String.valueOf(String.format("%.2f", speedGB)) + " GB";
	        		}
	        	}
	        	else{
	        		speedString = String.valueOf(String.format("%.2f", speedMB)) + " MB";
	        	}
	        }
	        else{
	        	speedString = String.valueOf(String.format("%.2f", speedKB)) + " KB";
	        }
        }
        else{
        	speedString = String.valueOf(String.format("%.2f", speed)) + " Byte";
        }
        return speedString;
	}
	/**
	 * Uses the same ladder as convertStorageUnit but starts at KB, so 500 gives "500.00 KB" and
	 * 1536 gives "1.50 MB"; two decimals in the default locale.
	 */
	private String convertStorageUnitV30(double speed){
		
    	String speedString;
    	if(speed >= 1024){
	        double speedMB = speed / 1024;
	        if(speedMB >= 1024){
	        	double speedGB = speedMB / 1024;
	        	if(speedGB >= 1024){
	        		double speedTB = speedGB / 1024;
	        		if(speedTB >= 1024){
	        			double speedPB = speedTB / 1024;
	        			speedString = String.valueOf(String.format("%.2f", speedPB)) + " PB";
	        		}
	        		else{
	        			speedString = String.valueOf(String.format("%.2f", speedTB)) + " TB";
	        		}
	        	}
	        	else{
	        		speedString = String.valueOf(String.format("%.2f", speedGB)) + " GB";
	        	}
	        }
	        else{
	        	speedString = String.valueOf(String.format("%.2f", speedMB)) + " MB";
	        }
        }
        else{
        	speedString = String.valueOf(String.format("%.2f", speed)) + " KB";
        }
        return speedString;
	}
}
