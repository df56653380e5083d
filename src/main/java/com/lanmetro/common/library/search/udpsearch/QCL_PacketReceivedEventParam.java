package com.lanmetro.common.library.search.udpsearch;

import android.text.TextUtils;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One device's reply to the UDP search, read from its datagram. The search protocol (what
 * QCL_UDPControllPoint and QtsUdpSearchController send, and what a device answers):
 * <pre>
 *   query (to the search address and port):  "LMSEARCH/1\n"
 *   reply (to the sender):                    "LMDEVICE/1\n" then one "key=value" line each:
 *       name, port, sslport, secureadmin (1/0), forcessl (1/0), cuid, model, internalmodel,
 *       displaymodel, fw, mac (MAC addresses joined by ","; the first is the main one),
 *       configured (1/0), ip (optional: by default the address the reply came from)
 * </pre>
 * Text is UTF-8; unknown keys are ignored, a missing key reads as "".
 */
public class QCL_PacketReceivedEventParam {
    public static final String QUERY = "LMSEARCH/1\n";
    public static final String REPLY_HEADER = "LMDEVICE/1";

    private final Map<String, String> values;
    private final String senderAddress;

    private QCL_PacketReceivedEventParam(Map<String, String> values, String senderAddress) {
        this.values = values;
        this.senderAddress = senderAddress != null ? senderAddress : "";
    }

    public static byte[] queryBytes() {
        return QUERY.getBytes(StandardCharsets.US_ASCII);
    }

    /** The reply in these bytes, or null when they are not a device reply. */
    public static QCL_PacketReceivedEventParam parse(byte[] data, int length, String senderAddress) {
        if (data == null || length <= 0) {
            return null;
        }
        String text = new String(data, 0, Math.min(length, data.length), StandardCharsets.UTF_8);
        String[] lines = text.split("\r?\n");
        if (lines.length == 0 || !REPLY_HEADER.equals(lines[0].trim())) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) {
                values.put(lines[i].substring(0, eq).trim().toLowerCase(), lines[i].substring(eq + 1).trim());
            }
        }
        return new QCL_PacketReceivedEventParam(values, senderAddress);
    }

    public String get(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    /** The device address: the "ip" it gave, else where the reply came from. */
    public String getAddress() {
        String ip = get("ip");
        return ip.isEmpty() ? senderAddress : ip;
    }

    public String getServerName() {
        return get("name");
    }

    public String getCuid() {
        return get("cuid");
    }

    public ArrayList<String> getMacList() {
        ArrayList<String> list = new ArrayList<>();
        for (String mac : get("mac").split(",")) {
            if (!mac.trim().isEmpty()) {
                list.add(mac.trim());
            }
        }
        return list;
    }

    public boolean isConfigured() {
        return "1".equals(get("configured"));
    }

    /** A new (unsaved) server for the device: address, name, ports, SSL and device facts. */
    public QCL_Server toServer() {
        QCL_Server server = new QCL_Server();
        server.setUniqueID(UUID.randomUUID().toString());
        server.setHost(getAddress());
        server.setName(getServerName().isEmpty() ? getAddress() : getServerName());
        boolean ssl = "1".equals(get("forcessl"));
        server.setSSL(ssl ? "1" : "0");
        server.setSystemPort(TextUtils.isEmpty(get("port")) ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF : get("port"));
        server.setSystemSSLPort(TextUtils.isEmpty(get("sslport")) ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON : get("sslport"));
        server.setPort(ssl ? server.getSystemSSLPort() : server.getSystemPort());
        server.setCuid(getCuid());
        server.setModelName(get("model"));
        server.setInternalModelName(get("internalmodel"));
        server.setDisplayModelName(get("displaymodel"));
        server.setFWversoin(get("fw"));
        ArrayList<String> macs = getMacList();
        server.setMacList(macs);
        if (!macs.isEmpty()) {
            server.setMAC0(macs.get(0));
        }
        return server;
    }

    public QtsUdpRemoteNAS toRemoteNAS() {
        ArrayList<String> macs = getMacList();
        return new QtsUdpRemoteNAS.Builder()
                .setConfigured(isConfigured())
                .setIpAddress(getAddress())
                .setServerName(getServerName())
                .setSystemPort(get("port"))
                .setSecureSystemPort(get("sslport"))
                .setIsSecureAdminEnable("1".equals(get("secureadmin")))
                .setIsForceSSL("1".equals(get("forcessl")))
                .setNasCuid(getCuid())
                .setModelName(get("model"))
                .setInternalModelName(get("internalmodel"))
                .setDisplayModelName(get("displaymodel"))
                .setFirmwareVersion(get("fw"))
                .setMacAddress(macs.isEmpty() ? "" : macs.get(0))
                .build();
    }

    @Override
    public String toString() {
        return "QCL_PacketReceivedEventParam{" + getAddress() + " " + values + "}";
    }
}
