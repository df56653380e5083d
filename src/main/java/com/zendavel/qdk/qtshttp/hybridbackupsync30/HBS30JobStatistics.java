package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * Run state of a backup/sync job: status ("Running", "Finished", "Failed", "Stopped", ...),
 * substatus of a real-time job and progress in percent.
 */
public class HBS30JobStatistics {
    public String status;
    public String substatus;
    public String progress;

    public String getStatus() {
        return status;
    }

    public String getSubstatus() {
        return substatus;
    }

    public String getProgress() {
        return progress;
    }
}
