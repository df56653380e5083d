/*
 * Supplies rows for a list of saved servers. The constructor copies the given servers into the
 * adapter's own list, and getView inflates a fresh row for each position, then fills in name,
 * host, user and icon and wires the click handlers set beforehand. The mode and handlers are read
 * on every getView call, so setters only affect rows built afterwards. In edit mode rows also show
 * the edit button and get the long-click and more-edit handlers; in normal mode those two handlers
 * are not passed to the row.
 */
package com.zendavel.qmanagerhd.login;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

public class ServerListAdapter extends BaseAdapter {
	public static final int MODE_NORMAL = 0;
	public static final int MODE_EDIT = 1;
	
	private Context context = null;
	/**
	 * Filled once by the constructor with the caller's elements, and no method here changes it
	 * afterwards, so servers added to or removed from the caller's list later do not show up in
	 * this adapter.
	 */
	private ArrayList<QCL_Server> arrayListServerData = new ArrayList<QCL_Server>();
	/**
	 * Starts as MODE_EDIT, so rows show the edit button unless setMode(MODE_NORMAL) is called
	 * before they are built.
	 */
	private int mMode = MODE_EDIT;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	
	public ServerListAdapter(Context context,ArrayList<QCL_Server> arrayListServerData) {
		this.context = context;
		for (int i = 0; i < arrayListServerData.size(); i++) {
			this.arrayListServerData.add(arrayListServerData.get(i));
		}
	}
	
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public void setServerMoreEditNotifyHandler(Handler moreEditHandler) {
		mServerMoreEditNotifyHandler = moreEditHandler;
	}
	
	public void setClickItemNotifyHandler(Handler clickItemHandler) {
		mClickItemNotifyHandler = clickItemHandler;
	}
	
	public void setLongClickItemNotifyHandler(Handler longClickItemHandler) {
		mLongClickItemNotifyHandler = longClickItemHandler;
	}

	public int getCount() {
		return arrayListServerData.size();
	}

	
	public Object getItem(int param) {
		return arrayListServerData.get(param);
	}

	public long getItemId(int param) {
		return param;
	}

	
	public View getView(final int position, View view, ViewGroup parent) {
		QCL_Server serverdata = arrayListServerData.get(position);
		LayoutInflater Inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ServerListItem item = null; 
		item = (ServerListItem) Inflater.inflate(R.layout.hd_serverlist_item, null, false);
		item.position = position;
		item.setServerData(serverdata);
		item.setServerName(serverdata.getName());
		// The host goes through QCL_BoxServerUtil.transferHostNameToIP before display rather than
		// being shown as stored.
		item.setServerHostIP(QCL_BoxServerUtil.transferHostNameToIP (serverdata.getHost()));
		item.setServerUsername(serverdata.getUsername());
		item.setClickItemNotifyHandler(mClickItemNotifyHandler);
		if(mMode == MODE_EDIT) {
			item.showEditButton(true);
			item.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);
			item.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);
			
		} else {
			item.showEditButton(false);
		}
		// Icon lookup falls back step by step: model name, then display model name, then internal
		// model name. Each step is tried only while the result is still the unknown-device icon,
		// and the third step runs only when either SystemConfig flag checked below is set.
		int imageid = QBW_ServerDisplayHelper.getImageIdFromModelName(serverdata.getModelName());
		if (imageid==com.zendavel.qtshttp.R.drawable.qbu_ic_nas_unknown)
		{
			imageid = QBW_ServerDisplayHelper.getImageIdFromModelName(serverdata.getDisplayModelName());
		}
		if (SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion)
		{
			if (imageid==com.zendavel.qtshttp.R.drawable.qbu_ic_nas_unknown)
			{
				imageid = QBW_ServerDisplayHelper.getImageIdFromModelName(serverdata.getInternalModelName());
			}
		}
		item.setImageResource(imageid);
		
		return item;
	}

}
