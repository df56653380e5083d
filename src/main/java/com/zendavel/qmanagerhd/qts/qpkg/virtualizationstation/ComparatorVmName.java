/*
 * Orders overview-list VM entries alphabetically by name, ignoring case; for example, "alpha"
 * sorts before "Beta".
 */
package com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorVmName implements Comparator{
    @Override
    public int compare(Object object1, Object object2) {
        // The casts happen outside the try, so non-Data arguments throw ClassCastException to the
        // sorter.
        qm_response_overview_list.Data vmItem1 = (qm_response_overview_list.Data) object1;
        qm_response_overview_list.Data vmItem2 = (qm_response_overview_list.Data) object2;
        int result = 0;
        // A null name throws here and is logged, and the pair is then reported as equal.
        try {
            result = vmItem1.name.compareToIgnoreCase(vmItem2.name);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }
}
