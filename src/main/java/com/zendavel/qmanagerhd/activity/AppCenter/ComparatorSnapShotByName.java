/*
 * Orders strings alphabetically ignoring case; both arguments must be Strings.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import java.util.Comparator;

public class ComparatorSnapShotByName implements Comparator{

    @Override
    public	int compare(Object o1, Object o2) {

	String a = (String) o1;
	String b = (String) o2;
	return	a.compareToIgnoreCase(b);
    }

}
