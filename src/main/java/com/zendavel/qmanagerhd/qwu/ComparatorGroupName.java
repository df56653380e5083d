/*
 * Orders group entries by name alone, ignoring case, so names differing only in letter case
 * compare as equal and have no tie-break.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;

import java.util.Comparator;

public class ComparatorGroupName implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        QuwakeupGroupEntry groupEntry1 = ((QuwakeupGroupEntry)o1);
        QuwakeupGroupEntry groupEntry2 = ((QuwakeupGroupEntry)o2);

        return groupEntry1.getName().compareToIgnoreCase(groupEntry2.getName());
    }
}
