/*
 * Orders AppBaseInfo items case-insensitively by installed display name, casting both raw
 * arguments; the class is marked deprecated.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import java.util.Comparator;

@Deprecated
public class ComparatorAppsInfoByDisplayName implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        AppBaseInfo ai1 = (AppBaseInfo) lhs;
        AppBaseInfo ai2 = (AppBaseInfo) rhs;
        return ai1.getQitemInstalledInfo().getDisplayName().compareToIgnoreCase(ai2.getQitemInstalledInfo().getDisplayName());
    }
}
