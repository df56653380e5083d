package com.zendavel.qdk.qtshttp.backgroundextratask;

/**
 * An app the device's background-task list names as running tasks of its own, with the request
 * (cgi path) that lists them.
 */
public class TaskNowProcessingExtraTask {
    public String app_name;
    public String cgi;

    public String getApp_name() {
        return app_name;
    }

    public String getCgi() {
        return cgi;
    }
}
