/*
 * Holds one page of the job-list reply: the jobs on it, the server's total job count and whether
 * more pages follow, plus a filter that picks out my jobs or incoming jobs by their type string.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import java.util.ArrayList;

public class HybridBackupSync30ListJobs {
    /**
     * Selectors for getJobItemResourceArrayList(int); any other value makes it return an empty
     * list.
     */
    public final static int TYPE_MY_JOBS = 101;
    public final static int TYPE_INCOMING_JOBS = 102;

    private boolean has_more = false;
    /**
     * Stays 0 unless set; the content list helper uses the first page's value as its stop target.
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
     * Builds a new list instead of filtering in place. TYPE_MY_JOBS keeps the types "nas" and
     * "cloud", TYPE_INCOMING_JOBS keeps "inbound_job", and a null job list yields an empty result.
     */
    public ArrayList<HybridBackupSync30JobItemResource> getJobItemResourceArrayList(int jobJson) {
        ArrayList<HybridBackupSync30JobItemResource> jobItemResourceArrayList = new ArrayList<HybridBackupSync30JobItemResource>();
        if(this.jobItemResourceArrayList != null){
            for(int i =0; i< this.jobItemResourceArrayList.size(); i++ ){
                HybridBackupSync30JobItemResource hybridBackupSyncJobItemResource = this.jobItemResourceArrayList.get(i);
                if( jobJson == TYPE_MY_JOBS){
                    if(hybridBackupSyncJobItemResource.getType().equals("nas")){
                        jobItemResourceArrayList.add(hybridBackupSyncJobItemResource);
                    }else if(hybridBackupSyncJobItemResource.getType().equals("cloud")){
                        jobItemResourceArrayList.add(hybridBackupSyncJobItemResource);
                    }
                }else if(jobJson == TYPE_INCOMING_JOBS){
                    if(hybridBackupSyncJobItemResource.getType().equals("inbound_job")){
                        jobItemResourceArrayList.add(hybridBackupSyncJobItemResource);
                    }
                }
            }
        }
        return jobItemResourceArrayList;
    }
}
