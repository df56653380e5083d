/*
 * Orders maps ascending by their "peers" string parsed as an int, so "3" sorts before "12"; a
 * missing, non-numeric or non-String value throws instead of comparing.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortByPeers implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		long value0 = Integer.parseInt((String)tmpTmpFile0.get("peers"));
		long value1 = Integer.parseInt((String)tmpTmpFile1.get("peers"));
		
		if (value0 > value1)
		{
			return 1;
		}
		else if(value0 < value1)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}
}
