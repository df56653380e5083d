package com.zendavel.common.connectivity;

import com.zendavel.qnapcloudlinkp2p.CloudAPIController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import p2ptunnel.P2PTunnelAgent;

/**
 * The peer-to-peer tunnel, shared by the app: acquireSingletonObject hands out the one wrapper and
 * counts its holders; when the last holder releases it, every mapping and session is closed and the
 * tunnel agent shut down. add maps a free local port onto a device port and returns it (a mapping
 * already made is reused), or -1 when the device cannot be reached.
 */
public class TutkTunnelWrapper {

    private static TutkTunnelWrapper sInstance = null;
    private static int sHolders = 0;

    private final Map<String, Integer> mSessions = new HashMap<>();
    private final Map<String, Integer> mMappings = new HashMap<>();

    private TutkTunnelWrapper() {
        P2PTunnelAgent.initialize();
    }

    public static synchronized TutkTunnelWrapper acquireSingletonObject() {
        if (sInstance == null) {
            sInstance = new TutkTunnelWrapper();
        }
        sHolders++;
        return sInstance;
    }

    public static synchronized void releaseSingletonObject() {
        if (sHolders > 0) {
            sHolders--;
        }
        if (sHolders == 0 && sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    public synchronized int add(String vlinkId, int remotePort) {
        if (vlinkId == null || vlinkId.isEmpty() || remotePort <= 0) {
            return -1;
        }
        String key = vlinkId + ":" + remotePort;
        Integer mapped = mMappings.get(key);
        if (mapped != null) {
            return mapped;
        }
        Integer session = mSessions.get(vlinkId);
        if (session == null) {
            int result = P2PTunnelAgent.connect(vlinkId);
            CloudAPIController.getInstance().log("tunnel connect " + vlinkId + ": " + result);
            if (result < 0) {
                return -1;
            }
            session = result;
            mSessions.put(vlinkId, session);
        }
        int localPort = freeLocalPort();
        if (localPort <= 0) {
            return -1;
        }
        int result = P2PTunnelAgent.startPortMapping(session, localPort, remotePort);
        CloudAPIController.getInstance().log("tunnel map " + localPort + " -> " + remotePort + ": " + result);
        if (result < 0) {
            return -1;
        }
        mMappings.put(key, localPort);
        return localPort;
    }

    private synchronized void close() {
        for (int localPort : mMappings.values()) {
            P2PTunnelAgent.stopPortMapping(localPort);
        }
        mMappings.clear();
        for (int session : mSessions.values()) {
            P2PTunnelAgent.disconnect(session);
        }
        mSessions.clear();
        P2PTunnelAgent.deinitialize();
    }

    private static int freeLocalPort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (IOException e) {
            return -1;
        }
    }
}
