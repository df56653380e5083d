/*
 * Orders AppBaseInfo items by RSS published date, ascending, and breaks ties by RSS name. The
 * dates are compared as case-insensitive text, so the order follows character order rather than
 * parsed dates.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import java.util.Comparator;

public class ComparatorByRssInfoReleaseDateWithAscending implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
    	AppBaseInfo ai1 = (AppBaseInfo) lhs;
        AppBaseInfo ai2 = (AppBaseInfo) rhs;
        int compareValue = ai1.getRssQpkgItemInfo().getPublishedDate().compareToIgnoreCase(ai2.getRssQpkgItemInfo().getPublishedDate());
        if (compareValue == 0) {
            // Equal date strings fall back to a case-insensitive name comparison, so items
            // published on the same date list their names A to Z.
            return ai1.getRssQpkgItemInfo().getName().compareToIgnoreCase(ai2.getRssQpkgItemInfo().getName());
        } else {
            return compareValue;
        }
    }
}
