package com.zendavel.qdk.qtshttp;

/**
 * One answer of the device: the HTTP response code (or one of the client's own codes below when
 * no HTTP answer came), the body, and an error text.
 */
public class QtsHttpResponse {

	/** The device did not answer within the timeout. */
	public static final int RESPONSE_CODE_TIMEOUT = 84;
	/** No device could be reached (unknown host, connection refused, broken connection). */
	public static final int RESPONSE_CODE_CONNECT_FAILED = 88;
	/** The device's SSL certificate is not trusted. */
	public static final int RESPONSE_CODE_SSL_CERTIFICATE = 89;
	/** The request was cancelled before it was sent or while it ran. */
	public static final int RESPONSE_CODE_CANCELLED = 94;

	private int responseCode;
	private String content;
	private String errorMessage;

	public QtsHttpResponse(int responseCode, String content, String errorMessage) {
		this.responseCode = responseCode;
		this.content = content != null ? content : "";
		this.errorMessage = errorMessage != null ? errorMessage : "";
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getContent() {
		return content;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isOk() {
		return responseCode >= 200 && responseCode < 300;
	}
}
