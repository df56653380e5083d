package com.zendavel.qdk.qtshttp.exception;

/**
 * The station (application) is installed on the device but not enabled.
 */
public class QtsHttpStationNotEnabledException extends QtsHttpException {

	public QtsHttpStationNotEnabledException() {
		super();
	}

	public QtsHttpStationNotEnabledException(String message) {
		super(message);
	}
}
