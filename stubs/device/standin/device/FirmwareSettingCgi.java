/*
 * Stand-in device (see StandInDevice): the firmware page's settings and check on sysRequest.cgi
 * (subfunc=firm_setting). get answers the installed firmware, the last check time and the
 * automatic update settings kept here; set stores those settings; check answers the newer
 * firmware the device state holds per channel (official, beta when agreed; with major=1 the next
 * major release); reboot_pending tells whether an applied update still waits for the restart.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class FirmwareSettingCgi {

	/** Automatic update settings: action mode, type (0 daily, 1 weekly, 2 monthly), week day, day, hour, minute. */
	static final class State {
		String actionMode = "1";
		String type = "1";
		String weekDay = "1";
		String day = "1";
		String hour = "3";
		String minute = "0";
		String checkTime = "";
	}

	private FirmwareSettingCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		State settings = new State();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=firm_setting", r -> handle(state, settings, r));
	}

	private static Response handle(DeviceState s, State p, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		SystemTopicsState t = s.system;
		switch (r.get("act")) {
			case "get":
				return MonitorCgi.reply(s, r, "<result>0</result><firmware><name></name><version>" + s.firmwareVersion
						+ "</version><number>" + s.firmwareBuild + "</number></firmware><func><ownContent><updateCheckTime>"
						+ p.checkTime + "</updateCheckTime><auto_update><v3_action_mode>" + p.actionMode
						+ "</v3_action_mode><type>" + p.type + "</type><week_day>" + p.weekDay + "</week_day><d>" + p.day
						+ "</d><h>" + p.hour + "</h><m>" + p.minute + "</m></auto_update></ownContent></func>");
			case "set":
				p.actionMode = r.get("v3_action_mode");
				p.type = r.get("type");
				p.weekDay = r.get("week_day");
				p.day = r.get("d");
				p.hour = r.get("h");
				p.minute = r.get("m");
				return MonitorCgi.reply(s, r, "<result>0</result>");
			case "check": {
				p.checkTime = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date());
				StringBuilder sb = new StringBuilder("<result>0</result><agree_beta>" + (t.agreeBeta ? 1 : 0) + "</agree_beta>");
				String[] official = t.officialFirmware;
				boolean nextMajor = official != null && major(official[0]) > major(s.firmwareVersion);
				if ("1".equals(r.get("major"))) {
					if (nextMajor) {
						sb.append(channel("next_version", official, ""));
					}
				} else {
					if (official != null && !nextMajor) {
						sb.append(channel("official", official, ""));
					}
					if (t.agreeBeta && t.betaFirmware != null) {
						sb.append(channel("beta", t.betaFirmware, "beta"));
					}
				}
				return MonitorCgi.reply(s, r, sb.toString());
			}
			case "reboot_pending":
				return MonitorCgi.reply(s, r, "<result>0</result><reboot>"
						+ (!t.firmwareUpdating.isEmpty() && "on".equals(t.power) ? 1 : 0) + "</reboot>");
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
	}

	private static String channel(String name, String[] firmware, String postfix) {
		return "<" + name + "><newVersion>" + firmware[0] + " Build " + firmware[1] + "</newVersion><version_postfix>" + postfix
				+ "</version_postfix><update_info_url>http://127.0.0.1/firmware</update_info_url></" + name + ">";
	}

	private static int major(String version) {
		try {
			return Integer.parseInt(version.split("\\.")[0]);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
