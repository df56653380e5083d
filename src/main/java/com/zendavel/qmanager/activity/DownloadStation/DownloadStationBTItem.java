/*
 * Shows one BT download task as a list row and turns taps on it into commands for a listener.
 * setData reads the task map, fills the name, size and status texts, and derives one of four row
 * states from the status code and pause flag. updateImagebyState then picks the status button
 * image and what a tap on that button does. Child views are found by init, which setData runs on
 * every call, so the row must be inflated from its layout before setData or
 * setSlaveMenuVisibility. Tapping the row toggles a slave menu whose play/pause and delete buttons
 * send COMMAND_* values with the task's numeric "ID" through actionnotifylistener.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class DownloadStationBTItem extends RelativeLayout
{
	
	/**
	 * Task map last passed to setData; click handlers read its "ID" at tap time, so they act on
	 * the task shown now.
	 */
	private HashMap<String, Object>	task;
	private TextView textview_filename;
	private TextView textview_capacity;
	private ImageButton imgbtn_status;
	private TextView textview_status;
	private RelativeLayout slavemenu;
	private ImageButton imgbtn_slavemenu_play_pause;
	private ImageButton imgbtn_slavemenu_delete;
	private actionnotifylistener listener;
	private slavemenu_visible_listener	slavemenuvisiblelistener;
	
	/**
	 * Command codes passed to actionnotifylistener.actionexecuted.
	 */
	public final static int COMMAND_PLAY = 0;
	public final static int COMMAND_PAUSE = 1;
	public final static int COMMAND_DELETE = 2;
	
	public final static int STATE_PLAY = 0; //Play
	public final static int STATE_PAUSE = 1; //Pause
	public final static int STATE_COMPLETE = 2; //Complete
	public final static int STATE_SEEDING = 3;  //Seeding
	
	/**
	 * Each status button image shows the action a tap triggers: a paused row shows the play image,
	 * a playing row the pause image, and complete or seeding rows the remove image.
	 */
	private final static int IMG_STATE_COMPLETE = R.drawable.btn_downloadstation_item_remove;
	private final static int IMG_STATE_PAUSE = R.drawable.btn_downloadstation_item_play;
	private final static int IMG_STATE_PLAY = R.drawable.btn_downloadstation_item_pause;
	private final static int IMG_STATE_SEEDING = R.drawable.btn_downloadstation_item_remove;
	
	/**
	 * Images for the slave menu's play/pause button, following the same rule.
	 */
	private final static int IMG_SLAVEMENU_STATE_PLAY = R.drawable.btn_item_pause;
	private final static int IMG_SLAVEMENU_STATE_PAUSE = R.drawable.btn_item_play;
	
	/**
	 * Counts as paused until setData derives the real state.
	 */
	private int itemstate = STATE_PAUSE;
	
	public DownloadStationBTItem(Context context)
	{
		super(context);
	}
	
	/**
	 * Used by the row inflater's factory; child views are not attached while a constructor runs
	 * during inflation, so the lookups wait for init.
	 */
	public DownloadStationBTItem(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public DownloadStationBTItem(Context context, AttributeSet attr, int defaultStyle)
	{
		super(context, attr, defaultStyle);
	}
	
	/**
	 * Looks up the child views and installs fresh click listeners; it runs again on every setData,
	 * replacing the previous listener objects. A tap anywhere on the row goes to the slave-menu
	 * toggle.
	 */
	private void init()
	{
		this.textview_filename = (TextView)this.findViewById(R.id.textview_filename);
		this.textview_capacity = (TextView)this.findViewById(R.id.textview_capacity);
		this.textview_status = (TextView)this.findViewById(R.id.textview_status);
		this.imgbtn_status = (ImageButton)this.findViewById(R.id.btn_status);
		imgbtn_status_onclicklistener slavemenuvisibilitylistener = new imgbtn_status_onclicklistener();
		this.setOnClickListener(slavemenuvisibilitylistener);
		
		this.slavemenu = (RelativeLayout)this.findViewById(R.id.itemslavemenu);
		
		this.imgbtn_slavemenu_play_pause = (ImageButton)this.findViewById(R.id.btn_play_pause);
		this.imgbtn_slavemenu_play_pause.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
		this.imgbtn_slavemenu_delete = (ImageButton)this.findViewById(R.id.btn_delete);
		this.imgbtn_slavemenu_delete.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
	}
	
	private void updateImagebyState()
	{
		// Either view still null means init has not run yet.
		if(this.imgbtn_status==null || this.imgbtn_slavemenu_play_pause==null)
			init();
		// Paused and playing rows make the status button play or pause; complete and seeding rows
		// make it delete the task. Only the complete state hides the menu's play/pause button.
		if(itemstate == STATE_PAUSE)
		{
			this.imgbtn_status.setBackgroundResource(IMG_STATE_PAUSE);
			this.imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			this.imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			this.imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PAUSE);
		}else if(itemstate == STATE_PLAY){
			this.imgbtn_status.setBackgroundResource(IMG_STATE_PLAY);
			this.imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			this.imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			this.imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}else if(itemstate == STATE_COMPLETE){
			this.imgbtn_status.setBackgroundResource(IMG_STATE_COMPLETE);
			this.imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			this.imgbtn_slavemenu_play_pause.setVisibility(View.GONE);
		}else if(itemstate == STATE_SEEDING){
			this.imgbtn_status.setBackgroundResource(IMG_STATE_SEEDING);
			this.imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			// Seeding keeps the menu's play/pause button showing the pause image, and a tap on it
			// sends COMMAND_PAUSE.
			this.imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			this.imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}
	}
	
	
	/**
	 * Sets the menu's visibility directly and, unlike a tap, never notifies
	 * slavemenuvisiblelistener.
	 */
	public void setSlaveMenuVisibility(boolean isVisible)
	{
		if(this.slavemenu==null)
			init();
		if(isVisible)
		{
			this.slavemenu.setVisibility(View.VISIBLE);
		}else{
			this.slavemenu.setVisibility(View.GONE);
		}
	}
	
	public void setActionNotifyListener(actionnotifylistener listener)
	{
		this.listener = listener;
	}
	
	public void setSlaveMenuVisibleListener(slavemenu_visible_listener listener)
	{
		this.slavemenuvisiblelistener = listener;
	}
	
	// Maps the task status code reported by the server to its display text
	private String get_task_status_string(int status) {
		int	task_status	= status;
		String statusstring	= "";
		// Codes outside 0 to 9 give an empty string, so the status text is blank; 0 is also what
		// setData passes when "Status" is not a number.
		switch(task_status) {
			case 8:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_waiting);
				break;
			case 4:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_downloading);
				break;
			case 6:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_seeding);
				break;
			case 7:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_allocating);
				break;
			case 2:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_checking_file);
				break;
			case 3:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_download_metadata);
				break;
			case 5:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_finished);
				break;
			case 9:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_fail);
				break;
			case 1:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
				break;
			case 0:
				statusstring	= this.getResources().getString(R.string.str_downlaodstation_task_status_unknown);
				break;
			default:
				statusstring	= "";
				break;
		}
		return statusstring;
	}
	
	/**
	 * Reads "Name", "Total_Wanted_Done", "Total_Wanted", "Status" and "Is_Paused" as strings;
	 * "Is_Paused" must be present, since its value is compared directly.
	 */
	public void setData(HashMap<String, Object> task)
	{
		// Runs the view lookup on every call, so a row built without it, or reused, has its views
		// and listeners.
		init();
		this.task = task;
		
		String filename;
		String currentsize;
		String totalsize;
		String status;
		boolean isPause;
		
		filename = (String)task.get("Name");
		
		currentsize = (String)task.get("Total_Wanted_Done");
		totalsize = (String)task.get("Total_Wanted");
		status = (String)task.get("Status");
		
		String pause	= "";
		pause			= (String)task.get("Is_Paused");
		
		// Only the exact string "1" counts as paused.
		if(pause.equals("1")) {
			isPause	= true;
		}else {
			isPause	= false;
		}
		
		this.textview_filename.setText(filename);
		
		// Sizes that are missing or not whole numbers count as 0 and show as "0.00 KB".
		double d_currentsize = 0;
		try{
			d_currentsize = Long.parseLong(currentsize);
		}catch(NumberFormatException e){
		}
		currentsize = this.convertStorageUnit(d_currentsize);

		double d_totalsize = 0;
		try{
			d_totalsize = Long.parseLong(totalsize);
		}catch(NumberFormatException e){
		}

		// A non-numeric "Status" leaves 0, shown with the unknown-status text.
		int	task_status	= 0;
		try{
			task_status = Integer.parseInt(status);
		}catch(NumberFormatException e){
		}
		totalsize = this.convertStorageUnit(d_totalsize);
		this.textview_capacity.setText(currentsize + " / " + totalsize);
		
		this.textview_status.setText(get_task_status_string(task_status));
		
		// 5 = finished, 6 = seeding
		if(task_status == 5)
		{
			// The finished and seeding codes win over the pause flag: Status "5" with Is_Paused
			// "1" gives STATE_COMPLETE and keeps the finished text.
			this.itemstate = STATE_COMPLETE;
		}else if (task_status == 6){
			this.itemstate = STATE_SEEDING;
		}else if(isPause)
		{
			// Only a paused row in a non-final state has its status text replaced with the paused
			// text.
			this.textview_status.setText(this.getResources().getString(R.string.str_downlaodstation_task_status_paused));
			this.itemstate = STATE_PAUSE;
		}else{
			this.itemstate = STATE_PLAY;
		}
		this.updateImagebyState();
	}
	
	/**
	 * Labels values under 1024 as KB; otherwise it divides by 1024 while the value is at least
	 * 1024, up to four times, and prints two decimals with the matching unit. E.g. 1536 gives
	 * 1536/1024 = 1.5, "1.50 MB", and 500 gives "500.00 KB". Anything at or beyond 1024 PB stays
	 * in PB. Formatting follows the default locale, so the decimal mark may be a comma.
	 */
	private String convertStorageUnit(double transferrate)
	{
		String unit = "";
		if(transferrate >=1024)
		{
			transferrate = transferrate/1024;
			if(transferrate>=1024)
			{
				transferrate = transferrate/1024;
				if(transferrate>=1024)
				{
					transferrate = transferrate/1024;
					if(transferrate>=1024)
					{
						transferrate = transferrate/1024;
						unit = String.valueOf(String.format("%.2f", (Double)transferrate)) + " PB";
						return unit;
					}else{
						unit = String.valueOf(String.format("%.2f", (Double)transferrate)) + " TB";
						return unit;
					}
				}else{
					unit = String.valueOf(String.format("%.2f", (Double)transferrate)) + " GB";
					return unit;
				}
			}else{
				unit = String.valueOf(String.format("%.2f", (Double)transferrate)) + " MB";
				return unit;
			}
		}else{
			unit = String.valueOf(String.format("%.2f", (Double)transferrate)) + " KB";
			return unit;
		}
	}
	
	
	/**
	 * Sends COMMAND_DELETE with "ID" parsed as an int; with no listener the tap does nothing.
	 */
	class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener
	{
		public void onClick(View v)
		{
			if(listener!=null)
			{
				listener.actionexecuted(COMMAND_DELETE, Integer.parseInt((String)task.get("ID")));
			}
		}
	}
	
	class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener
	{
		public void onClick(View v)
		{
			if(listener!=null)
			{
				// In STATE_COMPLETE no command is sent.
				if(itemstate == STATE_PAUSE)
				{
					listener.actionexecuted(COMMAND_PLAY, Integer.parseInt((String)task.get("ID")));
				}else if(itemstate == STATE_PLAY || itemstate == STATE_SEEDING){
					listener.actionexecuted(COMMAND_PAUSE, Integer.parseInt((String)task.get("ID")));
				}
			}
		}
	}
	
	class imgbtn_status_onclicklistener implements OnClickListener
	{
		public void onClick(View v)
		{
			// Hides or shows the menu; the listener hears only about showing, and receives this
			// row.
			if(slavemenu.getVisibility() == View.VISIBLE)
			{
				slavemenu.setVisibility(View.GONE);
			}else{
				slavemenu.setVisibility(View.VISIBLE);
				if(slavemenuvisiblelistener!=null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(DownloadStationBTItem.this);
			}	
		}
	}
	
	/**
	 * Receives a COMMAND_* value and the task's numeric id.
	 */
	public static interface actionnotifylistener
	{
		public void actionexecuted(int command, int taskid);
	}
	
	public static interface slavemenu_visible_listener
	{
		public void notifySlaveMenuVisible(DownloadStationBTItem item);
	}
}
