package com.zendavel.qdk.qtshttp.exception;

/**
 * No device answers at the address and port (unknown host, connection refused, no HTTP reply).
 */
public class QtsHttpServerNotExistException extends QtsHttpException {

	public QtsHttpServerNotExistException() {
		super();
	}

	public QtsHttpServerNotExistException(String message) {
		super(message);
	}
}
