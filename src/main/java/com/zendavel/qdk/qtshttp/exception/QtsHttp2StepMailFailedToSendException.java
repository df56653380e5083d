package com.zendavel.qdk.qtshttp.exception;

/**
 * The device could not send the two-step emergency (security code) e-mail.
 */
public class QtsHttp2StepMailFailedToSendException extends QtsHttpException {

	public QtsHttp2StepMailFailedToSendException() {
		super();
	}

	public QtsHttp2StepMailFailedToSendException(String message) {
		super(message);
	}
}
