package com.zendavel.qdk.qtshttp;

import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * Requests to a device without login (first-time set-up, admin reset, Wi-Fi set-up): where the
 * device is (ConnectData) and the three ways a request goes out, which a subclass may route another
 * way (e.g. over Bluetooth). The device being set up has no trusted certificate yet, so any is taken.
 */
public class QtsHttpConnectionUnAuth {

	public static final int DEFAULT_TIMEOUT_MILLISECONDS = 30 * 1000;

	/** Host, port and SSL of a device reached without login. */
	public static class ConnectData {
		private boolean ssl;
		private String hostName;
		private int port;

		public ConnectData() {
			this(false, "", 0);
		}

		public ConnectData(boolean ssl, String hostName, int port) {
			this.ssl = ssl;
			this.hostName = hostName != null ? hostName : "";
			this.port = port;
		}

		public boolean isSSL() {
			return ssl;
		}

		public String getHostName() {
			return hostName;
		}

		public int getPort() {
			return port;
		}

		/** "http(s)://host:port" */
		public String getBaseUrl() {
			String host = hostName.contains(":") && !hostName.startsWith("[") ? "[" + hostName + "]" : hostName;
			return (ssl ? "https://" : "http://") + host + ":" + port;
		}

		@Override
		public String toString() {
			return "ConnectData{ssl=" + ssl + ", hostName=" + hostName + ", port=" + port + "}";
		}
	}

	protected ConnectData mConnectData;
	protected int mTimeOutMilliseconds = DEFAULT_TIMEOUT_MILLISECONDS;

	public QtsHttpConnectionUnAuth(ConnectData connectData) {
		mConnectData = connectData != null ? connectData : new ConnectData();
	}

	public ConnectData getConnectData() {
		return mConnectData;
	}

	public void setTimeOutMilliseconds(int timeOutMilliseconds) {
		mTimeOutMilliseconds = timeOutMilliseconds;
	}

	public QtsHttpResponse setRequest(ConnectData connectData, String destUrl, QtsHttpCancelController cancelController)
			throws MalformedURLException {
		return QtsHttpConnection.send("GET", destUrl, new HashMap<>(), null, null, mTimeOutMilliseconds, true,
				null, null, cancelController);
	}

	public QtsHttpResponse setPostRequest(ConnectData connectData, String destUrl, String postData,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		String contentType = postData != null && postData.trim().startsWith("{") ? "application/json; charset=UTF-8" : null;
		return QtsHttpConnection.send("POST", destUrl, new HashMap<>(), postData != null ? postData : "", contentType,
				mTimeOutMilliseconds, true, null, null, cancelController);
	}

	public QtsHttpResponse setPostRequestWithMultiPart(ConnectData connectData, String destUrl, String body,
			QtsHttpCancelController cancelController) throws MalformedURLException {
		return QtsHttpConnection.send("POST", destUrl, new HashMap<>(), body != null ? body : "",
				"multipart/form-data; boundary=" + QtsHttpConnection.MULTIPART_BOUNDARY, mTimeOutMilliseconds, true,
				null, null, cancelController);
	}
}
