/*
 * Supplies the job rows for one external device from an array of job maps. Each row is a
 * BackupStationExternalDeviceJobItem; it first gets the adapter's action listener and is then
 * bound to its job map with setData. BackupStationExternalDeviceHostItem uses this adapter only to
 * produce one row per job, calling getView with no recycled view and no parent.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStationExternalDeviceJobListAdapter extends BaseAdapter {
    private Context								context;
    private BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener;

    private ArrayList<HashMap<String, Object>>	backupstatusexternaldevicejoblist = new ArrayList<HashMap<String, Object>>();

    static class ViewHolder {
        BackupStationExternalDeviceJobItem item;
    }

    public BackupStationExternalDeviceJobListAdapter(Context context) {
        this.context = context;
    }

    public BackupStationExternalDeviceJobListAdapter(Context context, HashMap<String, Object>[] jobarray) {
        this(context);

        // A null array leaves the list empty, giving a count of zero.
        if(jobarray != null) {
            for (HashMap<String, Object> job : jobarray) {
                backupstatusexternaldevicejoblist.add(job);
            }
        }
    }

    public BackupStationExternalDeviceJobListAdapter(Context context, HashMap<String, Object>[] jobarray, BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener) {
        this(context, jobarray);

        this.listener = listener;
    }

    /**
     * Adds to any jobs already held rather than replacing them, and does not call
     * notifyDataSetChanged.
     */
    public void setViewList(HashMap<String, Object>[] jobarray){
        for(HashMap<String, Object> job: jobarray){
            backupstatusexternaldevicejoblist.add(job);
        }

    }

    public ArrayList<HashMap<String, Object>> getList(){
        return backupstatusexternaldevicejoblist;
    }

    @Override
    public int getCount() {
        return backupstatusexternaldevicejoblist.size();
    }

    @Override
    public Object getItem(int position) {
        return backupstatusexternaldevicejoblist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            // When parent is null, as it is from BackupStationExternalDeviceHostItem, the row is
            // inflated without the parent's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_backup_station_external_device_job_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.item = (BackupStationExternalDeviceJobItem) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> task = backupstatusexternaldevicejoblist.get(position);

        // The listener is set before setData on each bind, so a recycled row always reports to
        // this adapter's listener.
        viewHolder.item.setExternalDeviceTaskActionNotifyListener(listener);

        viewHolder.item.setData(context, task);

        return convertView;
    }
}
