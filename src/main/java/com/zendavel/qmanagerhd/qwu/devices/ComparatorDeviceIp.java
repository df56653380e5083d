/*
 * Orders device entries only by the first comma-separated entry of each IP string, compared with
 * compareVersion.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceIp implements Comparator {

    public ComparatorDeviceIp() {
    }

    public int compare(Object obj1, Object obj2) {
        try {
            QuwakeupDeviceEntry device1 = (QuwakeupDeviceEntry) obj1;
            QuwakeupDeviceEntry device2 = (QuwakeupDeviceEntry) obj2;
            String[] splitIp1 = device1.getIp().split(",");
            String[] splitIp2 = device2.getIp().split(",");
            // Both first entries are logged on every comparison, so a sort writes two lines for
            // each pair it compares.
            DebugLog.log("splitIp0[0]= " + splitIp1[0]);
            DebugLog.log("splitIp0[1]= " + splitIp2[0]);

            return QCL_CommonFunctions.compareVersion(splitIp1[0],splitIp2[0]);

        }catch (Exception e)
        {
            // Any failure, such as a cast error or an IP string like "," that splits to an empty
            // array, is logged and the two entries count as equal.
            DebugLog.log(e);
        }
        return 0;
    }

}
