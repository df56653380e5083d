/*
 * Shows one disk volume's details from the static diskItem map: a title built from its label or
 * its status and disk list, the used size of up to four shared folders plus one summed "other"
 * entry, the free space, and a capacity chart. initMainFrameControl reads all values once at
 * setup. diskItem must therefore hold volumeStat, volumeDisks and free_size, and folder_element if
 * folder rows should appear, before the activity starts. convertStorageUnit turns each byte count
 * into the text beside its row.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class ShowDiskDetail extends BaseActivity
{
	/**
	 * Shared static input, read only in initMainFrameControl. Nothing in this class clears it, so
	 * values stay until a caller replaces them.
	 */
	public static 	HashMap<String, Object> diskItem = new HashMap<String, Object>();

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.widget_resourcemonitor_disk_itemdetail;
    }

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(R.string.str_resource_monitor);
        // volumeStat must be non-empty and volumeDisks non-null, because the next steps index and
        // search them without checks. volumeLabel may be null.
        String volumeStat = (String) diskItem.get("volumeStat");
        String volumeLabel = (String) diskItem.get("volumeLabel");
        // Only the first letter is capitalized, so "single" becomes "Single" and matches the
        // localized check below.
        char[] charAry = volumeStat.toCharArray();
        charAry[0] = Character.toUpperCase(charAry[0]);
        volumeStat = String.valueOf(charAry);

        String volumeDisks = (String) diskItem.get("volumeDisks");
        // Keeps the text after the first colon, with one leading space, only when that colon is
        // neither first nor last. For example, "Drive:3 4 " becomes " 3 4 ", and the loop then
        // strips trailing spaces to give " 3 4". Without a usable colon the whole string is kept.
        int index = volumeDisks.indexOf(":");
        if(index > 0 && index+1 < volumeDisks.length())
        {
            volumeDisks = " "+volumeDisks.substring(index+1);
        }
        while(volumeDisks.endsWith(" "))
        {
            volumeDisks = volumeDisks.substring(0, volumeDisks.length()-1);
        }
        if(volumeStat.equals("Single"))
        {
            volumeStat =  this.getResources().getString(R.string.str_single);
        }
        // A non-empty label wins. Otherwise the title is the status followed by the drive word and
        // the disk list in parentheses.
        if(volumeLabel != null && volumeLabel.length() > 0)
        {
            ((TextView)findViewById(R.id.textview_title_disk)).setText(volumeLabel);
        }
        else
        {
            ((TextView)findViewById(R.id.textview_title_disk)).setText(volumeStat +"("+this.getResources().getString(R.string.str_drive)+" "+volumeDisks+")");
        }

        DiskCapacityView diskcapacityview = (DiskCapacityView)findViewById(R.id.disk_linear);

        // Each element needs used_size as a decimal string, and Long.parseLong throws on a missing
        // or non-numeric value. A null or short array just hides the rows it cannot fill.
        HashMap<String, Object>[] array_folderinfo = (HashMap<String, Object>[])diskItem.get("folder_element");

        // Sizes stay 0 for absent folders, so the chart array below always has six entries.
        long first=0,second=0,third=0,fourth=0,other=0;
        String title_first,title_second,title_third,title_fourth,title_other;

        // The fixed rows follow array order: element 0 fills the first row, element 1 the second,
        // and so on up to element 3.
        if(array_folderinfo != null && array_folderinfo.length >= 1 )
        {
            first = Long.parseLong((String)array_folderinfo[0].get("used_size"));
            title_first = (String) array_folderinfo[0].get("sharename");
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_first)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textview_folder_first)).setText(title_first + " : " + convertStorageUnit(first));
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_first)).setVisibility(View.GONE);
        }
        if(array_folderinfo != null && array_folderinfo.length >= 2 )
        {
            second = Long.parseLong((String)array_folderinfo[1].get("used_size"));
            title_second = (String) array_folderinfo[1].get("sharename");
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_second)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textview_folder_second)).setText(title_second + " : " + convertStorageUnit(second));
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_second)).setVisibility(View.GONE);
        }
        if(array_folderinfo != null && array_folderinfo.length >= 3 )
        {
            third = Long.parseLong((String)array_folderinfo[2].get("used_size"));
            title_third = (String) array_folderinfo[2].get("sharename");
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_third)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textview_folder_third)).setText(title_third + " : "  + convertStorageUnit(third));
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_third)).setVisibility(View.GONE);
        }
        if(array_folderinfo != null && array_folderinfo.length >= 4 )
        {
            fourth = Long.parseLong((String)array_folderinfo[3].get("used_size"));
            title_fourth    = (String) array_folderinfo[3].get("sharename");
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_fourth)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textview_folder_fourth)).setText(title_fourth + " : " + convertStorageUnit(fourth));
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_fourth)).setVisibility(View.GONE);
        }

        title_other = this.getResources().getString(R.string.str_resourcemonitor_title_other);
        // Folders beyond the fourth are summed into a single "other" entry
        if(array_folderinfo != null && array_folderinfo.length >= 5 )
        {
            for(int i = 4 ; i < array_folderinfo.length;i++)
            {
                other += Long.parseLong((String)array_folderinfo[i].get("used_size"));
            }
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_other)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textview_folder_other)).setText(title_other + " : " + convertStorageUnit(other));
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.relativelayout_folder_other)).setVisibility(View.GONE);
        }
        // free_size is required and is parsed the same way as the folder sizes.
        long freespace = Long.parseLong((String)diskItem.get("free_size"));
        String title_freespace = this.getResources().getString(R.string.str_resourcemonitor_title_freespace);
        ((TextView)findViewById(R.id.textview_folder_freespace)).setText(title_freespace + " : " + convertStorageUnit(freespace));
        // The chart receives the values in reverse folder order, with the summed "other" size
        // first and free space last. The long sizes widen to double.
        double[] values = new double[]{other,fourth,third,second,first,freespace};
        diskcapacityview.setvalue(values);


        return true;
    }

    /**
     * Divides by 1024 up to four times while the value is at least 1024, then picks the matching
     * unit. For example, 1536 gives 1.5 with the KB unit, and 3221225472 gives 3 with the GB unit.
     * Values of 1024 TB or more are still shown in TB. The number's shape comes from the localized
     * format string.
     */
    private String convertStorageUnit(double speed){
		String storySize="";
		if(speed >=1024){
			speed = speed / 1024.0;
			if(speed >= 1024){
				speed = speed / 1024.0;
				if(speed >= 1024){
					speed = speed / 1024.0;
					if(speed >= 1024){
						speed = speed / 1024.0;
						if(speed >= 1024){
							storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
						}else{
							storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
						}
					}else{
						storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb);
					}
				}else{
					storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb);
				}
			}else{
				storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
			}
		}else{
			storySize=""+String.format(this.getResources().getString(R.string.str_resourcemonitor_Storage_format), speed)+this.getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
		}
		return storySize;
	 }
	
	/**
	 * The home arrow enabled in initMainFrameControl acts as back, and every other item goes to
	 * the base class.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = false;
    	DebugLog.log("item.getItemId() = "+item.getItemId());
    	switch(item.getItemId())
    	{
    		case android.R.id.home:
    			onBackPressed();
    			ret = true;
    			break;
    		default:
    			ret = super.onOptionsItemSelected(item);
    			break;
    	}
    	return ret;
    }
}
