/*
 * Shows one storage volume's detail: a title built from the volume's status, disks and label, up
 * to four share folders with their used sizes, an "other" total, the free size, and matching arcs
 * on a progress arc view. The caller must hand in the volume map through setDiskItem before init
 * runs, because initDiskDetail reads only that map and fills the fragment's layout from it. Sizes
 * arrive as numeric strings, are parsed to longs, printed through convertStorageUnit and turned
 * into percentages of the total by setDiskProgressArcInfo. A failure in the outer try is logged
 * and ends the filling early, yet init still reports success.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.res.Configuration;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowDiskDetailFragment extends QBU_BaseFragment
{
	/**
	 * Action bar title: set by setDiskItem and possibly replaced in initDiskDetail by the volume
	 * label or a built volume name.
	 */
	private String mTitle = "";
	/**
	 * Volume data read by initDiskDetail: string values under "volumeStat", "volumeDisks",
	 * "volumeLabel", "total_size" and "free_size", and a HashMap array under "folder_element". It
	 * stays empty until setDiskItem replaces it.
	 */
	private HashMap<String, Object> mDiskItem = new HashMap<String, Object>();
	
	@Override
	protected int getIdFragmentContentLayout()
	{
		return R.layout.widget_resourcemonitor_disk_itemdetail;
	}

	@Override
	public boolean processBackPressed()
	{
		return false;
	}
	
	@Override
	protected boolean hasFragmentOptionsMenu()
	{
		return false;
	}
	
	@Override
	protected boolean init(ViewGroup root)
	{
		// Always reports true, since initDiskDetail returns true even when it hit an exception.
		return initDiskDetail(root);
	}
	
	@Override
	protected void doPrepareOptionsMenu(Menu menu)
	{
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	protected void deinit()
	{	
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig)
	{		
	}

	@Override
	public String getActionBarTitleString()
	{
		// Returns whatever mTitle holds after setDiskItem and initDiskDetail have run.
		return mTitle;
	}

	@Override
	public String getActionBarSubtitleString()
	{
		return null;
	}
	
	/**
	 * Works in order: builds the title, splits the shares into a list and a system reserved size,
	 * settles the total, sets the arc count, fills the four folder rows, the "other" row and the
	 * free space row. Each step depends on values from the one before, so the order must be kept.
	 */
	public boolean initDiskDetail(ViewGroup root)
	{
		try
		{
				// Arc colors by slot: indexes 0 to 3 belong to the four folder rows and index 4 to
				// the "other" total; on newer platforms the arc view is told to expect all five.
				int[] colors = new int[] {getResources().getColor(R.color.disk_detail_home) ,
									      getResources().getColor(R.color.disk_detail_multimedia),
									      getResources().getColor(R.color.disk_detail_public),
									      getResources().getColor(R.color.disk_detail_download),
									      getResources().getColor(R.color.disk_detail_other)
				};
				
				// Row and text ids of the four folder rows, indexed in step with colors[0..3] and
				// with sharenameList positions 0 to 3.
				int folderWidgetID[] = new int[] {R.id.relativelayout_folder_first,R.id.relativelayout_folder_second,R.id.relativelayout_folder_third,R.id.relativelayout_folder_fourth
				};
				
				int folderTextID[] = new int[] {R.id.textview_folder_first,R.id.textview_folder_second,R.id.textview_folder_third,R.id.textview_folder_fourth};			

	            
            String volumeName = "";
            String volumeStat = (String) mDiskItem.get("volumeStat");
            String volumeLabel = (String)mDiskItem.get("volumeLabel");
            // The title is only rebuilt when volumeStat is non-empty and volumeDisks is present;
            // otherwise mTitle keeps the value given to setDiskItem.
            if(null != volumeStat && volumeStat.length() > 0)
            {
            	// Upper-cases only the first character, so "single" becomes "Single" and matches
            	// the check below.
            	char[] tmpStr = volumeStat.toCharArray();
            	tmpStr[0] = Character.toUpperCase(tmpStr[0]);
            	volumeName = String.valueOf(tmpStr);
            	String volumeDisks = (String) mDiskItem.get("volumeDisks");
            	
            	if(volumeDisks!= null)
            	{
	            	// Keeps the text after the first colon, with a leading space, only when the
	            	// colon is not at position 0 and something follows it; for example "Disk:1 2 "
	            	// becomes " 1 2 " and then " 1 2" after the trailing-space loop.
	            	int prefixIndex = volumeDisks.indexOf(":");
					if (prefixIndex>0 && (prefixIndex+1<volumeDisks.length())) {
						volumeDisks = " "+volumeDisks.substring(prefixIndex+1);
					}
					
					// Removes trailing spaces one at a time; leading spaces stay.
					while (volumeDisks.endsWith(" ")) {
						volumeDisks = volumeDisks.substring(0, volumeDisks.length()-1);
					}

					// The status "Single" is swapped for its localized string before the drive
					// list is appended.
					if(volumeName.equals("Single"))
					{
						String tmpVolumeName = getResources().getString(R.string.str_single);
						volumeName = tmpVolumeName;
					}
					volumeName += "(" + getResources().getString(R.string.str_drive) + " " + volumeDisks + ")";
					
					// A non-empty label wins over the built volume name as the title.
					if(volumeLabel != null && volumeLabel.length() > 0)
							mTitle = volumeLabel;
					else
							mTitle = volumeName;
						
            	}
            }
			

            // total_size must be a parseable number string; a missing or bad value throws and the
            // outer catch skips the rest of the fill.
            long diskTotal = Long.parseLong((String) mDiskItem.get("total_size"));
            long systemReserved = 0;
            long systemReserved_indiv = 0;
            long diskOther = 0;
            long diskFirst = 0;
            long diskSecond = 0;
            long diskThird = 0;
            long diskFourth = 0;
            
            
            // Each entry carries "sharename" and "used_size". Shares other than "System Reserved"
            // keep their order in sharenameList; the reserved share's used size is held apart and
            // later added into "other".
            HashMap<String, String>[] qts = (HashMap<String, String>[]) mDiskItem.get("folder_element");
            ArrayList <HashMap<String, String>> sharenameList = new ArrayList<HashMap<String, String>>();
            
            try
            {
	            // An exception in this loop, such as an entry without "sharename", is logged and
	            // the shares gathered before it are still shown.
	            for(int i =0;i< qts.length;i++)
	            {
	            	
	            	if(qts != null)
	            	{
	            		if(qts[i].get("sharename").equals("System Reserved"))
	            		{
	            			String sharename = qts[i].get("sharename");
	            			
	            			// When several entries are named "System Reserved", the last one's
	            			// size is the one kept.
	            			systemReserved_indiv = Long.parseLong(qts[i].get("used_size"));
	            			
	            		}
	            		else
	            		{
	            			sharenameList.add(qts[i]);
	            		}
	            		
	            	}
	            	
	            
	            }
            }
            catch(Exception e)
            {
            	DebugLog.log(e);
            }            
            
            systemReserved = systemReserved + systemReserved_indiv;
            
            // A zero total falls back to the sum of every share's used size, reserved share
            // included, so the percentages have a divisor.
            if(diskTotal == 0)
            {
            	for(int i =0;i< qts.length;i++)
					diskTotal +=  Long.parseLong(qts[i].get("used_size"));		
            }
            
            // Next free arc slot; it only advances when an arc is set, so folders with zero used
            // size leave no gap between arcs.
            int arcIndex = 0;
            QBU_ProgressArcView disk_linear = (QBU_ProgressArcView)root.findViewById(R.id.disk_linear); 

			  // On KITKAT and older the arc count matches what is drawn: every share in
			  // sharenameList with a positive used size, plus one when system reserved is
			  // positive. Newer platforms always use five.
			  if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
              {
					int frontCircleCount = 0;
					
					for(int i = 0; i < sharenameList.size() ; i++)
					{
						if(Long.parseLong(sharenameList.get(i).get("used_size")) > 0)
							frontCircleCount++;
					}
					
					if(systemReserved > 0 )
						frontCircleCount++;
					
					disk_linear.setFrontCircleCount( frontCircleCount );
              }
			  else
			  {
				  disk_linear.setFrontCircleCount( colors.length);
			  }
							
			// Each folder row is shown with its name and size when that share exists and hidden
			// otherwise; its arc is added only when the size is positive.
			if(sharenameList.size() >= 1)
			{
				diskFirst = Long.parseLong(sharenameList.get(0).get("used_size"));
				String sharename = sharenameList.get(0).get("sharename");
				root.findViewById(folderWidgetID[0]).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(folderTextID[0])).setText(sharename + " : " + convertStorageUnit( (double)diskFirst ) );
				
				if( diskFirst > 0 )
				{
					// setDiskProgressArcInfo always returns true, so arcIndex advances on every
					// call.
					if(setDiskProgressArcInfo( disk_linear , arcIndex , colors[0], diskFirst , diskTotal ))
						arcIndex++;
				}
				
				
			}
			else
			{
				root.findViewById(folderWidgetID[0]).setVisibility(View.GONE);
			}
			
			if(sharenameList.size() >= 2)
			{
				diskSecond = Long.parseLong(sharenameList.get(1).get("used_size"));
				String sharename = sharenameList.get(1).get("sharename");
				root.findViewById(folderWidgetID[1]).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(folderTextID[1])).setText(sharename + " : " + convertStorageUnit( (double)diskSecond ) );
				
				if( diskSecond > 0 )
				{
					if(setDiskProgressArcInfo( disk_linear , arcIndex , colors[1], diskSecond , diskTotal ))
						arcIndex++;
				
				}
			}
			else
			{
				root.findViewById(folderWidgetID[1]).setVisibility(View.GONE);
			}
			
			if(sharenameList.size() >= 3)
			{
				diskThird = Long.parseLong(sharenameList.get(2).get("used_size"));
				String sharename = sharenameList.get(2).get("sharename");
				root.findViewById(folderWidgetID[2]).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(folderTextID[2])).setText(sharename + " : " + convertStorageUnit( (double)diskThird ) );
	
				if( diskThird > 0 )
				{
					if(setDiskProgressArcInfo( disk_linear , arcIndex , colors[2], diskThird , diskTotal ))
						arcIndex++;
				
				}
			}
			else
			{
				root.findViewById(folderWidgetID[2]).setVisibility(View.GONE);
			}
			
			if(sharenameList.size() >= 4)
			{
				diskFourth = Long.parseLong(sharenameList.get(3).get("used_size"));
				String sharename = sharenameList.get(3).get("sharename");
				root.findViewById(folderWidgetID[3]).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(folderTextID[3])).setText(sharename + " : " + convertStorageUnit( (double)diskFourth ) );
				
				if( diskFourth > 0 )
				{
					if(setDiskProgressArcInfo( disk_linear , arcIndex , colors[3], diskFourth , diskTotal ))
						arcIndex++;
				
				}
			}
			else
			{
				root.findViewById(folderWidgetID[3]).setVisibility(View.GONE);
			}

			String nameOther = getResources().getString(R.string.str_resourcemonitor_title_other);	
			// With five or more shares, shares from index 4 on are summed with the reserved size;
			// for example shares of 10, 20, 30, 40, 50 and 60 with 5 reserved give an "other" of
			// 50 + 60 + 5 = 115. Its row is made visible and its arc drawn even when the total is
			// zero.
			if(sharenameList.size() >= 5)
			{

				for(int i = 4;i<sharenameList.size();i++)
				{
					diskOther += Long.parseLong(sharenameList.get(i).get("used_size"));
				}
				
				diskOther = diskOther + systemReserved;
				
				root.findViewById(R.id.relativelayout_folder_other).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(R.id.textview_folder_other)).setText(nameOther + " : " + convertStorageUnit( (double)diskOther ) );									 
				setDiskProgressArcInfo( disk_linear , arcIndex , colors[4], diskOther , diskTotal );				

			}
			else
			{
				
				// With four or fewer shares, "other" is only the reserved size; its text is set
				// without changing the row's visibility, and its arc is drawn only when positive.
				diskOther = diskOther + systemReserved;
				((TextView) root.findViewById(R.id.textview_folder_other)).setText(nameOther + " : " + convertStorageUnit( (double)diskOther ) );					
				
				if( diskOther > 0 )
					setDiskProgressArcInfo( disk_linear , arcIndex , colors[4], diskOther , diskTotal );	
				
			}

			long diskFreesize = 0;
				// Free space only gets a text row; no arc is drawn for it.
				diskFreesize = Long.parseLong((String) mDiskItem.get("free_size"));
				
				String nameFreespace = getResources().getString(R.string.str_resourcemonitor_title_freespace);	
				((TextView) root.findViewById(R.id.textview_folder_freespace)).setText(nameFreespace + " : " + convertStorageUnit( (double)diskFreesize ) );
												
		}
		catch(Exception e)
		{
			DebugLog.log(e);
		}
		
		// Returned even when the catch ran.
		return true;
	}
	
	
	/**
	 * Divides by 1024 up to four times to pick bytes, KB, MB, GB or TB, and anything past the TB
	 * step stays in TB. For example 3221225472 is divided three times to 3 and printed with the GB
	 * unit. Zero prints as "0" with the byte unit; other values use the shared format resource,
	 * and String.format follows the default locale.
	 */
	private String convertStorageUnit(double value)
	{
		if(value >= 1024)
		{			
			value = value / 1024;
			
			if(value >= 1024)
			{			
				value = value / 1024;
				
				if(value >= 1024)
				{			
					value = value / 1024;
					
					if(value >= 1024)
					{			
						value = value / 1024;
						
						if(value >= 1024)
						{
							return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
						}
						else
						{
							return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
						}
					}					
					else
					{						
						return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb);
					}
				}				
				else
				{																
					return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb);
				}
			}
			else
			{																							
				return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
			}	
		}
		else
		{
			if(value == 0)					
				return String.format("%.0f", value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);	
			else						
				return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), value) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
		}
		
	}
	
	/**
	 * Turns a used size into a whole percent of diskTotal and sets that arc's color and progress.
	 * Anything that rounds to 0 or below is raised to 1 so a tiny share still shows: 3 of 1000
	 * gives 0.3, which rounds to 0 and becomes 1, while 250 of 1000 gives 25. The float math loses
	 * precision on very large sizes. Always returns true.
	 */
	private boolean setDiskProgressArcInfo(QBU_ProgressArcView view , int index ,int color , long used_size , long diskTotal  )
	{
		int progressValue = 0;
		
		progressValue = Math.round(used_size * 100.0F / diskTotal);
		
		if( progressValue <= 0 )
			progressValue = 1;
		
		view.setArcFrontColor(index ,color);		
		view.setProgress(index, progressValue);

		return true;
	}

	
	/**
	 * Must be called before the view is set up; the map is stored as given, and the title may
	 * later be replaced by initDiskDetail.
	 */
	public void setDiskItem(String title , HashMap<String,Object> item)
	{
		mTitle = title;
		mDiskItem = item;
	}
	
}
