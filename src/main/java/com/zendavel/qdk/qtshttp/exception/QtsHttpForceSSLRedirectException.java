package com.zendavel.qdk.qtshttp.exception;

/**
 * The device accepts logins only over HTTPS: the plain request was answered with the address and
 * the SSL port to use instead.
 */
public class QtsHttpForceSSLRedirectException extends QtsHttpException {

	private final String redirectIPAddress;
	private final int redirectPort;

	public QtsHttpForceSSLRedirectException(String redirectIPAddress, int redirectPort) {
		super("force SSL redirect to " + redirectIPAddress + ":" + redirectPort);
		this.redirectIPAddress = redirectIPAddress;
		this.redirectPort = redirectPort;
	}

	public String getRedirectIPAddress() {
		return redirectIPAddress;
	}

	public int getRedirectPort() {
		return redirectPort;
	}
}
