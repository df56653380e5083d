/*
 * Orders job resources by their create-time strings, compared as text ignoring case, and logs any
 * exception and returns 0.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorJobCreateTime implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        HybridBackupSync30JobItemResource resource1;
        HybridBackupSync30JobItemResource resource2;
        resource1 = (HybridBackupSync30JobItemResource) object1;
        resource2 = (HybridBackupSync30JobItemResource) object2;


        try {
            // A null create time on either side throws here and yields 0, so that job compares
            // equal to any other.
            return resource1.getCreateTime().compareToIgnoreCase(resource2.getCreateTime());
        } catch (Exception e){
            DebugLog.log(e);
            return 0;
        }
    }
}
