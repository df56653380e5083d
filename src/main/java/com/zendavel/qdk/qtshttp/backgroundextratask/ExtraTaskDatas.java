package com.zendavel.qdk.qtshttp.backgroundextratask;

import java.util.ArrayList;

/**
 * Reply of an app's background-task request (the cgi an app names for its tasks): result 1 (above
 * 0) when read, and the app's tasks.
 */
public class ExtraTaskDatas {
    public int result;
    public ArrayList<ExtraTask> tasks;

    public int getResult() {
        return result;
    }

    public ArrayList<ExtraTask> getTasks() {
        return tasks;
    }
}
