/*
 * Stand-in device (see StandInDevice): answers the app's LAN search (the UDP query "LMSEARCH/1" that
 * QCL_UDPControllPoint sends to the address and port of its settings) on 127.0.0.1 at a UDP port.
 * Every stand-in device started on that port in this process answers: one "LMDEVICE/1" reply each,
 * with its name, HTTP port, model, firmware, MAC addresses, whether it is set up, and the address it
 * is reached at on its network (DeviceState.address), in the keys QCL_PacketReceivedEventParam reads.
 */
package standin.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class SearchAnswerer {

	private static final Map<Integer, SearchAnswerer> OPEN = new HashMap<>();

	private final DatagramSocket socket;
	private final List<StandInDevice> devices = new CopyOnWriteArrayList<>();

	private SearchAnswerer(DatagramSocket socket) {
		this.socket = socket;
		Thread thread = new Thread(this::answer, "stand-in-search");
		thread.setDaemon(true);
		thread.start();
	}

	/** The device answers the search at this UDP port (0: a free one) beside the devices already there. */
	static synchronized SearchAnswerer join(StandInDevice device, int port) throws IOException {
		SearchAnswerer answerer = OPEN.get(port);
		if (answerer == null) {
			answerer = new SearchAnswerer(new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port)));
			OPEN.put(answerer.getPort(), answerer);
		}
		answerer.devices.add(device);
		return answerer;
	}

	/** The device stops answering; the port closes with its last device. */
	void leave(StandInDevice device) {
		synchronized (SearchAnswerer.class) {
			devices.remove(device);
			if (devices.isEmpty()) {
				OPEN.remove(getPort());
				socket.close();
			}
		}
	}

	int getPort() {
		return socket.getLocalPort();
	}

	private void answer() {
		byte[] buffer = new byte[512];
		while (!socket.isClosed()) {
			DatagramPacket query = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(query);
				if (!new String(query.getData(), 0, query.getLength(), StandardCharsets.UTF_8).startsWith("LMSEARCH/1")) {
					continue;
				}
				for (StandInDevice device : devices) {
					byte[] reply = reply(device).getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed by leave, or a reply that could not be sent
			}
		}
	}

	private static String reply(StandInDevice device) {
		DeviceState s = device.getState();
		synchronized (s) {
			return "LMDEVICE/1\nname=" + s.hostName + "\nport=" + device.getPort() + "\nsslport=" + s.sslPort
					+ "\nsecureadmin=0\nforcessl=" + (s.forceSsl ? 1 : 0) + "\ncuid=" + s.cuid + "\nmodel=" + s.modelName
					+ "\ninternalmodel=" + s.internalModelName + "\ndisplaymodel=" + s.displayModelName + "\nfw="
					+ s.firmwareVersion + "\nmac=" + String.join(",", s.macAddresses) + "\nconfigured="
					+ (s.initialized ? 1 : 0) + "\nip=" + s.address + "\n";
		}
	}
}
