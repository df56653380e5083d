/*
 * Displays one download task as a list row showing its name, total size, downloaded amount and
 * status text, with a "more" button that opens a start, pause or delete popup. setData reads a
 * DSTaskEntry and maps its numeric state to a status code. That code picks a localized string and
 * sets itemstate. updateImagebyState then turns itemstate into flags that say which popup entries
 * survive. Tapping a popup entry reports a COMMAND_ constant and the task ID to the
 * actionNotifyListener. init must run before the child views are touched, and setData calls it on
 * every bind.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.downloadstation.DSTaskEntry;
import com.zendavel.qmanager.R;

public class DownloadStationAllTaskListItem extends LinearLayout {
	private static final int IMG_STATE_PLAY        = R.drawable.btn_downloadstation_item_pause;
	private static final int IMG_STATE_PAUSE       = R.drawable.btn_downloadstation_item_play;
	private static final int IMG_STATE_COMPLETE    = R.drawable.btn_downloadstation_item_remove;
	private static final int IMG_STATE_SEEDING     = R.drawable.btn_downloadstation_item_remove;
	private static final int IMG_SLAVEMENU_STATE_PLAY = R.drawable.btn_item_pause;
	private static final int IMG_SLAVEMENU_STATE_PAUSE= R.drawable.btn_item_play;

	/**
	 * Values for itemstate: setData assigns them, and updateImagebyState and the play/pause
	 * handler branch on them.
	 */
	public static final int STATE_PLAY     = 0;
	public static final int STATE_PAUSE    = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int STATE_SEEDING  = 3;

	/**
	 * Passed as the first argument of actionNotifyListener.actionexecuted so the receiver knows
	 * which action to run on the task.
	 */
	public static final int COMMAND_PLAY   = 0;
	public static final int COMMAND_PAUSE  = 1;
	public static final int COMMAND_DELETE = 2;

	private slavemenuVisibleListener   menuListener=null;
	private actionNotifyListener       listener=null;
	private DSTaskEntry                task = null;
	private int                        itemstate = STATE_PAUSE;
	/**
	 * Adapter position of the row, set by setData; -1 until the first bind.
	 */
	public  int                        postition = -1;
	/**
	 * Popup flags recomputed by updateImagebyState; isShowDelete is only assigned here, so the
	 * delete entry is always kept.
	 */
	private boolean isShowStart = false;
	private boolean isShowPause = false;
	private boolean isShowDelete = true;
	/**
	 * Context used to build the popup; it is set by the one-argument constructor and again by
	 * every setData call.
	 */
	private Context mContext = null;
	private ImageView imageBtnMore;
    private TextView mTextViewTaskName = null;
    private TextView mTextViewTaskSize = null;
    private TextView mTextViewTaskDownloaded = null;
    private TextView mTextViewTaskStatus = null;
	
	public DownloadStationAllTaskListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DownloadStationAllTaskListItem(Context context) {
		super(context);
		mContext = context;
	}

	public DownloadStationAllTaskListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Finds the child views by id, so the row's layout children must already exist, otherwise the
	 * lookups return null. Because setData calls this on each bind, the click listener on the more
	 * button is replaced each time rather than stacked.
	 */
	private void init() {
		mTextViewTaskName = (TextView) findViewById(R.id.textview_task_name);
		mTextViewTaskSize =  (TextView) findViewById(R.id.textview_task_size);
		mTextViewTaskDownloaded =  (TextView) findViewById(R.id.textview_task_downloaded);
		mTextViewTaskStatus =  (TextView) findViewById(R.id.textview_task_status);
		imageBtnMore = (ImageView) findViewById(R.id.imageButton_More);
		
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
	}
	
	//set which popup menu actions are shown for the current state
	private void updateImagebyState() {
		if( imageBtnMore == null ) {
			init();
		}
		
		if(itemstate == STATE_PAUSE)
		{
			isShowStart = true;
			isShowPause = false;
		} else
		if(itemstate == STATE_PLAY)
		{
			isShowStart = false;
			isShowPause = true;
		} else
		if(itemstate == STATE_COMPLETE)
		{
			isShowStart = false;
			isShowPause = false;
		} else
		if(itemstate == STATE_SEEDING)
		{
			isShowStart = false;
			isShowPause = true;
		}
	}
	
	public void setActionNotifyListener(actionNotifyListener itemlistener) {
		listener = itemlistener;
	}	
	
	
	public void setSlaveMenuVisibleListener(slavemenuVisibleListener listener)
	{
		menuListener = listener;
	}
	
	
	/**
	 * Callback type held in menuListener through its setter; it receives the row item itself.
	 */
	public interface slavemenuVisibleListener {
		void notifySlaveMenuVisible(DownloadStationAllTaskListItem item);
	}
	
	/**
	 * Receives a COMMAND_ value and the bound task's ID whenever the user picks an action on this
	 * row.
	 */
	public interface actionNotifyListener {
		void actionexecuted(int command, String taskID);
	}
	
	/**
	 * Reports a delete of the currently bound task, doing nothing when no action listener is set.
	 */
	class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if( listener != null ) {
				listener.actionexecuted(COMMAND_DELETE, task.getTaskID());
			}
		}
		
	}
	
	/**
	 * Chooses the command from itemstate: PAUSE sends play, PLAY or SEEDING sends pause, and
	 * COMPLETE sends nothing.
	 */
	class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if( listener != null ) {
				if(itemstate == STATE_PAUSE) 
				{
					listener.actionexecuted(COMMAND_PLAY, task.getTaskID());
				} else
				if( (itemstate == STATE_PLAY) || (itemstate == STATE_SEEDING))
				{
					listener.actionexecuted(COMMAND_PAUSE, task.getTaskID());
				}//end of inner if
			} //end of outter if
		}//end of onClick(View arg0)
		
	}//end of imgbtn_slavemenu_play_pause_onclicklistener
	
	/**
	 * Turns a status code from 0 to 9 into a localized string; any other code falls through the
	 * switch and returns the empty string.
	 */
	private String get_task_status_string(int error_code)
	{
		String status = "";
		switch(error_code)
		{
		case 0:
			status = getResources().getString(R.string.str_downlaodstation_task_status_unknown);
			break;
		//task is queued for checking file
		case 1:
			status = getResources().getString(R.string.str_downlaodstation_task_status_queue_for_checking);
			break;
		//task is checking file
		case 2:
			status = getResources().getString(R.string.str_downlaodstation_task_status_checking_file);
			break;
		case 3:
			status = getResources().getString(R.string.str_downlaodstation_task_status_download_metadata);
			break;
		//task is downloading
		case 4:
			status = getResources().getString(R.string.str_downlaodstation_task_status_downloading);
			break;
		case 5:
			status = getResources().getString(R.string.str_downlaodstation_task_status_finished);
			break;
		case 6:
			status = getResources().getString(R.string.str_downlaodstation_task_status_seeding);	
			break;
		case 7:
			status = getResources().getString(R.string.str_downlaodstation_task_status_allocating);
			break;
		case 8:
			status = getResources().getString(R.string.str_downlaodstation_task_status_waiting);
			break;
		case 9:
			status = getResources().getString(R.string.str_downlaodstation_task_status_fail);
			break;
		}
		
		return status;
	}
	
	public void setData(DSTaskEntry _item, int position, Context context)
	{
		// Re-runs the view lookup so a recycled row binds to its own children before any text is
		// set.
		init();
		String tmp_string = "";
		task = _item;
		postition = position;
		mContext = context;		
		
		String Name = task.getSource();
		// The download size is turned into text and then parsed as an int, so a value outside int
		// range or with a decimal point fails the parse and leaves doneRate at 0.
		String tmp = String.valueOf(task.getDownloadSize());
		double size = task.getSize();
		double doneSize = task.getDoneSize();
		String status = String.valueOf(task.getTaskState());		
		mTextViewTaskName.setText(Name);
		double doneRate = 0;
		try
		{
			doneRate = Integer.parseInt(tmp);
		}
		catch(NumberFormatException e)
		{
			//do nothing.
		}
		
		
		convertStorageUnit(doneRate);
		
		boolean isPause = false;
		
		// Only raw states "1" and "2" count as paused; the flag is applied after the status code
		// is chosen below.
		if( (status.equals("1")) || status.equals("2") ) {
			tmp_string = "1";
		} else {
			tmp_string = "0";
		}
		
		if( tmp_string.equals("1") ) {
			isPause = true;
		}
		
		//map the task state to a code for get_task_status_string
		if(status.equals("0"))
		{	
			// For example, state "3" maps to 4 (downloading), "100" maps to 6 (seeding), and "4"
			// maps to 9 (failed).
			tmp_string = "8";
		}else
		if(status.equals("1"))
		{	
			tmp_string = "1";
		}else
		if(status.equals("2"))
		{	
			tmp_string = "0";
		}else
		if(status.equals("3"))
		{
			tmp_string = "4";
		}else
		if(status.equals("4"))
		{
			tmp_string = "9";
		}else
		if(status.equals("5"))
		{
			tmp_string = "5";
		}else
		if(status.equals("100"))
		{	
			tmp_string = "6";
		}else
		if(status.equals("101"))
		{	
			tmp_string = "1";
		}else
		if(status.equals("102"))
		{	
			tmp_string = "2";
		}else
		if(status.equals("103"))
		{
			tmp_string = "3";
		}else
		if((status.equals("104")))
		{	
			tmp_string = "4";
		}else
		{	
			// Any other state leaves the empty string, so the parse below fails and checkstatus
			// stays 0, which shows the unknown status text.
			tmp_string = "";
		} //end of if
		
		int checkstatus = 0;
		
		try
		{
			checkstatus = Integer.parseInt(tmp_string);
		}
		catch(NumberFormatException e)
		{
			//do nothing.
		}
		
		
		// For a finished task (state "5") the total size is shown as the downloaded amount instead
		// of getDoneSize.
		if(status.equals("5"))
		{
		    mTextViewTaskSize.setText(getResources().getString(com.zendavel.qtshttp.R.string.size) + ": " + convertStorageUnit(size));
		    mTextViewTaskDownloaded.setText(getResources().getString(com.zendavel.qtshttp.R.string.downloaded) + ": " + convertStorageUnit(size));
		}
		else
		{
			mTextViewTaskSize.setText(getResources().getString(com.zendavel.qtshttp.R.string.size) + ": " + convertStorageUnit(size));
		    mTextViewTaskDownloaded.setText(getResources().getString(com.zendavel.qtshttp.R.string.downloaded) + ": " + convertStorageUnit(doneSize));			
		}
		// For paused tasks this text is overwritten below with the paused string.
		mTextViewTaskStatus.setText(get_task_status_string(checkstatus));		
		
		// Complete and seeding are tested before the pause flag. This causes no conflict, because
		// paused states "1" and "2" map to codes 1 and 0. For example, "2" gives code 0 with
		// isPause true, which leads to STATE_PAUSE and the paused text.
		if(checkstatus == 5) {  //Done
			itemstate = STATE_COMPLETE;
		}else if(checkstatus == 6) //Seeding
		{
			itemstate = STATE_SEEDING;
		}else
			if(isPause)
			{
				itemstate = STATE_PAUSE;
				mTextViewTaskStatus.setText(getResources().getString(R.string.str_downlaodstation_task_status_paused));
			}
			else
			{
				itemstate = STATE_PLAY;
			}
		// Must run after itemstate is final so the popup flags match the state just bound.
		updateImagebyState();
	}
	
	/**
	 * Divides by 1024 until the value is below 1024 or PB is reached, formatting with two decimals
	 * in the default locale. For example, 1536 gives "1.50 KB" and 1048576 gives "1.00 MB". Values
	 * of 1024 PB or more stay in PB.
	 */
	private String convertStorageUnit(double input)
    {
        if(input >=1024)
        {
            double value = input/1024;
            if(value >= 1024)
            {
                value =value / 1024;
                if(value >= 1024)
                {
                    value = value / 1024;
                    if(value >= 1024)
                    {
                        value = value / 1024;
                        if(value >= 1024){
                            value= value/1024;
                            return String.format("%.2f", value)+" "+ "PB";
                        }else{
                            return String.format("%.2f", value)+" "+ "TB";
                        }
                    }else
                    {
                        return String.format("%.2f", value)+" " + "GB";
                    }
                }else
                {
                    return String.format("%.2f", value)+" " + "MB";
                }
            }else
            {
                return String.format("%.2f", value)+" " + "KB";

            }
        }else
        {
            return String.format("%.2f", input)+" "+"Byte";
        }
    }
	
	/**
	 * Builds a fresh popup on each tap, so the flags current at tap time decide which entries are
	 * removed.
	 */
	class ImageBtnMoreOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			PopupMenu popupMenu = new PopupMenu(mContext, v);
		    popupMenu.inflate(R.menu.action_menu_download_station_all_task_listitem);
		    Menu menu = popupMenu.getMenu();
		    if( !isShowStart ) {
		    	menu.removeItem(R.id.imageButton_Start);
		    }
		    if( !isShowPause) {
		    	menu.removeItem(R.id.imageButton_Pause);
		    }
		    if( !isShowDelete ) {
		    	menu.removeItem(R.id.imageButton_Delete);
		    }
		    // Maps the chosen entry to its COMMAND_ constant and returns true to consume the
		    // click; unknown ids return false.
		    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()) {
					case R.id.imageButton_Start:
						listener.actionexecuted(COMMAND_PLAY, task.getTaskID());
						break;
					case R.id.imageButton_Pause:
						listener.actionexecuted(COMMAND_PAUSE, task.getTaskID());
						break;	
					case R.id.imageButton_Delete:
						listener.actionexecuted(COMMAND_DELETE, task.getTaskID());
						break;
					default:
						return false;
					}
					return true;
				}
			});
		    popupMenu.show();
		}
		
	}

}//end of DownloadStationAllTaskListItem
