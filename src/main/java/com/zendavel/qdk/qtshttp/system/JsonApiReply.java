package com.zendavel.qdk.qtshttp.system;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON replies of the device's app APIs (backup and sync jobs, app background tasks,
 * Wi-Fi, QNE apps and network). "error_code" tells what went wrong: 0 (or none) done, 401 the
 * session no longer stands, 403 the account may not do it, 404 the app is not installed or not
 * enabled; any other code fails with the reply's "error_msg".
 */
public final class JsonApiReply {

	private JsonApiReply() {
	}

	/** The reply as JSON, checked for the errors above. */
	public static JSONObject check(String body) throws QtsHttpException {
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
		int code = json.optInt("error_code", 0);
		switch (code) {
			case 0:
				return json;
			case 401:
				throw new QtsHttpAuthorizationFailedException(json.optString("error_msg", "session expired"));
			case 403:
				throw new QtsHttpPermissionDeniedException(json.optString("error_msg", "permission denied"));
			case 404:
				throw new QtsHttpNotInstallOrEnabledException(json.optString("error_msg", "not installed or not enabled"));
			default:
				throw new QtsHttpException("error " + code + ": " + json.optString("error_msg"));
		}
	}

	/** The checked reply filled into a reply class. */
	public static <T> T read(String body, Class<T> type) throws QtsHttpException {
		return bind(check(body), type);
	}

	/** A checked reply (or a part of it) filled into a reply class. */
	public static <T> T bind(JSONObject json, Class<T> type) throws QtsHttpException {
		try {
			return QtsReplyBinder.fromJson(json, type);
		} catch (JSONException e) {
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
	}
}
