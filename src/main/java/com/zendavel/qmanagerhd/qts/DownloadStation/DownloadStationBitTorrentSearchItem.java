/*
 * Shows one torrent search result as a list row and lets the user start its download. setData
 * reads string fields from the map, formats the size and sets the status. A tap on a standby row
 * either passes the map to a listener that implements addtasknotifylistener, or marks the row
 * added and queues its position in taskPosition. In that second case a background thread asks
 * ResultController to download the torrent. download_torrent_listener then takes positions off the
 * queue oldest first and reports them to the listener. Icon and toast updates are posted to two
 * main-looper handlers, because this work runs off the UI thread.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadStationBitTorrentSearchItem extends LinearLayout {
	/**
	 * These are the values of torrent_icon_status: STANDBY shows the download icon and takes taps,
	 * while ADDED shows the ok icon and clears both click listeners.
	 */
	public static final int TORRENT_STATUS_STANDBY = 0;
	public static final int TORRENT_STATUS_ADDED = 1;	
	private LinearLayout itemLinearLayout;
	private TextView textviewTorrentName;
	private TextView textviewTorrentSize;
	private TextView textviewTorrentSeeds;
	private TextView textviewTorrentCategory;
	private TextView textviewTorrentPeers;
	private ImageButton statusIcon;
	private Context mContext;
	/**
	 * Written by the tap, the worker thread, the result callback and the error handler, and read
	 * by setStatusIcon.
	 */
	private int itemStatus;
	private int mPosition;
	/**
	 * Positions of tapped rows waiting for a result, oldest first; every access locks on the list
	 * itself because the tap, the worker thread and the result callback all touch it.
	 */
	LinkedList<Integer> taskPosition = new LinkedList<Integer>();
	/**
	 * Holds the caller's own map from the last setData, so a tap acts on whichever item was bound
	 * most recently.
	 */
	private HashMap<String, Object> mTask = new HashMap<String, Object>();
	private downloaditemactionnotifylistener listener;
	public DownloadStationBitTorrentSearchItem(Context context) {
		super(context);
	}
	
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
	
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The child views exist only after inflation, so the constructors don't call this; setData and
	 * setStatusIcon call it when a reference is still null.
	 */
	private void init()
	{
		itemLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_item);
		textviewTorrentName = (TextView) findViewById(R.id.textview_torrent_name);
		textviewTorrentSize = (TextView) findViewById(R.id.textview_torrent_size_content);
		textviewTorrentSeeds = (TextView) findViewById(R.id.textview_torrent_seeds_content);
		textviewTorrentCategory = (TextView) findViewById(R.id.textview_torrent_category_content);
		textviewTorrentPeers = (TextView) findViewById(R.id.textview_torrent_peers_content);
		statusIcon = (ImageButton)findViewById(R.id.img_torrent_status);
 	}
	
	public void setStatusIcon()
	{
		if(statusIcon == null || itemLinearLayout == null)
		{
			init();
		}
		// Any other status only logs and leaves the icon and click listeners as they were.
		switch(itemStatus)
		{
			case TORRENT_STATUS_STANDBY:
				statusIcon.setBackgroundResource(R.drawable.ic_download_station_download_task);
				statusIcon.setOnClickListener(new itemOnClickListener());
				itemLinearLayout.setOnClickListener(new itemOnClickListener());
				break;
			case TORRENT_STATUS_ADDED:
				statusIcon.setBackgroundResource(R.drawable.ic_download_station_ok);
				statusIcon.setOnClickListener(null);
				itemLinearLayout.setOnClickListener(null);
				break;
			default:
				DebugLog.log("itemState = "+itemStatus);
				break;
		}
	}
	
	/**
	 * If size does not parse as a number, the size is shown as 0 and the texts and status are
	 * still set. torrent_icon_status must be present, and an empty value means STANDBY.
	 */
	public void setData(HashMap<String, Object> map,int position, Context context)
	{
		if(textviewTorrentName == null)
		{
			init();
		}
		String torrentSize = (String)map.get("size");
		BigDecimal bDecimal = null;
		try{
			bDecimal = new BigDecimal(torrentSize);
		}catch(NumberFormatException e) {
			e.printStackTrace();
			bDecimal = BigDecimal.ZERO;
		}
		// size is given in bytes; convert to KB
		double KBSize = bDecimal.divide(new BigDecimal("1024"), 2, RoundingMode.CEILING).longValue();
		textviewTorrentName.setText((String)map.get("name"));
		textviewTorrentSize.setText(convertStorageUnit(KBSize));

		textviewTorrentSeeds.setText((String)map.get("seeds"));
		textviewTorrentCategory.setText((String)map.get("category"));
		textviewTorrentPeers.setText((String)map.get("peers"));
		String torrentStatus = (String)map.get("torrent_icon_status");
		mTask = map;
		if(torrentStatus.length() > 0){
			// A value that is not a number throws NumberFormatException, which is not caught here.
			itemStatus = Integer.parseInt(torrentStatus);
		}else{
			itemStatus =0;
		}
		mPosition = position;
		mContext = context;
		setStatusIcon();
	}
	
	
	public void setDownloadOnClickActionNotifyListener(downloaditemactionnotifylistener l){
		listener = l;
	}
	
	/**
	 * actionexecuted receives the queued position on a non-failure result of event 1, or -1 for
	 * any other event.
	 */
	public interface downloaditemactionnotifylistener{
		public void actionexecuted(int position);
	}

	/** A listener whose search adds a result through its add-task screen, into folders picked there. */
	public interface addtasknotifylistener {
		void openAddTask(HashMap<String, Object> task);
	}
	
	/**
	 * The same instance type is attached to both the icon and the whole row, so either tap starts
	 * the download.
	 */
	class itemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// On this path nothing is queued and the row keeps its status; the add-task screen
			// handles the add.
			if (listener instanceof addtasknotifylistener) {
				((addtasknotifylistener) listener).openAddTask(mTask);
				return;
			}
			// Once torrentListHandler has run, the ADDED branch clears the click listeners, so
			// later taps on this row do nothing.
			itemStatus = TORRENT_STATUS_ADDED;
			// Captured now so the queue entry and any rollback use the position that was tapped,
			// even if setData rebinds this row before the thread finishes.
			final Integer tapPosition = mPosition;
			synchronized (taskPosition) {
				taskPosition.add(tapPosition);
			}
			torrentListHandler.sendEmptyMessage(0);	
			new Thread(new Runnable()
			{
				@Override
				public void run() {
					synchronized (taskPosition) {
						DebugLog.log("taskPosition = "+taskPosition);
					}
					ResultController resultController = ResultControllerSingleton.getResultController(mContext);
					try {
						resultController.downloadTorrent(new download_torrent_listener(), (String)mTask.get("enclosure_url"));
					} catch (Exception e) {
						DebugLog.log("Exception = "+e);
						e.printStackTrace();

						// Rolls the tap back by restoring STANDBY and removing the last occurrence
						// of this position, so an earlier queued tap for the same position stays
						// in the queue.
						itemStatus = TORRENT_STATUS_STANDBY;
						synchronized (taskPosition) {
							taskPosition.removeLastOccurrence(tapPosition);
						}
						torrentListHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Event 1 with result "failure" dequeues the oldest queued position, shows a toast and resets
	 * the row. Any other event-1 result reports that position and dequeues it. Any other event
	 * dequeues that position, resets the row and reports -1.
	 */
	class download_torrent_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, HashMap<String ,Object> result)
		{
			DebugLog.log("event = "+event);
			synchronized (taskPosition) {
				DebugLog.log("taskPosition = "+taskPosition);
			}
			if(event == 1)
			{
				if(((String)result.get("result")).equals("failure")){
					String errCode = (String)result.get("errCode");
					String errMsg = (String)result.get("errMsg");
					DebugLog.log("errCode = "+errCode);
					synchronized (taskPosition) {
						// Assumes results come back in tap order; if the queue is empty,
						// removeFirst throws NoSuchElementException.
						taskPosition.removeFirst();
					}
					Bundle bundle = new Bundle();
					bundle.putString("errCode", errCode);
					bundle.putString("errMsg", errMsg);
					// The bundle travels as the message object so that the toast is built on the
					// main looper.
					Message msg = errorMsgHandler.obtainMessage(0, bundle);
					errorMsgHandler.sendMessage(msg);	
				}else{
					int position;
					synchronized (taskPosition) {
						position = taskPosition.removeFirst();
					}
					listener.actionexecuted(position);

					synchronized (taskPosition) {
						DebugLog.log("taskPosition = "+taskPosition);
						DebugLog.log("taskPosition size = "+taskPosition.size());
					}
					torrentListHandler.sendEmptyMessage(0);	
				}
			}else{
				synchronized (taskPosition) {
					taskPosition.removeFirst();
				}
				itemStatus = TORRENT_STATUS_STANDBY;
				listener.actionexecuted(-1);
				DebugLog.log("result = "+result);
				torrentListHandler.sendEmptyMessage(0);
			}		
		} 
		
	}

	/**
	 * Redraws the icon on the main looper after status changes made on other threads.
	 */
	private final Handler torrentListHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			setStatusIcon();
			return true;
		}
	});

	/**
	 * The text is chosen by code: 803 and 8031 use string resources, and any other code shows the
	 * server's errMsg. The row then goes back to STANDBY. An exception is caught and logged
	 * instead of being thrown.
	 */
	private final Handler errorMsgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				Bundle bundle = (Bundle)msg.obj;
				String errCode = bundle.getString("errCode");
				String errMsg = bundle.getString("errMsg");
				DebugLog.log("errCode = " + errCode +", errMsg = "+errMsg);
				Toast msgToast = null;

				if("803".equals(errCode)){
					msgToast = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code) +" "+ errCode +" "+getResources().getString(R.string.str_download_torrent_errmsg), Toast.LENGTH_SHORT);
				} else if("8031".equals(errCode)) {
					msgToast = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code) + " " + errCode + " " + getResources().getString(R.string.this_task_already_exists), Toast.LENGTH_SHORT);
				} else {
					msgToast = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code) + " " + errCode + " " + errMsg, Toast.LENGTH_SHORT);
				}

				if(msgToast != null){
					msgToast.show();
				}

				itemStatus = TORRENT_STATUS_STANDBY;
				setStatusIcon();
			} catch (Exception e){
				DebugLog.log(e);
			}
			return true;
		}	
	});
	
	/**
	 * Takes a value in KB and divides by 1024 at each step up to PB. For example, 3000000 becomes
	 * 2929.69 MB and then "2.86 GB", and 500 stays "500.00 KB". One of the branches always
	 * replaces the starting unit.
	 */
	private String convertStorageUnit(double capacity)
	{
		String storage = "GB";
		if(capacity >= 1024)
		{
			capacity = capacity / 1024f;
			storage = "MB";
			if(capacity >= 1024)
			{
				capacity = capacity / 1024f;
				storage = "GB";
				if(capacity >= 1024)
				{
					capacity = capacity / 1024f;
					storage = "TB";
					if(capacity >= 1024)
					{
						capacity = capacity / 1024f;
						storage = "PB";
						// PB is the largest unit, so anything above it stays in PB.
						return String.format("%.2f", capacity) + " " + storage;
					}
					
				}
			}
		}else{
			storage = "KB";
		}
		return String.format("%.2f", capacity) + " " + storage;
	}
}
