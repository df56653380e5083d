package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One Download Station add-on (a search engine among them): its name, whether it is enabled and
 * whether it can search.
 */
public class DSAddonEntry {

	private String name = "";
	private boolean enable;
	private boolean hasSearch;

	public static DSAddonEntry from(JSONObject json) {
		DSAddonEntry entry = new DSAddonEntry();
		entry.name = json.optString("name");
		entry.enable = json.optInt("enable") == 1;
		entry.hasSearch = json.optInt("has_search") == 1;
		return entry;
	}

	public String getName() {
		return name;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isHasSearch() {
		return hasSearch;
	}
}
