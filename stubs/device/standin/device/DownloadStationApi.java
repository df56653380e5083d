/*
 * Stand-in device (see StandInDevice): Download Station's V4 API (JSON). Keeps the download tasks
 * in DeviceState: a URL added becomes a task, start/pause/stop change its state and remove drops
 * it, so the next query shows the change; a query's status is a task state (number) or a list
 * category (downloading, completed, active, inactive). It also keeps the station's folders setting, task
 * priority, RSS subscriptions/jobs and site accounts, lists the shares as save folders, and its
 * search add-ons look up DeviceState.dsSearchIndex. The station answers only while its app is
 * installed and enabled in the App Center (DeviceState.apps).
 */
package standin.device;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.DeviceState.App;
import standin.device.DeviceState.DsTask;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class DownloadStationApi {

	static final String BASE = "/downloadstation/V4/";

	private DownloadStationApi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(BASE + "Task/Query", r -> answer(s, r, () -> query(s, r)));
		device.route(BASE + "Task/AddUrl", r -> answer(s, r, () -> {
			String url = r.get("url");
			if (!url.matches("(?i)(https?|ftp)://.+|magnet:\\?.+")) {
				return error(3, "bad url");
			}
			DsTask task = new DsTask();
			task.hash = s.newToken(8);
			task.source = url.substring(url.lastIndexOf('/') + 1);
			task.folder = r.get("move");
			task.tempFolder = r.get("temp");
			s.dsTasks.add(task);
			return ok("");
		}));
		device.route(BASE + "Task/Start", r -> answer(s, r, () -> setState(s, r, 3)));
		device.route(BASE + "Task/Pause", r -> answer(s, r, () -> setState(s, r, 2)));
		device.route(BASE + "Task/Stop", r -> answer(s, r, () -> setState(s, r, 101)));
		device.route(BASE + "Task/Priority", r -> answer(s, r, () -> {
			for (DsTask task : s.dsTasks) {
				if (task.hash.equals(r.get("hash"))) {
					task.priority = parse(r.get("priority"), task.priority);
					return ok("");
				}
			}
			return error(3, "no such task");
		}));
		device.route(BASE + "Misc/Env", r -> answer(s, r, () -> ok(",\"mac0\":" + StandInDevice.q(s.macAddresses.get(0))
				+ ",\"version\":" + StandInDevice.q(s.apps.get("DownloadStation").version))));
		device.route(BASE + "Misc/DomainIP", r -> answer(s, r, () -> ok(",\"data\":[" + StandInDevice.q(s.hostName) + ","
				+ StandInDevice.q("127.0.0.1") + "]")));
		device.route(BASE + "Misc/Dir", r -> answer(s, r, () -> {
			// Shares at the top level (empty path); the stand-in's shares hold no sub-folders.
			StringBuilder data = new StringBuilder();
			if (r.get("path").isEmpty() || r.get("path").equals("/")) {
				for (String[] share : s.appTopics.shares) {
					data.append(data.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(share[0]))
							.append(",\"path\":").append(StandInDevice.q("/" + share[0])).append(",\"writable\":1}");
				}
			}
			return ok(",\"data\":[" + data + "]");
		}));
		device.route(BASE + "Config/Get", r -> answer(s, r, () -> ok(",\"global\":{\"down_folder\":"
				+ StandInDevice.q(s.dsDownFolder) + ",\"move_folder\":" + StandInDevice.q(s.dsMoveFolder) + "}")));
		device.route(BASE + "Config/Set", r -> answer(s, r, () -> {
			s.dsDownFolder = r.get("down_folder");
			s.dsMoveFolder = r.get("move_folder");
			return ok("");
		}));
		device.route(BASE + "Addon/Query", r -> answer(s, r, () -> {
			StringBuilder data = new StringBuilder();
			for (String[] addon : s.dsAddons) {
				if (!"1".equals(r.get("search")) || addon[2].equals("1")) {
					data.append(data.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(addon[0]))
							.append(",\"enable\":").append(addon[1]).append(",\"has_search\":").append(addon[2]).append("}");
				}
			}
			return ok(",\"data\":[" + data + "]");
		}));
		device.route(BASE + "BTSearch/Search", r -> answer(s, r, () -> search(s, r)));
		records(device, s, "RSS/", "", s.dsRss, "name", "url");
		records(device, s, "RSS/", "Job", s.dsRssJobs, "rss_id", "keyword");
		records(device, s, "Account/", "", s.dsAccounts, "host", "username", "password");
		// The stand-in reaches no feed on the internet: the subscribed feeds offer no items.
		device.route(BASE + "RSS/QueryFeed", r -> answer(s, r, () -> ok(",\"data\":[]")));
		device.route(BASE + "Task/Remove", r -> answer(s, r, () -> {
			List<String> hashes = Arrays.asList(r.get("hash").split(","));
			boolean all = hashes.contains("all");
			int before = s.dsTasks.size();
			s.dsTasks.removeIf(t -> all || hashes.contains(t.hash));
			return before == s.dsTasks.size() && !all ? error(3, "no such task") : ok("");
		}));
	}

	private interface Body {
		String answer();
	}

	private static Response answer(DeviceState s, Request r, Body body) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.json(error(1, "no session"));
		}
		App app = s.apps.get("DownloadStation");
		if (app == null || !app.enabled) {
			return Response.json(error(2, "not enabled"));
		}
		return Response.json(body.answer());
	}

	private static String setState(DeviceState s, Request r, int state) {
		List<String> hashes = Arrays.asList(r.get("hash").split(","));
		boolean found = false;
		for (DsTask task : s.dsTasks) {
			if ((hashes.contains("all") || hashes.contains(task.hash)) && task.state != 5) {
				task.state = state;
				found = true;
			}
		}
		return found || hashes.contains("all") ? ok("") : error(3, "no such task");
	}

	private static String query(DeviceState s, Request r) {
		int status = parse(r.get("status"), -1);
		int from = parse(r.get("from"), 0);
		int limit = parse(r.get("limit"), 50);
		StringBuilder data = new StringBuilder();
		int total = 0;
		int[] counts = new int[8]; // all, downloading, paused, completed, seeding, stopped, active, inactive
		long down = 0;
		long up = 0;
		for (DsTask task : s.dsTasks) {
			counts[0]++;
			boolean active = task.state == 3 || task.state == 100;
			counts[task.state == 3 ? 1 : task.state == 2 ? 2 : task.state == 5 ? 3 : task.state == 100 ? 4 : 5]++;
			counts[active ? 6 : 7]++;
			if (active) {
				down += task.state == 3 ? task.downRate : 0;
				up += task.upRate;
			}
			if (status >= 0 && task.state != status || !inCategory(task, r.get("status"))) {
				continue;
			}
			if (total >= from && total < from + limit) {
				data.append(data.length() > 0 ? "," : "").append("{\"hash\":\"").append(task.hash).append("\",\"source\":")
						.append(StandInDevice.q(task.source)).append(",\"state\":").append(task.state).append(",\"size\":")
						.append(task.size).append(",\"done\":").append(task.done).append(",\"down_rate\":")
						.append(task.state == 3 ? task.downRate : 0).append("}");
			}
			total++;
		}
		return ok(",\"total\":" + total + ",\"data\":[" + data + "],\"status\":{\"all\":" + counts[0] + ",\"downloading\":"
				+ counts[1] + ",\"paused\":" + counts[2] + ",\"completed\":" + counts[3] + ",\"seeding\":" + counts[4]
				+ ",\"stopped\":" + counts[5] + ",\"active\":" + counts[6] + ",\"inactive\":" + counts[7] + "},\"down_rate\":"
				+ down + ",\"up_rate\":" + up);
	}

	/** Whether a task is in a list category named by the query's status (a number or another name: every task). */
	private static boolean inCategory(DsTask task, String category) {
		boolean active = task.state == 3 || task.state == 100;
		switch (category) {
			case "downloading": return task.state == 0 || task.state == 2 || task.state == 3;
			case "completed": return task.state == 5 || task.state == 100;
			case "active": return active;
			case "inactive": return !active;
			default: return true;
		}
	}

	/** Add/Update/Remove and (for plain records) Query of one kind of record kept by id. */
	private static void records(StandInDevice device, DeviceState s, String base, String kind, List<Map<String, String>> list,
			String... fields) {
		device.route(BASE + base + "Add" + kind, r -> answer(s, r, () -> {
			Map<String, String> rec = new LinkedHashMap<>();
			rec.put("id", s.newToken(4));
			for (String f : fields) {
				rec.put(f, r.get(f));
			}
			list.add(rec);
			return ok("");
		}));
		device.route(BASE + base + "Update" + kind, r -> answer(s, r, () -> {
			for (Map<String, String> rec : list) {
				if (rec.get("id").equals(r.get("id"))) {
					for (String f : fields) {
						rec.put(f, r.get(f));
					}
					return ok("");
				}
			}
			return error(3, "no such entry");
		}));
		device.route(BASE + base + "Remove" + kind, r -> answer(s, r, () ->
				list.removeIf(rec -> rec.get("id").equals(r.get("id"))) ? ok("") : error(3, "no such entry")));
		if (kind.isEmpty()) {
			device.route(BASE + base + "Query", r -> answer(s, r, () -> {
				StringBuilder data = new StringBuilder();
				for (Map<String, String> rec : list) {
					StringBuilder one = new StringBuilder();
					for (Map.Entry<String, String> e : rec.entrySet()) {
						if (!e.getKey().equals("password")) {
							one.append(one.length() > 0 ? "," : "").append(StandInDevice.q(e.getKey())).append(":")
									.append(StandInDevice.q(e.getValue()));
						}
					}
					data.append(data.length() > 0 ? "," : "").append("{").append(one).append("}");
				}
				return ok(",\"data\":[" + data + "]");
			}));
		}
	}

	/** The index entries whose name holds every word of the keyword, in the category asked ("all": any). */
	private static String search(DeviceState s, Request r) {
		boolean known = false;
		for (String[] addon : s.dsAddons) {
			known |= addon[0].equals(r.get("engine")) && addon[1].equals("1") && addon[2].equals("1");
		}
		if (!known) {
			return error(3, "no such search engine");
		}
		String category = r.get("category");
		int limit = parse(r.get("limit"), 50);
		StringBuilder data = new StringBuilder();
		int n = 0;
		for (String[] item : s.dsSearchIndex) {
			boolean match = n < limit && ("all".equalsIgnoreCase(category) || item[1].equalsIgnoreCase(category));
			for (String word : r.get("keyword").toLowerCase().split("\\s+")) {
				match &= item[0].toLowerCase().contains(word);
			}
			if (match) {
				n++;
				data.append(data.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(item[0]))
						.append(",\"category\":").append(StandInDevice.q(item[1])).append(",\"size\":").append(item[2])
						.append(",\"seeds\":").append(item[3]).append(",\"peers\":").append(item[4]).append(",\"link\":")
						.append(StandInDevice.q(item[5])).append("}");
			}
		}
		return ok(",\"data\":[" + data + "]");
	}

	private static int parse(String s, int d) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return d;
		}
	}

	private static String ok(String rest) {
		return "{\"error\":0" + rest + "}";
	}

	private static String error(int code, String reason) {
		return "{\"error\":" + code + ",\"reason\":" + StandInDevice.q(reason) + "}";
	}
}
