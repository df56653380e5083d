/*
 * Shows physical and swap memory use as two RAMProgressBar rows inside a scroll view. The rows are
 * created lazily: the first call to update or to a threshold setter finds the list container in
 * the already inflated content and inflates the bar layout into it twice. update reads string
 * values from the map and compares the firmware version held in Dashboard with 5.2.0. That
 * comparison sets the titles and decides whether ZFS cache counts as used memory. It then pushes
 * the maximum, the progress and the text into each row.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.util.QCL_FileSizeConvert;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class RAM extends ScrollView implements ResourceMonitorContentInterface{
	private LinearLayout ramlist;
	private RAMProgressBar ramprogressbar_physicalmem;
	private RAMProgressBar ramprogressbar_swapmem;
	/**
	 * True until update has finished once, and setInit can set it back; it is separate from the
	 * null checks that decide whether the rows exist.
	 */
	private boolean init = true;
	private Context mContext;
	public RAM(Context context) {
		super(context);
        mContext = context;
	}
	
    public RAM(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RAM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

	/**
	 * Needs the child with id linearlayout_raminfolist to be present already, because it is looked
	 * up on this view. Both rows are inflated with no parent, so their layout comes only from the
	 * shared parameters given to addView: full width, content height, and the activity vertical
	 * margin above and below. The root of the bar layout must be a RAMProgressBar for the casts to
	 * hold.
	 */
	private void init(){
		LinearLayout.LayoutParams vparam_ramListItem = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		float verticalMargin = getResources().getDimension(R.dimen.activity_vertical_margin);
		vparam_ramListItem.topMargin = (int)verticalMargin;
		vparam_ramListItem.bottomMargin = (int)verticalMargin;
		ramlist = (LinearLayout) findViewById(R.id.linearlayout_raminfolist);
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ramprogressbar_physicalmem = (RAMProgressBar) layoutInflater.inflate(R.layout.widget_resourcemonitor_ramprogressbar, null, false);
		ramlist.addView(ramprogressbar_physicalmem,vparam_ramListItem);
		ramprogressbar_swapmem = (RAMProgressBar) layoutInflater.inflate(R.layout.widget_resourcemonitor_ramprogressbar, null, false);
		ramlist.addView(ramprogressbar_swapmem,vparam_ramListItem);
	}
	
	/**
	 * Creates the rows first if needed, so this may be called before any update.
	 */
	public void setPhysicalMemoryWarningThreshold(float warning){
		if(ramprogressbar_physicalmem == null)
			init();
		ramprogressbar_physicalmem.setWarningThreshold(warning);
	}
	
	public void setSwapMemoryWarningThreshold(float warning){
		if(ramprogressbar_swapmem == null)
			init();
		ramprogressbar_swapmem.setWarningThreshold(warning);
	}
	
	@Override
	public void update(Context context,ResourceMonitorContentNotifyListener notifyListener,HashMap<String, Object> data) {
        if(ramprogressbar_physicalmem == null || ramprogressbar_swapmem == null)
            init();
		String fwVersionString = Dashboard.mFirmWareVersion;
		// The inline comments read a result of 0 or more as firmware of at least 5.2.0 and -1 as
		// older firmware. Any other value only logs here and leaves the title unchanged.
		int fwCompareResult = QCL_FirmwareParserUtil.compareNASFWversion("5.2.0", fwVersionString);
		if(fwCompareResult >=0){//FW version >= 5.2.0
			ramprogressbar_physicalmem.setTitle(getResources().getString(R.string.str_memory));
		}else if(fwCompareResult==-1){//FW version < 5.2.0
			ramprogressbar_physicalmem.setTitle(getResources().getString(R.string.str_physical_memory));
		}else{
			DebugLog.log("fwVersion value is error:"+fwVersionString);
		}

		long mem_used=0;
		long mem_total=0;
		// Any missing key or unparsable number is swallowed and leaves the value at 0. A null
		// "is_zfs" is read as 0, so no ZFS cache is added.
		try {
			// On newer firmware, is_zfs "1", zfs_mem_cache "1000" and mem_used "3000" give 4000.
			// If any of these parses fails, the whole sum is dropped and mem_used stays 0 rather
			// than keeping the cache part. Every negative comparison result, including the logged
			// error case, takes the older branch below.
			if(fwCompareResult >=0){//FW version >= 5.2.0
				int is_ZFS = data.get("is_zfs")==null ? 0 : Integer.parseInt((String)data.get("is_zfs"));
				int zfs_mem_cache = is_ZFS == 1 ? Integer.parseInt((String)data.get("zfs_mem_cache")) : 0;
				mem_used = zfs_mem_cache + Integer.parseInt((String)data.get("mem_used"));
			}
			else {
				mem_used = Integer.parseInt(data.get("mem_used")==null?"0":(String)data.get("mem_used"));
			}
		} catch (Exception e) {
		}
        try {
			mem_total = Integer.parseInt(data.get("mem_total")==null?"0":(String)data.get("mem_total"));
		} catch (Exception e) {
		}
        // The maximum is set before the progress because the bar computes its percentage from the
        // chart's current maximum. Both values are narrowed to int, and the text formats them with
        // the "kb" unit, with a boundary string between them.
        ramprogressbar_physicalmem.setMax((int)mem_total);
        ramprogressbar_physicalmem.setProgress((int)mem_used);
        ramprogressbar_physicalmem.setRAMUsageValue(QCL_FileSizeConvert.sizeToHuman(context,(int)mem_used, "kb",true) + getResources().getString(R.string.str_ram_boundary) + QCL_FileSizeConvert.sizeToHuman(context,mem_total,"kb",true));

        long swap_used=0;
        long swap_total=0;
        try {
        	swap_used = Integer.parseInt(data.get("swap_used")==null?"0":(String)data.get("swap_used"));
		} catch (Exception e) {
		}
        try {
			swap_total = Integer.parseInt(data.get("swap_total")==null?"0":(String)data.get("swap_total"));
		} catch (Exception e) {
		}
        // Same order as for physical memory; swap has no firmware-dependent sum, only a
        // firmware-dependent title.
        ramprogressbar_swapmem.setMax((int)swap_total);
        ramprogressbar_swapmem.setProgress((int)swap_used);
		if(fwCompareResult >=0){//FW version >= 5.2.0
			ramprogressbar_swapmem.setTitle(getResources().getString(R.string.str_swap_memory_fw_5_2));
		}else if(fwCompareResult==-1){//FW version < 5.2.0
			ramprogressbar_swapmem.setTitle(getResources().getString(R.string.str_ram_swap_title));
		}else{
			DebugLog.log("fwVersion value is error:"+fwVersionString);
		}

		ramprogressbar_swapmem.setRAMUsageValue(QCL_FileSizeConvert.sizeToHuman(context, swap_used, "kb",true) + getResources().getString(R.string.str_ram_boundary) + QCL_FileSizeConvert.sizeToHuman(context,swap_total, "kb",true));
		init = false;
	}
	
	/**
	 * Divides by 1024 once per step from kilobytes upward and rounds the final value to a whole
	 * number. For example, 1536 becomes 1.5, rounds to 2 and gets the megabyte unit; inputs below
	 * 1024 keep the kilobyte unit.
	 */
	protected String convertStorageUnit(double bytes){	
		if(bytes >= 1024){
			double ekbytes = bytes/1024f;
			if(ekbytes >= 1024){
				double emegabytes = ekbytes/1024f;
				if(emegabytes >= 1024){
					double egigabytes = emegabytes/1024f;
					if(egigabytes >= 1024){
						return String.format(getResources().getString(R.string.str_ram_value_format), Math.round(egigabytes)) + getResources().getString(R.string.str_disklist_storage_unit_tb);
					}else{
						return String.format(getResources().getString(R.string.str_ram_value_format), Math.round(egigabytes)) + getResources().getString(R.string.str_disklist_storage_unit_tb);
					}
				}else{
					return String.format(getResources().getString(R.string.str_ram_value_format), Math.round(emegabytes)) + getResources().getString(R.string.str_disklist_storage_unit_gb);
				}
			}else{
				return String.format(getResources().getString(R.string.str_ram_value_format), Math.round(ekbytes)) + getResources().getString(R.string.str_disklist_storage_unit_mb);
			}
		}else{
			return String.format(getResources().getString(R.string.str_ram_value_format), Math.round(bytes)) + getResources().getString(R.string.str_disklist_storage_unit_kb);
		}
	}
	@Override
	public boolean isInit() {
		return init;
	}

	@Override
	public void setInit(boolean init) {
		this.init =init;		
	}
	
}
