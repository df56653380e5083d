package com.zendavel.qmanagerhd.qwu;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceDetailDays implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        // Each argument is unboxed as an Integer; a null or non-Integer is logged and treated as
        // equal to the other.
        try {
            int days1 = (int) o1;
            int days2 = (int) o2;

            // Equal values return 0, so only a strictly larger first value returns 1.
            if (days1 > days2)
                return 1;

            return days1 < days2 ? -1 : 0;
        } catch (Exception e) {
            DebugLog.log(e);
            return 0;
        }
    }
}
