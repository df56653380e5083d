/*
 * Orders maps descending by "name", ignoring case, by comparing the second map's name against the
 * first's; a missing key throws.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorDescendingSortByName implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;
		return tmpTmpFile1.get("name").toString().compareToIgnoreCase(tmpTmpFile0.get("name").toString());
	}
}
