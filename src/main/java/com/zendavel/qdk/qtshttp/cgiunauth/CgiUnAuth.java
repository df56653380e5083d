/*
 * Talks to a device that has no login yet, over two CGIs: nasinit.cgi for first-time set-up and
 * the admin reset, answering in XML, and wifi.cgi for Wi-Fi set-up, answering in JSON. Every call
 * builds a URL from the inherited ConnectData and sends it through the overridable setRequest,
 * setPostRequest or setPostRequestWithMultiPart. It passes the response to
 * QtsHttpConnection.check, then either returns that text or binds it to a reply type. URL,
 * transport and binding errors all leave as QtsHttpException, so callers handle one type. Nothing
 * is kept between calls beyond the superclass's connection data and timeout.
 */
package com.zendavel.qdk.qtshttp.cgiunauth;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.CheckSsidAuthResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifStatusResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifiInterfaceListResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigRequest;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.UploadWifiCertResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.ChangePasswordResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.DefaultResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetAdminListResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetNasInitAll;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitApplyStatus;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskInfo;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskList;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder;

import java.net.MalformedURLException;

/**
 * The device's unauthenticated CGIs: nasinit.cgi (first-time set-up and the admin reset, XML
 * replies) and wifi.cgi (Wi-Fi set-up, JSON replies), each function chosen by its "todo" parameter.
 */
public class CgiUnAuth extends QtsHttpConnectionUnAuth implements CgiUnAuthInterface {

	public static final String NAS_INIT_CGI = "/cgi-bin/nasinit.cgi";
	public static final String WIFI_CGI = "/cgi-bin/wifi.cgi";

	/** Reply of a set-up step: result "success" when the device took it. */
	public static class CgiResponse {
		/**
		 * Fields start as empty strings, so a field the XML binder leaves untouched reads as ""
		 * rather than null.
		 */
		public String result = "";
		public String errorCode = "";
		public String message = "";
	}

	public CgiUnAuth(ConnectData connectData) {
		super(connectData);
	}

	// ---------------------------------------------------------------- transport

	private String url(String cgi, String query) {
		return mConnectData.getBaseUrl() + cgi + "?" + query;
	}

	/**
	 * Reads go through setRequest, so a subclass overriding it changes every GET here; a bad URL
	 * is wrapped with its cause kept.
	 */
	protected String get(String cgi, String query, QtsHttpCancelController cancelController) throws QtsHttpException {
		try {
			return QtsHttpConnection.check(setRequest(mConnectData, url(cgi, query), cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/**
	 * The query goes into the URL and postData becomes the body, which lets the admin-reset calls
	 * keep credentials out of the request line.
	 */
	protected String post(String cgi, String query, String postData, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		try {
			return QtsHttpConnection.check(setPostRequest(mConnectData, url(cgi, query), postData, cancelController));
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	/**
	 * Any exception of the binder, runtime ones included, becomes a QtsHttpException prefixed
	 * "unreadable reply:", with the cause kept.
	 */
	private static <T> T xml(String body, Class<T> type) throws QtsHttpException {
		try {
			return QtsReplyBinder.fromXml(body, type);
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	/**
	 * Same wrapping as xml, used for the JSON replies of wifi.cgi.
	 */
	private static <T> T json(String body, Class<T> type) throws QtsHttpException {
		try {
			return QtsReplyBinder.fromJson(body, type);
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	/**
	 * Set-up steps carry every parameter in the query and post an empty body; an empty body does
	 * not start with "{", so setPostRequest sets no JSON content type.
	 */
	private CgiResponse setStep(String query, QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(post(NAS_INIT_CGI, query, "", cancelController), CgiResponse.class);
	}

	// ---------------------------------------------------------------- first-time set-up

	@Override
	public boolean isNasCanBeInitialized(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The reply is read by hand rather than bound: only the exact text "1" in canInit gives
		// true, so "0", "true" or any other value gives false.
		String body = get(NAS_INIT_CGI, "todo=get_init_status", cancelController);
		try {
			return "1".equals(com.zendavel.qdk.qtshttpapi.util.QtsXmlNode.parse(body).getString("canInit"));
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	@Override
	public GetNasInitAll getNasInitDataAll(QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(get(NAS_INIT_CGI, "todo=get_all", cancelController), GetNasInitAll.class);
	}

	@Override
	public String getTermsOfUse(String language, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Returned as the raw reply text, unparsed; the same holds for getStepStatus and
		// getNasInitMultipleLanguage.
		return get(NAS_INIT_CGI, QtsHttpConnection.query("todo", "get_terms_of_use", "lang", language), cancelController);
	}

	@Override
	public String getStepStatus(QtsHttpCancelController cancelController) throws QtsHttpException {
		return get(NAS_INIT_CGI, "todo=get_step_status", cancelController);
	}

	@Override
	public NasInitDiskInfo getDiskInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(get(NAS_INIT_CGI, "todo=get_disk_info", cancelController), NasInitDiskInfo.class);
	}

	@Override
	public NasInitDiskList getDiskList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(get(NAS_INIT_CGI, "todo=get_disk_list", cancelController), NasInitDiskList.class);
	}

	@Override
	public String getNasInitMultipleLanguage(String language, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return get(NAS_INIT_CGI, QtsHttpConnection.query("todo", "get_language", "lang", language), cancelController);
	}

	@Override
	public NasInitApplyStatus getApplyStatus(QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(get(NAS_INIT_CGI, "todo=get_apply_status", cancelController), NasInitApplyStatus.class);
	}

	@Override
	public CgiResponse setNasInitServerName(String serverName, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return setStep(QtsHttpConnection.query("todo", "set_server_name", "server_name", serverName), cancelController);
	}

	@Override
	public CgiResponse setNasInitAccount(String account, String password, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return setStep(QtsHttpConnection.query("todo", "set_account", "user", account,
				"pwd", PasswordEncode.ezEncode(password)), cancelController);
	}

	@Override
	public CgiResponse setNasInitTimeInfo(int timeZoneIndex, String specificServer,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends mode auto with the zone index and NTP server; the manual variant below sends mode
		// manual and each date and time part as the caller passed it, unchecked here.
		return setStep(QtsHttpConnection.query("todo", "set_time", "mode", "auto", "tz_index",
				String.valueOf(timeZoneIndex), "ntp_server", specificServer), cancelController);
	}

	@Override
	public CgiResponse setNasInitTimeInfoManually(int timeZoneIndex, String year, String month, String day, String hour,
			String minute, String second, QtsHttpCancelController cancelController) throws QtsHttpException {
		return setStep(QtsHttpConnection.query("todo", "set_time", "mode", "manual", "tz_index",
				String.valueOf(timeZoneIndex), "year", year, "month", month, "day", day, "hour", hour,
				"minute", minute, "second", second), cancelController);
	}

	@Override
	public CgiResponse enableNasInitDHCP(QtsHttpCancelController cancelController) throws QtsHttpException {
		return setStep("todo=set_network&dhcp=1", cancelController);
	}

	@Override
	public CgiResponse setFirmwareUpdate(FirmwareUpdateData data, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// A null argument sends the defaults of a fresh FirmwareUpdateData; each field goes out
		// through String.valueOf, so an hour of 3 becomes "3".
		FirmwareUpdateData d = data != null ? data : new FirmwareUpdateData();
		return setStep(QtsHttpConnection.query("todo", "set_fw_update", "recurrence", String.valueOf(d.recurrence),
				"hour", String.valueOf(d.hour), "minute", String.valueOf(d.minute), "week_day", String.valueOf(d.weekDay),
				"day", String.valueOf(d.day), "action_mode", String.valueOf(d.actionMode)), cancelController);
	}

	@Override
	public CgiResponse startNasInitQuickInstall(QtsHttpCancelController cancelController) throws QtsHttpException {
		return setStep("todo=quick_install", cancelController);
	}

	// ---------------------------------------------------------------- admin reset

	@Override
	public DefaultResult checkAdminDefaultPassword(String username, String password,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(post(NAS_INIT_CGI, "todo=check_admin_default_password", QtsHttpConnection.query("user", username,
				"pwd", PasswordEncode.ezEncode(password)), cancelController), DefaultResult.class);
	}

	@Override
	public DefaultResult createAccountDisableAdmin(String createUsername, String createPassword, String adminPassword,
			String email, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A null email is sent as an empty value; the new and the admin password are each encoded
		// on their own.
		return xml(post(NAS_INIT_CGI, "todo=create_account_disable_admin", QtsHttpConnection.query(
				"new_user", createUsername, "new_pwd", PasswordEncode.ezEncode(createPassword),
				"admin_pwd", PasswordEncode.ezEncode(adminPassword), "email", email != null ? email : ""),
				cancelController), DefaultResult.class);
	}

	@Override
	public GetAdminListResult getAdminList(String username, String password, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return xml(post(NAS_INIT_CGI, "todo=get_admin_list", QtsHttpConnection.query("user", username,
				"pwd", PasswordEncode.ezEncode(password)), cancelController), GetAdminListResult.class);
	}

	@Override
	public ChangePasswordResult changePassword(String username, String oldPassword, String newPassword,
			String verifyPassword, QtsHttpCancelController cancelController) throws QtsHttpException {
		// All three passwords are encoded separately and this code does not compare new and
		// verify, so any mismatch is reported only by the device's reply.
		return xml(post(NAS_INIT_CGI, "todo=change_password", QtsHttpConnection.query("user", username,
				"old_pwd", PasswordEncode.ezEncode(oldPassword), "new_pwd", PasswordEncode.ezEncode(newPassword),
				"verify_pwd", PasswordEncode.ezEncode(verifyPassword)), cancelController), ChangePasswordResult.class);
	}

	@Override
	public DefaultResult resetPasswordDisableAdmin(String editUsername, String editPassword, String adminUser,
			String adminPwd, QtsHttpCancelController cancelController) throws QtsHttpException {
		return xml(post(NAS_INIT_CGI, "todo=reset_password_disable_admin", QtsHttpConnection.query(
				"edit_user", editUsername, "edit_pwd", PasswordEncode.ezEncode(editPassword), "user", adminUser,
				"pwd", PasswordEncode.ezEncode(adminPwd)), cancelController), DefaultResult.class);
	}

	// ---------------------------------------------------------------- Wi-Fi set-up

	@Override
	public GetWifiInterfaceListResult getWifiInterfaceList(QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// wifi.cgi answers in JSON, so these replies go through json rather than xml.
		return json(get(WIFI_CGI, "todo=get_interface_list", cancelController), GetWifiInterfaceListResult.class);
	}

	@Override
	public CheckSsidAuthResult checkSsidAuth(String hexSsid, String ifname, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return json(get(WIFI_CGI, QtsHttpConnection.query("todo", "check_ssid_auth", "hex_ssid", hexSsid,
				"ifname", ifname), cancelController), CheckSsidAuthResult.class);
	}

	@Override
	public GetWifStatusResult getWifiStatus(String ifname, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return json(get(WIFI_CGI, QtsHttpConnection.query("todo", "get_wifi_status", "ifname", ifname),
				cancelController), GetWifStatusResult.class);
	}

	@Override
	public UploadWifiCertResult uploadWifiCert(String ifname, String certType, String fileName, String content,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		// Interface and certificate type ride in the URL; the file goes in the multipart body
		// built by multipartFile, which setPostRequestWithMultiPart sends with the shared
		// MULTIPART_BOUNDARY, so both sides must use that same boundary.
		String query = QtsHttpConnection.query("todo", "upload_cert", "ifname", ifname, "type", certType);
		try {
			QtsHttpResponse response = setPostRequestWithMultiPart(mConnectData, url(WIFI_CGI, query),
					QtsHttpConnection.multipartFile("file", fileName, content), cancelController);
			return json(QtsHttpConnection.check(response), UploadWifiCertResult.class);
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
	}

	@Override
	public SetWifiConfigResult setWifiConfig(SetWifiConfigRequest request, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		String body;
		try {
			// A serialisation failure is wrapped like the other errors, before any request goes
			// out.
			body = QtsReplyBinder.toJson(request).toString();
		} catch (Exception e) {
			throw new QtsHttpException(e.toString(), e);
		}
		// A body beginning with "{" makes setPostRequest send it as application/json;
		// charset=UTF-8.
		return json(post(WIFI_CGI, "todo=set_wifi_config", body, cancelController), SetWifiConfigResult.class);
	}
}
