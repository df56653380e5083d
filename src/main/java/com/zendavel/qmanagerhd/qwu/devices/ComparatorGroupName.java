/*
 * Orders group entries alphabetically by name, ignoring letter case, for use with a sort call;
 * both arguments must be QuwakeupGroupEntry objects with non-null names.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;

import java.util.Comparator;

/**
 * 该类用于获取群组名称实体里的组名，并根据名称进行排序处理
 *
 */

public class ComparatorGroupName  implements Comparator {
    @Override
    public int compare(Object ol, Object o2) {
        QuwakeupGroupEntry left;
        QuwakeupGroupEntry right;
        left = (QuwakeupGroupEntry) ol;
        right = (QuwakeupGroupEntry) o2;
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
