/*
 * Lists the users currently connected, one row each, as a resource monitor content view. On its
 * first call, update finds the ListView among this layout's children and attaches a fresh adapter.
 * Each call clears the rows, rebuilds them from the "online" array of maps in the given map, and
 * tells the list to redraw. Each row keeps its source map, and a tap hands that map to the
 * ShowOnlineUserDetailListener. The init flag is only stored and returned through isInit and
 * setInit; nothing in this class reads it.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineUsers extends FrameLayout implements ResourceMonitorContentInterface,AdapterView.OnItemClickListener{

	public interface ShowOnlineUserDetailListener {
		public void actionnotify( HashMap<String, Object> online_user_info );
	}
	
	/**
	 * Starts true and changes only through setInit.
	 */
	private boolean init = true;
	private ListView  listview_onlineuserslist = null;
	private OnlineUserItemAdapter onlineUserItemAdapter = null;
	/**
	 * One row's display strings, each trimmed, with null turned into "" so the row shows an empty
	 * field; item_info is the raw map a tap hands to the listener.
	 */
	private class OnlineUserItemInfo {
		public String mIP;
		public String mUser;
		public String mDate;
		public String mTime;
		public String mType;
		HashMap<String, Object> item_info;

		public OnlineUserItemInfo( HashMap<String, Object> mo_item_info , String ip, String user, String date, String time, String type ) {
			item_info = mo_item_info;
			mIP = ip!=null? ip.trim() :"";
			mUser = user !=null? user.trim():"";
			mDate = date !=null? date.trim():"";
			mTime = time !=null? time.trim():"";
			mType = type !=null? type.trim():"";
		}
	}
	
	private class OnlineUserItemAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater = null;
		private List<OnlineUserItemInfo> mOnlineUserItemInfoList = null;
		
		public OnlineUserItemAdapter( Context context ) {
			mLayoutInflater = LayoutInflater.from(context);
			mOnlineUserItemInfoList = new ArrayList<OnlineUsers.OnlineUserItemInfo>();
		}
		
		@Override
		public int getCount() {
			return mOnlineUserItemInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position yields null, which both fillOnlineUserItemInfo and
			// onItemClick treat as nothing to show or report.
			if( ( position >= 0 ) && ( position < mOnlineUserItemInfoList.size() ) ) {
				return mOnlineUserItemInfoList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// A recycled row view is reused as is and only refilled, so every field is set again
			// on each call.
			if( view == null ) {
				view = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_onlineuser_listitem, viewgroup, false);
			}
			
			// fill view with appropriate info
			fillOnlineUserItemInfo(position,view);
			
			return view;
		}
		
		private void fillOnlineUserItemInfo( int position, View view ) {
			OnlineUserItemInfo itemInfo = (OnlineUserItemInfo)getItem(position);
			if( ( itemInfo == null ) || ( view == null ) ) {
				return;
			}
			
			TextView textView = (TextView)view.findViewById(R.id.textview_ip);
			textView.setText(itemInfo.mIP);
			
			textView = (TextView)view.findViewById(R.id.textview_user);
			// The user label is a format string with the localized word for user inserted,
			// followed by the trimmed user name.
			textView.setText( getResources().getString(R.string.str_onlineuserlistitem_user,getResources().getString(R.string.str_user))+itemInfo.mUser );
			
			textView = (TextView)view.findViewById(R.id.textview_time);
			// Date and time are joined by one space; with both empty the field holds a single
			// space.
			textView.setText(itemInfo.mDate+" "+itemInfo.mTime);

			textView = (TextView)view.findViewById(R.id.textview_type);
			textView.setText(getResources().getString(R.string.str_connection_type)+itemInfo.mType);
			
		}
		
		public void addItem( OnlineUserItemInfo itemInfo ) {
			if( itemInfo == null ) {
				return;
			}
			
			mOnlineUserItemInfoList.add(itemInfo);
		}
		
		public void removeAllItems() {
			mOnlineUserItemInfoList.clear();
		}
		
	}
	
	private ShowOnlineUserDetailListener listener;
	
	public OnlineUsers(Context context) {
		super(context);
	}

	public OnlineUsers(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlineUsers(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Requires the ListView to be among this layout's children already, since findViewById only
	 * searches the existing hierarchy.
	 */
	private void init(Context context) {
		LayoutInflater.from(context);
		
		listview_onlineuserslist = (ListView)findViewById(R.id.onlineuserslist);
		
		onlineUserItemAdapter = new OnlineUserItemAdapter(context);
		listview_onlineuserslist.setAdapter(onlineUserItemAdapter);
		listview_onlineuserslist.setOnItemClickListener(this);
	}
	
	public void setShowOnlineUserDetailListener(ShowOnlineUserDetailListener listener){
		this.listener = listener;
	}

	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener listener,HashMap<String, Object> userInfo) {
		
		if(listview_onlineuserslist==null){
			init(context);
		}
		
		// Clearing before the rebuild keeps rows from piling up across repeated updates.
		if(onlineUserItemAdapter.getCount()>0){
			onlineUserItemAdapter.removeAllItems();
		}

		// A missing "online" key leaves the list empty. Each entry's missing keys give empty
		// fields, not skipped rows.
		HashMap<String, Object>[] array = (HashMap<String, Object>[]) userInfo.get("online");
		if( array != null ) {
			for( int index = 0 ; index < array.length ; index ++ ) {
				String ip = (String)array[index].get("ip");
				String user = (String)array[index].get("user");
				String date = (String)array[index].get("date");
				String time = (String)array[index].get("time");
				String type = (String)array[index].get("type");
				onlineUserItemAdapter.addItem( new OnlineUserItemInfo( array[index], ip,user,date,time,type ) );
			}
		}
		// Called even when no rows were added, so a list emptied by the clear above also redraws.
		onlineUserItemAdapter.notifyDataSetChanged();
	
	}
	
	@Override
	public boolean isInit() {
		return init;
	}

	@Override
	public void setInit(boolean set_init) {

		init = set_init;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Without a registered listener, taps do nothing.
		if(listener==null){
			return;
		}
		
		// Reads the row through the clicked list's adapter, which is the one init attached.
		OnlineUserItemInfo mo = (OnlineUserItemInfo) parent.getAdapter().getItem(position);
		if( (mo!=null) &&(mo.item_info!=null) ) {
			listener.actionnotify(mo.item_info);
		}
	}
}
