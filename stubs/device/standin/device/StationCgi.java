/*
 * Stand-in device (see StandInDevice): the app stations' switches on application/appRequest.cgi
 * (subfunc qdownload, musics, photos, qmultimedia, survielance, web_file_mgmt, vpn_service). A read
 * answers whether the station's app is installed (…Workable) and whether it is on; apply=1 switches
 * it on when the station's check parameter is sent and off otherwise (the VPN services by
 * pptpEnable / openvpnEnable). A station whose app is not installed cannot be switched on
 * (result -1); only an administrator may switch (authPassed 0 otherwise). From
 * AppTopicsState.stations and DeviceState.apps.
 */
package standin.device;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class StationCgi {

	/** {subfunc, check parameter, app that must be installed ("" none), Workable key, Enabled key}. */
	private static final String[][] STATIONS = {
			{"qdownload", "chk_Qdownload", "DownloadStation", "DSWorkable", "qdownloadEnabled"},
			{"musics", "chk_Musics", "MusicStation", "MusicsWorkable", "musicsEnabled"},
			{"photos", "chk_Photos", "PhotoStation", "PhotosWorkable", "photosEnabled"},
			{"qmultimedia", "chk_Qphoto", "", "QMultimediaWorkable", "QMultimediaEnabled"},
			{"survielance", "chk_Qsurveillance", "SurveillanceStation", "qsurveillanceWorkable", "qsurveillanceEnable"},
			{"web_file_mgmt", "chk_Webfs", "", "webfsWorkable", "webfsEnabled"},
	};

	private StationCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		for (String[] station : STATIONS) {
			device.route(AppCenterCgi.PATH + "?subfunc=" + station[0], r -> station(s, r, station));
		}
		device.route(AppCenterCgi.PATH + "?subfunc=vpn_service", r -> vpn(s, r));
	}

	private static Response station(DeviceState s, Request r, String[] station) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null || ("1".equals(r.get("apply")) && !caller.admin)) {
			return MonitorCgi.reply(s, r, "");
		}
		boolean workable = station[2].isEmpty() || s.apps.containsKey(station[2]);
		if ("1".equals(r.get("apply"))) {
			boolean on = "1".equals(r.get(station[1]));
			if (on && !workable) {
				return MonitorCgi.reply(s, r, "<result>-1</result>");
			}
			s.appTopics.stations.put(station[0], on);
		}
		StringBuilder sb = new StringBuilder("<result>0</result><").append(station[3]).append('>').append(workable ? 1 : 0)
				.append("</").append(station[3]).append("><").append(station[4]).append('>')
				.append(s.appTopics.stations.getOrDefault(station[0], false) ? 1 : 0).append("</").append(station[4]).append('>');
		if (station[0].equals("survielance")) {
			sb.append("<qsurveillanceVer>5.2.0</qsurveillanceVer>");
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static Response vpn(DeviceState s, Request r) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null || ("1".equals(r.get("apply")) && !caller.admin)) {
			return MonitorCgi.reply(s, r, "");
		}
		String vpn = "pptp".equals(r.get("vpn")) ? "pptp" : "openvpn";
		if ("1".equals(r.get("apply")) && r.has(vpn + "Enable")) {
			s.appTopics.stations.put(vpn, "1".equals(r.get(vpn + "Enable")));
		}
		boolean pptp = s.appTopics.stations.getOrDefault("pptp", false);
		boolean openvpn = s.appTopics.stations.getOrDefault("openvpn", false);
		return MonitorCgi.reply(s, r, "<result>0</result><enable>" + ((vpn.equals("pptp") ? pptp : openvpn) ? 1 : 0)
				+ "</enable><pptpEnabled>" + (pptp ? 1 : 0) + "</pptpEnabled><openvpnEnabled>" + (openvpn ? 1 : 0)
				+ "</openvpnEnabled>");
	}
}
