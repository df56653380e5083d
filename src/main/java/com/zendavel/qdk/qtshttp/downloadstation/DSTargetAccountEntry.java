package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One site account Download Station signs in with when it downloads from that host.
 */
public class DSTargetAccountEntry {

	String id = "";
	String host = "";
	String username = "";
	String password = "";

	static DSTargetAccountEntry from(JSONObject json) {
		DSTargetAccountEntry entry = new DSTargetAccountEntry();
		entry.id = json.optString("id");
		entry.host = json.optString("host");
		entry.username = json.optString("username");
		return entry;
	}

	String[] params() {
		return new String[] {"id", id, "host", host, "username", username, "password", password};
	}
}
