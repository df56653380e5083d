package com.zendavel.qdk.qtshttp.exception;

/**
 * The device's firmware is older than the oldest version the client can talk to.
 */
public class QtsHttpWrongFirewareVersionException extends QtsHttpException {

	public QtsHttpWrongFirewareVersionException() {
		super();
	}

	public QtsHttpWrongFirewareVersionException(String message) {
		super(message);
	}
}
