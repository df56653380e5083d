/*
 * Shows replication hosts as list rows, each row carrying the jobs that belong to that host. The
 * adapter keeps two lists: host maps and job maps. getView matches a job to a host when the job's
 * "job_server" equals the host's "host_addr". It then passes the matching jobs to a
 * BackupStationRTRRHostItem row, together with the two listeners given to the constructor. The two
 * set... methods replace a list and refresh the view, while setViewList only appends.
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

public class BackupStationRTRRHostListAdapter extends BaseAdapter{

    /**
     * Host maps in display order, one per row; null entries are dropped on every path that fills
     * this list.
     */
    private ArrayList<HashMap<String,Object>> backupstatusrtrrhostlist = new ArrayList<HashMap<String,Object>>();
    /**
     * Job maps for all hosts; null entries are kept here, so getView must skip them while
     * grouping.
     */
    private ArrayList<HashMap<String,Object>> backupstatusrtrrjoblist = new ArrayList<HashMap<String,Object>>();
    private BackupStationRTRRJobItem.RTRRTaskActionNotifyListener rtrrtaskactionnotifylistener;
    private BackupStationRTRRHostItem.RTRRHostEnableNotifyListener rtrrhostenablenotifylistener;
    private Context context;

    public BackupStationRTRRHostListAdapter(Context context){
        this.context = context;
    }

    /**
     * Nothing is loaded unless both arrays are non-null, so a host array paired with a null job
     * array gives an empty adapter.
     */
    public BackupStationRTRRHostListAdapter(Context context, HashMap<String,Object>[] backuphostitems, HashMap<String,Object>[] backupjobitems){
        this(context);
        if(backuphostitems!=null && backupjobitems != null){
            for(HashMap<String,Object> backuphostitem : backuphostitems){
                if(backuphostitem != null)
                    backupstatusrtrrhostlist.add(backuphostitem);
            }
            for(HashMap<String,Object> backupjobitem : backupjobitems){
                backupstatusrtrrjoblist.add(backupjobitem);
            }
        }
    }

    public BackupStationRTRRHostListAdapter(Context context, HashMap<String,Object>[] backuphostitems, HashMap<String,Object>[] backupjobitems, BackupStationRTRRHostItem.RTRRHostEnableNotifyListener rtrrhostenablenotifylistener, BackupStationRTRRJobItem.RTRRTaskActionNotifyListener rtrrtaskactionnotifylistener){
        this(context, backuphostitems,backupjobitems);
        this.rtrrtaskactionnotifylistener = rtrrtaskactionnotifylistener;
        this.rtrrhostenablenotifylistener = rtrrhostenablenotifylistener;
    }

    /**
     * Appends to whatever is already held, with no clearing and no notifyDataSetChanged, so the
     * caller must refresh the list view itself.
     */
    public void setViewList(HashMap<String, Object>[] backuphostitems, HashMap<String,Object>[] backupjobitems){
        if(backuphostitems != null && backupjobitems != null){
            for(HashMap<String,Object> backuphostitem : backuphostitems){
                if(backuphostitem != null)
                    backupstatusrtrrhostlist.add(backuphostitem);
            }
            for(HashMap<String,Object> backupjobitem : backupjobitems){
                backupstatusrtrrjoblist.add(backupjobitem);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up on the next
     * getView.
     */
    public ArrayList<HashMap<String,Object>> getHostList(){
        return backupstatusrtrrhostlist;
    }

    public ArrayList<HashMap<String,Object>> getJobList(){
        return backupstatusrtrrjoblist;
    }

    // Hosts are only listed while there is at least one job
    @Override
    public int getCount() {
        if(backupstatusrtrrjoblist.size() ==0)
            return 0;
        else
            return backupstatusrtrrhostlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the host list directly, so every position from 0 to getCount()-1 maps to a host.
        return backupstatusrtrrhostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout root must be a BackupStationRTRRHostItem, because the next lines cast the
            // inflated view to that type.
            convertView = inflater.inflate(R.layout.widget_backup_station_rtrr_host_item, parent, false);
            holder = new ViewHolder();
            holder.item = (BackupStationRTRRHostItem)convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled convertView keeps its holder, so the whole row is rebound below on every
        // call.
        HashMap<String,Object> hash = backupstatusrtrrhostlist.get(position);
        // Collect the jobs that belong to this host
        ArrayList<HashMap<String,Object>> results = new ArrayList<HashMap<String,Object>>();
        String host_addr = (String) hash.get("host_addr");
        for(HashMap<String,Object> bs : backupstatusrtrrjoblist){
            // A null job or a null "job_server" never matches, so it is skipped instead of
            // throwing.
            String job_server = bs == null ? null : (String) bs.get("job_server");
            if(job_server!=null && job_server.equals(host_addr))
                results.add(bs);
        }

        // setData takes an array, so the matched list is copied over. For example, 5 jobs with 2
        // on this host give an array of length 2.
        HashMap<String,Object>[] backupjobs = new HashMap[results.size()];
        for(int index=0;index< results.size();index++){
            backupjobs[index] = results.get(index);
        }

        // A host with no matching job is still counted by getCount, but its row is set to GONE
        // instead of being removed.
        if(!results.isEmpty()){
            holder.item.setVisibility(View.VISIBLE);
            holder.item.setRTRRHostEnableNotifyListener(rtrrhostenablenotifylistener);
            holder.item.setData(context,hash, backupjobs,rtrrtaskactionnotifylistener);
        }
        else
            holder.item.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        BackupStationRTRRHostItem item;
    }

    /**
     * A null array is ignored and the old hosts stay. Any other array replaces the list, including
     * an empty one, which clears every row.
     */
    public void setBackupstatusrtrrhostlist(HashMap<String, Object>[] backuphostitems){
        if(backuphostitems!=null){
            backupstatusrtrrhostlist.clear();
            for(HashMap<String,Object> backuphostitem : backuphostitems){
                if(backuphostitem != null)
                    backupstatusrtrrhostlist.add(backuphostitem);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replacing the jobs with an empty array makes getCount return 0, which hides every host.
     */
    public void setBackupstatusrtrrjoblist(HashMap<String, Object>[] backupjobitems){
        if(backupjobitems!=null) {
            backupstatusrtrrjoblist.clear();
            for (HashMap<String, Object> backupjobitem : backupjobitems) {
                backupstatusrtrrjoblist.add(backupjobitem);
            }
            this.notifyDataSetChanged();
        }
    }
}
