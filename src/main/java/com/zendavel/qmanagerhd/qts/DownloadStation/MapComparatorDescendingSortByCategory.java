/*
 * Orders maps descending by their "category" text by swapping the operands of a case-sensitive
 * compare; a missing key throws a NullPointerException.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorDescendingSortByCategory implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		return tmpTmpFile1.get("category").toString().compareTo(tmpTmpFile0.get("category").toString());
	}
}
