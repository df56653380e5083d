package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One RSS subscription of Download Station: its id, name and feed URL.
 */
public class DSRSSEntry {

	String id = "";
	String name = "";
	String url = "";

	static DSRSSEntry from(JSONObject json) {
		DSRSSEntry entry = new DSRSSEntry();
		entry.id = json.optString("id");
		entry.name = json.optString("name");
		entry.url = json.optString("url");
		return entry;
	}

	String[] params() {
		return new String[] {"id", id, "name", name, "url", url};
	}
}
