/*
 * Sort comparator the app list adapter uses on its rows: each argument is cast to a map, and its
 * "displayName" value must be non-null, or toString throws.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders app maps by display name, ignoring case.
 *
 */
public class MapComparatorByDisplayName implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        // Comparator is raw, so these casts are unchecked; a non-map argument throws
        // ClassCastException.
        HashMap<String, Object> h1 = (HashMap<String, Object>) lhs;
        HashMap<String, Object> h2 = (HashMap<String, Object>) rhs;
        String displayName1 = h1.get("displayName").toString();

        String displayName2 = h2.get("displayName").toString();
        
        
        // Example: "photo" against "Music" returns a positive value, so "Music" sorts first.
        return displayName1.compareToIgnoreCase(displayName2);
    }

}
