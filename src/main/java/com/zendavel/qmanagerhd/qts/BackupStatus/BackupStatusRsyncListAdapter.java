/*
 * Adapts a list of backup job maps to a ListView of BackupStatusRsyncItem rows. getView reuses or
 * inflates a row and gives it the two listeners before setData, so the row's lazy init can wire
 * its toggle. It then fills the row and sets the toggle quietly through setJobEnable. setViewList
 * appends to the list, and setBackupstatusrsynclist swaps it out wholesale; only the swap calls
 * notifyDataSetChanged.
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
import java.util.HashMap;

public class BackupStatusRsyncListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Each entry holds one job's string fields, keyed as BackupStatusRsyncItem.setData reads them.
     */
    private ArrayList<HashMap<String, Object>> backupstatusrsynclist = new ArrayList<HashMap<String, Object>>();
    private BackupStatusRsyncItem.RsyncTaskActionNotifyListener  listener;
    private BackupStatusRsyncItem.RsyncTaskEnableNotifyListener		togglebtncheckedchangelistener;
    LayoutInflater inflater;
    /**
     * The last position passed to getView, which is the most recently drawn row rather than a
     * selection.
     */
    private int mPosition = 0;
    
    public BackupStatusRsyncListAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the array's entries into the adapter's own list; a null array leaves the list empty.
     */
    public BackupStatusRsyncListAdapter(Context context,HashMap<String, Object>[] rsynclist){
        this(context);
        if(rsynclist!=null){
            for(HashMap<String, Object> data : rsynclist){
                backupstatusrsynclist.add(data);
            }
        }
    }
    
    public BackupStatusRsyncListAdapter(Context context,HashMap<String, Object>[] rsynclist,BackupStatusRsyncItem.RsyncTaskActionNotifyListener listener,BackupStatusRsyncItem.RsyncTaskEnableNotifyListener togglebtncheckedchangelistener){
        this(context,rsynclist);
        this.listener = listener;
        this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
    }
    
    /**
     * addAll copies the element references, so later additions to or removals from the caller's
     * list are not seen, but the maps themselves are shared.
     */
    public BackupStatusRsyncListAdapter(Context context,ArrayList<HashMap<String, Object>> rsynclist){
        this(context);
        if(rsynclist!=null){
            backupstatusrsynclist.addAll(rsynclist);            
        }
    }
    
    public BackupStatusRsyncListAdapter(Context context,ArrayList<HashMap<String, Object>> rsynclist,BackupStatusRsyncItem.RsyncTaskActionNotifyListener listener,BackupStatusRsyncItem.RsyncTaskEnableNotifyListener togglebtncheckedchangelistener){
        this(context,rsynclist);
        this.listener = listener;
        this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
        DebugLog.log("listener= "+this.listener+"\ntogglebtncheckedchangelistener= "+this.togglebtncheckedchangelistener);
    }

    
    
    /**
     * Appends without notifyDataSetChanged, so the caller must notify for the view to refresh; a
     * null array throws.
     */
    public void setViewList(HashMap<String, Object>[] list){
        for(HashMap<String, Object> data : list){
            backupstatusrsynclist.add(data);
        }
    }

    
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<HashMap<String, Object>> getList(){
        return backupstatusrsynclist;
    }

    
    @Override
    public int getCount() {
        return backupstatusrsynclist.size();
    }

    @Override
    public Object getItem(int position) {
        return backupstatusrsynclist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> value = backupstatusrsynclist.get(position);
        BackupStatusRsyncItem item;
        if(convertView==null){
            // The row is inflated without a parent, so the layout root must be a
            // BackupStatusRsyncItem for the cast to succeed.
            item = (BackupStatusRsyncItem) inflater.inflate(R.layout.widget_backupstatusrsyncitem, null, false);
        }else{
            item = (BackupStatusRsyncItem) convertView;
        }
        // Listeners are set before setData because the first setData runs init, which attaches the
        // toggle listener only if one is already present.
        item.setRsyncTaskActionNotifyListener(listener);
        item.setRsyncTaskEnableNotifyListener(togglebtncheckedchangelistener);
        item.setData(value);
        
        String pidStatus = (String)value.get("pidStatus");
        String bSuspedned = (String)value.get("bSuspedned");
        
        // The toggle is checked only for an idle job whose bkTimeString lacks the text "Replicate
        // Now" and whose bSuspedned is "0". Example: pidStatus "0" with bSuspedned "1" gives
        // unchecked, without calling the enable listener.
        if( pidStatus.equals("0")){
        	if(((String)value.get("bkTimeString")).contains("Replicate Now")){
        		item.setJobEnable(false);
        	}else{
        		 if(bSuspedned.equals("0"))
        		     item.setJobEnable(true);
        		 else 
        		    item.setJobEnable(false);
        	}
        }else{
        	item.setJobEnable(false);
        }
        
        mPosition = position;
        return item;
    }
    
    public int getPosition(){
        return mPosition;
    }

	/**
	 * Keeps the caller's list itself rather than a copy, so getList returns it and later edits to
	 * it show after the next notify.
	 */
	public void setBackupstatusrsynclist(
			ArrayList<HashMap<String, Object>> backupstatusrsynclist) {
		this.backupstatusrsynclist = backupstatusrsynclist;
		this.notifyDataSetChanged();
	}
}
