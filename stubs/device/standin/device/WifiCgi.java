/*
 * Stand-in device (see StandInDevice): the wireless cards of a logged-in device
 * (/cgi-bin/sys/wifi.cgi): a card's state and address, switching it on or off, the access points
 * it sees (DeviceState.wifiAps) and connecting to one with its key (or EAP password). Replies carry
 * statusCode / errCode: "200" / "0" done; E043 no such card, E044 card off, E045 no such access
 * point, E046 wrong key. A connection made shows in DeviceState.wifiState / wifiIp / wifiConfig.
 */
package standin.device;

import java.nio.charset.StandardCharsets;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class WifiCgi {

	static final String PATH = "/cgi-bin/sys/wifi.cgi";

	private WifiCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH, r -> s.sessionAccount(r.get("sid")) == null
				? Response.json("{\"error_code\":401,\"error_msg\":\"session expired\"}") : answer(s, r));
	}

	private static Response answer(DeviceState s, Request r) {
		String dev = r.get("dev");
		boolean known = false;
		for (String[] itf : s.wifiInterfaces) {
			known |= itf[0].equals(dev);
		}
		if (!known) {
			return reply("404", "E043", null);
		}
		boolean on = s.appTopics.wifiCardOn.getOrDefault(dev, true);
		String connected = "COMPLETED".equals(s.wifiState) ? s.wifiConfig.getOrDefault("ssid", "") : "";
		switch (r.get("func")) {
			case "card_info":
				return reply("200", "0", "{\"devName\":" + StandInDevice.q(dev) + ",\"devEnabled\":" + on + ",\"ip\":"
						+ StandInDevice.q(on ? s.wifiIp : "") + ",\"ssid\":" + StandInDevice.q(on ? connected : "") + "}");
			case "set_card":
				on = r.get("enable").equals("1");
				s.appTopics.wifiCardOn.put(dev, on);
				if (!on) {
					s.wifiState = "DISCONNECTED";
					s.wifiIp = "";
				}
				return reply("200", "0", null);
			case "ap_list": {
				if (!on) {
					return reply("200", "E044", null);
				}
				StringBuilder sb = new StringBuilder();
				for (String[] ap : s.wifiAps) {
					sb.append(sb.length() > 0 ? "," : "").append("{\"ssid\":").append(StandInDevice.q(hex(ap[0])))
							.append(",\"ssidOri\":").append(StandInDevice.q(ap[0])).append(",\"security\":")
							.append(StandInDevice.q(ap[1])).append(",\"signal\":").append(StandInDevice.q(ap[2]))
							.append(",\"status\":").append(StandInDevice.q(ap[0].equals(connected) ? "1" : "0")).append("}");
				}
				return reply("200", "0", "[" + sb + "]");
			}
			case "connect": {
				if (!on) {
					return reply("200", "E044", null);
				}
				String[] ap = null;
				for (String[] candidate : s.wifiAps) {
					if (candidate[0].equals(r.get("ssid")) || hex(candidate[0]).equalsIgnoreCase(r.get("ssid"))) {
						ap = candidate;
					}
				}
				if (ap == null || !ap[1].equals(r.get("security"))) {
					return reply("200", "E045", null);
				}
				boolean ok = "OPEN".equals(ap[1]) || ap[3].equals(r.get("key"));
				s.wifiConfig.put("ssid", ap[0]);
				s.wifiConfig.put("auth", ap[1]);
				s.wifiState = ok ? "COMPLETED" : "DISCONNECTED";
				s.wifiIp = ok ? s.address : "";
				return ok ? reply("200", "0", null) : reply("200", "E046", null);
			}
			default:
				return Response.status(400, "unknown func " + r.get("func"));
		}
	}

	private static Response reply(String status, String err, String data) {
		return Response.json("{\"statusCode\":" + StandInDevice.q(status) + ",\"errCode\":" + StandInDevice.q(err)
				+ (data != null ? ",\"data\":" + data : "") + "}");
	}

	static String hex(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
