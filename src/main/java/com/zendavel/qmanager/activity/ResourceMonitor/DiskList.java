/*
 * Fills a scrolling list with one DiskProgressBar per volume from a content map. update clears the
 * bars left from the last call. For each entry of the "diskinfo" array it builds a title, converts
 * the total_size and free_size strings into a 0 to 100 used percentage, formats the used and total
 * sizes with convertStorageUnit, and appends the bar with 20dp margins. The warning threshold and
 * detail listener stored on this view are pushed into each new bar during update, so they must be
 * set before update to take effect.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class DiskList extends ScrollView implements ResourceMonitorContentInterface {
	private LinearLayout linearlayout_disklist;
	/**
	 * Passed to each new bar only when it is zero or more. The constructors start it at -1.
	 */
	private float threshold;
	/**
	 * Read and written only through isInit and setInit; starts true.
	 */
	private boolean init = true;
	private DiskProgressBar.ShowDiskDetailListener listener;
	private String Drive;

	public DiskList(Context context) {
		super(context);
		this.threshold = -1;
	}
	
	public DiskList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.threshold = -1;
	}
	
	public DiskList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.threshold = -1;
	}
	
	private void init(){
		this.linearlayout_disklist = (LinearLayout)findViewById(R.id.linearlayout_disklist);
	}

	public void setDiskWarningThreshold(float threshold){
		this.threshold = threshold;
	}
	
	public void setShowDiskDetailListener(DiskProgressBar.ShowDiskDetailListener listener){
		this.listener = listener;
	}
	
	/**
	 * context must be an Activity, since it is cast to one to read the display metrics. content
	 * must hold "diskinfo" as an array of string-valued maps; a null or empty array leaves the
	 * list with no bars.
	 */
	public void update(Context context, ResourceMonitorContentNotifyListener notifylistener, HashMap<String, Object> content) {
		int i;
		if(this.linearlayout_disklist==null){
			init();
		}
		
		// remove previously added disk bars, keeping the first non-bar child
		while(this.linearlayout_disklist.getChildCount() > 1){
			// Each pass removes only the first bar it finds and then rescans, because a removal
			// shifts the indices of the later children.
			for(i=0; i<this.linearlayout_disklist.getChildCount(); i++){
				if(this.linearlayout_disklist.getChildAt(i) instanceof DiskProgressBar){
					this.linearlayout_disklist.removeView(this.linearlayout_disklist.getChildAt(i));
					break;
				}
			}
		}
		
		HashMap<String, Object>[] array_diskinfo = (HashMap<String, Object>[])content.get("diskinfo");
		if(array_diskinfo!=null && array_diskinfo.length>0){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			for(i=0;i<array_diskinfo.length;i++){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				DiskProgressBar diskprogressbar = (DiskProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, null, false);
				
				String volumeStat = (String) array_diskinfo[i].get("volumeStat");
				String volumeLabel = (String) array_diskinfo[i].get("volumeLabel");
	
				// Capitalizes the first letter, e.g. "single" becomes "Single", so the equals test
				// below can match it.
				char[] charAry = volumeStat.toCharArray();
				charAry[0] = Character.toUpperCase(charAry[0]);
				volumeStat = String.valueOf(charAry);
				String volumeDisks = (String) array_diskinfo[i].get("volumeDisks");
				// Strips trailing spaces so the closing parenthesis of the title follows the disk
				// list directly.
				while(volumeDisks.endsWith(" ")){
					volumeDisks = volumeDisks.substring(0, volumeDisks.length()-1);
				}
				
				if(volumeStat.equals("Single")){
					volumeStat = getResources().getString(R.string.str_single);
				}
				Drive = getResources().getString(R.string.str_drive);
				if(volumeLabel != null && volumeLabel.length() > 0){
					diskprogressbar.setTitle(volumeLabel);
				}else{
					// With no label, the title is the stat followed by the drive word and the disk
					// list in parentheses.
					diskprogressbar.setTitle(volumeStat + "(" + Drive + " " + volumeDisks + ")");
				}
				float temp_max = Float.parseFloat((String) array_diskinfo[i].get("total_size"));
	            float temp_free = Float.parseFloat((String) array_diskinfo[i].get("free_size"));
	            // A zero total skips this volume. It gets no bar, later volumes in the
	            // array still do.
	            if(temp_max == 0){
	            	continue;
	            }
	            // Example: total 500 and free 123 give free = 24.6. The bar gets progress
	            // (int)75.4 = 75, while the percentage label gets the unrounded 75.4.
	            float free = (temp_free / temp_max) * 100 ;
				int max = 100;
				
				diskprogressbar.setMax(max);
				// -1 means no threshold was set, and the bar keeps its own.
				if(this.threshold >= 0){
					diskprogressbar.setWarningThreshold(this.threshold);
				}
				diskprogressbar.setProgress((int)(max-free));
				diskprogressbar.setPercentage((100-free));
				
				double diskused = temp_max - temp_free;
				double disktotal = temp_max;
				
				diskprogressbar.setDiskUsageValue(convertStorageUnit(diskused) + getResources().getString(R.string.str_disklist_boundary) + convertStorageUnit(disktotal));
				diskprogressbar.setDiskInfo(array_diskinfo[i]);
				// A volume with nothing used gets no click listener, so its bar does not report
				// clicks.
				if(this.listener!=null && (temp_max-temp_free) > 0){
					diskprogressbar.setShowDiskDetailListener(this.listener);
				}

				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 20 density-independent pixels, so at density 2.0 this is 40 pixels.
				layoutparams.topMargin = (int)(20.0f * dm.density);
				layoutparams.leftMargin = (int)(20.0f * dm.density);
				
				this.linearlayout_disklist.addView(diskprogressbar, layoutparams);
			}
		}
	}
	
	public boolean isInit(){
		return this.init;
	}
	
	public void setInit(boolean init) {
    	this.init = init;
    }
	
	/**
	 * Divides by 1024 until the value drops below 1024, stopping at TB. For example, 1536 prints
	 * 1.5 with the KB unit and 3 × 1024³ prints 3 with the GB unit. Values under 1024, and NaN,
	 * take the byte unit, and anything from 1024 TB up stays in the TB unit.
	 */
	private String convertStorageUnit(double speed) {
		String information = "";
		if(!(speed >= 1024.0)){
			information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed))+getResources().getString(R.string.str_disklist_storage_unit_byte);
		}else if(speed / 1024.0 >= 1024.0){
			if(speed / 1024.0 /1024.0 >= 1024.0){
				if(speed / 1024.0 / 1024.0 / 1024.0 >= 1024.0){
					if(speed / 1024.0 / 1024.0 / 1024.0 / 1024.0 >= 1024.0 ){
						information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed / 1024.0 / 1024.0 / 1024.0 / 1024.0))+getResources().getString(R.string.str_disklist_storage_unit_tb);
					}else{
						information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed / 1024.0 / 1024.0 / 1024.0 / 1024.0))+getResources().getString(R.string.str_disklist_storage_unit_tb);
					}
				}else{
					information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed / 1024.0 / 1024.0 / 1024.0))+getResources().getString(R.string.str_disklist_storage_unit_gb);
				}
			}else{
				information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed / 1024.0 / 1024.0))+getResources().getString(R.string.str_disklist_storage_unit_mb);
			}
		}else{
			information = String.format(getResources().getString(R.string.str_disklist_storage_format),(speed / 1024.0))+getResources().getString(R.string.str_disklist_storage_unit_kb);
		}
		return information;
	}


}
