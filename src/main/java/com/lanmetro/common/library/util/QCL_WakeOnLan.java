package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Wakes sleeping devices: for each MAC address (6 bytes) one Wake-on-LAN magic packet (6 bytes
 * 0xFF, then the MAC 16 times) sent over UDP. The address and port are settings (system
 * properties "lmcommon.wol.address" and "lmcommon.wol.port", or setTarget), by default the
 * LAN broadcast address and port 40000; runs and tests point them at 127.0.0.1.
 */
public class QCL_WakeOnLan {
    public static final String ADDRESS_PROPERTY = "lmcommon.wol.address";
    public static final String PORT_PROPERTY = "lmcommon.wol.port";
    static final String DEFAULT_ADDRESS = "255.255.255.255";
    static final int DEFAULT_PORT = 40000;
    static final int MAC_LENGTH = 6;
    static final int MAGIC_PACKET_LENGTH = 6 + 16 * MAC_LENGTH;

    private static volatile String sAddress = null;
    private static volatile int sPort = -1;

    /** Points the packets at this address and port (null / -1 go back to the settings). */
    public static void setTarget(String address, int port) {
        sAddress = address;
        sPort = port;
    }

    static String address() {
        return sAddress != null ? sAddress : System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS);
    }

    static int port() {
        if (sPort > 0) {
            return sPort;
        }
        try {
            return Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(DEFAULT_PORT)));
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /** The magic packet of one MAC, or null when the MAC is not 6 bytes or more. */
    public static byte[] buildMagicPacket(byte[] mac) {
        if (mac == null || mac.length < MAC_LENGTH) {
            return null;
        }
        byte[] packet = new byte[MAGIC_PACKET_LENGTH];
        for (int i = 0; i < 6; i++) {
            packet[i] = (byte) 0xff;
        }
        for (int i = 0; i < 16; i++) {
            System.arraycopy(mac, 0, packet, 6 + i * MAC_LENGTH, MAC_LENGTH);
        }
        return packet;
    }

    /**
     * Sends one magic packet for each MAC of the list (blocking: callers run it off the UI thread).
     * Returns how many were sent; a MAC that is too short or a send that fails is skipped.
     */
    public int wakeUpTask(ArrayList<byte[]> macList) {
        if (macList == null || macList.isEmpty()) {
            return 0;
        }
        int sent = 0;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(address());
            int port = port();
            for (byte[] mac : macList) {
                byte[] packet = buildMagicPacket(mac);
                if (packet == null) {
                    DebugLog.log("WakeOnLan: MAC of " + (mac == null ? 0 : mac.length) + " bytes skipped");
                    continue;
                }
                try {
                    socket.send(new DatagramPacket(packet, packet.length, target, port));
                    sent++;
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        } catch (Exception e) {
            DebugLog.logE("WakeOnLan: " + e);
        }
        return sent;
    }
}
