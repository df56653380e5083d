package com.zendavel.qdk.qtshttp.system;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceSSLRedirectException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPasswordExpiryException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpQnapIdAuthorizationException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongFirewareVersionException;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * The system (NAS) side of a device: its logged-in session and what it told about itself, and the
 * requests made with that session. Requests go out through setRequest / setPostRequest /
 * setPostRequestWithMultiPart, which a subclass may route another way (e.g. over Bluetooth).
 */
public class QtsHttpSystem implements IQtsHttpSystem {

	public static final String SYSTEM_BASE = "/cgi-bin/";
	public static final String AUTH_LOGIN_CGI = SYSTEM_BASE + "authLogin.cgi";
	public static final String AUTH_LOGOUT_CGI = SYSTEM_BASE + "authLogout.cgi";
	/** The oldest firmware the client talks to. */
	public static final String MIN_FIRMWARE_VERSION = "4.0.0";

	protected final QtsHttpServerInfo mServerInfo;
	protected int mPortNum;
	protected int mSSLPortNum;
	protected final String mAgentName;
	protected final int mTimeOutMilliseconds;
	protected final Context mContext;
	protected QtsHttpSession mSession;
	protected SYSSystemInfo mSystemInfo = new SYSSystemInfo();
	protected String mXForwardIp = "";
	protected String mFunctionSupportList = "";
	protected String mRoleDelegation = "";

	public QtsHttpSystem(QtsHttpServerInfo serverInfo, int portNum, int sslPortNum, String agentName,
			int timeOutMilliseconds, Context context) {
		mServerInfo = serverInfo;
		mPortNum = portNum;
		mSSLPortNum = sslPortNum;
		mAgentName = agentName != null ? agentName : "";
		mTimeOutMilliseconds = timeOutMilliseconds;
		mContext = context;
		mSession = new QtsHttpSession(serverInfo.getHostName(), serverInfo.isSSL() ? sslPortNum : portNum,
				serverInfo.isSSL());
		mSession.setUsername(serverInfo.getUsername());
	}

	public void setXForwardIp(String xForwardIp) {
		mXForwardIp = xForwardIp != null ? xForwardIp : "";
	}

	public QtsHttpSession getSession() {
		return mSession;
	}

	public QtsHttpServerInfo getServerInfo() {
		return mServerInfo;
	}

	// ------------------------------------------------------------------ transport

	/** "http(s)://host:port" + path of this system's session. */
	public String getUrl(String pathAndQuery) {
		return mSession.getBaseUrl() + pathAndQuery;
	}

	protected HashMap<String, String> defaultProperties() {
		HashMap<String, String> map = new HashMap<>();
		if (!mAgentName.isEmpty()) {
			map.put("User-Agent", mAgentName);
		}
		if (!mXForwardIp.isEmpty()) {
			map.put("X-Forwarded-For", mXForwardIp);
		}
		return map;
	}

	public QtsHttpResponse setRequest(QtsHttpSession session, String destUrl, HashMap<String, String> requestPropertyMap,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		HashMap<String, String> properties = defaultProperties();
		if (requestPropertyMap != null) {
			properties.putAll(requestPropertyMap);
		}
		return QtsHttpConnection.send("GET", destUrl, properties, null, null, mTimeOutMilliseconds,
				mServerInfo.isSslCertificatePass(), cancelController);
	}

	public QtsHttpResponse setPostRequest(QtsHttpSession session, String destUrl, String postData,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		String contentType = postData != null && postData.trim().startsWith("{") ? "application/json; charset=UTF-8" : null;
		return QtsHttpConnection.send("POST", destUrl, defaultProperties(), postData != null ? postData : "", contentType,
				mTimeOutMilliseconds, mServerInfo.isSslCertificatePass(), cancelController);
	}

	public QtsHttpResponse setPostRequestWithMultiPart(QtsHttpSession session, String destUrl, String body,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		return QtsHttpConnection.send("POST", destUrl, defaultProperties(), body != null ? body : "",
				"multipart/form-data; boundary=" + QtsHttpConnection.MULTIPART_BOUNDARY, mTimeOutMilliseconds,
				mServerInfo.isSslCertificatePass(), cancelController);
	}

	/** GET on this system, the reply body checked for transport and HTTP errors. */
	public String get(String pathAndQuery, QtsHttpCancelController cancelController) throws QtsHttpException {
		try {
			return QtsHttpConnection.check(setRequest(mSession, getUrl(pathAndQuery), null, cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/** POST on this system, the reply body checked for transport and HTTP errors. */
	public String post(String pathAndQuery, String postData, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		try {
			return QtsHttpConnection.check(setPostRequest(mSession, getUrl(pathAndQuery), postData, cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/** "&sid=..." of the logged-in session. */
	protected String sidParam() {
		return "sid=" + QtsHttpConnection.encode(mSession.getSid());
	}

	// ------------------------------------------------------------------ login

	/**
	 * Sends authLogin.cgi with the account of the server info and the extra parameters (two-step
	 * code, security answer, cloud token...), reads the reply into this system and raises what the
	 * device answered: wrong password, two-step needed or forced, password expired, admin reset,
	 * forced SSL, too old firmware. On success the session holds the new sid.
	 */
	public void authLogin(String extraQuery, QtsHttpCancelController cancelController) throws QtsHttpException {
		StringBuilder query = new StringBuilder();
		query.append(QtsHttpConnection.query("user", mServerInfo.getUsername(),
				"pwd", PasswordEncode.ezEncode(mServerInfo.getPassword()), "service", "1"));
		if (mServerInfo.isRemember()) {
			query.append("&remme=1");
		}
		if (!mServerInfo.getQtoken().isEmpty()) {
			query.append("&").append(QtsHttpConnection.query("qtoken", mServerInfo.getQtoken()));
		}
		if (extraQuery != null && !extraQuery.isEmpty()) {
			query.append("&").append(extraQuery);
		}
		QtsXmlNode reply = parseReply(post(AUTH_LOGIN_CGI, query.toString(), cancelController));
		readLoginReply(reply);
	}

	/** Reads an authLogin.cgi reply body into this system (see authLogin). */
	public void readAuthReply(String body) throws QtsHttpException {
		readLoginReply(parseReply(body));
	}

	/** Checks that an earlier sid still stands; on success this system takes it. */
	public boolean resumeSession(String sid, QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsXmlNode reply = parseReply(get(AUTH_LOGIN_CGI + "?" + QtsHttpConnection.query("sid", sid), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			return false;
		}
		readSystemInfo(reply);
		mSession.setSid(sid);
		mSystemInfo.setStatus(1);
		return true;
	}

	/** Re-reads model and firmware (authLogin.cgi answers them to anyone, with the sid also the user). */
	public void refreshSystemInfo(String sid, QtsHttpCancelController cancelController) throws QtsHttpException {
		String useSid = sid != null && !sid.isEmpty() ? sid : mSession.getSid();
		String path = AUTH_LOGIN_CGI + (useSid.isEmpty() ? "" : "?" + QtsHttpConnection.query("sid", useSid));
		readSystemInfo(parseReply(get(path, cancelController)));
	}

	public QtsXmlNode parseReply(String body) throws QtsHttpException {
		try {
			return QtsXmlNode.parse(body);
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	protected void readLoginReply(QtsXmlNode reply) throws QtsHttpException {
		readSystemInfo(reply);
		if (!mSession.isSSL() && reply.getInt("forceSSL", 0) == 1) {
			int port = reply.getInt("sslPort", 443);
			throw new QtsHttpForceSSLRedirectException(mSession.getHostName(), port);
		}
		String firmware = mSystemInfo.getFirmwareVersion();
		if (!firmware.isEmpty() && compareVersion(firmware, MIN_FIRMWARE_VERSION) < 0) {
			throw new QtsHttpWrongFirewareVersionException(firmware);
		}
		if (reply.has("accessTokenRet") && reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpQnapIdAuthorizationException(reply.getString("accessTokenRet"));
		}
		int resetAdmin = reply.getInt("reset_admin", 0);
		if (resetAdmin != 0) {
			throw new QtsHttpResetAdminException(resetAdmin);
		}
		if (reply.getInt("authPassed", 0) != 1) {
			if (reply.getInt("force_2sv", 0) == 1) {
				throw new QtsHttpForceTwoStepException();
			}
			if (reply.getInt("need_2sv", 0) == 1) {
				QtsHttpNeedTwoStepException e = new QtsHttpNeedTwoStepException(reply.getInt("lost_phone", 0),
						reply.getInt("emergency_try_count", 0), reply.getInt("emergency_try_limit", 0));
				QtsXmlNode security = reply.find("securityLogin");
				if (security != null) {
					e.setSecurityLogin(true, security.getInt("qrcode", 0) == 1, security.getInt("approve", 0) == 1,
							security.getInt("verify_code", 0) == 1, security.getInt("security_code", 0) == 1,
							security.getInt("last_auth_type", 0));
				}
				throw e;
			}
			if (reply.getInt("pw_status", 0) == 2) {
				throw new QtsHttpPasswordExpiryException();
			}
			throw new QtsHttpAuthorizationFailedException(reply.getString("errorValue"));
		}
		mSession.setSid(reply.getString("authSid"));
		mSession.setQtoken(reply.getString("qtoken"));
		mSession.setUsername(reply.getString("username"));
		mSession.setAdmin(reply.getInt("isAdmin", 0) == 1);
		mSystemInfo.setAdmin(mSession.isAdmin());
		mSystemInfo.setLoginUsername(mSession.getUsername());
		mSystemInfo.setStatus(1);
		mFunctionSupportList = reply.getString("functionSupportList");
		mRoleDelegation = reply.getString("role_delegation");
	}

	protected void readSystemInfo(QtsXmlNode reply) {
		if (reply.has("modelName")) {
			mSystemInfo.setModelName(reply.getString("modelName"));
			mSystemInfo.setDisplayModelName(reply.getString("displayModelName"));
			mSystemInfo.setInternalModelName(reply.getString("internalModelName"));
			mSystemInfo.setPlatform(reply.getString("platform"));
		}
		QtsXmlNode firmware = reply.find("firmware");
		if (firmware != null) {
			mSystemInfo.setFirmwareVersion(firmware.getString("version"));
			mSystemInfo.setFirmwareNumber(firmware.getString("number"));
			mSystemInfo.setFirmwareBuild(firmware.getString("build"));
			mSystemInfo.setFirmwareName(firmware.getString("name"));
		}
		if (reply.has("hostname")) {
			mSystemInfo.setHostName(reply.getString("hostname"));
		}
		if (reply.has("cuid")) {
			mSystemInfo.setCuid(reply.getString("cuid"));
		}
		if (reply.has("bindingQid")) {
			mSystemInfo.setBindingQid(reply.getString("bindingQid"));
			mSystemInfo.setBindingQidName(reply.getString("bindingQidName"));
		}
		if (reply.has("hal_support")) {
			mSystemInfo.setHAL(reply.getInt("hal_support", 0) == 1);
		}
		if (reply.has("host_type")) {
			try {
				mSystemInfo.setHostType(Long.parseLong(reply.getString("host_type")));
			} catch (NumberFormatException ignored) {
				// keeps the earlier host type
			}
		}
	}

	/** Compares dotted version numbers, e.g. "4.5.1" < "5.0.0"; other text after a number is ignored. */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? leadingNumber(pa[i]) : 0;
			int vb = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	private static int leadingNumber(String s) {
		int n = 0;
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	// ------------------------------------------------------------------ session and identity

	@Override
	public String getSid() {
		return mSession.getSid();
	}

	@Override
	public String getQtoken() {
		return mSession.getQtoken();
	}

	@Override
	public boolean isAdmin() {
		return mSession.isAdmin();
	}

	@Override
	public String getCuid() {
		return mSystemInfo.getCuid();
	}

	@Override
	public String getFWversion() {
		return mSystemInfo.getFirmwareVersion();
	}

	@Override
	public String getModelName() {
		return mSystemInfo.getModelName();
	}

	@Override
	public String getDisPlayModelName() {
		return mSystemInfo.getDisplayModelName();
	}

	@Override
	public SYSSystemInfo getSystemInfo() {
		return mSystemInfo;
	}

	@Override
	public String getSessionHostName() {
		return mSession.getHostName();
	}

	@Override
	public void updateHostNameAndPort(String hostName, boolean ssl, int port) {
		mSession.setHostName(hostName);
		mSession.setSSL(ssl);
		mSession.setPort(port);
		if (ssl) {
			mSSLPortNum = port;
		} else {
			mPortNum = port;
		}
	}

	@Override
	public boolean isIpAddressSameWithSessionIP(String ipAddress) {
		if (ipAddress == null || ipAddress.isEmpty()) {
			return false;
		}
		if (ipAddress.equalsIgnoreCase(mSession.getHostName())) {
			return true;
		}
		try {
			return InetAddress.getByName(ipAddress).equals(InetAddress.getByName(mSession.getHostName()));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean logout() {
		if (mSession.getSid().isEmpty()) {
			return false;
		}
		try {
			get(AUTH_LOGOUT_CGI + "?" + QtsHttpConnection.query("logout", "1", "sid", mSession.getSid()), null);
			return true;
		} catch (QtsHttpException e) {
			return false;
		} finally {
			mSession.setSid("");
			mSystemInfo.setStatus(0);
		}
	}

	/** The functions the logged-in account may use (functionSupportList of the login reply). */
	public String getFunctionSupportList() {
		return mFunctionSupportList;
	}
}
