/*
 * Stand-in device (see StandInDevice): an app's own background tasks, as the malware remover app
 * answers them (/cgi-bin/malware_remover/task.cgi): the task list (func=list) and pausing,
 * resuming and stopping a task (func=pause|resume|stop&task_id=...), from AppTopicsState.appTasks.
 * Each task names the requests it offers (act_pause / act_resume / act_stop). A session is a sid
 * from authLogin.cgi or a QNE access token.
 */
package standin.device;

import standin.device.AppTopicsState.AppTask;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class AppTaskApi {

	static final String CGI = "malware_remover/task.cgi";
	/** What the device tells as the request listing the app's tasks. */
	static final String LIST = CGI + "?func=list";

	private AppTaskApi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route("/cgi-bin/" + CGI, r -> {
			if (!signedIn(s, r)) {
				return Response.json("{\"error_code\":401,\"error_msg\":\"session expired\"}");
			}
			if (r.get("func").equals("list")) {
				StringBuilder sb = new StringBuilder();
				for (AppTask task : s.appTopics.appTasks) {
					sb.append(sb.length() > 0 ? "," : "").append(task(task));
				}
				return Response.json("{\"result\":1,\"tasks\":[" + sb + "]}");
			}
			for (AppTask task : s.appTopics.appTasks) {
				if (task.id.equals(r.get("task_id"))) {
					return Response.json("{\"result\":" + (act(task, r.get("func")) ? 1 : 0) + "}");
				}
			}
			return Response.json("{\"result\":0}");
		});
	}

	/** A sid of a login, or a QNE access token (as sid or bearer). */
	static boolean signedIn(DeviceState s, Request r) {
		String bearer = r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : "";
		return s.sessionAccount(r.get("sid")) != null || s.qneTokens.containsKey(r.get("sid")) || s.qneTokens.containsKey(bearer);
	}

	private static boolean act(AppTask task, String func) {
		boolean running = task.status == 1;
		boolean paused = task.status == 5;
		switch (func) {
			case "pause":
				if (running) {
					task.status = 5;
				}
				return running;
			case "resume":
				if (paused) {
					task.status = 1;
				}
				return paused;
			case "stop":
				if (running || paused) {
					task.status = 9;
				}
				return running || paused;
			default:
				return false;
		}
	}

	private static String task(AppTask task) {
		String action = CGI + "?task_id=" + task.id + "&func=";
		boolean running = task.status == 1;
		boolean paused = task.status == 5;
		return "{\"task_id\":" + StandInDevice.q(task.id) + ",\"task_name\":" + StandInDevice.q(task.name)
				+ ",\"type_name\":\"Malware Remover\",\"status\":" + task.status + ",\"status_msg\":\"\",\"progress\":"
				+ task.progress + ",\"remain\":0,\"retry\":0,\"icon\":\"/cgi-bin/malware_remover/icon_malware_remover.png\""
				+ ",\"act_pause\":" + StandInDevice.q(running ? action + "pause" : "") + ",\"act_resume\":"
				+ StandInDevice.q(paused ? action + "resume" : "") + ",\"act_stop\":"
				+ StandInDevice.q(running || paused ? action + "stop" : "") + "}";
	}
}
