package com.zendavel.qmanager.activity.ServerSearch;

import android.content.Context;
import android.util.Log;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.udpsearch.ServerDeviceItem;
import com.zendavel.common.udpsearch.UDPControllPoint;
import com.zendavel.common.upnpsearch.UPNPControllPoint;
import com.zendavel.qmanager.activity.ServerSetting.Server;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;

/**
 * Wraps one of two device-discovery back ends behind one set of start, search, stop and result
 * calls, with the back end chosen once by the constructor's method code. Callers construct it,
 * call start, then search, and later read getServerList, which turns the discovered devices into
 * Server entries. With UNKNOW_SEARCH no back end is built, so start, search and stop return false
 * and getServerList returns null.
 */
public class SearchController {
	public static final int UNKNOW_SEARCH = 0;
	public static final int UPNP_SEARCH = 1;
	public static final int UDP_SEARCH = 2;
	
	private static final String TAG = "SearchController";
	private int searchMethod = UNKNOW_SEARCH;
	UPNPControllPoint upnpControllPoint = null;
	UDPControllPoint udpControllPoint = null;
	private DeviceList devicelist;
		
	public SearchController(Context context, int method) {
		searchMethod  = method;
		if(searchMethod == UPNP_SEARCH){
			// Limits the UPnP stack to IPv4 addresses before the control point is created.
			UPnP.setEnable(UPnP.USE_ONLY_IPV4_ADDR);
			upnpControllPoint = new UPNPControllPoint(context);
		}else if(searchMethod ==  UDP_SEARCH){
			udpControllPoint = new UDPControllPoint();
		}
	}
	
	/**
	 * Returns true only if a known method was set and its back end started without throwing; an
	 * exception is printed and yields false.
	 */
	public boolean start(){
		boolean ret = false;
		try {
			if(searchMethod != UNKNOW_SEARCH){
				if(searchMethod == UPNP_SEARCH){
					upnpControllPoint.start();
				}else if(searchMethod ==  UDP_SEARCH){
					udpControllPoint.start();
				}
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return ret;
	}
	
	public boolean search(){
		boolean ret = true;
		if(searchMethod == UNKNOW_SEARCH){
			ret = false;
		}else  if(searchMethod == UPNP_SEARCH){
			upnpControllPoint.search();
		}else if(searchMethod ==  UDP_SEARCH){
			udpControllPoint.reSearch();
		}
		return ret;
	}
	
	public boolean stop(){
		boolean ret = true;
		if(searchMethod == UNKNOW_SEARCH){
			ret = false;
		}else  if(searchMethod == UPNP_SEARCH){
			upnpControllPoint.stop();
		}else if(searchMethod ==  UDP_SEARCH){
			udpControllPoint.stop();
		}
		return ret;
	}
	
	public ArrayList<Server> getServerList(){
		ArrayList<Server> serverList = null;
		if(searchMethod == UNKNOW_SEARCH){
			serverList = null;
		}else{
			serverList = new ArrayList<Server>();
			if(searchMethod == UPNP_SEARCH){
				devicelist = upnpControllPoint.getDeviceList();
				Log.d(TAG,"Device list size: "+devicelist.size());
				for(int i=0;i<devicelist.size();i++){
					Device dev = (Device) devicelist.get(i);
					// Only devices whose manufacturer string contains this marker are listed; all
					// others are skipped without logging.
					if(dev.getManufacture().indexOf("QNAP") != -1){
						String serverHost = dev.getLocation();
						String http = "http://";
						int hostStart = serverHost.indexOf(http) + http.length();
						int hostEnd = serverHost.indexOf("/", hostStart);
						if(hostEnd == -1) hostEnd = serverHost.length();
						int portStart = serverHost.indexOf(":", http.length());
						if(portStart != -1 && portStart < hostEnd) hostEnd = portStart;
						serverHost = serverHost.substring(hostStart, hostEnd);
						Log.d(TAG, "server serverHost" + serverHost);
	    				serverList.add(new Server(dev.getFriendlyName(),serverHost));	
			        }						
				}
			}else if(searchMethod ==  UDP_SEARCH){
				ArrayList<ServerDeviceItem> deviceList = udpControllPoint.getDeviceList();
				int size =deviceList.size();
				Log.d(TAG,"Device list size: "+size);
				for(int i=0;i<size;i++){
					ServerDeviceItem SDI = deviceList.get(i);
					// UDP entries without a server name are logged and left out of the result.
					if(SDI.getServerName() != null && SDI.getServerName().length() > 0)
					{
						serverList.add(new Server(SDI.getServerName(),SDI.getLocalAddress(),SDI.getIsConfigured() ? 1 : 0,SDI.getAdminPortNumber(),SDI.getAdminSecurePortNumber(),SDI.getMacList(),SDI.getMyqnapCloud()));
					}
					else
					{
						DebugLog.log("Server ERROR !! IP : " + SDI.getLocalAddress());
					}
			    }
			}
		}
		return serverList;
	}
}
