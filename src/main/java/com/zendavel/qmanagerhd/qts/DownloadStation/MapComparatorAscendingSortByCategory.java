/*
 * Orders maps ascending by the text of their "category" value, case-sensitively; a map without
 * that key throws a NullPointerException.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortByCategory implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		return tmpTmpFile0.get("category").toString().compareTo(tmpTmpFile1.get("category").toString());
	}
}
