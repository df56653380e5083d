/*
 * Stand-in device (see StandInDevice): the Android Station service on sysRequest.cgi
 * (subfunc=android_station). It runs at start (SystemTopicsState.androidStation); status tells
 * whether it runs, restart starts it again, disable stops it.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class AndroidStationCgi {

	private AndroidStationCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=android_station", r -> handle(state, r));
	}

	private static Response handle(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("act")) {
			case "status":
				break;
			case "restart":
				s.system.androidStation = true;
				break;
			case "disable":
				s.system.androidStation = false;
				break;
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		return MonitorCgi.reply(s, r, "<result>0</result><enable>" + (s.system.androidStation ? 1 : 0) + "</enable>");
	}
}
