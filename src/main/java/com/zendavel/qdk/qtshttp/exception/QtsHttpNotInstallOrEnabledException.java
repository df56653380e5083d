package com.zendavel.qdk.qtshttp.exception;

/**
 * The station (application) is not installed or not enabled on the device.
 */
public class QtsHttpNotInstallOrEnabledException extends QtsHttpException {

	public QtsHttpNotInstallOrEnabledException() {
		super();
	}

	public QtsHttpNotInstallOrEnabledException(String message) {
		super(message);
	}
}
