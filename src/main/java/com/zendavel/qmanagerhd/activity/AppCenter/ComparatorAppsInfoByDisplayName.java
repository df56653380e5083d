/*
 * Orders app entries by the display name of their installed info, ignoring case; both arguments
 * must be AppBaseInfo, or the casts throw ClassCastException.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import java.util.Comparator;

@Deprecated
public class ComparatorAppsInfoByDisplayName implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {

	AppBaseInfo a = (AppBaseInfo) o1;
	AppBaseInfo b = (AppBaseInfo) o2;
	return	a.getQitemInstalledInfo().getDisplayName().compareToIgnoreCase(b.getQitemInstalledInfo().getDisplayName());
    }

}
