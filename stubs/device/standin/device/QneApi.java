/*
 * Stand-in device (see StandInDevice): the REST API of a QNE device (/qne/api/v1): login for
 * OAuth tokens, the device's identity, logout, and app actions, answered in JSON.
 */
package standin.device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

/**
 * Login stores a new bearer token in qneTokens for an enabled account whose JSON password matches;
 * system/info needs a stored token, and logout drops it.
 */
final class QneApi {

	private QneApi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route("/qne/api/v1/users/login", r -> login(s, r));
		device.route("/qne/api/v1/users/logout", r -> {
			s.qneTokens.remove(token(r));
			return Response.json("{\"error_code\":0}");
		});
		device.route("/qne/api/v1/system/info", r -> {
			if (!s.qneTokens.containsKey(token(r))) {
				return Response.status(401, "{\"error_code\":401}");
			}
			return Response.json("{\"hostname\":" + StandInDevice.q(s.hostName) + ",\"model\":\"QuCPE-3034\","
					+ "\"display_model\":\"QuCPE-3034\",\"version\":" + StandInDevice.q(s.qneVersion)
					+ ",\"display_version\":" + StandInDevice.q("QNE " + s.qneVersion) + ",\"serial_number\":\"Q000STANDIN\"}");
		});
	}

	private static String token(Request r) {
		String a = r.authorization;
		return a.startsWith("Bearer ") ? a.substring(7) : a;
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	private static Response login(DeviceState s, Request r) {
		Account account = s.accounts.get(field(r.body, "username"));
		if (account == null || !account.enabled || !account.password.equals(field(r.body, "password"))) {
			return Response.status(401, "{\"error_code\":401,\"error_msg\":\"wrong user name or password\"}");
		}
		String token = s.newToken(16);
		s.qneTokens.put(token, account.name);
		return Response.json("{\"access_token\":" + StandInDevice.q(token) + ",\"refresh_token\":"
				+ StandInDevice.q(s.newToken(16)) + ",\"token_type\":\"Bearer\",\"expires_in\":3600,\"sid\":"
				+ StandInDevice.q(token) + ",\"is_admin\":" + account.admin + "}");
	}
}
