package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.JsonApiReply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The container and virtual machine apps' JSON APIs: the containers (list, control by name, the
 * apps grouping them, signing in, the state names), and the virtual machines (overview list,
 * control by id). Errors come as JsonApiReply reads them.
 */
public final class ContainerStationRequest {

	public static final String CONTAINER_API = "/cgi-bin/containerstation/api/v1/";
	public static final String VM_API = "/cgi-bin/virtualization/api/v1/";

	private ContainerStationRequest() {
	}

	public static String control(String containerName, String cmdType, String action) {
		return QtsHttpConnection.query("name", containerName, "type", cmdType, "action", action);
	}

	public static String controlVm(String type, long indexId, String action, boolean force) {
		return QtsHttpConnection.query("type", type, "id", String.valueOf(indexId), "action", action, "force", force ? "1" : "0");
	}

	/**
	 * The apps made of containers by app name: each a LinkedHashMap with "creating" and "stopped"
	 * (Boolean) and "container" (the names of its containers, a list).
	 */
	public static HashMap<String, Object> apps(String body) throws QtsHttpException {
		JSONObject reply = JsonApiReply.check(body);
		JSONObject apps = reply.optJSONObject("apps");
		HashMap<String, Object> map = new LinkedHashMap<>();
		if (apps == null) {
			return map;
		}
		for (Iterator<String> names = apps.keys(); names.hasNext(); ) {
			String name = names.next();
			JSONObject app = apps.optJSONObject(name);
			if (app == null) {
				continue;
			}
			LinkedHashMap<String, Object> entry = new LinkedHashMap<>();
			entry.put("creating", app.optBoolean("creating", false));
			entry.put("stopped", app.optBoolean("stopped", false));
			ArrayList<String> containers = new ArrayList<>();
			JSONArray list = app.optJSONArray("container");
			for (int i = 0; list != null && i < list.length(); i++) {
				containers.add(list.optString(i));
			}
			entry.put("container", containers);
			map.put(name, entry);
		}
		return map;
	}
}
