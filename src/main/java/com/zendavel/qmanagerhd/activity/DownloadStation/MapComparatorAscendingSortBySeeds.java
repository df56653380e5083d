/*
 * Orders row maps by "seeds" parsed as a whole number, ascending, so "3" comes before "12"; a
 * value that is not an integer string throws.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortBySeeds implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  long seeds1 = Integer.parseInt((String)((HashMap) a).get("seeds"));
		  long seeds2 = Integer.parseInt((String)((HashMap) b).get("seeds"));	
	    
		  if (seeds1 > seeds2) 
		  {
			  return 1;
		  } 
		  else if (seeds1 < seeds2) 
		  {
			  return -1;
		  } 
		  else 
		  {
			  return 0;
		  }
	  	
	  }
}
