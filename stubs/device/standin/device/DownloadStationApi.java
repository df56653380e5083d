/*
 * Stand-in device (see StandInDevice): Download Station's V4 API (JSON). Keeps the download tasks
 * in DeviceState: a URL added becomes a task, start/pause/stop change its state and remove drops
 * it, so the next query shows the change. The station answers only while its app is installed
 * and enabled in the App Center (DeviceState.apps).
 */
package standin.device;

import java.util.Arrays;
import java.util.List;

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
			s.dsTasks.add(task);
			return ok("");
		}));
		device.route(BASE + "Task/Start", r -> answer(s, r, () -> setState(s, r, 3)));
		device.route(BASE + "Task/Pause", r -> answer(s, r, () -> setState(s, r, 2)));
		device.route(BASE + "Task/Stop", r -> answer(s, r, () -> setState(s, r, 101)));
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
			if (status >= 0 && task.state != status) {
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
