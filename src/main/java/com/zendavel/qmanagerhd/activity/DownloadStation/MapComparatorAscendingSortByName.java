package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts by "name" ignoring case, like the descending name order. A missing key throws.
 */
public class MapComparatorAscendingSortByName implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  String name1 = "";
		  name1 = ((HashMap)a).get("name").toString();

		  String name2 = "";
		  name2 = ((HashMap)b).get("name").toString();		  
		  int val = name1.compareToIgnoreCase(name2);
		    
		  return val;
	  	
	  }
}
