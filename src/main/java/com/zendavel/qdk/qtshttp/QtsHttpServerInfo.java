package com.zendavel.qdk.qtshttp;

/**
 * Who and where to log in: the device's host, the account, whether to use SSL, the cloud (QNAP ID)
 * name used to check its certificate, the saved server's unique ID and whether the user accepted
 * its certificate, plus the tokens of earlier logins (qtoken to skip two-step, OAuth tokens for QNE).
 */
public class QtsHttpServerInfo {

	private String hostName;
	private String username;
	private String password;
	private boolean ssl;
	private String qnapId;
	private String serverId;
	private boolean sslCertificatePass;
	private boolean remember = false;
	private String qtoken = "";
	private String accessToken = "";
	private String refreshToken = "";
	private String tokenType = "";

	public QtsHttpServerInfo(String hostName, String username, String password, boolean ssl, String qnapId,
			String serverId, boolean sslCertificatePass) {
		this.hostName = hostName != null ? hostName : "";
		this.username = username != null ? username : "";
		this.password = password != null ? password : "";
		this.ssl = ssl;
		this.qnapId = qnapId != null ? qnapId : "";
		this.serverId = serverId != null ? serverId : "";
		this.sslCertificatePass = sslCertificatePass;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSSL() {
		return ssl;
	}

	public void setSSL(boolean ssl) {
		this.ssl = ssl;
	}

	public String getQnapId() {
		return qnapId;
	}

	public String getServerId() {
		return serverId;
	}

	public boolean isSslCertificatePass() {
		return sslCertificatePass;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public String getQtoken() {
		return qtoken;
	}

	public void setQtoken(String qtoken) {
		this.qtoken = qtoken != null ? qtoken : "";
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken != null ? accessToken : "";
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken != null ? refreshToken : "";
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType != null ? tokenType : "";
	}
}
