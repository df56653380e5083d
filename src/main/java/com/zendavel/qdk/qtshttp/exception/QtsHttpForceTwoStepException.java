package com.zendavel.qdk.qtshttp.exception;

/**
 * The device's policy forces two-step verification, which the account has not set up yet.
 */
public class QtsHttpForceTwoStepException extends QtsHttpException {

	public QtsHttpForceTwoStepException() {
		super();
	}

	public QtsHttpForceTwoStepException(String message) {
		super(message);
	}
}
