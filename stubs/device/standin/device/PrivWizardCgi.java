/*
 * Stand-in device (see StandInDevice): the privilege wizard (priv/privWizard.cgi wiz_func=...):
 * a shared folder's rights (acl_control: guest (R, W or I, kept by share_access_control's guestselect), then each
 * user's (groupOrUser 2) and group's (1) right),
 * a group's members (group_user_detail; group_user_edit: every user, filtered by name, and the
 * group's members as "ownUser"), a shared folder's properties (share_property; with
 * action=share_property they change, a new name renames the folder), a user's application
 * privileges (user_app_privilege, set_user_app_privilege; get_ / set_application_privilege by
 * service group), the shared folders with a user's or group's right (user_share_edit, with
 * action=user_share_edit a user's rights change; group_share_edit a group's); a shared folder's details, with the device's own
 * folders it won't delete (no_del_list), and deleting other folders (privRequest.cgi subfunc=share:
 * read=2, apply=1 with del_cnt and del_name_N); locking and
 * unlocking an encrypted folder (wizReq.cgi wiz_func=share_lock / share_unlock, the key must match);
 * what creating a user or a shared folder starts from (wizReq.cgi wiz_func=user_create: quota and
 * groups; share_create: the volumes).
 * All from DeviceState.groups and AppTopicsState.shares / shareSettings / userAppPrivileges.
 * Changes need a manager (result -3 otherwise); a missing folder, group or user gives -1.
 */
package standin.device;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class PrivWizardCgi {

	/** System services, then the applications of set_user_app_privilege. */
	private static final String[] SYSTEM_APPS = {"SAMBA", "FTP", "AFP", "WEBDAV"};
	private static final String[] APPS = {"QMIR", "QSIR", "QSANR", "QVSR", "QVKR", "QHDR", "QPTR", "QISCSIR", "QVR"};
	/** The device's own shared folders, which it won't delete. */
	private static final List<String> NO_DELETE = List.of("Public", "homes");

	private PrivWizardCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route("/cgi-bin/priv/privWizard.cgi", r -> call(s, r, caller -> wizard(s, r, caller)));
		device.route(PrivilegeCgi.PATH + "?subfunc=share", r -> call(s, r, caller -> share(s, r, caller)));
		device.route("/cgi-bin/wizReq.cgi", r -> call(s, r, caller -> lock(s, r, caller)));
	}

	private interface Body {
		Response answer(Account caller);
	}

	private static Response call(DeviceState s, Request r, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null) {
			return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed></QDocRoot>");
		}
		return body.answer(caller);
	}

	private static boolean manager(Account a) {
		return a.admin || !a.roles.isEmpty();
	}

	private static Response reply(String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
				+ inner + "</QDocRoot>");
	}

	private static Response result(int code) {
		return reply("<result>" + code + "</result>");
	}

	private static Response wizard(DeviceState s, Request r, Account caller) {
		switch (r.get("wiz_func")) {
			case "group_user_detail": {
				List<String> members = s.groups.get(r.get("groupname"));
				if (members == null) {
					return result(-1);
				}
				StringBuilder sb = new StringBuilder("<result>0</result><users>");
				for (String m : members) {
					sb.append("<user><username>").append(StandInDevice.esc(m)).append("</username></user>");
				}
				return reply(sb.append("</users>").toString());
			}
			case "share_property":
				return "share_property".equals(r.get("action")) ? setProperty(s, r, caller) : property(s, r);
			case "user_app_privilege": {
				if (!manager(caller) && !caller.name.equals(r.get("username"))) {
					return result(-3);
				}
				if (!s.accounts.containsKey(r.get("username"))) {
					return result(-1);
				}
				Map<String, String> privileges = s.appTopics.userAppPrivileges.getOrDefault(r.get("username"), Map.of());
				Account user = s.accounts.get(r.get("username"));
				StringBuilder sb = new StringBuilder("<result>0</result><applicationPrivilege><systems>");
				for (String app : SYSTEM_APPS) {
					sb.append(app(app, privileges.getOrDefault(app, "1"), user.admin));
				}
				sb.append("</systems><applications>");
				for (String app : APPS) {
					sb.append(app(app, privileges.getOrDefault(app, user.admin ? "1" : "0"), user.admin));
				}
				return reply(sb.append("</applications></applicationPrivilege>").toString());
			}
			case "set_user_app_privilege": {
				if (!manager(caller)) {
					return result(-3);
				}
				if (!s.accounts.containsKey(r.get("username"))) {
					return result(-1);
				}
				Map<String, String> privileges = s.appTopics.userAppPrivileges.computeIfAbsent(r.get("username"),
						u -> new LinkedHashMap<>());
				for (String app : APPS) {
					if (r.has(app)) {
						privileges.put(app, r.get(app));
					}
				}
				return result(0);
			}
			case "get_application_privilege": {
				// No user name: the defaults a user being created starts from.
				Account user = s.accounts.get(r.get("username"));
				if (user == null && !r.get("username").isEmpty()) {
					return result(-1);
				}
				Map<String, String> privileges = user == null ? Map.of() : s.appTopics.userAppPrivileges.getOrDefault(user.name, Map.of());
				StringBuilder sb = new StringBuilder("<result>0</result>");
				for (String[] group : APP_GROUPS) {
					sb.append("<Group>");
					for (String key : group) {
						sb.append('<').append(key).append('>').append(privileges.getOrDefault(key, "1")).append("</").append(key).append('>');
					}
					sb.append("</Group>");
				}
				return reply(sb.toString());
			}
			case "set_application_privilege": {
				if (!manager(caller)) {
					return result(-3);
				}
				if (!s.accounts.containsKey(r.get("username"))) {
					return result(-1);
				}
				Map<String, String> privileges = s.appTopics.userAppPrivileges.computeIfAbsent(r.get("username"),
						u -> new LinkedHashMap<>());
				for (String[] group : APP_GROUPS) {
					for (String key : group) {
						if (r.has(key)) {
							privileges.put(key, r.get(key));
						}
					}
				}
				return result(0);
			}
			case "group_user_edit": {
				// No group name: every user, none a member (a group being created).
				List<String> members = r.get("groupname").isEmpty() ? List.of() : s.groups.get(r.get("groupname"));
				if (members == null) {
					return result(-1);
				}
				StringBuilder sb = new StringBuilder("<result>0</result><ownUser>").append(StandInDevice.esc(String.join(", ", members)))
						.append("</ownUser>");
				for (Account account : s.accounts.values()) {
					if (account.name.contains(r.get("filter"))) {
						sb.append("<user><username>").append(StandInDevice.esc(account.name)).append("</username></user>");
					}
				}
				return reply(sb.toString());
			}
			case "acl_control":
			case "acl_list": {
				String folder = r.get("sharename");
				if (s.appTopics.share(folder) == null) {
					return result(-1);
				}
				StringBuilder sb = new StringBuilder("<result>0</result>");
				if (r.get("wiz_func").equals("acl_list")) {
					boolean groups = "1".equals(r.get("type"));
					for (String name : groups ? s.groups.keySet() : s.accounts.keySet()) {
						if (name.contains(r.get("filter"))) {
							String right = s.appTopics.shareRights.getOrDefault((groups ? "@" : "") + name, Map.of()).getOrDefault(folder, "");
							sb.append("<data><name>").append(StandInDevice.esc(name)).append("</name><user_group>").append(groups ? "group" : "user")
									.append("</user_group><preview>").append(right.isEmpty() ? "I" : right).append("</preview></data>");
						}
					}
					return reply(sb.toString());
				}
				sb.append("<guest><type>").append(s.appTopics.shareProps(folder).getOrDefault("guest", "I")).append("</type><admin_only>0</admin_only><sticky>0</sticky><owner>admin</owner></guest>");
				for (Map.Entry<String, Map<String, String>> e : s.appTopics.shareRights.entrySet()) {
					String right = e.getValue().get(folder);
					if (right != null) {
						boolean group = e.getKey().startsWith("@");
						String name = group ? e.getKey().substring(1) : e.getKey();
						sb.append("<right><name>").append(StandInDevice.esc(name)).append("</name><groupOrUser>").append(group ? "1" : "2")
								.append("</groupOrUser><action>").append(right).append("</action><preview>").append(right)
								.append("</preview><groupList>").append(group ? "" : StandInDevice.esc(String.join(",", groupsOf(s, name))))
								.append("</groupList></right>");
					}
				}
				return reply(sb.toString());
			}
			case "share_access_control":
				return "share_access_control".equals(r.get("action")) ? setAccess(s, r, caller) : accessCandidates(s, r);
			case "user_share_edit":
				return "user_share_edit".equals(r.get("action")) ? setShareRights(s, r, caller) : shareRights(s, r);
			case "group_share_edit":
				return setShareRights(s, r, caller);
			default:
				return result(-1);
		}
	}

	/** Network services, then applications, as get_application_privilege groups them. */
	private static final String[][] APP_GROUPS = {{"AFP", "FTP", "SAMBA", "WEBDAV"},
			{"QBOX", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION", "VIDEO_STATION", "WFM", "DOWNLOAD_STATION"}};

	/**
	 * Each shared folder with the account's own right (type: W read/write, R read only, I denied or "" none set) and the
	 * right in effect (preview: its own, else the best of its groups', else none; an administrator W). With no user
	 * name (a user being created) the groups are those sent in groupList; with no group name (a group being created)
	 * no folder has a right yet.
	 */
	private static Response shareRights(DeviceState s, Request r) {
		boolean group = r.has("groupName");
		String name = group ? r.get("groupName") : r.get("userName");
		boolean newUser = !group && name.isEmpty();
		if (!name.isEmpty() && (group ? !s.groups.containsKey(name) : !s.accounts.containsKey(name))) {
			return result(-1);
		}
		List<String> newUserGroups = java.util.Arrays.asList(r.get("groupList").split(","));
		StringBuilder sb = new StringBuilder("<result>0</result>");
		for (String[] share : s.appTopics.shares) {
			String own = s.appTopics.shareRights.getOrDefault((group ? "@" : "") + name, Map.of()).getOrDefault(share[0], "");
			String preview = own;
			if (!group) {
				if (!newUser && s.accounts.get(name).admin) {
					preview = "W";
				}
				for (Map.Entry<String, List<String>> g : s.groups.entrySet()) {
					String right = s.appTopics.shareRights.getOrDefault("@" + g.getKey(), Map.of()).getOrDefault(share[0], "");
					boolean member = newUser ? newUserGroups.contains(g.getKey()) : g.getValue().contains(name);
					if (preview.isEmpty() && member && !right.isEmpty()) {
						preview = right;
					}
				}
			}
			sb.append("<share><sharename>").append(StandInDevice.esc(share[0])).append("</sharename><preview>")
					.append(preview.isEmpty() ? "I" : preview).append("</preview><type>").append(own)
					.append("</type><owner_merged_permission>").append(preview.isEmpty() ? "I" : preview)
					.append("</owner_merged_permission></share>");
		}
		return reply(sb.toString());
	}

	/** The users (type 0) or groups (type 1) whose names hold the filter, lower..upper. */
	private static Response accessCandidates(DeviceState s, Request r) {
		List<String> names = new java.util.ArrayList<>("1".equals(r.get("type")) ? s.groups.keySet() : s.accounts.keySet());
		names.removeIf(n -> !n.contains(r.get("filter")));
		int lower = r.get("lower").isEmpty() ? 0 : Integer.parseInt(r.get("lower"));
		int upper = r.get("upper").isEmpty() ? names.size() : Integer.parseInt(r.get("upper"));
		StringBuilder sb = new StringBuilder("<result>0</result><total>").append(names.size()).append("</total>");
		for (int i = Math.max(0, lower); i < Math.min(names.size(), upper); i++) {
			sb.append("<data><username>").append(StandInDevice.esc(names.get(i))).append("</username></data>");
		}
		return reply(sb.toString());
	}

	/** Sets users' ("name") and groups' ("@name") rights on one shared folder; del_ lists drop the right. */
	private static Response setAccess(DeviceState s, Request r, Account caller) {
		if (!manager(caller)) {
			return result(-3);
		}
		if (s.appTopics.share(r.get("sharename")) == null) {
			return result(-1);
		}
		if (!r.get("guestselect").isEmpty()) {
			s.appTopics.shareProps(r.get("sharename")).put("guest", r.get("guestselect"));
		}
		String[][] kinds = {{"rd_user", "R", ""}, {"rd_group", "R", "@"}, {"rw_user", "W", ""}, {"rw_group", "W", "@"},
				{"admin_rw_user", "W", ""}, {"admin_rw_group", "W", "@"}, {"no_user", "I", ""}, {"no_group", "I", "@"},
				{"del_user", null, ""}, {"del_group", null, "@"}};
		for (String[] kind : kinds) {
			int n = r.get(kind[0] + "_len").isEmpty() ? 0 : Integer.parseInt(r.get(kind[0] + "_len"));
			for (int i = 0; i < n; i++) {
				Map<String, String> rights = s.appTopics.shareRights.computeIfAbsent(kind[2] + r.get(kind[0] + i),
						k -> new LinkedHashMap<>());
				if (kind[1] == null) {
					rights.remove(r.get("sharename"));
				} else {
					rights.put(r.get("sharename"), kind[1]);
				}
			}
		}
		return result(0);
	}

	/** A user's (username) or a group's (groupname, kept as "@name") rights on the shared folders sent. */
	private static Response setShareRights(DeviceState s, Request r, Account caller) {
		if (!manager(caller)) {
			return result(-3);
		}
		boolean group = r.has("groupname");
		if (group ? !s.groups.containsKey(r.get("groupname")) : !s.accounts.containsKey(r.get("username"))) {
			return result(-1);
		}
		Map<String, String> rights = s.appTopics.shareRights.computeIfAbsent(group ? "@" + r.get("groupname") : r.get("username"),
				u -> new LinkedHashMap<>());
		String[][] kinds = {{"rd_share", "R"}, {"rw_share", "W"}, {"no_share", "I"}};
		for (String[] kind : kinds) {
			int n = r.get(kind[0] + "_len").isEmpty() ? 0 : Integer.parseInt(r.get(kind[0] + "_len"));
			for (int i = 0; i < n; i++) {
				if (s.appTopics.share(r.get(kind[0] + i)) == null) {
					return result(-1);
				}
				rights.put(r.get(kind[0] + i), kind[1]);
			}
		}
		return result(0);
	}

	private static List<String> groupsOf(DeviceState s, String user) {
		List<String> groups = new java.util.ArrayList<>();
		for (Map.Entry<String, List<String>> g : s.groups.entrySet()) {
			if (g.getValue().contains(user)) {
				groups.add(g.getKey());
			}
		}
		return groups;
	}

	private static String app(String name, String privilege, boolean admin) {
		return "<app><name>" + name + "</name><privilege>" + privilege + "</privilege><owner_privilege>"
				+ (admin ? "1" : "0") + "</owner_privilege></app>";
	}

	private static Response property(DeviceState s, Request r) {
		String[] share = s.appTopics.share(r.get("sharename"));
		if (share == null) {
			return result(-1);
		}
		Map<String, String> p = s.appTopics.shareProps(share[0]);
		StringBuilder sb = new StringBuilder("<result>0</result><shareProperty><selectedVol>").append(share[1])
				.append("</selectedVol><hidden>").append(p.get("hidden")).append("</hidden><oplocks>").append(p.get("oplocks"))
				.append("</oplocks><path>").append(StandInDevice.esc(p.get("path"))).append("</path><comment>")
				.append(StandInDevice.esc(share[2])).append("</comment><ftp_wonly>").append(p.get("ftp_wonly"))
				.append("</ftp_wonly><recyclePerShare>").append(p.get("recycle_bin")).append("</recyclePerShare>")
				.append("<recycleAdministratorsOnly>").append(p.get("recycle_admin")).append("</recycleAdministratorsOnly>")
				.append("<mediaFolder>").append(p.get("media_folder")).append("</mediaFolder><smbEncrypt>")
				.append(p.get("smb_encrypt")).append("</smbEncrypt>");
		for (String[] v : s.appTopics.volumes) {
			sb.append("<volume><volumeValue>").append(v[0]).append("</volumeValue><volumeLabel>")
					.append(StandInDevice.esc(v[1])).append("</volumeLabel><volumeStat>0</volumeStat><volumeDisks>")
					.append(v[3]).append("</volumeDisks></volume>");
		}
		return reply(sb.append("</shareProperty>").toString());
	}

	private static Response setProperty(DeviceState s, Request r, Account caller) {
		if (!manager(caller)) {
			return result(-3);
		}
		String name = r.has("old_sname") ? r.get("old_sname") : r.get("sharename");
		String[] share = s.appTopics.share(name);
		if (share == null) {
			return result(-1);
		}
		Map<String, String> p = s.appTopics.shareProps(name);
		String newName = r.has("new_sname") ? r.get("new_sname") : name;
		if (!newName.equals(name)) {
			if (s.appTopics.share(newName) != null) {
				return result(-1);
			}
			share[0] = newName;
			s.appTopics.shareSettings.remove(name);
			s.appTopics.shareSettings.put(newName, p);
		}
		share[1] = r.has("vol_no") ? r.get("vol_no") : share[1];
		share[2] = r.has("share_comment") ? r.get("share_comment") : share[2];
		String[][] fields = {{"share_hidden", "hidden"}, {"oplocks", "oplocks"}, {"manual_path", "path"},
				{"ftp_wonly", "ftp_wonly"}, {"recycle_bin", "recycle_bin"}, {"recycle_bin_administrators_only", "recycle_admin"},
				{"media_folder", "media_folder"}, {"smb_encrypt", "smb_encrypt"}, {"sync_share", "sync"}};
		for (String[] f : fields) {
			if (r.has(f[0]) && !(f[1].equals("path") && r.get(f[0]).isEmpty())) {
				p.put(f[1], r.get(f[0]));
			}
		}
		return result(0);
	}

	private static Response share(DeviceState s, Request r, Account caller) {
		if ("1".equals(r.get("apply"))) {
			if (!manager(caller)) {
				return result(-3);
			}
			int count = Integer.parseInt(r.get("del_cnt").isEmpty() ? "0" : r.get("del_cnt"));
			for (int i = 0; i < count; i++) {
				if (s.appTopics.share(r.get("del_name_" + i)) == null || NO_DELETE.contains(r.get("del_name_" + i))) {
					return result(-1);
				}
			}
			for (int i = 0; i < count; i++) {
				s.appTopics.shares.remove(s.appTopics.share(r.get("del_name_" + i)));
				s.appTopics.shareSettings.remove(r.get("del_name_" + i));
			}
			return result(0);
		}
		String[] share = s.appTopics.share(r.get("sharename"));
		if (share == null) {
			return result(-1);
		}
		Map<String, String> p = s.appTopics.shareProps(share[0]);
		long size = Long.parseLong(p.get("size"));
		StringBuilder sb = new StringBuilder("<result>0</result><share><shareName>").append(StandInDevice.esc(share[0]))
				.append("</shareName><uSize>").append(String.format(java.util.Locale.US, "%.2f", size / 1048576.0))
				.append("</uSize><unit>MB</unit><dCnt>").append(p.get("dirs")).append("</dCnt><fCnt>").append(p.get("files"))
				.append("</fCnt><encrypted>").append(p.get("encrypted")).append("</encrypted><locked>").append(p.get("locked"))
				.append("</locked><supportACL>1</supportACL><ACLEnabled>0</ACLEnabled><WinACLSupport>1</WinACLSupport>")
				.append("<WinACLEnabled>0</WinACLEnabled><no_del_list>");
		for (String folder : NO_DELETE) {
			sb.append("<item><share_name>").append(folder).append("</share_name></item>");
		}
		return reply(sb.append("</no_del_list></share>").toString());
	}

	private static Response lock(DeviceState s, Request r, Account caller) {
		String func = r.get("wiz_func");
		if (func.equals("user_create") && !r.has("action")) {
			StringBuilder sb = new StringBuilder("<result>0</result><enable>").append(s.appTopics.quotaEnabled ? 1 : 0)
					.append("</enable><quotaSize>").append(s.appTopics.quotaSizeMb).append("</quotaSize>");
			for (String group : s.groups.keySet()) {
				sb.append("<group><groupname>").append(StandInDevice.esc(group)).append("</groupname></group>");
			}
			return reply(sb.toString());
		}
		if (func.equals("share_create") && !r.has("action")) {
			StringBuilder sb = new StringBuilder("<result>0</result><supportSMBEncrypt>1</supportSMBEncrypt><smb_encryption>0</smb_encryption><volumeList>");
			for (StorageTopicsState.Volume v : s.storage.volumes) {
				sb.append("<volume><volumeValue>").append(v.number).append("</volumeValue><volumeLabel>").append(StandInDevice.esc(v.label))
						.append("</volumeLabel><volumeStat>").append(v.status()).append("</volumeStat><volumeDisks>").append(v.disks)
						.append("</volumeDisks><freeSize>").append(v.freeBytes).append("</freeSize><fstype>").append(v.fstype)
						.append("</fstype></volume>");
			}
			return reply(sb.append("</volumeList>").toString());
		}
		if (!func.equals("share_lock") && !func.equals("share_unlock")) {
			return result(-1);
		}
		if (!manager(caller)) {
			return result(-3);
		}
		String[] share = s.appTopics.share(r.get("share_name"));
		if (share == null) {
			return result(-1);
		}
		Map<String, String> p = s.appTopics.shareProps(share[0]);
		if (!"1".equals(p.get("encrypted"))) {
			return result(-1);
		}
		if (func.equals("share_lock")) {
			p.put("locked", "1");
			return result(0);
		}
		if (!p.get("key").equals(r.get("keyStr"))) {
			return result(-2);
		}
		p.put("locked", "0");
		return result(0);
	}
}
