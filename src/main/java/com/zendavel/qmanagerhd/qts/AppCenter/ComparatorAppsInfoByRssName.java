/*
 * Orders AppBaseInfo items case-insensitively by RSS package name. An item whose RSS name is empty
 * uses its installed display name instead, but only when that display name exists and is
 * non-empty.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import java.util.Comparator;

public class ComparatorAppsInfoByRssName implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
    	AppBaseInfo ai1 = (AppBaseInfo) lhs;
    	AppBaseInfo ai2 = (AppBaseInfo) rhs;
        // An item with an empty RSS name falls back to its installed display name, on either side.
        if (ai1.getRssQpkgItemInfo().getName().length() == 0 && ai1.getQitemInstalledInfo() != null
                && ai1.getQitemInstalledInfo().getDisplayName() != null && ai1.getQitemInstalledInfo().getDisplayName().length() > 0) {
            // ai2 also goes through sortName, so both sides use the same fallback rule.
            return ai1.getQitemInstalledInfo().getDisplayName().compareToIgnoreCase(sortName(ai2));
        } else if (ai2.getRssQpkgItemInfo().getName().length() == 0 && ai2.getQitemInstalledInfo() != null
                && ai2.getQitemInstalledInfo().getDisplayName() != null && ai2.getQitemInstalledInfo().getDisplayName().length() > 0) {
            // Reached only when ai1 keeps its RSS name, so only ai2 needs the fallback; for
            // example, "Zeta" against an empty RSS name with display "Backup" compares "Zeta" with
            // "Backup" and returns a positive value.
            return ai1.getRssQpkgItemInfo().getName().compareToIgnoreCase(ai2.getQitemInstalledInfo().getDisplayName());
        } else {
            return ai1.getRssQpkgItemInfo().getName().compareToIgnoreCase(ai2.getRssQpkgItemInfo().getName());
        }
    }

    /**
     * An RSS name of "" with display "Backup" yields "Backup"; an RSS name of "" with no display
     * name yields "", which sorts before any non-empty name.
     */
    private static String sortName(AppBaseInfo ai) {
        if (ai.getRssQpkgItemInfo().getName().length() == 0 && ai.getQitemInstalledInfo() != null
                && ai.getQitemInstalledInfo().getDisplayName() != null && ai.getQitemInstalledInfo().getDisplayName().length() > 0) {
            return ai.getQitemInstalledInfo().getDisplayName();
        }
        return ai.getRssQpkgItemInfo().getName();
    }
}
