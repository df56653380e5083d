/*
 * Stand-in device (see StandInDevice): installing and moving apps on application/appRequest.cgi.
 * apply=9 (action getRemoteRSS) fetches the store feed again in a language; the device's copy of
 * the feed is /RSS/rssdoc/qpkgcenter_eng.xml (AppTopicsState.storeItems); subfunc=qpkg_repo lists
 * the other app repositories, subfunc=qpkg_downloads how often an app was fetched.
 * subfunc=qpkg apply=8 starts installing an app from its location (an app already installed gets
 * an update); each read of subfunc=qpkg_progress moves every running download on by half (st_code
 * 3 downloading, then 0 done, when the app joins the installed apps; op_code 1 install, 2 update)
 * and clear=1 drops a finished record. subfunc=qpkg_migrate moves an app to another volume ("-1"
 * no such app or volume, "-2" not enough free space there). subfunc=qpkg_setting reads or sets
 * whether apps from other stores may be installed (a third-party install is refused, -4, until
 * allowed) and answers the volume apps go on by default and whether HybridDesk Station is shown
 * and supported. Only an administrator may change.
 */
package standin.device;

import java.util.List;
import java.util.Map;

import standin.device.DeviceState.Account;
import standin.device.DeviceState.App;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class QpkgInstallCgi {

	private QpkgInstallCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg", r -> call(s, r, true, () -> install(s, r)));
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg_downloads", r -> call(s, r, false,
				() -> "<result>0</result><downloads>" + s.appTopics.qpkgDownloads.getOrDefault(r.get("name"), 0) + "</downloads>"));
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg_repo", r -> call(s, r, false, () -> {
			StringBuilder sb = new StringBuilder("<result>0</result>");
			for (String[] repo : s.appTopics.repositories) {
				String store = repo[0].startsWith("/") ? "http://127.0.0.1:" + device.getPort() + repo[0] : repo[0];   // a feed of its own: its full address
				sb.append("<repo><store>").append(StandInDevice.esc(store)).append("</store><displayName>")
						.append(StandInDevice.esc(repo[1])).append("</displayName></repo>");
			}
			return sb.toString();
		}));
		device.route("/RSS/rssdoc/qpkgcenter_eng.xml", r -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
			for (String[] item : s.appTopics.storeItems) {
				sb.append("<item><internalName>").append(StandInDevice.esc(item[0])).append("</internalName><name>")
						.append(StandInDevice.esc(item[1])).append("</name><version>").append(item[2]).append("</version><category>")
						.append(StandInDevice.esc(item[4])).append("</category><location>").append(StandInDevice.esc(item[7]))
						.append("</location></item>");
			}
			return Response.xml(sb.append("</channel></rss>").toString());
		});
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg_progress", r -> call(s, r, "1".equals(r.get("clear")), () -> progress(s, r)));
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg_migrate", r -> call(s, r, true, () -> migrate(s, r)));
		device.route(AppCenterCgi.PATH + "?subfunc=qpkg_setting", r -> call(s, r, "1".equals(r.get("apply")), () -> {
			if ("1".equals(r.get("apply"))) {
				s.appTopics.allowNonStoreApps = "1".equals(r.get("allow_non_store"));
				return "<result>0</result>";
			}
			return "<result>0</result><allow_non_store>" + (s.appTopics.allowNonStoreApps ? 1 : 0) + "</allow_non_store><default_vol>"
					+ s.appTopics.defaultAppVolume + "</default_vol><hd_station_show>" + (s.appTopics.hdStationShown ? 1 : 0)
					+ "</hd_station_show><hd_station_support>" + (s.appTopics.hdStationSupported ? 1 : 0) + "</hd_station_support>";
		}));
	}

	private interface Body {
		String answer();
	}

	private static Response call(DeviceState s, Request r, boolean change, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null) {
			return MonitorCgi.reply(s, r, "");
		}
		if (change && !caller.admin) {
			return MonitorCgi.reply(s, r, "<result>-3</result>");
		}
		return MonitorCgi.reply(s, r, body.answer());
	}

	private static String install(DeviceState s, Request r) {
		if ("9".equals(r.get("apply")) && "getRemoteRSS".equals(r.get("action"))) {
			s.appTopics.rssLanguage = r.get("lang");
			return "<result>0</result>";
		}
		String name = r.get("qname");
		if (!"8".equals(r.get("apply")) || name.isEmpty() || r.get("location").isEmpty()) {
			return "<result>-1</result>";
		}
		if ("1".equals(r.get("third_party")) && !s.appTopics.allowNonStoreApps) {
			return "<result>-4</result>";
		}
		String volume = r.get("vol_no").isEmpty() ? s.appTopics.defaultAppVolume : r.get("vol_no");
		s.appTopics.qpkgDownloads.merge(name, 1, Integer::sum);
		s.appTopics.qpkgOps.put(name, new String[] {"3", s.apps.containsKey(name) ? "2" : "1", "0", volume, r.get("location")});
		return "<result>0</result>";
	}

	private static String progress(DeviceState s, Request r) {
		if ("1".equals(r.get("clear"))) {
			String[] op = s.appTopics.qpkgOps.get(r.get("name"));
			if (op == null || !op[0].equals("0")) {
				return "<result>-1</result>";
			}
			s.appTopics.qpkgOps.remove(r.get("name"));
			return "<result>0</result>";
		}
		StringBuilder sb = new StringBuilder("<result>0</result>");
		for (Map.Entry<String, String[]> e : s.appTopics.qpkgOps.entrySet()) {
			String[] op = e.getValue();
			if (op[0].equals("3")) {
				int percent = Integer.parseInt(op[2]) + 50;
				op[2] = String.valueOf(Math.min(percent, 100));
				if (percent >= 100) {
					op[0] = "0";
					App app = s.apps.computeIfAbsent(e.getKey(), n -> new App(n, n, "1.0.0"));
					app.volume = op[3];
					for (String[] item : feedItems(s)) {        // the package fetched: its version and name stand now
						if (op.length > 4 && item[7].equals(op[4])) {
							app.version = item[2];
							app.displayName = item[1];
						}
					}
				}
			}
			sb.append("<qpkg><name>").append(StandInDevice.esc(e.getKey())).append("</name><st_code>").append(op[0])
					.append("</st_code><op_code>").append(op[1]).append("</op_code><downloadPercent>").append(op[2])
					.append("</downloadPercent><isUpdate>").append(op[1].equals("2") ? 1 : 0).append("</isUpdate></qpkg>");
		}
		return sb.toString();
	}

	private static String migrate(DeviceState s, Request r) {
		App app = s.apps.get(r.get("qname"));
		StorageTopicsState.Volume target = s.storage.volume(r.get("vol_no"));
		if (app == null || target == null) {
			return "<result>-1</result>";
		}
		if (target.freeBytes < app.usedBytes) {
			return "<result>-2</result>";
		}
		StorageTopicsState.Volume source = s.storage.volume(app.volume);
		if (source != null && source != target) {
			source.freeBytes += app.usedBytes;
			target.freeBytes -= app.usedBytes;
		}
		app.volume = target.number;
		return "<result>0</result>";
	}

	private static List<String[]> feedItems(DeviceState s) {
		List<String[]> all = new java.util.ArrayList<>(s.appTopics.storeItems);
		all.addAll(s.appTopics.repoItems);
		return all;
	}
}
