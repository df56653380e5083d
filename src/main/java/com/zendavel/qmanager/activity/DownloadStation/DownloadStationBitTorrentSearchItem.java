/*
 * Shows one torrent search result as a list row (name, size, seeds, category, peers) and lets the
 * user start its download through the shared ResultController. setData fills the row from a string
 * map and applies the status. Tapping the download button or the info area marks the row added,
 * queues its position and asks the controller, on a worker thread, to download the map's
 * "enclosure_url". The result callback pairs each answer with the oldest queued position and
 * reports success to the registered listener. Every redraw is posted through a Handler bound to
 * the thread that built the view; failures show a toast and put the row back to standby.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadStationBitTorrentSearchItem extends RelativeLayout{
	/**
	 * Status values come from the task's "torrent_icon_status" string; standby offers the download
	 * button, added shows the added image and removes the click handlers.
	 */
	public static final int TORRENT_STATUS_STANDBY = 0;
	public static final int TORRENT_STATUS_ADDED = 1;
	
	/**
	 * Holds the map last passed to setData; the download thread reads "enclosure_url" from it when
	 * the tap is handled.
	 */
	private HashMap<String, Object> mTask = new HashMap<String, Object>();
	private downloaditemactionnotifylistener listener;
	private RelativeLayout itemRelativeLayoutTorrentInfo;
	private RelativeLayout itemRelativeLayoutTorrentName;
	private TextView textviewTorrentName;
	private TextView textviewTorrentSize;
	private TextView textviewTorrentSeeds;
	private TextView textviewTorrentCategory;
	private TextView textviewTorrentPeers;
	private Button statusIcon;
	private int itemStatus;
	private int mPosition;
	private Context mContext;
	
	/**
	 * FIFO of row positions whose download request is in flight, touched by the click, the worker
	 * thread and the callback, so each access locks the list itself; the callback removes from the
	 * front, pairing each result with the oldest request.
	 */
	LinkedList<Integer> taskPosition = new LinkedList<Integer>();
	
	public DownloadStationBitTorrentSearchItem(Context context) {
		super(context);
	}
	
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * Child views exist only once the layout has been inflated into this view, so lookups are done
	 * lazily from setStatusIcon and setData rather than in the constructors.
	 */
	private void init(){
		itemRelativeLayoutTorrentInfo = (RelativeLayout)findViewById(R.id.relativelayout_add_torrent);
		itemRelativeLayoutTorrentName = (RelativeLayout)findViewById(R.id.relativelayout_torrent_name);
		textviewTorrentName = (TextView)findViewById(R.id.textview_torrent_name);
		textviewTorrentSize = (TextView)findViewById(R.id.textview_torrent_size_content);
		textviewTorrentSeeds = (TextView)findViewById(R.id.textview_torrent_seeds_content);
		textviewTorrentCategory = (TextView)findViewById(R.id.textview_torrent_category_content);
		textviewTorrentPeers = (TextView)findViewById(R.id.textview_torrent_peers_content);
		
		statusIcon = (Button)findViewById(R.id.img_torrent_status);
	}
	/**
	 * Standby installs fresh click listeners on both the button and the info area, while added
	 * clears them so the same row cannot be submitted twice; any other value is only logged and
	 * leaves the views unchanged.
	 */
	public void setStatusIcon(){
		if(statusIcon == null || itemRelativeLayoutTorrentInfo == null){
			init();
		}
		switch(itemStatus){
			case TORRENT_STATUS_STANDBY:
				statusIcon.setBackgroundResource(R.drawable.btn_bittorrent_download);
				statusIcon.setOnClickListener(new itemRelativeLayout_onclicklistener());
				itemRelativeLayoutTorrentInfo.setOnClickListener(new itemRelativeLayout_onclicklistener());
				itemRelativeLayoutTorrentName.setBackgroundColor(0xffcdd3d8);
				textviewTorrentName.setTextColor(0xff494949);
				break;
			case TORRENT_STATUS_ADDED:
				statusIcon.setBackgroundResource(R.drawable.img_bittorrent_added);
				statusIcon.setOnClickListener(null);
				itemRelativeLayoutTorrentInfo.setOnClickListener(null);
				itemRelativeLayoutTorrentName.setBackgroundColor(0xff64ce15);
				textviewTorrentName.setTextColor(0xffffffff);
				break;
			default:
				DebugLog.log("itemState = " + itemStatus);
				break;
		}
	}
	class itemRelativeLayout_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// The status flips to added before the request so the redraw shows the change at once;
			// the position is captured as a final value for the worker thread and for rollback.
			itemStatus = TORRENT_STATUS_ADDED;
			final Integer tapPosition = mPosition;
			synchronized (taskPosition) {
				taskPosition.add(tapPosition);
			}
			torrentListHandler.sendEmptyMessage(0);
			new Thread(new Runnable(){
				@Override
				public void run() {
					synchronized (taskPosition) {
						DebugLog.log("taskPosition = " + taskPosition);
					}
					ResultController mController = ResultControllerSingleton.getResultController(mContext);
					try{
						mController.downloadTorrent(new download_torrent_listener(), (String)mTask.get("enclosure_url"));
					}catch(Exception e){
						DebugLog.log("Exception = " + e);
						e.printStackTrace();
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
	private Handler torrentListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			setStatusIcon();
		}
	};
	/**
	 * The size string must be a plain decimal number or BigDecimal throws; it is divided by 1024,
	 * rounded up to two places, then truncated by longValue, so "2560000" gives 2500, shown by
	 * convertStorageUnit as "2.44 MB".
	 */
	public void setData(HashMap<String, Object> task, int position, Context context){
		if(textviewTorrentName == null){
			init();
		}
		String currentsize = (String)task.get("size");
		BigDecimal Dividend = new BigDecimal(currentsize);
		double current_size = Dividend.divide(new BigDecimal("1024"), 2, RoundingMode.CEILING).longValue();
		textviewTorrentName.setText((String)task.get("name"));
		textviewTorrentSize.setText(convertStorageUnit(current_size));
		textviewTorrentSeeds.setText((String)task.get("seeds"));
		textviewTorrentCategory.setText((String)task.get("category"));
		textviewTorrentPeers.setText((String)task.get("peers"));
		
		// An empty status string means standby; otherwise it is parsed as the integer status.
		String itemstatus = (String)task.get("torrent_icon_status");
		mTask = task;
		if(itemstatus.length() > 0){
			itemStatus = Integer.parseInt(itemstatus);
		}
		else{
			itemStatus = 0;;
		}
		
		this.mPosition = position;
		
		mContext = context;
		setStatusIcon();
	}
	public void setDownloadOnClickActionNotifyListener(downloaditemactionnotifylistener listener){
		this.listener = listener;
	}
	public interface downloaditemactionnotifylistener{
		public void actionexecuted(int action_type);
	}
	class download_torrent_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("event = " + event);
			synchronized (taskPosition) {
				DebugLog.log("taskPosition = " + taskPosition);
			}
			// Only event 1 carries a result to check. Any other event drops the oldest queued
			// position, returns the row to standby and reports -1 to the listener.
			if(event == 1){
				// On failure the error code and message travel in a Bundle to errorMsgHandler,
				// which shows the toast and resets the row on the handler's thread; the listener
				// is not called here.
				if(((String)result.get("result")).equals("failure")){
					String errCode = (String)result.get("errCode");
					String errMsg = (String)result.get("errMsg");
					DebugLog.log("errCode = " + errCode);
					synchronized (taskPosition) {
						taskPosition.removeFirst();
					}
					Bundle bundle = new Bundle();
		    		bundle.putString("errCode", errCode);
		    		bundle.putString("errMsg", errMsg);
		    		Message message = errorMsgHandler.obtainMessage(0, bundle);
		    		errorMsgHandler.sendMessage(message);
				}
				else{
					
					// On success the oldest queued position is popped and passed to the listener,
					// then the row is redrawn while itemStatus stays added.
					int donePosition;
					synchronized (taskPosition) {
						donePosition = taskPosition.removeFirst();
					}
					listener.actionexecuted(donePosition);
					synchronized (taskPosition) {
						DebugLog.log("taskPosition = " + taskPosition);
						DebugLog.log("taskPosition size = " + taskPosition.size());
					}
					torrentListHandler.sendEmptyMessage(0);
				}
			}
			else{
				synchronized (taskPosition) {
					taskPosition.removeFirst();
				}
				itemStatus = TORRENT_STATUS_STANDBY;
				listener.actionexecuted(-1);
				DebugLog.log("result = " + result);
				torrentListHandler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Takes a size in KB and divides by 1024 while the value is at least 1024, formatting two
	 * decimals in the default locale; 5000000 KB becomes 4882.81 MB and then "4.77 GB".
	 */
	private String convertStorageUnit(double filesize){
        String currentsize_string;
        if(filesize >= 1024){
	        double currentsize_mb = filesize / 1024;
	        if(currentsize_mb >= 1024){
	        	double currentsize_gb = currentsize_mb / 1024;
	        	if(currentsize_gb >= 1024){
	        		double currentsize_tb = currentsize_gb / 1024;
	        		if(currentsize_tb >= 1024){
	        			double currentsize_pb = currentsize_tb / 1024;
	        			currentsize_string = String.valueOf(String.format("%.2f", currentsize_pb)) + " PB";
	        		}
	        		else{
	        			currentsize_string = String.valueOf(String.format("%.2f", currentsize_tb)) + " TB";
	        		}
	        	}
	        	else{
	        		currentsize_string = String.valueOf(String.format("%.2f", currentsize_gb)) + " GB";
	        	}
	        }
	        else{
	        	currentsize_string = String.valueOf(String.format("%.2f", currentsize_mb)) + " MB";
	        }
        }
        else{
        	currentsize_string = String.valueOf(String.format("%.2f", filesize)) + " KB";
        }
        
        return currentsize_string;
	}
	/**
	 * Code "803" replaces the server's message with a fixed localized string, and other codes
	 * append errMsg; the row then returns to standby and setStatusIcon runs directly, since this
	 * already runs on the handler's thread.
	 */
	private Handler errorMsgHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
			super.handleMessage(msg);
    		Toast toast = null;
    		Bundle bundle = (Bundle)msg.obj;
    		String errCode = bundle.getString("errCode");
    		String errMsg = bundle.getString("errMsg");
    		DebugLog.log("errCode = " + errCode + ", errMsg = " + errMsg);
    		if(errCode.equals("803")){
    			toast = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code) + " " + errCode + " " + getResources().getString(R.string.str_download_torrent_errmsg), Toast.LENGTH_SHORT);
    			toast.show();
    		}
    		else{
    			toast = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code) + " " + errCode + " " + errMsg, Toast.LENGTH_SHORT);
    			toast.show();
    		}

    		itemStatus = TORRENT_STATUS_STANDBY;
    		setStatusIcon();
    	}
    };
}
