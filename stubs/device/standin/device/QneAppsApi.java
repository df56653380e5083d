/*
 * Stand-in device (see StandInDevice): the app and network side of a QNE device's REST API
 * (/qne/api/v1/): DDNS providers, the device's addresses (/qne/system/v1/address), installed
 * apps (with the request listing an app's background tasks), their run state, the package list,
 * the install queue and the app store (XML), and the
 * app actions (install, remove, enable, disable) that change them, from AppTopicsState. Needs a bearer token from users/login (401 without).
 */
package standin.device;

import java.util.Map;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

/**
 * Answers QNE app and network requests from the AppTopicsState in DeviceState, after the bearer
 * check of AppTaskApi.signedIn. Each package is a string array of name, display name, version,
 * newest version, status and packages. The action routes edit these arrays and the stopped set in
 * place, so later lists show the change. Packages with an empty display name stay out of the app
 * list and the app store.
 */
final class QneAppsApi {

	static final String API = "/qne/api/v1/";

	private QneAppsApi() {
	}

	private interface Body {
		Response answer(AppTopicsState t);
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		registerActions(device, s);
		device.route(API + "ftp/v1/configuration", r -> signedIn(s, r, t -> {
			t.qneFtp = r.body != null && r.body.replace(" ", "").contains("\"enable\":true");
			return Response.json("{\"error_code\":0,\"error_message\":\"Success\",\"data\":{\"enable\":" + t.qneFtp + "}}");
		}));
		device.route(API + "firmware/status", r -> signedIn(s, r, t -> Response.json("{\"error_code\":0,\"firmware\":{\"update_state\":"
				+ StandInDevice.q(t.qneFirmwareState) + ",\"update_progress\":" + t.qneFirmwareProgress + ",\"already_updated\":"
				+ (t.qneFirmwareState.equals("updated") ? 1 : 0) + ",\"update_result\":0}}")));
		device.route(API + "network/ddns", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String[]> e : t.ddns.entrySet()) {
				sb.append(sb.length() > 0 ? "," : "").append(StandInDevice.q(e.getKey())).append(":{\"config\":{\"enable\":")
						.append(StandInDevice.q(e.getValue()[0])).append(",\"hostname\":").append(StandInDevice.q(e.getValue()[1]))
						.append("}}");
			}
			return Response.json("{\"error_code\":0,\"data\":{" + sb + "}}");
		}));
		device.route("/qne/system/v1/address", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String[]> e : t.ddns.entrySet()) {
				if (e.getValue()[0].equals("1") && !e.getKey().equals("myQNAPcloud")) {
					sb.append(sb.length() > 0 ? "," : "").append(StandInDevice.q(e.getValue()[1]));
				}
			}
			String[] cloud = t.ddns.get("myQNAPcloud");
			return Response.json("{\"data\":{\"local_ip_list\":[" + StandInDevice.q(s.address) + "],\"local_ipv6_list\":[],"
					+ "\"ddns_list\":[" + sb + "],\"qcloud_ddns\":{\"hostname\":"
					+ StandInDevice.q(cloud != null && cloud[0].equals("1") ? cloud[1] : "") + "},\"external_ip\":\"\","
					+ "\"service\":{\"http\":{\"http_port\":" + device.getPort() + ",\"https_port\":0}}}}");
		}));
		device.route(API + "apps", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] p : t.qnePackages) {
				if (p[1].isEmpty() || p[4].equals("not-installed")) {
					continue;
				}
				sb.append(sb.length() > 0 ? "," : "").append("{\"packageName\":").append(StandInDevice.q(p[0]))
						.append(",\"app_version\":").append(StandInDevice.q(p[2])).append(",\"maintainer\":\"Stand-in\",\"option\":\"\"")
						.append(",\"task_info\":").append(StandInDevice.q(p[0].equals("qvpn") ? AppTaskApi.LIST : ""))
						.append(",\"qne_version_max\":\"\"}");
			}
			return Response.json("{\"error_code\":0,\"firmwareVersion\":" + StandInDevice.q(s.qneVersion)
					+ ",\"data\":{\"sys_app\":[" + sb + "],\"c_app\":[]}}");
		}));
		device.route(API + "apps/status", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] p : t.qnePackages) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(p[0])).append(",\"active_state\":")
						.append(StandInDevice.q(p[4].equals("not-installed") || t.qneStopped.contains(p[0]) ? "inactive" : "active")).append("}");
			}
			return Response.json("{\"error_code\":0,\"packages\":[" + sb + "]}");
		}));
		device.route(API + "dpkg", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] p : t.qnePackages) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(p[0])).append(",\"qne_app_display\":")
						.append(StandInDevice.q(p[1])).append(",\"version\":").append(StandInDevice.q(p[2]))
						.append(",\"newest_version\":").append(StandInDevice.q(p[3])).append(",\"status\":").append(StandInDevice.q(p[4]))
						.append(",\"qne_packages\":").append(StandInDevice.q(p[5])).append(",\"maintainer\":\"Stand-in\",\"size\":1048576")
						.append(",\"qne_app_class\":\"\",\"qne_build_date\":\"2025/01/02\",\"qne_newest_build_date\":\"2025/02/03\"}");
			}
			return Response.json("{\"error_code\":0,\"dpkg\":[" + sb + "]}");
		}));
		device.route(API + "dpkg/install", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] q : t.qneInstallQueue) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"package_name\":").append(StandInDevice.q(q[0]))
						.append(",\"status\":").append(StandInDevice.q(q[1])).append(",\"progress\":").append(q[2]).append("}");
			}
			return Response.json("{\"error_code\":0,\"packageInfo\":[" + sb + "]}");
		}));
		device.route(API + "appstore/info", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><appstore>");
			for (String[] p : t.qnePackages) {
				if (p[1].isEmpty()) {
					continue;
				}
				sb.append("<app><unique_name>").append(StandInDevice.esc(p[0])).append("</unique_name><display_name>")
						.append(StandInDevice.esc(p[1])).append("</display_name><keyword>").append(StandInDevice.esc(p[0]))
						.append("</keyword><icon>").append("/qne/api/v1/apps/").append(StandInDevice.esc(p[0]))
						.append("/icon</icon><type>system</type><category>network</category><change_log></change_log>")
						.append("<tutorial></tutorial><description>").append(StandInDevice.esc(p[1])).append("</description></app>");
			}
			return Response.xml(sb.append("</appstore>").toString());
		}));
	}

	/** apps/NAME/ACTION for each package of the device. */
	private static void registerActions(StandInDevice device, DeviceState s) {
		// Routes exist only for the packages present when register runs.
		for (String[] p : s.appTopics.qnePackages) {
			for (String action : new String[] {"install", "remove", "enable", "disable"}) {
				device.route(API + "apps/" + p[0] + "/" + action, r -> signedIn(s, r, t -> {
					switch (action) {
						// Install takes effect at once and leaves the install queue as it was.
						case "install":   // an update installs the newest version
							p[2] = p[3];
							p[4] = "installed";
							t.qneStopped.remove(p[0]);
							break;
						case "remove":
							p[4] = "not-installed";
							break;
						case "enable":
							t.qneStopped.remove(p[0]);
							break;
						default:
							t.qneStopped.add(p[0]);
					}
					return Response.json("{\"error_code\":0}");
				}));
			}
		}
	}

	private static Response signedIn(DeviceState s, Request r, Body body) {
		if (!AppTaskApi.signedIn(s, r)) {
			return Response.status(401, "{\"error_code\":401}");
		}
		return body.answer(s.appTopics);
	}
}
