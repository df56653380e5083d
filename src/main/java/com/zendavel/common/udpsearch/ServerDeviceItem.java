/*
 * Builds one found device from a search reply: fromReply turns the reply's MAC strings and port
 * fields into checked values, the package-private constructor stores them in fields set once, and
 * the getters hand them back to the screens.
 */
package com.zendavel.common.udpsearch;

import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.zendavel.common.util.CommonResource;

import java.util.ArrayList;

/**
 * One device found by the old screens' UDP search, read from its reply (QCL_PacketReceivedEventParam
 * holds the search protocol): name, address, whether it is set up, its admin ports (-1 when it gave
 * none), its MAC addresses as bytes and its cloud name ("myqnapcloud", "" when it gave none).
 */
public class ServerDeviceItem {

    private final String serverName;
    private final String localAddress;
    private final boolean isConfigured;
    private final int adminPortNumber;
    private final int adminSecurePortNumber;
    private final ArrayList<byte[]> macList;
    private final String myqnapCloud;

    ServerDeviceItem(String serverName, String localAddress, boolean isConfigured, int adminPortNumber,
                     int adminSecurePortNumber, ArrayList<byte[]> macList, String myqnapCloud) {
        this.serverName = serverName;
        this.localAddress = localAddress;
        this.isConfigured = isConfigured;
        this.adminPortNumber = adminPortNumber;
        this.adminSecurePortNumber = adminSecurePortNumber;
        this.macList = macList;
        this.myqnapCloud = myqnapCloud;
    }

    /**
     * Each MAC text goes through hexStringToBytes, which skips ':' and '-' and stops at the first
     * non-hex character; only results of exactly six bytes are kept, so "00:08:9b:11:22:33" stays
     * while a cut or malformed address is dropped without error.
     */
    public static ServerDeviceItem fromReply(QCL_PacketReceivedEventParam reply) {
        ArrayList<byte[]> macs = new ArrayList<>();
        for (String mac : reply.getMacList()) {
            byte[] bytes = CommonResource.hexStringToBytes(mac);
            if (bytes.length == 6) {
                macs.add(bytes);
            }
        }
        return new ServerDeviceItem(reply.getServerName(), reply.getAddress(), reply.isConfigured(),
                port(reply.get("port")), port(reply.get("sslport")), macs, reply.get("myqnapcloud"));
    }

    /**
     * Trims and parses the field, then keeps it only inside 1 to 65535: " 8080 " gives 8080, while
     * "0", "70000" or "abc" give -1.
     */
    private static int port(String value) {
        try {
            int port = Integer.parseInt(value.trim());
            return port > 0 && port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getServerName() {
        return serverName;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public boolean getIsConfigured() {
        return isConfigured;
    }

    public int getAdminPortNumber() {
        return adminPortNumber;
    }

    public int getAdminSecurePortNumber() {
        return adminSecurePortNumber;
    }

    /**
     * Hands out the list fromReply built, not a copy, so changes by a caller show in this item.
     */
    public ArrayList<byte[]> getMacList() {
        return macList;
    }

    public String getMyqnapCloud() {
        return myqnapCloud;
    }
}
