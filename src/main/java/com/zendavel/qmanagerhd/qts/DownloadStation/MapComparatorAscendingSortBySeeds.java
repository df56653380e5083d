/*
 * Orders maps ascending by their "seeds" string parsed as an int, so "2" sorts before "10", unlike
 * a plain text compare; a missing or non-numeric value throws.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortBySeeds implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		long fSeeds1 = Integer.parseInt((String)tmpTmpFile0.get("seeds"));
		long fSeeds2 = Integer.parseInt((String)tmpTmpFile1.get("seeds"));	

		if (fSeeds1 > fSeeds2)
		{
			return 1;
		}
		else if(fSeeds1 < fSeeds2)
		{
			return -1;
		}
		else 
		{
			return 0;
		}
	}
}
