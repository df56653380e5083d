package com.zendavel.qmanagerhd.common;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The device connections (QtsHttpServer) of the devices logged in to, by server unique ID, so
 * that the screens of a device reuse its logged-in connection; and the builder of a new
 * connection to a device at a given address and port.
 */
public class HttpSystemManager {

    private static final HttpSystemManager sSingleton = new HttpSystemManager();

    private final ConcurrentHashMap<String, QtsHttpServer> mHttpServers = new ConcurrentHashMap<>();

    public static HttpSystemManager getSingletonObject() {
        return sSingleton;
    }

    /** The connection held for the device, or null when none is held. */
    public QtsHttpServer checkQtsHttpServer(String serverUniqueID) {
        if (serverUniqueID == null)
            return null;
        return mHttpServers.get(serverUniqueID);
    }

    public void putHttpServer(String serverUniqueID, QtsHttpServer httpServer) {
        if (serverUniqueID == null || httpServer == null)
            return;
        mHttpServers.put(serverUniqueID, httpServer);
    }

    /**
     * A new connection to the device at serverIp:port with the saved account of nasServer; the
     * port goes to the SSL or the plain port as the server's SSL setting says. It is not held
     * here: the caller puts it once the login succeeded.
     */
    public QtsHttpServer createHttpServer(Context context, QCL_Server nasServer, String serverIp, String port,
                                          VlinkController1_1 vlinkController,
                                          QBW_CommandResultController commandResultController) throws Exception {
        boolean ssl = nasServer.isSSL();
        QtsHttpServerInfo info = new QtsHttpServerInfo(serverIp, nasServer.getUsername(), nasServer.getPassword(),
                ssl, nasServer.getQid(), nasServer.getUniqueID(), nasServer.isSslCertificatePass());
        info.setQtoken(nasServer.getQtoken());
        QtsHttpServer httpServer = new QtsHttpServer(info, context);
        if (port != null && !port.isEmpty()) {
            int portNum = Integer.parseInt(port.trim());
            if (ssl)
                httpServer.setSystemSSLPortNum(portNum);
            else
                httpServer.setSystemPortNum(portNum);
        }
        return httpServer;
    }
}
