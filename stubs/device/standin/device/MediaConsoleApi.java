/*
 * Stand-in device (see StandInDevice): the multimedia console app (/cgi-bin/qmediacs/console.cgi):
 * its state (func=status) and switching media indexing on or off (func=set&enable=1|0), from
 * DeviceState.apps ("MultimediaConsole": version, enabled) and AppTopicsState.mediaIndexing.
 * error_code 401 without a session, 404 when the app is not installed or not enabled, 403 when an
 * account that is no administrator switches it.
 */
package standin.device;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Response;

final class MediaConsoleApi {

	static final String PATH = "/cgi-bin/qmediacs/console.cgi";

	private MediaConsoleApi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH, r -> {
			Account caller = s.sessionAccount(r.get("sid"));
			if (caller == null) {
				return Response.json("{\"error_code\":401}");
			}
			DeviceState.App app = s.apps.get("MultimediaConsole");
			if (app == null || !app.enabled) {
				return Response.json("{\"error_code\":404,\"error_msg\":\"Multimedia Console is not enabled\"}");
			}
			if (r.get("func").equals("set")) {
				if (!caller.admin) {
					return Response.json("{\"error_code\":403}");
				}
				s.appTopics.mediaIndexing = r.get("enable").equals("1");
			}
			return Response.json("{\"error_code\":0,\"globalInfo\":{\"version\":" + StandInDevice.q(app.version)
					+ ",\"build\":\"20250101\",\"hf_enable\":" + (s.appTopics.mediaIndexing ? 1 : 0) + "}}");
		});
	}
}
