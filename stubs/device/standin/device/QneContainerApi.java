/*
 * Stand-in device (see StandInDevice): a QNE device's storage usage (/qne/api/v1/resource/storage/usage:
 * the volumes of StorageTopicsState plus the device's app volume "appvol", with a health event per
 * volume over its warning threshold) and its Container Station app (/containerstation/api/v1/):
 * login (refused while the app is not installed, from AppTopicsState.qnePackages), the container
 * list, the apps (projects of containers) and actions on a container or an app, from the state held
 * here. Needs a QNE bearer token (401 without).
 */
package standin.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;
import standin.device.StorageTopicsState.Volume;

final class QneContainerApi {

	static final String API = "/containerstation/api/v1/";
	static final String APP_NAME = "container-station";

	/** One container; project is the id of the app it belongs to ("" for none). */
	static final class Container {
		final String id;
		final String name;
		final String type;
		final String image;
		final String project;
		String state;

		Container(String id, String name, String type, String image, String project, String state) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.image = image;
			this.project = project;
			this.state = state;
		}
	}

	/** The containers, the apps' stopped flags by app id, and the app volume. */
	static final class State {
		final List<Container> containers = new ArrayList<>();
		final Map<String, Boolean> appStopped = new LinkedHashMap<>();
		final Volume appVolume = new Volume("appvol", "2", 64_000_000_000L, 48_000_000_000L);

		State() {
			appStopped.put("wordpress", false);
			containers.add(new Container("c1", "wordpress-db-1", "docker", "mariadb:11", "wordpress", "running"));
			containers.add(new Container("c2", "wordpress-web-1", "docker", "wordpress:6", "wordpress", "running"));
			containers.add(new Container("c3", "nginx", "docker", "nginx:1.25", "", "running"));
			containers.add(new Container("c4", "postgres", "docker", "postgres:16", "", "exited"));
			containers.add(new Container("c5", "builder", "lxd", "ubuntu:24.04", "", "created"));
		}
	}

	private interface Body {
		Response answer();
	}

	private QneContainerApi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		State cs = new State();
		device.route(QneAppsApi.API + "resource/storage/usage", r -> signedIn(s, r, () -> usage(s, cs)));
		device.route(API + "login", r -> signedIn(s, r, () -> installed(s) ? Response.json("{\"error_code\":0}")
				: Response.json("{\"error_code\":404,\"error_msg\":\"Container Station is not installed\"}")));
		device.route(API + "container", r -> signedIn(s, r, () -> {
			StringBuilder sb = new StringBuilder();
			for (Container c : cs.containers) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(StandInDevice.q(c.id)).append(",\"name\":")
						.append(StandInDevice.q(c.name)).append(",\"type\":").append(StandInDevice.q(c.type)).append(",\"state\":")
						.append(StandInDevice.q(c.state)).append(",\"image\":").append(StandInDevice.q(c.image))
						.append(",\"project\":").append(StandInDevice.q(c.project)).append("}");
			}
			return Response.json("{\"error_code\":0,\"list\":[" + sb + "]}");
		}));
		device.route(API + "apps", r -> signedIn(s, r, () -> {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Boolean> app : cs.appStopped.entrySet()) {
				StringBuilder names = new StringBuilder();
				for (Container c : cs.containers) {
					if (c.project.equals(app.getKey())) {
						names.append(names.length() > 0 ? "," : "").append(StandInDevice.q(c.name));
					}
				}
				sb.append(sb.length() > 0 ? "," : "").append(StandInDevice.q(app.getKey())).append(":{\"container\":[")
						.append(names).append("],\"creating\":false,\"stopped\":").append(app.getValue()).append("}");
			}
			return Response.json("{\"error_code\":0,\"data\":{" + sb + "}}");
		}));
		device.route(API + "control", r -> signedIn(s, r, () -> control(cs, r)));
	}

	private static Response signedIn(DeviceState s, Request r, Body body) {
		if (!AppTaskApi.signedIn(s, r)) {
			return Response.status(401, "{\"error_code\":401}");
		}
		return body.answer();
	}

	private static boolean installed(DeviceState s) {
		for (String[] p : s.appTopics.qnePackages) {
			if (p[0].equals(APP_NAME)) {
				return !p[4].equals("not-installed");
			}
		}
		return false;
	}

	/** Sizes in KB; lv_status 0 ready, -3 locked, 3 checking (StorageTopicsState.Volume.status). */
	private static Response usage(DeviceState s, State cs) {
		List<Volume> volumes = new ArrayList<>(s.storage.volumes);
		volumes.add(cs.appVolume);
		StringBuilder list = new StringBuilder();
		StringBuilder events = new StringBuilder();
		for (Volume v : volumes) {
			long used = v.totalBytes - v.freeBytes;
			list.append(list.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(v.label))
					.append(",\"vol_total_size\":").append(v.totalBytes / 1024).append(",\"vol_used_size\":").append(used / 1024)
					.append(",\"vol_free_size\":").append(v.freeBytes / 1024).append(",\"lv_status\":").append(v.status()).append("}");
			if (v.totalBytes > 0 && used * 100 / v.totalBytes >= v.threshold) {
				events.append(events.length() > 0 ? "," : "").append("{\"type\":\"Warning\",\"detail\":{\"name\":")
						.append(StandInDevice.q(v.label)).append("}}");
			}
		}
		return Response.json("{\"error_code\":0,\"default_volume\":{\"volumes\":[" + list + "]},\"health_event_list\":["
				+ events + "]}");
	}

	/**
	 * Runs action on the container with that id, or on the app with that id when type is "app"
	 * (up/down/restart on all its containers). Pause needs a running container, resume a paused
	 * one, start one that is not running.
	 */
	private static Response control(State cs, Request r) {
		String action = r.get("action");
		List<Container> targets = new ArrayList<>();
		boolean app = r.get("type").equals("app");
		for (Container c : cs.containers) {
			if (app ? c.project.equals(r.get("id")) : c.id.equals(r.get("id"))) {
				targets.add(c);
			}
		}
		if (app ? !cs.appStopped.containsKey(r.get("id")) : targets.isEmpty()) {
			return Response.json("{\"error_code\":404,\"error_msg\":\"no such container\"}");
		}
		String from;
		String to;
		switch (action) {
			case "start":
			case "up":
				from = null;
				to = "running";
				break;
			case "stop":
			case "down":
				from = null;
				to = "exited";
				break;
			case "restart":
				from = null;
				to = "running";
				break;
			case "pause":
				from = "running";
				to = "paused";
				break;
			case "resume":
				from = "paused";
				to = "running";
				break;
			default:
				return Response.json("{\"error_code\":400,\"error_msg\":\"unknown action\"}");
		}
		// An app takes up, down and restart; a container every action but up and down.
		if (app ? !(action.equals("up") || action.equals("down") || action.equals("restart"))
				: (action.equals("up") || action.equals("down"))) {
			return Response.json("{\"error_code\":400,\"error_msg\":\"unknown action\"}");
		}
		for (Container c : targets) {
			if (from != null && !c.state.equals(from)) {
				return Response.json("{\"error_code\":409,\"error_msg\":" + StandInDevice.q(c.name + " is " + c.state) + "}");
			}
		}
		for (Container c : targets) {
			c.state = to;
		}
		if (app) {
			cs.appStopped.put(r.get("id"), to.equals("exited"));
		}
		return Response.json("{\"error_code\":0}");
	}
}
