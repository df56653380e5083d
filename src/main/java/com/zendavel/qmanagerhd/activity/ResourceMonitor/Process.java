/*
 * Shows a table of running processes with name, user, PID, CPU and memory columns, as a resource
 * monitor content view. On its first call with a context, update finds the ListView among this
 * layout's children, tints the title row if present and attaches a fresh adapter. Each such call
 * clears the rows, rebuilds them from the "Iterm" array of maps in the given map, and tells the
 * list to redraw. All values stay strings, shown as given after trimming. The init flag is only
 * stored and returned through isInit and setInit.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Process extends LinearLayout implements ResourceMonitorContentInterface{

	/**
	 * Starts true and changes only through setInit; this class never reads it.
	 */
	private boolean init = true;
	private ListView  listview_processlist = null;
	private ProcessItemAdapter processItemAdapter = null;
	
	private class ProcessItemInfo {
		public String mProcName;
		public String mUser;
		public String mPID;
		public String mCPUUsage;
		public String mMemUsage;
		
		/**
		 * A field missing from the row is shown as an empty column.
		 */
		public ProcessItemInfo( String procName, String user, String pid, String cpuUsage, String memUsage ) {
			mProcName = procName == null ? "" : procName.trim();
			mUser = user == null ? "" : user.trim();
			mPID = pid == null ? "" : pid.trim();
			mCPUUsage = cpuUsage == null ? "" : cpuUsage.trim();
			mMemUsage = memUsage == null ? "" : memUsage.trim();
		}
	}
	
	private class ProcessItemAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater = null;
		private List<ProcessItemInfo> mProcessItemInfoList = null;
		
		public ProcessItemAdapter( Context context ) {
			mLayoutInflater = LayoutInflater.from(context);
			mProcessItemInfoList = new ArrayList<Process.ProcessItemInfo>();
		}
		
		@Override
		public int getCount() {
			return mProcessItemInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position yields null, which fillProcessItemInfo treats as nothing to
			// draw.
			if( ( position >= 0 ) && ( position < mProcessItemInfoList.size() ) ) {
				return mProcessItemInfoList.get(position);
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
			// A recycled row view is reused and every column is rewritten by fillProcessItemInfo.
			if( view == null ) {
				view = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_process_listitem, viewgroup, false);
			}
			
			// fill view with appropriate info
			fillProcessItemInfo(position,view);
			
			return view;
		}
		
		private void fillProcessItemInfo( int position, View view ) {
			ProcessItemInfo itemInfo = (ProcessItemInfo)getItem(position);
			if( ( itemInfo == null ) || ( view == null ) ) {
				return;
			}
			
			TextView textView = (TextView)view.findViewById(R.id.textview_column_name);
			textView.setText(itemInfo.mProcName);
			
			textView = (TextView)view.findViewById(R.id.textview_column_user);
			textView.setText(itemInfo.mUser);
			
			textView = (TextView)view.findViewById(R.id.textview_column_pid);
			textView.setText(itemInfo.mPID);

			textView = (TextView)view.findViewById(R.id.textview_column_cpu);
			textView.setText(itemInfo.mCPUUsage);
			
			textView = (TextView)view.findViewById(R.id.textview_column_memory);
			textView.setText(itemInfo.mMemUsage);
			
		}
		
		public void addItem( ProcessItemInfo itemInfo ) {
			if( itemInfo == null ) {
				return;
			}
			
			mProcessItemInfoList.add(itemInfo);
		}
		
		public void removeAllItems() {
			mProcessItemInfoList.clear();
		}
		
	}

	public Process(Context context) {
		super(context);
	}

	public Process(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Process(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
    private void init(Context context){
		// The title row is optional in the layout; its background is set only when it exists.
		if(findViewById(R.id.processlist_title)!=null)
			findViewById(R.id.processlist_title).setBackgroundResource(R.color.color_base_background);
		// Requires the ListView to be among the children already; init runs once, while this field
		// is still null.
		listview_processlist = (ListView)findViewById(R.id.processlist);
		processItemAdapter = new ProcessItemAdapter(context);
		listview_processlist.setAdapter(processItemAdapter);
	}

	@Override
	public boolean isInit() {
		
		return init;
	}

	@Override
	public void setInit(boolean bInit) {
		init = bInit;
	}

	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener listener,HashMap<String, Object> processInfo) {
		
		// With no context, update returns before the lookup, so the rows shown before stay
		// unchanged.
		if(context==null){
			return;
		}
		
		if(listview_processlist==null){
			init(context);
		}

		
		// Clearing before the rebuild keeps rows from piling up across repeated updates.
		if(processItemAdapter.getCount()>0){
			processItemAdapter.removeAllItems();
		}
		
		// A missing "Iterm" key leaves the list empty after the clear.
		HashMap<String, Object>[] array = (HashMap<String, Object>[]) processInfo.get("Iterm");
		
		if( array != null ) {
			for( int index = 0 ; index < array.length ; index ++ ) {
				String procName = (String)array[index].get("proc_name");
				String user = (String)array[index].get("user");
				String posPID = (String)array[index].get("pid");
				String cpuUsage = (String)array[index].get("cpu_us");
				String memUsage = (String)array[index].get("mem_us");
				// The PID and usage values pass through as strings, so they are shown as given,
				// trimmed, with no number parsing.
				processItemAdapter.addItem( new ProcessItemInfo( procName, user, posPID, cpuUsage, memUsage ) );
			}
		}
		// Called even when no rows were added, so an emptied list also redraws.
		processItemAdapter.notifyDataSetChanged();
	}

}
