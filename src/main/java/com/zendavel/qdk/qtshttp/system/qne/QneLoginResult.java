/*
 * Holds the token set a QNE login returns: access and refresh tokens, their type and an expiry
 * value. It is filled all at once through the four-argument constructor or field by field through
 * the setters, with no checks or defaults.
 */
package com.zendavel.qdk.qtshttp.system.qne;

/**
 * The OAuth tokens a QNE device hands out at login.
 */
public class QneLoginResult {

	private String accessToken;
	private String refreshToken;
	private String tokenType;
	private long expiresIn;

	/**
	 * Leaves the strings null and expiresIn 0 until the setters run.
	 */
	public QneLoginResult() {
	}

	public QneLoginResult(String accessToken, String refreshToken, String tokenType, long expiresIn) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.tokenType = tokenType;
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
}
