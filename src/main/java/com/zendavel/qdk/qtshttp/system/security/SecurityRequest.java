package com.zendavel.qdk.qtshttp.system.security;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The system tool's allow/deny (security level) requests on sysRequest.cgi subfunc=security:
 * act=level (the mode: 1 allow some, 2 deny some, 3 allow all with auto-block, and whether
 * QuFirewall is installed/enabled), act=get_allow_list / get_deny_list / get_allowall_list (one
 * Entry per address: IP, Type, RemainingTime), act=set (mode AllowSome/DenySome/AllowAllWithSec,
 * restart 1 when dropped entries need the services restarted, and the mode's whole list).
 */
public final class SecurityRequest {

	public static final String PATH = PowerRequest.SYS_REQUEST + "subfunc=security&";

	private SecurityRequest() {
	}

	public static String level() {
		return PATH + "act=level";
	}

	public static String list(String command) {
		return PATH + QtsHttpConnection.query("act", command);
	}

	public static String set(List<SecurityActionResult> list, String mode, int restart) {
		StringBuilder sb = new StringBuilder(PATH + "act=set&" + QtsHttpConnection.query("mode", mode,
				"restart", String.valueOf(restart), "count", String.valueOf(list != null ? list.size() : 0)));
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SecurityActionResult r = list.get(i);
				sb.append('&').append(QtsHttpConnection.query("ip" + i, r.getIP(), "type" + i, r.getType(),
						"time" + i, r.getRemainingTime()));
			}
		}
		return sb.toString();
	}

	/** Blocking an address for a time (misc/misc_action.cgi func=ip_filter subfunc=add_ip; b_duration in minutes, 0 for good). */
	public static final String IP_FILTER = "/cgi-bin/misc/misc_action.cgi";

	public static String block(String ip, int minutes) {
		return "func=ip_filter&subfunc=add_ip&" + QtsHttpConnection.query("ip", ip, "b_duration", String.valueOf(minutes));
	}

	/** The block (deny) list for the listener: "result", an array of maps with IP, type and remainingTime. */
	@SuppressWarnings("unchecked")
	public static java.util.HashMap<String, Object> blockList(ArrayList<SecurityActionResult> entries) {
		java.util.HashMap<String, Object>[] rows = new java.util.HashMap[entries.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new java.util.HashMap<>();
			rows[i].put("IP", entries.get(i).getIP());
			rows[i].put("type", entries.get(i).getType());
			rows[i].put("remainingTime", entries.get(i).getRemainingTime());
		}
		java.util.HashMap<String, Object> map = new java.util.HashMap<>();
		map.put("result", rows);
		return map;
	}

	public static ArrayList<SecurityActionResult> entries(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		if (reply.getInt("result", -1) != 0) {
			throw new QtsHttpException("the device refused the list: " + reply.getString("result"));
		}
		ArrayList<SecurityActionResult> list = new ArrayList<>();
		for (QtsXmlNode node : reply.findAll("Entry")) {
			SecurityActionResult r = new SecurityActionResult();
			r.setIP(node.getString("IP"));
			r.setType(node.getString("Type"));
			r.setRemainingTime(node.getString("RemainingTime"));
			list.add(r);
		}
		return list;
	}
}
