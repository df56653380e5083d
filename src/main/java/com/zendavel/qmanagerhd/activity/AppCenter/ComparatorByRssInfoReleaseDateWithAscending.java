/*
 * Orders app entries by RSS published date in ascending text order, ignoring case, with equal
 * dates ordered by RSS name.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import java.util.Comparator;

public class ComparatorByRssInfoReleaseDateWithAscending implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {

	AppBaseInfo a = (AppBaseInfo) o1;
	AppBaseInfo b = (AppBaseInfo) o2;

	// Dates are compared as strings, not parsed, so the order follows their characters.
	int result = a.getRssQpkgItemInfo().getPublishedDate().compareToIgnoreCase(b.getRssQpkgItemInfo().getPublishedDate());
	if(result == 0){
	    return a.getRssQpkgItemInfo().getName().compareToIgnoreCase(b.getRssQpkgItemInfo().getName());
	}else{
	    return result;
	}
    }

}
