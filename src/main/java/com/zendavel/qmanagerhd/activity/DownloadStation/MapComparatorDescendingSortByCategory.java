/*
 * Orders row maps by "category", descending and case-sensitive, so "music" comes before "Movies";
 * a missing key throws NullPointerException.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorDescendingSortByCategory implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  String category1 = "";
		  category1 = ((HashMap)a).get("category").toString();

		  String category2 = "";
		  category2 = ((HashMap)b).get("category").toString();
		  int val = category2.compareTo(category1);
		    
		  return val;
	  	
	  }
}
