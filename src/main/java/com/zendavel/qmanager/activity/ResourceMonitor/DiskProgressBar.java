/*
 * Shows one volume's usage as a title, a StateProgressBar, a percent label and a used-of-total
 * label. Each setter looks up the child views on first use. setMax, setProgress and setPercentage
 * all refresh the percent label from the stored percentage, so the label is only right once
 * setPercentage has run. Once a listener is set, clicking the progress bar sends the title text
 * and the disk info map to that listener.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

import java.util.HashMap;

public class DiskProgressBar extends RelativeLayout implements View.OnClickListener {
	private TextView title, textview_diskusagepercent, textview_diskusagevalue;
	/**
	 * Value shown in the percent label; only setPercentage and init change it.
	 */
	private float percentage;
	private StateProgressBar stateprogressbar_diskusage;
	private HashMap<String, Object> diskinfo;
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
	 * Lookups are lazy because any setter may be the first call after inflation. This also zeroes
	 * percentage, so setPercentage runs it before storing its value.
	 */
	private void init(){
		this.title = (TextView)findViewById(R.id.title_diskprogressbar);
		this.stateprogressbar_diskusage = (StateProgressBar)findViewById(R.id.stateprogressbar_diskusage);
		this.textview_diskusagepercent = (TextView)findViewById(R.id.textview_diskusagepercent);
		this.textview_diskusagevalue = (TextView)findViewById(R.id.textview_diskusagevalue);
		this.percentage = 0;
	}
	
	public void setTitle(String title){
		if(this.title==null){
			init();
		}
		this.title.setText(title);
	}
	
	public void setWarningThreshold(float thresholdvalue){
		if(this.stateprogressbar_diskusage==null){
			init();
		}
		this.stateprogressbar_diskusage.setWarningThreshold(thresholdvalue);
	}
	
	public void setMax(int max){
		if(this.stateprogressbar_diskusage==null){
			init();
		}
		this.stateprogressbar_diskusage.setMax(max);
		updateDiskUsagePersent();
	}
	
	public void setProgress(int progress){
		if(this.stateprogressbar_diskusage==null){
			init();
		}
		this.stateprogressbar_diskusage.setProgress(progress);
		updateDiskUsagePersent();
	}
		
	public void setPercentage(float percentage){
		if(this.textview_diskusagepercent==null){
			init();
		}
		this.percentage = percentage;
		updateDiskUsagePersent();
	}
	
	/**
	 * Runs after every bar change as well as from setPercentage. Until setPercentage runs, it
	 * shows the zero set by init.
	 */
	private void updateDiskUsagePersent(){
		if(this.textview_diskusagepercent==null){
			init();
		}
		this.textview_diskusagepercent.setText(getContext().getResources().getString(R.string.str_disklist_storage_persent_format, percentage));
	}
	
	public void setDiskUsageValue(String diskusagevalue){
		if(this.textview_diskusagevalue==null){
			init();
		}
		this.textview_diskusagevalue.setText(diskusagevalue);
	}
	
	public void setDiskInfo(HashMap<String, Object> diskinfo){
		this.diskinfo = diskinfo;
	}
	
	/**
	 * Only the progress bar child gets the click handler, so taps elsewhere on the row are not
	 * routed to the listener.
	 */
	public void setShowDiskDetailListener(ShowDiskDetailListener listener){
		if(this.stateprogressbar_diskusage==null){
			init();
		}
		this.listener = listener;
		this.stateprogressbar_diskusage.setOnClickListener(this);
	}
	
	/**
	 * Passes the current text of the title and the map from setDiskInfo, which is null if
	 * setDiskInfo was never called.
	 */
	public void onClick(View view) {
		if(this.listener!=null){
			this.listener.actionnotify((String)this.title.getText(), this.diskinfo);
		}
	}
	
	/**
	 * Callback for a click on a disk bar, given the bar's title and its disk info map.
	 */
	public interface ShowDiskDetailListener{
		public void actionnotify(String title, HashMap<String, Object> items);
	}

}
