/*
 * Lists replication jobs as a flat list, with one BackupStationRTRRJobItem row per job map. Every
 * row gets the same action listener. Each getView call rebinds the row's data and listener, so a
 * recycled row never shows stale data.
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

public class BackupStationRTRRJobListAdapter extends BaseAdapter{

    private ArrayList<HashMap<String,Object>> backupstatusrtrrjoblist = new ArrayList<HashMap<String,Object>>();
    private BackupStationRTRRJobItem.RTRRTaskActionNotifyListener listener;
    private Context context;
    /**
     * This stays null when the adapter is built with a null context, and then getView hands back
     * convertView without binding it.
     */
    private LayoutInflater mInflater = null;

    public BackupStationRTRRJobListAdapter(Context context){
        this.context = context;
        if(this.context!=null)
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null array leaves the list empty. Null entries inside the array are kept.
     */
    public BackupStationRTRRJobListAdapter(Context context, HashMap<String,Object>[] backupjobitems){
        this(context);
        if(backupjobitems!=null){
            for(HashMap<String,Object> backupjobitem : backupjobitems){
                backupstatusrtrrjoblist.add(backupjobitem);
            }
        }
    }

    public BackupStationRTRRJobListAdapter(Context context, HashMap<String,Object>[] backupjobitems, BackupStationRTRRJobItem.RTRRTaskActionNotifyListener listener){
        this(context, backupjobitems);
        this.listener = listener;
    }

    /**
     * Appends without clearing or notifying. The array must be non-null, because the loop iterates
     * it directly.
     */
    public void setViewList( HashMap<String,Object>[] backupjobitems){
        for(HashMap<String,Object> backupjobitem : backupjobitems){
            backupstatusrtrrjoblist.add(backupjobitem);
        }
    }

    public ArrayList<HashMap<String,Object>> getList(){
        return backupstatusrtrrjoblist;
    }

    @Override
    public int getCount() {
        return backupstatusrtrrjoblist.size();
    }

    @Override
    public Object getItem(int position) {
        return backupstatusrtrrjoblist.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String,Object> item = backupstatusrtrrjoblist.get(position);
        if(mInflater!=null){
            BackupStationRTRRJobItem itemView;
            if (convertView == null) {
                DebugLog.log("convertView == null");
                // The layout root must be a BackupStationRTRRJobItem. It is inflated with no
                // parent, and a recycled view is cast to the same type.
                itemView = (BackupStationRTRRJobItem) mInflater.inflate(R.layout.widget_backup_station_rtrr_job_item, null,false);
            } else {
                itemView = (BackupStationRTRRJobItem) convertView;
            }
            if(itemView!=null){
                // The listener is set before setData, so the row's menu handlers are ready once
                // setData has stored the job.
                itemView.setRTRRTaskActionNotifyListener(listener);
                itemView.setData(this.context,item,position);
                return itemView;
            }
        }
        return convertView;
    }
}
