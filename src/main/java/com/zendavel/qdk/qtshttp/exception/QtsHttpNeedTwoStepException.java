package com.zendavel.qdk.qtshttp.exception;

/**
 * The password is right but the account uses two-step verification: the login must be repeated
 * with a security code (or the answer to the security question). The fields tell which ways the
 * device offers.
 */
public class QtsHttpNeedTwoStepException extends QtsHttpException {

	/** 1: the emergency code can be sent by e-mail, 2: by security question, 0: neither. */
	private int lostPhone;
	private int emergencyTryCount;
	private int emergencyTryLimit;
	private boolean need2svVerify;
	private boolean qrCodeEnabled;
	private boolean approveEnabled;
	private boolean verifyCodeEnabled;
	private boolean securityCodeEnabled;
	private int last2sv;

	public QtsHttpNeedTwoStepException() {
		super("two-step verification needed");
	}

	public QtsHttpNeedTwoStepException(int lostPhone, int emergencyTryCount, int emergencyTryLimit) {
		this();
		this.lostPhone = lostPhone;
		this.emergencyTryCount = emergencyTryCount;
		this.emergencyTryLimit = emergencyTryLimit;
	}

	public int getLostPhone() {
		return lostPhone;
	}

	public int getEmergencyTryCount() {
		return emergencyTryCount;
	}

	public int getEmergencyTryLimit() {
		return emergencyTryLimit;
	}

	public boolean isNeed2svVerify() {
		return need2svVerify;
	}

	public boolean isQrCodeEnabled() {
		return qrCodeEnabled;
	}

	public boolean isApproveEnabled() {
		return approveEnabled;
	}

	public boolean isVerifyCodeEnabled() {
		return verifyCodeEnabled;
	}

	public boolean isSecurityCodeEnabled() {
		return securityCodeEnabled;
	}

	public int getLast2sv() {
		return last2sv;
	}

	/** Security login (2sv): which verification ways the device offers and which one was used last. */
	public void setSecurityLogin(boolean need2svVerify, boolean qrCodeEnabled, boolean approveEnabled,
			boolean verifyCodeEnabled, boolean securityCodeEnabled, int last2sv) {
		this.need2svVerify = need2svVerify;
		this.qrCodeEnabled = qrCodeEnabled;
		this.approveEnabled = approveEnabled;
		this.verifyCodeEnabled = verifyCodeEnabled;
		this.securityCodeEnabled = securityCodeEnabled;
		this.last2sv = last2sv;
	}
}
