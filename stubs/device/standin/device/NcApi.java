/*
 * Stand-in device (see StandInDevice): the notification center's receivers
 * (/cgi-bin/nc/api/v1/receivers): the list by page, pairing a phone for push (add: type 8 with its
 * registration id), switching a pairing on or off or renaming it (update) and removing it (delete),
 * from AppTopicsState.receivers. error_code 401 without a session, 1002 for an unknown pair id.
 */
package standin.device;

import java.util.Iterator;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class NcApi {

	static final String PATH = "/cgi-bin/nc/api/v1/receivers";

	private NcApi() {
	}

	private interface Body {
		Response answer(AppTopicsState t);
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH, r -> signedIn(s, r, t -> {
			int offset = number(r.get("offset"));
			int limit = number(r.get("limit"));
			StringBuilder sb = new StringBuilder();
			for (int i = offset; i < t.receivers.size() && (limit <= 0 || i < offset + limit); i++) {
				sb.append(sb.length() > 0 ? "," : "").append(item(t.receivers.get(i)));
			}
			return Response.json("{\"error_code\":0,\"data\":[" + sb + "]}");
		}));
		device.route(PATH + "/add", r -> signedIn(s, r, t -> {
			String[] item = {String.valueOf(t.nextPairId++), r.get("name"), "8", r.get("reg_id"), r.get("enabled").equals("0") ? "0" : "1"};
			t.receivers.add(item);
			return done(item);
		}));
		device.route(PATH + "/update", r -> signedIn(s, r, t -> {
			for (String[] item : t.receivers) {
				if (item[0].equals(r.get("pair_id"))) {
					if (r.has("name") && !r.get("name").isEmpty()) {
						item[1] = r.get("name");
					}
					item[4] = r.get("enabled").equals("1") ? "1" : "0";
					return done(item);
				}
			}
			return Response.json("{\"error_code\":1002,\"error_msg\":\"no such pairing\"}");
		}));
		device.route(PATH + "/delete", r -> signedIn(s, r, t -> {
			for (Iterator<String[]> it = t.receivers.iterator(); it.hasNext(); ) {
				String[] item = it.next();
				if (item[0].equals(r.get("pair_id"))) {
					it.remove();
					return done(item);
				}
			}
			return Response.json("{\"error_code\":1002,\"error_msg\":\"no such pairing\"}");
		}));
	}

	private static Response signedIn(DeviceState s, Request r, Body body) {
		return AppTaskApi.signedIn(s, r) ? body.answer(s.appTopics) : Response.json("{\"error_code\":401}");
	}

	private static Response done(String[] item) {
		return Response.json("{\"error_code\":0,\"status\":\"ok\",\"data\":[{\"pair_id\":" + StandInDevice.q(item[0])
				+ ",\"enabled\":" + item[4].equals("1") + "}]}");
	}

	private static String item(String[] item) {
		return "{\"pair_id\":" + StandInDevice.q(item[0]) + ",\"name\":" + StandInDevice.q(item[1]) + ",\"type\":" + item[2]
				+ ",\"receiver_reg_id\":" + StandInDevice.q(item[3]) + ",\"enabled\":" + item[4].equals("1") + "}";
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
