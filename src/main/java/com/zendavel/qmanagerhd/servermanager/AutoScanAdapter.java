/*
 * Backs the list of servers found by a network scan and reads directly from the list passed to the
 * constructor. The caller refreshes rows by changing that same list and then calling
 * notifyDataSetChanged. getView reuses a recycled row when one is given, fills in name, host and
 * icon, and passes on the click handler set through setClickItemNotifyHandler.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

public class AutoScanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QCL_Server> serverlist;
	private Handler mClickItemNotifyHandler;
	private LayoutInflater mInflater;
	
	public AutoScanAdapter(Context localcontext,ArrayList<QCL_Server> serverlist){
		this.context =localcontext;
		this.serverlist = serverlist;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return serverlist.size();
	}

	@Override
	public Object getItem(int position) {
		return serverlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) 
	{
		AutoScanListItem itemview = null;
		
		if( serverlist != null && serverlist.size()>i ) {
			
			if( view == null ) {
				itemview = (AutoScanListItem) mInflater.inflate(R.layout.hd_listview_item_autoscan, null);
			}else {
				itemview = (AutoScanListItem)view;
			}
			
			if( itemview != null) {
				// The row's position is overwritten each time the row is reused, so a click
				// reports the index the row shows now.
				itemview.setPosition(i);
				itemview.setServerName(serverlist.get(i).getName());
				itemview.setServerHost(serverlist.get(i).getHost());
				// The handler is read at bind time, so it must be set before rows are drawn to
				// reach them.
				itemview.setClickItemNotifyHandler(mClickItemNotifyHandler);
				
				// Falls back to the display model name when the model name maps to the
				// unknown-device icon.
				int imageid = QBW_ServerDisplayHelper.getImageIdFromModelName(serverlist.get(i).getModelName());
				if (imageid==com.zendavel.qtshttp.R.drawable.qbu_ic_nas_unknown)
				{
					imageid = QBW_ServerDisplayHelper.getImageIdFromModelName(serverlist.get(i).getDisplayModelName());
				}
				itemview.setImageResource(imageid);
			}
		}

		return itemview;
	}
	
	
	public void setClickItemNotifyHandler( Handler clickItemHandler ) {
		mClickItemNotifyHandler = clickItemHandler;
	}

}
