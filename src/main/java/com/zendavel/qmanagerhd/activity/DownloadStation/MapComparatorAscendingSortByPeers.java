/*
 * Orders row maps by "peers" parsed as a whole number, ascending, so "3" comes before "12"; a
 * value that is not an integer string throws.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortByPeers implements Comparator 
{
	  public int compare(Object a, Object b)
	  {
		  long peers1 = Integer.parseInt((String)((HashMap) a).get("peers"));
		  long peers2 = Integer.parseInt((String)((HashMap) b).get("peers"));	
	    
		  if (peers1 > peers2) 
		  {
			  return 1;
		  } 
		  else if (peers1 < peers2) 
		  {
			  return -1;
		  } 
		  else 
		  {
			  return 0;
		  }
	  	
	  }
}
