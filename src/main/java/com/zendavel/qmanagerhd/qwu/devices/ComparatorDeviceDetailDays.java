package com.zendavel.qmanagerhd.qwu.devices;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

/**
 * 按日期数值升序排序
 */
public class ComparatorDeviceDetailDays implements Comparator {
    @Override
    public int compare(Object ol, Object o2) {
        int left;
        int right;
        // Anything that is not an Integer is logged and treated as equal to the other value, so
        // sorting carries on.
        try {
            left = (Integer) ol;
            right = (Integer) o2;
        } catch (Exception e) {
            DebugLog.log(e);
            return 0;
        }
        // Returns 1 when left is larger, -1 when it is smaller and 0 when they are equal, which
        // sorts day numbers in ascending order.
        if (left > right) {
            return 1;
        } else if (left < right) {
            return -1;
        } else {
            return 0;
        }
    }
}
