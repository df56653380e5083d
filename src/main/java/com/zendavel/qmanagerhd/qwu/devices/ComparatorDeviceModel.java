/*
 * Orders device entries by model, ignoring case, and orders entries with equal models by the first
 * comma-separated entry of their IP strings.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorDeviceModel implements Comparator {

    public ComparatorDeviceModel() {
    }

    public int compare(Object obj1, Object obj2) {
        // The casts sit outside the try, so an argument of another type throws ClassCastException
        // to the caller instead of being logged.
        QuwakeupDeviceEntry device1 = (QuwakeupDeviceEntry)obj1;
        QuwakeupDeviceEntry device2 = (QuwakeupDeviceEntry)obj2;
        if(device1.getModel().compareToIgnoreCase(device2.getModel()) == 0) {
            // Same model: order by the first listed IP address
            String[] splitIp1;
            String[] splitIp2;
            // If the IP tie-break throws, it is logged and the model comparison below returns 0.
            try {

                splitIp1=device1.getIp().split(",");
                splitIp2=device2.getIp().split(",");
                return QCL_CommonFunctions.compareVersion(splitIp1[0],splitIp2[0]);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return device1.getModel().compareToIgnoreCase(device2.getModel());
    }
}
