/*
 * Stand-in device (see StandInDevice): the network manager API the app uses while the phone is on the
 * device's own hotspot (netmgr/api.fcgi/api/...): hotspot status, radio capability, Wi-Fi scan,
 * connect to a Wi-Fi network, relay (hotspot kept up while connected, for a captive portal),
 * reachability recheck, CA certificate upload and the radio's region. Requests are dispatched and
 * answered with an issue number; the answer is then fetched from "asd". The networks are the
 * device's Wi-Fi list (DeviceState.wifiAps); a session is a sid from authLogin.cgi. A network named
 * in captiveSsids sits behind a captive portal until POST /portal/accept (the user signing in to it).
 * Beside it, the two pages the app reads from the hotspot before logging in: the web landing page
 * (cgi-bin/QTS.cgi, which tells a device of this kind) and the quick-setup summary
 * (cgi-bin/quick/quick.cgi?todo=get_all: model and MAC address).
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class NetmgrApi {

	static final String PREFIX = "/netmgr/api.fcgi/api/";
	static final String ERR_INVALID_CONFIG = "-0x3ea";
	static final String ERR_NO_CONNECTION_TO_JUDGE = "-0x1017";
	static final String ERR_NOT_APPLICABLE = "-0x102c";

	private static final Map<StandInDevice, NetmgrApi> APIS = new WeakHashMap<>();

	// hotspot and attempt state
	public int mode = 1; // 1 AP, 2 STA, 3 STANDBY (connected, hotspot relaying)
	public String apIfname = "wlan0ap";
	public String baseIfname = "wlan0";
	public String apChannel = "6";
	public boolean apSupported = true;
	public boolean sae = true;
	public String regionConfigured = "";
	public String regionEffective = "00";
	public final Set<String> captiveSsids = new LinkedHashSet<>();
	public boolean portalPassed;
	/** latest_result, null before the first connect. */
	public Map<String, Object> latest;
	public String uploadedCertInterface = "";
	public String macAddress = "24:5E:BE:12:34:56";
	private long clock = 1_700_000_000L;
	private int issueSeq = 100;
	private final Map<String, String> answers = new LinkedHashMap<>();
	private final DeviceState state;

	private NetmgrApi(DeviceState state) {
		this.state = state;
		captiveSsids.add("CafeOpen");
	}

	/** The netmgr API of a running stand-in device. */
	public static NetmgrApi of(StandInDevice device) {
		synchronized (APIS) {
			return APIS.get(device);
		}
	}

	static void register(StandInDevice device) {
		NetmgrApi api = new NetmgrApi(device.getState());
		synchronized (APIS) {
			APIS.put(device, api);
		}
		device.route(PREFIX + "wireless/apsta/ap", r -> api.dispatch(r, api.statusJson()));
		device.route(PREFIX + "wireless/apsta/interface", r -> api.dispatch(r, api.capabilityJson()));
		device.route(PREFIX + "wireless/apsta/scan", r -> api.dispatch(r, api.scanJson()));
		device.route(PREFIX + "wireless/apsta/connect", r -> api.connect(r));
		device.route(PREFIX + "wireless/apsta/relay", r -> api.relay(r));
		device.route(PREFIX + "wireless/apsta/recheck", r -> api.recheck(r));
		device.route(PREFIX + "wireless/apsta/country", r -> api.country(r));
		device.route(PREFIX + "cert_upload", r -> api.certUpload(r));
		device.route(PREFIX + "asd", r -> api.asd(r));
		// the web entry page: a device not set up yet sends the browser to its quick set-up pages
		device.route("/cgi-bin/QTS.cgi", r -> api.state.initialized
				? Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed></QDocRoot>")
				: Response.status(302, "").withHeader("Location", "/cgi-bin/quick/quick.cgi"));
		device.route("/cgi-bin/quick/quick.cgi", r -> api.quick(r));
		device.route("/portal/accept", r -> {
			api.portalPassed = true;
			return Response.status(200, "signed in");
		});
	}

	private boolean validSid(Request r) {
		return state.sessions.containsKey(r.get("sid"));
	}

	private static Response unauthorized() {
		return new Response(400, "application/json; charset=UTF-8",
				"{\"status_code\":\"401\",\"err_code\":\"-1\",\"desc\":\"invalid sid\"}");
	}

	/** Stores the answer under a new issue number and returns the number. */
	private Response dispatch(Request r, String data) {
		return answer(r, "0", "", data);
	}

	private Response answer(Request r, String errCode, String desc, String data) {
		if (!validSid(r)) {
			return unauthorized();
		}
		String issue = String.valueOf(++issueSeq);
		answers.put(issue, "[{\"status_code\":\"200\",\"err_code\":" + StandInDevice.q(errCode) + ",\"desc\":"
				+ StandInDevice.q(desc) + ",\"data\":" + StandInDevice.q(data) + "}]");
		return Response.status(200, issue);
	}

	private Response asd(Request r) {
		if (!validSid(r)) {
			return unauthorized();
		}
		String body = answers.remove(r.get("issue_no"));
		return body == null ? Response.status(404, "no such issue") : Response.json(body);
	}

	private String statusJson() {
		StringBuilder sb = new StringBuilder("{\"mode\":").append(mode).append(",\"target_mode\":").append(mode)
				.append(",\"transition\":0,\"reason\":\"\",\"ap_ifname\":").append(StandInDevice.q(apIfname))
				.append(",\"base_ifname\":").append(StandInDevice.q(baseIfname))
				.append(",\"ap_channel\":").append(StandInDevice.q(apChannel))
				.append(",\"ap_interfaces\":[{\"ap_state\":").append(mode == 2 ? 0 : 1)
				.append(",\"sta_count\":").append(mode == 2 ? 0 : 1).append("}]");
		if (latest != null) {
			sb.append(",\"latest_result\":{\"state\":").append(latest.get("state"))
					.append(",\"reason\":").append(StandInDevice.q((String) latest.get("reason")))
					.append(",\"ssid\":").append(StandInDevice.q((String) latest.get("ssid")))
					.append(",\"ip_address\":").append(StandInDevice.q((String) latest.get("ip")))
					.append(",\"reachability\":").append(StandInDevice.q((String) latest.get("reachability")))
					.append(",\"started_at\":").append(latest.get("started"))
					.append(",\"finished_at\":").append(latest.get("finished")).append('}');
		}
		return sb.append('}').toString();
	}

	private String capabilityJson() {
		return "{\"ap_supported\":" + apSupported + ",\"ap_probed\":true,\"ap_mode_listed\":" + apSupported
				+ ",\"ap_current_mode\":" + StandInDevice.q(mode == 2 ? "managed" : "AP") + ",\"phy\":\"phy0\",\"sae\":" + sae
				+ ",\"wpa3_personal\":" + sae + ",\"wpa3_enterprise\":false,\"combo_total\":2,\"combo_channels\":1}";
	}

	private String scanJson() {
		StringBuilder sb = new StringBuilder("[");
		int channel = 1;
		for (String[] ap : state.wifiAps) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			int rssi = Integer.parseInt(ap[2]);
			sb.append("{\"ssid\":").append(StandInDevice.q(hex(ap[0])))
					.append(",\"bssid\":").append(StandInDevice.q(String.format("02:00:00:00:00:%02x", channel)))
					.append(",\"channel\":").append(StandInDevice.q(String.valueOf(channel)))
					.append(",\"frequency\":").append(StandInDevice.q(String.valueOf(2407 + 5 * channel)))
					.append(",\"auth_mode\":").append(StandInDevice.q(ap[1]))
					.append(",\"encryption\":").append(StandInDevice.q("OPEN".equals(ap[1]) ? "NONE" : "AES"))
					.append(",\"pmf\":\"optional\",\"quality\":").append(StandInDevice.q(String.valueOf(Math.min(100, 2 * (rssi + 100)))))
					.append(",\"signal_level\":").append(StandInDevice.q(ap[2]))
					.append(",\"protocol\":\"802.11n\",\"wps_support\":false,\"ap_capable_channel\":true}");
			channel += 5;
		}
		return sb.append(']').toString();
	}

	/** Checks the credentials against the device's Wi-Fi list and records the attempt's result. */
	private Response connect(Request r) {
		if (!validSid(r)) {
			return unauthorized();
		}
		if (!baseIfname.equals(r.get("interface"))) {
			return Response.json("{\"status_code\":\"200\",\"err_code\":\"" + ERR_INVALID_CONFIG + "\",\"desc\":\"no such interface\"}");
		}
		String ssid = unhex(r.get("ssid"));
		String auth = r.get("auth");
		String[] ap = null;
		for (String[] candidate : state.wifiAps) {
			if (candidate[0].equals(ssid)) {
				ap = candidate;
			}
		}
		String reason = "";
		if (ap == null || !ap[1].equals(auth)) {
			reason = "ASSOC_FAILED";
		} else if ("WPA2-802.1x".equals(auth)) {
			if (r.get("identity").isEmpty() || !ap[3].equals(r.get("password"))) {
				reason = "AUTH_FAILED";
			}
		} else if (!"OPEN".equals(auth) && !ap[3].equals(r.get("psk").isEmpty() ? r.get("sae_password") : r.get("psk"))) {
			reason = "KEYWRONG";
		}
		boolean ok = reason.isEmpty();
		boolean captive = ok && captiveSsids.contains(ssid);
		portalPassed = false;
		latest = new LinkedHashMap<>();
		latest.put("state", ok ? (captive ? 4 : 2) : 3);
		latest.put("reason", reason);
		latest.put("ssid", r.get("ssid"));
		latest.put("ip", ok ? state.address : "");
		latest.put("reachability", ok ? (captive ? "captive" : "online") : "");
		latest.put("started", ++clock);
		latest.put("finished", ++clock);
		mode = ok ? 2 : 1;
		state.wifiConfig.put("ssid", ssid);
		state.wifiConfig.put("auth", auth);
		state.wifiState = ok ? "COMPLETED" : "DISCONNECTED";
		state.wifiIp = ok ? state.address : "";
		return Response.status(200, String.valueOf(++issueSeq));
	}

	private Response answerNow(Request r, String errCode) {
		return answer(r, errCode, "refused", "");
	}

	/** enable=1 keeps the hotspot up beside the Wi-Fi connection (STANDBY), enable=0 closes it. */
	private Response relay(Request r) {
		if (latest == null || (int) latest.get("state") == 3) {
			return answerNow(r, ERR_NOT_APPLICABLE);
		}
		mode = "1".equals(r.get("enable")) ? 3 : 2;
		return dispatch(r, statusJson());
	}

	/** Judges the connection again: a captive network turns online once the portal was signed in. */
	private Response recheck(Request r) {
		if (latest == null || (int) latest.get("state") == 3) {
			return answerNow(r, ERR_NO_CONNECTION_TO_JUDGE);
		}
		if ((int) latest.get("state") == 4 && portalPassed) {
			latest.put("state", 2);
			latest.put("reachability", "online");
		}
		return dispatch(r, statusJson());
	}

	private Response country(Request r) {
		if (!validSid(r)) {
			return unauthorized();
		}
		if ("POST".equals(r.method)) {
			String code = r.get("country");
			if (!code.matches("[A-Z]{2}|00")) {
				return Response.json("{\"err_code\":\"-3\",\"desc\":\"invalid country\"}");
			}
			regionConfigured = code;
			regionEffective = code;
		}
		return Response.json("{\"err_code\":\"0\",\"data\":{\"configured\":" + StandInDevice.q(regionConfigured)
				+ ",\"effective\":" + StandInDevice.q(regionEffective) + "}}");
	}

	private Response quick(Request r) {
		if (r.get("todo").endsWith("_wifi_country")) {
			return quickCountry(r);
		}
		if (!"get_all".equals(r.get("todo"))) {
			return Response.status(400, "unknown todo");
		}
		return Response.xml("<QDocRoot version=\"1.0\"><modelName>" + StandInDevice.esc(state.modelName)
				+ "</modelName><displayModelName>" + StandInDevice.esc(state.displayModelName)
				+ "</displayModelName><hostname>" + StandInDevice.esc(state.hostName) + "</hostname><macAddress>"
				+ macAddress + "</macAddress><initialized>" + (state.initialized ? 1 : 0) + "</initialized></QDocRoot>");
	}

	/** The radio's region before set-up (quick.cgi func=wireless, todo=get_wifi_country / set_wifi_country). */
	private Response quickCountry(Request r) {
		if (r.get("todo").startsWith("set")) {
			String code = r.get("country");
			if (!code.matches("[A-Z]{2}|00")) {
				return Response.json("{\"err_code\":\"E040\"}");
			}
			regionConfigured = code;
			regionEffective = code;
		}
		return Response.json("{\"err_code\":\"0\",\"data\":{\"configured\":" + StandInDevice.q(regionConfigured)
				+ ",\"effective\":" + StandInDevice.q(regionEffective) + "}}");
	}

	/** Multipart upload: the sid comes in the query, the interface as a form part. */
	private Response certUpload(Request r) {
		if (!validSid(r)) {
			return unauthorized();
		}
		String body = r.body == null ? "" : r.body;
		if (!body.contains("name=\"cert\"")) {
			return Response.json("{\"result\":\"1\",\"err_code\":\"-1\",\"desc\":\"no certificate\"}");
		}
		uploadedCertInterface = part(body, "interface");
		state.uploadedCerts.put("ca_cert", part(body, "file_name"));
		return Response.json("{\"result\":\"0\"}");
	}

	private static String part(String body, String name) {
		int at = body.indexOf("name=\"" + name + "\"");
		if (at < 0) {
			return "";
		}
		int start = body.indexOf("\r\n\r\n", at) + 4;
		int end = body.indexOf("\r\n", start);
		return start < 4 || end < 0 ? "" : body.substring(start, end);
	}

	static String hex(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String unhex(String hex) {
		if (hex.length() % 2 != 0) {
			return "";
		}
		byte[] bytes = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
