/*
 * Renders a process table: each update clears the list container, then inflates one row layout for
 * each map in the array stored under the key "Iterm". Each row's name, user, pid, CPU and memory
 * columns are filled from that map. The container is looked up by id on the first update, so
 * update must run after this view's children are inflated.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class Process extends RelativeLayout implements ResourceMonitorContentInterface{
	/**
	 * Flag that is only stored and returned through the content interface; nothing in this class
	 * reads it.
	 */
	private boolean init=true;
	/**
	 * Row container, resolved lazily in update so the lookup happens after the children exist.
	 */
	private LinearLayout linearlayout_processlist;

	public Process(Context context) {
		super(context);
	}
	
	public Process(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public Process(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	private void init(){
		linearlayout_processlist=(LinearLayout)findViewById(R.id.processlist);
	}
	public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> content) {
		if(linearlayout_processlist==null)
			init();
		
		// Rows from the previous call are removed so the list shows only the current snapshot.
		if(linearlayout_processlist.getChildCount()>0){
			linearlayout_processlist.removeAllViews();
		}
		
		// Unchecked cast: a missing "Iterm" key gives null and leaves the list empty, while a
		// value of another type throws ClassCastException.
		HashMap<String,String>[]array_processinfo=(HashMap<String,String>[])content.get("Iterm");
		
		if(array_processinfo!=null){
			// Each row is inflated without a parent, so the root's XML layout params are dropped
			// and addView gives it the container's default layout params.
			for(int i=0;i<array_processinfo.length;i++){
				
					//add item
					RelativeLayout processitem=(RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_process_listitem, null,false);
					String proc_name=array_processinfo[i].get("proc_name");
					String user=array_processinfo[i].get("user");
					String pid=array_processinfo[i].get("pid");
					String cpu_us=array_processinfo[i].get("cpu_us");
					String mem_us=array_processinfo[i].get("mem_us");
				    ((TextView)processitem.findViewById(R.id.textview_column_name)).setText(proc_name);
				    ((TextView)processitem.findViewById(R.id.textview_column_user)).setText(user);
				    ((TextView)processitem.findViewById(R.id.textview_column_pid)).setText(pid);
				    ((TextView)processitem.findViewById(R.id.textview_column_cpu)).setText(cpu_us);
				    ((TextView)processitem.findViewById(R.id.textview_column_memory)).setText(mem_us);
				    linearlayout_processlist.addView(processitem);
			}	
		}
	}

	@Override
	public boolean isInit() {
		return init;
	}

	@Override
	public void setInit(boolean init) {
		this.init=init;
	}
}
