package com.zendavel.qdk.qtshttp.exception;

/**
 * The device accepted the request but the task it asked for failed.
 */
public class QtsHttpTaskFailedException extends QtsHttpException {

	public QtsHttpTaskFailedException() {
		super();
	}

	public QtsHttpTaskFailedException(String message) {
		super(message);
	}
}
