/*
 * Backs a list of external devices and keeps only devices that own at least one backup job. A job
 * is linked to a device when its job_uuid equals the device's host_vid, or, when both are empty,
 * when their device type fields match. The same rule filters hosts in the constructor and in
 * setBackupstatusexternaldevicehostlist, and getView applies it again to collect one host's jobs.
 * Each row is a BackupStationExternalDeviceHostItem that receives the host, its jobs and the
 * shared action listener. Host filtering reads the current job list, so jobs must be set before
 * hosts.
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

public class BackupStationExternalDeviceHostListAdapter extends BaseAdapter {
    private Context								context;
    private BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener externaldevicetaskactionnotifylistener;
    /**
     * Hosts that passed the job filter, in the order of the input array.
     */
    private ArrayList<HashMap<String, Object>>	backupstatusexternaldevicehostlist = new ArrayList<HashMap<String, Object>>();

    /**
     * All jobs across every device, unfiltered.
     */
    private ArrayList<HashMap<String, Object>>	backupstatusexternaldevicejoblist = new ArrayList<HashMap<String, Object>>();

    static class ViewHolder {
        BackupStationExternalDeviceHostItem item;
    }

    public BackupStationExternalDeviceHostListAdapter(Context context) {
        this.context = context;
    }

    public BackupStationExternalDeviceHostListAdapter(Context context, HashMap<String, Object>[] hostarray, HashMap<String, Object>[] jobarray) {
        this(context);

        // If either array is null, both lists stay empty and getCount reports zero.
        if (hostarray != null && jobarray != null) {
            backupstatusexternaldevicehostlist = new ArrayList<HashMap<String, Object>>();
            backupstatusexternaldevicejoblist = new ArrayList<HashMap<String, Object>>();

            for (HashMap<String, Object> job : jobarray) {
                backupstatusexternaldevicejoblist.add(job);
            }

            for (HashMap<String, Object> host : hostarray) {
                //get host_vid
                String host_vid = (String) host.get("host_vid");
                //get job array of this device
                ArrayList<HashMap<String, Object>> joblist = new ArrayList<HashMap<String, Object>>();
                // Match rule: skip the pair when either id is null. Two non-empty ids must be
                // equal. Two empty ids match when host_id_dev_type equals job_id_dev_type. An
                // empty id paired with a non-empty one never matches. Example: host_vid "" with
                // type "1" takes a job with job_uuid "" and type "1", but not one with type "0".
                for (HashMap<String, Object> job : backupstatusexternaldevicejoblist) {
                    String job_uuid = (String) job.get("job_uuid");
                    if (job_uuid == null || host_vid == null) {
                        continue;
                    } else if (job_uuid.length() > 0 && host_vid.length() > 0) {
                        if (job_uuid.equals(host_vid)) {
                            joblist.add(job);
                        }
                    } else if (job_uuid.length() == 0 && host_vid.length() == 0) {
                        String host_id_dev_type = (String) host.get("host_id_dev_type");
                        String job_id_dev_type = (String) job.get("job_id_dev_type");
                        if (host_id_dev_type != null && host_id_dev_type.equals(job_id_dev_type)) {
                            joblist.add(job);
                        }
                    }
                }

                // Only whether a match exists matters here; the collected jobs are dropped and
                // recomputed for each row in getView.
                if (joblist.size() > 0) {
                    backupstatusexternaldevicehostlist.add(host);
                }
            }
        }
    }

    public BackupStationExternalDeviceHostListAdapter(Context context, HashMap<String, Object>[] hostarray, HashMap<String, Object>[] jobarray, BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener externaldevicetaskactionnotifylistener) {
        this(context, hostarray, jobarray);

        this.externaldevicetaskactionnotifylistener = externaldevicetaskactionnotifylistener;
    }

    /**
     * Returns the adapter's own list object, so changes a caller makes show up in the adapter.
     */
    public ArrayList<HashMap<String, Object>> getHostList() {
        return backupstatusexternaldevicehostlist;
    }

    public ArrayList<HashMap<String, Object>> getJobList() {
        return backupstatusexternaldevicejoblist;
    }

    @Override
    public int getCount() {
        int hostcount = 0;
        // With no jobs loaded the list shows nothing, even if hosts were stored.
        if (backupstatusexternaldevicejoblist.size() > 0) {
            hostcount = backupstatusexternaldevicehostlist.size();
        }

        return hostcount;
    }

    @Override
    public Object getItem(int position) {
        return backupstatusexternaldevicehostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_backup_station_external_device_host_item, parent, false);

            viewHolder = new ViewHolder();

            // The cast requires the root element of the host item layout to be a
            // BackupStationExternalDeviceHostItem.
            viewHolder.item = (BackupStationExternalDeviceHostItem) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> host = backupstatusexternaldevicehostlist.get(position);

        //get host_vid
        String host_vid = (String) host.get("host_vid");
        //get job array of this device
        ArrayList<HashMap<String, Object>> joblist = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> job : backupstatusexternaldevicejoblist) {
            String job_uuid = (String) job.get("job_uuid");
            if (job_uuid == null || host_vid == null) {
                continue;
            } else if (job_uuid.length() > 0 && host_vid.length() > 0) {
                if (job_uuid.equals(host_vid)) {
                    joblist.add(job);
                }
            } else if (job_uuid.length() == 0 && host_vid.length() == 0) {
                String host_id_dev_type = (String) host.get("host_id_dev_type");
                String job_id_dev_type = (String) job.get("job_id_dev_type");
                if (host_id_dev_type != null && host_id_dev_type.equals(job_id_dev_type)) {
                    joblist.add(job);
                }
            }
        }

        // The row's setData takes an array, so the matched jobs are copied into an array sized to
        // the match count.
        HashMap<String, Object>[] jobarray = new HashMap[joblist.size()];
        for(int i = 0; i < joblist.size(); i++){
            jobarray[i] = joblist.get(i);
        }

        viewHolder.item.setVisibility(View.VISIBLE);

        // setData rebuilds the row's job views each time, so a recycled view is refreshed in full.
        viewHolder.item.setData(context, host, jobarray, externaldevicetaskactionnotifylistener);

        return convertView;
    }

    public void setBackupstatusexternaldevicehostlist(HashMap<String, Object>[] backupstatusexternaldevicehostlist) {
        if (backupstatusexternaldevicehostlist != null) {
            // Hosts are filtered against the jobs already stored; if the job list is empty at this
            // point, every host is left out.
            this.backupstatusexternaldevicehostlist.clear();

            for (HashMap<String, Object> host : backupstatusexternaldevicehostlist) {
                //get host_vid
                String host_vid = (String) host.get("host_vid");
                //get job array of this device
                ArrayList<HashMap<String, Object>> joblist = new ArrayList<HashMap<String, Object>>();
                for (HashMap<String, Object> job : backupstatusexternaldevicejoblist) {
                    String job_uuid = (String) job.get("job_uuid");
                    if (job_uuid == null || host_vid == null) {
                        continue;
                    } else if (job_uuid.length() > 0 && host_vid.length() > 0) {
                        if (job_uuid.equals(host_vid)) {
                            joblist.add(job);
                        }
                    } else if (job_uuid.length() == 0 && host_vid.length() == 0) {
                        String host_id_dev_type = (String) host.get("host_id_dev_type");
                        String job_id_dev_type = (String) job.get("job_id_dev_type");
                        if (host_id_dev_type != null && host_id_dev_type.equals(job_id_dev_type)) {
                            joblist.add(job);
                        }
                    }
                }

                DebugLog.log("job list size = " + joblist.size());

                if (joblist.size() > 0) {
                    this.backupstatusexternaldevicehostlist.add(host);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the job list without filtering the hosts again, so the host list reflects the jobs
     * as they stood at the last host update. A null array leaves everything unchanged.
     */
    public void setBackupstatusexternaldevicejoblist(HashMap<String, Object>[] backupstatusexternaldevicejoblist) {
        if (backupstatusexternaldevicejoblist != null) {
            this.backupstatusexternaldevicejoblist.clear();

            for (HashMap<String, Object> job : backupstatusexternaldevicejoblist) {
                this.backupstatusexternaldevicejoblist.add(job);
            }

            notifyDataSetChanged();
        }
    }
}
