/*
 * Orders AppBaseInfo items by RSS published date, descending, and breaks ties by RSS name. The
 * dates are compared as case-insensitive text, with the two items swapped so that later strings
 * come first.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import java.util.Comparator;

public class ComparatorByRssInfoReleaseDateWithDecending  implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
    	AppBaseInfo ai1 = (AppBaseInfo) lhs;
        AppBaseInfo ai2 = (AppBaseInfo) rhs;
        int compareValue = ai2.getRssQpkgItemInfo().getPublishedDate().compareToIgnoreCase(ai1.getRssQpkgItemInfo().getPublishedDate());
        if (compareValue == 0) {
            // The tie-break keeps ai1 before ai2, so equal dates still list names A to Z even in
            // this reversed order.
            return ai1.getRssQpkgItemInfo().getName().compareToIgnoreCase(ai2.getRssQpkgItemInfo().getName());
        } else {
            return compareValue;
        }
    }
}
