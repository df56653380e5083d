/*
 * Stand-in device (see StandInDevice): the system logs on sysRequest.cgi subfunc=sys_logs. It
 * lists the event and connection logs newest first, filtered by level (filter 1, 2, 3: type 0, 1,
 * 2) and cut to lower..upper, tells the connection log's size and whether it is kept, and switches
 * connection logging on (change_status=1), and lists who is connected (onlineuser=1);
 * qulog/api/v1/online/disconnect drops a listed connection by address and tid.
 */
package standin.device;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class LogCgi {

	private static final String[] EVENT_FIELDS = {"type", "date", "time", "user", "ip", "comp", "desc"};
	private static final String[] CONN_FIELDS = {"type", "date", "time", "user", "ip", "comp", "serv", "action", "res"};

	private LogCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=sys_logs", r -> sysLogs(state, r));
		device.route("/cgi-bin/qulog/api/v1/online/disconnect", r -> {
			if (state.sessionAccount(r.get("sid")) == null) {
				return StandInDevice.Response.json("{\"error_code\":401}");
			}
			boolean gone = state.system.onlineUsers.removeIf(u -> u[1].equals(r.get("ip")) && u[6].equals(r.get("tid")));
			return StandInDevice.Response.json("{\"error_code\":\"" + (gone ? 0 : 1) + "\",\"ip\":" + StandInDevice.q(r.get("ip"))
					+ ",\"tid\":" + StandInDevice.q(r.get("tid")) + (gone ? "" : ",\"error_msg\":\"no such connection\"") + "}");
		});
	}

	private static Response sysLogs(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		SystemTopicsState t = s.system;
		if ("1".equals(r.get("onlineuser"))) {
			return online(s, r);
		}
		if ("1".equals(r.get("eventlog")) && "1".equals(r.get("getdata"))) {
			return list(s, r, t.eventLog, "event", EVENT_FIELDS);
		}
		if ("1".equals(r.get("connlog"))) {
			if ("1".equals(r.get("change_status"))) {
				t.connectionLogging = true;
				return MonitorCgi.reply(s, r, "<result>0</result>");
			}
			if ("1".equals(r.get("getcount"))) {
				return MonitorCgi.reply(s, r, "<count>" + t.connectionLog.size() + "</count><logging_enabled>"
						+ (t.connectionLogging ? 1 : 0) + "</logging_enabled>");
			}
			if ("1".equals(r.get("getdata"))) {
				return list(s, r, t.connectionLog, "conn", CONN_FIELDS);
			}
		}
		return MonitorCgi.reply(s, r, "<result>-1</result>");
	}

	private static Response list(DeviceState s, Request r, List<String[]> log, String tag, String[] fields) {
		int filter = parse(r.get("filter"), 0);
		List<String[]> matching = new ArrayList<>();
		for (int i = log.size() - 1; i >= 0; i--) {
			if (filter == 0 || log.get(i)[0].equals(String.valueOf(filter - 1))) {
				matching.add(log.get(i));
			}
		}
		int lower = Math.max(0, parse(r.get("lower"), 0));
		int upper = Math.min(matching.size(), parse(r.get("upper"), matching.size()));
		StringBuilder sb = new StringBuilder("<count>").append(matching.size()).append("</count>");
		for (int i = lower; i < upper; i++) {
			sb.append('<').append(tag).append('>');
			for (int f = 0; f < fields.length; f++) {
				sb.append('<').append(fields[f]).append('>').append(StandInDevice.esc(matching.get(i)[f]))
						.append("</").append(fields[f]).append('>');
			}
			sb.append("</").append(tag).append('>');
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	/** The connections: the listed ones, then each signed-in session as an HTTP connection. */
	private static Response online(DeviceState s, Request r) {
		List<String[]> all = new ArrayList<>(s.system.onlineUsers);
		for (String account : s.sessions.values()) {
			all.add(new String[] {account, "127.0.0.1", "HTTP", "Browser", "", "", ""});
		}
		StringBuilder sb = new StringBuilder("<count>").append(all.size()).append("</count>");
		for (String[] u : all) {
			sb.append("<online><user>").append(StandInDevice.esc(u[0])).append("</user><ip>").append(u[1])
					.append("</ip><type>").append(u[2]).append("</type><clientApp>").append(StandInDevice.esc(u[3]))
					.append("</clientApp><clientAgent>").append(StandInDevice.esc(u[3])).append("</clientAgent><comp>").append(StandInDevice.esc(u[3])).append("</comp><date>")
					.append(u[4]).append("</date><time>").append(u[5]).append("</time><pid>").append(u[6])
					.append("</pid><tid>").append(u[6]).append("</tid><survival>0</survival></online>");
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static int parse(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
