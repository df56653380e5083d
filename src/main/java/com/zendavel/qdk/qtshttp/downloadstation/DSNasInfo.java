package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The addresses (domain names and IPs) the NAS is reached by, as Download Station lists them.
 */
public class DSNasInfo {

	private final ArrayList<String> domainIPList = new ArrayList<>();

	public static DSNasInfo from(JSONObject json) {
		DSNasInfo info = new DSNasInfo();
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			info.domainIPList.add(data.optString(i));
		}
		return info;
	}

	public ArrayList<String> getDomainIPList() {
		return domainIPList;
	}
}
