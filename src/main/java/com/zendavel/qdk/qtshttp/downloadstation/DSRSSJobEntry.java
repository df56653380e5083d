package com.zendavel.qdk.qtshttp.downloadstation;

/**
 * One RSS download job: which subscription it watches and the keyword an item must carry to be downloaded.
 */
public class DSRSSJobEntry {

	String id = "";
	String rssId = "";
	String keyword = "";

	String[] params() {
		return new String[] {"id", id, "rss_id", rssId, "keyword", keyword};
	}
}
