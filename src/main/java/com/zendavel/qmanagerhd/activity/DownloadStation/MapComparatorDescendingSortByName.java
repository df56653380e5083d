package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts descending by "name" and ignores case, like the ascending name order.
 */
public class MapComparatorDescendingSortByName implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  String name1 = "";
		  name1 = ((HashMap)a).get("name").toString();
		  
		  String name2 = "";
		  name2 = ((HashMap)b).get("name").toString();
		  int val = name2.compareToIgnoreCase(name1);
		    
		  return val;
	  	
	  }
}
