/*
 * Keeps one process-wide Server reference in a static field. getServer returns null until
 * setServer is called, and any caller may replace or clear it.
 */
package com.zendavel.qmanager;

import com.zendavel.qmanager.activity.ServerSetting.Server;

/**
 * This is a Common resource calss.
 */
public class CommonResource {
    //server
    private static Server server = null;

    public static Server getServer()
    {
        return server;
    }
    public static void setServer(Server inputServer)
    {
        server = inputServer;
    }
}
