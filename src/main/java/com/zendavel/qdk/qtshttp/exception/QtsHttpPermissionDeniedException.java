package com.zendavel.qdk.qtshttp.exception;

/**
 * The logged-in user may not use the function (the device answered permission denied).
 */
public class QtsHttpPermissionDeniedException extends QtsHttpException {

	public QtsHttpPermissionDeniedException() {
		super();
	}

	public QtsHttpPermissionDeniedException(String message) {
		super(message);
	}
}
