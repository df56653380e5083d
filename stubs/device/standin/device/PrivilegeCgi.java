/*
 * Stand-in device (see StandInDevice): priv/privRequest.cgi, the users and groups of the device
 * and its password policy. Lists answer from DeviceState; creating and deleting change it, so the
 * next list shows the change. Only an administrator (or an account with delegated roles) may
 * manage; a new password must meet the rules in force. A new user gets the groups, the space limit (where limits
 * apply), the shared folder rights (rd_/rw_/no_share lists) and the application privileges sent with it.
 */
package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

/**
 * Answers the device's user and group requests from the DeviceState it shares with the other
 * routes. Lists read that state, and each create, delete or set request edits it in place, so the
 * next list shows the change. Every request needs a session id. Changes also need an administrator
 * or an account with roles, and anyone else gets result -3.
 */
final class PrivilegeCgi {

	static final String PATH = "/cgi-bin/priv/privRequest.cgi";

	/** Result codes: 0 done, -1 exists or missing, -2 password breaks a rule, -3 not allowed. */
	private PrivilegeCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH + "?subfunc=user_list", r -> call(s, r, a -> userList(s, r)));
		device.route(PATH + "?subfunc=pwd_strength", r -> call(s, r, a -> reply("<pwd_three_kinds>" + bit(s.pwdThreeKinds)
				+ "</pwd_three_kinds><pwd_no_repeat>" + bit(s.pwdNoRepeat) + "</pwd_no_repeat><pwd_not_username>"
				+ bit(s.pwdNotUsername) + "</pwd_not_username>")));
		device.route(PATH + "?subfunc=user_create", r -> manage(s, r, () -> createUser(s, r)));
		device.route(PATH + "?subfunc=user_delete", r -> manage(s, r, () -> {
			String name = r.get("user");
			if (!s.accounts.containsKey(name) || "admin".equals(name)) {
				return result(-1);
			}
			s.accounts.remove(name);
			s.sessions.values().removeIf(name::equals);
			for (List<String> members : s.groups.values()) {
				members.remove(name);
			}
			if ("true".equals(r.get("del_home"))) {
				s.removedHomes.add(name);
			}
			return result(0);
		}));
		device.route(PATH + "?subfunc=group_list", r -> call(s, r, a -> groupList(s, null)));
		device.route(PATH + "?subfunc=user_groups", r -> call(s, r, a -> groupList(s, r.get("user"))));
		device.route(PATH + "?subfunc=group_create", r -> manage(s, r, () -> {
			String name = r.get("group");
			if (name.isEmpty() || s.groups.containsKey(name)) {
				return result(-1);
			}
			List<String> members = new ArrayList<>();
			for (String user : split(r.get("users"))) {
				if (s.accounts.containsKey(user)) {
					members.add(user);
				}
			}
			s.groups.put(name, members);
			return result(0);
		}));
		// A user's groups, or a group's members, set from the full selected/unselected lists.
		device.route(PATH + "?subfunc=user_set_groups", r -> manage(s, r, () -> {
			String user = r.get("user");
			if (!s.accounts.containsKey(user)) {
				return result(-1);
			}
			for (String group : split(r.get("add"))) {
				List<String> members = s.groups.get(group);
				if (members != null && !members.contains(user)) {
					members.add(user);
				}
			}
			for (String group : split(r.get("remove"))) {
				List<String> members = s.groups.get(group);
				if (members != null) {
					members.remove(user);
				}
			}
			return result(0);
		}));
		device.route(PATH + "?subfunc=group_set_users", r -> manage(s, r, () -> {
			List<String> members = s.groups.get(r.get("group"));
			if (members == null) {
				return result(-1);
			}
			for (String user : split(r.get("add"))) {
				if (s.accounts.containsKey(user) && !members.contains(user)) {
					members.add(user);
				}
			}
			members.removeAll(split(r.get("remove")));
			return result(0);
		}));
		device.route(PATH + "?subfunc=group_delete", r -> manage(s, r, () -> {
			String name = r.get("group");
			if (!s.groups.containsKey(name) || "administrators".equals(name) || "everyone".equals(name)) {
				return result(-1);
			}
			s.groups.remove(name);
			return result(0);
		}));
		device.route(PATH + "?subfunc=stop_2sv", r -> manage(s, r, () -> {
			Account account = s.accounts.get(r.get("user"));
			if (account == null || !account.twoStep) {
				return result(-1);
			}
			account.twoStep = false;
			account.twoStepCode = "";
			return result(0);
		}));
	}

	private interface Body {
		Response answer(Account caller);
	}

	private interface Change {
		Response answer();
	}

	/** Answers a logged-in caller; anyone else gets authPassed 0. */
	private static Response call(DeviceState s, Request r, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null) {
			return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed></QDocRoot>");
		}
		return body.answer(caller);
	}

	/** As call, for requests only a manager may make. */
	private static Response manage(DeviceState s, Request r, Change change) {
		return call(s, r, caller -> caller.admin || !caller.roles.isEmpty() ? change.answer() : result(-3));
	}

	private static Response userList(DeviceState s, Request r) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (!caller.admin && caller.roles.isEmpty()) {
			return result(-3);
		}
		StringBuilder sb = new StringBuilder("<result>0</result><users>");
		// Only user_type 0 lists accounts here; any other type answers an empty user list.
		if ("0".equals(r.get("user_type"))) {
			for (Account account : s.accounts.values()) {
				sb.append("<user><name>").append(StandInDevice.esc(account.name)).append("</name><email>")
						.append(StandInDevice.esc(account.email)).append("</email><description>")
						.append(StandInDevice.esc(s.appTopics.userDescriptions.getOrDefault(account.name, "")))
						.append("</description></user>");
			}
		}
		return reply(sb.append("</users>").toString());
	}

	/** Every group, or only the groups the user belongs to. */
	private static Response groupList(DeviceState s, String user) {
		StringBuilder sb = new StringBuilder("<result>0</result><groups>");
		for (Map.Entry<String, List<String>> group : s.groups.entrySet()) {
			if (user == null || user.isEmpty() || group.getValue().contains(user)) {
				sb.append("<group><name>").append(StandInDevice.esc(group.getKey())).append("</name></group>");
			}
		}
		return reply(sb.append("</groups>").toString());
	}

	private static Response createUser(DeviceState s, Request r) {
		String name = r.get("user");
		if (name.isEmpty() || s.accounts.containsKey(name)) {
			return result(-1);
		}
		String password;
		try {
			password = new String(Base64.getDecoder().decode(r.get("pwd")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return result(-2);
		}
		if (!meetsRules(s, name, password)) {
			return result(-2);
		}
		Account account = s.addAccount(name, password, false);
		account.email = r.get("email");
		s.groups.get("everyone").add(name);
		for (String group : split(r.get("groups"))) {
			List<String> members = s.groups.get(group);
			if (members != null && !members.contains(name)) {
				members.add(name);
			}
		}
		if (s.appTopics.quotaEnabled) {
			s.appTopics.userQuotas.put(name, "custom".equals(r.get("quota")) ? r.get("quota_size") : "0");
		}
		String[][] kinds = {{"rd_share", "R"}, {"rw_share", "W"}, {"no_share", "I"}};
		for (String[] kind : kinds) {
			int n = r.get(kind[0] + "_len").isEmpty() ? 0 : Integer.parseInt(r.get(kind[0] + "_len"));
			for (int i = 0; i < n; i++) {
				s.appTopics.shareRights.computeIfAbsent(name, u -> new java.util.LinkedHashMap<>()).put(r.get(kind[0] + i), kind[1]);
			}
		}
		for (String app : new String[] {"AFP", "FTP", "SAMBA", "WEBDAV", "WFM", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION",
				"VIDEO_STATION", "DOWNLOAD_STATION", "QBOX"}) {
			if (r.has(app)) {
				s.appTopics.userAppPrivileges.computeIfAbsent(name, u -> new java.util.LinkedHashMap<>()).put(app, r.get(app));
			}
		}
		return result(0);
	}

	private static boolean meetsRules(DeviceState s, String name, String password) {
		if (password.isEmpty()) {
			return false;
		}
		if (s.pwdThreeKinds) {
			int kinds = (password.matches(".*[a-z].*") ? 1 : 0) + (password.matches(".*[A-Z].*") ? 1 : 0)
					+ (password.matches(".*[0-9].*") ? 1 : 0) + (password.matches(".*[^a-zA-Z0-9].*") ? 1 : 0);
			if (kinds < 3) {
				return false;
			}
		}
		if (s.pwdNoRepeat && password.matches(".*(.)\\1\\1.*")) {
			return false;
		}
		String reversed = new StringBuilder(name).reverse().toString();
		return !s.pwdNotUsername || (!password.contains(name) && !password.contains(reversed));
	}

	private static List<String> split(String list) {
		List<String> out = new ArrayList<>();
		for (String item : list.split(",")) {
			if (!item.trim().isEmpty()) {
				out.add(item.trim());
			}
		}
		return out;
	}

	private static String bit(boolean b) {
		return b ? "1" : "0";
	}

	private static Response result(int code) {
		return reply("<result>" + code + "</result>");
	}

	private static Response reply(String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
				+ inner + "</QDocRoot>");
	}
}
