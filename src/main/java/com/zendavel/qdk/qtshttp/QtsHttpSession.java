package com.zendavel.qdk.qtshttp;

/**
 * One logged-in session on a device: where it is (host, port, SSL) and the sid the device gave,
 * with the qtoken it hands out when the login asked to be remembered.
 */
public class QtsHttpSession {

	private String hostName = "";
	private int port = 0;
	private boolean ssl = false;
	private String sid = "";
	private String qtoken = "";
	private String username = "";
	private boolean admin = false;

	public QtsHttpSession() {
	}

	public QtsHttpSession(String hostName, int port, boolean ssl) {
		this.hostName = hostName;
		this.port = port;
		this.ssl = ssl;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isSSL() {
		return ssl;
	}

	public void setSSL(boolean ssl) {
		this.ssl = ssl;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid != null ? sid : "";
	}

	public String getQtoken() {
		return qtoken;
	}

	public void setQtoken(String qtoken) {
		this.qtoken = qtoken != null ? qtoken : "";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	/** "http://host:port" or "https://host:port". */
	public String getBaseUrl() {
		String host = hostName;
		if (host.contains(":") && !host.startsWith("[")) {
			host = "[" + host + "]";
		}
		return (ssl ? "https://" : "http://") + host + ":" + port;
	}
}
