package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One item a subscribed RSS feed offers: the subscription it came from, its title and download link.
 */
public class DSRSSFeedEntry {

	String rssId = "";
	String title = "";
	String link = "";

	static DSRSSFeedEntry from(JSONObject json) {
		DSRSSFeedEntry entry = new DSRSSFeedEntry();
		entry.rssId = json.optString("rss_id");
		entry.title = json.optString("title");
		entry.link = json.optString("link");
		return entry;
	}
}
