package com.zendavel.qdk.qtshttp.exception;

/**
 * The device refused the user name and password (authPassed 0).
 */
public class QtsHttpAuthorizationFailedException extends QtsHttpException {

	public QtsHttpAuthorizationFailedException() {
		super();
	}

	public QtsHttpAuthorizationFailedException(String message) {
		super(message);
	}
}
