package com.zendavel.qdk.qtshttp.exception;

/**
 * A login with a cloud account access token was refused; accessTokenRet holds the device's result
 * value for the token (e.g. "-1", "-12").
 */
public class QtsHttpQnapIdAuthorizationException extends QtsHttpException {

	private final String accessTokenRet;

	public QtsHttpQnapIdAuthorizationException(String accessTokenRet) {
		super("access token refused: " + accessTokenRet);
		this.accessTokenRet = accessTokenRet;
	}

	public String getAccessTokenRet() {
		return accessTokenRet;
	}
}
