package com.zendavel.qdk.qtshttp;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_Session;

import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedServiceDisabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedToSendException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.hastation.HAStation;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystemQne;
import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

/**
 * One device the app talks to: where it is (server info, system and Download Station ports) and
 * the logins on it. login() signs in for a station type (system, HA station, Download Station,
 * QNE), with the two-step, password-less and cloud-account variants; openSystem() then hands out
 * the logged-in system.
 */
public class QtsHttpServer {

	public static final int DEFAULT_SYSTEM_PORT = 8080;
	public static final int DEFAULT_SYSTEM_SSL_PORT = 443;
	public static final int DEFAULT_TIMEOUT_MILLISECONDS = 30 * 1000;
	public static final String DEFAULT_AGENT_NAME = "Qmanager";

	protected QtsHttpServerInfo mServerInfo;
	protected Context mContext;
	protected int mSystemPortNum = DEFAULT_SYSTEM_PORT;
	protected int mSystemSSLPortNum = DEFAULT_SYSTEM_SSL_PORT;
	protected int mDownloadStationPortNum = DEFAULT_SYSTEM_PORT;
	protected int mDownloadStationSSLPortNum = DEFAULT_SYSTEM_SSL_PORT;
	protected String mAgentName = DEFAULT_AGENT_NAME;
	protected int mTimeOutMilliseconds = DEFAULT_TIMEOUT_MILLISECONDS;
	protected String mXForwardIp = "";
	protected QtsHttpSystem mSystem = null;
	protected QtsHttpStationType mStationType = QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM;
	protected QtsHttpVerifyType mVerifyType = QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE;
	protected String mVerifyString = "";
	protected boolean mLoggedIn = false;

	public QtsHttpServer(QtsHttpServerInfo serverInfo, Context context) {
		mServerInfo = serverInfo;
		mContext = context;
	}

	public QtsHttpServerInfo getServerInfo() {
		return mServerInfo;
	}

	public int getSystemPortNum() {
		return mSystemPortNum;
	}

	public void setSystemPortNum(int port) {
		mSystemPortNum = port;
	}

	public int getSystemSSLPortNum() {
		return mSystemSSLPortNum;
	}

	public void setSystemSSLPortNum(int port) {
		mSystemSSLPortNum = port;
	}

	public void setDownloadStationPortNum(int port) {
		mDownloadStationPortNum = port;
	}

	public void setDownloadStationSSLPortNum(int port) {
		mDownloadStationSSLPortNum = port;
	}

	public void setAgentName(String agentName) {
		mAgentName = agentName;
	}

	public void setTimeOutMilliseconds(int timeOutMilliseconds) {
		mTimeOutMilliseconds = timeOutMilliseconds;
	}

	public void setXForwardIp(String xForwardIp) {
		mXForwardIp = xForwardIp != null ? xForwardIp : "";
		if (mSystem != null) {
			mSystem.setXForwardIp(mXForwardIp);
		}
	}

	/** Builds the system the logins go through into mSystem (a subclass may route it another way). */
	protected void createHttpSystem() {
		if (mStationType == QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE) {
			mSystem = new QtsHttpSystemQne(mServerInfo, mSystemPortNum, mSystemSSLPortNum, mAgentName,
					mTimeOutMilliseconds, mContext);
		} else {
			mSystem = new QtsHttpSystem(mServerInfo, mSystemPortNum, mSystemSSLPortNum, mAgentName,
					mTimeOutMilliseconds, mContext);
		}
		mSystem.setXForwardIp(mXForwardIp);
	}

	/** A fresh system for a login of this station type, on the station's ports. */
	protected QtsHttpSystem prepareSystem(QtsHttpStationType stationType) {
		mStationType = stationType;
		mLoggedIn = false;
		createHttpSystem();
		if (stationType == QtsHttpStationType.QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION) {
			mSystem.updateHostNameAndPort(mServerInfo.getHostName(), mServerInfo.isSSL(),
					mServerInfo.isSSL() ? mDownloadStationSSLPortNum : mDownloadStationPortNum);
		}
		return mSystem;
	}

	/** Signs in with the account of the server info (and its qtoken, which skips two-step). */
	public void login(QtsHttpStationType stationType, QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		if (system instanceof QtsHttpSystemQne) {
			((QtsHttpSystemQne) system).qneLogin(cancelController);
		} else {
			system.authLogin("", cancelController);
		}
		mLoggedIn = true;
	}

	/** Takes over the QNE session the app saved (its host, port, sid and OAuth tokens). */
	public void initSystemQne(QCL_Session session) {
		mStationType = QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE;
		createHttpSystem();
		QneLoginResult tokens = new QneLoginResult(session.getOauth_accessToken(), session.getOauth_refreshToken(),
				session.getOauth_tokenType(), 0);
		if (mSystem instanceof QtsHttpSystemQne) {
			((QtsHttpSystemQne) mSystem).restoreSession(session.getServerHost(), session.isSSL(), session.getPortInt(),
					session.getSid(), tokens);
		} else {
			mSystem.updateHostNameAndPort(session.getServerHost(), session.isSSL(), session.getPortInt());
			mSystem.getSession().setSid(session.getSid());
		}
		mLoggedIn = true;
	}

	// ---------------------------------------------------------------- security login (2SV by app, QR code, mail)

	private QtsXmlNode securityRequest(QtsHttpStationType stationType, String query,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		return system.parseReply(system.post(QtsHttpSystem.AUTH_LOGIN_CGI, query, cancelController));
	}

	private static QBW_SecurityLoginInfo securityInfo(QtsXmlNode reply, int verifyType, String sessionId) {
		QtsXmlNode security = reply.find("securityLogin");
		QBW_SecurityLoginInfo info = new QBW_SecurityLoginInfo(verifyType,
				security != null && security.has("session_id") ? security.getString("session_id") : sessionId, "");
		if (security != null) {
			info.setErrorCode(security.getInt("result", 0));
			info.setExpireTime(security.getInt("expire_time", 0));
			info.setQrCodeContent(security.getString("qrcode_content"));
		}
		return info;
	}

	/** Starts a security login of the given verify type (the device asks the user's phone, shows a QR code...). */
	public QBW_SecurityLoginInfo startSecurityLogin(QtsHttpStationType stationType, int verifyType,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsXmlNode reply = securityRequest(stationType, QtsHttpConnection.query("user", mServerInfo.getUsername(),
				"pwd", PasswordEncode.ezEncode(mServerInfo.getPassword()), "security_login", "start",
				"verify_type", String.valueOf(verifyType)), cancelController);
		return securityInfo(reply, verifyType, "");
	}

	/** Ends a security login the user gave up. */
	public QBW_SecurityLoginInfo cancelSecurityLogin(QtsHttpStationType stationType, int verifyType, String sessionId,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsXmlNode reply = securityRequest(stationType, QtsHttpConnection.query("user", mServerInfo.getUsername(),
				"security_login", "cancel", "session_id", sessionId, "verify_type", String.valueOf(verifyType)),
				cancelController);
		return securityInfo(reply, verifyType, sessionId);
	}

	/**
	 * Asks whether the security login passed (the user approved it, or the code is right); when it
	 * did the system is logged in (authPass 1, with the sid and qtoken).
	 */
	public QBW_SecurityLoginInfo getSecurityLoginResult(QtsHttpStationType stationType, int verifyType, String sessionId,
			String verifyCode, QtsHttpCancelController cancelController) throws QtsHttpException {
		String query = QtsHttpConnection.query("user", mServerInfo.getUsername(), "security_login", "result",
				"session_id", sessionId, "verify_type", String.valueOf(verifyType), "verify_code",
				verifyCode != null ? verifyCode : "", "service", "1");
		if (mServerInfo.isRemember()) {
			query += "&remme=1";
		}
		QtsXmlNode reply = securityRequest(stationType, query, cancelController);
		QBW_SecurityLoginInfo info = securityInfo(reply, verifyType, sessionId);
		info.setVerifyCode(verifyCode);
		if (reply.getInt("authPassed", 0) == 1) {
			mSystem.readAuthReply(reply);
			mLoggedIn = true;
			info.setAuthPass(1);
			info.setSid(mSystem.getSid());
			info.setQtoken(mSystem.getQtoken());
		} else {
			info.setAuthPass(0);
		}
		return info;
	}

	/** What the second step of the next loginBy2Step sends. */
	public void set2StepVerifyString(QtsHttpVerifyType verifyType, String verifyString) {
		mVerifyType = verifyType;
		mVerifyString = verifyString != null ? verifyString : "";
	}

	/** Signs in with the account and the security code or answer given by set2StepVerifyString. */
	public void loginBy2Step(QtsHttpStationType stationType, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		String param = mVerifyType == QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER ? "security_answer" : "security_code";
		prepareSystem(stationType).authLogin(QtsHttpConnection.query(param, mVerifyString), cancelController);
		mLoggedIn = true;
	}

	/** Signs in without password, with the code the device mailed (set by set2StepVerifyString). */
	public void loginByPasswordLessEmail(QtsHttpStationType stationType, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		String query = QtsHttpConnection.query("user", mServerInfo.getUsername(), "passwordless_code", mVerifyString,
				"service", "1");
		if (mServerInfo.isRemember()) {
			query += "&remme=1";
		}
		system.readAuthReply(system.post(QtsHttpSystem.AUTH_LOGIN_CGI, query, cancelController));
		mLoggedIn = true;
	}

	/** Signs in with a cloud account's access token for the given cloud user. */
	public void loginWithQnapId(QtsHttpStationType stationType, String accessToken, String qidUserId,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		String query = QtsHttpConnection.query("qid_token", accessToken, "qid_user", qidUserId, "service", "1");
		system.readAuthReply(system.post(QtsHttpSystem.AUTH_LOGIN_CGI, query, cancelController));
		mLoggedIn = true;
	}

	/** Asks the device to mail the two-step emergency security code to the account's address. */
	public void send2StepEmergencyMail(QtsHttpStationType stationType, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		sendMail(stationType, QtsHttpConnection.query("user", mServerInfo.getUsername(),
				"pwd", PasswordEncode.ezEncode(mServerInfo.getPassword()), "send_mail", "1"), cancelController);
	}

	/** Asks the device to mail a one-time login code (password-less login). */
	public void sendPasswordLessMail(QtsHttpStationType stationType, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		sendMail(stationType, QtsHttpConnection.query("user", mServerInfo.getUsername(), "send_mail", "1",
				"passwordless", "1"), cancelController);
	}

	private void sendMail(QtsHttpStationType stationType, String query, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		QtsXmlNode reply = system.parseReply(system.post(QtsHttpSystem.AUTH_LOGIN_CGI, query, cancelController));
		int result = reply.getInt("send_mail_result", -1);
		if (result == -2) {
			throw new QtsHttp2StepMailFailedServiceDisabledException();
		}
		if (result != 0) {
			throw new QtsHttp2StepMailFailedToSendException(String.valueOf(result));
		}
	}

	/** The account's two-step security question, in the given language. */
	public String get2StepSecurityQuestion(QtsHttpStationType stationType, QtsHttpCancelController cancelController,
			String language) throws QtsHttpException {
		QtsHttpSystem system = prepareSystem(stationType);
		String query = QtsHttpConnection.query("user", mServerInfo.getUsername(),
				"pwd", PasswordEncode.ezEncode(mServerInfo.getPassword()), "get_question", "1", "lang", language);
		QtsXmlNode reply = system.parseReply(system.post(QtsHttpSystem.AUTH_LOGIN_CGI, query, cancelController));
		return reply.getString("security_question_text");
	}

	/** Takes over an earlier sid when the device still accepts it; false (and nothing kept) otherwise. */
	public boolean resumeSessionIfValid(String sid, QtsHttpCancelController cancelController) {
		if (sid == null || sid.isEmpty()) {
			return false;
		}
		try {
			QtsHttpSystem system = prepareSystem(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
			mLoggedIn = system.resumeSession(sid, cancelController);
		} catch (QtsHttpException e) {
			mLoggedIn = false;
		}
		return mLoggedIn;
	}

	/** Re-reads model and firmware into the system; a failure keeps what it held. */
	public void refreshSystemInfo(String sid, QtsHttpCancelController cancelController) {
		if (mSystem == null) {
			createHttpSystem();
		}
		try {
			mSystem.refreshSystemInfo(sid, cancelController);
		} catch (QtsHttpException e) {
			// the system keeps the values of its login
		}
	}

	/** The logged-in system, or null before a successful login. */
	public IQtsHttpSystem openSystem() {
		return mLoggedIn ? mSystem : null;
	}

	/** Download Station over the logged-in session, or null before a successful login. */
	public com.zendavel.qdk.qtshttp.downloadstation.DownloadStation openDownloadStation() {
		return mLoggedIn ? new com.zendavel.qdk.qtshttp.downloadstation.DownloadStation(mSystem) : null;
	}

	/** The HA station over the logged-in session, or null before a successful login. */
	public IHAInterface openHAStation() {
		return mLoggedIn ? new HAStation(mSystem) : null;
	}

	public int getTimeout() {
		return mTimeOutMilliseconds;
	}

	public void setTimeout(int timeOutMilliseconds) {
		mTimeOutMilliseconds = timeOutMilliseconds;
	}

	public boolean isLoggedIn() {
		return mLoggedIn;
	}
}
