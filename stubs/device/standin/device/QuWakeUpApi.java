/*
 * Stand-in device (see StandInDevice): the QuWakeUp app of a logged-in device (/cgi-bin/quwakeup/api/v1/):
 * the PCs it wakes (devices: list, add), their groups (groups), waking PCs now (devices/wake) and its logs
 * (logs?type=101 system / 102 access). State is kept here in memory for the life of the device: a device
 * added is listed with its own id, and each wake adds a system log line naming the PC (an unknown id
 * fails with error_code 1002). error_code 401 without a session.
 */
package standin.device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class QuWakeUpApi {

	static final String PATH = "/cgi-bin/quwakeup/api/v1/";
	static final int LOG_SYSTEM = 101;
	static final int LOG_ACCESS = 102;

	/** One PC: id, name, ip, mac, model, group name. */
	private final List<String[]> devices = new ArrayList<>();
	/** One group: id, name, network. */
	private final List<String[]> groups = new ArrayList<>();
	/** One log line: type, time, status, text, ip, mac, model. */
	private final List<String[]> logs = new ArrayList<>();
	private int nextId = 1;

	private QuWakeUpApi() {
		groups.add(new String[]{"g1", "Office", "192.168.1.0/24"});
	}

	private interface Body {
		Response answer(Request r);
	}

	static void register(StandInDevice device) {
		QuWakeUpApi api = new QuWakeUpApi();
		DeviceState s = device.getState();
		device.route(PATH + "devices", r -> signedIn(s, r, api::list));
		device.route(PATH + "groups", r -> signedIn(s, r, api::groups));
		device.route(PATH + "devices/add", r -> signedIn(s, r, api::add));
		device.route(PATH + "devices/wake", r -> signedIn(s, r, api::wake));
		device.route(PATH + "logs", r -> signedIn(s, r, api::logs));
	}

	private static Response signedIn(DeviceState s, Request r, Body body) {
		return AppTaskApi.signedIn(s, r) ? body.answer(r) : Response.json("{\"error_code\":401}");
	}

	private Response list(Request r) {
		StringBuilder sb = new StringBuilder();
		for (String[] d : devices) {
			String[] group = group(d[5]);
			sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(StandInDevice.q(d[0]))
					.append(",\"name\":").append(StandInDevice.q(d[1])).append(",\"ip\":").append(StandInDevice.q(d[2]))
					.append(",\"mac\":").append(StandInDevice.q(d[3])).append(",\"model\":").append(StandInDevice.q(d[4]))
					.append(",\"online\":\"0\",\"group\":").append(StandInDevice.q(d[5]))
					.append(group == null ? "" : ",\"groupEntry\":" + group(group)).append("}");
		}
		return Response.json("{\"error_code\":0,\"devices\":[" + sb + "]}");
	}

	private Response groups(Request r) {
		StringBuilder sb = new StringBuilder();
		for (String[] g : groups) {
			sb.append(sb.length() > 0 ? "," : "").append(group(g));
		}
		return Response.json("{\"error_code\":0,\"groups\":[" + sb + "]}");
	}

	private Response add(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			devices.add(new String[]{"d" + nextId++, r.get("name" + i), r.get("ip" + i), r.get("mac" + i), r.get("model" + i),
					r.get("group" + i)});
		}
		return Response.json("{\"error_code\":0}");
	}

	private Response wake(Request r) {
		List<String[]> woken = new ArrayList<>();
		for (String id : r.get("ids").split(",")) {
			String[] found = null;
			for (String[] d : devices) {
				if (d[0].equals(id)) {
					found = d;
				}
			}
			if (found == null) {
				return Response.json("{\"error_code\":1002,\"error_msg\":\"no such device: " + id.replace("\"", "") + "\"}");
			}
			woken.add(found);
		}
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
		for (String[] d : woken) {
			logs.add(new String[]{String.valueOf(LOG_SYSTEM), now, "0", "Wake-on-LAN packet sent to " + d[1] + " (" + d[3] + ")",
					d[2], d[3], d[4]});
		}
		return Response.json("{\"error_code\":0}");
	}

	private Response logs(Request r) {
		String type = r.get("type");
		StringBuilder sb = new StringBuilder();
		for (String[] l : logs) {
			if (l[0].equals(type)) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"logType\":").append(l[0]).append(",\"datetime\":")
						.append(StandInDevice.q(l[1])).append(",\"status\":").append(StandInDevice.q(l[2]))
						.append(",\"log\":").append(StandInDevice.q(l[3])).append(",\"ipList\":[").append(StandInDevice.q(l[4]))
						.append("],\"macList\":[").append(StandInDevice.q(l[5])).append("],\"model\":")
						.append(StandInDevice.q(l[6])).append("}");
			}
		}
		return Response.json("{\"error_code\":0,\"logs\":[" + sb + "]}");
	}

	private String[] group(String name) {
		for (String[] g : groups) {
			if (g[1].equals(name)) {
				return g;
			}
		}
		return null;
	}

	private static String group(String[] g) {
		return "{\"id\":" + StandInDevice.q(g[0]) + ",\"name\":" + StandInDevice.q(g[1]) + ",\"network\":" + StandInDevice.q(g[2]) + "}";
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
