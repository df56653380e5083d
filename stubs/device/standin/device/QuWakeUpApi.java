/*
 * Stand-in device (see StandInDevice): the QuWakeUp app of a logged-in device (/cgi-bin/quwakeup/api/v1/):
 * the PCs it wakes (devices: list, add, update, delete, move to a group, wake schedule), the PCs its last
 * network scan found (devices?source=scan: those not in its list), their groups (groups: list, add, rename,
 * delete), waking PCs now (devices/wake) and its logs (logs?type=101 system / 102 access / 103 unknown
 * devices, logs/clear). State is kept here in memory for the life of the device: a device added is listed
 * with its own id, each wake adds a system log line naming the PC (an unknown id fails with error_code
 * 1002), a PC the scan found and the list lacks is an unknown device (103). error_code 401 without a
 * session. Push pairing (push/status, push/pair, push/unpair): the notification service is on, a phone paired
 * gets a pair id the device then knows until it is unpaired.
 */
package standin.device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class QuWakeUpApi {

	static final String PATH = "/cgi-bin/quwakeup/api/v1/";
	static final int LOG_SYSTEM = 101;
	static final int LOG_ACCESS = 102;
	static final int LOG_UNKNOWN = 103;

	/** One PC: id, name, ip, mac, model, group name, schedule type, date, time, week days, month days. */
	private final List<String[]> devices = new ArrayList<>();
	/** One PC on the device's network as its scan found it: name, ip, mac, model. */
	private final List<String[]> network = new ArrayList<>();
	/** One group: id, name, network. */
	private final List<String[]> groups = new ArrayList<>();
	/** One log line: type, time, status, text, ip, mac, model. */
	private final List<String[]> logs = new ArrayList<>();
	/** MACs of the unknown devices whose log lines were cleared. */
	private final Set<String> clearedUnknown = new HashSet<>();
	private int nextId = 1;
	private int nextGroupId = 2;
	/** Paired phones: pair id, then push token, phone name. */
	private final java.util.Map<String, String[]> pairs = new java.util.LinkedHashMap<>();
	private int nextPairId = 1;

	private QuWakeUpApi() {
		groups.add(new String[]{"g1", "Office", "lan1"});
		network.add(new String[]{"reception-pc", "127.0.0.21", "00:11:32:0a:00:21", "Desktop"});
		network.add(new String[]{"lab-server", "127.0.0.22", "00:11:32:0a:00:22", "Server"});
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
		device.route(PATH + "devices/update", r -> signedIn(s, r, api::update));
		device.route(PATH + "devices/delete", r -> signedIn(s, r, api::delete));
		device.route(PATH + "devices/move", r -> signedIn(s, r, api::move));
		device.route(PATH + "devices/schedule", r -> signedIn(s, r, api::schedule));
		device.route(PATH + "devices/wake", r -> signedIn(s, r, api::wake));
		device.route(PATH + "devices/scan", r -> signedIn(s, r, q -> Response.json("{\"error_code\":0,\"status\":\"finished\",\"found\":"
				+ api.unlisted().size() + "}")));
		device.route(PATH + "groups/add", r -> signedIn(s, r, api::addGroup));
		device.route(PATH + "groups/rename", r -> signedIn(s, r, api::renameGroup));
		device.route(PATH + "groups/delete", r -> signedIn(s, r, api::deleteGroup));
		device.route(PATH + "logs", r -> signedIn(s, r, api::logs));
		device.route(PATH + "logs/clear", r -> signedIn(s, r, api::clearLogs));
		device.route(PATH + "push/status", r -> signedIn(s, r, q -> Response.json("{\"error_code\":0,\"enabled\":true}")));
		device.route(PATH + "push/pair", r -> signedIn(s, r, api::pair));
		device.route(PATH + "push/unpair", r -> signedIn(s, r, api::unpair));
	}

	private static Response signedIn(DeviceState s, Request r, Body body) {
		return AppTaskApi.signedIn(s, r) ? body.answer(r) : Response.json("{\"error_code\":401}");
	}

	private static final Response OK = Response.json("{\"error_code\":0}");

	private static Response noSuch(String what, String id) {
		return Response.json("{\"error_code\":1002,\"error_msg\":\"no such " + what + ": " + id.replace("\"", "") + "\"}");
	}

	private Response list(Request r) {
		StringBuilder sb = new StringBuilder();
		if ("scan".equals(r.get("source"))) {
			for (String[] pc : unlisted()) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"\",\"name\":").append(StandInDevice.q(pc[0]))
						.append(",\"ip\":").append(StandInDevice.q(pc[1])).append(",\"mac\":").append(StandInDevice.q(pc[2]))
						.append(",\"model\":").append(StandInDevice.q(pc[3])).append(",\"online\":\"1\",\"group\":\"\"}");
			}
			return Response.json("{\"error_code\":0,\"devices\":[" + sb + "]}");
		}
		for (String[] d : devices) {
			String[] group = group(d[5]);
			sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(StandInDevice.q(d[0]))
					.append(",\"name\":").append(StandInDevice.q(d[1])).append(",\"ip\":").append(StandInDevice.q(d[2]))
					.append(",\"mac\":").append(StandInDevice.q(d[3])).append(",\"model\":").append(StandInDevice.q(d[4]))
					.append(",\"online\":\"0\",\"group\":").append(StandInDevice.q(d[5]))
					.append(group == null ? "" : ",\"groupEntry\":" + group(group))
					.append(",\"schedule\":").append(StandInDevice.q(d[6])).append(",\"type\":").append(StandInDevice.q(d[6]))
					.append(",\"date\":").append(StandInDevice.q(d[7])).append(",\"time\":").append(StandInDevice.q(d[8]))
					.append(",\"days\":[").append(d[9]).append("],\"dates\":[").append(d[10]).append("]}");
		}
		return Response.json("{\"error_code\":0,\"devices\":[" + sb + "]}");
	}

	/** The PCs on the network whose MAC no listed device has. */
	private List<String[]> unlisted() {
		List<String[]> found = new ArrayList<>();
		for (String[] pc : network) {
			boolean listed = false;
			for (String[] d : devices) {
				listed |= d[3].equalsIgnoreCase(pc[2]);
			}
			if (!listed) {
				found.add(pc);
			}
		}
		return found;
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
					r.get("group" + i), "", "", "", "", ""});
		}
		return OK;
	}

	private Response update(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			String[] d = device(r.get("id" + i));
			if (d == null) {
				return noSuch("device", r.get("id" + i));
			}
			d[1] = r.get("name" + i);
			d[4] = r.get("model" + i);
		}
		return OK;
	}

	private Response delete(Request r) {
		for (String id : r.get("ids").split(",")) {
			if (device(id) == null) {
				return noSuch("device", id);
			}
		}
		for (String id : r.get("ids").split(",")) {
			devices.remove(device(id));
		}
		return OK;
	}

	private Response move(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			String[] d = device(r.get("id" + i));
			String group = r.get("group" + i);
			if (d == null) {
				return noSuch("device", r.get("id" + i));
			}
			if (!group.isEmpty() && group(group) == null) {
				return noSuch("group", group);
			}
			d[5] = group;
		}
		return OK;
	}

	/** A wake schedule per device; type not_applicable (or empty) removes it. */
	private Response schedule(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			String[] d = device(r.get("id" + i));
			if (d == null) {
				return noSuch("device", r.get("id" + i));
			}
			String type = r.get("type" + i);
			boolean none = type.isEmpty() || "not_applicable".equals(type);
			d[6] = none ? "" : type;
			d[7] = none ? "" : r.get("date" + i);
			d[8] = none ? "" : r.get("time" + i);
			d[9] = none ? "" : numbers(r.get("days" + i));
			d[10] = none ? "" : numbers(r.get("dates" + i));
		}
		return OK;
	}

	private Response wake(Request r) {
		List<String[]> woken = new ArrayList<>();
		for (String id : r.get("ids").split(",")) {
			String[] found = device(id);
			if (found == null) {
				return noSuch("device", id);
			}
			woken.add(found);
		}
		String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		for (String[] d : woken) {
			logs.add(new String[]{String.valueOf(LOG_SYSTEM), now, "info", "Wake-on-LAN packet sent to " + d[1] + " (" + d[3] + ")",
					d[2], d[3], d[4]});
		}
		return OK;
	}

	private Response addGroup(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			if (group(r.get("name" + i)) != null || r.get("name" + i).isEmpty()) {
				return Response.json("{\"error_code\":1003,\"error_msg\":\"group name taken or empty\"}");
			}
			groups.add(new String[]{"g" + nextGroupId++, r.get("name" + i), r.get("network" + i)});
		}
		return OK;
	}

	/** A group's devices follow it to its new name. */
	private Response renameGroup(Request r) {
		int count = number(r.get("count"));
		for (int i = 0; i < count; i++) {
			String[] g = groupById(r.get("id" + i));
			if (g == null) {
				return noSuch("group", r.get("id" + i));
			}
			for (String[] d : devices) {
				if (d[5].equals(g[1])) {
					d[5] = r.get("name" + i);
				}
			}
			g[1] = r.get("name" + i);
		}
		return OK;
	}

	/** A deleted group's devices stay listed, in no group. */
	private Response deleteGroup(Request r) {
		for (String id : r.get("ids").split(",")) {
			String[] g = groupById(id);
			if (g == null) {
				return noSuch("group", id);
			}
			for (String[] d : devices) {
				if (d[5].equals(g[1])) {
					d[5] = "";
				}
			}
			groups.remove(g);
		}
		return OK;
	}

	private Response logs(Request r) {
		String type = r.get("type");
		StringBuilder sb = new StringBuilder();
		for (String[] l : logs) {
			if (l[0].equals(type)) {
				appendLog(sb, l);
			}
		}
		if (String.valueOf(LOG_UNKNOWN).equals(type)) {
			String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			for (String[] pc : unlisted()) {
				if (!clearedUnknown.contains(pc[2])) {
					appendLog(sb, new String[]{type, now, "warning", "", pc[1], pc[2], pc[3]});
				}
			}
		}
		return Response.json("{\"error_code\":0,\"logs\":[" + sb + "]}");
	}

	private static void appendLog(StringBuilder sb, String[] l) {
		sb.append(sb.length() > 0 ? "," : "").append("{\"logType\":").append(l[0]).append(",\"datetime\":")
				.append(StandInDevice.q(l[1])).append(",\"status\":").append(StandInDevice.q(l[2]))
				.append(",\"log\":").append(StandInDevice.q(l[3])).append(",\"ipList\":[").append(StandInDevice.q(l[4]))
				.append("],\"macList\":[").append(StandInDevice.q(l[5])).append("],\"model\":")
				.append(StandInDevice.q(l[6])).append(",\"os\":\"\",\"connection_type\":\"\"}");
	}

	/** Clears the logs of one type; the unknown devices (103) seen so far are no longer logged (the scan still lists them). */
	private Response clearLogs(Request r) {
		String type = r.get("type");
		for (Iterator<String[]> it = logs.iterator(); it.hasNext(); ) {
			if (it.next()[0].equals(type)) {
				it.remove();
			}
		}
		if (String.valueOf(LOG_UNKNOWN).equals(type)) {
			for (String[] pc : unlisted()) {
				clearedUnknown.add(pc[2]);
			}
		}
		return OK;
	}

	/** POST pairs a phone (a new pair id); GET tells whether a pair id is known. */
	private Response pair(Request r) {
		if ("GET".equals(r.method)) {
			String id = r.get("pair_id");
			return pairs.containsKey(id) ? Response.json("{\"error_code\":0,\"pair_id\":" + StandInDevice.q(id) + "}") : noSuch("pair", id);
		}
		String id = "pair-" + nextPairId++;
		pairs.put(id, new String[]{r.get("token"), r.get("phone_name")});
		return Response.json("{\"error_code\":0,\"pair_id\":" + StandInDevice.q(id) + "}");
	}

	private Response unpair(Request r) {
		return pairs.remove(r.get("pair_id")) != null ? OK : noSuch("pair", r.get("pair_id"));
	}

	private String[] device(String id) {
		for (String[] d : devices) {
			if (d[0].equals(id)) {
				return d;
			}
		}
		return null;
	}

	private String[] groupById(String id) {
		for (String[] g : groups) {
			if (g[0].equals(id)) {
				return g;
			}
		}
		return null;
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

	/** The whole numbers of a comma-joined list, comma-joined again (anything else dropped). */
	private static String numbers(String list) {
		StringBuilder sb = new StringBuilder();
		for (String part : list.split(",")) {
			try {
				int n = Integer.parseInt(part.trim());
				sb.append(sb.length() > 0 ? "," : "").append(n);
			} catch (NumberFormatException e) {
				// not a day number
			}
		}
		return sb.toString();
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
