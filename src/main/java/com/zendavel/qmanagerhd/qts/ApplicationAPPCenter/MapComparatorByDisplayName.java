/*
 * Orders app attribute maps by their displayName text, ignoring case, for sorting the adapter's
 * list. Every map compared must hold a non-null displayName, and both arguments are cast to
 * HashMap.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorByDisplayName implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap<String,Object> lhsmap = (HashMap<String, Object>) lhs;
		HashMap<String,Object> rhsmap = (HashMap<String, Object>) rhs;
		String lhsDisplayname = lhsmap.get("displayName").toString();
		String rhsDisplayname = rhsmap.get("displayName").toString();
		return lhsDisplayname.compareToIgnoreCase(rhsDisplayname);
	}

}
