package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * One schedule of a backup/sync job. type: "manually", "cron" (cron_start "min hour day month
 * wday"), "repeat" (repeat_every_minutes from repeat_start), "at" (at_start), "after" (job_id),
 * "external_device", "continuous" or "dormant".
 */
public class HBS30JobSchedule {
    public String type;
    public String cron_start;
    public String repeat_every_minutes;
    public String repeat_start;
    public String at_start;
    public String job_id;

    public String getType() {
        return type;
    }

    public String getCron_start() {
        return cron_start;
    }

    public String getRepeat_every_minutes() {
        return repeat_every_minutes;
    }

    public String getRepeat_start() {
        return repeat_start;
    }

    public String getAt_start() {
        return at_start;
    }

    public String getJob_id() {
        return job_id;
    }
}
