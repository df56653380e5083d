/*
 * Stand-in device (see StandInDevice): the device's background tasks (/cgi-bin/sys/backgroundTask.cgi):
 * the task list (func=list: task elements, and an extra_task element naming the malware remover app
 * whose own tasks AppTaskApi answers), stopping a task by type and jobID (or path / drive), pausing
 * and resuming media library work (the transcoding service: type mediaLibTranscode), from
 * AppTopicsState.bgTasks. A stopped task leaves the list; result -1 when no task matches. Changes
 * need an administrator (result -3 otherwise).
 */
package standin.device;

import java.util.Iterator;
import java.util.Map;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class BackgroundTaskCgi {

	static final String PATH = "/cgi-bin/sys/backgroundTask.cgi";

	private BackgroundTaskCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH, r -> {
			Account caller = s.sessionAccount(r.get("sid"));
			if (caller == null) {
				return xml("<authPassed>0</authPassed>");
			}
			if (r.get("func").equals("list")) {
				StringBuilder sb = new StringBuilder("<authPassed>1</authPassed>");
				for (Map<String, String> task : s.appTopics.bgTasks) {
					sb.append("<task>");
					for (Map.Entry<String, String> e : task.entrySet()) {
						sb.append('<').append(e.getKey()).append('>').append(StandInDevice.esc(e.getValue())).append("</")
								.append(e.getKey()).append('>');
					}
					sb.append("</task>");
				}
				sb.append("<extra_task><app_name>MalwareRemover</app_name><cgi>").append(StandInDevice.esc(AppTaskApi.LIST))
						.append("</cgi></extra_task>");
				return xml(sb.toString());
			}
			if (!caller.admin) {
				return xml("<authPassed>1</authPassed><result>-3</result>");
			}
			return xml("<authPassed>1</authPassed><result>" + act(s, r) + "</result>");
		});
	}

	private static int act(DeviceState s, Request r) {
		if (r.get("type").equals("mediaLibTranscode")) {
			return transcoding(s, r);
		}
		for (Iterator<Map<String, String>> it = s.appTopics.bgTasks.iterator(); it.hasNext(); ) {
			Map<String, String> task = it.next();
			if (!task.get("type").equals(r.get("type")) || !matches(task, r, "jobID") || !matches(task, r, "path")
					|| !matches(task, r, "drive")) {
				continue;
			}
			switch (r.get("func")) {
				case "stop":
					it.remove();
					return 0;
				case "pause":
					task.put("status", "paused");
					return 0;
				case "resume":
					task.put("status", "running");
					return 0;
				default:
					return -1;
			}
		}
		return -1;
	}

	/**
	 * Pausing the media library's transcoding service (jobID: postponed by that many hours, 0 until resumed) or
	 * resuming it: its background transcoding tasks (type mediaLib) show it in ts_svr_status (2 paused, 0 running)
	 * and ts_svr_delay (seconds left).
	 */
	private static int transcoding(DeviceState s, Request r) {
		boolean pause = r.get("func").equals("pause");
		int result = -1;
		for (Map<String, String> task : s.appTopics.bgTasks) {
			if (task.get("type").equals("mediaLib") && !"16".equals(task.get("facility"))) {
				task.put("ts_svr_status", pause ? "2" : "0");
				task.put("ts_svr_delay", pause ? String.valueOf(Integer.parseInt(r.get("jobID")) * 3600) : "0");
				result = 0;
			}
		}
		return result;
	}

	/** A value the request names must be the task's. */
	private static boolean matches(Map<String, String> task, Request r, String name) {
		return !r.has(name) || r.get(name).equals(task.getOrDefault(name, ""));
	}

	private static Response xml(String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}
}
