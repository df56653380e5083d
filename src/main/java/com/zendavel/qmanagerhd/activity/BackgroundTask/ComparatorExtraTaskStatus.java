/*
 * Orders task maps by ascending status of the ExtraTask stored under "extra_task", with equal
 * statuses comparing as equal.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;

import java.util.Comparator;
import java.util.HashMap;

public class ComparatorExtraTaskStatus implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        // A map lacking "extra_task" yields null here, and getStatus then throws.
        ExtraTask o1 = (ExtraTask)((HashMap<String, Object>)first).get("extra_task");
        ExtraTask o2 = (ExtraTask)((HashMap<String, Object>)second).get("extra_task");
        if(o1.getStatus()>o2.getStatus()){
            return 1;
        }
        if(o1.getStatus()==o2.getStatus()){
            return 0;
        }
        return -1;
    }

}
