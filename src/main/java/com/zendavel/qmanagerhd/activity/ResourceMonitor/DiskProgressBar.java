/*
 * Shows one disk's usage row: a title, a StateProgressBar, a percentage text and a usage-value
 * text, all children found by id in this layout. Each setter checks whether the view it touches is
 * still null and, if so, calls init to look all four up, so setters work in any order once the
 * children exist. The percent text always comes from the stored percentage field. Clicking the
 * progress bar passes the current title text and the map last given to setDiskInfo to the
 * registered listener.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

import java.util.HashMap;

public class DiskProgressBar extends RelativeLayout  implements View.OnClickListener{

	private TextView title;
	private StateProgressBar stateprogressbar_diskusage;
	private TextView textview_diskusagepercent;
	private TextView textview_diskusagevalue;
	private float percentage;
	private HashMap<String, Object> diskinfo;
	public interface ShowDiskDetailListener {
		public void actionnotify(String strDiskTitle, HashMap<String, Object> disk_info);
	}
	
	private ShowDiskDetailListener listener;
	
	public DiskProgressBar(Context context) {
		super(context);
	}
	public DiskProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiskProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Also resets percentage to 0, so a percentage stored before the first lookup would be lost;
	 * setPercentage avoids this by calling init before storing its value.
	 */
	private void init(){
		title = (TextView) findViewById(R.id.title_diskprogressbar);
		stateprogressbar_diskusage = (StateProgressBar) findViewById(R.id.stateprogressbar_diskusage);
		textview_diskusagepercent = (TextView) findViewById(R.id.textview_diskusagepercent);
		textview_diskusagevalue = (TextView) findViewById(R.id.textview_diskusagevalue);
		percentage = 0.0f;
	}
	
	/**
	 * Uses the view fields with no lazy lookup, so a setter must have run init first or these
	 * calls meet null fields.
	 */
	public void isLegacy(){
		this.stateprogressbar_diskusage.setVisibility(GONE);
		this.textview_diskusagepercent.setVisibility(GONE);
		this.textview_diskusagevalue.setVisibility(GONE);
		RelativeLayout rl_progressbar = (RelativeLayout) findViewById(R.id.rl_progressbar);
		rl_progressbar.setVisibility(GONE);

	}
	
	public void setTitle(String title_value){

		if(title==null){
			init();
		}
		title.setText(title_value);
	}
	
	public void setWarningThreshold(float warningthreshold){
		if(stateprogressbar_diskusage==null){
			init();
		}
		stateprogressbar_diskusage.setWarningThreshold(warningthreshold);
	}
	
	public void setMax(int max){
		
		if(stateprogressbar_diskusage==null){
			init();
		}
		stateprogressbar_diskusage.setMax(max);
		// The refreshed text shows the stored percentage field, not progress divided by max, so it
		// changes value only after setPercentage.
		updateDiskUsagePersent();
	}
	
	public void setProgress(int progress){
		if(stateprogressbar_diskusage==null){
			init();
		}
		stateprogressbar_diskusage.setProgress(progress);
		updateDiskUsagePersent();
	}
	
	public void setPercentage(float percentage){
		if(textview_diskusagepercent==null){
			init();
		}
		this.percentage = percentage;
		updateDiskUsagePersent();
	}
	
	private void updateDiskUsagePersent(){
		if(textview_diskusagepercent==null){
			init();
		}
		// The format resource receives a float, for example 42.5f from setPercentage(42.5f).
		textview_diskusagepercent.setText(getContext().getResources().getString(R.string.str_disklist_storage_persent_format,percentage));
	}
	
	public void setDiskUsageValue(String usagevalue){
		if(textview_diskusagevalue==null){
			init();
		}
		textview_diskusagevalue.setText(usagevalue);
	}
	
	public void setDiskInfo(HashMap<String, Object> disk_info){
		this.diskinfo = disk_info;
	}
	
	public void setShowDiskDetailListener(ShowDiskDetailListener listener){
		if(stateprogressbar_diskusage==null){
			init();
		}
		this.listener = listener;
		// Only the bar is clickable, and it becomes clickable only here, so no click reaches
		// onClick before init has filled title.
		stateprogressbar_diskusage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(listener!=null){
			// diskinfo is null if setDiskInfo was never called, and the listener receives it as
			// is.
			listener.actionnotify((String) title.getText(),diskinfo);
		}
	}
}
