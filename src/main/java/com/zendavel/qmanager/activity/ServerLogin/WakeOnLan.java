package com.zendavel.qmanager.activity.ServerLogin;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.util.CommonResource;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WakeOnLan {
	// Default UDP Port
	private static final int DEFAULT_UDP_PORT = 8097;
	private static final int DEFAULT_WOL_PORT = 40000;

	// Magic Packet operation
	private static final int MAGIC_PACKET_LENGTH = 108;

	// Broadcast socket and address
	private DatagramSocket socket = null;
	private InetAddress brocastAddr = null;

	public void wakeUp(ArrayList<byte[]> macList) {

		for (int index = 0; index < macList.size(); index++) {
			// The buffer gets 6 bytes of 0xff, then 16 copies of the MAC at offsets 6, 12, up to
			// 96, filling bytes 0 to 101, while bytes 102 to 107 stay zero. Each MAC must have at
			// least 6 bytes, or arraycopy throws IndexOutOfBoundsException.
			byte[] magicPacket = new byte[MAGIC_PACKET_LENGTH];
			DebugLog.log("mac address"
					+ index
					+ ": "
					+ CommonResource
							.bytesToHexString(macList.get(index)));

			for (int i = 0; i < 6; i++) {
				magicPacket[i] = (byte) 0xff;
			}

			System.arraycopy(macList.get(index), 0, magicPacket, 6, 6);

			for (int i = 0; i < 15; i++) {
				System.arraycopy(macList.get(index), 0, magicPacket,
						(i + 2) * 6, 6);
			}

			// If start fails, the socket stays null and sendPacket's catch logs the resulting
			// exception, so one failed send does not stop the remaining addresses.
			start();
			sendPacket(magicPacket);
			stop();
		}

	}

	private void start() {
		try {
			// Set UDP Broadcast Address
			brocastAddr = InetAddress.getByName("255.255.255.255");
			// Create a new UDP DatagramSocket.
			socket = new DatagramSocket(DEFAULT_WOL_PORT);
			socket.setBroadcast(true);

		} catch (UnknownHostException e) {
			DebugLog.logE("UDP has unknown host exception");
			e.printStackTrace();
		} catch (SocketException e) {
			DebugLog.logE("UDP has socket exception");
			e.printStackTrace();
		}

	}

	private void sendPacket(byte[] message) {

		try {
			DatagramPacket packet = new DatagramPacket(message,
					message.length, brocastAddr, DEFAULT_WOL_PORT);

			// Send the packet.
			socket.send(packet);
			socket.setSoTimeout(5000);

		} catch (Exception e) {
			
			e.printStackTrace();
			System.err.println("Sending failed: " + e.getMessage());
		}
	}

	private void closeSocket() {
		if (socket != null && !socket.isClosed()) {
			socket.close();
			// Nulling the field makes a second closeSocket call do nothing.
			socket = null;
		}
	}

	private void stop() {
		// Close the port!
		closeSocket();
	}
}
