/*
 * Renders one Download Station task as a list row and turns taps on its overflow button into task
 * commands. setData copies fields from a DSTaskEntry into the row's text views. It also maps the
 * task's numeric state to a status label and to one of the STATE_ values. Then updateImagebyState
 * derives which popup entries are allowed. Tapping the more button builds a PopupMenu from those
 * flags and reports the chosen COMMAND_ value, with the task's ID, to the actionNotifyListener.
 * setData must run before any tap, since the click handler reads the task and mContext it assigns.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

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

public class DownloadStationAllTaskListItem extends LinearLayout
{	
	/**
	 * Row position last passed to setData; stays -1 until then.
	 */
	public int postition=-1;
	
	/**
	 * Starts as STATE_PAUSE and is replaced in setData; the menu flags and the play/pause listener
	 * both branch on it.
	 */
	private int itemstate=STATE_PAUSE;
	public final static int STATE_PLAY=0;
	public final static int STATE_PAUSE=1;
	public final static int STATE_COMPLETE=2;
	public final static int STATE_SEEDING=3;
	/**
	 * Flags read when the popup is built: each false flag removes the matching menu entry.
	 * isShowDelete is never changed in this class, so Delete is offered in every state.
	 */
	private boolean isShowStart = false;
	private boolean isShowPause = false;
	private boolean isShowDelete = true;
	
	public final static int COMMAND_PLAY=0;
	public final static int COMMAND_PAUSE=1;
	public final static int COMMAND_DELETE=2;
	
	private final static int IMG_STATE_PLAY=R.drawable.btn_downloadstation_item_pause;
	private final static int IMG_STATE_PAUSE=R.drawable.btn_downloadstation_item_play;
	private final static int IMG_STATE_COMPLETE=R.drawable.btn_downloadstation_item_remove;
	private final static int IMG_STATE_SEEDING=R.drawable.btn_downloadstation_item_remove;
	private final static int IMG_SLAVEMENU_STATE_PLAY=R.drawable.btn_item_pause;
	private final static int IMG_SLAVEMENU_STATE_PAUSE=R.drawable.btn_item_play;
	
	private DSTaskEntry task;
	private ImageView imageBtnMore;
	private actionNotifyListener listener;	
	private slavemenuVisibleListener menuListener;
	
	private TextView mTextViewTaskName = null;
	private TextView mTextViewTaskSize = null;
	private TextView mTextViewTaskDownloaded = null;
	private TextView mTextViewTaskStatus = null;
	
	/**
	 * Context used to create the PopupMenu; only the one-argument constructor and setData assign
	 * it.
	 */
	private Context mContext;

	public DownloadStationAllTaskListItem(Context context)
    {
        super(context);
        mContext = context;

    }

    public DownloadStationAllTaskListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DownloadStationAllTaskListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    /**
     * Looks up child views by ID, so it only works once the row's layout children exist. setData
     * calls it on every bind, and each call installs a new click listener on the more button in
     * place of the previous one.
     */
    private void init()
    {
    	mTextViewTaskName = (TextView)findViewById(R.id.textview_task_name);
    	mTextViewTaskSize = (TextView)findViewById(R.id.textview_task_size);
    	mTextViewTaskDownloaded = (TextView)findViewById(R.id.textview_task_downloaded);
    	mTextViewTaskStatus = (TextView)findViewById(R.id.textview_task_status);

        imageBtnMore = (ImageView)findViewById(R.id.imageButton_More);

		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());

    }
    
    // Decides which actions the popup menu offers for the current state
    private void updateImagebyState(){
    	// Binds the views lazily if init has not run yet.
    	if(imageBtnMore==null)
    		init();
    	
    	// Pause allows Start only, play allows Pause only, complete allows neither, and seeding
    	// allows Pause; any other value leaves the previous flags unchanged.
    	if(itemstate==STATE_PAUSE){
    		isShowStart = true;
    		isShowPause = false;
		}else if(itemstate==STATE_PLAY){
			isShowStart = false;
    		isShowPause = true;
				
		}else if(itemstate==STATE_COMPLETE){
			isShowStart = false;
    		isShowPause = false;
		}else if(itemstate==STATE_SEEDING){
			isShowStart = false;
    		isShowPause = true;
		}
    }
    
    public void setActionNotifyListener(actionNotifyListener lis){
    	listener = lis;
    }

	public void setSlaveMenuVisibleListener(slavemenuVisibleListener lis){
		menuListener = lis;
	}
    
    class ImageBtnMoreOnClickListener implements OnClickListener{
    	
		@Override
		public void onClick(View v) {
			// Built on every tap so the entries follow the flags at that moment; unwanted entries
			// are removed from the freshly inflated menu.
			PopupMenu mPopupMenu = new PopupMenu(mContext, v);
			mPopupMenu.inflate(R.menu.action_menu_download_station_all_task_listitem);

			Menu menu = mPopupMenu.getMenu();
			if (!isShowStart)
				menu.removeItem(R.id.imageButton_Start);
			if (!isShowPause)
				menu.removeItem(R.id.imageButton_Pause);
			if (!isShowDelete)
				menu.removeItem(R.id.imageButton_Delete);

			mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Maps the chosen entry to a COMMAND_ value plus the bound task's ID;
					// returning false for any other ID leaves the click unhandled.
					switch (item.getItemId()) {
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

			mPopupMenu.show();
		}

    }

	public interface slavemenuVisibleListener{
		public void notifySlaveMenuVisible(DownloadStationAllTaskListItem item);
	}
    
    public interface actionNotifyListener{
    	public void actionexecuted(int action, String taskID);
    }
    
    /**
     * Play/pause toggle: a paused task asks for COMMAND_PLAY, a playing or seeding task asks for
     * COMMAND_PAUSE, and a complete task sends nothing.
     */
    class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(listener!=null){
				if(itemstate==STATE_PAUSE)
					listener.actionexecuted(COMMAND_PLAY, task.getTaskID());
				else if(itemstate==STATE_PLAY||itemstate==STATE_SEEDING)
					listener.actionexecuted(COMMAND_PAUSE, task.getTaskID());
			}
		}
    	
    }
    
    class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(listener!=null)
				listener.actionexecuted(COMMAND_DELETE, task.getTaskID());
		}
    	
    }
    
    /**
     * Takes the status index produced in setData, not the raw task state, and returns its label;
     * indexes outside 0..9 give an empty string.
     */
    private String get_task_status_string(int status){
    	String statusString = "";
		switch(status){
			case 0:
                statusString = getResources().getString(R.string.str_unknown);
				break;
			case 1:
                statusString = getResources().getString(R.string.str_queued_for_checking);
				break;
			case 2:
                statusString = getResources().getString(R.string.str_checking_files);
				break;
			case 3:
                statusString = getResources().getString(R.string.str_downloading_metadata);
				break;
			case 4:
                statusString = getResources().getString(R.string.ds_tasks_downloading);
				break;
			case 5:
                statusString = getResources().getString(R.string.str_finished);
				break;
			case 6:
                statusString = getResources().getString(R.string.ds_tasks_seeding);
				break;
			case 7:
                statusString = getResources().getString(R.string.str_allocating);
				break;
			case 8:
                statusString = getResources().getString(R.string.str_waiting);
				break;
			case 9:
                statusString = getResources().getString(com.zendavel.qtshttp.R.string.str_failed);
				break;
			default:
                statusString = "";
		}
		
		return statusString;
    }
    
    /**
     * Binds a task to the row: fills the texts, derives itemstate and refreshes the menu flags.
     * Call it again whenever the task changes, since nothing else updates the views.
     */
    public void setData(DSTaskEntry task, int position,Context context){
    	init();
		this.task = task;
		this.postition = position;
		this.mContext = context;
    	String filename =  task.getSource();
    	String downloadSize =String.valueOf(this.task.getDownloadSize());
        // Holds the task's total size from getSize, which is shown on the size line.
        double downloadSpeed =this.task.getSize();
        double current =task.getDoneSize();
        String taskStatus = String.valueOf(this.task.getTaskState());

    	mTextViewTaskName.setText(filename);
    	int iDownloadSize=0;
		try {
			iDownloadSize = Integer.parseInt(downloadSize);
		} catch (NumberFormatException e) {
		}
		convertStorageUnit(iDownloadSize);

    	// handle task status string
    	String tmp = "";
		boolean bIsPaused = false;
    	// States 1 and 2 count as paused; this flag later swaps in the paused label, unless the
    	// mapped index is finished or seeding.
    	if( taskStatus.equals("1") || taskStatus.equals("2") )	// paused states
		{
			bIsPaused = true;
		}
		else
		{
			bIsPaused = false;
		}

    	// map the task state to a status string index
    	if( taskStatus.equals("0") )	// waiting
			tmp = "8";	
		else if( taskStatus.equals("1") )
			tmp = "1";	
		else if( taskStatus.equals("2") )	// pause
			tmp = "0";	
		else if( taskStatus.equals("3") )
			tmp = "4";	
		else if( taskStatus.equals("4") )	// download failure
			tmp = "9";	
		else if( taskStatus.equals("5") )	// finished
			tmp = "5";	
		else if( taskStatus.equals("100") )	// seeding
		{
			tmp = "6";
		}
		else if( taskStatus.equals("101") )
		{
			tmp = "1";
		}
		else if( taskStatus.equals("102") )	// file checking
			tmp = "2";	
		else if( taskStatus.equals("103") )
			tmp = "3";	
		else if( taskStatus.equals("104") )	// error
		{
			tmp = "4";// shown as downloading
		}
		// A state not listed above leaves tmp empty, so the parse below fails and the index stays
		// 0 (unknown). Example: state 100 maps to 6, giving the seeding label and STATE_SEEDING.
		// State 2 maps to 0, but bIsPaused then replaces the unknown label with the paused one.
		taskStatus = tmp;
		int iTaskStatus=0;
		try {
			iTaskStatus = Integer.parseInt(taskStatus);
		} catch (NumberFormatException e) {
		}
		
		// set status text
		if( taskStatus.equals("5") ) 	// Finished status
		{
			// A finished task shows its total size on both lines instead of the done size.
			mTextViewTaskSize.setText(getResources().getString(com.zendavel.qtshttp.R.string.size)+": "+  convertStorageUnit(downloadSpeed));
			mTextViewTaskDownloaded.setText(getResources().getString(com.zendavel.qtshttp.R.string.downloaded)+": "+convertStorageUnit(downloadSpeed));
		}
		else	// Waiting/Seeding/Failure/Downloading
		{
			mTextViewTaskSize.setText(getResources().getString(com.zendavel.qtshttp.R.string.size)+": "+  convertStorageUnit(downloadSpeed));
			mTextViewTaskDownloaded.setText(getResources().getString (com.zendavel.qtshttp.R.string.downloaded)+": "+  convertStorageUnit(current));
		}
	
		// Set before the state checks so the paused branch below can overwrite it; reversing the
		// order would lose the paused label.
		mTextViewTaskStatus.setText(get_task_status_string(iTaskStatus));
		
		// Finished and seeding are checked before the paused flag, so they win. State 1 maps to
		// index 1, is paused, and ends as STATE_PAUSE.
		if( iTaskStatus == 5 ) 	// Finished status
		{
			itemstate = STATE_COMPLETE;
		}
		else if( iTaskStatus == 6)// Seeding 
		{
			itemstate = STATE_SEEDING;
		}
		else if( bIsPaused == true)	// Paused
		{	
			mTextViewTaskStatus.setText(getResources().getString(R.string.ds_tasks_paused));
			itemstate = STATE_PAUSE;
		}
		else	// Downloading/Waiting/Failure
		{
			// Also reached for failures (index 9) and unmapped states, which therefore offer Pause
			// in the popup.
			itemstate = STATE_PLAY;
		}
		
		updateImagebyState();
    }

	/**
	 * Formats a byte count with two decimals in the largest 1024-based unit it reaches, from Byte
	 * up to PB. Example: 1536 gives 1.50 KB and 5368709120 gives 5.00 GB. String.format uses the
	 * default locale, so the decimal separator can vary.
	 */
	private String convertStorageUnit(double dSize)
	{
		String tmp = "";
		
		// 1024*1024*1024 is 2^30, which still fits in an int before widening to double; T and T*K
		// are then computed in double.
		double G = 1024*1024*1024;
		double M = 1024*1024;
		double K = 1024;
		double B = 1;
		double T = G*K;
		if( dSize >= K )
		{
			if( dSize >= M )
			{
				if( dSize >= G )
				{
					if(dSize >= T)
					{
						if(dSize >= T*K)
						{
							tmp = String.format("%.2f", (dSize/(T*K)))+" PB";
						}
						else
						{
							tmp = String.format("%.2f", (dSize/(T)))+" TB";
						}
					}
					else
					{
						tmp = String.format("%.2f", (dSize/(G)))+" GB";
					}
				}
				else
				{
					tmp = String.format("%.2f", (dSize/(M)))+" MB";
				}
			}
			else
			{
				tmp = String.format("%.2f", (dSize/(K)))+" KB";
			}
		}
		else
			tmp = String.format("%.2f", (dSize/(B)))+" Byte";
		
		return tmp;
	}
}
