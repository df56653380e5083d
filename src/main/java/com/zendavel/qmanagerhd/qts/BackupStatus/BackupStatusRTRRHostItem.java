/*
 * Shows one RTRR host as a row view: the host address, an enable ToggleButton, and one job row per
 * job from a BackupStatusRTRRJobListAdapter, with no dividers between them. setData finds the
 * child views on first use, sets the toggle from host_enable ("1" means on), builds a new job
 * adapter, and lays out its rows. User toggles go to RTRRHostEnableNotifyListener with host_id,
 * while changes made through setHostEnable are kept silent by the notifychange flag. The listener
 * must be set before the first setData, since init hooks up the toggle only when a listener
 * already exists.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class BackupStatusRTRRHostItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
	
	private TextView textview_host_name = null;
	private ToggleButton togglebtn_host_switch = null;
	private LinearLayout linearlayout_joblist = null;
	private HashMap<String, Object> hostmessage=null;
	private HashMap<String, Object>[] jobmessage=null;
	private RTRRHostEnableNotifyListener togglebtncheckedchangelistener=null;
	private BackupStatusRTRRJobListAdapter mJoblistadapter=null;
	/**
	 * Set to false by setHostEnable only when the toggle really changes state, and back to true at
	 * the end of onCheckedChanged, so it skips exactly one callback.
	 */
	private boolean notifychange = true;

	public BackupStatusRTRRHostItem(Context context) {
		super(context);
	}

	public BackupStatusRTRRHostItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackupStatusRTRRHostItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called from setData on first use because the child views exist only after inflation; this
	 * layout's toggle uses a different id from the switch row.
	 */
	private void init()
	{
		textview_host_name =(TextView) this.findViewById(R.id.textview_host_name);
		togglebtn_host_switch =(ToggleButton) this.findViewById(R.id.togglebutton_host_switch);
		linearlayout_joblist=(LinearLayout) this.findViewById(R.id.linearlayout_joblist);
		if(togglebtncheckedchangelistener!=null)
		{
			togglebtn_host_switch.setOnCheckedChangeListener(this);
		}
	}
	
	/**
	 * hoststatus must contain String values for "host_addr" and "host_enable", and a missing
	 * host_enable throws NullPointerException; for a disabled host the job adapter gets a null
	 * action listener.
	 */
	public void setData(Context context,HashMap<String, Object> hoststatus, HashMap<String, Object>[] jobstatus,BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener actionnotifylistener)
	{
		if(textview_host_name==null)
			init();
		
		textview_host_name.setText((String)hoststatus.get("host_addr"));
		// Reset on each call, so one of the branches below always builds a new adapter from the
		// current job array.
		mJoblistadapter=null;
		
		if( ((String)hoststatus.get("host_enable")).equals("1") )
		{
			
			// The toggle state and adapter are set again from the current host and job data on
			// every setData.
			if(mJoblistadapter==null)
			{
				// No notification is sent here, because setHostEnable suppresses the callback.
				setHostEnable(true);
				mJoblistadapter = new BackupStatusRTRRJobListAdapter(context, jobstatus, actionnotifylistener);
			}
		}else
		{
			if(mJoblistadapter==null)
			{
				setHostEnable(false);
				mJoblistadapter = new BackupStatusRTRRJobListAdapter(context, jobstatus, null);
			}
		}
		
		// Clears the previous host's job rows before adding the new ones.
		if(linearlayout_joblist!=null && linearlayout_joblist.getChildCount()>0)
			linearlayout_joblist.removeAllViews();

		// Adds exactly one child per job, for example three children for three jobs.
		for(int i=0;i<mJoblistadapter.getCount();i++)
		{
			linearlayout_joblist.addView(mJoblistadapter.getView(i, null, null),LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		// Kept so onCheckedChanged can read host_id for the host now shown.
		hostmessage=hoststatus;
		jobmessage=jobstatus;
	}
	
	public boolean isHostEnable(){
		// Valid only after setData has run init.
		return togglebtn_host_switch.isChecked();
	}

	public void setHostEnable(boolean checked){
		if(togglebtn_host_switch.isChecked()!=checked) {
			notifychange = false;
			togglebtn_host_switch.setChecked(checked);
		}
	}
	
	public void setRTRRHostEnableNotifyListener(RTRRHostEnableNotifyListener notifyenablelistener)
	{
		// Only stored; the toggle callback is attached only if this is set before the first
		// setData.
		togglebtncheckedchangelistener=notifyenablelistener;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(notifychange){
			if(togglebtncheckedchangelistener!=null)
			{
				// Skipped until setData has stored a host map.
				if(hostmessage!=null)
					togglebtncheckedchangelistener.enablenotify(this,isChecked,(String)hostmessage.get("host_id"));
			}
		}
		// Always reset, so suppression lasts only one callback.
		notifychange = true;
	}
	
	public interface RTRRHostEnableNotifyListener
	{
		public void enablenotify(BackupStatusRTRRHostItem item, boolean isChecked, String host_id);
	}
	
	/**
	 * Null until setData is first called.
	 */
	public BackupStatusRTRRJobListAdapter getJobListAdapter(){return mJoblistadapter;};
}
