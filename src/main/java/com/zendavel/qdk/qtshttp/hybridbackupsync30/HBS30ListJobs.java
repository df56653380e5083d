package com.zendavel.qdk.qtshttp.hybridbackupsync30;

import java.util.ArrayList;

/**
 * One page of backup/sync jobs: the jobs, the total count and whether more pages follow.
 */
public class HBS30ListJobs {
    public boolean has_more;
    public int total;
    public ArrayList<HBS30JobEntry> jobs;

    public boolean isHas_more() {
        return has_more;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<HBS30JobEntry> getJobs() {
        return jobs;
    }
}
