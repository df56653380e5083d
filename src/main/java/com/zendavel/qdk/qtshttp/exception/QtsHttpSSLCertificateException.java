package com.zendavel.qdk.qtshttp.exception;

/**
 * The device's SSL certificate is not trusted and the user has not accepted it.
 */
public class QtsHttpSSLCertificateException extends QtsHttpException {

	public QtsHttpSSLCertificateException() {
		super();
	}

	public QtsHttpSSLCertificateException(String message) {
		super(message);
	}
}
