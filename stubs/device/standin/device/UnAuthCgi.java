/*
 * Stand-in device (see StandInDevice): the CGIs the device answers without login. nasinit.cgi:
 * first-time set-up (settings kept in the state, applied step by step by quick_install) and the
 * admin reset (check, list, change password, new administrator); wifi.cgi: the Wi-Fi set-up
 * (interfaces, access points, status, certificate upload, connect).
 */
package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class UnAuthCgi {

	private static final String[] APPLY_STEPS = {"applyServernameStatus", "applyPasswordStatus", "applyTimeStatus",
			"applyNetworkStatus", "applyDiskStatus", "applyServiceStatus"};

	private UnAuthCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/nasinit.cgi", r -> nasInit(state, r));
		device.route("/cgi-bin/wifi.cgi", r -> wifi(state, r));
	}

	private static String pwd(String encoded) {
		try {
			return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "\u0000";
		}
	}

	private static Response xml(String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}

	private static Response result(String result) {
		return xml("<result>" + result + "</result>");
	}

	/** The admin account named by user/pwd when the password is right, else null. */
	private static Account admin(DeviceState s, String user, String encodedPwd) {
		Account a = s.accounts.get(user);
		return a != null && a.admin && a.password.equals(pwd(encodedPwd)) ? a : null;
	}

	private static Response nasInit(DeviceState s, Request r) {
		// A device that is set up takes no more first-time settings.
		if (s.initialized && r.get("todo").startsWith("set_")) {
			return result("fail");
		}
		switch (r.get("todo")) {
			case "get_init_status":
				return xml("<canInit>" + (s.initialized ? 0 : 1) + "</canInit>");
			case "get_all": {
				StringBuilder tz = new StringBuilder();
				for (String zone : s.timezones) {
					tz.append("<options>").append(StandInDevice.esc(zone)).append("</options>");
				}
				return xml("<serverName>" + StandInDevice.esc(s.hostName) + "</serverName><timeinfo><timezoneIndex>"
						+ s.initSettings.getOrDefault("tz_index", "0") + "</timezoneIndex><ntpServer>"
						+ StandInDevice.esc(s.initSettings.getOrDefault("ntp_server", "")) + "</ntpServer><timezoneList>"
						+ tz + "</timezoneList></timeinfo><networkMode>"
						+ s.initSettings.getOrDefault("network", "static") + "</networkMode>");
			}
			case "get_terms_of_use":
				return new Response(200, "text/plain; charset=UTF-8", "Terms of use (" + r.get("lang") + ")");
			case "get_language":
				return new Response(200, "text/plain; charset=UTF-8", "language=" + r.get("lang"));
			case "get_step_status":
				return xml("<stepStatus>" + s.initApplyStatus + "</stepStatus>");
			case "get_disk_info":
				return xml(diskRows(s));
			case "get_disk_list": {
				String level = s.disks.isEmpty() ? "--" : s.disks.size() == 1 ? "SINGLE" : "RAID";
				long size = s.disks.isEmpty() ? 0 : Long.parseLong(s.disks.get(0)[2]);
				return xml("<diskInfo>" + diskRows(s) + "</diskInfo><diskSetting><raidLevel>" + level
						+ "</raidLevel><raidSize>" + (size == 0 ? "--" : (size / 1000000000L) + " GB")
						+ "</raidSize></diskSetting>");
			}
			case "get_apply_status":
				return applyStatus(s);
			case "set_server_name":
				if (r.get("server_name").isEmpty()) {
					return result("fail");
				}
				s.initSettings.put("server_name", r.get("server_name"));
				return result("success");
			case "set_account":
				if (r.get("user").isEmpty() || pwd(r.get("pwd")).isEmpty()) {
					return result("fail");
				}
				s.initSettings.put("user", r.get("user"));
				s.initSettings.put("pwd", pwd(r.get("pwd")));
				return result("success");
			case "set_time":
				s.initSettings.put("tz_index", r.get("tz_index"));
				s.initSettings.put("time_mode", r.get("mode"));
				s.initSettings.put("ntp_server", r.get("ntp_server"));
				return result("success");
			case "set_network":
				s.initSettings.put("network", "1".equals(r.get("dhcp")) ? "dhcp" : "static");
				return result("success");
			case "set_fw_update":
				s.initSettings.put("fw_update", r.get("recurrence") + "/" + r.get("action_mode"));
				return result("success");
			case "quick_install":
				if (s.initialized || !s.initSettings.containsKey("user")) {
					return result("fail");
				}
				s.initApplyStatus = "applying";
				s.initApplyProgress = 0;
				return result("success");
			case "check_admin_default_password":
				return result(admin(s, r.get("user"), r.get("pwd")) != null ? "0" : "-1");
			case "get_admin_list": {
				if (admin(s, r.get("user"), r.get("pwd")) == null) {
					return result("-1");
				}
				StringBuilder names = new StringBuilder();
				for (Account a : s.accounts.values()) {
					if (a.admin && a.enabled) {
						names.append("<usernames>").append(StandInDevice.esc(a.name)).append("</usernames>");
					}
				}
				return xml("<result>0</result>" + names);
			}
			case "change_password": {
				Account a = s.accounts.get(r.get("user"));
				String result = "0";
				if (a == null || !a.password.equals(pwd(r.get("old_pwd")))) {
					result = "-1";
				} else if (!pwd(r.get("new_pwd")).equals(pwd(r.get("verify_pwd"))) || pwd(r.get("new_pwd")).isEmpty()) {
					result = "-2";
				} else {
					a.password = pwd(r.get("new_pwd"));
					if (a.admin) {
						s.resetAdmin = 0;
					}
				}
				return xml("<changePassword><result>" + result + "</result></changePassword>");
			}
			case "create_account_disable_admin": {
				Account admin = s.accounts.get("admin");
				if (admin == null || !admin.password.equals(pwd(r.get("admin_pwd")))) {
					return result("-1");
				}
				if (r.get("new_user").isEmpty() || s.accounts.containsKey(r.get("new_user"))) {
					return result("-2");
				}
				Account created = s.addAccount(r.get("new_user"), pwd(r.get("new_pwd")), true);
				created.email = r.get("email");
				admin.enabled = false;
				s.resetAdmin = 0;
				return result("0");
			}
			case "reset_password_disable_admin": {
				if (admin(s, r.get("user"), r.get("pwd")) == null) {
					return result("-1");
				}
				Account edit = s.accounts.get(r.get("edit_user"));
				if (edit == null || !edit.admin) {
					return result("-2");
				}
				edit.password = pwd(r.get("edit_pwd"));
				Account admin = s.accounts.get("admin");
				if (admin != null && admin != edit) {
					admin.enabled = false;
				}
				s.resetAdmin = 0;
				return result("0");
			}
			default:
				return Response.status(400, "unknown todo " + r.get("todo"));
		}
	}

	private static String diskRows(DeviceState s) {
		StringBuilder sb = new StringBuilder();
		for (String[] d : s.disks) {
			sb.append("<row><hdNo>").append(d[0]).append("</hdNo><pdAlias>Disk ").append(d[0])
					.append("</pdAlias><hdSize>").append(d[2]).append("</hdSize><hdType>").append(d[3])
					.append("</hdType><hdStatus>").append(d[4]).append("</hdStatus></row>");
		}
		return sb.toString();
	}

	/** Each read while applying finishes one more step; after the last one the device is set up. */
	private static Response applyStatus(DeviceState s) {
		if ("applying".equals(s.initApplyStatus)) {
			s.initApplyProgress++;
			if (s.initApplyProgress >= APPLY_STEPS.length) {
				s.initApplyStatus = "done";
				s.initialized = true;
				s.hostName = s.initSettings.getOrDefault("server_name", s.hostName);
				s.addAccount(s.initSettings.get("user"), s.initSettings.get("pwd"), true);
			}
		}
		StringBuilder sb = new StringBuilder("<diskError>0</diskError><diskErrorCode></diskErrorCode>");
		for (int i = 0; i < APPLY_STEPS.length; i++) {
			String status = "none".equals(s.initApplyStatus) ? "no"
					: i < s.initApplyProgress ? "done" : i == s.initApplyProgress ? "doing" : "no";
			sb.append('<').append(APPLY_STEPS[i]).append('>').append(status).append("</").append(APPLY_STEPS[i]).append('>');
		}
		sb.append("<applyCount>").append(Math.min(s.initApplyProgress, APPLY_STEPS.length)).append("</applyCount>");
		sb.append("<nasStatus>").append("none".equals(s.initApplyStatus) ? "no_apply" : s.initApplyStatus).append("</nasStatus>");
		return xml(sb.toString());
	}

	// ---------------------------------------------------------------- Wi-Fi

	private static Response wifiReply(String errCode, String desc, String data) {
		return Response.json("{\"status_code\":\"200\",\"err_code\":" + StandInDevice.q(errCode) + ",\"desc\":"
				+ StandInDevice.q(desc) + (data != null ? ",\"data\":" + data : "") + "}");
	}

	private static boolean hasInterface(DeviceState s, String ifname) {
		for (String[] i : s.wifiInterfaces) {
			if (i[0].equals(ifname)) {
				return true;
			}
		}
		return false;
	}

	private static String[] ap(DeviceState s, String ssid) {
		for (String[] ap : s.wifiAps) {
			if (ap[0].equals(ssid)) {
				return ap;
			}
		}
		return null;
	}

	private static String unhex(String hex) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(b, StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String jsonField(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	private static Response wifi(DeviceState s, Request r) {
		switch (r.get("todo")) {
			case "get_interface_list": {
				StringBuilder sb = new StringBuilder("{\"interfaces\":[");
				for (int i = 0; i < s.wifiInterfaces.size(); i++) {
					String[] itf = s.wifiInterfaces.get(i);
					sb.append(i > 0 ? "," : "").append("{\"ifname\":").append(StandInDevice.q(itf[0]))
							.append(",\"name\":").append(StandInDevice.q(itf[1])).append('}');
				}
				return wifiReply("0", "OK", sb.append("]}").toString());
			}
			case "check_ssid_auth": {
				if (!hasInterface(s, r.get("ifname"))) {
					return wifiReply("E026", "failed", "{\"error_msg\":\"Wireless interface not available\"}");
				}
				String ssid = unhex(r.get("hex_ssid"));
				String[] ap = ap(s, ssid);
				if (ap == null) {
					return wifiReply("E027", "failed", "{\"error_msg\":\"SSID not found\"}");
				}
				return wifiReply("0", "OK", "{\"ssid\":" + StandInDevice.q(ssid) + ",\"auth\":" + StandInDevice.q(ap[1]) + "}");
			}
			case "get_wifi_status": {
				if (!hasInterface(s, r.get("ifname"))) {
					return wifiReply("E026", "failed", null);
				}
				String ssid = s.wifiConfig.getOrDefault("ssid", "");
				return wifiReply("0", "OK", "{\"network_name\":" + StandInDevice.q(r.get("ifname")) + ",\"ip_address\":"
						+ StandInDevice.q(s.wifiIp) + ",\"wpa_state\":" + StandInDevice.q(s.wifiState)
						+ ",\"auth_status\":" + StandInDevice.q("COMPLETED".equals(s.wifiState) ? "SUCCESS" : ssid.isEmpty() ? "NONE" : "FAILURE")
						+ ",\"ssid\":" + StandInDevice.q(ssid) + ",\"mac\":\"24:5E:BE:00:00:01\",\"ncsi\":"
						// the device's internet check: 0 online, -1 offline
						+ ("COMPLETED".equals(s.wifiState) ? 0 : -1) + "}");
			}
			case "upload_cert": {
				int start = r.body.indexOf("\r\n\r\n");
				int end = r.body.lastIndexOf("\r\n--");
				if (start < 0 || end < start) {
					return wifiReply("E030", "no file", null);
				}
				String name = r.get("type") + "_" + (s.uploadedCerts.size() + 1) + ".pem";
				s.uploadedCerts.put(name, r.body.substring(start + 4, end));
				return wifiReply("0", "OK", "{\"filename\":" + StandInDevice.q(name) + ",\"type\":"
						+ StandInDevice.q(r.get("type")) + "}");
			}
			case "set_wifi_config": {
				String ifname = jsonField(r.body, "ifname");
				if (!hasInterface(s, ifname)) {
					return wifiReply("E026", "failed", null);
				}
				String ssid = unhex(jsonField(r.body, "hexSsid"));
				String[] ap = ap(s, ssid);
				String auth = jsonField(r.body, "auth");
				boolean ok = ap != null && ap[1].equals(auth)
						&& ("OPEN".equals(auth) || ("WPA2-PSK".equals(auth) && ap[3].equals(jsonField(r.body, "psk")))
								|| ("WPA2-802.1x".equals(auth) && ap[3].equals(jsonField(r.body, "password"))
										&& (jsonField(r.body, "caCertFileName").isEmpty()
												|| s.uploadedCerts.containsKey(jsonField(r.body, "caCertFileName")))));
				s.wifiConfig.put("ssid", ssid);
				s.wifiConfig.put("auth", auth);
				s.wifiState = ok ? "COMPLETED" : "DISCONNECTED";
				s.wifiIp = ok ? s.address : "";
				return ok ? wifiReply("0", "OK", null) : wifiReply("E031", "connect failed", null);
			}
			default:
				return Response.status(400, "unknown todo " + r.get("todo"));
		}
	}
}
