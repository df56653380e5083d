/*
 * Feeds a ListView with DSTaskEntry objects, showing each one as a DownloadStationAllTaskListItem
 * row. Every row gets the same actionNotifyListener, so all rows report their start, pause or
 * delete choices to one receiver. setTaskList replaces the data and triggers a redraw.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qdk.qtshttp.downloadstation.DSTaskEntry;
import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class DownloadStationAllTaskListAdapter extends BaseAdapter {
	
	private ArrayList<DSTaskEntry> taskList = null;
	private Context       context; 
	public  int           slaveMenuExpand = -1;
	private LayoutInflater inflater;
	private DownloadStationAllTaskListItem.actionNotifyListener itemListener = null;

	public DownloadStationAllTaskListAdapter(Context context) {
		this.context = context;
	    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public DownloadStationAllTaskListAdapter(Context context, ArrayList<DSTaskEntry> list) {
		this(context);
		taskList = list;
	}

	public DownloadStationAllTaskListAdapter(Context context, ArrayList<DSTaskEntry> list, 
			                                 DownloadStationAllTaskListItem.actionNotifyListener listener) {
		this(context, list);
		itemListener = listener;
	}

	/**
	 * The previous list object is emptied in place before the new one is stored, so any other
	 * holder of that list sees it cleared.
	 */
	public void setTaskList(ArrayList<DSTaskEntry> list) {
		if( taskList != null ) {
			taskList.clear();
		}
		taskList = list;
		this.notifyDataSetChanged();
	}
	
	public ArrayList<DSTaskEntry> getTaskList() {
		return taskList;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (layout == null) {				
			// New rows are inflated without a parent. A recycled row is reused as is, since
			// setData rebinds every field and the popup state.
			layout = (DownloadStationAllTaskListItem)inflater.inflate(R.layout.widget_download_station_all_task_list_item, null);
		}
		((DownloadStationAllTaskListItem)layout).setData(taskList.get(position), position, context);
		((DownloadStationAllTaskListItem)layout).setActionNotifyListener(itemListener);
		return layout;
	}	
}
