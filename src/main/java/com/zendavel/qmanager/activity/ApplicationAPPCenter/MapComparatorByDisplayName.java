/*
 * Orders app records case-insensitively by the string form of their "displayName" value, for
 * sorting the app lists; both records must hold a non-null displayName.
 */
package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorByDisplayName implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>)o1;
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map2 = (HashMap<String, Object>)o2;
		
		// Example: "backup" sorts before "Container" because case is ignored.
		return map.get("displayName").toString().compareToIgnoreCase(map2.get("displayName").toString());
	}
}
