package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One BT search hit: its name, category, size, seeds and peers, and the link a task downloads it from.
 */
public class DSSearchBTResultEntry {

	private String name = "";
	private String category = "";
	private long size;
	private int seeds;
	private int peers;
	private String getLink = "";

	public static DSSearchBTResultEntry from(JSONObject json) {
		DSSearchBTResultEntry entry = new DSSearchBTResultEntry();
		entry.name = json.optString("name");
		entry.category = json.optString("category");
		entry.size = json.optLong("size");
		entry.seeds = json.optInt("seeds");
		entry.peers = json.optInt("peers");
		entry.getLink = json.optString("link");
		return entry;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public long getSize() {
		return size;
	}

	public int getSeeds() {
		return seeds;
	}

	public int getPeers() {
		return peers;
	}

	public String getGetLink() {
		return getLink;
	}
}
