/*
 * Stand-in device (see StandInDevice): live firmware update on sysRequest.cgi subfunc=firm_update.
 * It tells whether the account agreed to beta firmware, the newer official and beta firmware it
 * "found" (from its state), and on apply=1 installs the newest one: the device then reports that
 * version and finds nothing newer.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class FirmwareCgi {

	private FirmwareCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=firm_update", r -> firmUpdate(state, r));
	}

	private static String found(String[] firmware, String postfix) {
		return "<newVersion>" + (firmware != null ? firmware[0] + " Build " + firmware[1] : "") + "</newVersion>"
				+ "<version_postfix>" + (firmware != null ? postfix : "") + "</version_postfix>";
	}

	private static Response firmUpdate(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		SystemTopicsState t = s.system;
		boolean beta = "1".equals(r.get("beta"));
		if ("1".equals(r.get("apply"))) {
			String[] newest = beta && t.betaFirmware != null ? t.betaFirmware : t.officialFirmware;
			if (newest == null) {
				return MonitorCgi.reply(s, r, "<result>-1</result>");
			}
			t.firmwareUpdating = newest[0];
			s.firmwareVersion = newest[0];
			s.firmwareBuild = newest[1];
			if (newest == t.betaFirmware) {
				t.betaFirmware = null;
			}
			t.officialFirmware = null;
			return MonitorCgi.reply(s, r, "<result>0</result>");
		}
		if (!"1".equals(r.get("liveupdate"))) {
			String[] newestBeta = t.betaFirmware;
			return MonitorCgi.reply(s, r, "<func><ownContent><agree_beta>" + (t.agreeBeta ? 1 : 0) + "</agree_beta>"
					+ "<newVersion>" + (newestBeta != null ? newestBeta[0] + " Build " + newestBeta[1] : "")
					+ "</newVersion></ownContent></func>");
		}
		return MonitorCgi.reply(s, r, "<func><ownContent><liveUpdateStatus>0</liveUpdateStatus>"
				+ "<new_feature_url>http://127.0.0.1/release-notes</new_feature_url>"
				+ "<update_info_url>http://127.0.0.1/firmware</update_info_url>"
				+ "<official>" + found(t.officialFirmware, "") + "</official>"
				+ (beta ? "<beta>" + found(t.betaFirmware, "beta") + "</beta>" : "") + "</ownContent></func>");
	}
}
