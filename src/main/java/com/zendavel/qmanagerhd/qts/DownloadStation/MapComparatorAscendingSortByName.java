package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortByName implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		// Compares ignoring case, like the descending name order. A missing
		// "name" key throws.
		return tmpTmpFile0.get("name").toString().compareToIgnoreCase(tmpTmpFile1.get("name").toString());
	}
}
