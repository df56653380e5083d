/*
 * Rebuilds a scrollable list of disk usage bars each time update gets a content map. update clears
 * the old DiskProgressBar children, then inflates one bar for each entry of the "diskinfo" array.
 * Each bar gets a title from its label, or from its status and disks. Its total and free sizes
 * become a used percentage and a "used / total" text, and it is added with margins scaled by
 * screen density. The warning threshold and detail listener set beforehand apply to every bar
 * built afterwards, and convertStorageUnit formats the sizes.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class DiskList extends ScrollView implements ResourceMonitorContentInterface{
	private LinearLayout linearlayout_disklist;
	private boolean init = true;
	private DiskProgressBar.ShowDiskDetailListener listener;
	private float threshold = -1f;
	private String Drive;
	public DiskList(Context context) {
		super(context);
	}

	public DiskList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DiskList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void init(){
		linearlayout_disklist = (LinearLayout)findViewById(R.id.linearlayout_disklist);
	}
	
	public void setDiskWarningThreshold(float threshold){
		this.threshold  = threshold;
	}
	
	public void setShowDiskDetailListener(DiskProgressBar.ShowDiskDetailListener listener){
		this.listener = listener;
	}
	@Override
	public void update(Context context,ResourceMonitorContentNotifyListener listener,HashMap<String,Object> content) {
		if(linearlayout_disklist == null){
			init();
		}
		// Each pass removes the first DiskProgressBar it finds and restarts the scan, because
		// removing a view shifts the indices. Passes go on until one child is left.
		while(linearlayout_disklist.getChildCount() > 1)
		{	
			//clear data in the disklist.
			for(int i=0;i< linearlayout_disklist.getChildCount();i++)
			{	
				if(linearlayout_disklist.getChildAt(i) instanceof DiskProgressBar)
				{	
					linearlayout_disklist.removeView(linearlayout_disklist.getChildAt(i));
					break;
				}
			}
		}
		HashMap<String,Object>[] array_diskinfo = (HashMap<String,Object>[])content.get("diskinfo");

		if(array_diskinfo != null && array_diskinfo.length > 0)
		{	
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			//fill the disklist again.
			for(int i=0;i< array_diskinfo.length;i++)
			{
				LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				DiskProgressBar diskprogressbar = (DiskProgressBar)layoutinflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, null,false);
				// volumeStat and volumeDisks must be present, and volumeStat must not be empty,
				// because its first character is upper-cased directly.
				String volumeStat = (String)array_diskinfo[i].get("volumeStat");
				final String volumeLabel = (String)array_diskinfo[i].get("volumeLabel");
				char charAry[] = volumeStat.toCharArray();
				charAry[0] = Character.toUpperCase(charAry[0]);
				volumeStat = String.valueOf(charAry);
				String volumeDisks = (String)array_diskinfo[i].get("volumeDisks");
				// Trailing spaces are stripped one at a time, so "1 2  " becomes "1 2".
				while(volumeDisks.endsWith(" ")){
					volumeDisks = volumeDisks.substring(0,volumeDisks.length()-1);
				}
				
				// The check runs after capitalization, so a status of "single" is also replaced by
				// the localized text.
				if(volumeStat.equals("Single")){
					volumeStat = getResources().getString(R.string.str_single);
				}
				
				Drive = getResources().getString(R.string.str_drive);
				// Example: with no label, status "raid1" and disks "1 2", the title is "Raid1(",
				// then the drive string, then " 1 2)".
				if(volumeLabel != null && volumeLabel.length() > 0){
					diskprogressbar.setTitle(volumeLabel);
				}else{
					diskprogressbar.setTitle(volumeStat+"("+Drive+" "+volumeDisks+")");
				}
				
				
				final float temp_max,temp_free;
				// A missing size makes Float.parseFloat throw NullPointerException; that case ends
				// the whole update, so later volumes are not added while earlier ones stay. A total
				// of 0 skips only this volume.
				try{
					temp_max = Float.parseFloat((String) array_diskinfo[i].get("total_size"));
					temp_free = Float.parseFloat((String) array_diskinfo[i].get("free_size"));
					//avoid dividing by zero
					if(temp_max == 0)
					{
						continue;
					}
				}catch(NullPointerException e){
					e.printStackTrace();
					return;
				}
				
				// Example: total 200 and free 50 give free = 25, so progress is 75 of 100, the
				// percentage is 75 and 150 is used. The progress cast truncates, so 24.6 free
				// gives a progress of 75 rather than 75.4.
				final float free = temp_free / temp_max * 100;
				int max = 100;
				diskprogressbar.setMax(max);
				// -1 means no threshold was set, and the bar keeps its own.
				if(threshold >= 0){
					diskprogressbar.setWarningThreshold(threshold);
				}
				diskprogressbar.setProgress((int)(max - free));
				diskprogressbar.setPercentage(100 - free);
				double diskused = temp_max - temp_free;
				double disktotal = temp_max;
				String disk_det_value = convertStorageUnit(diskused)+getResources().getString(R.string.str_disklist_boundary)+convertStorageUnit(disktotal);
				diskprogressbar.setDiskUsageValue(disk_det_value);
				diskprogressbar.setDiskInfo(array_diskinfo[i]);
				// A bar gets the detail listener only when some space is used, so a volume with
				// nothing used cannot be opened.
				if(this.listener != null && ( (diskused) > 0 )){
					diskprogressbar.setShowDiskDetailListener(this.listener);
				}
				
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Converts 20 dp to pixels, e.g. 30 px at density 1.5. The cast truncates any
				// fraction.
				layoutparams.topMargin  = (int)(20 * dm.density); 
				layoutparams.leftMargin = (int)(20 * dm.density);
				
				linearlayout_disklist.addView(diskprogressbar,layoutparams);
			}
			
		}
	}
	/**
	 * Treats the value as bytes and divides it by 1024 up to four times, stopping at the first
	 * result below 1024. Both innermost branches use the TB unit, so values of 1024 TB and more
	 * stay in TB. Example: 1536 gives 1.5 with the KB unit, and 3221225472 gives 3 with the GB
	 * unit.
	 */
	private String convertStorageUnit(double speed){
		String display;
    	if(speed >= 1024){
    		double speed1 = speed/1024;
    		if(speed1 >= 1024){
    			double speed2 = speed1/1024;
    			if(speed2 >= 1024){
    				double speed3 = speed2/1024;
    				if(speed3 >= 1024){
    					double speed4 = speed3/1024;
    					if(speed4 >=1024){
    						display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed4)+getResources().getString(R.string.str_disklist_storage_unit_tb);
    					}else{
    						display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed4)+getResources().getString(R.string.str_disklist_storage_unit_tb);
    					} 						    			
    				}else{
    					display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed3)+getResources().getString(R.string.str_disklist_storage_unit_gb);
    				}
    			}else{
					display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed2)+getResources().getString(R.string.str_disklist_storage_unit_mb);
				}		    			
    		}else{
    			display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed1)+getResources().getString(R.string.str_disklist_storage_unit_kb);
    		}			
    	}else{
    		display = String.format(getResources().getString(R.string.str_disklist_storage_format) , speed)+getResources().getString(R.string.str_disklist_storage_unit_byte);
    	}
		return display;
	}
	
	/**
	 * Only reports the flag, which starts as true and changes only through setInit.
	 */
	@Override
	public boolean isInit() {
		return this.init;
	}

	@Override
	public void setInit(boolean init) {
		this.init = init;
	}
}
