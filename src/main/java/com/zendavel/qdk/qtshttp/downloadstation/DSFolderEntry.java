package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One folder Download Station may save into: its name, full path and whether the account may write there.
 * A fresh entry (empty path) stands for the top level.
 */
public class DSFolderEntry {

	private String name = "";
	private String path = "";
	private boolean writtable;

	public static DSFolderEntry from(JSONObject json) {
		DSFolderEntry entry = new DSFolderEntry();
		entry.name = json.optString("name");
		entry.path = json.optString("path");
		entry.writtable = json.optInt("writable") == 1;
		return entry;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isWrittable() {
		return writtable;
	}
}
