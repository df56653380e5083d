/*
 * Tests the UDP device search. A reply's key=value lines are parsed by
 * QCL_PacketReceivedEventParam.parse and turned into a ServerDeviceItem. A running
 * UDPControllPoint, pointed at a loopback socket by the static QCL_UDPControllPoint.setTarget,
 * sends an LMSEARCH/1 query and collects replies into its device list, one entry per sender
 * address. tearDown resets the target with (null, -1) and closes the socket after each test.
 */
package com.zendavel.common.udpsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UDPControllPointTest {

    /**
     * Plays the device side: it receives the query and sends the replies. It stays null in the
     * parsing test, hence the null check in tearDown.
     */
    private DatagramSocket device;

    @After
    public void tearDown() {
        QCL_UDPControllPoint.setTarget(null, -1);
        if (device != null) {
            device.close();
        }
    }

    /** Waits for the search query and answers it with each reply in turn. */
    private void answer(String... replies) throws Exception {
        byte[] buf = new byte[512];
        DatagramPacket query = new DatagramPacket(buf, buf.length);
        // Blocks until the query arrives or until the 5 s socket timeout, which throws and fails
        // the test.
        device.receive(query);
        assertTrue(new String(buf, 0, query.getLength(), StandardCharsets.US_ASCII).startsWith("LMSEARCH/1"));
        for (String reply : replies) {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // Each reply is sent back to the query's source address, which is where the search
            // listens.
            device.send(new DatagramPacket(bytes, bytes.length, query.getSocketAddress()));
        }
    }

    /**
     * Polls up to 100 × 20 ms = 2 s until the last item carries the expected name, meaning the
     * final reply has been taken in. On timeout it returns an empty list, so the size check fails.
     */
    private static ArrayList<ServerDeviceItem> waitForDevices(UDPControllPoint search, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            ArrayList<ServerDeviceItem> list = search.getDeviceList();
            if (!list.isEmpty() && list.get(list.size() - 1).getServerName().equals(name)) {
                return list;
            }
            Thread.sleep(20);
        }
        return new ArrayList<>();
    }

    @Test
    public void replyFieldsBecomeTheOldItem() {
        byte[] reply = ("LMDEVICE/1\nname=Office\nport=8080\nsslport=\nmac=00:08:9B:11:22:33,zz\n"
                + "configured=0\nmyqnapcloud=office\nip=192.0.2.7\n").getBytes(StandardCharsets.UTF_8);
        ServerDeviceItem item = ServerDeviceItem.fromReply(QCL_PacketReceivedEventParam.parse(reply, reply.length, "127.0.0.1"));
        assertEquals("Office", item.getServerName());
        assertEquals("192.0.2.7", item.getLocalAddress());
        assertEquals(false, item.getIsConfigured());
        assertEquals(8080, item.getAdminPortNumber());
        // no secure port given, and a MAC that is not one, are left out
        assertEquals(-1, item.getAdminSecurePortNumber());
        assertEquals(1, item.getMacList().size());
        assertArrayEquals(new byte[]{0x00, 0x08, (byte) 0x9b, 0x11, 0x22, 0x33}, item.getMacList().get(0));
        assertEquals("office", item.getMyqnapCloud());
    }

    @Test
    public void repliesBecomeDeviceItemsOneAnAddress() throws Exception {
        // Port 0 lets the system choose a free loopback port, which setTarget then passes to the
        // search.
        device = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        device.setSoTimeout(5000);
        QCL_UDPControllPoint.setTarget("127.0.0.1", device.getLocalPort());
        UDPControllPoint search = new UDPControllPoint();
        search.start();
        try {
            // Three replies from one address: Office, a line that is no device reply, then Office
            // NAS. Waiting for Office NAS as the last entry means the third reply has been
            // handled.
            answer("LMDEVICE/1\nname=Office\nport=8080\nconfigured=0\n",
                    "not a device reply",
                    "LMDEVICE/1\nname=Office NAS\nport=8080\nsslport=443\nmac=00:08:9B:11:22:33\nconfigured=1\n");
            ArrayList<ServerDeviceItem> list = waitForDevices(search, "Office NAS");
            // The middle reply added no item, so one entry remains.
            assertEquals(1, list.size());
            ServerDeviceItem item = list.get(0);
            // the later reply from the same address replaces the first
            assertEquals("127.0.0.1", item.getLocalAddress());
            assertTrue(item.getIsConfigured());
            assertEquals(443, item.getAdminSecurePortNumber());
        } finally {
            // Runs in finally so the search stops even when an assertion fails.
            search.stop();
        }
    }
}
