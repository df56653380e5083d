package com.zendavel.qdk.qtshttp.exception;

/**
 * The function is not offered by the device's firmware version.
 */
public class QtsFirmwareNotSupportException extends QtsHttpException {

	public QtsFirmwareNotSupportException() {
		super();
	}

	public QtsFirmwareNotSupportException(String message) {
		super(message);
	}
}
