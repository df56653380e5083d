/*
 * Stand-in device (see StandInDevice): the virtual machine and container apps' JSON APIs.
 * virtualization/api/v1/vms lists the virtual machines, vms/control (type, id, action: start,
 * resume, reset, shutdown, poweroff, suspend) changes one's power state. containerstation/api/v1/
 * container lists the containers, apps the apps (projects) grouping them, container/control
 * (name, type "container" or "app", action: start, stop, restart, pause, resume, remove) changes a
 * container or all of an app's; login and translation answer a container sign-in and the state
 * names. From AppTopicsState.vms / containers. Unknown names give error_code 1, ended sessions 401,
 * changes by an account that is no administrator 403.
 */
package standin.device;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class VirtualizationApi {

	private static final String VM = "/cgi-bin/virtualization/api/v1/";
	private static final String CS = "/cgi-bin/containerstation/api/v1/";

	private VirtualizationApi() {
	}

	private interface Body {
		Response answer(Account caller);
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(VM + "vms", r -> call(s, r, false, a -> vms(s)));
		device.route(VM + "vms/control", r -> call(s, r, true, a -> controlVm(s, r)));
		device.route(CS + "container", r -> call(s, r, false, a -> containers(s)));
		device.route(CS + "apps", r -> call(s, r, false, a -> apps(s)));
		device.route(CS + "container/control", r -> call(s, r, true, a -> controlContainer(s, r)));
		device.route(CS + "login", r -> call(s, r, false, a -> Response.json("{\"error_code\":0,\"username\":"
				+ StandInDevice.q(a.name) + ",\"name\":" + StandInDevice.q(r.get("name")) + "}")));
		device.route(CS + "translation", r -> call(s, r, false, a -> Response.json("{\"error_code\":0,\"running\":\"Running\","
				+ "\"exited\":\"Stopped\",\"paused\":\"Paused\"}")));
	}

	private static Response call(DeviceState s, Request r, boolean change, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null) {
			return Response.json("{\"error_code\":401}");
		}
		if (change && !caller.admin) {
			return Response.json("{\"error_code\":403}");
		}
		return body.answer(caller);
	}

	private static Response error(String message) {
		return Response.json("{\"error_code\":1,\"error_msg\":" + StandInDevice.q(message) + "}");
	}

	private static Response vms(DeviceState s) {
		StringBuilder sb = new StringBuilder("{\"error_code\":0,\"data\":[");
		for (int i = 0; i < s.appTopics.vms.size(); i++) {
			String[] v = s.appTopics.vms.get(i);
			sb.append(i == 0 ? "" : ",").append("{\"id\":").append(v[0]).append(",\"name\":").append(StandInDevice.q(v[1]))
					.append(",\"power_state\":").append(StandInDevice.q(v[2])).append(",\"os_type\":").append(StandInDevice.q(v[3]))
					.append(",\"app_states\":[]}");
		}
		return Response.json(sb.append("]}").toString());
	}

	private static Response controlVm(DeviceState s, Request r) {
		for (String[] v : s.appTopics.vms) {
			if (v[0].equals(r.get("id"))) {
				String state;
				switch (r.get("action")) {
					case "start": case "resume": case "reset":
						state = "running";
						break;
					case "shutdown": case "poweroff":
						state = "stop";
						break;
					case "suspend":
						if (!v[2].equals("running")) {
							return error("not running");
						}
						state = "suspended";
						break;
					default:
						return error("unknown action " + r.get("action"));
				}
				v[2] = state;
				return Response.json("{\"error_code\":0}");
			}
		}
		return error("no such virtual machine");
	}

	private static Response containers(DeviceState s) {
		StringBuilder sb = new StringBuilder("{\"error_code\":0,\"list\":[");
		for (int i = 0; i < s.appTopics.containers.size(); i++) {
			String[] c = s.appTopics.containers.get(i);
			sb.append(i == 0 ? "" : ",").append("{\"id\":").append(StandInDevice.q(c[0])).append(",\"name\":")
					.append(StandInDevice.q(c[1])).append(",\"type\":").append(StandInDevice.q(c[2])).append(",\"state\":")
					.append(StandInDevice.q(c[3])).append(",\"image\":").append(StandInDevice.q(c[4])).append(",\"project\":")
					.append(StandInDevice.q(c[5])).append("}");
		}
		return Response.json(sb.append("]}").toString());
	}

	private static Response apps(DeviceState s) {
		Map<String, StringBuilder> members = new LinkedHashMap<>();
		Map<String, Boolean> stopped = new LinkedHashMap<>();
		for (String[] c : s.appTopics.containers) {
			if (!c[5].isEmpty()) {
				StringBuilder list = members.computeIfAbsent(c[5], k -> new StringBuilder());
				list.append(list.length() == 0 ? "" : ",").append(StandInDevice.q(c[1]));
				stopped.merge(c[5], !c[3].equals("running"), Boolean::logicalAnd);
			}
		}
		StringBuilder sb = new StringBuilder("{\"error_code\":0,\"apps\":{");
		boolean first = true;
		for (String app : members.keySet()) {
			sb.append(first ? "" : ",").append(StandInDevice.q(app)).append(":{\"creating\":false,\"stopped\":")
					.append(stopped.get(app)).append(",\"container\":[").append(members.get(app)).append("]}");
			first = false;
		}
		return Response.json(sb.append("}}").toString());
	}

	private static Response controlContainer(DeviceState s, Request r) {
		boolean app = "app".equals(r.get("type"));
		String state;
		switch (r.get("action")) {
			case "start": case "restart": case "resume":
				state = "running";
				break;
			case "stop":
				state = "exited";
				break;
			case "pause":
				state = "paused";
				break;
			case "remove":
				state = null;
				break;
			default:
				return error("unknown action " + r.get("action"));
		}
		boolean found = false;
		for (java.util.Iterator<String[]> it = s.appTopics.containers.iterator(); it.hasNext(); ) {
			String[] c = it.next();
			if (app ? c[5].equals(r.get("name")) : c[1].equals(r.get("name")) || c[0].equals(r.get("name"))) {
				found = true;
				if (state == null) {
					it.remove();
				} else {
					c[3] = state;
				}
			}
		}
		return found ? Response.json("{\"error_code\":0}") : error("no such container");
	}
}
