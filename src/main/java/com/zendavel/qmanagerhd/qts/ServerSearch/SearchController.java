/*
 * Wraps a search back end chosen once by an integer type in the constructor. Only UDP_SEARCH
 * creates a control point, which start, search and stop forward to; each returns false for
 * UNKNOW_SEARCH and true for any other type.
 */
package com.zendavel.qmanagerhd.qts.ServerSearch;

import android.content.Context;

import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;

import java.util.ArrayList;

@Deprecated
public class SearchController 
{
	private static final String TAG="SearchController"; 
	
	
	public static final int UNKNOW_SEARCH=0;
	public static final int UPNP_SEARCH=1;
	public static final int UDP_SEARCH=2;
	
	
	QCL_UDPControllPoint udpControllPoint=null;
	
	private int searchMethod =UNKNOW_SEARCH;
	
	
	public SearchController(Context context,int searchType)
	{
		searchMethod=searchType;
		
		// Any other type, including UPNP_SEARCH, leaves udpControllPoint null, and the methods
		// below skip it.
		if(searchType==UDP_SEARCH)
		{
			udpControllPoint=new QCL_UDPControllPoint();
		}
	}
	
	
	
	
	public boolean start()
	{
		boolean result =false;
		
		// An exception from starting the control point is printed and reported as false instead of
		// being thrown on.
		try
		{
			if(searchMethod==SearchController.UNKNOW_SEARCH)
			{
				return false;
			}
			else if(searchMethod==SearchController.UDP_SEARCH)
			{
				udpControllPoint.start();
			}
		
			result =true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			result =false;
		}
		
		return result;
		
		
	}
	
	
	public boolean search()
	{
		
		if(searchMethod==SearchController.UNKNOW_SEARCH)
		{
			return false;
		}
		else if(searchMethod==SearchController.UDP_SEARCH)
		{
			udpControllPoint.reSearch();
		}
	
		return true;
	}
	
	
	public boolean stop()
	{
		if(searchMethod==SearchController.UNKNOW_SEARCH)
		{
			return false;
		}
		else if(searchMethod==SearchController.UDP_SEARCH)
		{
			udpControllPoint.stop();
		}
	
		return true;
	}
	
	/**
	 * Always returns a new, empty list.
	 */
	public ArrayList<Server> getServerList()
	{
		
		ArrayList<Server> serverItemList =new ArrayList<Server>();
	
		return serverItemList;
	}
}
