/*
 * Orders app entries by name, ignoring case, using the RSS name or, when that is empty, the
 * non-empty installed display name.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import java.util.Comparator;

public class ComparatorAppsInfoByRssName implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {

	AppBaseInfo a = (AppBaseInfo) o1;
	AppBaseInfo b = (AppBaseInfo) o2;
	    // Every branch compares sortName(a) with sortName(b). The first branch runs only when a
	    // falls back to its display name, and the second only when it does not, so a's RSS name is
	    // its key there. Example: a with an empty RSS name and display name "Plex" against b named
	    // "Apache" compares "Plex" with "Apache" and returns a positive value.
	    if (a.getRssQpkgItemInfo().getName().length() == 0 && a.getQitemInstalledInfo() != null && a.getQitemInstalledInfo().getDisplayName() != null && a.getQitemInstalledInfo().getDisplayName().length() > 0)
	    {
            return a.getQitemInstalledInfo().getDisplayName().compareToIgnoreCase(sortName(b));
	    }
	    else if (b.getRssQpkgItemInfo().getName().length() == 0 && b.getQitemInstalledInfo() != null && b.getQitemInstalledInfo().getDisplayName() != null && b.getQitemInstalledInfo().getDisplayName().length() > 0)
	    {
            return a.getRssQpkgItemInfo().getName().compareToIgnoreCase(b.getQitemInstalledInfo().getDisplayName());
	    }
	    return	a.getRssQpkgItemInfo().getName().compareToIgnoreCase(b.getRssQpkgItemInfo().getName());
    }

    private static String sortName(AppBaseInfo x) {
	    if (x.getRssQpkgItemInfo().getName().length() == 0 && x.getQitemInstalledInfo() != null && x.getQitemInstalledInfo().getDisplayName() != null && x.getQitemInstalledInfo().getDisplayName().length() > 0)
	    {
            return x.getQitemInstalledInfo().getDisplayName();
	    }
	    return x.getRssQpkgItemInfo().getName();
    }

}
