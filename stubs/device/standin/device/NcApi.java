/*
 * Stand-in device (see StandInDevice): the notification center's receivers
 * (/cgi-bin/nc/api/v1/receivers): the list by page, pairing a phone for push (add: type 8 with its
 * registration id), switching a pairing on or off or renaming it (update) and removing it (delete),
 * from AppTopicsState.receivers; the rules (/cgi-bin/nc/api/v1/policies: list, enable with id and
 * enable 1/0; test: a test message to each enabled push pairing, kept in pushTestsSent) from AppTopicsState.policies, the app names (app_names) from ncApps and the push-pairing
 * basic info (cloud/info) from cloudPushState. error_code 401 without a session, 1002 for an unknown
 * pair or policy id. The older pairing CGI (pnRequest.cgi, XML) works on the same receivers: get_pair_status
 * (push supported, the pair ids, valueReturn 0, or -3001 while the push service is not ready), create_pair (a push
 * receiver named by server_unique_id with the token in device_id, the app's places for the phone's model and token),
 * query_pair (valueReturn 1 enabled, 2 disabled, 0 no such pairing) and update_pair (on/off from app_name, where the
 * app sends its enable flag; -1 for no such pairing).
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
		registerPolicies(device, s);
		registerPnRequest(device, s);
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

	static final String POLICIES = "/cgi-bin/nc/api/v1/policies";

	private static void registerPolicies(StandInDevice device, DeviceState s) {
		device.route(POLICIES, r -> signedIn(s, r, NcApi::policies));
		device.route(POLICIES + "/enable", r -> signedIn(s, r, t -> {
			for (String[] policy : t.policies) {
				if (policy[0].equals(r.get("id"))) {
					policy[3] = "1".equals(r.get("enable")) ? "1" : "0";
					return policies(t);
				}
			}
			return Response.json("{\"error_code\":1002,\"error_msg\":\"no such policy\"}");
		}));
		device.route(POLICIES + "/test", r -> signedIn(s, r, t -> {
			for (String[] item : t.receivers) {
				if (item[2].equals("8") && item[4].equals("1")) {
					t.pushTestsSent.add(item[3] + " " + r.get("lang"));
				}
			}
			return policies(t);
		}));
		device.route("/cgi-bin/nc/api/v1/app_names", r -> signedIn(s, r, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] app : t.ncApps) {
				sb.append(sb.length() > 0 ? "," : "").append(StandInDevice.q(app[0])).append(":{\"icon\":\"\",\"app_name\":{\"ENG\":")
						.append(StandInDevice.q(app[1])).append("},\"categories\":{}}");
			}
			return Response.json("{\"error_code\":0,\"data\":{" + sb + "}}");
		}));
		device.route("/cgi-bin/nc/api/v1/cloud/info", r -> signedIn(s, r,
				t -> Response.json("{\"error_code\":0,\"status\":200,\"data\":{\"status\":" + t.cloudPushState + "}}")));
	}

	static final String PN_REQUEST = "/cgi-bin/pushnotification/pnRequest.cgi";

	private static void registerPnRequest(StandInDevice device, DeviceState s) {
		device.route(PN_REQUEST, r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed></QDocRoot>");
			}
			AppTopicsState t = s.appTopics;
			String func = r.get("func");
			if (func.equals("get_pair_status")) {
				StringBuilder ids = new StringBuilder();
				for (String[] item : t.receivers) {
					if (item[2].equals("8")) {
						ids.append("<pairID>").append(StandInDevice.esc(item[0])).append("</pairID>");
					}
				}
				return pnReply(t.cloudPushState == 3 ? "0" : "-3001", ids.toString());
			}
			if (func.equals("create_pair")) {
				String[] item = {String.valueOf(t.nextPairId++), r.get("server_unique_id"), "8", r.get("device_id"),
						r.get("app_name").equals("0") ? "0" : "1"};
				t.receivers.add(item);
				return pnReply("0", "<pairID>" + StandInDevice.esc(item[0]) + "</pairID>");
			}
			for (String[] item : t.receivers) {
				if (item[0].equals(r.get("pair_id")) && func.equals("query_pair")) {
					return pnReply(item[4].equals("1") ? "1" : "2", "<pairID>" + StandInDevice.esc(item[0]) + "</pairID>");
				}
				if (item[0].equals(r.get("pair_id")) && func.equals("update_pair")) {
					item[4] = r.get("app_name").equals("0") ? "0" : "1";
					return pnReply("0", "<pairID>" + StandInDevice.esc(item[0]) + "</pairID>");
				}
			}
			return pnReply(func.equals("query_pair") ? "0" : "-1", "");
		});
	}

	private static Response pnReply(String valueReturn, String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
				+ "<pushNotificationSupport>1</pushNotificationSupport><valueReturn>" + valueReturn + "</valueReturn><pairIDs>"
				+ inner + "</pairIDs></QDocRoot>");
	}

	private static Response policies(AppTopicsState t) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : t.policies) {
			sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(p[0]).append(",\"name\":").append(StandInDevice.q(p[1]))
					.append(",\"type\":").append(p[2]).append(",\"enable\":").append(p[3].equals("1"))
					.append(",\"threshold\":0,\"timing\":{\"enable\":false},\"channels\":[{\"type\":").append(p[4])
					.append(",\"receivers\":[]}],\"rules\":[],\"apps\":[]}");
		}
		return Response.json("{\"error_code\":0,\"status\":\"ok\",\"data\":{\"policies\":[" + sb + "],\"receivers\":[],\"senders\":[]}}");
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
