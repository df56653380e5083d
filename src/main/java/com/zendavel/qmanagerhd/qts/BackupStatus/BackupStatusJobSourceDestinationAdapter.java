/*
 * Backs the source/destination ListView with a list of JobInfo rows, one row per folder pair.
 * getView inflates a BackupStatusJobSourceDestinationItem or reuses a recycled one, then hands it
 * that pair's source and destination paths. The activity swaps in later lists through
 * setbackupstatusjobsourcedetinationlist, which triggers a redraw.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class BackupStatusJobSourceDestinationAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<JobInfo> backupstatusjobsourcedetinationlist = new ArrayList<JobInfo>();

	
	
	public BackupStatusJobSourceDestinationAdapter(Context context){
		this.context = context;
		// The inflater is looked up only for a non-null context, and getView needs it whenever no
		// view is recycled.
		if(context!=null)
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public BackupStatusJobSourceDestinationAdapter(Context context, ArrayList<JobInfo> backupstatusjobsourcedetinationlist){
		this(context);

		// The caller's list is held by reference, not copied.
		this.backupstatusjobsourcedetinationlist = backupstatusjobsourcedetinationlist;
	}

	
	

	
	@Override
	public int getCount() {			
		return backupstatusjobsourcedetinationlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return backupstatusjobsourcedetinationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list changes.
		return position;
	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		DebugLog.log("getView position" +position);
		JobInfo localItem = (JobInfo)getItem(position);
		
		BackupStatusJobSourceDestinationItem childView = null;
		
		// The row layout's root must be a BackupStatusJobSourceDestinationItem, because both fresh
		// and recycled views are cast to it.
		if (convertView == null) {
			childView = (BackupStatusJobSourceDestinationItem)mInflater.inflate(R.layout.widget_backupstatusrtrrjobitem_detail_list_item, null, false);			
		}
		else {
			childView = (BackupStatusJobSourceDestinationItem)convertView;
		}		
		String sourcepath= localItem.getSource();
		String destinationpath= localItem.getDestination();
		childView.setData(context, sourcepath, destinationpath, position);			
		return childView;
	}

	public void setbackupstatusjobsourcedetinationlist(ArrayList<JobInfo> backupstatusjobsourcedetinationlist)
	{
		// The list reference is replaced first, then notifyDataSetChanged makes the ListView call
		// getCount and getView again against it.
		this.backupstatusjobsourcedetinationlist = backupstatusjobsourcedetinationlist;	
		notifyDataSetChanged();	
	}

}
