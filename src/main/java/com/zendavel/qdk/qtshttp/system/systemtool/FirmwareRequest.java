package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.HashMap;

/**
 * The system tool's live firmware update (sysRequest.cgi subfunc=firm_update): whether the
 * account agreed to beta firmware, which newer official and beta firmware the device found, and
 * starting the update. The listener gets event 1 with the reply's values; the newVersion and
 * version_postfix of the official and beta firmware come as official_newVersion,
 * official_version_postfix, beta_newVersion and beta_version_postfix.
 */
public final class FirmwareRequest {

	public static final String FIRM_UPDATE = PowerRequest.SYS_REQUEST + "subfunc=firm_update";

	private FirmwareRequest() {
	}

	/** Whether the account agreed to beta firmware, and the newest beta (agree_beta, newVersion). */
	public static String betaUser() {
		return FIRM_UPDATE + "&dnsresolve=1";
	}

	/** Which newer firmware the device finds online, beta included when beta is "1". */
	public static String newVersion(String beta) {
		return FIRM_UPDATE + "&liveupdate=1&dnsresolve=1&" + QtsHttpConnection.query("beta", beta != null ? beta : "");
	}

	/** Starts the live update to the newest (beta when beta is "1") firmware. */
	public static String update(String beta) {
		return FIRM_UPDATE + "&apply=1&liveupdate=1&" + QtsHttpConnection.query("beta", beta != null ? beta : "");
	}

	/** Tells the listener a firm_update reply: its values, with the official and beta ones prefixed. */
	public static void finish(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		HashMap<String, Object> values = PowerRequest.values(reply);
		for (String kind : new String[] {"official", "beta"}) {
			QtsXmlNode node = reply.find(kind);
			if (node != null) {
				values.put(kind + "_newVersion", node.getString("newVersion"));
				values.put(kind + "_version_postfix", node.getString("version_postfix"));
			}
		}
		if (listener != null) {
			listener.executeFinished(PowerRequest.EVENT_DONE, values);
		}
	}
}
