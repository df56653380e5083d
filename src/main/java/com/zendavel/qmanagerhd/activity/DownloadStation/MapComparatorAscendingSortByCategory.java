/*
 * Orders row maps by "category", ascending and case-sensitive, so "Movies" comes before "music"; a
 * missing key throws NullPointerException.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortByCategory implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  String category1 = "";
		  category1 = ((HashMap)a).get("category").toString();

		  String category2 = "";
		  category2 = ((HashMap)b).get("category").toString();
		  int val = category1.compareTo(category2);
		    
		  return val;
	  	
	  }
}
