/*
 * Renders one download-station task row from a string-keyed map and turns taps into play, pause or
 * delete commands. The adapter calls setData, which binds the child views via init, fills in the
 * name, sizes and status text, and derives itemstate from the "Status" code, choosing the
 * version-3.0 or older mapping by "dsVersion". updateImagebyState then picks the status button's
 * image and click handler from itemstate, so a play/pause tap sends the command opposite to the
 * current state. Tapping the row toggles the slavemenu panel, records the row in
 * DownloadStationBTHTTPListAdapter's static selectPosition and tells the visible listener.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * download station http item view
 *
 *
 */
public class DownloadStationHTTPItem extends RelativeLayout {
	/**
	 * Command codes passed to actionnotifylistener.actionexecuted together with the task's parsed
	 * "ID".
	 */
	public final static int COMMAND_PLAY = 0x00000000;
	public final static int COMMAND_PAUSE = 0x00000001;
	public final static int COMMAND_DELETE = 0x00000002;

	/**
	 * Row states set by setData; they select the button images and click handlers in
	 * updateImagebyState.
	 */
	public final static int STATE_PLAY = 0x00000000;
	public final static int STATE_PAUSE = 0x00000001;
	public final static int STATE_COMPLETE = 0x00000002;

	/**
	 * The status button shows the action a tap will take, so a playing row gets the pause image
	 * and a paused row the play image.
	 */
	private final static int IMG_STATE_PLAY = R.drawable.btn_downloadstation_item_pause;
	private final static int IMG_STATE_PAUSE = R.drawable.btn_downloadstation_item_play;
	private final static int IMG_STATE_COMPLETE = R.drawable.btn_downloadstation_item_remove;

	private final static int IMG_SLAVEMENU_STATE_PAUSE = R.drawable.btn_item_play;
	private final static int IMG_SLAVEMENU_STATE_PLAY = R.drawable.btn_item_pause;

	/**
	 * Row index from the last setData call, -1 until then; it is copied into selectPosition when
	 * the slavemenu opens.
	 */
	public int position = -1;


	//item state
	private int itemstate = STATE_PAUSE;	// item current state

	//item components
	private TextView textview_filename = null;
	private TextView textview_capacity = null;
	private TextView textview_status = null;
	private ImageButton imgbtn_status = null;
	private RelativeLayout slavemenu = null;
	private ImageButton imgbtn_slavemenu_play_pause = null;
	private ImageButton imgbtn_slavemenu_delete = null;
	/**
	 * Task map from the last setData; the click handlers parse its "ID" entry, so setData must run
	 * before any button is clicked.
	 */
	private HashMap<String, Object> task;

	private actionnotifylistener listener = null;
	private slavemenu_visible_listener slavemenuvisiblelistener = null;

	public DownloadStationHTTPItem(Context context)
	{
		super(context);
	}

	public DownloadStationHTTPItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DownloadStationHTTPItem(Context context, AttributeSet attrs, int defstyle)
	{
		super(context, attrs, defstyle);
	}

	/**
	 * Finds children by id, so it only works once the layout is inflated into this view. setData
	 * calls it on every bind, which re-creates the click listeners each time.
	 */
	private void init()
	{
		textview_filename = (TextView)findViewById(R.id.textview_filename);
		textview_capacity = (TextView)findViewById(R.id.textview_capacity);
		textview_status = (TextView)findViewById(R.id.textview_status);
		imgbtn_status = (ImageButton)findViewById(R.id.btn_status);
		// clicking the whole item toggles the slave menu
		setOnClickListener(new imgbtn_status_onclicklistener());

		slavemenu = (RelativeLayout)findViewById(R.id.itemslavemenu);

		imgbtn_slavemenu_play_pause = (ImageButton)findViewById(R.id.btn_play_pause);
		imgbtn_slavemenu_play_pause.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());

		imgbtn_slavemenu_delete = (ImageButton)findViewById(R.id.btn_delete);
		imgbtn_slavemenu_delete.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
	}

	/**
	 * Runs init first if the buttons are not bound yet. Paused and playing rows both route the
	 * status button to the play/pause handler, while a complete row routes it to delete and hides
	 * the slavemenu play/pause button. An itemstate outside the three constants changes nothing.
	 */
	private void updateImagebyState()
	{
		if(imgbtn_status == null || imgbtn_slavemenu_play_pause == null)
		{
			init();
		}
		if(itemstate == STATE_PAUSE)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_PAUSE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());

			imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PAUSE);
		}
		else if(itemstate == STATE_PLAY)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_PLAY);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());

			imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}
		else if(itemstate == STATE_COMPLETE)
		{
			imgbtn_status.setBackgroundResource(IMG_STATE_COMPLETE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());

			imgbtn_slavemenu_play_pause.setVisibility(View.GONE);
		}
	}

	/**
	 * return item's slave menu visibility
	 *
	 * @return : return true when slave menu is visible, otherwise return false
	 */
	public boolean isSlaveMenuVisibility()
	{
		// Needs slavemenu bound by an earlier init, from setData or setSlaveMenuVisibility.
		if(slavemenu.getVisibility() == View.VISIBLE)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets the panel directly, without touching selectPosition or notifying the visible listener
	 * as a row tap does.
	 */
	public void setSlaveMenuVisibility(boolean visible)
	{
		DebugLog.log("visible = " + visible);
		if(slavemenu == null)
		{
			init();
		}
		if(visible)
		{
			slavemenu.setVisibility(View.VISIBLE);
		}
		else
		{
			slavemenu.setVisibility(View.GONE);
		}
	}

	public void setActionNotifyListener(actionnotifylistener listener)
	{
		this.listener = listener;
	}

	public interface actionnotifylistener
	{
		public void actionexecuted(int command, int taskid);
	}

	public void setSlaveMenuVisibleListener(slavemenu_visible_listener slavemenuvisiblelistener)
	{
		this.slavemenuvisiblelistener = slavemenuvisiblelistener;
	}

	/**
	 * Called with the row whose slavemenu just opened, or with null when a row closes its own
	 * menu.
	 */
	public interface slavemenu_visible_listener
	{
		public void notifySlaveMenuVisible(DownloadStationHTTPItem item);
	}

	class imgbtn_status_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Opening and closing keep selectPosition and the listener in step, so selectPosition
			// names the row opened last or -1 after a close.
			if(slavemenu.getVisibility() != View.VISIBLE)
			{
				DownloadStationBTHTTPListAdapter.selectPosition = position;
				slavemenu.setVisibility(View.VISIBLE);
				if(slavemenuvisiblelistener != null)
				{
					slavemenuvisiblelistener.notifySlaveMenuVisible(DownloadStationHTTPItem.this);
				}
			}
			else
			{
				DownloadStationBTHTTPListAdapter.selectPosition = -1;
				slavemenu.setVisibility(View.GONE);
				if(slavemenuvisiblelistener != null)
				{
					slavemenuvisiblelistener.notifySlaveMenuVisible(null);
				}
			}
		}

	}

	class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener != null)
			{
				// Only STATE_PAUSE maps to COMMAND_PLAY; any other state sends COMMAND_PAUSE. For
				// example a playing row whose "ID" is "42" sends (COMMAND_PAUSE, 42).
				if(itemstate == STATE_PAUSE)
				{
					listener.actionexecuted(COMMAND_PLAY, Integer.parseInt((String)task.get("ID")));
				}
				else
				{
					listener.actionexecuted(COMMAND_PAUSE, Integer.parseInt((String)task.get("ID")));
				}
			}
		}
	}

	class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener != null)
			{
				listener.actionexecuted(COMMAND_DELETE, Integer.parseInt((String)task.get("ID")));
			}
		}
	}

	/**
	 * Maps a version-3.0 status code 0..9 to a localized label; any other code gives an empty
	 * string.
	 */
	private String get_task_status_string(int task_status_v30)
	{
		String result_string = "";
		switch (task_status_v30)
		{
			case 0:
				result_string = getResources().getString(R.string.str_unknown);
				break;
			case 1:
				result_string = getResources().getString(R.string.str_queued_for_checking);
				break;
			case 2:
				result_string = getResources().getString(R.string.str_checking_files);
				break;
			case 3:
				result_string = getResources().getString(R.string.str_downloading_metadata);
				break;
			case 4:
				result_string = getResources().getString(R.string.ds_tasks_downloading);
				break;
			case 5:
				result_string = getResources().getString(R.string.str_finished);
				break;
			case 6:
				result_string = getResources().getString(R.string.ds_tasks_seeding);
				break;
			case 7:
				result_string = getResources().getString(R.string.str_allocating);
				break;
			case 8:
				result_string = getResources().getString(R.string.str_waiting);
				break;
			case 9:
				result_string = getResources().getString(com.zendavel.qtshttp.R.string.str_failed);
				break;
		}
		return result_string;
	}

	/**
	 * Older-version table with codes 0..4 only; here 2 means downloading, while in the 3.0 table 2
	 * means checking files.
	 */
	private String get_task_status_string_v20(int task_status)
	{
		String result_string = "";
		switch (task_status)
		{
			case 0:
				result_string = getResources().getString(R.string.str_unknown);
				break;
			case 1:
				result_string = getResources().getString(R.string.str_queued_for_checking);
				break;
			case 2:
				result_string = getResources().getString(R.string.ds_tasks_downloading);
				break;
			case 3:
				result_string = getResources().getString(R.string.str_finished);
				break;
			case 4:
				result_string = getResources().getString(R.string.str_waiting);
				break;
		}
		return result_string;
	}

	/**
	 * Binds a task map to this row, reading the string entries "Name", "Downloaded", "Size",
	 * "Status", "dsVersion" and, for 3.0, "Is_Paused". Non-numeric or absent sizes and status
	 * parse to 0, so a missing status shows the unknown label.
	 */
	public void setData(HashMap<String, Object> task, int position)
	{
		init();

		this.task = task;
		this.position = position;

		String filename = (String)task.get("Name");
		String downloaded = (String)task.get("Downloaded");
		String size = (String)task.get("Size");
		String status = (String)task.get("Status");

		textview_filename.setText(filename);
		String version = (String)task.get("dsVersion");
		double download = 0.0f;
		try
		{
			// Long.parseLong accepts only long range, so byte counts above 9223372036854775807 fall
			// back to 0.
			download = Long.parseLong(downloaded);
		}
		catch (NumberFormatException e)
		{
		}

		String downloadText = "";
		// Version 3.0 reports sizes in KB and older versions in bytes; for example "Downloaded"
		// 2048 shows as "2.00 MB" for 3.0 and "2.00 KB" otherwise.
		if (version != null && version.equals("3.0"))
			downloadText = convertStorageUnitV30(download);
		else
			downloadText = convertStorageUnit(download);
		double sizeDouble = 0.0f;
		try
		{
			sizeDouble = Long.parseLong(size);
		}
		catch (NumberFormatException e)
		{
		}

		String sizeText;
		if (version != null && version.equals("3.0"))
			sizeText = convertStorageUnitV30(sizeDouble);
		else
			sizeText = convertStorageUnit(sizeDouble);
		textview_capacity.setText(downloadText + " / " + sizeText);
		int statusInt = 0;

		try
		{
			statusInt = Integer.parseInt(status);
		}
		catch (NumberFormatException e)
		{
		}

		if (version != null && version.equals("3.0"))
		{
			textview_status.setText(get_task_status_string(statusInt));

			// Finished (5) and failed (9) both count as complete, so their status button deletes
			// the task.
			if (statusInt == 5 || statusInt == 9)
			{
				itemstate = STATE_COMPLETE;
			}
			else
			{
				// For every other 3.0 code the Is_Paused flag picks paused or playing, and "1"
				// also replaces the status label with the paused text.
				String isPaused = (String)task.get("Is_Paused");
				if (isPaused.equals("1"))
				{
					textview_status.setText(getResources().getString(R.string.ds_tasks_paused));
					itemstate = STATE_PAUSE;
				}
				else
					itemstate = STATE_PLAY;
			}

		}
		else
		{
			textview_status.setText(get_task_status_string_v20(statusInt));

			// Older versions: queued (1) and downloading (2) play, finished (3) completes, and any
			// other code, such as unknown 0 or waiting 4, is labelled stopped and treated as
			// paused.
			if (statusInt == 1 || statusInt == 2)
				itemstate = STATE_PLAY;

			else if (statusInt == 3)
				itemstate = STATE_COMPLETE;
			else
			{
				textview_status.setText(getResources().getString(R.string.ds_tasks_stopped));
				itemstate = STATE_PAUSE;
			}

		}
		// Runs after itemstate is final so a recycled row does not keep the previous task's images
		// and handlers.
		updateImagebyState();
	}

	/**
	 * Input is in bytes, stepped by 1024, and PB is the largest unit. For example, 1536 gives
	 * "1.50 KB" and 1048576 gives "1.00 MB". String.format uses the default locale, so the decimal
	 * mark may be a comma.
	 */
	private String convertStorageUnit(double size)
	{
		if (size < 1024)
		{
			return String.format("%.2f", size) + " Byte";
		}

		size = size / 1024;
		if (size >= 1024)
		{
			size = size / 1024;
			if (size >= 1024)
			{
				size = size / 1024;
				if (size >= 1024)
				{
					size = size / 1024;
					// Values of 1024 PB or more stay in PB, so the number before " PB" can exceed
					// 1024.
					if (size >= 1024)
					{
						size = size / 1024;
						return String.format("%.2f", size) + " PB";
					}
					else
						return String.format("%.2f", size) + " TB";
				}
				else
					return String.format("%.2f", size) + " GB";
			}
			else
				return String.format("%.2f", size) + " MB";
		}
		else
			return String.format("%.2f", size) + " KB";
	}

	/**
	 * Input is already in KB, so 1536 gives "1.50 MB". PB is again the largest unit.
	 */
	private String convertStorageUnitV30(double size)
	{

		// Below 1024 KB the value is printed unscaled, so 0 gives "0.00 KB".
		if (size < 1024)
		{
			return String.format("%.2f", size) + " KB";
		}

		size = size / 1024;
		if (size >= 1024)
		{
			size = size / 1024;
			if (size >= 1024)
			{
				size = size / 1024;
				if (size >= 1024)
				{
					size = size / 1024;
					return String.format("%.2f", size) + " PB";
				}
				else
					return String.format("%.2f", size) + " TB";
			}
			else
				return String.format("%.2f", size) + " GB";
		}
		else
			return String.format("%.2f", size) + " MB";

	}

}
