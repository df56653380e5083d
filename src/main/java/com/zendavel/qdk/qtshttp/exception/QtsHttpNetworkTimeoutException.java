package com.zendavel.qdk.qtshttp.exception;

/**
 * The device did not answer within the connection's timeout.
 */
public class QtsHttpNetworkTimeoutException extends QtsHttpException {

	public QtsHttpNetworkTimeoutException() {
		super();
	}

	public QtsHttpNetworkTimeoutException(String message) {
		super(message);
	}
}
