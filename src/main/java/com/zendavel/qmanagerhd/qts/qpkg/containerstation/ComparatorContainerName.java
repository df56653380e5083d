/*
 * Orders Container Station containers alphabetically by name without regard to case, so
 * ContainerListViewHelper can sort its list before splitting it into app groups and standalone
 * rows.
 */
package com.zendavel.qmanagerhd.qts.qpkg.containerstation;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorContainerName implements Comparator<qm_container_list_response.Container> {
    @Override
    public int compare(qm_container_list_response.Container container1, qm_container_list_response.Container container2) {
        int result = 0;
        // A null name is logged and compares as equal (0); otherwise ordering ignores case.
        try {
            result = container1.name.compareToIgnoreCase(container2.name);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }
}
