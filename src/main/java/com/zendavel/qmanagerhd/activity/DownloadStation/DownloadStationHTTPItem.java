/*
 * Shows one Download Station task as a list row: a status button, plus a menu of play/pause and
 * delete buttons that is shown or hidden. setData reads name, sizes, status code and dsVersion
 * from the task map, formats sizes and a status label, and derives one of three item states.
 * updateImagebyState then picks the icons and the click handler the status button gets. Tapping
 * the row toggles the menu and records the open row in the adapter's static selectPosition, while
 * the buttons report a command and the task's numeric ID to the registered listener. Sizes are
 * read as bytes unless dsVersion is "3.0", in which case they are read as KB and status codes use
 * a different table.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBTHTTPListAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class DownloadStationHTTPItem extends RelativeLayout
{
	public static final int STATE_PLAY = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_COMPLETE = 2;

	/**
	 * Each image shows the action a click would take: a playing task shows the pause image and a
	 * paused one the play image.
	 */
	private static final int IMG_STATE_PLAY = R.drawable.btn_downloadstation_item_pause;
	private static final int IMG_STATE_PAUSE = R.drawable.btn_downloadstation_item_play;
	private static final int IMG_STATE_COMPLETE = R.drawable.btn_downloadstation_item_remove;

	/**
	 * Commands passed to actionnotifylistener together with the task's ID.
	 */
	public static final int COMMAND_PLAY = 0;
	public static final int COMMAND_PAUSE = 1;
	public static final int COMMAND_DELETE = 2;

	private static final int IMG_SLAVEMENU_STATE_PLAY = R.drawable.btn_item_pause;
	private static final int IMG_SLAVEMENU_STATE_PAUSE = R.drawable.btn_item_play;

	private ImageButton imgbtn_status,imgbtn_slavemenu_play_pause,imgbtn_slavemenu_delete;
	private TextView textview_filename,textview_status,textview_capacity;
	private RelativeLayout slavemenu;
	private HashMap<String, Object> task;
	/**
	 * Paused until setData derives the real state.
	 */
	private int itemstate = STATE_PAUSE;
	private actionnotifylistener listener;
	/**
	 * Row index, read by the row click to set the adapter's selection; -1 until setData runs.
	 */
	public int position = -1;
	private slavemenu_visible_listener	slavemenuvisiblelistener;
	
	public interface slavemenu_visible_listener
	{
		void notifySlaveMenuVisible(DownloadStationHTTPItem view);
	}

	public interface actionnotifylistener
	{
		void actionexecuted(int command,int taskID);
	}

	public DownloadStationHTTPItem(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	public DownloadStationHTTPItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public DownloadStationHTTPItem(Context context)
	{
		super(context);
	}
	
	/**
	 * Binds the child views and wires fixed handlers: a click on the row toggles the menu, and the
	 * menu buttons send play/pause or delete. setData calls it on every bind, so these listeners
	 * are replaced each time.
	 */
	private void init()
	{
		textview_filename = (TextView) findViewById(R.id.textview_filename);
		textview_capacity = (TextView) findViewById(R.id.textview_capacity);
		textview_status  = (TextView) findViewById(R.id.textview_status);
		imgbtn_status = (ImageButton) findViewById(R.id.btn_status);
		setOnClickListener(new imgbtn_status_onclicklistener());
		
		slavemenu = (RelativeLayout) findViewById(R.id.itemslavemenu);
		
		imgbtn_slavemenu_play_pause = (ImageButton) findViewById(R.id.btn_play_pause);
		imgbtn_slavemenu_play_pause.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
		
		imgbtn_slavemenu_delete = (ImageButton) findViewById(R.id.btn_delete);
		imgbtn_slavemenu_delete.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
	}
	
	/**
	 * Paused and playing both route the status button to the play/pause handler, which chooses its
	 * command from itemstate at click time. Complete routes it to delete and hides the menu's
	 * play/pause button.
	 */
	private void updateImagebyState()
	{
		if(imgbtn_status ==null || imgbtn_slavemenu_play_pause == null)
			init();
		
		if(itemstate == STATE_PAUSE)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_PAUSE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PAUSE);
		}
		else if(itemstate == STATE_PLAY)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_PLAY);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}
		else if(itemstate == STATE_COMPLETE)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_COMPLETE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(GONE);
		}
	}

	/**
	 * Unlike a row click, this neither changes the adapter's selectPosition nor notifies the
	 * visibility listener.
	 */
	public void setSlaveMenuVisibility(boolean visible)
	{
		DebugLog.log("visible = "+visible);
		if(slavemenu==null)
			init();
		
		if(visible)
			slavemenu.setVisibility(VISIBLE);
		else
			slavemenu.setVisibility(GONE);
	}
	/**
	 * Reads slavemenu directly, so init must already have run through setData,
	 * setSlaveMenuVisibility or updateImagebyState.
	 */
	public boolean isSlaveMenuVisibility()
	{
		return slavemenu.getVisibility()==VISIBLE?true:false;
	}

	public void setActionNotifyListener(actionnotifylistener listener)
	{
		this.listener = listener;
	}
	
	public void setSlaveMenuVisibleListener(slavemenu_visible_listener listener)
	{
		this.slavemenuvisiblelistener = listener;
	}

	/**
	 * Labels for version 3.0 status codes 0 to 9; any other code gives an empty label.
	 */
	private String get_task_status_string(int status)
	{
		switch(status)
		{
			case 0: 
				return getResources().getString(R.string.str_downlaodstation_task_status_unknown);
			case 1:
				return getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
			case 2:
				return getResources().getString(R.string.str_downlaodstation_task_status_checking_file);
			case 3:
				return getResources().getString(R.string.str_downlaodstation_task_status_download_metadata);
			case 4:
				return getResources().getString(R.string.str_downlaodstation_task_status_downloading);
			case 5:
				return getResources().getString(R.string.str_downlaodstation_task_status_finished);
			case 6:
				return getResources().getString(R.string.str_downlaodstation_task_status_seeding);
			case 7:
				return getResources().getString(R.string.str_downlaodstation_task_status_allocating);
			case 8:
				return getResources().getString(R.string.str_downlaodstation_task_status_waiting);
			case 9:
				return getResources().getString(R.string.str_downlaodstation_task_status_fail);
			default: return "";
		}
	}
	/**
	 * Labels for other versions, codes 0 to 4; setData overwrites the labels for codes 0 and 4
	 * with the stopped text.
	 */
	private String get_task_status_string_v20(int status) 
	{
		switch (status) {
		case 0: 
			return getResources().getString(R.string.str_downlaodstation_task_status_unknown);
		case 1:
			return getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
		case 2:
			return getResources().getString(R.string.str_downlaodstation_task_status_downloading);
		case 3:
			return getResources().getString(R.string.str_downlaodstation_task_status_finished);
		case 4:
			return getResources().getString(R.string.str_downlaodstation_task_status_waiting);
		default: return "";
		
		}
	}

	/**
	 * Binds one task to the row. A null or different dsVersion uses the byte-based formatter and
	 * the shorter status table.
	 */
	public void setData(HashMap<String, Object> task,int position)
	{
		init();
		
		this.task = task;
		this.position = position;
		String filename = (String) task.get("Name");
		String complete_bytes = (String) task.get("Downloaded");
		String total_bytes = (String) task.get("Size");
		String status = (String) task.get("Status");
		
		textview_filename.setText(filename);
		
		String version = (String)task.get("dsVersion");
		double complete_bytes_int = 0;
		try {
			// parseLong only accepts values up to 9223372036854775807. Larger or non-numeric text leaves 0,
			// shown as "0.00 Byte" or "0.00 KB".
			complete_bytes_int = Long.parseLong(complete_bytes);
		}catch(NumberFormatException e) {
			//It may be maximum. Ignore it.
		}
		// Example: a Downloaded of "1048576" shows as "1.00 MB" with byte units but as "1.00 GB"
		// under version 3.0.
		if ( version != null && version.equals("3.0") )
		{
			complete_bytes = convertStorageUnitV30(complete_bytes_int);
		}
		else
		{
			complete_bytes = convertStorageUnit(complete_bytes_int);	
		}
		
		double total_bytes_int = 0;
		try {
			total_bytes_int = Long.parseLong(total_bytes);
		}catch(NumberFormatException e) {
			//It may be maximum. Ignore it.
		}

		if ( version != null && version.equals("3.0") )
		{
			total_bytes = convertStorageUnitV30(total_bytes_int);
		}
		else
		{
			total_bytes = convertStorageUnit(total_bytes_int);
		}
		
		textview_capacity.setText(complete_bytes+" / "+total_bytes);
		
		// A missing or non-numeric status leaves 0, the unknown code.
		int status_int = 0;
		try {
			status_int = Integer.parseInt(status);
		}catch(NumberFormatException e) {
			//It may be maximum. Ignore it.
		}

		if ( version != null && version.equals("3.0") )
		{
			textview_status.setText(get_task_status_string(status_int));
			// Codes 5 and 9 (finished and fail) make the task complete. For any other code,
			// Is_Paused "1" replaces the label with the paused text and pauses the row; otherwise
			// the task counts as playing.
			if (status_int == 5 || status_int == 9)
			{
				itemstate = STATE_COMPLETE;
			}
			else
			{
				String isPause = (String) task.get("Is_Paused");
				if (isPause.equals("1")) {
					textview_status.setText(getResources().getString(R.string.str_downlaodstation_task_status_paused));
					itemstate = STATE_PAUSE;
				} else {
					itemstate = STATE_PLAY;
				}
			}
		}
		else
		{
			textview_status.setText(get_task_status_string_v20(status_int));
			// Codes 1 and 2 count as playing and 3 as complete; every other code shows the stopped
			// text and is treated as paused.
			if (status_int == 1 || status_int == 2)
			{
				itemstate = STATE_PLAY;
			}
			else if (status_int == 3)
			{
				itemstate = STATE_COMPLETE;
			}
			else
			{
				textview_status.setText(getResources().getString(R.string.str_downlaodstation_task_status_stopped));
				itemstate = STATE_PAUSE;
			}
		}

		updateImagebyState();
	}
	
	/**
	 * Takes bytes and divides by 1024 for each step while the value is at least 1024. Example:
	 * 1536 gives "1.50 KB", while 1023 stays "1023.00 Byte".
	 */
	private String convertStorageUnit(double byte_size)
	{
		
		if(byte_size >= 1024)
		{
			double kb = byte_size/1024;
			if(kb >= 1024)
			{
				double mb = kb/1024;
				if(mb >= 1024)
				{
					double gb = mb/1024;
					if(gb >= 1024)
					{
						double tb = gb/1024;
						if(tb >= 1024)
						{
							double pb = tb/1024;
							return String.format("%.2f",pb)+" PB";
						}
						else
						{
							return String.format("%.2f",tb)+" TB";
						}
					}
					else
					{
						return String.format("%.2f",gb)+" GB";
					}
				}
				else
				{
					return String.format("%.2f",mb)+" MB";
				}
			}
			else
			{
				return String.format("%.2f",kb)+" KB";
			}
		}
		else
		{
			return String.format("%.2f",byte_size)+" Byte";
		}
	}
	
	/**
	 * The same ladder as convertStorageUnit but starting at KB, so values under 1024 show as KB.
	 */
	private String convertStorageUnitV30(double kb)
	{
		if(kb >= 1024)
		{
			double mb = kb/1024;
			if(mb >= 1024)
			{
				double gb = mb/1024;
				if(gb >= 1024)
				{
					double tb = gb/1024;
					if(tb >= 1024)
					{
						double pb = tb/1024;
						return String.format("%.2f",pb)+" PB";
					}
					else
					{
						return String.format("%.2f",tb)+" TB";
					}
				}
				else
				{
					return String.format("%.2f",gb)+" GB";
				}
			}
			else
			{
				return String.format("%.2f",mb)+" MB";
			}
		}
		else
		{			
			return String.format("%.2f",kb)+" KB";
		}
	}
	
	/**
	 * Toggles the menu. The adapter's static selectPosition holds the row whose menu is open, or
	 * -1 when it closes, and the listener gets this view or null to match.
	 */
	class imgbtn_status_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(slavemenu.getVisibility() == VISIBLE)
			{
				DownloadStationBTHTTPListAdapter.selectPosition = -1;
				slavemenu.setVisibility(GONE);
				if(slavemenuvisiblelistener != null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(null);
			}
			else
			{
				DownloadStationBTHTTPListAdapter.selectPosition = position;
				slavemenu.setVisibility(VISIBLE);
				if(slavemenuvisiblelistener != null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(DownloadStationHTTPItem.this);
			}
		}
	}
	
	/**
	 * Sends play while paused and pause otherwise. The task's ID entry must be an integer string
	 * for parseInt to succeed.
	 */
	class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener!=null)
			{
				if(itemstate == STATE_PAUSE)
					listener.actionexecuted(COMMAND_PLAY, Integer.parseInt((String) task.get("ID")));
				else
					listener.actionexecuted(COMMAND_PAUSE, Integer.parseInt((String) task.get("ID")));
			}
		}
	}
	/**
	 * Reached from the delete button in the menu, and from the status button once the task is
	 * complete.
	 */
	class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(listener!=null)
			{
				listener.actionexecuted(COMMAND_DELETE, Integer.parseInt((String) task.get("ID")));
			}
		}
	}

}
