package com.zendavel.qdk.qtshttp.system.privilege;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The privilege wizard's requests (priv/privWizard.cgi wiz_func=...: a group's members, a shared
 * folder's properties, a user's application privileges), a shared folder's details and deleting
 * folders (privRequest.cgi subfunc=share), and locking / unlocking an encrypted folder
 * (wizReq.cgi wiz_func=share_lock / share_unlock). Replies reach the screens as event 1 with the
 * values they read (see each method), else the device's result code.
 */
public final class ShareFolderRequest {

	public static final String PRIV_WIZARD = "/cgi-bin/priv/privWizard.cgi";
	public static final String WIZ_REQ = "/cgi-bin/wizReq.cgi";
	public static final String SHARE = PrivilegeReply.PRIV_CGI + "?subfunc=share";

	/** The application privileges set by setUserAppPrivilege, in its argument order. */
	public static final String[] USER_APPS = {"QMIR", "QSIR", "QSANR", "QVSR", "QVKR", "QHDR", "QPTR", "QISCSIR", "QVR"};

	private ShareFolderRequest() {
	}

	public static String groupMembers(String groupName) {
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "group_user_detail", "groupname", groupName);
	}

	public static String shareInfo(String shareName, boolean needQuota) {
		return SHARE + "&read=2&refresh=1&" + QtsHttpConnection.query("sharename", shareName) + (needQuota ? "&quota=1" : "");
	}

	public static String shareProperty(String shareName) {
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "share_property", "sharename", shareName);
	}

	/** The application privileges by group: network services, then applications (see tellAppPrivileges). */
	public static final String[][] APP_PRIVILEGE_GROUPS = {{"AFP", "FTP", "SAMBA", "WEBDAV"},
			{"QBOX", "MUSIC_STATION", "MULTIMEDIA_STATION", "PHOTO_STATION", "VIDEO_STATION", "WFM", "DOWNLOAD_STATION"}};

	public static String appPrivileges(String userName, boolean above420) {
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "get_application_privilege", "username", userName)
				+ (above420 ? "&v=420" : "");
	}

	/** The form setting privileges: each key with its value (1 allowed, 0 denied), in key order. */
	public static String setAppPrivileges(String userName, String[] keys, int... values) {
		StringBuilder sb = new StringBuilder(QtsHttpConnection.query("wiz_func", "set_application_privilege", "username", userName));
		for (int i = 0; i < keys.length && i < values.length; i++) {
			sb.append('&').append(keys[i]).append('=').append(values[i]);
		}
		return sb.toString();
	}

	/** The shared folders and a user's (or a group's) right on each. */
	public static String shareRights(String userType, String name, boolean group, java.util.List<String> groupNames, int upper) {
		StringBuilder sb = new StringBuilder(PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "user_share_edit",
				"getdata", "1", group ? "groupName" : "userName", name, "lower", "0", "upper", String.valueOf(upper),
				"type", userType != null && !userType.isEmpty() ? userType : "0"));
		if (groupNames != null && !groupNames.isEmpty()) {
			sb.append('&').append(QtsHttpConnection.query("groupList", String.join(",", groupNames)));
		}
		return sb.toString();
	}

	/** The form giving a user read-only, read/write or no access to shared folders. */
	public static String setShareRights(String userName, java.util.List<String> rd, java.util.List<String> rw, java.util.List<String> no) {
		StringBuilder sb = new StringBuilder(QtsHttpConnection.query("wiz_func", "user_share_edit", "action", "user_share_edit",
				"username", userName));
		String[] names = {"rd_share", "rw_share", "no_share"};
		java.util.List<?>[] lists = {rd, rw, no};
		for (int l = 0; l < names.length; l++) {
			java.util.List<?> list = lists[l] != null ? lists[l] : new ArrayList<String>();
			sb.append('&').append(names[l]).append("_len=").append(list.size());
			for (int i = 0; i < list.size(); i++) {
				sb.append('&').append(QtsHttpConnection.query(names[l] + i, String.valueOf(list.get(i))));
			}
		}
		return sb.toString();
	}

	/** The users (type 0) or groups (type 1) a shared folder's access can be given to, lower..upper, filtered by name. */
	public static String accessCandidates(int lower, int upper, String filter, int type) {
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "share_access_control", "getdata", "1",
				"lower", String.valueOf(lower), "upper", String.valueOf(upper), "filter", filter != null ? filter : "",
				"type", String.valueOf(type));
	}

	/** The form setting who may read, write or not reach a shared folder (users and groups; admin_rw counts as write). */
	public static String setAccess(HTTPRequestConfigDataStructure.SetShareAccessControlCTX c) {
		StringBuilder sb = new StringBuilder(QtsHttpConnection.query("wiz_func", "share_access_control", "action",
				"share_access_control", "sharename", c.sharename, "guestselect", c.guestSelect));
		String[] names = {"rd_user", "rd_group", "rw_user", "rw_group", "admin_rw_user", "admin_rw_group", "no_user", "no_group",
				"del_user", "del_group"};
		java.util.List<?>[] lists = {c.rd_userList, c.rd_groupList, c.rw_userList, c.rw_groupList, c.admin_rw_userList,
				c.admin_rw_groupList, c.no_userList, c.no_groupList, c.del_userList, c.del_groupList};
		for (int l = 0; l < names.length; l++) {
			java.util.List<?> list = lists[l] != null ? lists[l] : new ArrayList<String>();
			sb.append('&').append(names[l]).append("_len=").append(list.size());
			for (int i = 0; i < list.size(); i++) {
				sb.append('&').append(QtsHttpConnection.query(names[l] + i, String.valueOf(list.get(i))));
			}
		}
		return sb.toString();
	}

	/** A shared folder's access rights (acl_control): guest access and every user's and group's right on it. */
	public static String aclControl(String shareName, String sharePath) {
		// The access permission screen passes the folder's name and its path ("/share/" + name).
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "acl_control", "sharename", shareName, "share_name", sharePath != null ? sharePath : "");
	}

	/** The users (type 0) or groups (type 1) whose names hold the filter, with their right on the folder (acl_list). */
	public static String aclList(HTTPRequestConfigDataStructure.GetACLListCTX c) {
		return PRIV_WIZARD + "?" + QtsHttpConnection.query("wiz_func", "acl_list", "sharename", c.Share_Name_Path,
				"filter", c.Filter, "type", String.valueOf(c.type));
	}

	/**
	 * A folder's rights: "guest", a map (type, admin_only, sticky, owner), and "ownUserandGroup", a list
	 * of maps (name, groupOrUser, action, preview, groupList).
	 */
	public static void tellAclControl(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		HashMap<String, Object> map = new HashMap<>();
		QtsXmlNode guest = reply.find("guest");
		HashMap<String, Object> guestValues = new HashMap<>();
		if (guest != null) {
			for (QtsXmlNode value : guest.getChildren()) {
				guestValues.put(value.getName(), value.getText());
			}
		}
		map.put("guest", guestValues);
		ArrayList<HashMap<String, Object>> rights = new ArrayList<>();
		for (QtsXmlNode item : reply.findAll("right")) {
			rights.add(values(item));
		}
		map.put("ownUserandGroup", rights);
		tell(listener, result, map);
	}

	/** Access candidates: "data", a list of maps (username, ...). */
	public static void tellAccessCandidates(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		ArrayList<HashMap<String, Object>> data = new ArrayList<>();
		for (QtsXmlNode item : reply.findAll("data")) {
			data.add(values(item));
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("data", data);
		tell(listener, result, map);
	}

	/** Application privileges: "Group", a list of maps, network services then applications, each key "1" or "0". */
	public static void tellAppPrivileges(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		ArrayList<HashMap<String, String>> groups = new ArrayList<>();
		for (QtsXmlNode group : reply.findAll("Group")) {
			HashMap<String, String> values = new HashMap<>();
			for (QtsXmlNode value : group.getChildren()) {
				values.put(value.getName(), value.getText());
			}
			groups.add(values);
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("Group", groups);
		tell(listener, result, map);
	}

	/** A user's or group's rights: "share", an array of maps (sharename, preview, type, owner_merged_permission). */
	@SuppressWarnings("unchecked")
	public static void tellShareRights(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		List<QtsXmlNode> shares = reply.findAll("share");
		HashMap<String, String>[] array = new HashMap[shares.size()];
		for (int i = 0; i < shares.size(); i++) {
			array[i] = new HashMap<>();
			for (QtsXmlNode value : shares.get(i).getChildren()) {
				array[i].put(value.getName(), value.getText());
			}
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("share", array);
		tell(listener, result, map);
	}

	/** The leaf values of an element by tag; elements holding elements as a list of such maps by tag. */
	static HashMap<String, Object> values(QtsXmlNode node) {
		HashMap<String, Object> map = new HashMap<>();
		for (QtsXmlNode child : node.getChildren()) {
			if (child.getChildren().isEmpty()) {
				map.put(child.getName(), child.getText());
			} else {
				ArrayList<HashMap<String, Object>> items = new ArrayList<>();
				for (QtsXmlNode item : child.getChildren()) {
					items.add(values(item));
				}
				map.put(child.getName(), items);
			}
		}
		return map;
	}

	private static void tell(ResultEventListener listener, int result, HashMap<String, Object> map) {
		if (listener != null) {
			listener.executeFinished(result == 0 ? PrivilegeReply.EVENT_DONE : result, map);
		}
	}

	/** A group's members: "group", a list of maps with "username". */
	public static void tellGroupMembers(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		ArrayList<HashMap<String, Object>> users = new ArrayList<>();
		for (QtsXmlNode user : reply.findAll("user")) {
			HashMap<String, Object> entry = new HashMap<>();
			entry.put("username", user.getString("username"));
			users.add(entry);
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("group", users);
		tell(listener, result, map);
	}

	/**
	 * A shared folder's details: "share", a map (shareName, uSize, unit, dCnt, fCnt, encrypted, the
	 * ACL flags, and no_del_list: the folders the device won't delete, a list of NoDelInfo).
	 */
	public static void tellShareInfo(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		QtsXmlNode share = reply.find("share");
		HashMap<String, Object> map = new HashMap<>();
		if (share != null) {
			HashMap<String, Object> values = values(share);
			ArrayList<NoDelInfo> noDelList = new ArrayList<>();
			for (QtsXmlNode name : share.findAll("share_name")) {
				NoDelInfo info = new NoDelInfo();
				info.setShare_name(name.getText());
				noDelList.add(info);
			}
			values.put("no_del_list", noDelList);
			map.put("share", values);
		}
		tell(listener, share != null || result != 0 ? result : -1, map);
	}

	/**
	 * A shared folder's properties: "shareProperty", a map (selectedVol, hidden, oplocks, path,
	 * comment, ftp_wonly, recyclePerShare, recycleAdministratorsOnly) with "volumeList", the volumes
	 * it may go on, an array of maps (volumeValue, volumeLabel, volumeStat, volumeDisks).
	 */
	@SuppressWarnings("unchecked")
	public static void tellShareProperty(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		int result = PrivilegeReply.result(reply);
		QtsXmlNode property = reply.find("shareProperty");
		HashMap<String, Object> map = new HashMap<>();
		if (property != null) {
			HashMap<String, Object> values = new HashMap<>();
			List<HashMap<String, Object>> volumes = new ArrayList<>();
			for (QtsXmlNode child : property.getChildren()) {
				if (child.getName().equals("volume")) {
					volumes.add(values(child));
				} else if (child.getChildren().isEmpty()) {
					values.put(child.getName(), child.getText());
				}
			}
			values.put("volumeList", volumes.toArray(new HashMap[0]));
			map.put("shareProperty", values);
		}
		tell(listener, property != null || result != 0 ? result : -1, map);
	}

	/** The reply's values for the listener (elements holding elements as lists of maps), event 1 when result is 0. */
	public static void tellValues(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		tell(listener, PrivilegeReply.result(reply), values(reply));
	}

	/** A change's outcome: event 1 when done, else the device's code; "result" as text. */
	public static void tellResult(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		PrivilegeReply.checkAllowed(reply);
		int result = PrivilegeReply.result(reply);
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", String.valueOf(result));
		tell(listener, result, map);
	}

	/**
	 * Unlocking: the device always answers (event 1); "result" "0" unlocked, else the key was wrong,
	 * which the screen tells.
	 */
	public static void tellUnlock(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", String.valueOf(PrivilegeReply.result(reply)));
		if (listener != null) {
			listener.executeFinished(PrivilegeReply.EVENT_DONE, map);
		}
	}
}
