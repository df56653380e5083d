package com.zendavel.qdk.qtshttp.system.logs;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.HashMap;
import java.util.List;

/**
 * The device's system logs (sysRequest.cgi subfunc=sys_logs): event log and connection log lists
 * by filter (0 all, 1 information, 2 warning, 3 error), the connection log's size and whether it
 * is kept, and switching it on. The listener gets event 1 with the reply's values, the entries as
 * an array of maps under "eventlist" or "connlist".
 */
public final class SysLogRequest {

	public static final String SYS_LOGS = PowerRequest.SYS_REQUEST + "subfunc=sys_logs&count=1";
	/** The most entries one list request asks for. */
	public static final int MAX_ENTRIES = 1000;

	private SysLogRequest() {
	}

	public static String eventLogList(int filter) {
		return SYS_LOGS + "&eventlog=1&getdata=1&filter=" + filter + "&lower=0&upper=" + MAX_ENTRIES + "&sort=13";
	}

	public static String connectionLogList(int filter) {
		return SYS_LOGS + "&connlog=1&getdata=1&filter=" + filter + "&lower=0&upper=" + MAX_ENTRIES + "&sort=13";
	}

	public static String connectionLogCount() {
		return SYS_LOGS + "&connlog=1&getcount=1&filter=0";
	}

	public static String changeConnectionLogStatus() {
		return SYS_LOGS + "&connlog=1&change_status=1";
	}

	/**
	 * Tells the listener a sys_logs reply; the elements named entryTag become maps in an array
	 * under listKey (listKey null: no list).
	 */
	@SuppressWarnings("unchecked")
	public static void finish(QtsXmlNode reply, String entryTag, String listKey, ResultEventListener listener)
			throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		HashMap<String, Object> values = new HashMap<>();
		for (QtsXmlNode child : reply.getChildren()) {
			if (child.getChildren().isEmpty()) {
				values.put(child.getName(), child.getText());
			}
		}
		if (listKey != null) {
			List<QtsXmlNode> entries = reply.findAll(entryTag);
			HashMap<String, Object>[] list = new HashMap[entries.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = PowerRequest.values(entries.get(i));
			}
			values.put(listKey, list);
		}
		if (listener != null) {
			listener.executeFinished(PowerRequest.EVENT_DONE, values);
		}
	}
}
