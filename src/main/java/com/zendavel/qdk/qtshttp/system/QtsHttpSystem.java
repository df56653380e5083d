/*
 * Holds one logged-in session to the device and sends the system requests through it: a call
 * builds a cgi path and query, adds the sid through sidParam or sidOr, sends it with get or post,
 * and hands the reply to a reader (parseReply for XML, JsonApiReply for JSON). get and post go
 * through setRequest and setPostRequest, so a subclass overriding the three send methods reroutes
 * every request here except getThirdPartyQpkgList, which calls QtsHttpConnection.send itself.
 * authLogin or resumeSession must succeed first: they give the session its sid, and readSystemInfo
 * fills mSystemInfo, which later calls read for firmware checks and the model. Listener calls pass
 * their listener to a reply helper or call executeFinished themselves; the rest return a reply
 * object or a flag from the device's result code, and raise QtsHttpException on transport, parse
 * or session failures.
 */
package com.zendavel.qdk.qtshttp.system;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.datastruct.qm_authlogin_role_delegation;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceSSLRedirectException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPasswordExpiryException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpQnapIdAuthorizationException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongFirewareVersionException;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListAccounts;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListJobs;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.appcenter.AppCenterReply;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgHasLicenseList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgProductList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgInstallRequest;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.SYSAppCenterQPKGEntry;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSCPUUsageInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemInformation;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.privilege.CreateShareFolderResult;
import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttp.system.privilege.PrivilegeReply;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttp.system.privilege.SharedFolderPermissionInfoWithAdvancedPermissions;
import com.zendavel.qdk.qtshttp.system.privilege.ShareFolderRequest;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderInfo;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsPoolInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;
import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSFirmwareUpdatingInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSXmlFirmUpdateInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdateParams;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_login_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_control_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_translation_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cloud_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cm_list_remote_mount;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_resources_remote;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_app_name;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy_request;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud.qm_cloud_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_smart_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_530;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.qm_dpkg;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_general_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.pn.qm_push_notification_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.qm_qts_base_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app.qm_info;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList;
import com.zendavel.qdk.qtshttp.system.wifi.WifiCardInfo;
import com.zendavel.qdk.qtshttp.system.wifi.WifiDefaultResult;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * The system (NAS) side of a device: its logged-in session and what it told about itself, and the
 * requests made with that session. Requests go out through setRequest / setPostRequest /
 * setPostRequestWithMultiPart, which a subclass may route another way (e.g. over Bluetooth).
 */
public class QtsHttpSystem implements IQtsHttpSystem {

	/**
	 * The root of nearly every path here. appCgiPath also puts it in front of bare cgi names an
	 * app gives, so "task.cgi" becomes "/cgi-bin/task.cgi".
	 */
	public static final String SYSTEM_BASE = "/cgi-bin/";
	/**
	 * Four calls read this cgi: authLogin posts credentials to it, while resumeSession,
	 * refreshSystemInfo and checkRoleDelegation send GETs with or without a sid. Each of them
	 * parses the same XML form.
	 */
	public static final String AUTH_LOGIN_CGI = SYSTEM_BASE + "authLogin.cgi";
	/**
	 * Only logout sends this, with logout=1 and the sid in the url.
	 */
	public static final String AUTH_LOGOUT_CGI = SYSTEM_BASE + "authLogout.cgi";
	/** The oldest firmware the client talks to. */
	public static final String MIN_FIRMWARE_VERSION = "4.0.0";

	/**
	 * authLogin reads the account from it on every call: username, password, remember flag and
	 * qtoken. Each send also passes its certificate flag and server id to QtsHttpConnection.send.
	 */
	protected final QtsHttpServerInfo mServerInfo;
	/**
	 * The constructor picks one of the two ports for the session by serverInfo.isSSL().
	 * updateHostNameAndPort later overwrites only the one that matches the new SSL flag and leaves
	 * the other as it was.
	 */
	protected int mPortNum;
	protected int mSSLPortNum;
	protected final String mAgentName;
	/**
	 * Given to every QtsHttpConnection.send here, including the direct one in
	 * getThirdPartyQpkgList, so all requests share one limit.
	 */
	protected final int mTimeOutMilliseconds;
	protected final Context mContext;
	/**
	 * Host, port, SSL flag, sid, qtoken, username and admin flag of the live connection.
	 * readLoginReply writes them only after a successful login, resumeSession writes only the sid,
	 * and logout clears the sid.
	 */
	protected QtsHttpSession mSession;
	/**
	 * Starts as an empty object, so the getters return whatever a fresh SYSSystemInfo holds until
	 * a reply is read. readSystemInfo copies only the groups a reply carries, so values from an
	 * earlier reply stay when a later one leaves them out.
	 */
	protected SYSSystemInfo mSystemInfo = new SYSSystemInfo();
	/**
	 * Sent as X-Forwarded-For while it is not empty. setXForwardIp turns null into "" so
	 * defaultProperties can test it with isEmpty.
	 */
	protected String mXForwardIp = "";
	/**
	 * This field and mRoleDelegation are copied from the login reply's functionSupportList and
	 * role_delegation strings on a successful readLoginReply. Both stay "" until then, and only
	 * the function list has a getter here.
	 */
	protected String mFunctionSupportList = "";
	protected String mRoleDelegation = "";

	/**
	 * A null agent name is stored as "", so defaultProperties leaves out the User-Agent header
	 * instead of sending an empty one.
	 */
	public QtsHttpSystem(QtsHttpServerInfo serverInfo, int portNum, int sslPortNum, String agentName,
			int timeOutMilliseconds, Context context) {
		mServerInfo = serverInfo;
		mPortNum = portNum;
		mSSLPortNum = sslPortNum;
		mAgentName = agentName != null ? agentName : "";
		mTimeOutMilliseconds = timeOutMilliseconds;
		mContext = context;
		// The session takes the port that matches the scheme. For example, SSL on with ports 8080
		// and 443 gives a session on 443. Only the username is set besides host, port and SSL
		// flag; the sid comes from a later login or resume.
		mSession = new QtsHttpSession(serverInfo.getHostName(), serverInfo.isSSL() ? sslPortNum : portNum,
				serverInfo.isSSL());
		mSession.setUsername(serverInfo.getUsername());
	}

	/**
	 * The value applies to every later request, because defaultProperties reads the field each
	 * time it builds headers.
	 */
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
		// Plain concatenation with no separator, so the path brings its own leading "/", as
		// SYSTEM_BASE and appCgiPath give it.
		return mSession.getBaseUrl() + pathAndQuery;
	}

	/**
	 * Builds a new map on each call, so setRequest can merge into it without touching shared
	 * state. A header is added only when its value is non-empty.
	 */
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

	/**
	 * The caller's headers are merged after the defaults, so a key in requestPropertyMap replaces
	 * a default one, such as its own User-Agent. The session argument is not read here because
	 * destUrl already holds host and port. A GET has no body and no content type, hence the two
	 * nulls.
	 */
	public QtsHttpResponse setRequest(QtsHttpSession session, String destUrl, HashMap<String, String> requestPropertyMap,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		HashMap<String, String> properties = defaultProperties();
		if (requestPropertyMap != null) {
			properties.putAll(requestPropertyMap);
		}
		return QtsHttpConnection.send("GET", destUrl, properties, null, null, mTimeOutMilliseconds,
				mServerInfo.isSslCertificatePass(), mServerInfo.getServerId(), mContext, cancelController);
	}

	public QtsHttpResponse setPostRequest(QtsHttpSession session, String destUrl, String postData,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		// A body whose first non-blank character is "{" is sent as UTF-8 JSON. Any other body,
		// such as the key=value queries built throughout this class, gets no content type from
		// here and leaves the choice to QtsHttpConnection.send. A null body goes out as "".
		String contentType = postData != null && postData.trim().startsWith("{") ? "application/json; charset=UTF-8" : null;
		return QtsHttpConnection.send("POST", destUrl, defaultProperties(), postData != null ? postData : "", contentType,
				mTimeOutMilliseconds, mServerInfo.isSslCertificatePass(), mServerInfo.getServerId(), mContext,
				cancelController);
	}

	/**
	 * The body must already be multipart text framed with QtsHttpConnection.MULTIPART_BOUNDARY,
	 * because that boundary is the one named in the content type. Only the default headers are
	 * sent.
	 */
	public QtsHttpResponse setPostRequestWithMultiPart(QtsHttpSession session, String destUrl, String body,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		return QtsHttpConnection.send("POST", destUrl, defaultProperties(), body != null ? body : "",
				"multipart/form-data; boundary=" + QtsHttpConnection.MULTIPART_BOUNDARY, mTimeOutMilliseconds,
				mServerInfo.isSslCertificatePass(), mServerInfo.getServerId(), mContext, cancelController);
	}

	/** GET on this system, the reply body checked for transport and HTTP errors. */
	public String get(String pathAndQuery, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Goes through setRequest rather than QtsHttpConnection.send so that a subclass's route
		// applies. QtsHttpConnection.check turns the response into its body or raises. A malformed
		// url is wrapped, so callers only handle QtsHttpException.
		try {
			return QtsHttpConnection.check(setRequest(mSession, getUrl(pathAndQuery), null, cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/** POST on this system, the reply body checked for transport and HTTP errors. */
	public String post(String pathAndQuery, String postData, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// Same path as get, but through setPostRequest. Callers put the query with the sid into
		// postData, so the sid travels in the body rather than in the url.
		try {
			return QtsHttpConnection.check(setPostRequest(mSession, getUrl(pathAndQuery), postData, cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/** "&sid=..." of the logged-in session. */
	protected String sidParam() {
		// Returns "sid=..." with no leading separator, so each caller writes its own "&" or "?"
		// before it. The sid is url-encoded through QtsHttpConnection.encode.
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
		// The query is built in this order: user, the password passed through
		// PasswordEncode.ezEncode, service=1, then remme=1 when the server info asks to be
		// remembered, qtoken when one is stored, and last the caller's extraQuery exactly as
		// given. Each part after the first starts with "&", so extraQuery must already be encoded
		// name=value text without a leading "&".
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
		// Posting keeps the credentials out of the url. readLoginReply may raise before it stores
		// anything in the session, so on any exception the session keeps the sid it had before
		// this call.
		QtsXmlNode reply = parseReply(post(AUTH_LOGIN_CGI, query.toString(), cancelController));
		readLoginReply(reply);
	}

	/** Reads an authLogin.cgi reply body into this system (see authLogin). */
	public void readAuthReply(String body) throws QtsHttpException {
		// Runs the same checks and state changes as authLogin on a reply body the caller already
		// has, without sending anything.
		readLoginReply(parseReply(body));
	}

	/** Reads a parsed authLogin.cgi reply into this system (see authLogin). */
	public void readAuthReply(QtsXmlNode reply) throws QtsHttpException {
		readLoginReply(reply);
	}

	/** Checks that an earlier sid still stands; on success this system takes it. */
	public boolean resumeSession(String sid, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A GET with only the sid: authPassed 1 means the device still knows it. On false nothing
		// is changed. On success the model and firmware groups are refreshed and status is set to
		// 1, but the session's username, qtoken and admin flag are not re-read, so they keep
		// whatever this object held before.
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
		// A non-empty sid argument wins; otherwise the session's sid is used. With neither, the
		// request goes without a query. For example, a null sid and a session sid of "" give just
		// /cgi-bin/authLogin.cgi. Nothing here checks authPassed, so even an expired sid still
		// refreshes model and firmware.
		String useSid = sid != null && !sid.isEmpty() ? sid : mSession.getSid();
		String path = AUTH_LOGIN_CGI + (useSid.isEmpty() ? "" : "?" + QtsHttpConnection.query("sid", useSid));
		readSystemInfo(parseReply(get(path, cancelController)));
	}

	public QtsXmlNode parseReply(String body) throws QtsHttpException {
		// Whatever QtsXmlNode.parse throws, of any type, is wrapped as "unreadable reply", so
		// callers only have to handle QtsHttpException.
		try {
			return QtsXmlNode.parse(body);
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	/**
	 * System info is read first so model and firmware are recorded even when the login then fails.
	 * The first matching check raises, in this order: forced SSL, firmware older than
	 * MIN_FIRMWARE_VERSION, an accessTokenRet with a failed login, an admin reset, then the
	 * failed-login cases. Only a reply that passes all of them reaches the lines that write the
	 * sid, qtoken, username and admin flag.
	 */
	protected void readLoginReply(QtsXmlNode reply) throws QtsHttpException {
		readSystemInfo(reply);
		// On an SSL session the flag is ignored. The redirect carries the reply's sslPort, or
		// QtsHttpServer.DEFAULT_SYSTEM_SSL_PORT when the reply has none, along with the current
		// host for the caller to reconnect over SSL.
		if (!mSession.isSSL() && reply.getInt("forceSSL", 0) == 1) {
			int port = reply.getInt("sslPort", QtsHttpServer.DEFAULT_SYSTEM_SSL_PORT);
			throw new QtsHttpForceSSLRedirectException(mSession.getHostName(), port);
		}
		// An empty firmware version skips the check, so a reply without a firmware group does not
		// block the login. For example, "3.8.1" compares -1 against "4.0.0" and raises, while
		// "4.0.0" compares 0 and passes.
		String firmware = mSystemInfo.getFirmwareVersion();
		if (!firmware.isEmpty() && compareVersion(firmware, MIN_FIRMWARE_VERSION) < 0) {
			throw new QtsHttpWrongFirewareVersionException(firmware);
		}
		// Checked before reset_admin and authPassed so that a failed token login reports the
		// device's accessTokenRet text instead of a plain wrong-password error. When authPassed is
		// 1, the element is ignored.
		if (reply.has("accessTokenRet") && reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpQnapIdAuthorizationException(reply.getString("accessTokenRet"));
		}
		// Any non-zero value raises, even when authPassed is 1, and the exception carries the raw
		// number.
		int resetAdmin = reply.getInt("reset_admin", 0);
		if (resetAdmin != 0) {
			throw new QtsHttpResetAdminException(resetAdmin);
		}
		// Among failed logins the two-step flags win over an expired password: force_2sv first,
		// then need_2sv, then pw_status 2. Anything else is a wrong account or password, with
		// errorValue as the message.
		if (reply.getInt("authPassed", 0) != 1) {
			if (reply.getInt("force_2sv", 0) == 1) {
				throw new QtsHttpForceTwoStepException();
			}
			if (reply.getInt("need_2sv", 0) == 1) {
				// The three counts default to 0 when absent. When a securityLogin group is
				// present, the exception also lists which second-step methods the device offers
				// (QR code, approval, verify code, security code) and the last one used; each flag
				// is true only for the value 1.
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
		// Reached only with authPassed 1. The admin flag is set on the session first and then
		// copied into the system info, so both agree. Status 1 marks the system as logged in, and
		// logout sets it back to 0.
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

	/**
	 * Each group is copied only when its marker element is present, so an older value survives a
	 * reply that lacks it. The four model names are copied together whenever modelName exists, and
	 * the four firmware values together under firmware. It neither raises nor checks authPassed,
	 * which lets a failed login still record the device.
	 */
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
		// host_type arrives as text. A value that is not a number, such as "" or "x1", leaves the
		// earlier host type in place instead of failing the whole read.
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
		// Missing parts count as 0, and each part's value is its leading digits. "4.5" against
		// "4.5.0" gives 0. "4.10.0" against "4.9.9" gives 1, because 10 is greater than 9 as a
		// number, unlike in text order. "5.0.0-beta" against "5.0.0" gives 0, because "0-beta"
		// reads as 0. The result is -1 or 1 at the first part that differs.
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
		// Stops at the first non-digit: "12a3" gives 12, while "a12" and "" give 0.
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	// ------------------------------------------------------------------ session and identity

	@Override
	public String getSid() {
		// These getters pass through to the session (sid, qtoken, admin flag) or to mSystemInfo
		// (cuid, firmware, model names), so they return whatever the last login, resume or refresh
		// stored.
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

	/**
	 * Moves the live session to another host or scheme without touching its sid. The port is also
	 * stored in mSSLPortNum or mPortNum according to ssl, so a switch to SSL on 443 leaves the
	 * plain port as it was.
	 */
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

	/**
	 * Null or empty never matches. A case-insensitive text match is tried first, so "NAS.local"
	 * matches a session host "nas.local" without a lookup. Otherwise both names go through
	 * InetAddress.getByName, which can look names up over the network and so can block; any
	 * failure there counts as a mismatch.
	 */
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
		// Without a sid nothing is sent and the answer is false. The finally block clears the sid
		// and sets status 0 whether or not the request worked, so the object always ends logged
		// out; true only means the device answered without error. No cancel controller is passed.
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

	/**
	 * Whether the logged-in account may manage the device: an administrator, or a user the
	 * administrator delegated roles to. The delegation read from the device goes to the cancel
	 * controller's result controller.
	 */
	@Override
	public boolean checkRoleDelegation(QtsHttpCancelController cancelController) throws QtsHttpException {
		// A GET of authLogin.cgi with the sid. BaseSystemHelper.delegationParser turns the body
		// into a delegation record, and a null result is raised as an unreadable reply.
		String body = get(AUTH_LOGIN_CGI + "?" + sidParam(), cancelController);
		qm_authlogin_role_delegation delegation = BaseSystemHelper.delegationParser(body);
		if (delegation == null) {
			throw new QtsHttpException("unreadable reply");
		}
		// The record is handed to the result controller before authPassed is looked at, so the
		// caller gets it even when the answer is false.
		if (cancelController != null && cancelController.getCommandResultController() != null) {
			cancelController.getCommandResultController().setAuthloginRoleDelegation(delegation);
		}
		// For example, authPassed "1" with isAdmin "0" and role "backup" gives true. The same with
		// role "" or no role_delegation gives false. authPassed "0" gives false whatever else is
		// set.
		if (!"1".equals(delegation.authPassed)) {
			return false;
		}
		return "1".equals(delegation.isAdmin) || (delegation.role_delegation != null
				&& delegation.role_delegation.role != null && !delegation.role_delegation.role.isEmpty());
	}

	/** The functions the logged-in account may use (functionSupportList of the login reply). */
	public String getFunctionSupportList() {
		return mFunctionSupportList;
	}

	// ---------------------------------------------------------------- app APIs (JSON)

	/** The backup and sync app's API. */
	public static final String HBS3_API = SYSTEM_BASE + "hbs3/api/v1/";
	/** The device's wireless cards and the access points they see. */
	public static final String WIFI_CGI = SYSTEM_BASE + "sys/wifi.cgi";

	/** "sid=..." of the given sid, or of this session where none is given. */
	protected String sidOr(String sid) {
		// Lets the backup-job calls use a sid other than this session's; null or "" falls back to
		// the session's own. As with sidParam, no separator is included.
		return "sid=" + QtsHttpConnection.encode(sid != null && !sid.isEmpty() ? sid : mSession.getSid());
	}

	/** The path of a request an app names ("/cgi-bin/...", "cgi-bin/..." or a cgi under /cgi-bin/). */
	protected static String appCgiPath(String cgi) {
		// "/cgi-bin/a.cgi" is kept as is, "cgi-bin/a.cgi" gets a leading "/", and "a.cgi?x=1"
		// becomes "/cgi-bin/a.cgi?x=1". An empty name becomes "/cgi-bin/".
		if (cgi.startsWith("/")) {
			return cgi;
		}
		return cgi.startsWith("cgi-bin/") ? "/" + cgi : SYSTEM_BASE + cgi;
	}

	/** The path with this session's sid added to its query. */
	protected String withSid(String path) {
		// Picks the separator from the path itself: "/cgi-bin/a.cgi" gives
		// "/cgi-bin/a.cgi?sid=...", and "/cgi-bin/a.cgi?id=5" gives "...?id=5&sid=...".
		return path + (path.contains("?") ? "&" : "?") + sidParam();
	}

	/** The service overview and the media services (iTunes, DLNA, media library). */
	public static final String SERVICE_CGI = SYSTEM_BASE + "sys/serviceRequest.cgi";

	/** Reads (switch null) or switches one service; the listener gets event 1 with the reply's values. */
	protected void serviceRequest(String subfunc, String switchQuery, ResultEventListener listener,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		// Without switchQuery, the read is a GET with subfunc and sid in the url; with it, the
		// whole query is POSTed. For example, subfunc "dlna" with "apply=1&enable=0" posts
		// "subfunc=dlna&apply=1&enable=0&sid=...". subfunc is inserted as given, not encoded.
		String query = "subfunc=" + subfunc + (switchQuery != null ? "&" + switchQuery : "") + "&" + sidParam();
		QtsXmlNode reply = parseReply(switchQuery != null ? post(SERVICE_CGI, query, cancelController)
				: get(SERVICE_CGI + "?" + query, cancelController));
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(reply, listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	/** "apply=1&enable=1|0" and the service's other settings the screen read before (parameters). */
	protected static String switchQuery(boolean enable, HashMap<String, Object> parameters) {
		// Example: enable false with parameters {port: "8200", authPassed: "1", enable: "1", name:
		// null} gives "apply=1&enable=0&port=8200". The order of the carried settings follows
		// HashMap iteration, so it is not fixed.
		StringBuilder sb = new StringBuilder("apply=1&enable=").append(enable ? "1" : "0");
		if (parameters != null) {
			for (java.util.Map.Entry<String, Object> e : parameters.entrySet()) {
				// authPassed and enable from the earlier read are dropped, so the new enable value
				// is the only one sent and the reply's own auth field is not posted back. Null
				// values are left out.
				if (e.getValue() != null && !"authPassed".equals(e.getKey()) && !"enable".equals(e.getKey())) {
					sb.append('&').append(QtsHttpConnection.query(e.getKey(), e.getValue().toString()));
				}
			}
		}
		return sb.toString();
	}

	/** The oldest firmware whose app store sells apps (the product list). */
	public static final String PRODUCT_LIST_FIRMWARE = "5.0.0";

	/** The app elements (item) of an app store feed, each with its platform builds and snapshots. */
	protected static ArrayList<RssQpkgItemInfo> rssItems(QtsXmlNode feed) {
		// Each "item" node that findAll returns becomes one RssQpkgItemInfo through the binder, in
		// that order. A feed without items gives an empty list rather than an error.
		ArrayList<RssQpkgItemInfo> items = new ArrayList<>();
		for (QtsXmlNode item : feed.findAll("item")) {
			items.add(com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder.fromXml(item, RssQpkgItemInfo.class));
		}
		return items;
	}

	/** The notification center's receivers (push pairings of phones and other channels). */
	public static final String NC_RECEIVERS = SYSTEM_BASE + "nc/api/v1/receivers";
	/** The device's QuWakeUp app: the PCs it wakes (devices), their groups, wake requests and its logs (JSON, error_code). */
	public static final String QUWAKEUP_API = SYSTEM_BASE + "quwakeup/api/v1/";
	/** The device's hybrid mount (connections to remote storage) API (JSON, error_code). */
	public static final String HYBRIDMOUNT_API = SYSTEM_BASE + "hybridmount/api/v1/";

	/** The notification center's rules (policies), its app names and the push-pairing basic info. */
	public static final String NC_POLICIES = SYSTEM_BASE + "nc/api/v1/policies";
	/**
	 * Like NC_POLICIES, these two endpoints reply in the error_code JSON form. getNcAppNameList
	 * builds its map by hand from the first, and getPushPairBasicInfo binds the second.
	 */
	public static final String NC_APP_NAMES = SYSTEM_BASE + "nc/api/v1/app_names";
	public static final String NC_CLOUD_INFO = SYSTEM_BASE + "nc/api/v1/cloud/info";

	/** A policy reply with each app's messages (an object by message key, which the binder cannot fill). */
	private static qm_policy policyReply(org.json.JSONObject reply) throws QtsHttpException {
		// Each app's "messages" object is taken out of the JSON before binding and put back by
		// hand afterwards. The remove changes the JSONObject the caller passed in, so that object
		// no longer holds the messages once this returns.
		org.json.JSONArray list = reply.optJSONObject("data") != null ? reply.optJSONObject("data").optJSONArray("policies") : null;
		HashMap<String, org.json.JSONObject> messages = new HashMap<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			org.json.JSONArray apps = list.optJSONObject(i).optJSONArray("apps");
			for (int j = 0; apps != null && j < apps.length(); j++) {
				// Only object values are kept. The map key records the position, so the messages
				// of policies[2].apps[0] are stored under "2/0".
				Object app = apps.optJSONObject(j).remove("messages");
				if (app instanceof org.json.JSONObject) {
					messages.put(i + "/" + j, (org.json.JSONObject) app);
				}
			}
		}
		// Binding runs only after every messages object has been removed from the tree.
		qm_policy policy = JsonApiReply.bind(reply, qm_policy.class);
		for (java.util.Map.Entry<String, org.json.JSONObject> entry : messages.entrySet()) {
			String[] at = entry.getKey().split("/");
			// Positions are mapped back by index, so this relies on the bound lists keeping the
			// JSON order and length of policies and apps. Each message id becomes a key of
			// app.messages, with its object bound into a Message.
			qm_policy_request.Apps app = policy.data.policies.get(Integer.parseInt(at[0])).apps.get(Integer.parseInt(at[1]));
			app.messages = new HashMap<>();
			for (java.util.Iterator<String> keys = entry.getValue().keys(); keys.hasNext(); ) {
				String key = keys.next();
				app.messages.put(key, JsonApiReply.bind(entry.getValue().optJSONObject(key), qm_policy_request.Message.class));
			}
		}
		return policy;
	}

	/** The multimedia console app: its state and switching media indexing. */
	public static final String MEDIA_CONSOLE_CGI = SYSTEM_BASE + "qmediacs/console.cgi";

	/** Shared folders and the volumes home folders may go on. */
	public static final String SHARE_CGI = SYSTEM_BASE + "priv/shareRequest.cgi";

	/** The device's background tasks: their list, and stopping / pausing / resuming one by type. */
	public static final String BG_TASK_CGI = SYSTEM_BASE + "sys/backgroundTask.cgi";

	/**
	 * Sends a stop / pause / resume of a background task (nameValues: type and the task's ids);
	 * a reply result other than 0 fails with QtsHttpTaskFailedException.
	 */
	protected void backgroundTaskAction(String func, QtsHttpCancelController cancelController, String... nameValues)
			throws QtsHttpException {
		// nameValues alternate name and value. For example, "type", "raid", "jobID", "7" with func
		// "stop" posts func=stop&type=raid&jobID=7&sid=.... The reply goes through
		// SysInfoReply.checkAuth before its result is read.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(post(BG_TASK_CGI,
				"func=" + func + "&" + QtsHttpConnection.query(nameValues) + "&" + sidParam(), cancelController)));
		// A missing result reads as -1, so a reply without one counts as a failure, and the
		// message carries the reply's result text.
		if (reply.getInt("result", -1) != 0) {
			throw new com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException(func + " failed: " + reply.getString("result"));
		}
	}

	/** The quwakeup device ids, comma-joined. */
	private static String quwakeupIds(ArrayList<QuwakeupDeviceEntry> list) {
		// Ids in list order: devices 3, 7 and 9 give "3,7,9", and an empty list gives "".
		StringBuilder ids = new StringBuilder();
		for (QuwakeupDeviceEntry entry : list) {
			ids.append(ids.length() > 0 ? "," : "").append(entry.getId());
		}
		return ids.toString();
	}

	/**
	 * A null list and an empty one both give "". [1, 15] gives "1,15", and a month's last day
	 * stays "-1".
	 */
	private static String quwakeupJoin(ArrayList<Integer> numbers) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; numbers != null && i < numbers.size(); i++) {
			text.append(i > 0 ? "," : "").append(numbers.get(i));
		}
		return text.toString();
	}

	/** Posts numbered items (params) with their count to a quwakeup function; true when the device took them. */
	private boolean quwakeupSend(String function, List<String> params, int count, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Appends count to the caller's own list, so the list still holds it afterwards. The
		// result is never false: a refusal raises from JsonApiReply.check, and any other answer
		// gives true.
		params.addAll(java.util.Arrays.asList("count", String.valueOf(count)));
		JsonApiReply.check(post(QUWAKEUP_API + function, QtsHttpConnection.query(params.toArray(new String[0])) + "&" + sidParam(), cancelController));
		return true;
	}

	// ---------------------------------------------------------------- device functions not answered yet

	/** The error of a device function this client does not send yet. */
	protected QtsHttpException notAnswered(String function) {
		// Only builds the exception; the callers throw it, so each method keeps its declared
		// return type without a placeholder value.
		return new QtsHttpException(function + ": not sent by this client yet");
	}

	@Override
	public boolean accessPermissionJobHBS30(String sid, String jobId, int access, QtsHttpCancelController cancelController) throws QtsHttpException {
		// true is the only value this returns; an error_code from the device raises through
		// JsonApiReply.check instead. sid may name another session, as sidOr allows.
		JsonApiReply.check(post(HBS3_API + "job_access", QtsHttpConnection.query("id", jobId, "access", String.valueOf(access)) + "&" + sidOr(sid), cancelController));
		return true;
	}

	@Override
	public boolean addPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsAdd pwrSchAdd, QtsHttpCancelController cancelController) throws QtsHttpException {
		// PowerScheduleRequest.add gives path and query; "&sid=..." is appended, so its output
		// already carries the "?". The XML reply's verdict comes from PowerScheduleRequest.ok.
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.add(pwrSchAdd) + "&" + sidParam(), cancelController)));
	}

	@Override
	public qm_notify_response addPushNotificationPair(String deviceId, String host, String email, String command, String notifyEvents, String noticationLevel, String eventType, String extra, boolean enable, String noticationLevelString, String noticationCategoryString, String pairToken, String receiverName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// All parameters go in one posted query, with enable as "1" or "0". Some names sent differ
		// from the argument names: deviceId goes as reg_id, pairToken as token and receiverName as
		// name. The reply is checked for error_code and bound into qm_notify_response.
		return JsonApiReply.read(post(NC_RECEIVERS + "/add", QtsHttpConnection.query("reg_id", deviceId, "host", host,
				"email", email, "command", command, "events", notifyEvents, "level", noticationLevel, "event_type", eventType,
				"extra", extra, "enabled", enable ? "1" : "0", "level_string", noticationLevelString,
				"category_string", noticationCategoryString, "token", pairToken, "name", receiverName) + "&" + sidParam(),
				cancelController), qm_notify_response.class);
	}

	@Override
	public boolean addToBlockList(String ip, int timeout, QtsHttpCancelController cancelController) throws QtsHttpException {
		// true only for result 0. A missing result reads as -1 and gives false rather than
		// raising.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(post(com.zendavel.qdk.qtshttp.system.security.SecurityRequest.IP_FILTER,
				com.zendavel.qdk.qtshttp.system.security.SecurityRequest.block(ip, timeout) + "&" + sidParam(), cancelController)));
		return reply.getInt("result", -1) == 0;
	}

	@Override
	public void changeSystemConnectionLogStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Passes null for the two element names that the log list calls fill ("conn"/"connlist",
		// "event"/"eventlist"), since this reply is a status rather than a list.
		com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.changeConnectionLogStatus() + "&" + sidParam(), cancelController)), null,
				null, listener);
	}

	/**
	 * Sets a user's password. The callers pass the new password second and the old one third, and
	 * "yes" last when the old password is to be checked (a user changing their own). The listener
	 * gets event 1 with "userPasswordEdit": passwordCheck "0" done, "1" wrong old password, "2" the
	 * password breaks a rule, "3" no such user or not allowed.
	 */
	@Override
	public void changeUserPassword(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String newPassword, String oldPassword, String checkOld) throws QtsHttpException {
		// Both passwords go through PasswordEncode.ezEncode, and the old one is sent even when
		// checkOld is not "yes". A reply without userPasswordEdit still reports event 1, with an
		// empty map under that key, so the listener then sees no passwordCheck at all.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(post(SHARE_CGI,
				QtsHttpConnection.query("subfunc", "user_password", "user", userName, "pwd", PasswordEncode.ezEncode(newPassword),
						"old_pwd", PasswordEncode.ezEncode(oldPassword), "check_old", checkOld) + "&" + sidParam(), cancelController)));
		HashMap<String, Object> values = new HashMap<>();
		QtsXmlNode edit = reply.find("userPasswordEdit");
		values.put("userPasswordEdit", edit != null ? com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.values(edit) : new HashMap<String, Object>());
		if (listener != null) {
			listener.executeFinished(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE, values);
		}
	}

	@Override
	public ArrayList<CheckFileSystemInfo> checkFileSystemIsWork(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The state call and the progress call differ only in subfunc (fs_check_state,
		// fs_check_progress); both replies are read by StorageReply.fileSystemCheck.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.fileSystemCheck(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "fs_check_state&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<CheckFileSystemInfo> checkFileSystemProgress(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.fileSystemCheck(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "fs_check_progress&" + sidParam(), cancelController)));
	}

	@Override
	public boolean checkFileSystemWithAll(QtsHttpCancelController cancelController, ArrayList<String> qpkgList) throws QtsHttpException {
		// Adds one qpkg parameter per entry: ["A", "B"] adds &qpkg=A&qpkg=B. A null list sends
		// fs_check alone with the sid.
		StringBuilder query = new StringBuilder(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "fs_check");
		if (qpkgList != null) {
			for (String qpkg : qpkgList) {
				query.append("&").append(QtsHttpConnection.query("qpkg", qpkg));
			}
		}
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.ok(parseReply(get(query + "&" + sidParam(), cancelController)));
	}

	@Override
	public qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithType(int updateType, QtsHttpCancelController cancelController, boolean majorRelease) throws QtsHttpException {
		// updateType and majorRelease build the query through FirmwareSettingRequest.check, and
		// the overload of the same name reads the XML reply into the typed response.
		return com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.check(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.check(updateType, majorRelease) + "&" + sidParam(), cancelController)));
	}


	@Override
	public boolean clearQpkgProgressLog(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// QpkgInstallRequest.result gives the outcome as text, and only "0" counts as done.
		return "0".equals(QpkgInstallRequest.result(parseReply(post(QpkgInstallRequest.APP_CGI, QpkgInstallRequest.clear(qpkgName) + "&" + sidParam(), cancelController))));
	}

	@Override
	public boolean commandBackgroundExtraTask(String cgi, QtsHttpCancelController cancelController, long id) throws QtsHttpException {
		// For example, cgi "task.cgi?func=stop" with id 5 becomes
		// "/cgi-bin/task.cgi?func=stop&id=5&sid=...". An id of 0 or below is not sent.
		String path = appCgiPath(cgi);
		if (id > 0) {
			path += (path.contains("?") ? "&" : "?") + "id=" + id;
		}
		// error_code values raise first. After that, a reply whose result is missing, 0 or
		// negative gives false.
		return JsonApiReply.check(get(withSid(path), cancelController)).optInt("result", 0) > 0;
	}

	@Override
	public boolean commandJobHBS30(String sid, String jobId, String command, QtsHttpCancelController cancelController) throws QtsHttpException {
		// command is sent as given in the posted query. true is the only value this returns; a
		// refusal raises.
		JsonApiReply.check(post(HBS3_API + "job_command", QtsHttpConnection.query("id", jobId, "command", command) + "&" + sidOr(sid), cancelController));
		return true;
	}

	@Override
	public WifiDefaultResult connectWifiAp(String security, String devName, String ssid, String wifiPassword, boolean autoConnect, boolean hidden, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The password goes as "key" in the POST body, never in the url, and auto-connect and
		// hidden go as "1"/"0". An error_code raises through JsonApiReply; otherwise the reply is
		// bound into WifiDefaultResult.
		return JsonApiReply.read(post(WIFI_CGI, QtsHttpConnection.query("func", "connect", "security", security, "dev", devName, "ssid", ssid,
				"key", wifiPassword, "auto_connect", autoConnect ? "1" : "0", "hidden", hidden ? "1" : "0") + "&" + sidParam(), cancelController), WifiDefaultResult.class);
	}

	@Override
	public WifiDefaultResult connectWifiApByEap(String security, String devName, String ssid, String eapType, String identity, String password, String phase2Method, String certPath, boolean autoConnect, boolean hidden, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same func=connect request as connectWifiAp, plus eap, identity, phase2 and cert. The EAP
		// password reuses the key parameter.
		return JsonApiReply.read(post(WIFI_CGI, QtsHttpConnection.query("func", "connect", "security", security, "dev", devName, "ssid", ssid,
				"eap", eapType, "identity", identity, "key", password, "phase2", phase2Method, "cert", certPath, "auto_connect", autoConnect ? "1" : "0",
				"hidden", hidden ? "1" : "0") + "&" + sidParam(), cancelController), WifiDefaultResult.class);
	}

	@Override
	public qm_control_response controlContainer(String containerName, String cmdType, String action, QtsHttpCancelController cancelController) throws QtsHttpException {
		// ContainerStationRequest.control builds the body. The reply is bound only after
		// JsonApiReply's error_code check, so a refusal raises rather than returning a response.
		return JsonApiReply.read(post(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.CONTAINER_API + "container/control", com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.control(containerName, cmdType, action) + "&" + sidParam(), cancelController), qm_control_response.class);
	}

	@Override
	public qm_general_response controlVirtualizationStation(String type, long indexId, String action, boolean forceFlage, QtsHttpCancelController cancelController) throws QtsHttpException {
		// controlVm formats indexId and forceFlage. The VM API answers in the same error_code JSON
		// form as the container API.
		return JsonApiReply.read(post(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.VM_API + "vms/control", com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.controlVm(type, indexId, action, forceFlage) + "&" + sidParam(), cancelController), qm_general_response.class);
	}

	@Override
	public void Cpu_Usage(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The parsed reply goes unchecked to MonitorReply.tell together with the listener; this
		// method adds no checks of its own.
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.CPU + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public CreateShareFolderResult createShareFolder(HTTPRequestConfigDataStructure.CreateShareFolderCTX createShareFolderCTX, QtsHttpCancelController cancelController) throws QtsHttpException {
		HTTPRequestConfigDataStructure.CreateShareFolderCTX c = createShareFolderCTX;
		// Numbers go through String.valueOf, and each user and group list is comma-joined, so
		// read-write users ["u1", "u2"] become rw_users=u1,u2. An empty list sends an empty value.
		String query = QtsHttpConnection.query("subfunc", "share_create", "sharename", c.ShareName, "comment", c.Comment,
				"vol_no", String.valueOf(c.ShareFolderDiskVolumeNum), "path_type", c.PathType, "img_path", c.ImgFilePath,
				"access_right", c.AccessRight, "guest", c.Guest, "hidden", String.valueOf(c.hidden), "oplocks", String.valueOf(c.Oplock),
				"recycle_bin", String.valueOf(c.recycle_bin), "recycle_bin_administrator", String.valueOf(c.recycle_bin_administrator),
				"add_to_media_folder", String.valueOf(c.addToMediaFolder), "encrypt", String.valueOf(c.encryptData),
				"qsync", String.valueOf(c.qsync), "rw_users", String.join(",", c.ReadWriteAccessUserName),
				"ro_users", String.join(",", c.ReadOnlyAccessUserName), "deny_users", String.join(",", c.DenyAccessUserName),
				"rw_groups", String.join(",", c.ReadWriteAccessGroupName), "ro_groups", String.join(",", c.ReadOnlyAccessGroupName),
				"deny_groups", String.join(",", c.DenyAccessGroupName));
		// The XML reply is bound straight into CreateShareFolderResult. No authPassed check is
		// made here, so the caller reads the outcome from that object.
		return com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder.fromXml(parseReply(post(SHARE_CGI, query + "&" + sidParam(),
				cancelController)), CreateShareFolderResult.class);
	}

	@Override
	public void createUser(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.CreateUserCTX contextInfo) throws QtsHttpException {
		// Groups are comma-joined, and the password is encoded like the login one. The share
		// rights and application flags built by shareAndAppQuery follow the main query, then the
		// sid.
		StringBuilder groups = new StringBuilder();
		for (String group : contextInfo.GroupName) {
			groups.append(groups.length() > 0 ? "," : "").append(group);
		}
		PrivilegeReply.tell(listener, parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "user_create",
				"user", contextInfo.UserName, "pwd", PasswordEncode.ezEncode(contextInfo.PWD), "description", contextInfo.UserDescription,
				"email", contextInfo.UserEMail, "send_mail", String.valueOf(contextInfo.SendMail), "quota", contextInfo.QuotaType,
				"quota_size", String.valueOf(contextInfo.QuotaSize), "groups", groups.toString()) + shareAndAppQuery(contextInfo) + "&" + sidParam(),
				cancelController)));
	}

	/** The new user's rights on shared folders (rd_/rw_/no_share lists) and the applications chosen (1 allowed, 0 denied). */
	private static String shareAndAppQuery(HTTPRequestConfigDataStructure.CreateUserCTX c) {
		// Each of the three lists sends its length and then its indexed names. Read-only
		// ["Public", "Docs"] gives &rd_share_len=2&rd_share0=Public&rd_share1=Docs, and an empty
		// list gives just &rd_share_len=0.
		StringBuilder q = new StringBuilder();
		String[] kinds = {"rd_share", "rw_share", "no_share"};
		List<List<String>> lists = Arrays.asList(c.ReadOnlyShareFolderName, c.ReadWriteShareFolderName, c.NoShareName);
		for (int k = 0; k < kinds.length; k++) {
			q.append('&').append(kinds[k]).append("_len=").append(lists.get(k).size());
			for (int i = 0; i < lists.get(k).size(); i++) {
				q.append('&').append(QtsHttpConnection.query(kinds[k] + i, lists.get(k).get(i)));
			}
		}
		// The two arrays are parallel: apps[i] gets values[i], and QBOX takes the Qsync field, so
		// any change must keep both arrays in step. A value of -1 leaves that application out of
		// the query; any other value goes as given, such as FTP=1.
		String[] apps = {"AFP", "FTP", "SAMBA", "WEBDAV", "WFM", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION", "VIDEO_STATION", "DOWNLOAD_STATION", "QBOX"};
		int[] values = {c.AFP, c.FTP, c.SAMBA, c.WEBDAV, c.WFM, c.MUSIC_STATION, c.MULTIMEDIA_STATION, c.PHOTO_STATION, c.VIDEO_STATION, c.DOWNLOAD_STATION, c.Qsync};
		for (int i = 0; i < apps.length; i++) {
			if (values[i] != -1) {
				q.append('&').append(apps[i]).append('=').append(values[i]);
			}
		}
		return q.toString();
	}

	@Override
	public void createUserGroup(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.CreateNewUserGroupCTX contextInfo) throws QtsHttpException {
		// Member names are comma-joined, so an empty list sends users= with nothing after it.
		StringBuilder users = new StringBuilder();
		for (String user : contextInfo.UserAddList) {
			users.append(users.length() > 0 ? "," : "").append(user);
		}
		PrivilegeReply.tell(listener, parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "group_create",
				"group", contextInfo.NewGroupName, "users", users.toString()) + "&" + sidParam(), cancelController)));
	}

	@Override
	public boolean deletePowerScheduleConfig_5_1_0(List<ScheduleParams.ScheduleParamsDelete> item, QtsHttpCancelController cancelController) throws QtsHttpException {
		// PowerScheduleRequest.delete turns the list into path and query; "&sid=..." is appended
		// and PowerScheduleRequest.ok reads the reply.
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.delete(item) + "&" + sidParam(), cancelController)));
	}

	@Override
	public qm_notify_response deletePushNotificationPair(long pairId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The pair is named only by its number. The reply goes through JsonApiReply, so an
		// error_code raises rather than returning a response.
		return JsonApiReply.read(post(NC_RECEIVERS + "/delete", QtsHttpConnection.query("pair_id", String.valueOf(pairId))
				+ "&" + sidParam(), cancelController), qm_notify_response.class);
	}

	@Override
	public void deleteShareFolder(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.DeleteShareFolderCTX contextInfo) throws QtsHttpException {
		// Each name gets its own numbered parameter and a trailing "&", so the sid follows
		// straight after. Two folders give
		// del_cnt=2&delsymboliconly=...&del_name_0=A&del_name_1=B&sid=....
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < contextInfo.DeleteShareFolderList.size(); i++) {
			names.append(QtsHttpConnection.query("del_name_" + i, contextInfo.DeleteShareFolderList.get(i))).append('&');
		}
		ShareFolderRequest.tellResult(parseReply(post(PrivilegeReply.PRIV_CGI, "subfunc=share&apply=1&del_cnt="
				+ contextInfo.DeleteShareFolderList.size() + "&delsymboliconly=" + contextInfo.DeleteShareFolderSymbolicLink + "&" + names
				+ sidParam(), cancelController)), listener);
	}

	@Override
	public void deleteUser(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String deleteUserHome) throws QtsHttpException {
		// deleteUserHome is sent as the caller's text under del_home.
		PrivilegeReply.tell(listener, parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "user_delete",
				"user", userName, "del_home", deleteUserHome) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void deleteUserGroup(ResultEventListener listener, QtsHttpCancelController cancelController, String groupName) throws QtsHttpException {
		PrivilegeReply.tell(listener, parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "group_delete",
				"group", groupName) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void disableAndroidStation(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Android Station on sysRequest.cgi subfunc=android_station: event 1 with its values (enable "1"/"0").
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SYS_REQUEST + "subfunc=android_station&act=disable&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	// Not sent: no caller (ManagerAPI's deprecated wrapper has none) and no qrLogin.cgi request of the QR login disables anything.
	@Override
	public qm_qts_base_response disableLoginWithQrcode(String qrcode, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("disableLoginWithQrcode");
	}

	@Override
	public boolean disableQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only result 0 counts as disabled; any other code from AppCenterReply.result gives false.
		return AppCenterReply.result(parseReply(post(AppCenterReply.APP_CGI, QtsHttpConnection.query("subfunc", "qpkg_disable", "name", qpkgName) + "&" + sidParam(), cancelController))) == 0;
	}

	@Override
	public void disconnectExtStorageDeviceDiskPartition(ResultEventListener listener, QtsHttpCancelController cancelController, int index) throws QtsHttpException {
		// ExtStorageRequest.disconnect puts the partition index into the path and query. The reply
		// is reported to the listener as EVENT_DONE.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.disconnect(index) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public qm_oline_user disconnectOnlineUser(qm_oline_user e, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A null ip or tid is sent as "". The body is parsed here instead of through
		// JsonApiReply.read, so only error_code 401 raises, by running JsonApiReply.check on the
		// same body.
		String body = post(SYSTEM_BASE + "qulog/api/v1/online/disconnect", QtsHttpConnection.query("ip", e.ip != null ? e.ip : "",
				"tid", e.tid != null ? e.tid : "") + "&" + sidParam(), cancelController);
		try {
			org.json.JSONObject reply = new org.json.JSONObject(body);
			if (reply.optInt("error_code", 0) == 401) {
				JsonApiReply.check(body);
			}
			// Any other error_code comes back in the reply for the caller to tell.
			return JsonApiReply.bind(reply, qm_oline_user.class);
		} catch (org.json.JSONException ex) {
			throw new QtsHttpException("unreadable reply: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void Disk_Info(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The disks' S.M.A.R.T. report: the temperature thresholds, and "disk" as an array of maps (hd_no, status, health, model, temp, ...).
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_smart&" + sidParam(), cancelController)), listener);
	}

	@Override
	public HashMap<String,Object> Disk_Usage_Detail(int disk, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The disk number is not sent. The full usage reply is fetched, and
		// PoolRequest.volumeUsage picks out that disk.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.volumeUsage(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.DISK_USAGE + "&" + sidParam(), cancelController)), disk);
	}

	@Override
	public String downloadEnclosureChassisSvgImage(String deviceId, String enclosureModel, int index, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Example: model "M1", index 2 and device "d9" ask for view "chassis_2" and save
		// encl_M1_2_d9.svg, with the stylesheet beside it as encl_M1_2_d9.css.
		return downloadDeviceSvg("chassis_" + index, enclosureModel, "encl_" + enclosureModel + "_" + index + "_" + deviceId + ".svg", null, cancelController);
	}

	/**
	 * One picture of the device (manaRequest.cgi subfunc=device_svg, its stylesheet subfunc=device_css) saved in the
	 * cache as fileName, the stylesheet beside it (same name, ".css") or as cssName; the picture's path, or "" when the
	 * device draws no such view.
	 */
	private String downloadDeviceSvg(String view, String model, String fileName, String cssName, QtsHttpCancelController cancelController) {
		// A null model is sent as "". Picture and stylesheet share the same view, model and sid.
		// Both files go to the app's cache directory and are overwritten on each call.
		String query = QtsHttpConnection.query("view", view, "model", model == null ? "" : model) + "&" + sidParam();
		try {
			String svg = get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "device_svg&" + query, cancelController);
			// A body without "<svg" is taken as no picture, and nothing is written. Any exception
			// also returns "", including one from the stylesheet request after the picture was
			// already saved.
			if (svg == null || !svg.contains("<svg")) {
				return "";
			}
			java.io.File file = new java.io.File(mContext.getCacheDir(), fileName);
			java.nio.file.Files.write(file.toPath(), svg.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			String css = get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "device_css&" + query, cancelController);
			// The default stylesheet name swaps ".svg" for ".css", so nas_view_1_d9.svg gives
			// nas_view_1_d9.css. A null stylesheet body is saved as an empty file.
			java.io.File cssFile = new java.io.File(mContext.getCacheDir(), cssName != null ? cssName : fileName.replace(".svg", ".css"));
			java.nio.file.Files.write(cssFile.toPath(), (css == null ? "" : css).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return file.getPath();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Example: view "front" for server "s1" saves nas_front_s1.svg, with its stylesheet as
	 * front_s1.css. No model is sent, and failures come back as "" rather than as an exception.
	 */
	@Override
	public String downloadNasDeviceSvgImage(String serverID, NasSvgType svgType, QtsHttpCancelController cancelController) {
		// The stylesheet goes where the resource monitor reads it: <view>_<server>.css in the cache.
		return downloadDeviceSvg(svgType.value, "", "nas_" + svgType.value + "_" + serverID + ".svg", svgType.value + "_" + serverID + ".css", cancelController);
	}

	@Override
	public String downloadNasDeviceViewSvgImage(String deviceId, int index, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Index 3 asks for view "view_3" and saves nas_view_3_<device>.svg, with the stylesheet
		// beside it under the same name.
		return downloadDeviceSvg("view_" + index, "", "nas_view_" + index + "_" + deviceId + ".svg", null, cancelController);
	}

	@Override
	public boolean editPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsEdit params, QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.edit(params) + "&" + sidParam(), cancelController)));
	}

	@Override
	public boolean editPowerScheduleConfig_before_5_1_0(List<PowerScheduleConfig.Entry> entries, ScheduleParams.ScheduleParamsGlobal global, QtsHttpCancelController cancelController) throws QtsHttpException {
		// This is the older form of the power schedule: the whole entry list and the global switch
		// are sent in one request, and PowerScheduleRequest.set builds the query from both.
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.set(entries, global) + "&" + sidParam(), cancelController)));
	}

	@Override
	public boolean enableAllowInstallationOfNonQnapStoreApp(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only turns the setting on (allow_non_store=1); nothing here sends 0.
		// isAllowInstallationOfNonQnapStoreApp reads the setting back.
		return "0".equals(QpkgInstallRequest.result(parseReply(post(QpkgInstallRequest.APP_CGI, "subfunc=qpkg_setting&apply=1&allow_non_store=1&" + sidParam(), cancelController))));
	}

	@Override
	public qm_policy enableDisablePolicy(boolean enable, long policyId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The device answers with its rules, and policyReply reads them so each app's messages map
		// is filled.
		return policyReply(JsonApiReply.check(post(NC_POLICIES + "/enable", QtsHttpConnection.query("id", String.valueOf(policyId),
				"enable", enable ? "1" : "0") + "&" + sidParam(), cancelController)));
	}

	@Override
	public boolean enableGlobalPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsGlobal params, QtsHttpCancelController cancelController) throws QtsHttpException {
		// PowerScheduleRequest.global builds the request from the global settings, and ok reads
		// the reply the same way as the other 5.1.0 schedule calls.
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.global(params) + "&" + sidParam(), cancelController)));
	}

	// The older switches (app center item, the stations, OpenVPN/PPTP, FTP, web server) take the state the switch
	// leaves, as every caller passes it (the switch's !isChecked, false to turn a station on): true switches off.
	@Override
	public void enableOrDisableAppCenterItem(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController, String qpkgName) throws QtsHttpException {
		// The listener gets event 1 for result 0 and the device's own code otherwise; for example,
		// result 3 arrives as event 3. The map holds the same result either way.
		int result = AppCenterReply.result(parseReply(post(AppCenterReply.APP_CGI, QtsHttpConnection.query("subfunc",
				enable ? "qpkg_disable" : "qpkg_enable", "name", qpkgName) + "&" + sidParam(), cancelController)));
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", result);
		if (listener != null) {
			listener.executeFinished(result == 0 ? 1 : result, map);
		}
	}

	@Override
	public void enableOrDisableDLNAQNAP(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException {
		serviceRequest("dlna", switchQuery(isEnable, parameters), listener, cancelController);
	}

	@Override
	public void enableOrDisableDLNATwonky(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException {
		// type=twonky is placed ahead of apply and enable, so the server type travels with the
		// switch. The earlier settings are filtered by switchQuery as for the other dlna switch.
		serviceRequest("dlna", "type=twonky&" + switchQuery(isEnable, parameters), listener, cancelController);
	}

	@Override
	public void enableOrDisableDownloadStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("qdownload", "chk_Qdownload", !isEnable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableFTP(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.ServiceRequest.setFtp(!enable) + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableiTunes(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException {
		serviceRequest("itunes", switchQuery(isEnable, parameters), listener, cancelController);
	}

	@Override
	public void enableOrDisableMediaLibrary(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		// No earlier settings are carried, because parameters is null, so only apply=1 and enable
		// are sent.
		serviceRequest("medialib", switchQuery(isEnable, null), listener, cancelController);
	}

	@Override
	public MCStatusResult enableOrDisableMultimediaConsole(boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Unlike the older switches, isEnable is taken as given here: true sends enable=1. The
		// JSON reply is bound after the error_code check.
		return JsonApiReply.read(post(MEDIA_CONSOLE_CGI, "func=set&enable=" + (isEnable ? "1" : "0") + "&" + sidParam(),
				cancelController), MCStatusResult.class);
	}

	@Override
	public void enableOrDisableMultimediaStation(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("qmultimedia", "chk_Qphoto", !enable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableMusicStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("musics", "chk_Musics", !isEnable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableOpenVPN(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.vpnChange("openvpn", !isEnable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisablePhotoStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("photos", "chk_Photos", !isEnable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisablePPTP(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.vpnChange("pptp", !isEnable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	/** isEnable as every Backup Station screen passes it: false switches the job's schedule on, true off. */
	@Override
	public void enableOrDisableRsyncTask(ResultEventListener listener, boolean isEnable, int taskID, QtsHttpCancelController cancelController) throws QtsHttpException {
		PrivilegeReply.tell(listener, parseReply(post("/cgi-bin/backup/backupRequest.cgi", "subfunc=job_schedule&" + QtsHttpConnection.query("id", String.valueOf(taskID), "enable", isEnable ? "0" : "1") + "&" + sidParam(), cancelController)));
	}

	@Override
	public void enableOrDisableRTRRTask(ResultEventListener listener, boolean isEnable, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException {
		PrivilegeReply.tell(listener, parseReply(post("/cgi-bin/backup/backupRequest.cgi", "subfunc=job_schedule&" + QtsHttpConnection.query("id", taskUUID, "enable", isEnable ? "0" : "1") + "&" + sidParam(), cancelController)));
	}

	@Override
	public void enableOrDisableSSH(ResultEventListener listener, boolean telnet, boolean ssh, boolean sftp, String telnetPort, String sshPort, QtsHttpCancelController cancelController) throws QtsHttpException {
		// All five settings go in one request, and the ports go as the text given. setSsh orders
		// the arguments differently from this method's signature.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.ServiceRequest.setSsh(ssh, sshPort, telnet, telnetPort, sftp) + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableSurveillanceStation(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController, String firmwareVersion) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("survielance", "chk_Qsurveillance", !enable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableWebFileManager(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.APP_REQUEST, com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.change("web_file_mgmt", "chk_Webfs", !enable) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableOrDisableWebServer(ResultEventListener listener, boolean enable, String httpPort, String httpsPort, String forceSecurityConnection, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.ServiceRequest.setWebServer(!enable, httpPort) + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean enablePowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsEnable params, QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.enable(params) + "&" + sidParam(), cancelController)));
	}

	@Override
	public boolean enableQPKG(SYSAppCenterQPKGEntry entry, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Looks the app up by the entry's name and sends the same qpkg_enable request as
		// enableQpkg.
		return enableQpkg(entry.getQpkgName(), cancelController);
	}

	@Override
	public boolean enableQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only result 0 counts as enabled.
		return AppCenterReply.result(parseReply(post(AppCenterReply.APP_CGI, QtsHttpConnection.query("subfunc", "qpkg_enable", "name", qpkgName) + "&" + sidParam(), cancelController))) == 0;
	}

	@Override
	public void enableQtsHeroUserHome(ResultEventListener listener, QtsHttpCancelController cancelController, String status, String pool) throws QtsHttpException {
		// Same home_folder request as enableUserHomeFolder, but here the place is a pool name
		// rather than a volume number.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(SHARE_CGI, QtsHttpConnection.query("subfunc",
				"home_folder", "apply", "1", "home", status, "volume", pool) + "&" + sidParam(), cancelController)),
				listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void enableUserHomeFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String status, int volume) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(SHARE_CGI, QtsHttpConnection.query("subfunc",
				"home_folder", "apply", "1", "home", status, "volume", String.valueOf(volume)) + "&" + sidParam(), cancelController)),
				listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getAclControl(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, String sharePath) throws QtsHttpException {
		// ShareFolderRequest builds the query from share name and path, and its tellAclControl
		// reports the XML reply to the listener.
		ShareFolderRequest.tellAclControl(parseReply(get(ShareFolderRequest.aclControl(shareName, sharePath) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getAclList(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.GetACLListCTX getACLListCTX) throws QtsHttpException {
		// Same reader as getShareAccessControl (tellAccessCandidates); only the query builder
		// differs.
		ShareFolderRequest.tellAccessCandidates(parseReply(get(ShareFolderRequest.aclList(getACLListCTX) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public DiskUsageInfoAll getAllDiskUsage(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.diskUsage(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_usage&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<DiskInfo> getAllHDDData(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same disk_smart request as Disk_Info and getDiskList, read here into DiskInfo entries.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.disks(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_smart&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<SecurityActionResult> getAllowAllList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// One of the lists that getSecurityActionResultList fetches by command name; getBlockList
		// reads get_deny_list the same way.
		return getSecurityActionResultList("get_allowall_list", cancelController);
	}

	@Override
	public qm_policy getAllPolicyList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// A GET of the rule list, read through policyReply so that each app's messages map is
		// filled.
		return policyReply(JsonApiReply.check(get(NC_POLICIES + "?" + sidParam(), cancelController)));
	}

	@Override
	public void getAndroidStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Android Station on sysRequest.cgi subfunc=android_station: event 1 with its values (enable "1"/"0").
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SYS_REQUEST + "subfunc=android_station&act=status&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getApplicationPrivilege(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException {
		ShareFolderRequest.tellAppPrivileges(parseReply(get(ShareFolderRequest.appPrivileges(userName, false) + "&" + sidParam(), cancelController)), listener);
	}

	/**
	 * This and getApplicationPrivilege differ only in the flag given to
	 * ShareFolderRequest.appPrivileges.
	 */
	@Override
	public void getApplicationPrivilegeAbove420(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException {
		ShareFolderRequest.tellAppPrivileges(parseReply(get(ShareFolderRequest.appPrivileges(userName, true) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public ExtraTaskDatas getBackgroundExtraTask(String taskInfo, QtsHttpCancelController cancelController) throws QtsHttpException {
		// taskInfo is the app's cgi with its query. appCgiPath makes it a full path, withSid adds
		// the sid, and the JSON reply must pass the error_code check.
		return JsonApiReply.read(get(withSid(appCgiPath(taskInfo)), cancelController), ExtraTaskDatas.class);
	}

	@Override
	public BackgroundTaskListData getBackgroundTaskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The list reply goes through SysInfoReply.checkAuth, and BackgroundTaskListData.from
		// reads it.
		return BackgroundTaskListData.from(com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(
				parseReply(get(BG_TASK_CGI + "?func=list&" + sidParam(), cancelController))));
	}

	@Override
	public BackupStationTaskList getBackupExtDriveTaskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The three job lists share subfunc job_list and differ only in type; NAS-to-NAS and rsync
		// jobs come together in one list. authPassed other than 1 raises as an expired session
		// before the list is read.
		QtsXmlNode reply = parseReply(get("/cgi-bin/backup/backupRequest.cgi?" + QtsHttpConnection.query("subfunc", "job_list",
				"type", "extdrive") + "&" + sidParam(), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		return BackupStationTaskList.from(reply);
	}

	@Override
	public BackupStationTaskList getBackupNasToNasAndRsyncTaskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsXmlNode reply = parseReply(get("/cgi-bin/backup/backupRequest.cgi?" + QtsHttpConnection.query("subfunc", "job_list",
				"type", "nas2nas,rsync") + "&" + sidParam(), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		return BackupStationTaskList.from(reply);
	}

	@Override
	public BackupStationTaskList getBackupRTRRTaskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		QtsXmlNode reply = parseReply(get("/cgi-bin/backup/backupRequest.cgi?" + QtsHttpConnection.query("subfunc", "job_list",
				"type", "rtrr") + "&" + sidParam(), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		return BackupStationTaskList.from(reply);
	}

	@Override
	public void getBackupStationExtDriveList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.tellHostsAndJobs(listener, parseReply(get(com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.EXT_DRIVE_CGI + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getBackupStationNasToNasList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// This and getBackupStationRsyncList send the same request; only the last flag passed to
		// tellRemoteReplication differs.
		com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.tellRemoteReplication(listener, parseReply(get(com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.RR_CGI + "&" + sidParam(), cancelController)), false);
	}

	@Override
	public void getBackupStationRsyncList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.tellRemoteReplication(listener, parseReply(get(com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.RR_CGI + "&" + sidParam(), cancelController)), true);
	}

	@Override
	public void getBackupStationRTRRList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same reader as the external-drive list (tellHostsAndJobs) on the RTRR cgi.
		com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.tellHostsAndJobs(listener, parseReply(get(com.zendavel.qdk.qtshttp.system.backupstation.BackupStationReply.RTRR_CGI + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<BandwidthInfo> getBandwidthUsage(QtsHttpCancelController cancelController) throws QtsHttpException {
		// SysInfoReply.BANDWIDTH is the request, and SysInfoReply.bandwidth reads one
		// BandwidthInfo per entry.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.bandwidth(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.BANDWIDTH + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<BandwidthInfo> getBandwidthUsageQSM40(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends the same request as getBandwidthUsage.
		return getBandwidthUsage(cancelController);
	}

	@Override
	public void getBlockList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Reads the deny list through getSecurityActionResultList and reshapes it with
		// SecurityRequest.blockList. Without a listener, the result is dropped.
		HashMap<String, Object> map = com.zendavel.qdk.qtshttp.system.security.SecurityRequest.blockList(getSecurityActionResultList("get_deny_list", cancelController));
		if (listener != null) {
			listener.executeFinished(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE, map);
		}
	}

	@Override
	public HashMap<String, Object> getContainerAppList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The raw body goes to ContainerStationRequest.apps without JsonApiReply's error_code
		// check here.
		return com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.apps(get(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.CONTAINER_API + "apps?" + sidParam(), cancelController));
	}

	@Override
	public qm_container_list_response getContainerList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Bound after the error_code check, like getContainerTranslation and
		// getVirtualizationStationList.
		return JsonApiReply.read(get(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.CONTAINER_API + "container?" + sidParam(), cancelController), qm_container_list_response.class);
	}

	@Override
	public qm_translation_response getContainerTranslation(QtsHttpCancelController cancelController) throws QtsHttpException {
		return JsonApiReply.read(get(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.CONTAINER_API + "translation?" + sidParam(), cancelController), qm_translation_response.class);
	}

	@Override
	public ArrayList<SYSCPUUsageInfo> getCPUUsage(QtsHttpCancelController cancelController) throws QtsHttpException {
		// One entry per CPU core the device reports.
		QtsXmlNode reply = parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.CPU + "&" + sidParam(), cancelController));
		com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(reply);
		ArrayList<SYSCPUUsageInfo> cores = new ArrayList<>();
		for (int i = reply.findAll("iterm").size(); i > 0; i--) {
			cores.add(new SYSCPUUsageInfo());
		}
		return cores;
	}

	@Override
	public void getCreateShareFolderDefaultInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The create-share wizard's defaults, reported to the listener as its values.
		ShareFolderRequest.tellValues(parseReply(get(ShareFolderRequest.WIZ_REQ + "?wiz_func=share_create&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getCreateUserInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The create-user wizard page's data goes to MonitorReply.tell, like the monitor replies.
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(ShareFolderRequest.WIZ_REQ + "?wiz_func=user_create&" + sidParam(), cancelController)), listener);
	}

	@Override
	public qm_disk_list getDiskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The installed disks by number: "port:slot" (hex) as the hex number without its colon ("0:1" is 1, "1:2" is 0x12).
		QtsXmlNode reply = parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_smart&" + sidParam(), cancelController));
		com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(reply);
		qm_disk_list list = new qm_disk_list();
		list.disks = new ArrayList<>();
		for (QtsXmlNode disk : reply.findAll("disk")) {
			String[] portSlot = disk.getString("hd_no").split(":");
			qm_disk_list.Disks d = new qm_disk_list.Disks();
			// Port and slot are each written in hex and then joined. "1:2" gives "12", which is
			// 0x12 = 18, and "0:10" gives "0a" = 10. A value without a colon is read as a decimal
			// number.
			d.hd_no = portSlot.length == 2 ? Integer.parseInt(Integer.toHexString(Integer.parseInt(portSlot[0])) + Integer.toHexString(Integer.parseInt(portSlot[1])), 16) : Integer.parseInt(portSlot[0]);
			list.disks.add(d);
		}
		return list;
	}

	@Override
	public SYSDiskModelLimitInfo getDiskModelLimitInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.modelLimit(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_model_limit&" + sidParam(), cancelController)));
	}

	/**
	 * The number is sent back in hex, so it matches the form getDiskList decoded: 18 (from "1:2")
	 * goes as hd_no=12.
	 */
	@Override
	public qm_disk_smart_status getDiskSmartStatus(int diskNum, QtsHttpCancelController cancelController) throws QtsHttpException {
		// One disk's report by its number (as getDiskList gives it); null when the device has no such disk.
		QtsXmlNode reply = parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_smart&"
				+ QtsHttpConnection.query("hd_no", Integer.toHexString(diskNum)) + "&" + sidParam(), cancelController));
		com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(reply);
		return reply.findAll("disk").isEmpty() ? null : new qm_disk_smart_status();
	}

	@Override
	public ArrayList<SYSDiskVolumeInfo> getDiskVolumeInfo(List<String> volumeIDList, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The volume ids are not sent. The full volume reply is fetched, and
		// PoolRequest.diskVolumes filters it by volumeIDList.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.diskVolumes(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.VOLUMES + "&" + sidParam(), cancelController)), volumeIDList);
	}

	@Override
	public void getDLNAMediaStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		serviceRequest("dlna", null, listener, cancelController);
	}

	@Override
	public void getDownloadStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("qdownload") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public DiskInfo getDriveInfo(QtsHttpCancelController cancelController, String hdNo) throws QtsHttpException {
		// hdNo is sent as given, unlike getDiskSmartStatus, which converts a number to hex. The
		// result is the first disk of the reply, or null when there is none.
		ArrayList<DiskInfo> disks = com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.disks(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "disk_smart&"
				+ QtsHttpConnection.query("hd_no", hdNo) + "&" + sidParam(), cancelController)));
		return disks.isEmpty() ? null : disks.get(0);
	}

	@Override
	public void getEditGroupUserInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String filter, String groupName) throws QtsHttpException {
		// Every caller passes the name filter first ("") and then the group.
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(ShareFolderRequest.PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "group_user_edit", "getdata", "1", "groupname", groupName, "filter", filter != null ? filter : "") + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public ArrayList<String> getEnclosureIDList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.enclosureIds(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "enclosure_list&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<ExternalStorageInfo> getEnclosureInfoList(QtsHttpCancelController cancelController, ArrayList<String> enclosureIDList) throws QtsHttpException {
		String ids = enclosureIDList != null ? String.join(",", enclosureIDList) : "";
		// A null list sends an empty enc_id; ["1", "2"] sends enc_id=1,2, encoded.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.enclosures(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "enclosure_info&" + QtsHttpConnection.query("enc_id", ids)
				+ "&" + sidParam(), cancelController)));
	}

	@Override
	public void getExtStorageDeviceList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The listener form uses ExtStorageRequest.list(), while the two list-returning forms use
		// the fixed ENCLOSURE_LIST and SMB_LIST requests.
		com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.finishList(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.list() + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public ArrayList<ExternalStorageInfo> getExtStorageDeviceList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.infos(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.ENCLOSURE_LIST + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<ExternalStorageInfo> getExtStorageDeviceListForSMB(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.infos(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.SMB_LIST + "&" + sidParam(), cancelController)));
	}

	@Override
	public FirmUpdate getFirmUpdate(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The firmware update settings, read by FirmwareSettingRequest.firmUpdate.
		return com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.firmUpdate(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.get() + "&" + sidParam(), cancelController)));
	}

	// The three below are not sent: their reply types hold no fields and only ManagerAPI's uncalled wrappers reach them.
	@Override
	public SYSXmlFirmUpdateInfo getFirmUpdateStatus(String appVersion, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getFirmUpdateStatus");
	}

	@Override
	public qm_get_firm_update_status_530 getFirmUpdateStatus530(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getFirmUpdateStatus530");
	}

	@Override
	public SYSFirmwareUpdatingInfo getFirmUpdatingInfo(QtsHttpCancelController cancelController, String appVersion) throws QtsHttpException {
		throw notAnswered("getFirmUpdatingInfo");
	}

	/** Every caller passes "" first and the group second (the groups list's row, the create page's ""). */
	@Override
	public void getGroupPrivateNetworkShare(ResultEventListener listener, QtsHttpCancelController cancelController, String filter, String groupName, int overAllCount) throws QtsHttpException {
		// filter is not sent; "" goes in the first slot of shareRights. The true flag and a null
		// group list set it apart from getPrivateNetworkShare.
		ShareFolderRequest.tellShareRights(parseReply(get(ShareFolderRequest.shareRights("", groupName, true, null, overAllCount) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public HardwareInfo getHardwareInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The same SYSINFO request also serves getSystemUptime, getSystemUsage, getSysInfo and
		// System_information. Each call sends its own request and reads different parts of the
		// reply.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.hardware(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYSINFO + "&" + sidParam(), cancelController)));
	}

	@Override
	public HBS30ListAccounts getHBS30ListAccounts(String sid, String filter, QtsHttpCancelController cancelController) throws QtsHttpException {
		// filter is sent even when empty. sid may name another session through sidOr.
		return JsonApiReply.read(get(HBS3_API + "accounts?" + QtsHttpConnection.query("filter", filter) + "&" + sidOr(sid), cancelController), HBS30ListAccounts.class);
	}

	@Override
	public HBS30ListJobs getHBS30ListJobs(String sid, String types, int offset, int limit, String filter, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Paging is left to the device: offset 20 with limit 10 asks for the jobs numbered 20 to
		// 29 in the device's order.
		return JsonApiReply.read(get(HBS3_API + "jobs?" + QtsHttpConnection.query("types", types, "offset", String.valueOf(offset),
				"limit", String.valueOf(limit), "filter", filter) + "&" + sidOr(sid), cancelController), HBS30ListJobs.class);
	}

	@Override
	public void getHomeFolderInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Reported to the listener through PowerRequest.finish, like the station status calls.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(SHARE_CGI + "?subfunc=home_folder&" + sidParam(),
				cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public UserHomeFolderInfo getHomeFolderList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Volumes and pools are read as two separate lists, each element bound on its own. A reply
		// with neither gives an info object with empty lists.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(SHARE_CGI
				+ "?subfunc=home_folder_volumes&" + sidParam(), cancelController)));
		UserHomeFolderInfo info = new UserHomeFolderInfo();
		for (QtsXmlNode volume : reply.findAll("volume")) {
			info.itemList.add(com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder.fromXml(volume,
					com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderVolumeItem.class));
		}
		for (QtsXmlNode pool : reply.findAll("pool")) {
			info.poolItemList.add(com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder.fromXml(pool,
					com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderPoolItem.class));
		}
		return info;
	}

	@Override
	public String getInstallDefaultVolumeNo(QtsHttpCancelController cancelController) throws QtsHttpException {
		// default_vol is returned as the reply's text, after SysInfoReply.checkAuth.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_setting&" + sidParam(), cancelController))).getString("default_vol");
	}

	@Override
	public ListInstalledLicense getInstalledLicenseList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// JSON from the app cgi, bound after the error_code check.
		return JsonApiReply.read(get(AppCenterReply.APP_CGI + "?subfunc=installed_license&" + sidParam(), cancelController),
				ListInstalledLicense.class);
	}

	@Override
	public void getiTunesStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		serviceRequest("itunes", null, listener, cancelController);
	}

	@Override
	public HBS30JobEntry getJobHBS30(String sid, String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A reply without a job object raises with the requested id rather than returning null.
		org.json.JSONObject reply = JsonApiReply.check(get(HBS3_API + "job?" + QtsHttpConnection.query("id", jobId) + "&" + sidOr(sid), cancelController));
		if (reply.optJSONObject("job") == null) {
			throw new QtsHttpException("no job " + jobId);
		}
		return JsonApiReply.bind(reply.optJSONObject("job"), HBS30JobEntry.class);
	}

	@Override
	public void getLocalUserGroupsInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException {
		// The user's groups are reported through PrivilegeReply.tellGroups, the same reader as the
		// group list.
		PrivilegeReply.tellGroups(listener, parseReply(get(PrivilegeReply.PRIV_CGI + "?" + QtsHttpConnection.query("subfunc", "user_groups",
				"user", userName) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getMediaLibraryStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		serviceRequest("medialib", null, listener, cancelController);
	}

	@Override
	public MCStatusResult getMultimediaConsoleStatus(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The JSON status is bound after the error_code check.
		return JsonApiReply.read(get(MEDIA_CONSOLE_CGI + "?func=status&" + sidParam(), cancelController), MCStatusResult.class);
	}

	@Override
	public void getMultimediaStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("qmultimedia") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getMusicStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("musics") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public qm_app_name getNcAppNameList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The data object is keyed by app id, which the binder cannot turn into a map, so the loop
		// builds it. Each id gets its icon, its app_name bound (from an empty object when absent)
		// and its categories, each category key bound the same way. A reply without data gives an
		// empty map.
		org.json.JSONObject data = JsonApiReply.check(get(NC_APP_NAMES + "?" + sidParam(), cancelController)).optJSONObject("data");
		qm_app_name names = new qm_app_name();
		names.data = new HashMap<>();
		for (java.util.Iterator<String> ids = data != null ? data.keys() : java.util.Collections.emptyIterator(); ids.hasNext(); ) {
			String id = ids.next();
			org.json.JSONObject app = data.optJSONObject(id);
			qm_app_name.Data item = new qm_app_name.Data();
			item.icon = app.optString("icon");
			item.app_name = JsonApiReply.bind(app.optJSONObject("app_name") != null ? app.optJSONObject("app_name") : new org.json.JSONObject(), qm_app_name.AppName.class);
			item.categories = new HashMap<>();
			org.json.JSONObject categories = app.optJSONObject("categories");
			for (java.util.Iterator<String> keys = categories != null ? categories.keys() : java.util.Collections.emptyIterator(); keys.hasNext(); ) {
				String key = keys.next();
				item.categories.put(key, JsonApiReply.bind(categories.optJSONObject(key), qm_app_name.AppName.class));
			}
			names.data.put(id, item);
		}
		return names;
	}

	@Override
	public NetworkMonitor getNetworkMonitorData(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The body is checked for error_code, and the checked object is then written back to text
		// for NetworkMonitor.fromJson. The listener is not called.
		String body = get(com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.NETWORK_MONITOR + "&" + sidParam(), cancelController);
		try {
			return NetworkMonitor.fromJson(JsonApiReply.check(body).toString());
		} catch (org.json.JSONException e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	@Override
	public void getNewFirmwareVersion(ResultEventListener listener, QtsHttpCancelController cancelController, String beta) throws QtsHttpException {
		// beta is passed to FirmwareRequest.newVersion as text, and FirmwareRequest.finish reports
		// the reply.
		com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.newVersion(beta) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public List<qm_receiver.receiverItem> getNotifyList(int offset, int limit, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A reply without data gives an empty list. The listener gets event 1 with the list itself
		// rather than a map.
		org.json.JSONObject reply = JsonApiReply.check(get(NC_RECEIVERS + "?" + QtsHttpConnection.query("offset", String.valueOf(offset),
				"limit", String.valueOf(limit)) + "&" + sidParam(), cancelController));
		List<qm_receiver.receiverItem> list = JsonApiReply.bind(reply, qm_receiver.class).data;
		if (list == null) {
			list = new ArrayList<>();
		}
		if (listener != null) {
			listener.executeFinished(1, list);
		}
		return list;
	}

	@Override
	public void getOpenVPNServiceStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.vpnStatus("openvpn") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public PasswordStrengthInfo getPasswordStrength(QtsHttpCancelController cancelController) throws QtsHttpException {
		// PrivilegeReply.result is called only for what it raises; its value is not used. Each
		// rule is on only for the value 1.
		QtsXmlNode reply = parseReply(get(PrivilegeReply.PRIV_CGI + "?subfunc=pwd_strength&" + sidParam(), cancelController));
		PrivilegeReply.result(reply);
		return new PasswordStrengthInfo(reply.getInt("pwd_three_kinds", 0) == 1, reply.getInt("pwd_no_repeat", 0) == 1,
				reply.getInt("pwd_not_username", 0) == 1);
	}

	@Override
	public void getPhotoStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("photos") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public ArrayList<PoolRowInfo> getPoolRowInfoList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Pool rows come from the POOLS request and pool volume rows from VOLUMES, so the two
		// lists come from separate requests.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.poolRows(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.POOLS + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<PoolVolumeRowInfo> getPoolVolumeRowInfoLvList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.volumeRows(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.VOLUMES + "&" + sidParam(), cancelController)));
	}

	@Override
	public PowerScheduleConfig getPowerScheduleConfig(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The whole schedule as PowerScheduleRequest.config reads it.
		return com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.config(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerScheduleRequest.get() + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getPPTPServiceStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.vpnStatus("pptp") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getPrivateNetworkShare(ResultEventListener listener, QtsHttpCancelController cancelController, String userType, String userName, ArrayList<String> groupNames, int overAllCount) throws QtsHttpException {
		// userType, name, groups and count go to ShareFolderRequest.shareRights with the false
		// flag; getGroupPrivateNetworkShare sends the group form.
		ShareFolderRequest.tellShareRights(parseReply(get(ShareFolderRequest.shareRights(userType, userName, false, groupNames, overAllCount) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getPrivilegeGroupList(boolean isIncludeAll, int userType, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// include_all goes as 1 or 0 and user_type as its number.
		PrivilegeReply.tellGroups(listener, parseReply(get(PrivilegeReply.PRIV_CGI + "?" + QtsHttpConnection.query("subfunc", "group_list",
				"user_type", String.valueOf(userType), "include_all", isIncludeAll ? "1" : "0") + "&" + sidParam(), cancelController)));
	}

	@Override
	public SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(boolean isIncludeAll, int userType, QtsHttpCancelController cancelController) throws QtsHttpException {
		// checkAllowed runs before any user is read. Only five fields of each user are copied, and
		// the two-step flags stay as the device's text.
		QtsXmlNode reply = parseReply(get(PrivilegeReply.PRIV_CGI + "?" + QtsHttpConnection.query("subfunc", "user_list",
				"user_type", String.valueOf(userType), "include_all", isIncludeAll ? "1" : "0") + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		SYSXmlPrivilegeSettingUserListResult result = new SYSXmlPrivilegeSettingUserListResult();
		for (QtsXmlNode user : reply.findAll("user")) {
			com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo info = new com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo();
			info.setUsername(user.getString("name"));
			info.setEmail(user.getString("email"));
			info.setDescription(user.getString("description"));
			info.setIs_force_2sv_en(user.getString("is_force_2sv_en"));
			info.setIs_force_2sv_effect(user.getString("is_force_2sv_effect"));
			result.getUserList().add(info);
		}
		return result;
	}

	@Override
	public qm_cloud_info getPushPairBasicInfo(String cloudName, String token, QtsHttpCancelController cancelController) throws QtsHttpException {
		// cloudName and token go in the url query, and the reply is bound after the error_code
		// check.
		return JsonApiReply.read(get(NC_CLOUD_INFO + "?" + QtsHttpConnection.query("cloud", cloudName, "token", token) + "&"
				+ sidParam(), cancelController), qm_cloud_info.class);
	}

	// The QNE REST API (getQne*, updateFTPConfiguration): QtsHttpSystemQne answers it with the bearer token only its login
	// holds; the two hybridmount ones have empty reply types and no caller past ManagerAPI.
	@Override
	public qm_status getQneAllAppStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneAllAppStatus");
	}

	@Override
	public qm_all_app getQneAppInstalledList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneAppInstalledList");
	}

	@Override
	public qm_info getQneAppStoreInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneAppStoreInfo");
	}

	@Override
	public qm_ddns getQneDdnsInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneDdnsInfo");
	}

	@Override
	public qm_dpkg getQneDpkgAllList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneDpkgAllList");
	}

	@Override
	public qm_package getQneDpkgInstallQueue(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneDpkgInstallQueue");
	}

	@Override
	public qm_firmware_status getQneFirmwareStatus(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneFirmwareStatus");
	}

	@Override
	public qm_cloud_list getQneHybridmountCloudList(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneHybridmountCloudList");
	}

	@Override
	public qm_resources_remote getQneHybridmountResourcesRemote(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneHybridmountResourcesRemote");
	}

	@Override
	public QneSystemInfo getQneSystemInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("getQneSystemInfo");
	}

	@Override
	public int getQpkgDownloads(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The download count, or 0 when the reply lacks it.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_downloads&" + QtsHttpConnection.query("name", qpkgName) + "&" + sidParam(), cancelController))).getInt("downloads", 0);
	}

	@Override
	public QpkgHasLicenseList getQpkgHasLicenseList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// JSON from the app cgi, bound after the error_code check.
		return JsonApiReply.read(get(AppCenterReply.APP_CGI + "?subfunc=license_list&" + sidParam(), cancelController),
				QpkgHasLicenseList.class);
	}

	@Override
	public ArrayList<QitemInstalledInfo> getQpkgInstalledList(String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The language is sent as lang; AppCenterReply.installed reads the list.
		return AppCenterReply.installed(parseReply(get(AppCenterReply.APP_CGI + "?" + QtsHttpConnection.query("subfunc", "qpkg_list", "lang", language) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getQPKGInstalledList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// No language is sent here. The listener gets event 1 with the map from
		// AppCenterReply.installedMap.
		HashMap<String, Object> map = AppCenterReply.installedMap(parseReply(get(AppCenterReply.APP_CGI + "?" + QtsHttpConnection.query("subfunc", "qpkg_list") + "&" + sidParam(), cancelController)));
		if (listener != null) {
			listener.executeFinished(1, map);
		}
	}

	@Override
	public void getQPKGInstalledListIndependentNetwork(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends the same request as getQPKGInstalledList and reports to the same listener.
		getQPKGInstalledList(listener, cancelController);
	}

	@Override
	public void getQpkgLocationList(int type, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// type is not sent; QpkgInstallRequest.locations uses it to pick from the full reply.
		HashMap<String, Object> map = QpkgInstallRequest.locations(parseReply(get(QpkgInstallRequest.LOCATION_LIST + "?" + sidParam(), cancelController)), type);
		if (listener != null) {
			listener.executeFinished(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE, map);
		}
	}

	@Override
	public QpkgProductList getQpkgProductList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The firmware is checked locally, so nothing is sent to older devices: "4.5.4" compares
		// -1 against "5.0.0" and raises. An empty firmware also compares -1 and raises.
		if (compareVersion(mSystemInfo.getFirmwareVersion(), PRODUCT_LIST_FIRMWARE) < 0) {
			throw new com.zendavel.qdk.qtshttp.exception.QtsFirmwareNotSupportException(mSystemInfo.getFirmwareVersion());
		}
		return JsonApiReply.read(get(AppCenterReply.APP_CGI + "?subfunc=product_list&" + sidParam(), cancelController), QpkgProductList.class);
	}

	@Override
	public SYSAppCenterQPKGEntry getQPKGStatus(SYSAppCenterQPKGEntry entry, QtsHttpCancelController cancelController) throws QtsHttpException {
		// installed needs result 0 and a qpkg element. enabled also needs enable to be "TRUE" in
		// any case. The entry passed in is changed and returned.
		QtsXmlNode reply = parseReply(get(AppCenterReply.APP_CGI + "?" + QtsHttpConnection.query("subfunc", "qpkg_status", "name", entry.getQpkgName()) + "&" + sidParam(), cancelController));
		boolean installed = AppCenterReply.result(reply) == 0 && reply.has("qpkg");
		entry.setInstalled(installed);
		entry.setEnabled(installed && "TRUE".equalsIgnoreCase(reply.getString("enable")));
		return entry;
	}

	@Override
	public ArrayList<QpkgUpdateStatusInfo> getQpkgStatusEX(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each install or update in progress, read by QpkgInstallRequest.progress.
		return QpkgInstallRequest.progress(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_progress&" + sidParam(), cancelController)));
	}

	@Override
	public qm_cm_list_remote_mount getRemoteConnectionList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The device's connections to remote storage (its remote mounts); the reply class holds no field its callers read.
		return JsonApiReply.read(get(HYBRIDMOUNT_API + "remote_mounts?" + sidParam(), cancelController), qm_cm_list_remote_mount.class);
	}

	@Override
	public void getRemoteRSS(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Uses "eng" when no language is given.
		getRemoteRSS(listener, cancelController, "eng");
	}

	@Override
	public void getRemoteRSS(ResultEventListener listener, QtsHttpCancelController cancelController, String language) throws QtsHttpException {
		// Posted; QpkgInstallRequest.fetchRemoteRss builds the query from the language.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(QpkgInstallRequest.APP_CGI, QpkgInstallRequest.fetchRemoteRss(language) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public ArrayList<RssQpkgItemInfo> getRssQpkgList(String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The store feed is fetched from the device with lang and passed through
		// SysInfoReply.checkAuth. rssItems then takes its items.
		return rssItems(com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(AppCenterReply.APP_CGI
				+ "?" + QtsHttpConnection.query("subfunc", "store_rss", "lang", language) + "&" + sidParam(), cancelController))));
	}

	@Override
	public ArrayList<SecurityActionResult> getSecurityActionResultList(String command, QtsHttpCancelController cancelController) throws QtsHttpException {
		// command names the list (get_allowall_list, get_deny_list) and SecurityRequest.list puts
		// it in the query.
		return com.zendavel.qdk.qtshttp.system.security.SecurityRequest.entries(parseReply(get(com.zendavel.qdk.qtshttp.system.security.SecurityRequest.list(command) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getSecurityLevel(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The level is reported to the listener as EVENT_DONE.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.security.SecurityRequest.level() + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getShareAccessControl(ResultEventListener listener, QtsHttpCancelController cancelController, int lower, int upper, String filter, int type) throws QtsHttpException {
		// lower, upper, filter and type are all passed to ShareFolderRequest.accessCandidates.
		ShareFolderRequest.tellAccessCandidates(parseReply(get(ShareFolderRequest.accessCandidates(lower, upper, filter, type) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getShareFolderList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The list element names ("share", "share") tell SysLogRequest.finish where to find the
		// rows, as for the log lists.
		com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.finish(parseReply(get(SHARE_CGI + "?subfunc=share_list&" + sidParam(),
				cancelController)), "share", "share", listener);
	}

	@Override
	public void getShareFolderProperty(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName) throws QtsHttpException {
		// The share name goes to ShareFolderRequest.shareProperty, and the reply goes to
		// tellShareProperty.
		ShareFolderRequest.tellShareProperty(parseReply(get(ShareFolderRequest.shareProperty(shareName) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getShareInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, boolean needQuota) throws QtsHttpException {
		// needQuota is passed to ShareFolderRequest.shareInfo along with the name.
		ShareFolderRequest.tellShareInfo(parseReply(get(ShareFolderRequest.shareInfo(shareName, needQuota) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public ArrayList<PoolRowInfo> getSnapshotsPoolInfoInclideQpkgInfoList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The same POOLS request with INCLUDE_QPKG appended, read into the same PoolRowInfo rows.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.poolRows(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.POOLS + com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.INCLUDE_QPKG + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getSSHStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Read with PowerRequest.finish, like the other service status calls.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.ServiceRequest.SSH + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public ArrayList<StorageSnapshotsPoolInfo> getStorageSnapshotsPoolInfoList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.pools(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.POOLS + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<StorageSnapshotsVolumeInfo> getStorageSnapshotsVolumeInfoList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.volumes(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.VOLUMES + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getSurveillanceStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("survielance") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public SystemInformation getSysInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYSINFO + "&" + sidParam(), cancelController)));
		return new SystemInformation();
	}

	@Override
	public void getSystemConnectionLogDataCount(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The count call passes no element names; the two list calls below pass "conn"/"connlist"
		// and "event"/"eventlist".
		com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.connectionLogCount() + "&" + sidParam(), cancelController)), null,
				null, listener);
	}

	@Override
	public void getSystemConnectionLogList(ResultEventListener listener, QtsHttpCancelController cancelController, int logType) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.connectionLogList(logType) + "&" + sidParam(), cancelController)), "conn",
				"connlist", listener);
	}

	@Override
	public void getSystemEventLogList(ResultEventListener listener, QtsHttpCancelController cancelController, int logType) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.logs.SysLogRequest.eventLogList(logType) + "&" + sidParam(), cancelController)), "event",
				"eventlist", listener);
	}

	@Override
	public SysHealthInfo getSystemHealth(QtsHttpCancelController cancelController) throws QtsHttpException {
		// SysInfoReply.health reads the entries, and isFileSystemNotClean scans them.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.health(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYS_HEALTH + "&" + sidParam(), cancelController)));
	}

	@Override
	public void getSystemService(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A read through serviceRequest: a GET with subfunc system_service and no switch.
		serviceRequest("system_service", null, listener, cancelController);
	}

	/** The device's date and time (sysRequest.cgi sys_setting). */
	@Override
	public SystemSetting getSystemSetting(QtsHttpCancelController cancelController) throws QtsHttpException {
		// A failed authPassed raises permission denied here, not the expired-session error the
		// backup calls use. The seven values default to 0 and go to SystemSetting as year, month,
		// day, hour, dn, minute, second.
		QtsXmlNode reply = parseReply(get(SYSTEM_BASE + "sys/sysRequest.cgi?subfunc=sys_setting&" + sidParam(),
				cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpPermissionDeniedException("sys_setting");
		}
		return new SystemSetting(reply.getInt("year", 0), reply.getInt("month", 0), reply.getInt("day", 0),
				reply.getInt("hour", 0), reply.getInt("dn", 0), reply.getInt("minute", 0), reply.getInt("second", 0));
	}

	@Override
	public SYSSystemUptime getSystemUptime(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.uptime(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYSINFO + "&" + sidParam(), cancelController)));
	}

	@Override
	public SystemUsage getSystemUsage(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.usage(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYSINFO + "&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<ThirdPartyInfo> getThirdPartyList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return QpkgInstallRequest.repositories(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_repo&" + sidParam(), cancelController)));
	}

	@Override
	public ArrayList<RssQpkgItemInfo> getThirdPartyQpkgList(String rssQpkgUrl, String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// rssQpkgUrl points away from the device, so no sid is added and the request skips
		// setRequest, avoiding a subclass's route. Only lang is added, after "&" or "?" as the url
		// needs. Certificate flag, server id and context go as false, null and null.
		return rssItems(parseReply(QtsHttpConnection.check(QtsHttpConnection.send("GET", rssQpkgUrl + (rssQpkgUrl.contains("?") ? "&" : "?")
				+ QtsHttpConnection.query("lang", language), defaultProperties(), null, null, mTimeOutMilliseconds,
				false, null, null, cancelController))));
	}

	@Override
	public void getUpdateFirmwareWithBeta(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// FirmwareRequest.betaUser builds the request, and finish reports the reply.
		com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.betaUser() + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getUserAccountProfile(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException {
		// A leaf child becomes its text, and a child with children becomes a nested map. If two
		// children share a name, the later one replaces the earlier in the HashMap.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(SHARE_CGI + "?"
				+ QtsHttpConnection.query("subfunc", "user_profile", "user", userName) + "&" + sidParam(), cancelController)));
		HashMap<String, Object> values = new HashMap<>();
		for (QtsXmlNode child : reply.getChildren()) {
			values.put(child.getName(), child.getChildren().isEmpty() ? child.getText()
					: com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.values(child));
		}
		if (listener != null) {
			listener.executeFinished(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE, values);
		}
	}

	@Override
	public qm_user_app_privilege getUserAppPrivilege(String userName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// checkAllowed runs first. A reply without applicationPrivilege raises, naming the user,
		// before the binder fills qm_user_app_privilege.
		QtsXmlNode reply = parseReply(get(ShareFolderRequest.PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "user_app_privilege",
				"username", userName) + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		if (!reply.has("applicationPrivilege")) {
			throw new QtsHttpException("no application privileges for " + userName);
		}
		return com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder.fromXml(reply, qm_user_app_privilege.class);
	}

	@Override
	public void getUserGroupDetails(ResultEventListener listener, QtsHttpCancelController cancelController, String groupName) throws QtsHttpException {
		// ShareFolderRequest builds the group query and tellGroupMembers reports the members.
		ShareFolderRequest.tellGroupMembers(parseReply(get(ShareFolderRequest.groupMembers(groupName) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public qm_response_overview_list getVirtualizationStationList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Bound after the error_code check, like the container calls.
		return JsonApiReply.read(get(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.VM_API + "vms?" + sidParam(), cancelController), qm_response_overview_list.class);
	}

	@Override
	public ArrayList<VolumeInfoIncludeQpkg> getVolumeInfoByIdInclideQpkgInfoList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The VOLUMES request with INCLUDE_QPKG, read by PoolRequest.volumesWithApps.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.volumesWithApps(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.VOLUMES + com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.INCLUDE_QPKG + "&" + sidParam(), cancelController)));
	}

	@Override
	public SYSXmlVolumeInfo getVolumeInfoByVolumeID(QtsHttpCancelController cancelController, String pool_id) throws QtsHttpException {
		// pool_id is sent as vol_no.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.volume(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "volume_info&" + QtsHttpConnection.query("vol_no", pool_id)
				+ "&" + sidParam(), cancelController)));
	}

	@Override
	public void getVolumeNumber(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get("/cgi-bin/disk/device_info.cgi?todo=get_all&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void getWebFileManagerStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.StationRequest.status("web_file_mgmt") + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void getWebServerStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.ServiceRequest.WEB + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public WifiApList getWifiApList(String devName, boolean rescan, QtsHttpCancelController cancelController) throws QtsHttpException {
		// rescan goes as 1 or 0, and the reply is bound after the error_code check.
		return JsonApiReply.read(get(WIFI_CGI + "?" + QtsHttpConnection.query("func", "ap_list", "dev", devName, "rescan", rescan ? "1" : "0")
				+ "&" + sidParam(), cancelController), WifiApList.class);
	}

	@Override
	public WifiCardInfo getWifiCardInfo(String devName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The card's state for devName, bound into WifiCardInfo.
		return JsonApiReply.read(get(WIFI_CGI + "?" + QtsHttpConnection.query("func", "card_info", "dev", devName) + "&" + sidParam(), cancelController), WifiCardInfo.class);
	}

	@Override
	public boolean installQpkgSupportThirdParty(String language, String qpkgName, String location, String volume, String store, QtsHttpCancelController cancelController) throws QtsHttpException {
		// language is not sent. Only "0" from QpkgInstallRequest.result counts as installed.
		return "0".equals(QpkgInstallRequest.result(parseReply(post(QpkgInstallRequest.APP_CGI, QpkgInstallRequest.installThirdParty(qpkgName, location, volume, store) + "&" + sidParam(), cancelController))));
	}

	@Override
	public boolean isAllowInstallationOfNonQnapStoreApp(String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The setting reads true only for the value 1; missing counts as off.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_setting&" + sidParam(), cancelController))).getInt("allow_non_store", 0) == 1;
	}

	@Override
	public boolean isFileSystemNotClean(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Health events 20 and 23 say a volume's file system is not clean (the main screen asks to check it).
		for (com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry e : getSystemHealth(cancelController).getSysHealthEntryArrayList()) {
			// Sends the health request through getSystemHealth and returns at the first matching
			// entry; no entries gives false.
			if ("20".equals(e.getEventID()) || "23".equals(e.getEventID())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFirmUpdateDoReboot(QtsHttpCancelController cancelController) throws QtsHttpException {
		// True needs both a passing reply and reboot 1.
		QtsXmlNode reply = parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.rebootPending() + "&" + sidParam(), cancelController));
		return com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.ok(reply) && reply.getInt("reboot", 0) == 1;
	}

	@Override
	public boolean isHyperDiskStationSupport(String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same qpkg_setting request as isShowHdStation and getInstallDefaultVolumeNo, but with
		// lang; each call reads its own field.
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_setting&" + QtsHttpConnection.query("lang", language) + "&" + sidParam(), cancelController))).getInt("hd_station_support", 0) == 1;
	}

	@Override
	public boolean isShowHdStation(QtsHttpCancelController cancelController) throws QtsHttpException {
		return com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(QpkgInstallRequest.APP_CGI + "?subfunc=qpkg_setting&" + sidParam(), cancelController))).getInt("hd_station_show", 0) == 1;
	}

	@Override
	public void isSupportSystemSleep(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The settings reply is reported to the listener, which reads the sleep support from it.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SYS_SETTING + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean isSystemInitialize(QtsHttpCancelController cancelController) throws QtsHttpException {
		// No sid is sent. A reply without initialized counts as initialized, because it defaults
		// to 1.
		return parseReply(get("/cgi-bin/quick/quick.cgi?todo=get_all", cancelController)).getInt("initialized", 1) == 1;
	}

	@Override
	public void locateNasGetStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The status, start and stop calls share the LOCATE request and differ in act.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.LOCATE + "&act=status" + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void locateNasStart(ResultEventListener listener, boolean blink, boolean beep, String timeout, QtsHttpCancelController cancelController) throws QtsHttpException {
		// blink and beep go as 1 or 0, and a null timeout goes as "".
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.LOCATE + "&act=start&blink=" + (blink ? 1 : 0)
				+ "&beep=" + (beep ? 1 : 0) + "&" + QtsHttpConnection.query("timeout", timeout != null ? timeout : "") + "&"
				+ sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void locateNasStop(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.LOCATE + "&act=stop" + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean lockEncryptedVolume(String volumeName, String fileSystem, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The volume name goes as vol_no and the file system as fs, in a GET.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "volume_lock&" + QtsHttpConnection.query("vol_no", volumeName,
				"fs", fileSystem) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void lockSharedFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String folderPath) throws QtsHttpException {
		// remove_key is sent as 0, and ShareFolderRequest.tellResult reports the reply.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.WIZ_REQ, QtsHttpConnection.query("wiz_func", "share_lock",
				"share_name", folderPath, "remove_key", "0") + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public qm_container_login_info loginContainerStation(String containerName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The container name is posted, and the login info is bound after the error_code check.
		return JsonApiReply.read(post(com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.ContainerStationRequest.CONTAINER_API + "login", QtsHttpConnection.query("name", containerName) + "&" + sidParam(), cancelController), qm_container_login_info.class);
	}

	@Override
	public void Memory_Usage(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.MEMORY + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public String migrateQpkg(String qpkgName, String targetVolId, String sourceVolId, String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The result text is returned unchanged; language is not sent.
		return QpkgInstallRequest.result(parseReply(post(QpkgInstallRequest.APP_CGI, QpkgInstallRequest.migrate(qpkgName, targetVolId, sourceVolId) + "&" + sidParam(), cancelController)));
	}

	@Override
	public QVPNConfigInfo modifyConfigQVPN(int type, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The first server of the reply, or null when the reply lists none.
		ArrayList<QVPNConfigInfo> servers = com.zendavel.qdk.qtshttp.system.systemservice.QvpnRequest.servers(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.QvpnRequest.modify(type, enable) + "&" + sidParam(), cancelController)));
		return servers.isEmpty() ? null : servers.get(0);
	}

	@Override
	public void Online_User_Info(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The online users reply goes to MonitorReply.tell with the listener.
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.ONLINE_USERS + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public boolean openEncryptedVolume(String volumeName, String fileSystem, String password, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Posted, so the password travels in the body, not the url.
		return com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.ok(parseReply(post(com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageReply.MANA + "volume_unlock", QtsHttpConnection.query("vol_no", volumeName,
				"fs", fileSystem, "password", password) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void pauseBackgroundTaskMedialibScaning(String pauseJobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The pause calls send a jobID; the resume calls below send only the type.
		backgroundTaskAction("pause", cancelController, "type", "mediaLibScanning", "jobID", pauseJobId);
	}

	@Override
	public void pauseBackgroundTaskMedialibTranscode(String pauseJobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("pause", cancelController, "type", "mediaLibTranscode", "jobID", pauseJobId);
	}

	@Override
	public void Process(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tell(parseReply(get(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.PROCESSES + "&" + sidParam(), cancelController)), listener);
	}

	/**
	 * optBoolean gives false when enabled is missing.
	 */
	@Override
	public boolean quwakeupCheckCloudLogin(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Whether the device's notification service can push to phones (its cloud sign-in is up).
		return JsonApiReply.check(get(QUWAKEUP_API + "push/status?" + sidParam(), cancelController)).optBoolean("enabled");
	}

	/**
	 * optString gives "" when the reply has no pair_id.
	 */
	@Override
	public String quwakeupCheckPair(String pairId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The pair id again when the device still knows the pairing.
		return JsonApiReply.check(get(QUWAKEUP_API + "push/pair?" + QtsHttpConnection.query("pair_id", pairId) + "&" + sidParam(),
				cancelController)).optString("pair_id");
	}

	@Override
	public boolean quwakeupClearLogs(int logType, QtsHttpCancelController cancelController) throws QtsHttpException {
		// type is sent as its number. true is the only value this returns; a refusal raises.
		JsonApiReply.check(post(QUWAKEUP_API + "logs/clear", QtsHttpConnection.query("type", String.valueOf(logType)) + "&" + sidParam(), cancelController));
		return true;
	}

	/**
	 * A reply without pair_id gives "".
	 */
	@Override
	public String quwakeupCreatePair(String accessToken, String manufacturer, String secretNumber, String appId, String appVersion, String phoneName, String phoneVersion, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The phone as the pairing names it: push token, manufacturer, secret number, app id and version, phone
		// name and system version; the answer is the new pair id.
		return JsonApiReply.check(post(QUWAKEUP_API + "push/pair", QtsHttpConnection.query("token", accessToken, "manufacturer", manufacturer,
				"secret_number", secretNumber, "app_id", appId, "app_version", appVersion, "phone_name", phoneName,
				"phone_version", phoneVersion) + "&" + sidParam(), cancelController)).optString("pair_id");
	}

	@Override
	public boolean quwakeupDeviceAddNewDevice(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each device as name<i>, ip<i>, mac<i>, model<i>, group<i> (i from 0), count the number of them.
		List<String> params = new ArrayList<>();
		// Two devices give name0, ip0, mac0, model0, group0, name1 ... group1 and count=2. This
		// builds the count itself instead of calling quwakeupSend.
		for (int i = 0; i < list.size(); i++) {
			QuwakeupDeviceEntry entry = list.get(i);
			params.addAll(java.util.Arrays.asList("name" + i, entry.getName(), "ip" + i, entry.getIp(), "mac" + i, entry.getMac(),
					"model" + i, entry.getModel(), "group" + i, entry.getGroup()));
		}
		params.addAll(java.util.Arrays.asList("count", String.valueOf(list.size())));
		JsonApiReply.check(post(QUWAKEUP_API + "devices/add", QtsHttpConnection.query(params.toArray(new String[0])) + "&" + sidParam(), cancelController));
		return true;
	}

	@Override
	public boolean quwakeupDeviceDelete(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Ids are joined by quwakeupIds, for example ids=3,7.
		JsonApiReply.check(post(QUWAKEUP_API + "devices/delete", QtsHttpConnection.query("ids", quwakeupIds(list)) + "&" + sidParam(), cancelController));
		return true;
	}

	/**
	 * arg0 is not sent. Every device comes back as the single page of the outer list.
	 */
	@Override
	public ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceGetDeviceList(int arg0, boolean isCached, QtsHttpCancelController cancelController) throws QtsHttpException {
		// isCached asks for the device's cached scan result: the PCs it found on its network that are not in its list.
		org.json.JSONArray devices = JsonApiReply.check(get(QUWAKEUP_API + "devices?" + (isCached ? "source=scan&" : "") + sidParam(),
				cancelController)).optJSONArray("devices");
		ArrayList<QuwakeupDeviceEntry> page = new ArrayList<>();
		for (int i = 0; devices != null && i < devices.length(); i++) {
			page.add(QuwakeupDeviceEntry.from(devices.optJSONObject(i)));
		}
		ArrayList<ArrayList<QuwakeupDeviceEntry>> pages = new ArrayList<>();
		pages.add(page);
		return pages;
	}

	@Override
	public boolean quwakeupDeviceMoveToGroup(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each device as id<i>, group<i> (the name of its new group entry; empty takes it out of its group).
		List<String> params = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			QuwakeupDeviceEntry entry = list.get(i);
			// A device without a group entry, or with an unnamed one, sends group "".
			String group = entry.getGroupEntry() == null || entry.getGroupEntry().getName() == null ? "" : entry.getGroupEntry().getName();
			params.addAll(java.util.Arrays.asList("id" + i, entry.getId(), "group" + i, group));
		}
		return quwakeupSend("devices/move", params, list.size(), cancelController);
	}

	@Override
	public String quwakeupDeviceScan(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Starts the device's scan of its network; the PCs it finds are then read by quwakeupDeviceGetDeviceList(.., true, ..).
		// The answer is the scan's status.
		return JsonApiReply.check(post(QUWAKEUP_API + "devices/scan", sidParam(), cancelController)).optString("status");
	}

	@Override
	public boolean quwakeupDeviceUpdateInfo(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each device as id<i>, name<i>, model<i>.
		List<String> params = new ArrayList<>();
		// Posted through quwakeupSend, which adds count.
		for (int i = 0; i < list.size(); i++) {
			QuwakeupDeviceEntry entry = list.get(i);
			params.addAll(java.util.Arrays.asList("id" + i, entry.getId(), "name" + i, entry.getName(), "model" + i, entry.getModel()));
		}
		return quwakeupSend("devices/update", params, list.size(), cancelController);
	}

	@Override
	public boolean quwakeupDeviceWakeUpNow(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Ids are joined the same way quwakeupIds does it.
		StringBuilder ids = new StringBuilder();
		for (QuwakeupDeviceEntry entry : list) {
			ids.append(ids.length() > 0 ? "," : "").append(entry.getId());
		}
		JsonApiReply.check(post(QUWAKEUP_API + "devices/wake", QtsHttpConnection.query("ids", ids.toString()) + "&" + sidParam(), cancelController));
		return true;
	}

	@Override
	public boolean quwakeupDeviceWakeUpSchedule(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each device as id<i>, type<i> (once/daily/weekly/monthly, or not_applicable to remove it), date<i>
		// (yyyyMMdd), time<i> (HHmmss), days<i> (week days 0-6) and dates<i> (month days, -1 the last), comma-joined.
		List<String> params = new ArrayList<>();
		// Example for one device: id0=5, type0=weekly, days0=1,3,5, dates0 empty, and count=1
		// added by quwakeupSend.
		for (int i = 0; i < list.size(); i++) {
			QuwakeupDeviceEntry entry = list.get(i);
			params.addAll(java.util.Arrays.asList("id" + i, entry.getId(), "type" + i, entry.getType(), "date" + i, entry.getDate(),
					"time" + i, entry.getTime(), "days" + i, quwakeupJoin(entry.getDays()), "dates" + i, quwakeupJoin(entry.getDates())));
		}
		return quwakeupSend("devices/schedule", params, list.size(), cancelController);
	}

	@Override
	public ArrayList<QuwakeupLogs> quwakeupGetLogs(int logType, QtsHttpCancelController cancelController) throws QtsHttpException {
		// An empty or missing logs array gives an empty list.
		org.json.JSONArray logs = JsonApiReply.check(get(QUWAKEUP_API + "logs?" + QtsHttpConnection.query("type", String.valueOf(logType))
				+ "&" + sidParam(), cancelController)).optJSONArray("logs");
		ArrayList<QuwakeupLogs> lines = new ArrayList<>();
		for (int i = 0; logs != null && i < logs.length(); i++) {
			lines.add(QuwakeupLogs.from(logs.optJSONObject(i)));
		}
		return lines;
	}

	@Override
	public boolean quwakeupGroupCreateNewGroup(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each group as name<i>, network<i>.
		List<String> params = new ArrayList<>();
		// Posted through quwakeupSend, which adds count.
		for (int i = 0; i < list.size(); i++) {
			QuwakeupGroupEntry entry = list.get(i);
			params.addAll(java.util.Arrays.asList("name" + i, entry.getName(), "network" + i, entry.getNetwork()));
		}
		return quwakeupSend("groups/add", params, list.size(), cancelController);
	}

	@Override
	public boolean quwakeupGroupDelete(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Groups are deleted by id, comma-joined.
		StringBuilder ids = new StringBuilder();
		for (QuwakeupGroupEntry entry : list) {
			ids.append(ids.length() > 0 ? "," : "").append(entry.getId());
		}
		JsonApiReply.check(post(QUWAKEUP_API + "groups/delete", QtsHttpConnection.query("ids", ids.toString()) + "&" + sidParam(), cancelController));
		return true;
	}

	@Override
	public ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupGetGroupList(int arg0, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Every group comes back as the single page; arg0 is not sent.
		org.json.JSONArray groups = JsonApiReply.check(get(QUWAKEUP_API + "groups?" + sidParam(), cancelController)).optJSONArray("groups");
		ArrayList<QuwakeupGroupEntry> page = new ArrayList<>();
		for (int i = 0; groups != null && i < groups.length(); i++) {
			page.add(QuwakeupGroupEntry.from(groups.optJSONObject(i)));
		}
		ArrayList<ArrayList<QuwakeupGroupEntry>> pages = new ArrayList<>();
		pages.add(page);
		return pages;
	}

	@Override
	public boolean quwakeupGroupRename(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each group as id<i>, name<i> (its new name).
		List<String> params = new ArrayList<>();
		// Posted through quwakeupSend, which adds count.
		for (int i = 0; i < list.size(); i++) {
			params.addAll(java.util.Arrays.asList("id" + i, list.get(i).getId(), "name" + i, list.get(i).getName()));
		}
		return quwakeupSend("groups/rename", params, list.size(), cancelController);
	}

	@Override
	public boolean quwakeupUnpair(String pairId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// true is the only value this returns; a refusal raises.
		JsonApiReply.check(post(QUWAKEUP_API + "push/unpair", QtsHttpConnection.query("pair_id", pairId) + "&" + sidParam(), cancelController));
		return true;
	}

	@Override
	public void removeExtStorageDiskDevice(ResultEventListener listener, QtsHttpCancelController cancelController, int index) throws QtsHttpException {
		// The index goes into the path and query through ExtStorageRequest.remove.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.ExtStorageRequest.remove(index) + "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean removeQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only result 0 counts as removed.
		return AppCenterReply.result(parseReply(post(AppCenterReply.APP_CGI, QtsHttpConnection.query("subfunc", "qpkg_remove", "name", qpkgName) + "&" + sidParam(), cancelController))) == 0;
	}

	@Override
	public void resourMonitorDiskLoadAllData(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Three GETs in turn (disk usage, volumes, pools). The listener hears
		// MonitorReply.EVENT_DONE only after all three have answered.
		HashMap<String, Object> page = com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.diskPage(parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.DISK_USAGE + "&" + sidParam(), cancelController)),
				parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.VOLUMES + "&" + sidParam(), cancelController)), parseReply(get(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.POOLS + "&" + sidParam(), cancelController)));
		if (listener != null) {
			listener.executeFinished(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.EVENT_DONE, page);
		}
	}

	@Override
	public void restartAndroidStation(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Android Station on sysRequest.cgi subfunc=android_station: event 1 with its values (enable "1"/"0").
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SYS_REQUEST + "subfunc=android_station&act=restart&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void restartSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Reported to the listener as EVENT_DONE, like the shutdown and buzzer calls.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.RESTART + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void resumeBackgroundTaskMedialibScaning(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Resume sends only the type, without a job id.
		backgroundTaskAction("resume", cancelController, "type", "mediaLibScanning");
	}

	@Override
	public void resumeBackgroundTaskMedialibTranscode(QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("resume", cancelController, "type", "mediaLibTranscode");
	}

	@Override
	public boolean safelyDetachJBOD(QtsHttpCancelController cancelController, String enclosureId) throws QtsHttpException {
		// The reply is read through PoolRequest.rows for whatever that raises; the rows are
		// dropped and the answer is always true.
		com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.rows(parseReply(post(com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.DISK_MANAGE_CGI, com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRequest.detach(enclosureId) + "&" + sidParam(), cancelController)));
		return true;
	}

	@Override
	public qm_policy sendPushNotificationTestMessage(String language, long currentTime, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The device sends a test message to its push receivers in this language and answers its rules.
		return policyReply(JsonApiReply.check(post(NC_POLICIES + "/test", QtsHttpConnection.query("lang", language,
				"time", String.valueOf(currentTime)) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void sendSystemBuzzer(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The buzzer reply is reported to the listener as EVENT_DONE.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.BUZZER + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean setAllowOrDenyConnection(ResultEventListener listener, QtsHttpCancelController cancelController, ArrayList<HashMap<String, Object>> settings, String mode) throws QtsHttpException {
		// The add pages send the whole list as maps (IP, type); ip carries the mode, "" for the current one.
		ArrayList<SecurityActionResult> list = new ArrayList<>();
		// Each row's "IP" becomes the address, and its "type" becomes the type, defaulting to
		// IP_SEC_HOST. The request goes with restart 0, and the answer is true whatever the reply
		// says.
		for (HashMap<String, Object> row : settings) {
			SecurityActionResult r = new SecurityActionResult();
			r.setIP(String.valueOf(row.get("IP")));
			r.setType(row.get("type") != null ? String.valueOf(row.get("type")) : "IP_SEC_HOST");
			list.add(r);
		}
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.security.SecurityRequest.set(list, mode, 0) + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
		return true;
	}

	@Override
	public boolean setAllowOrDenyConnection(QtsHttpCancelController cancelController, ArrayList<SecurityActionResult> list, String mode, int restart) throws QtsHttpException {
		// mode is AllowSome, DenySome or AllowAllWithSec.
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(
				parseReply(get(com.zendavel.qdk.qtshttp.system.security.SecurityRequest.set(list, mode, restart) + "&" + sidParam(), cancelController)));
		// true only for result 0; a missing result gives false.
		return reply.getInt("result", -1) == 0;
	}

	@Override
	public void setApplicationPrivilege(ResultEventListener listener, QtsHttpCancelController cancelController, String modifyUserName, int afpPriv, int ftpPriv, int sambaPriv, int webdavPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv, int webFileManagerPriv) throws QtsHttpException {
		// The names line up with the privilege arguments, AFP first and WFM last, so the two
		// sequences must stay in the same order.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.PRIV_WIZARD, ShareFolderRequest.setAppPrivileges(modifyUserName, new String[] {"AFP", "FTP", "SAMBA",
				"WEBDAV", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION", "VIDEO_STATION", "WFM"}, afpPriv, ftpPriv, sambaPriv, webdavPriv, musicStationPriv,
				multimediaStationPriv, photoStationPriv, videoStationPriv, webFileManagerPriv) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void setApplicationPrivilegeAbove420(ResultEventListener listener, QtsHttpCancelController cancelController, String modifyUserName, int afpPriv, int ftpPriv, int sambaPriv, int webdavPriv, int qsyncPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv, int webFileManagerPriv, int downloadStationPriv) throws QtsHttpException {
		// Same request as setApplicationPrivilege, with QBOX and DOWNLOAD_STATION added at their
		// places in the name list.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.PRIV_WIZARD, ShareFolderRequest.setAppPrivileges(modifyUserName, new String[] {"AFP", "FTP", "SAMBA",
				"WEBDAV", "QBOX", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION", "VIDEO_STATION", "WFM", "DOWNLOAD_STATION"},
				afpPriv, ftpPriv, sambaPriv, webdavPriv, qsyncPriv, musicStationPriv,
				multimediaStationPriv, photoStationPriv, videoStationPriv, webFileManagerPriv, downloadStationPriv) + "&" + sidParam(), cancelController)), listener);
	}

	/** Sets the group's members from the full selected and unselected lists; true when the device did it. */
	@Override
	public boolean setEditGroupUser(HTTPRequestConfigDataStructure.SetEditGroupUserCTX ctx, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Both lists are comma-joined, and checkAllowed runs before the result is read.
		QtsXmlNode reply = parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "group_set_users", "group", ctx.GroupName,
				"add", String.join(",", ctx.SelectUserList), "remove", String.join(",", ctx.UnSelectUserList)) + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	/** Sets the user's groups from the full selected and unselected lists; true when the device did it. */
	@Override
	public boolean setEditUserGroup(HTTPRequestConfigDataStructure.SetEditUserGroupCTX ctx, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same form as setEditGroupUser, with user and group swapped.
		QtsXmlNode reply = parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "user_set_groups", "user", ctx.UserName,
				"add", String.join(",", ctx.SelectGroupList), "remove", String.join(",", ctx.UnSelectGroupList)) + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	@Override
	public boolean setFirmUpdate(FirmUpdateParams firmUpdateParams, QtsHttpCancelController cancelController) throws QtsHttpException {
		// FirmwareSettingRequest.set builds the query, and ok reads the reply.
		return com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.ok(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareSettingRequest.set(firmUpdateParams) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void setQPKGInstall(ResultEventListener listener, QtsHttpCancelController cancelController, String qpkgName, String location) throws QtsHttpException {
		// The install request is posted, and its reply goes to the listener as EVENT_DONE.
		QtsXmlNode reply = parseReply(post(QpkgInstallRequest.APP_CGI, QpkgInstallRequest.install(qpkgName, location) + "&" + sidParam(), cancelController));
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(reply, listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void setShareAccessControl(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetShareAccessControlCTX shareAccessControlConfig) throws QtsHttpException {
		// ShareFolderRequest.setAccess builds the body.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.PRIV_WIZARD, ShareFolderRequest.setAccess(shareAccessControlConfig) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public boolean setShareAccessControlSupportAdvanced(QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetShareAccessControlCTX mConfigContionInfo, SharedFolderPermissionInfoWithAdvancedPermissions mPermissionInfo) throws QtsHttpException {
		// Same request as setShareAccessControl, but it answers with a flag instead of calling the
		// listener.
		QtsXmlNode reply = parseReply(post(ShareFolderRequest.PRIV_WIZARD, ShareFolderRequest.setAccess(mConfigContionInfo) + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	@Override
	public void setShareFolderProperty(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, int volume, int shareHidden, int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly) throws QtsHttpException {
		// All values go as text under the wizard's share_property action.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.PRIV_WIZARD, QtsHttpConnection.query("wiz_func", "share_property",
				"action", "share_property", "sharename", shareName, "vol_no", String.valueOf(volume), "share_hidden", String.valueOf(shareHidden),
				"oplocks", String.valueOf(oplocks), "manual_path", manualPath, "share_comment", comment, "ftp_wonly", String.valueOf(ftpWriteOnly),
				"recycle_bin", String.valueOf(recycleBin), "recycle_bin_administrators_only", String.valueOf(recycleBinAdminOnly)) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void setShareFolderPropertyAbove422(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, int volume, int shareHidden, int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly, int mediaFolder, int smbEncryption, int syncShare, String newShareName) throws QtsHttpException {
		// An empty or null new name sends the old one, so a property change without a rename keeps
		// the name.
		ShareFolderRequest.tellResult(parseReply(post(ShareFolderRequest.PRIV_WIZARD, QtsHttpConnection.query("wiz_func", "share_property",
				"action", "share_property", "old_sname", shareName, "new_sname", newShareName != null && !newShareName.isEmpty() ? newShareName : shareName,
				"vol_no", String.valueOf(volume), "share_hidden", String.valueOf(shareHidden), "oplocks", String.valueOf(oplocks),
				"manual_path", manualPath, "share_comment", comment, "ftp_wonly", String.valueOf(ftpWriteOnly), "recycle_bin", String.valueOf(recycleBin),
				"recycle_bin_administrators_only", String.valueOf(recycleBinAdminOnly), "media_folder", String.valueOf(mediaFolder),
				"smb_encrypt", String.valueOf(smbEncryption), "sync_share", String.valueOf(syncShare)) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void setUserAccountProfile(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String description, String email, int quotaSize, int disableProject, String phone, int enable, String fwVersion, boolean disableAccount, String accountExpiry, int year, int month, int day, boolean pwChangeShown, String userPwChange) throws QtsHttpException {
		// The account editors (QTS and QNE) pass, in this order: description, e-mail, space limit in MB, project quota off,
		// phone, account enabled, firmware, account disabled, expires on the date (1) or now (0), that date, and whether the
		// user may change the password ("1"/"0", sent only when that row is shown).
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(post(SHARE_CGI, QtsHttpConnection.query("subfunc",
				"user_profile", "apply", "1", "user", userName, "description", description, "email", email,
				"quota_size", String.valueOf(quotaSize), "tel", phone, "account_disable", disableAccount ? "1" : "0",
				"radio_account_expire", accountExpiry, "year", String.valueOf(year), "month", String.valueOf(month), "day", String.valueOf(day))
				+ (pwChangeShown ? "&" + QtsHttpConnection.query("user_pw_change", userPwChange) : "")
				+ "&" + sidParam(), cancelController)), listener, com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public boolean setUserAppPrivilege(String userName, int qmir, int qsir, int qsanr, int qvsr, int qvkr, int qhdr, int qptr, int qiscsir, int qvr, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Each value goes under ShareFolderRequest.USER_APPS[i], so the argument order must match
		// that table.
		int[] values = {qmir, qsir, qsanr, qvsr, qvkr, qhdr, qptr, qiscsir, qvr};
		StringBuilder query = new StringBuilder(QtsHttpConnection.query("wiz_func", "set_user_app_privilege", "username", userName));
		for (int i = 0; i < values.length; i++) {
			query.append('&').append(ShareFolderRequest.USER_APPS[i]).append('=').append(values[i]);
		}
		QtsXmlNode reply = parseReply(post(ShareFolderRequest.PRIV_WIZARD, query + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	@Override
	public boolean setUserShareEdit(QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX contextInfo, boolean isModify) throws QtsHttpException {
		// The user's three share lists are sent through ShareFolderRequest.setShareRights.
		QtsXmlNode reply = parseReply(post(ShareFolderRequest.PRIV_WIZARD, ShareFolderRequest.setShareRights(contextInfo.UserName, contextInfo.RDShareList,
				contextInfo.RWShareList, contextInfo.NoShareList) + "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	@Override
	public WifiDefaultResult setWifiCardState(String devName, Boolean enableFlag, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A null flag counts as off and sends enable=0.
		return JsonApiReply.read(post(WIFI_CGI, QtsHttpConnection.query("func", "set_card", "dev", devName,
				"enable", Boolean.TRUE.equals(enableFlag) ? "1" : "0") + "&" + sidParam(), cancelController), WifiDefaultResult.class);
	}

	@Override
	public ArrayList<QVPNConfigInfo> showConfigQVPN(int type, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Every server QvpnRequest.servers finds for the type.
		return com.zendavel.qdk.qtshttp.system.systemservice.QvpnRequest.servers(parseReply(get(com.zendavel.qdk.qtshttp.system.systemservice.QvpnRequest.show(type) + "&" + sidParam(), cancelController)));
	}

	@Override
	public void shutdownSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The shutdown reply is reported to the listener as EVENT_DONE.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SHUTDOWN + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_DONE);
	}

	@Override
	public void sleepSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The listener hears EVENT_SLEEPING rather than EVENT_DONE.
		com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.SLEEP + "&" + sidParam(), cancelController)), listener,
				com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest.EVENT_SLEEPING);
	}

	/** External-drive jobs start and stop by the same job request as RTRR jobs (their id is a UUID too). */
	@Override
	public void startOrStopExtDriveTask(ResultEventListener listener, boolean isStart, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends the same request as startOrStopRTRRTask.
		startOrStopRTRRTask(listener, isStart, taskUUID, cancelController);
	}

	/** isStart as every Backup Station screen passes it: false starts the job, true stops it (RTRR alike). */
	@Override
	public void startOrStopRsyncTask(ResultEventListener listener, boolean isStart, int taskID, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Same job request as startOrStopRTRRTask; the id is a number here.
		QtsXmlNode reply = parseReply(post("/cgi-bin/backup/backupRequest.cgi", QtsHttpConnection.query("subfunc",
				isStart ? "job_stop" : "job_start", "id", String.valueOf(taskID)) + "&" + sidParam(), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		int result = reply.getInt("result", -1);
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", result);
		if (listener != null) {
			listener.executeFinished(result == 0 ? 1 : result, map);
		}
	}

	@Override
	public void startOrStopRTRRTask(ResultEventListener listener, boolean isStart, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException {
		// authPassed other than 1 raises. The listener gets event 1 for result 0 and the device's
		// code otherwise.
		QtsXmlNode reply = parseReply(post("/cgi-bin/backup/backupRequest.cgi", QtsHttpConnection.query("subfunc",
				isStart ? "job_stop" : "job_start", "id", taskUUID) + "&" + sidParam(), cancelController));
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		int result = reply.getInt("result", -1);
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", result);
		if (listener != null) {
			listener.executeFinished(result == 0 ? 1 : result, map);
		}
	}

	@Override
	public void stopBackgroundSecureErasing(String enclosureID, String drive, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Secure erase names the task by enclosure and drive instead of a job id.
		backgroundTaskAction("stop", cancelController, "type", "secureErase", "enclosureID", enclosureID, "drive", drive);
	}

	@Override
	public void stopBackgroundTaskAMAZON3(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The stop calls differ only in the type value sent with jobID.
		backgroundTaskAction("stop", cancelController, "type", "backupAmazonS3", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskAntivirus(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "antiVirus", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskAppCenter(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "appCenter", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskBlockScanning(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "blockscanning", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskBlockScanningV2(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "blockscanning_v2", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskExternal(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "backupExternal", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskHDSmart(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "hdsmart", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskHDSmartStorageV2(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "hdsmart_v2", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskLUN(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "backupLUN", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskMediaLib(String path, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The media library task is named by path instead of a job id.
		backgroundTaskAction("stop", cancelController, "type", "mediaLib", "path", path);
	}

	@Override
	public void stopBackgroundTaskMediaLibRTT(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "mediaLibRTT", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskNasToNas(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "backupNAStoNAS", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskRsync(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "backupRsync", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskRTRR(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "backupRTRR", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskScrubbingPOOL(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "scrubbingPool", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskScrubbingRAID(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "raid", "jobID", jobId);
	}

	@Override
	public void stopBackgroundTaskVolume(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException {
		backgroundTaskAction("stop", cancelController, "type", "volume", "jobID", jobId);
	}

	@Override
	public boolean stopTwoStepVerification(QtsHttpCancelController cancelController, String userName) throws QtsHttpException {
		// checkAllowed runs first, and true only for result 0.
		QtsXmlNode reply = parseReply(post(PrivilegeReply.PRIV_CGI, QtsHttpConnection.query("subfunc", "stop_2sv", "user", userName)
				+ "&" + sidParam(), cancelController));
		PrivilegeReply.checkAllowed(reply);
		return PrivilegeReply.result(reply) == 0;
	}

	@Override
	public qm_push_notification_response switchPushNotificationSettingsConnect(String pushId, boolean connect, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The pairing with this push id sends (connect) or stops sending; a refusal raises.
		JsonApiReply.check(post(NC_RECEIVERS + "/update", QtsHttpConnection.query("pair_id", pushId, "enabled", connect ? "1" : "0")
				+ "&" + sidParam(), cancelController));
		// The device's answer is only checked, and a new empty response is returned.
		return new qm_push_notification_response();
	}

	@Override
	public void System_information(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// MonitorReply.hardwareInfo reads the SYSINFO reply and tellHardwareInfo reports it.
		com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.tellHardwareInfo(com.zendavel.qdk.qtshttp.system.dashboard.MonitorReply.hardwareInfo(parseReply(get(
				com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.SYSINFO + "&" + sidParam(), cancelController))), listener);
	}

	@Override
	public void unlockSharedFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String folderPath, String encryptKey) throws QtsHttpException {
		// The key goes in the POST body with unlock_type 0 and saveKey no.
		ShareFolderRequest.tellUnlock(parseReply(post(ShareFolderRequest.WIZ_REQ, QtsHttpConnection.query("wiz_func", "share_unlock",
				"share_name", folderPath, "unlock_type", "0", "keyStr", encryptKey, "saveKey", "no") + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public void updateFirmwareVersion(ResultEventListener listener, QtsHttpCancelController cancelController, String beta) throws QtsHttpException {
		// beta goes to FirmwareRequest.update as text.
		com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.finish(parseReply(get(com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.update(beta) + "&" + sidParam(), cancelController)), listener);
	}

	@Override
	public boolean updateFirmwareWithType(int updateType, QtsHttpCancelController cancelController) throws QtsHttpException {
		// 0 security, 1 quality, 2 official, 3 beta, 4 next major: the device installs the newest of the channel (beta only for 3).
		QtsXmlNode reply = com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply.checkAuth(parseReply(get(
				com.zendavel.qdk.qtshttp.system.systemtool.FirmwareRequest.update(updateType == 3 ? "1" : "") + "&" + sidParam(), cancelController)));
		// Only type 3 asks for beta; every other type sends "". true only for result 0.
		return reply.getInt("result", -1) == 0;
	}

	@Override
	public qm_configuration_enable_only updateFTPConfiguration(qm_configuration_enable_only.Data ftpConfig, QtsHttpCancelController cancelController) throws QtsHttpException {
		throw notAnswered("updateFTPConfiguration");
	}

	@Override
	public qm_notify_response updatePushNotificationPair(qm_receiver.receiverItem receiver, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only pair_id, name and enabled of the receiver are sent.
		return JsonApiReply.read(post(NC_RECEIVERS + "/update", QtsHttpConnection.query("pair_id", receiver.pair_id,
				"name", receiver.name, "enabled", receiver.enabled ? "1" : "0") + "&" + sidParam(), cancelController),
				qm_notify_response.class);
	}
}
