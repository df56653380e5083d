package com.zendavel.qdk.qtshttp.exception;

/**
 * A station (e.g. Download Station) refused the password of its login.
 */
public class QtsHttpWrongPasswordException extends QtsHttpAuthorizationFailedException {

	public QtsHttpWrongPasswordException() {
		super();
	}

	public QtsHttpWrongPasswordException(String message) {
		super(message);
	}
}
