/*
 * Orders device entries by model, ignoring case, and breaks ties between equal models by the first
 * comma-separated address of each entry through QCL_CommonFunctions.compareVersion.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceModel implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        QuwakeupDeviceEntry entry1 = (QuwakeupDeviceEntry) o1;
        QuwakeupDeviceEntry entry2 = (QuwakeupDeviceEntry) o2;

        if (entry1.getModel().compareToIgnoreCase(entry2.getModel()) == 0) {
            // Only the tie-break is inside the try: a failure there is logged and returns 0, while
            // both model comparisons run outside it.
            try {
                String[] splitIp0 = entry1.getIp().split(",");
                String[] splitIp1 = entry2.getIp().split(",");
                return QCL_CommonFunctions.compareVersion(splitIp0[0], splitIp1[0]);

            } catch (Exception e) {
                DebugLog.log(e);
                return 0;
            }
        }

        return entry1.getModel().compareToIgnoreCase(entry2.getModel());
    }
}
