/*
 * Orders maps descending by their "peers" string parsed as an int: the map with more peers returns
 * -1 and sorts first; a missing or non-numeric value throws.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorDescendingSortByPeers implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		long value0 = Integer.parseInt((String)tmpTmpFile0.get("peers"));
		long value1 = Integer.parseInt((String)tmpTmpFile1.get("peers"));
		
		if (value1 > value0)
		{
			return 1;
		}
		else if(value1 < value0)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}
}
