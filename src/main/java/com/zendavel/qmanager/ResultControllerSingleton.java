/*
 * Holds one shared ResultController built from the most recently supplied server, with optional
 * host and port overrides. The overloads that take a server store it, clear the cached controller
 * and delegate to the one-argument form. That form builds a controller on demand and reuses it
 * until a server is supplied again.
 */
package com.zendavel.qmanager;

import android.content.Context;

import com.zendavel.qmanager.activity.ServerSetting.Server;
import com.zendavel.qmanagerhd.common.ResultController;

public class ResultControllerSingleton {
	private static Server mServer;
    /**
     * -1 means no port override, so the server's own port is used; the three-argument overload
     * resets it to -1.
     */
    private static int port_assigned = -1;
    private static String ip_assigned;
    // Private constructor prevents instantiation from other classes
    private ResultControllerSingleton() { }
 
    private static ResultController mController = null;
	public static ResultController getResultController(Context context) {
		// Returns null until some overload has supplied a server.
		if (mServer == null)
			return null;
		else {
			if (mController == null) {
				// Only the context passed on the first call after a reset is used; later calls
				// return this instance whatever context they pass.
				mController = new ResultController(
						context, 
						ip_assigned != null ? ip_assigned : mServer.getHost(),
						port_assigned != -1 ? port_assigned : mServer.getPort(),
						mServer.getUsername(),
						mServer.getUserPassword(),
						mServer.isSSL());
			}
			return mController;
		}
	}
	public static ResultController getResultController(Context context, Server server) {
		return getResultController(context,server,null);
	}
	
	public static ResultController getResultController(Context context, Server server, String ip_assigned) {
		mServer = server;
		ResultControllerSingleton.ip_assigned = ip_assigned;
		port_assigned = -1;
		mController = null;
		return getResultController(context);
	}
	
	public static ResultController getResultController(Context context, Server server, String ip_assigned,int port_assigned) {
		mServer = server;
		ResultControllerSingleton.ip_assigned = ip_assigned;
		ResultControllerSingleton.port_assigned = port_assigned;
		mController = null;
		return getResultController(context);
	}
}
