/*
 * Decides whether a job passes every requested filter. Each code tests the job's type or status
 * string, and the loop stops at the first failing test. Filters combine with AND, so passing
 * TYPE_BACKUP and STATUS_RUNNING keeps only running backup jobs.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import android.text.TextUtils;

public class HBSJobFilter {

    public static boolean isFiltered(HybridBackupSync30JobItemResource hbsJob,@HBSJobFilterType int... filters) {
        // Starts true, so an empty filter list, or codes with no case here such as TYPE_ALL or
        // STATUS_ALL, let the job through.
        boolean isFiltered = true;
        for (int filter : filters) {
            switch (filter){
                case HBSJobFilterType.TYPE_BACKUP:
                    // The type checks call equals on getJobType(), so a null job type throws. The
                    // status checks call equals on the literal, so a null status just fails the
                    // test.
                    isFiltered = hbsJob.getJobType().equals("backup");
                    break;
                case HBSJobFilterType.TYPE_SYNC:
                    isFiltered = hbsJob.getJobType().equals("sync");
                    break;
                case HBSJobFilterType.TYPE_RESTORE:
                    isFiltered = hbsJob.getJobType().equals("restore");
                    break;
                case HBSJobFilterType.STATUS_RUNNING:
                    isFiltered = "Running".equals(hbsJob.getStatus());
                    break;
                case HBSJobFilterType.STATUS_ERROR:
                    isFiltered = "Failed".equals(hbsJob.getStatus());
                    break;
                case HBSJobFilterType.STATUS_COMPLETED:
                    isFiltered = "Finished".equals(hbsJob.getStatus());
                    break;
                case HBSJobFilterType.STATUS_STOPPED:
                    isFiltered = "Stopped".equals(hbsJob.getStatus());
                    break;
                case HBSJobFilterType.STATUS_WARNING:
                    // Either status text counts as a warning.
                    isFiltered = "Warning".equals(hbsJob.getStatus()) || "Finished with warnings".equals(hbsJob.getStatus());
                    break;
                case HBSJobFilterType.STATUS_NOT_STARTED:
                    // Matches a null or empty status.
                    isFiltered = TextUtils.isEmpty(hbsJob.getStatus());
            }

            if(!isFiltered) {
                return isFiltered;
            }
        }

        return isFiltered;
    }

}
