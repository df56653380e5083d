package com.zendavel.qdk.qtshttp.backgroundextratask;

/**
 * One background task an app of the device runs (a scan, a transfer, an install...). status:
 * 0 not started, 1 processing, 2 files remaining (remain), 3 own message (status_msg), 4 retrying
 * (retry), 5 paused, 6 waiting, 7 finished, 8 failed, 9 canceled. progress is 0..1 (below 0 when
 * unknown); act_pause / act_resume / act_stop are the requests (cgi paths) that pause, resume or
 * stop it, empty where the task does not offer that. statusString is the text the app shows.
 */
public class ExtraTask {
    public String task_id = "";
    public String task_name;
    public String type_name;
    public String typeNameTranslate;
    public int status;
    public String status_msg;
    public double progress;
    public int remain;
    public int retry;
    public String icon;
    public String act_pause;
    public String act_resume;
    public String act_stop;

    private String statusString = "";

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getRemain() {
        return remain;
    }

    public int getRetry() {
        return retry;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAct_pause() {
        return act_pause;
    }

    public String getAct_resume() {
        return act_resume;
    }

    public String getAct_stop() {
        return act_stop;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }
}
