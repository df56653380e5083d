package com.zendavel.qdk.qtshttp.system.systemservice;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;

/**
 * The system services' switches on networkRequest.cgi: SSH, SFTP and Telnet (tel_ssh), FTP
 * (ftp_srv) and the web server (web_srv). Replies reach the listener as event 1 with their values
 * (sshEnabled, sshPort, sftpEnabled, telnetEnabled, telnetPort; ftpServerEnabled; webServerEnabled).
 */
public final class ServiceRequest {

	public static final String NETWORK_REQUEST = "/cgi-bin/net/networkRequest.cgi?";
	public static final String SSH = NETWORK_REQUEST + "subfunc=tel_ssh";
	public static final String FTP = NETWORK_REQUEST + "subfunc=ftp_srv&count=1";
	public static final String WEB = NETWORK_REQUEST + "subfunc=web_srv&count=1";

	private ServiceRequest() {
	}

	/** Switches SSH (on its port), Telnet (on its port) and SFTP; a service left out is switched off. */
	public static String setSsh(boolean ssh, String sshPort, boolean telnet, String telnetPort, boolean sftp) {
		StringBuilder sb = new StringBuilder(SSH).append("&apply=1");
		if (ssh) {
			sb.append("&chk_ssh=1&").append(QtsHttpConnection.query("txt_ssh", sshPort != null ? sshPort : ""));
		}
		if (telnet) {
			sb.append("&chk_telnet=1&").append(QtsHttpConnection.query("txt_telnet", telnetPort != null ? telnetPort : ""));
		}
		if (sftp) {
			sb.append("&chk_sftp=1");
		}
		return sb.toString();
	}

	public static String setFtp(boolean enable) {
		return FTP + "&apply=1" + (enable ? "&chk_ftp=checkbox" : "");
	}

	public static String setWebServer(boolean enable, String httpPort) {
		return WEB + "&apply=1" + (enable ? "&chk_webserver=checkbox&"
				+ QtsHttpConnection.query("txt_webserver", httpPort != null && !httpPort.isEmpty() ? httpPort : "80") : "");
	}
}
