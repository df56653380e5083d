package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * What Download Station tells of itself: its version.
 */
public class DSServerInfo {

	private String version = "";

	public static DSServerInfo from(JSONObject json) {
		DSServerInfo info = new DSServerInfo();
		info.version = json.optString("version");
		return info;
	}

	public String getVersion() {
		return version;
	}
}
