package com.zendavel.qdk.qtshttp.exception;

/**
 * The device's mail (SMTP) service is not set up, so no security code e-mail can be sent.
 */
public class QtsHttp2StepMailFailedServiceDisabledException extends QtsHttpException {

	public QtsHttp2StepMailFailedServiceDisabledException() {
		super();
	}

	public QtsHttp2StepMailFailedServiceDisabledException(String message) {
		super(message);
	}
}
