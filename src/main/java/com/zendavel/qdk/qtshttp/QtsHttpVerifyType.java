package com.zendavel.qdk.qtshttp;

/**
 * What the second step of a two-step login sends: the security code (from the authenticator app or
 * the e-mail) or the answer to the security question.
 */
public enum QtsHttpVerifyType {
	QTS_HTTP_VERIFY_TYPE_CODE,
	QTS_HTTP_VERIFY_TYPE_ANSWER
}
