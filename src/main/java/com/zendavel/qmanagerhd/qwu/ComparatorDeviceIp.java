/*
 * Orders device entries by the first comma-separated part of each address string, compared through
 * QCL_CommonFunctions.compareVersion. For a value "A,B" only "A" takes part.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceIp implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        try {
            QuwakeupDeviceEntry entry1 = (QuwakeupDeviceEntry) o1;
            QuwakeupDeviceEntry entry2 = (QuwakeupDeviceEntry) o2;

            String[] splitIp0 = entry1.getIp().split(",");
            String[] splitIp1 = entry2.getIp().split(",");

            DebugLog.log("splitIp0[0]= " + splitIp0[0]);
            DebugLog.log("splitIp0[1]= " + splitIp1[0]);
            return QCL_CommonFunctions.compareVersion(splitIp0[0], splitIp1[0]);
        } catch (Exception e) {
            DebugLog.log(e);
            return 0;
        }
    }
}
