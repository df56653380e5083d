/*
 * Stand-in device (see StandInDevice): application/appRequest.cgi, the App Center. Lists the
 * installed apps of DeviceState and enables, disables and removes them, so the next list or
 * status shows the change. Only an administrator (or an account with delegated roles) may change
 * apps.
 */
package standin.device;

import standin.device.DeviceState.Account;
import standin.device.DeviceState.App;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class AppCenterCgi {

	static final String PATH = "/cgi-bin/application/appRequest.cgi";

	private AppCenterCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH + "?subfunc=qpkg_list", r -> answer(s, r, false, () -> {
			StringBuilder sb = new StringBuilder("<result>0</result>");
			for (App app : s.apps.values()) {
				sb.append(qpkg(app));
			}
			return sb.toString();
		}));
		device.route(PATH + "?subfunc=qpkg_status", r -> answer(s, r, false, () -> {
			App app = s.apps.get(r.get("name"));
			return app == null ? "<result>-1</result>" : "<result>0</result>" + qpkg(app);
		}));
		device.route(PATH + "?subfunc=qpkg_enable", r -> answer(s, r, true, () -> setEnabled(s, r.get("name"), true)));
		device.route(PATH + "?subfunc=qpkg_disable", r -> answer(s, r, true, () -> setEnabled(s, r.get("name"), false)));
		device.route(PATH + "?subfunc=qpkg_remove", r -> answer(s, r, true,
				() -> "<result>" + (s.apps.remove(r.get("name")) != null ? 0 : -1) + "</result>"));
	}

	private interface Body {
		String answer();
	}

	private static Response answer(DeviceState s, Request r, boolean change, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		String inner;
		if (caller == null) {
			inner = "<authPassed>0</authPassed>";
		} else if (change && !caller.admin && caller.roles.isEmpty()) {
			inner = "<authPassed>1</authPassed><result>-3</result>";
		} else {
			inner = "<authPassed>1</authPassed>" + body.answer();
		}
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}

	private static String setEnabled(DeviceState s, String name, boolean enabled) {
		App app = s.apps.get(name);
		if (app == null) {
			return "<result>-1</result>";
		}
		app.enabled = enabled;
		return "<result>0</result>";
	}

	private static String qpkg(App app) {
		return "<qpkg><name>" + StandInDevice.esc(app.name) + "</name><displayName>" + StandInDevice.esc(app.displayName)
				+ "</displayName><version>" + app.version + "</version><enable>" + (app.enabled ? "TRUE" : "FALSE")
				+ "</enable><store>" + StandInDevice.esc(app.store) + "</store><qItemClass>" + app.qItemClass
				+ "</qItemClass><sysApp>" + app.sysApp + "</sysApp><installed>1</installed></qpkg>";
	}
}
