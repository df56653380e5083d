/*
 * Orders row maps by "size", a byte count held as a string, ascending after rounding each value up
 * to whole units of 1024.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.HashMap;

public class MapComparatorAscendingSortBySize implements Comparator
{
	  public int compare(Object a, Object b)
	  {
		  BigDecimal divisor = new BigDecimal("1024");
		  
		  long size1 = 0;
		  String temp_size = (String)((HashMap) a).get("size");
		  BigDecimal bigDecimal_size = new BigDecimal (temp_size);

		  // CEILING makes sizes in the same 1024 block equal: "1500" and "2048" both become 2 and
		  // compare as 0, while "1" becomes 1 and "0" stays 0.
		  BigDecimal bigDecimal_result = bigDecimal_size.divide(divisor, 0,
					RoundingMode.CEILING);
		  size1 = bigDecimal_result.longValue();

		  long size2 = 0; 
		  String temp_size2 = (String)((HashMap) b).get("size");
		  BigDecimal bigDecimal_size2 = new BigDecimal (temp_size2);

		  BigDecimal bigDecimal_result2 = bigDecimal_size2.divide(divisor, 0,
					RoundingMode.CEILING);
		  size2 = bigDecimal_result2.longValue();

		  if (size1 > size2) 
		  {
			  return 1;
		  } 
		  else if (size1 < size2) 
		  {
			  return -1;
		  } 
		  else 
		  {
			  return 0;
		  }
	  	
	  }
}
