/*
 * Shows one torrent search result as a list row and lets the user start its download with a tap.
 * setData fills the texts from a task map, turns the byte size into a readable unit and picks the
 * status icon. In standby, a tap marks the row as added and records its position in a shared
 * queue. It then starts a background thread that asks the ResultController to download the task's
 * enclosure_url. The download_torrent_listener callback takes positions off that queue oldest
 * first, reports them to the registered listener and posts to the two handlers, which redraw the
 * icon or show an error toast on the looper of the thread that built this view.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadStationBitTorrentSearchItem extends LinearLayout
{
	/**
	 * Row index given by setData; captured into the queue on a tap and handed back through the
	 * listener when the server accepts the request.
	 */
	private int mPosition;
	private Context mContext;
	public static final int TORRENT_STATUS_STANDBY = 0;
	public static final int TORRENT_STATUS_ADDED = 1;
    private HashMap<String, Object> mTask = new HashMap<String, Object>();
    /**
     * Positions of taps whose requests are in flight, shared by the UI thread, the worker thread
     * and the callback, so every access locks on the list itself. The callback removes entries
     * oldest first; a thrown request removes the last entry matching its own position.
     */
    LinkedList<Integer> taskPosition = new LinkedList<Integer>();
	private int itemStatus;	//0:standby   1:download
	private ImageButton statusIcon;
	private TextView textviewTorrentName;
	private TextView textviewTorrentSize;
	private TextView textviewTorrentSeeds;
	private TextView textviewTorrentCategory;
	private TextView textviewTorrentPeers;
	private LinearLayout itemLinearLayout;
	private downloaditemactionnotifylistener listener;

	/**
	 * Redraws the icon from itemStatus; background threads post here rather than touching views
	 * themselves.
	 */
	private Handler torrentListHandler = new Handler()
	{	
		public void handleMessage(Message msg) 
		{
			setStatusIcon();
		}
	};
	
	/**
	 * Receives a Bundle with errCode and errMsg and shows a toast whose text depends on the code:
	 * 803 and 8031 get fixed resource texts, and any other code shows the server's errMsg. It then
	 * puts the row back in standby so it can be tapped again.
	 */
	private Handler errorMsgHandler = new Handler()
	{   
        public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            Bundle bundle = (Bundle) msg.obj;
            String errCode = bundle.getString("errCode");
            String errMsg = bundle.getString("errMsg");
            Toast toastError = null;
            
            DebugLog.log("errCode = "+errCode +", errMsg = "+errMsg);
            if(errCode.equals("803"))
            {
                toastError = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code)+" "+errCode+" "+getResources().getString(R.string.str_download_torrent_errmsg), Toast.LENGTH_SHORT);
            }
            else if(errCode.equals("8031"))
            {
                toastError = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code)+" "+errCode+" "+getResources().getString(R.string.this_task_already_exists), Toast.LENGTH_SHORT);
            }
            else
            {
                toastError = Toast.makeText(mContext, getResources().getString(R.string.str_download_torrent_error_code)+" "+errCode+" "+errMsg, Toast.LENGTH_SHORT);
            }

            if (null != toastError)
                toastError.show();

            itemStatus = TORRENT_STATUS_STANDBY;
            setStatusIcon();

        }       
    };
	
	/**
	 * Receives the position whose download the server accepted, or -1 when the request finished
	 * without a server reply.
	 */
	public interface downloaditemactionnotifylistener
	{
		void actionexecuted(int position);
	}
	
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DownloadStationBitTorrentSearchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DownloadStationBitTorrentSearchItem(Context context) {
		super(context);
	}

	/**
	 * Caches the child views by id; callers run it lazily the first time they find a view field
	 * null.
	 */
	private void init()
	{
		itemLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_item);
		textviewTorrentName = (TextView)findViewById(R.id.textview_torrent_name);
		textviewTorrentSize = (TextView)findViewById(R.id.textview_torrent_size_content);
		textviewTorrentSeeds = (TextView)findViewById(R.id.textview_torrent_seeds_content);
		textviewTorrentCategory = (TextView)findViewById(R.id.textview_torrent_category_content);
		textviewTorrentPeers = (TextView)findViewById(R.id.textview_torrent_peers_content);
		statusIcon = (ImageButton)findViewById(R.id.img_torrent_status);
	}
	
	/**
	 * Standby shows the download icon and makes both the icon and the whole row tappable; added
	 * shows the OK icon and clears both click listeners so the same result cannot be requested
	 * twice. Any other value is only logged, leaving the previous icon and listeners in place.
	 */
	public void setStatusIcon()
	{
		if(statusIcon == null || itemLinearLayout == null)
			init();
		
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
		    DebugLog.log("itemState = " + itemStatus);
		}
	}
	
	/**
	 * "size" is a byte count as a decimal string. If it does not parse, the size is shown as 0 and
	 * the texts and status are still set. Example: "1536000" / 1024, rounded up to 2 places, gives 1500.00;
	 * longValue gives 1500 KB, shown as "1.46 MB".
	 */
	public void setData(HashMap<String, Object> mTask, int position, Context mContext)
	{
		// Only the name view is checked because init assigns all view fields together.
		if(textviewTorrentName ==null)
			init();
		
		double size_KB = 0;

		String strSize = (String) mTask.get("size");
		
		BigDecimal torrent_size = null;
		try {
			torrent_size = new BigDecimal(strSize);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			torrent_size = BigDecimal.ZERO;
		}
		BigDecimal fileSize = new BigDecimal("1024");
		torrent_size = torrent_size.divide(fileSize,2,RoundingMode.CEILING);
		size_KB = torrent_size.longValue() ;  // KB
		
		textviewTorrentName.setText((String)mTask.get("name"));
		textviewTorrentSize.setText(convertStorageUnit(size_KB));
		textviewTorrentSeeds.setText((String)mTask.get("seeds"));
		textviewTorrentCategory.setText((String)mTask.get("category"));
		textviewTorrentPeers.setText((String)mTask.get("peers"));
		
		// An empty torrent_icon_status means standby; otherwise the text is parsed as an integer,
		// and only 0 or 1 select an icon in setStatusIcon.
		String torrentIcon = (String)mTask.get("torrent_icon_status");
		this.mTask = mTask;
		if(torrentIcon.length() > 0)
			itemStatus = Integer.parseInt(torrentIcon);
		else
			itemStatus = TORRENT_STATUS_STANDBY;
		
		this.mPosition = position;
		this.mContext = mContext;
		setStatusIcon();
	}
	
	public void setDownloadOnClickActionNotifyListener(downloaditemactionnotifylistener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Divides by 1024 for each step while the value is at least 1024, up to PB, and formats with
	 * two decimals. Example: 2097152 KB is 2048 MB, which shows as "2.00 GB".
	 */
	private String convertStorageUnit(double kb)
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
	 * Marks the row as added and redraws it at once, then runs the network request off the UI
	 * thread.
	 */
	class itemOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			itemStatus = TORRENT_STATUS_ADDED;
			// Captured now so the failure path removes this tap's entry even if setData later
			// rebinds the row to another position.
			final Integer tapPosition = mPosition;
			synchronized (taskPosition) {
				taskPosition.add(tapPosition);
			}
			// The redraw shows the OK icon and drops the click listeners before the request
			// starts, blocking repeat taps.
			torrentListHandler.sendEmptyMessage(0);
			
			Thread downloadTorrentThra = new Thread(new Runnable() {
			
				@Override
				public void run() 
				{
					synchronized (taskPosition) {
						DebugLog.log("taskPosition = "+taskPosition);
					}
					ResultController resultController = ResultControllerSingleton.getResultController(mContext);
					try {
					    // The listener's callback is what removes the queued position once the
					    // request finishes.
					    resultController.downloadTorrent(new download_torrent_listener(),(String)mTask.get("enclosure_url"));
					} 
					catch (Exception e) 
					{
						DebugLog.log("Exception = "+e);
						e.printStackTrace();
                        // A thrown call never reaches the callback, so the queued position is
                        // undone here and the row returns to standby.
                        itemStatus = TORRENT_STATUS_STANDBY;
					    synchronized (taskPosition) {
					        taskPosition.removeLastOccurrence(tapPosition);
					    }
					    torrentListHandler.sendEmptyMessage(0);
					}
				}
			});
			
			downloadTorrentThra.start();
		}
	}
	
	class download_torrent_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, HashMap<String, Object> resultMap) 
		{
			DebugLog.log("event = "+event);
			synchronized (taskPosition) {
				DebugLog.log("taskPosition = "+taskPosition);
			}
			// Event 1 carries a server reply. Failure goes to errorMsgHandler; success reports the
			// oldest queued position. Any other event drops that position, returns the row to
			// standby and reports -1.
			if(event == 1)
			{   
			    String result = (String) resultMap.get("result");
				if(result.equals("failure"))
				{
				    String errCode = (String) resultMap.get("errCode");
				    String errMsg = (String) resultMap.get("errMsg");
					DebugLog.log("errCode = "+errCode);
					
	                Bundle bundle = new Bundle();
	                bundle.putString("errCode", errCode);
	                bundle.putString("errMsg", errMsg);
	                // The Bundle goes to errorMsgHandler, which shows the toast and resets the
	                // icon on its own thread.
	                Message msg = errorMsgHandler.obtainMessage(0,bundle);
	                errorMsgHandler.sendMessage(msg);
	                synchronized (taskPosition) {
	                    taskPosition.removeFirst();
	                }
				}
				else
				{
					int position;
					synchronized (taskPosition) {
						// The oldest queued tap is treated as the one this reply belongs to.
						position = taskPosition.removeFirst();
					}
					listener.actionexecuted(position);
					synchronized (taskPosition) {
						DebugLog.log("taskPosition = "+taskPosition );
						DebugLog.log("taskPosition size = "+taskPosition.size());
					}
					torrentListHandler.sendEmptyMessage(0);
				}
			}
			else
			{
				synchronized (taskPosition) {
					taskPosition.removeFirst();
				}
				itemStatus = TORRENT_STATUS_STANDBY;
				listener.actionexecuted(-1);
				DebugLog.log("result = "+resultMap);
				torrentListHandler.sendEmptyMessage(0);
			}
		}
	}
}
