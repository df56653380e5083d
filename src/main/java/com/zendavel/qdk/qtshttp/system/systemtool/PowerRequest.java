package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.HashMap;

/**
 * The system tool's power and locate requests (sysRequest.cgi: power_mgmt, notification,
 * locate) and how their replies reach the screens' listeners: event 1 with the reply's values when
 * the device took the command (event 4 for sleep, after which the device is gone).
 */
public final class PowerRequest {

	public static final String SYS_REQUEST = "/cgi-bin/sys/sysRequest.cgi?";
	public static final String RESTART = SYS_REQUEST + "subfunc=power_mgmt&count=1&apply=restart";
	public static final String SHUTDOWN = SYS_REQUEST + "subfunc=power_mgmt&count=1&apply=shutdown";
	public static final String SLEEP = SYS_REQUEST + "subfunc=power_mgmt&apply=s3";
	public static final String BUZZER = SYS_REQUEST + "subfunc=notification&count=1&apply=where_are_you";
	public static final String SYS_SETTING = SYS_REQUEST + "subfunc=sys_setting";
	public static final String LOCATE = SYS_REQUEST + "subfunc=locate";

	/** The listener event of a command the device took. */
	public static final int EVENT_DONE = 1;
	/** The listener event of a sleep the device took. */
	public static final int EVENT_SLEEPING = 4;

	private PowerRequest() {
	}

	/** Every value of the reply by tag (the last of a name wins), for the listener. */
	public static HashMap<String, Object> values(QtsXmlNode reply) {
		HashMap<String, Object> map = new HashMap<>();
		collect(reply, map);
		return map;
	}

	private static void collect(QtsXmlNode node, HashMap<String, Object> map) {
		for (QtsXmlNode child : node.getChildren()) {
			if (child.getChildren().isEmpty()) {
				map.put(child.getName(), child.getText());
			} else {
				collect(child, map);
			}
		}
	}

	/**
	 * Checks a command's reply (session and result) and tells the listener the event with the
	 * reply's values; raises the refusal otherwise.
	 */
	public static void finish(QtsXmlNode reply, ResultEventListener listener, int event) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		int result = reply.getInt("result", 0);
		if (result != 0) {
			throw new QtsHttpException("the device refused the command: " + result);
		}
		if (listener != null) {
			listener.executeFinished(event, values(reply));
		}
	}
}
