package com.zendavel.qmanager;

import android.content.Context;

import com.lanmetro.debugtools.DebugLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers this device's push registration id with the push server at CommonUtilities.SERVER_URL.
 * RegisterTask retries a failed registration with a doubling backoff.
 */
public final class ServerUtilities {

	private ServerUtilities() {
	}

	/**
	 * Posts regId, name and email as a form to SERVER_URL + "register".
	 *
	 * @return true when the server answers 200; false on any other status or a network error.
	 */
	public static boolean registerEx(Context context, String name, String email, String regId) {
		HttpURLConnection conn = null;
		try {
			String body = "regId=" + URLEncoder.encode(regId == null ? "" : regId, "UTF-8")
					+ "&name=" + URLEncoder.encode(name == null ? "" : name, "UTF-8")
					+ "&email=" + URLEncoder.encode(email == null ? "" : email, "UTF-8");
			byte[] bytes = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL + "register").openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				return true;
			}
			DebugLog.log("register failed with status " + status);
		} catch (Exception e) {
			DebugLog.log(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}
}
