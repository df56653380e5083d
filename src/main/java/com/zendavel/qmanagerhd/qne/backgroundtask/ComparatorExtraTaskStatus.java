package com.zendavel.qmanagerhd.qne.backgroundtask;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;

import java.util.Comparator;

/**
 * Orders the QNE page's tasks by their status code, ascending: running and paused tasks before
 * finished ones (the list BackgroundTaskHelper merges holds the tasks themselves).
 */
public class ComparatorExtraTaskStatus implements Comparator<ExtraTask> {

    @Override
    public int compare(ExtraTask first, ExtraTask second) {
        return Integer.compare(first.getStatus(), second.getStatus());
    }
}
