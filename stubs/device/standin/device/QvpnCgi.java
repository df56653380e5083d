/*
 * Stand-in device (see StandInDevice): the QVPN service's VPN servers on sysRequest.cgi
 * (subfunc=qvpn), from SystemTopicsState.qvpnServers. Three servers, all off at start: 1 PPTP,
 * 2 L2TP/IPsec, 4 OpenVPN; show lists those in the type mask, modify turns one on or off and
 * answers it.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

import java.util.Map;

final class QvpnCgi {

	private QvpnCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=qvpn", r -> handle(state, state.system.qvpnServers, r));
	}

	private static Response handle(DeviceState s, Map<Integer, Boolean> servers, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		int type;
		try {
			type = Integer.parseInt(r.get("type"));
		} catch (NumberFormatException e) {
			return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		StringBuilder sb = new StringBuilder("<result>0</result>");
		switch (r.get("act")) {
			case "show":
				for (Map.Entry<Integer, Boolean> e : servers.entrySet()) {
					if ((e.getKey() & type) != 0) {
						sb.append(server(e.getKey(), e.getValue()));
					}
				}
				return MonitorCgi.reply(s, r, sb.toString());
			case "modify":
				if (!servers.containsKey(type)) {
					return MonitorCgi.reply(s, r, "<result>-1</result>");
				}
				servers.put(type, "1".equals(r.get("enable")));
				return MonitorCgi.reply(s, r, sb.append(server(type, servers.get(type))).toString());
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
	}

	private static String server(int type, boolean enabled) {
		return "<Server><type>" + type + "</type><enable>" + (enabled ? 1 : 0) + "</enable></Server>";
	}
}
