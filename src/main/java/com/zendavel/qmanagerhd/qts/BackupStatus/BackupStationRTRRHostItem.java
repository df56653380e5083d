/*
 * Builds a row view for one RTRR host: the host address, an enable switch, and a vertical list of
 * job rows made by a BackupStationRTRRJobListAdapter. setData finds the child views on first use,
 * sets the switch from host_enable ("1" means on), rebuilds the job rows with a one-pixel divider
 * after each, and stores the maps for later callbacks. A user toggle reaches
 * RTRRHostEnableNotifyListener with the host's host_id, while setHostEnable uses the notifychange
 * flag to keep its own changes silent. The listener has to be set before the first setData, since
 * init attaches the switch callback only when a listener is already present.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class BackupStationRTRRHostItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private TextView textview_host_name = null;
	private SwitchCompat togglebtn_host_switch = null;
	private LinearLayout linearlayout_joblist = null;
	private HashMap<String, Object> hostmessage = null;
	private HashMap<String, Object>[] jobmessage = null;
	private RTRRHostEnableNotifyListener togglebtncheckedchangelistener = null;
	private BackupStationRTRRJobListAdapter mJoblistadapter = null;
	/**
	 * Cleared by setHostEnable just before a programmatic setChecked and set back to true at the
	 * end of onCheckedChanged, so exactly one callback is skipped; setHostEnable clears it only
	 * when the state really changes, because setChecked with the current state fires no callback.
	 */
	private boolean notifychange = true;

	public BackupStationRTRRHostItem(Context context) {
		super(context);
	}

	public BackupStationRTRRHostItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackupStationRTRRHostItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs lazily from setData instead of from the constructors because the child views exist only
	 * after inflation; a null textview_host_name shows that it has not run yet.
	 */
	private void init() {
		textview_host_name = (TextView) this.findViewById(R.id.textview_host_name);
		togglebtn_host_switch = (SwitchCompat) this.findViewById(R.id.toggleButton_Btn);
		linearlayout_joblist = (LinearLayout) this.findViewById(R.id.linearlayout_joblist);
		if(togglebtncheckedchangelistener!=null)
		{
			togglebtn_host_switch.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * hoststatus must hold String values for "host_addr" and "host_enable"; a missing host_enable
	 * throws NullPointerException. A disabled host gets a job adapter built with a null action
	 * listener.
	 */
	public void setData(Context context, HashMap<String, Object> hoststatus, HashMap<String, Object>[] jobstatus, BackupStationRTRRJobItem.RTRRTaskActionNotifyListener actionnotifylistener) {
		if (textview_host_name == null)
			init();

		textview_host_name.setText((String) hoststatus.get("host_addr"));

		if (((String) hoststatus.get("host_enable")).equals("1")) {
			// The switch state and the job adapter are set on every call, so a reused row shows
			// the current host's jobs and enable state.
			// setHostEnable keeps this programmatic change from reaching the enable listener.
			setHostEnable(true);
			mJoblistadapter = new BackupStationRTRRJobListAdapter(context, jobstatus, actionnotifylistener);
		} else {
			setHostEnable(false);
			mJoblistadapter = new BackupStationRTRRJobListAdapter(context, jobstatus, null);
		}

		// Removes the rows from an earlier call so a reused item does not stack the old host's
		// jobs under the new ones.
		if (linearlayout_joblist != null && linearlayout_joblist.getChildCount() > 0)
			linearlayout_joblist.removeAllViews();

		// Adds two children per job, the job row and then a divider; three jobs give six children,
		// with a divider after the last job as well.
		for (int i = 0; i < mJoblistadapter.getCount(); i++) {
			linearlayout_joblist.addView(mJoblistadapter.getView(i, null, null), LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View viewDivider = new View(context);
			viewDivider.setBackgroundColor(context.getResources().getColor(R.color.color_list_view_divider));
			// With WRAP_CONTENT height and no content, this minimum height makes the divider a
			// one-pixel line.
			viewDivider.setMinimumHeight(1);
			linearlayout_joblist.addView(viewDivider, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Stored after the rows are built so onCheckedChanged can read host_id for the host now
		// shown.
		hostmessage = hoststatus;
		jobmessage = jobstatus;
	}
	
	public boolean isHostEnable(){
		// Needs setData to have run first, because the switch is looked up only in init.
		return togglebtn_host_switch.isChecked();
	}
	
	public void setHostEnable(boolean checked){
		if(togglebtn_host_switch.isChecked()!=checked){
			notifychange = false;
			togglebtn_host_switch.setChecked(checked);
		}
	}

	/**
	 * Only stored here; it affects the switch only if it is set before init runs.
	 */
	public void setRTRRHostEnableNotifyListener(RTRRHostEnableNotifyListener notifyenablelistener) {
		togglebtncheckedchangelistener = notifyenablelistener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(notifychange){
			if (togglebtncheckedchangelistener != null) {
				if (hostmessage != null) {
					// Nothing is sent until setData has stored a host map.
					togglebtncheckedchangelistener.enablenotify(this, isChecked, (String) hostmessage.get("host_id"));
				}
			}
		}
		// Reset on every callback, so a suppression never outlasts one change.
		notifychange = true;
	}

	public interface RTRRHostEnableNotifyListener {
		public void enablenotify(BackupStationRTRRHostItem item, boolean isChecked, String host_id);
	}

	/**
	 * Null until the first setData call.
	 */
	public BackupStationRTRRJobListAdapter getJobListAdapter() {
		return mJoblistadapter;
	};
}
