package com.zendavel.qdk.qtshttp.exception;

/**
 * Base of every error the device client reports: the request could not be sent, the device
 * refused it, or its reply could not be read. The message carries the device's error value when
 * there is one.
 */
public class QtsHttpException extends Exception {

	public QtsHttpException() {
		super();
	}

	public QtsHttpException(String message) {
		super(message);
	}

	public QtsHttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
