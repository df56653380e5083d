package com.lanmetro.common.library.search.udpsearch;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Finds devices on the local network by UDP: sends the search query (see
 * QCL_PacketReceivedEventParam) to the search address and port, and reads the replies on its own
 * thread until stopped. Each reply goes to the event given to asyncStart and is kept in
 * getServerList(). The address and port are settings (system properties
 * "lmcommon.discovery.address", "lmcommon.discovery.port", or setTarget), by default the LAN
 * broadcast address and port 8097; runs and tests point them at 127.0.0.1.
 */
public class QCL_UDPControllPoint {
    public static final String ADDRESS_PROPERTY = "lmcommon.discovery.address";
    public static final String PORT_PROPERTY = "lmcommon.discovery.port";
    static final String DEFAULT_ADDRESS = "255.255.255.255";
    static final int DEFAULT_PORT = 8097;
    private static final int MAX_PACKET = 4096;

    private static volatile String sAddress = null;
    private static volatile int sPort = -1;

    private volatile DatagramSocket socket;
    private volatile Thread receiveThread;
    private volatile QCL_PacketReceivedEvent event;
    private final ArrayList<QCL_Server> serverList = new ArrayList<>();
    private int generation;

    /** Points the search at this address and port (null / -1 go back to the settings). */
    public static void setTarget(String address, int port) {
        sAddress = address;
        sPort = port;
    }

    public static String getSearchAddress() {
        return sAddress != null ? sAddress : System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS);
    }

    public static int getSearchPort() {
        if (sPort > 0) {
            return sPort;
        }
        try {
            return Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(DEFAULT_PORT)));
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /** Opens the socket, starts reading replies and sends the first query. */
    public synchronized void start() throws SocketException {
        if (socket != null) {
            return;
        }
        DatagramSocket newSocket = new DatagramSocket();
        newSocket.setBroadcast(true);
        socket = newSocket;
        Thread thread = new Thread(() -> receive(newSocket), "QCL_UDPControllPoint");
        thread.setDaemon(true);
        receiveThread = thread;
        thread.start();
        reSearch();
    }

    /** Sends the query again (devices that missed it answer now). */
    public void reSearch() {
        DatagramSocket current = socket;
        if (current == null) {
            return;
        }
        try {
            byte[] query = QCL_PacketReceivedEventParam.queryBytes();
            current.send(new DatagramPacket(query, query.length, InetAddress.getByName(getSearchAddress()), getSearchPort()));
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /** Stops reading and closes the socket; waits for the reading thread to end. */
    public void stop() {
        Thread thread = close();
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts on a thread of its own; every reply goes to the event. */
    public void asyncStart(QCL_PacketReceivedEvent event) {
        this.event = event;
        final int startGeneration;
        synchronized (this) {
            startGeneration = generation;
        }
        Thread starter = new Thread(() -> {
            try {
                synchronized (this) {
                    if (generation == startGeneration) {
                        start();
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }, "QCL_UDPControllPoint-start");
        starter.start();
    }

    /** Stops without waiting; no reply reaches the event after this. */
    public void asyncStop() {
        event = null;
        close();
    }

    /** The devices that replied so far (one entry an address). */
    public ArrayList<QCL_Server> getServerList() {
        synchronized (serverList) {
            return new ArrayList<>(serverList);
        }
    }

    private synchronized Thread close() {
        DatagramSocket current = socket;
        Thread thread = receiveThread;
        socket = null;
        receiveThread = null;
        generation++;
        if (current != null) {
            current.close();
        }
        return thread;
    }

    private void receive(DatagramSocket from) {
        byte[] buffer = new byte[MAX_PACKET];
        while (!from.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                from.receive(packet);
            } catch (Exception e) {
                if (!from.isClosed()) {
                    DebugLog.log(e);
                }
                break;
            }
            QCL_PacketReceivedEventParam param = QCL_PacketReceivedEventParam.parse(packet.getData(), packet.getLength(),
                    packet.getAddress() != null ? packet.getAddress().getHostAddress() : "");
            if (param == null) {
                continue;
            }
            remember(param);
            QCL_PacketReceivedEvent listener = event;
            if (listener != null) {
                listener.fire(param);
            }
        }
    }

    private void remember(QCL_PacketReceivedEventParam param) {
        synchronized (serverList) {
            for (QCL_Server known : serverList) {
                if (known.getHost().equals(param.getAddress())) {
                    return;
                }
            }
            serverList.add(param.toServer());
        }
    }
}
