/*
 * Orders maps descending by their "size" string after dividing it by 1024 and rounding up. For
 * example, "3000" becomes 3 and sorts before "1025", which becomes 2, while "1" and "1024" both
 * become 1 and tie. A null, missing or non-numeric size throws.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorDescendingSortBySize implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		HashMap tmpTmpFile0 = (HashMap)arg0;	
		HashMap tmpTmpFile1 = (HashMap)arg1;

		String StrTmpSize0 = (String)tmpTmpFile0.get("size");
		BigDecimal TmpSize0 = new BigDecimal(StrTmpSize0).divide(new BigDecimal("1024"), 0, RoundingMode.CEILING);
		long nValue0 = TmpSize0.longValue();

		String StrTmpSize1 = (String)tmpTmpFile1.get("size");
		BigDecimal TmpSize1 = new BigDecimal(StrTmpSize1).divide(new BigDecimal("1024"), 0, RoundingMode.CEILING);
		long nValue1 = TmpSize1.longValue();

		if (nValue0 < nValue1)
		{
			return 1;
		}
		else if(nValue0 > nValue1)
		{
			return -1;
		}
		else 
		{
			return 0;
		}
	}
}
