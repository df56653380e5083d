/*
 * Stand-in device (see StandInDevice): the dashboard's monitoring requests. manaRequest.cgi
 * subfunc=sysinfo answers load, memory, uptime since the last start and the expansion enclosures;
 * sysRequest.cgi subfunc=sys_health the health status and its events.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class MonitorCgi {

	private MonitorCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo", r -> sysinfo(state, r));
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=sys_health", r -> health(state, r));
	}

	/** A reply for a signed-in session, or the refusal of an ended one. */
	static Response reply(DeviceState s, Request r, String inner) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed><errorValue>-2</errorValue></QDocRoot>");
		}
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
				+ inner + "</QDocRoot>");
	}

	private static Response sysinfo(DeviceState s, Request r) {
		SystemTopicsState t = s.system;
		long up = Math.max(0, (System.currentTimeMillis() - t.bootMillis) / 1000);
		StringBuilder sb = new StringBuilder("<func><ownContent><root>");
		sb.append("<server_name>").append(StandInDevice.esc(s.hostName)).append("</server_name>")
				.append("<cpu_usage>").append(t.cpuUsage).append(" %</cpu_usage>")
				.append("<total_memory>").append(t.totalMemory).append("</total_memory>")
				.append("<free_memory>").append(t.freeMemory).append("</free_memory>")
				.append("<uptime_day>").append(up / 86400).append("</uptime_day>")
				.append("<uptime_hour>").append(up / 3600 % 24).append("</uptime_hour>")
				.append("<uptime_min>").append(up / 60 % 60).append("</uptime_min>")
				.append("<uptime_sec>").append(up % 60).append("</uptime_sec><rexp_info>");
		for (String[] enc : t.enclosures) {
			String[] bays = enc[3].split(",");
			sb.append("<rexp><enc_id>").append(enc[0]).append("</enc_id><tr_name>").append(StandInDevice.esc(enc[1]))
					.append("</tr_name><disk_num>").append(enc[2]).append("</disk_num>");
			for (int i = 0; i < bays.length; i++) {
				sb.append("<bay><disk_no>").append(i + 1).append("</disk_no><installed>").append(bays[i].trim())
						.append("</installed></bay>");
			}
			sb.append("</rexp>");
		}
		return reply(s, r, sb.append("</rexp_info></root></ownContent></func>").toString());
	}

	private static Response health(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<sys_health>").append(s.system.health).append("</sys_health><events>");
		for (String[] e : s.system.healthEvents) {
			sb.append("<event><event_id>").append(e[0]).append("</event_id><type>").append(e[1]).append("</type><status>")
					.append(e[2]).append("</status><hdd_no>").append(e[3]).append("</hdd_no></event>");
		}
		return reply(s, r, sb.append("</events>").toString());
	}
}
