/*
 * Keeps one process-wide Server in a static field, null until setServer is called.
 */
package com.zendavel.qmanager.util;

import com.zendavel.qmanager.activity.ServerSetting.Server;

public class CommonResource {
	
	private static Server server = null;
	
	public static Server getServer()
	{
		return server;
	}
	public static void setServer(Server targetServer)
	{
		server = targetServer;
	}
}
