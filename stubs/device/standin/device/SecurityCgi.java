/*
 * Stand-in device (see StandInDevice): the allow/deny (security level) settings on sysRequest.cgi
 * (subfunc=security). It keeps the mode (1 allow some, 2 deny some, 3 allow all with auto-block;
 * deny some with an empty list at start) and each mode's address list in memory: set stores the
 * mode (the current one when none is given) and replaces that mode's list, the get_*_list acts list it. QuFirewall is not installed.
 * misc/misc_action.cgi func=ip_filter subfunc=add_ip puts one address on the deny list.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SecurityCgi {

	/** The allow/deny state of one device: the mode and, per mode, rows {ip, type, remaining time}. */
	static final class State {
		int type = 2;
		final Map<Integer, List<String[]>> lists;
		/** Times the services were restarted because entries were dropped. */
		int serviceRestarts;

		State(Map<Integer, List<String[]>> lists) {
			this.lists = lists;
		}

		List<String[]> list(int mode) {
			return lists.computeIfAbsent(mode, m -> new ArrayList<>());
		}
	}

	private SecurityCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		State security = new State(state.system.securityLists);
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=security", r -> handle(state, security, r));
		device.route("/cgi-bin/misc/misc_action.cgi", r -> block(state, security, r));
	}

	private static Response handle(DeviceState s, State p, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("act")) {
			case "level":
				return MonitorCgi.reply(s, r, "<result>0</result><type>" + p.type
						+ "</type><qufirewall_installed>0</qufirewall_installed><qufirewall_enabled>0</qufirewall_enabled>");
			case "get_allow_list":
				return MonitorCgi.reply(s, r, "<result>0</result>" + rows(p.list(1)));
			case "get_deny_list":
				return MonitorCgi.reply(s, r, "<result>0</result>" + rows(p.list(2)));
			case "get_allowall_list":
				return MonitorCgi.reply(s, r, "<result>0</result>" + rows(p.list(3)));
			case "set": {
				// An empty mode (the add pages) keeps the current one.
				int mode = r.get("mode").isEmpty() ? p.type : mode(r.get("mode"));
				if (mode == 0) {
					return MonitorCgi.reply(s, r, "<result>-1</result>");
				}
				List<String[]> list = p.list(mode);
				list.clear();
				int count = Integer.parseInt(r.get("count").isEmpty() ? "0" : r.get("count"));
				for (int i = 0; i < count; i++) {
					list.add(new String[]{r.get("ip" + i), r.get("type" + i), r.get("time" + i)});
				}
				p.type = mode;
				if ("1".equals(r.get("restart"))) {
					p.serviceRestarts++;
				}
				return MonitorCgi.reply(s, r, "<result>0</result>");
			}
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
	}

	/** ip_filter add_ip: the address joins the deny list (b_duration minutes, 0 for good); an empty address is refused. */
	private static Response block(DeviceState s, State p, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		if (!"ip_filter".equals(r.get("func")) || !"add_ip".equals(r.get("subfunc")) || r.get("ip").isEmpty()) {
			return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		String minutes = r.get("b_duration").isEmpty() ? "0" : r.get("b_duration");
		p.list(2).removeIf(row -> row[0].equals(r.get("ip")));
		p.list(2).add(new String[]{r.get("ip"), "IP_SEC_HOST", minutes.equals("0") ? "" : minutes + " min"});
		return MonitorCgi.reply(s, r, "<result>0</result>");
	}

	private static int mode(String name) {
		switch (name) {
			case "AllowSome":
				return 1;
			case "DenySome":
				return 2;
			case "AllowAllWithSec":
				return 3;
			default:
				return 0;
		}
	}

	private static String rows(List<String[]> list) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : list) {
			sb.append("<Entry><IP>").append(StandInDevice.esc(row[0])).append("</IP><Type>").append(StandInDevice.esc(row[1]))
					.append("</Type><RemainingTime>").append(StandInDevice.esc(row[2])).append("</RemainingTime></Entry>");
		}
		return sb.toString();
	}
}
