/*
 * Orders app entries by RSS published date in descending text order, ignoring case.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import java.util.Comparator;

public class ComparatorByRssInfoReleaseDateWithDecending implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {

	AppBaseInfo a = (AppBaseInfo) o1;
	AppBaseInfo b = (AppBaseInfo) o2;

	// Swapping a and b reverses only the date order; equal dates still fall back to RSS names in
	// ascending order.
	int result = b.getRssQpkgItemInfo().getPublishedDate().compareToIgnoreCase(a.getRssQpkgItemInfo().getPublishedDate());
	if(result == 0){
	    return a.getRssQpkgItemInfo().getName().compareToIgnoreCase(b.getRssQpkgItemInfo().getName());
	}else{
	    return result;
	}
    }

}
