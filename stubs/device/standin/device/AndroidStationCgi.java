/*
 * Stand-in device (see StandInDevice): the Android Station service on sysRequest.cgi
 * (subfunc=android_station). It runs at start; status tells whether it runs, restart starts it
 * again (counting restarts), disable stops it.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class AndroidStationCgi {

	/** Whether the service runs, and how often it was restarted. */
	static final class State {
		boolean enabled = true;
		int restarts;
	}

	private AndroidStationCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		State station = new State();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=android_station", r -> handle(state, station, r));
	}

	private static Response handle(DeviceState s, State p, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("act")) {
			case "status":
				break;
			case "restart":
				p.enabled = true;
				p.restarts++;
				break;
			case "disable":
				p.enabled = false;
				break;
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		return MonitorCgi.reply(s, r, "<result>0</result><enable>" + (p.enabled ? 1 : 0) + "</enable>");
	}
}
