/*
 * Covers LAN discovery in three parts. QCL_PacketReceivedEventParam turns a device's text reply
 * into a QCL_Server. QCL_UDPControllPoint sends a search that a loopback socket answers.
 * QCL_WakeOnLan sends packets that another loopback socket receives. The search and wake-up
 * targets are static settings pointed at the test socket with setTarget. reset() sets both back to
 * null and -1 after every test.
 */
package com.lanmetro.common.library.search.udpsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_WakeOnLan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The discovery reply parse, a search answered on 127.0.0.1, and Wake-on-LAN sent there. */
@RunWith(RobolectricTestRunner.class)
public class QCL_UDPDiscoveryTest {
    /**
     * The reply is a first line naming the protocol, followed by key=value lines. It lists two
     * comma-separated MACs and sets forcessl.
     */
    private static final String REPLY = "LMDEVICE/1\nname=Office NAS\nport=8081\nsslport=8443\nforcessl=1\n"
            + "cuid=C1\nmodel=TS-X\ndisplaymodel=TS-X Pro\nfw=5.1.0\nmac=00:11:22:33:44:55,66:77:88:99:AA:BB\nconfigured=1\n";

    @After
    public void reset() {
        QCL_UDPControllPoint.setTarget(null, -1);
        QCL_WakeOnLan.setTarget(null, -1);
    }

    @Test
    public void replyBecomesAServerAtTheSenderAddress() {
        byte[] data = REPLY.getBytes(StandardCharsets.UTF_8);
        // The host comes from the sender address passed to parse, not from the reply text.
        QCL_Server server = QCL_PacketReceivedEventParam.parse(data, data.length, "192.0.2.7").toServer();
        assertEquals("192.0.2.7", server.getHost());
        assertEquals("Office NAS", server.getName());
        // With forcessl set, the server is SSL and its port is the sslport value (8443) rather
        // than port (8081).
        assertTrue(server.isSSL());
        assertEquals("8443", server.getPort());
        // The first listed MAC becomes MAC0, and both MACs go into the MAC list.
        assertEquals("00:11:22:33:44:55", server.getMAC0());
        assertEquals(2, server.getMacList().size());
        assertTrue(server.isNewServer());

        byte[] noise = "HELLO\nname=x".getBytes(StandardCharsets.UTF_8);
        // A body whose first line is not the expected protocol line is rejected with null.
        assertNull(QCL_PacketReceivedEventParam.parse(noise, noise.length, "192.0.2.8"));
    }

    @Test
    public void searchSentToTheSettingIsAnsweredAndHeard() throws Exception {
        // The answering side binds an ephemeral loopback port, which setTarget then points the
        // search at.
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            QCL_UDPControllPoint.setTarget("127.0.0.1", device.getLocalPort());
            BlockingQueue<QCL_PacketReceivedEventParam> heard = new ArrayBlockingQueue<>(4);
            QCL_UDPControllPoint point = new QCL_UDPControllPoint();
            // Each parsed reply is added to the queue. The test then waits first on the socket for
            // the query and then on the queue for the reply.
            point.asyncStart(heard::add);
            try {
                DatagramPacket query = new DatagramPacket(new byte[64], 64);
                // The 5 s timeout makes receive throw instead of blocking forever if no query
                // arrives.
                device.setSoTimeout(5000);
                device.receive(query);
                assertEquals(QCL_PacketReceivedEventParam.QUERY, new String(query.getData(), 0, query.getLength(), StandardCharsets.US_ASCII));
                byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
                // Replying to the query's source address reaches the socket the control point sent
                // from.
                device.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));

                QCL_PacketReceivedEventParam param = heard.poll(5, TimeUnit.SECONDS);
                assertEquals("127.0.0.1", param.getAddress());
                // Besides going to the callback, the reply is kept in the point's server list with
                // its cuid C1.
                assertEquals("C1", point.getServerList().get(0).getCuid());
            } finally {
                // stop() in finally ends the background search even when an assertion fails.
                point.stop();
            }
        }
    }

    @Test
    public void wakeOnLanSendsOneMagicPacketPerValidMac() throws Exception {
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            QCL_WakeOnLan.setTarget("127.0.0.1", device.getLocalPort());
            byte[] mac = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55};
            // Only the first of the two entries has the six bytes of a MAC, so one packet goes out
            // and the call returns 1.
            assertEquals(1, new QCL_WakeOnLan().wakeUpTask(new ArrayList<>(Arrays.asList(mac, new byte[]{1, 2}))));

            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            device.setSoTimeout(5000);
            device.receive(packet);
            // A Wake-on-LAN magic packet is six 0xFF bytes followed by the MAC 16 times: 6 + 16 ×
            // 6 = 102 bytes. The last copy of the MAC sits at bytes 96 to 101.
            assertEquals(102, packet.getLength());
            assertArrayEquals(new byte[]{-1, -1, -1, -1, -1, -1}, Arrays.copyOfRange(packet.getData(), 0, 6));
            assertArrayEquals(mac, Arrays.copyOfRange(packet.getData(), 96, 102));
        }
    }
}
