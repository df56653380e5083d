package com.zendavel.qdk.qtshttp.exception;

/**
 * The password is right but has expired: the device asks for a new one before login.
 */
public class QtsHttpPasswordExpiryException extends QtsHttpException {

	public QtsHttpPasswordExpiryException() {
		super();
	}

	public QtsHttpPasswordExpiryException(String message) {
		super(message);
	}
}
