package com.zendavel.qdk.qtshttp.system.systemservice;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;

/**
 * The app stations' switches on application/appRequest.cgi: each station a subfunc (qdownload,
 * musics, photos, qmultimedia, survielance, web_file_mgmt, vpn_service) read alone, or with
 * apply=1 and its check parameter to switch it on (left out to switch it off; the VPN services
 * take pptpEnable / openvpnEnable 1 or 0, and vpn names the one read). The reply's values reach
 * the listener as event 1 (the station's Workable and Enabled values, for VPN "enable").
 */
public final class StationRequest {

	public static final String APP_REQUEST = "/cgi-bin/application/appRequest.cgi";

	private StationRequest() {
	}

	/** The request reading a station. */
	public static String status(String subfunc) {
		return APP_REQUEST + "?subfunc=" + subfunc;
	}

	/** The form switching a station with its check parameter. */
	public static String change(String subfunc, String checkParameter, boolean enable) {
		return "subfunc=" + subfunc + "&apply=1" + (enable ? "&" + checkParameter + "=1" : "");
	}

	/** The request reading a VPN service (pptp, openvpn). */
	public static String vpnStatus(String vpn) {
		return status("vpn_service") + "&" + QtsHttpConnection.query("vpn", vpn);
	}

	/** The form switching a VPN service. */
	public static String vpnChange(String vpn, boolean enable) {
		return "subfunc=vpn_service&apply=1&to_do=globalApply&" + QtsHttpConnection.query("vpn", vpn, vpn + "Enable",
				enable ? "1" : "0");
	}
}
