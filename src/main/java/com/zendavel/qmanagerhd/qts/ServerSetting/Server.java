package com.zendavel.qmanagerhd.qts.ServerSetting;

import java.util.ArrayList;

/**
 * The saved-server record under the current (qts) name: the old generation's
 * {@link com.zendavel.qmanager.activity.ServerSetting.Server} is the fullest class of that name, and
 * this name is that class with the constructors its qts callers use.
 */
public class Server extends com.zendavel.qmanager.activity.ServerSetting.Server {
    private static final long serialVersionUID = -1513851730692962956L;

    public Server(String ID, String name, String hostip, String internetip, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        super(ID, name, hostip, internetip, username, userpassword, ssl, autologin, port);
    }

    public Server(String name, String hostip) {
        super(name, hostip);
    }

    public Server(String name, String hostip, int isConfigured, int systemPort, int systemPortSSL, ArrayList<byte[]> macList) {
        super(name, hostip, isConfigured, systemPort, systemPortSSL, macList);
    }
}
