/*
 * Renders one BitTorrent task, held as a string-keyed map, as an expandable list row with a status
 * button and a hidden slave menu of play/pause and delete buttons. setData reads the map's Name,
 * Total_Wanted_Done, Total_Wanted, Status and Is_Paused entries, fills the texts and derives
 * itemstate. updateImagebyState then picks the icons, the button visibility and the status
 * button's action. Tapping the row toggles the slave menu, records the row in the adapter's static
 * selectPosition and notifies the visibility listener. Button taps report a COMMAND_ value with
 * the task's numeric ID to the actionnotifylistener.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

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
	 * Row index set by setData; copied into the adapter's selectPosition when the slave menu
	 * opens.
	 */
	public int position=-1;
	
	private int itemstate=STATE_PAUSE;
	public final static int STATE_PLAY=0;
	public final static int STATE_PAUSE=1;
	public final static int STATE_COMPLETE=2;
	public final static int STATE_SEEDING=3;
	
	public final static int COMMAND_PLAY=0;
	public final static int COMMAND_PAUSE=1;
	public final static int COMMAND_DELETE=2;
	
	private final static int IMG_STATE_PLAY=R.drawable.btn_downloadstation_item_pause;
	private final static int IMG_STATE_PAUSE=R.drawable.btn_downloadstation_item_play;
	private final static int IMG_STATE_COMPLETE=R.drawable.btn_downloadstation_item_remove;
	private final static int IMG_STATE_SEEDING=R.drawable.btn_downloadstation_item_remove;
	private final static int IMG_SLAVEMENU_STATE_PLAY=R.drawable.btn_item_pause;
	private final static int IMG_SLAVEMENU_STATE_PAUSE=R.drawable.btn_item_play;
	
	/**
	 * Task map from setData; the command listeners read its ID entry and parse it as an int at tap
	 * time.
	 */
	private HashMap<String, Object> task;
	
	private ImageButton imgbtn_status;
	private RelativeLayout slavemenu;
	private ImageButton imgbtn_slavemenu_play_pause;
	private ImageButton imgbtn_slavemenu_delete;
	
	private TextView textview_filename,textview_status,textview_capacity;
	
	private actionnotifylistener listener;	
	private slavemenu_visible_listener slavemenuvisiblelistener;

	public DownloadStationBTItem(Context context) {
		super(context);
	}

	public DownloadStationBTItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadStationBTItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds child views by ID and installs their listeners. It runs on every setData, and each
	 * call replaces the listeners set by the previous one.
	 */
	private void init(){
		textview_filename=(TextView)findViewById(R.id.textview_filename);
		textview_capacity=(TextView)findViewById(R.id.textview_capacity);
		textview_status=(TextView)findViewById(R.id.textview_status);
		imgbtn_status=(ImageButton)findViewById(R.id.btn_status);
		// tapping the whole item toggles the slave menu
		setOnClickListener(new imgbtn_status_onclicklistener());
		
		slavemenu=(RelativeLayout)findViewById(R.id.itemslavemenu);
		imgbtn_slavemenu_play_pause=(ImageButton)findViewById(R.id.btn_play_pause);
		imgbtn_slavemenu_play_pause.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
		imgbtn_slavemenu_delete=(ImageButton)findViewById(R.id.btn_delete);
		imgbtn_slavemenu_delete.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
	}
	
	private void updateImagebyState(){
		// Lazy binding for calls made before setData has run init.
		if(imgbtn_status==null||imgbtn_slavemenu_play_pause==null)
			init();
		
		// Paused rows get a play icon and resume on a status tap; playing rows get a pause icon.
		// Complete rows get a remove icon whose tap deletes, and their play/pause button is
		// hidden. Seeding rows also delete on a status tap but keep a pause button in the menu.
		if(itemstate==STATE_PAUSE){
			imgbtn_status.setBackgroundResource(IMG_STATE_PAUSE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PAUSE);
		}else if(itemstate==STATE_PLAY){
			imgbtn_status.setBackgroundResource(IMG_STATE_PLAY);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_play_pause_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}else if(itemstate==STATE_COMPLETE){
			imgbtn_status.setBackgroundResource(IMG_STATE_COMPLETE);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(GONE);
		}else if(itemstate==STATE_SEEDING){
			imgbtn_status.setBackgroundResource(IMG_STATE_SEEDING);
			imgbtn_status.setOnClickListener(new imgbtn_slavemenu_delete_onclicklistener());
			imgbtn_slavemenu_play_pause.setVisibility(View.VISIBLE);
			imgbtn_slavemenu_play_pause.setBackgroundResource(IMG_SLAVEMENU_STATE_PLAY);
		}
	}
	
	/**
	 * Does not bind views itself, so init must already have run through setData or
	 * setSlaveMenuVisibility.
	 */
	public boolean isSlaveMenuVisibility(){
		return slavemenu.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * Changes visibility without touching selectPosition or the visibility listener, unlike a tap
	 * on the row.
	 */
	public void setSlaveMenuVisibility(boolean bool){
		if(slavemenu==null)
			init();
		if(bool)
			slavemenu.setVisibility(View.VISIBLE);
		else
			slavemenu.setVisibility(View.GONE);
	}
	
	public void setActionNotifyListener(actionnotifylistener lis){
		listener=lis;
	}
	
	public void setSlaveMenuVisibleListener(slavemenu_visible_listener lis){
		slavemenuvisiblelistener=lis;
	}
	
	class imgbtn_status_onclicklistener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Closing clears selectPosition to -1 and notifies with null; opening stores this
			// row's position and passes this item. Being a single static int, selectPosition
			// tracks at most one open row.
			if(slavemenu.getVisibility()==View.VISIBLE){
				DownloadStationBTHTTPListAdapter.selectPosition=-1;
				slavemenu.setVisibility(View.GONE);
				if(slavemenuvisiblelistener!=null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(null);
			}else{
				DownloadStationBTHTTPListAdapter.selectPosition=position;
				slavemenu.setVisibility(View.VISIBLE);
				if(slavemenuvisiblelistener!=null)
					slavemenuvisiblelistener.notifySlaveMenuVisible(DownloadStationBTItem.this);
			}
		}
	}
	
	public interface slavemenu_visible_listener{
		public void notifySlaveMenuVisible(DownloadStationBTItem item);
	}
	
	public interface actionnotifylistener{
		public void actionexecuted(int action,int itemposition);
	}
	
	class imgbtn_slavemenu_play_pause_onclicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(listener!=null){
				// A complete row sends nothing from this listener; the ID string must parse as an
				// int.
				if(itemstate==STATE_PAUSE)
					listener.actionexecuted(COMMAND_PLAY,Integer.parseInt((String) task.get("ID")));
				else if(itemstate==STATE_PLAY||itemstate==STATE_SEEDING)
					listener.actionexecuted(COMMAND_PAUSE,Integer.parseInt((String) task.get("ID")));
			}
		}
		
	}
	
	class imgbtn_slavemenu_delete_onclicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(listener!=null)
				listener.actionexecuted(COMMAND_DELETE,Integer.parseInt((String) task.get("ID")));
		}
		
	}
	
	/**
	 * Maps a status code 0..9 to a label; any other code gives an empty string.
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
     * Runs init, stores the map and position, and rebuilds every text and icon. Is_Paused must be
     * present in the map, since it is compared with "1" without a null check.
     */
    public void setData(HashMap<String, Object> task,int position){
		init();
    	this.task=task;
		this.position=position;
    	String filename=(String) this.task.get("Name");
        String downloadSize =(String) this.task.get("Total_Wanted_Done");
        // Total_Wanted is the total size, shown after the slash.
        String downloadSpeed =(String) this.task.get("Total_Wanted");
        String taskStatus = (String) this.task.get("Status");
        boolean isPaused = ((String) this.task.get("Is_Paused")).equals("1");
    	
    	textview_filename.setText(filename);
    	
    	// Values that are missing, not integers or above Long.MAX_VALUE stay 0 and display as
    	// zero.
    	long i_size = 0;
		try {
			i_size = Long.parseLong(downloadSize);
		} catch (NumberFormatException e) {
		}
    	long totalSize = 0;
		try {
			totalSize =  Long.parseLong(downloadSpeed);
		} catch (NumberFormatException e) {
		}
		// An unparsable status stays 0, which shows the unknown label.
		int i_status = 0;
		try {
			i_status = Integer.parseInt(taskStatus);
		} catch (NumberFormatException e) {
		}
    	
		// Shown as done / total; for example, 512 and 2048 become 512.00 KB / 2.00 MB with the
		// unit steps of convertStorageUnit.
		textview_capacity.setText(convertStorageUnit((double)i_size)+" / " + convertStorageUnit((double)totalSize));

        textview_status.setText(get_task_status_string(i_status));
		         
		// Finished (5) and seeding (6) take precedence over Is_Paused. Only otherwise does a
		// paused task get the paused label and STATE_PAUSE. Every remaining case, failures
		// included, becomes STATE_PLAY.
		if( i_status == 5 ) 	// Finished status
		{
			itemstate=STATE_COMPLETE;
		}
		else if(i_status==6)// Seeding 
		{
			itemstate = STATE_SEEDING;
		}
		else if( isPaused )	// Paused
		{	
            textview_status.setText(getResources().getString(R.string.ds_tasks_paused));
			itemstate=STATE_PAUSE;
		}
		else	// Downloading/Waiting/Failure
		{
			itemstate=STATE_PLAY;
		}
		
		updateImagebyState();
    }
	
	/**
	 * Divides by powers of 1024 and prints two decimals with the unit labels written here. Below
	 * 1024 the value is printed unchanged with KB, and from 1024 to just under 2^20 it is divided
	 * by 1024 and labelled MB. The steps continue up to PB from 2^40. Example: 3145728 gives 3.00
	 * GB. Formatting follows the default locale.
	 */
	private String convertStorageUnit(double dSize){
		String tmp = "";
		
		double G = 1024*1024*1024;
		double M = 1024*1024;
		double K = 1024;
		if( dSize >= K )
		{
			if( dSize >= M )
			{
				if( dSize >= G )
				{
					if(dSize >= G*K)
					{
						tmp = String.format("%.2f", (dSize/(G*K)))+" PB";
					}
					else
					{
						tmp = String.format("%.2f", (dSize/(G)))+" TB";
					}
				}
				else
				{
					tmp = String.format("%.2f", (dSize/(M)))+" GB";
				}
			}
			else
			{
				tmp = String.format("%.2f", (dSize/(K)))+" MB";
			}
		}
		else
			tmp = String.format("%.2f", (dSize/(1.0)))+" KB";
		
		return tmp;
	}
}
