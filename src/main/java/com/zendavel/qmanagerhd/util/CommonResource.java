/*
 * Holds one process-wide Server in a static field. getServer returns null until setServer is
 * called, and each set replaces the previous value.
 */
package com.zendavel.qmanagerhd.util;

import com.zendavel.qmanagerhd.activity.ServerSetting.Server;

public class CommonResource
{
    private static Server server = null;
    public static Server getServer()     { return server; }
    public static void setServer(Server server)  { CommonResource.server = server; }
}
