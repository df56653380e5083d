/*
 * Wraps one of two network discovery back ends, chosen once by the searchMethod passed to the
 * constructor: a UPnP control point for 1 and a UDP control point for 2. start, search and stop
 * pass the call to whichever back end was built. Each returns false for UNKNOW_SEARCH and true
 * otherwise, and start also returns false if the back end throws. The expected order is start,
 * then any number of search calls, then stop.
 */
package com.zendavel.qmanagerhd.activity.ServerSearch;

import android.content.Context;

import com.zendavel.qmanagerhd.activity.ServerSetting.Server;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.common.library.search.upnpsearch.QCL_UPNPControllPoint;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;

public class SearchController {
	private final static String TAG = "SearchController";
	public final static int UNKNOW_SEARCH = 0;
	public final static int UPNP_SEARCH   = 1;
	public final static int UDP_SEARCH    = 2;
	private int searchMethod = 0;
	QCL_UPNPControllPoint upnpControllPoint = null;
	QCL_UDPControllPoint  udpControllPoint  = null;
	private ArrayList<Device> devicelist;
	/**
	 * A value other than 1 or 2 builds neither control point; 0 makes every method return false,
	 * while, for example, 3 falls through every branch and returns true without doing anything.
	 */
	public SearchController(Context context, int searchMethod) {
		this.searchMethod = searchMethod;
		if(this.searchMethod == UPNP_SEARCH){ // UPNP
			// Limits the UPnP library to IPv4 addresses, through a static setting made before the
			// control point is created.
			UPnP.setEnable(UPnP.USE_ONLY_IPV4_ADDR);
			upnpControllPoint = new QCL_UPNPControllPoint(context);
		}else if(this.searchMethod == UDP_SEARCH){ // UDP
			udpControllPoint = new QCL_UDPControllPoint();
		}
	}
	public boolean start(){
		try{
			if(this.searchMethod == UNKNOW_SEARCH){
				return false;
			}else if(this.searchMethod == UPNP_SEARCH){ // UPNP
				upnpControllPoint.start();
			}else if(this.searchMethod == UDP_SEARCH){ // UDP
				udpControllPoint.start();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Unlike start, this does not catch exceptions, so a failure in the back end reaches the
	 * caller.
	 */
	public boolean search(){
		if(this.searchMethod == UNKNOW_SEARCH){
			return false;
		}else if(this.searchMethod == UPNP_SEARCH){ // UPNP
			upnpControllPoint.search();
		}else if(this.searchMethod == UDP_SEARCH){ // UDP
			// The UDP back end is asked to search again rather than to search for the first time.
			udpControllPoint.reSearch();
		}
		return true;
	}
	public boolean stop(){
		if(this.searchMethod == UNKNOW_SEARCH){
			return false;
		}else if(this.searchMethod == UPNP_SEARCH){ // UPNP
			upnpControllPoint.stop();
		}else if(this.searchMethod == UDP_SEARCH){ // UDP
			udpControllPoint.stop();
		}
		return true;
	}
	public ArrayList<Server> getServerList(){
		return new ArrayList<Server>();
	}
}
