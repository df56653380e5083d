/*
 * Stand-in device (see StandInDevice): the system tool's power and locate commands on
 * sysRequest.cgi. A restart or shutdown ends every session and leaves the device restarting (with
 * a fresh uptime) or off; sleep (s3) leaves it sleeping; notification beeps; locate starts, stops
 * and tells whether the device is being located.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class PowerCgi {

	private PowerCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=power_mgmt", r -> power(state, r));
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=notification", r -> {
			if (!"where_are_you".equals(r.get("apply"))) {
				return MonitorCgi.reply(state, r, "<result>-1</result>");
			}
			Response reply = MonitorCgi.reply(state, r, "<result>0</result>");
			if (state.sessionAccount(r.get("sid")) != null) {
				state.system.buzzerCount++;
			}
			return reply;
		});
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=locate", r -> locate(state, r));
	}

	private static Response power(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("apply")) {
			case "restart":
				s.system.power = "restarting";
				s.system.bootMillis = System.currentTimeMillis();
				break;
			case "shutdown":
				s.system.power = "off";
				break;
			case "s3":
				s.system.power = "sleeping";
				break;
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		Response reply = MonitorCgi.reply(s, r, "<result>0</result>");
		s.sessions.clear();
		return reply;
	}

	private static Response locate(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		SystemTopicsState t = s.system;
		switch (r.get("act")) {
			case "start":
				t.locating = true;
				t.locateBlink = "1".equals(r.get("blink"));
				t.locateBeep = "1".equals(r.get("beep"));
				t.locateTimeout = r.get("timeout");
				break;
			case "stop":
				t.locating = false;
				break;
			case "status":
				break;
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		return MonitorCgi.reply(s, r, "<result>0</result><locate_status>" + (t.locating ? 1 : 0) + "</locate_status>");
	}
}
