/*
 * Talks to a QNE device over its REST API. qneLogin posts the account to users/login and keeps the
 * returned tokens in mSystemInfo. It keeps the sid, admin flag and user name in mSession, then
 * reads system/info to fill the host, model and firmware fields. defaultProperties builds an
 * Authorization header from those stored tokens, so login or restoreSession must come first. App,
 * firmware, DDNS, storage and app-store calls go under QNE_API and Container Station calls under
 * CONTAINER_API. Several methods wrap parse errors, other than a QtsHttpException, in a
 * QtsHttpException reading "unreadable reply".
 */
package com.zendavel.qdk.qtshttp.system;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_login_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_control_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage.qm_usage;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.qm_dpkg;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app.qm_info;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The system of a QNE device: logs in for OAuth tokens (QneLoginResult) and sends its REST requests
 * (/qne/api/v1/...) with them.
 */
public class QtsHttpSystemQne extends QtsHttpSystem {

	/**
	 * Prefix joined with a relative path, so "system/info" becomes "/qne/api/v1/system/info".
	 */
	public static final String QNE_API = "/qne/api/v1/";
	/** The API of the Container Station app on a QNE device, reached with the same tokens. */
	public static final String CONTAINER_API = "/containerstation/api/v1/";
	/** Host type bit of a QNE device. */
	public static final long HOST_TYPE_QNE = 32L;

	public QtsHttpSystemQne(QtsHttpServerInfo serverInfo, int portNum, int sslPortNum, String agentName,
			int timeOutMilliseconds, Context context) {
		super(serverInfo, portNum, sslPortNum, agentName, timeOutMilliseconds, context);
		// Assigns the whole host type rather than OR-ing one bit in, so afterwards the value is
		// exactly 32 and isSupport(HOST_TYPE_QNE) is true.
		mSystemInfo.setHostType(HOST_TYPE_QNE);
	}

	@Override
	protected HashMap<String, String> defaultProperties() {
		// Starts from the base class's properties and adds to that map, so the base entries stay
		// and an Authorization entry is added on top.
		HashMap<String, String> map = super.defaultProperties();
		QneLoginResult tokens = mSystemInfo.getQneLoginResult();
		// The header is added only for a non-null, non-empty access token. Before login, or after
		// a login whose reply lacked access_token, no Authorization header is set.
		if (tokens != null && tokens.getAccessToken() != null && !tokens.getAccessToken().isEmpty()) {
			// A null or empty token type falls back to "Bearer". For example, type "" with token
			// "abc" gives the value "Bearer abc".
			String type = tokens.getTokenType() != null && !tokens.getTokenType().isEmpty() ? tokens.getTokenType() : "Bearer";
			map.put("Authorization", type + " " + tokens.getAccessToken());
		}
		return map;
	}

	/** Logs in with the account of the server info (or its saved tokens) and reads the device's identity. */
	public void qneLogin(QtsHttpCancelController cancelController) throws QtsHttpException {
		JSONObject body = new JSONObject();
		try {
			body.put("username", mServerInfo.getUsername());
			body.put("password", mServerInfo.getPassword());
			// The refresh token is sent only when one is saved and the password is empty, so a
			// typed password takes precedence over a saved token.
			if (!mServerInfo.getRefreshToken().isEmpty() && mServerInfo.getPassword().isEmpty()) {
				body.put("refresh_token", mServerInfo.getRefreshToken());
			}
		} catch (Exception e) {
			// JSONObject.put declares a checked JSONException, which is rethrown here as the
			// library's own exception type.
			throw new QtsHttpException(e.toString(), e);
		}
		QtsHttpResponse response;
		try {
			response = setPostRequest(mSession, getUrl(QNE_API + "users/login"), body.toString(), cancelController);
		} catch (MalformedURLException e) {
			throw new QtsHttpException(e.toString(), e);
		}
		// A 401 becomes an authorization failure before QtsHttpConnection.check sees the reply, so
		// callers can tell a refused account from other HTTP errors.
		if (response.getResponseCode() == 401) {
			throw new QtsHttpAuthorizationFailedException(response.getContent());
		}
		try {
			JSONObject reply = new JSONObject(QtsHttpConnection.check(response));
			// optString gives "" and optLong gives 0 for absent keys. A reply without access_token
			// therefore stores an empty token, and defaultProperties then sends no header.
			QneLoginResult tokens = new QneLoginResult(reply.optString("access_token"), reply.optString("refresh_token"),
					reply.optString("token_type"), reply.optLong("expires_in"));
			mSystemInfo.setQneLoginResult(tokens);
			// When the reply has no sid, the access token is used as the session id.
			mSession.setSid(reply.optString("sid", tokens.getAccessToken()));
			mSession.setUsername(mServerInfo.getUsername());
			// An absent is_admin counts as an administrator.
			mSession.setAdmin(reply.optBoolean("is_admin", true));
		} catch (QtsHttpException e) {
			// Rethrown unchanged so the error raised by check keeps its own type instead of being
			// relabelled as an unreadable reply.
			throw e;
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
		// The info read comes after the tokens are stored in mSystemInfo, where defaultProperties
		// reads them for the Authorization header.
		readQneInfo(getQneSystemInfo(cancelController));
		mSystemInfo.setAdmin(mSession.isAdmin());
		mSystemInfo.setLoginUsername(mSession.getUsername());
		// Status 1 marks logged in. It is reached only if every step above succeeded; any
		// exception leaves the status as it was.
		mSystemInfo.setStatus(1);
	}

	/** Takes over a session the app saved (host, port, sid and tokens). */
	public void restoreSession(String host, boolean ssl, int port, String sid, QneLoginResult tokens) {
		// Makes no request: the saved sid and tokens are taken as given and status becomes 1
		// without asking the device whether they still hold.
		updateHostNameAndPort(host, ssl, port);
		mSession.setSid(sid);
		mSystemInfo.setQneLoginResult(tokens);
		mSystemInfo.setStatus(1);
	}

	private void readQneInfo(QneSystemInfo info) {
		mSystemInfo.setHostName(info.hostname);
		mSystemInfo.setModelName(info.model);
		// An empty display_model falls back to model, so display_model "" with model "X" gives
		// "X". The firmware name is always set to "QNE".
		mSystemInfo.setDisplayModelName(info.display_model.isEmpty() ? info.model : info.display_model);
		mSystemInfo.setFirmwareVersion(info.version);
		mSystemInfo.setFirmwareName("QNE");
	}

	@Override
	public QneSystemInfo getQneSystemInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		try {
			// The reply is bound to QneSystemInfo from JSON. Only non-QtsHttpException failures
			// are wrapped below.
			return QtsReplyBinder.fromJson(get(QNE_API + "system/info", cancelController), QneSystemInfo.class);
		} catch (QtsHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	@Override
	public void refreshSystemInfo(String sid, QtsHttpCancelController cancelController) throws QtsHttpException {
		// The sid argument is not used; the info is read again with whatever tokens are stored.
		readQneInfo(getQneSystemInfo(cancelController));
	}

	@Override
	public boolean logout() {
		try {
			// A null cancel controller is passed, so the logout request cannot be cancelled by the
			// caller.
			post(QNE_API + "users/logout", "{}", null);
			return true;
		} catch (QtsHttpException e) {
			return false;
		} finally {
			// Runs whether or not the post succeeded: the sid is cleared and status set to 0
			// either way. The stored tokens in mSystemInfo are left as they are, and the result
			// only reports whether the post threw.
			mSession.setSid("");
			mSystemInfo.setStatus(0);
		}
	}

	/** Address of an installed app's icon on the device. */
	public String getAppInstalledAppIconUrl(String appName) {
		// The app name passes through QtsHttpConnection.encode before it becomes a path segment.
		return getUrl(QNE_API + "apps/" + QtsHttpConnection.encode(appName) + "/icon");
	}

	/**
	 * Posts an empty JSON object to apps/<name>/<action> and returns true only when error_code is
	 * 0. A reply without error_code counts as -1, so false; a reply that is not JSON throws.
	 */
	private boolean appAction(String appName, String action, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		try {
			String reply = post(QNE_API + "apps/" + QtsHttpConnection.encode(appName) + "/" + action, "{}", cancelController);
			return new JSONObject(reply).optInt("error_code", -1) == 0;
		} catch (QtsHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}

	public boolean qneInstallApp(String appName, QtsHttpCancelController cancelController) throws QtsHttpException {
		return appAction(appName, "install", cancelController);
	}

	public boolean qneRemoveApp(String appName, QtsHttpCancelController cancelController) throws QtsHttpException {
		return appAction(appName, "remove", cancelController);
	}

	@Override
	public boolean enableQpkg(String appName, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Enable and disable share appAction with install and remove and differ only in the last
		// path segment.
		return appAction(appName, "enable", cancelController);
	}

	@Override
	public boolean disableQpkg(String appName, QtsHttpCancelController cancelController) throws QtsHttpException {
		return appAction(appName, "disable", cancelController);
	}

	/** The reply of a GET on the QNE API, told to the listener (where one is given) as one object. */
	private <T> T readQne(String api, Class<T> type, ResultEventListener listener, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// The listener, when given, receives code 1 and the same bound object that is returned.
		T reply = JsonApiReply.read(get(QNE_API + api, cancelController), type);
		if (listener != null) {
			listener.executeFinished(1, reply);
		}
		return reply;
	}

	/** The firmware update's state and progress. */
	@Override
	public com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status getQneFirmwareStatus(
			QtsHttpCancelController cancelController) throws QtsHttpException {
		return readQne("firmware/status", com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status.class,
				null, cancelController);
	}

	/** Switches the FTP service; the reply's error_message is empty when done. */
	@Override
	public com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only updateFTPConfiguration(
			com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only.Data ftpConfig,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		// The body is written by hand: a null config sends {"enable":false}, and a config with
		// enable true sends {"enable":true}.
		return JsonApiReply.read(post(QNE_API + "ftp/v1/configuration", "{\"enable\":" + (ftpConfig != null && ftpConfig.enable) + "}",
				cancelController), com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only.class);
	}

	@Override
	public qm_ddns getQneDdnsInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		return readQne("network/ddns", qm_ddns.class, null, cancelController);
	}

	@Override
	public qm_all_app getQneAppInstalledList(ResultEventListener listener, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return readQne("apps", qm_all_app.class, listener, cancelController);
	}

	@Override
	public qm_status getQneAllAppStatus(ResultEventListener listener, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return readQne("apps/status", qm_status.class, listener, cancelController);
	}

	@Override
	public qm_dpkg getQneDpkgAllList(ResultEventListener listener, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return readQne("dpkg", qm_dpkg.class, listener, cancelController);
	}

	@Override
	public qm_package getQneDpkgInstallQueue(QtsHttpCancelController cancelController) throws QtsHttpException {
		return readQne("dpkg/install", qm_package.class, null, cancelController);
	}

	/** The device's app store, an XML list of app elements. */
	@Override
	public qm_info getQneAppStoreInfo(ResultEventListener listener, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		qm_info reply;
		try {
			// Unlike the other QNE reads, this reply is XML and is bound with fromXml.
			reply = QtsReplyBinder.fromXml(get(QNE_API + "appstore/info", cancelController), qm_info.class);
		} catch (QtsHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
		if (listener != null) {
			listener.executeFinished(1, reply);
		}
		return reply;
	}

	/** The usage of the default storage's volumes, told to the listener as "diskinfo" (a qm_usage). */
	@Override
	public void Disk_Info(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Nothing is returned; without a listener the usage read here is dropped. With one, it
		// receives a map whose "diskinfo" entry is the qm_usage.
		qm_usage usage = readQne("resource/storage/usage", qm_usage.class, null, cancelController);
		HashMap<String, Object> result = new HashMap<>();
		result.put("diskinfo", usage);
		if (listener != null) {
			listener.executeFinished(1, result);
		}
	}

	/** Signs in to Container Station (its version as the app list reports it); refused while the app is stopped or missing. */
	@Override
	public qm_container_login_info loginContainerStation(String qpkgVersion, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// The Container Station version goes in the query string; the body is an empty JSON
		// object.
		return JsonApiReply.read(post(CONTAINER_API + "login?" + QtsHttpConnection.query("version", qpkgVersion), "{}",
				cancelController), qm_container_login_info.class);
	}

	@Override
	public qm_container_list_response getContainerList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return JsonApiReply.read(get(CONTAINER_API + "container", cancelController), qm_container_list_response.class);
	}

	/**
	 * The apps (projects of containers) by id, each a map with "container" (the names of its
	 * containers), "creating" and "stopped".
	 */
	@Override
	public HashMap<String, Object> getContainerAppList(QtsHttpCancelController cancelController) throws QtsHttpException {
		// The reply goes through JsonApiReply.check before "data" is taken. A reply without a
		// "data" object yields an empty map rather than null.
		JSONObject data = JsonApiReply.check(get(CONTAINER_API + "apps", cancelController)).optJSONObject("data");
		HashMap<String, Object> apps = new HashMap<>();
		if (data != null) {
			for (Iterator<String> ids = data.keys(); ids.hasNext(); ) {
				String id = ids.next();
				// Each app's value is converted by plain, so callers get Java maps, lists and
				// values instead of org.json types.
				apps.put(id, plain(data.opt(id)));
			}
		}
		return apps;
	}

	/** JSON objects and arrays as LinkedHashMap and ArrayList, other values as they are. */
	private static Object plain(Object value) {
		// Recurses into nested objects and arrays. For example,
		// {"container":["a","b"],"stopped":false} becomes a LinkedHashMap holding an ArrayList
		// ["a","b"] and Boolean false. The LinkedHashMap keeps keys in the order json.keys()
		// yields them.
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			LinkedHashMap<String, Object> map = new LinkedHashMap<>();
			for (Iterator<String> names = json.keys(); names.hasNext(); ) {
				String name = names.next();
				map.put(name, plain(json.opt(name)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(plain(array.opt(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null; strings, numbers and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * Runs an action on a container or an app, as the list screens pass them: the action ("start",
	 * "stop", "restart", "pause", "resume"; "up"/"down" for an app), the container type ("app" for an
	 * app) and its id.
	 */
	@Override
	public qm_control_response controlContainer(String action, String type, String id, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// Type, id and action all go in the query string, and the body is an empty JSON object.
		return JsonApiReply.read(post(CONTAINER_API + "control?" + QtsHttpConnection.query("type", type, "id", id, "action", action),
				"{}", cancelController), qm_control_response.class);
	}
}
