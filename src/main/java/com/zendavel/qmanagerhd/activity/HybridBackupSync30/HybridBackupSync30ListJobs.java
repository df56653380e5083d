/*
 * Holds one page of the job-list response: the has-more flag, the reported total and the jobs. A
 * filter returns the subset of jobs for either the "my jobs" tab or the "incoming jobs" tab.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;

import java.util.ArrayList;

public class HybridBackupSync30ListJobs {

    /**
     * Codes accepted by the filtering getter; any other value selects nothing.
     */
    public static final int TYPE_MY_JOBS = 101;
    public static final int TYPE_INCOMING_JOBS = 102;

    private boolean has_more = false;
    /**
     * Total number of jobs as reported by the server, not the size of this page.
     */
    private int total = 0;
    private ArrayList<HybridBackupSync30JobItemResource> jobItemResourceArrayList;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<HybridBackupSync30JobItemResource> getJobItemResourceArrayList() {
        return jobItemResourceArrayList;
    }

    public void setJobItemResourceArrayList(ArrayList<HybridBackupSync30JobItemResource> jobItemResourceArrayList) {
        this.jobItemResourceArrayList = jobItemResourceArrayList;
    }

    /**
     * Returns a new list and leaves the stored one unchanged; a null stored list or an unknown
     * listType gives an empty list.
     */
    public ArrayList<HybridBackupSync30JobItemResource> getJobItemResourceArrayList(int listType){
        ArrayList<HybridBackupSync30JobItemResource> resultList = new ArrayList<>();
        HybridBackupSync30JobItemResource jobItem;
        if(jobItemResourceArrayList!=null) {
            for (int index = 0; index < jobItemResourceArrayList.size(); index++) {
                jobItem = jobItemResourceArrayList.get(index);
                if(listType==TYPE_MY_JOBS) {
                    // Jobs of type "nas" or "cloud" count as my jobs; "inbound_job" counts as
                    // incoming; any other type is left out of both.
                    if (jobItem.getType().equals("nas") || jobItem.getType().equals("cloud"))
                        resultList.add(jobItem);
                }else if(listType==TYPE_INCOMING_JOBS){
                    if (jobItem.getType().equals("inbound_job"))
                        resultList.add(jobItem);
                }
            }
        }
        return resultList;
    }
}
