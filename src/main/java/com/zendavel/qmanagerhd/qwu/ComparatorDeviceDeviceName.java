/*
 * Orders device entries by name, ignoring case. Only when two names match does it fall back to
 * comparing the first comma-separated address of each entry through
 * QCL_CommonFunctions.compareVersion.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceDeviceName implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        QuwakeupDeviceEntry entry1 = (QuwakeupDeviceEntry) o1;
        QuwakeupDeviceEntry entry2 = (QuwakeupDeviceEntry) o2;

        if (entry1.getName().compareToIgnoreCase(entry2.getName()) == 0) {
            try {
                String[] splitIp0 = entry1.getIp().split(",");
                String[] splitIp1 = entry2.getIp().split(",");
                // Any failure in the address tie-break, such as a null address, is logged and the
                // two entries count as equal.
                return QCL_CommonFunctions.compareVersion(splitIp0[0], splitIp1[0]);
            } catch (Exception e) {
                DebugLog.log(e);
                return 0;
            }
        }
        return entry1.getName().compareToIgnoreCase(entry2.getName());
    }
}
