package com.zendavel.qdk.qtshttp.system.privilege;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the replies of the device's privilege CGI (priv/privRequest.cgi): a session the device
 * no longer knows raises an authorization failure; result 0 is done, -1 the name exists or is
 * missing, -2 the password breaks a rule, -3 the account may not manage users.
 */
public final class PrivilegeReply {

	public static final String PRIV_CGI = "/cgi-bin/priv/privRequest.cgi";
	/** The event a listener gets when the device did what was asked. */
	public static final int EVENT_DONE = 1;
	public static final int RESULT_PERMISSION_DENIED = -3;

	private PrivilegeReply() {
	}

	/** The device's result code; throws when the session no longer stands. */
	public static int result(QtsXmlNode reply) throws QtsHttpException {
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		return reply.getInt("result", -1);
	}

	/** As result, raising a refusal to a non-manager. */
	public static void checkAllowed(QtsXmlNode reply) throws QtsHttpException {
		if (result(reply) == RESULT_PERMISSION_DENIED) {
			throw new QtsHttpPermissionDeniedException("not allowed to manage users");
		}
	}

	/** Tells the listener the outcome of a change: EVENT_DONE, else the device's result code. */
	public static void tell(ResultEventListener listener, QtsXmlNode reply) throws QtsHttpException {
		int result = result(reply);
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", result);
		if (listener != null) {
			listener.executeFinished(result == 0 ? EVENT_DONE : result, map);
		}
	}

	/** Tells the listener the groups of a group list, each as a map with "groupname", under "group". */
	public static void tellGroups(ResultEventListener listener, QtsXmlNode reply) throws QtsHttpException {
		int result = result(reply);
		HashMap<String, Object> map = new HashMap<>();
		List<QtsXmlNode> groups = reply.findAll("group");
		@SuppressWarnings("unchecked")
		HashMap<String, Object>[] array = new HashMap[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			array[i] = new HashMap<>();
			array[i].put("groupname", groups.get(i).getString("name"));
		}
		map.put("group", array);
		if (listener != null) {
			listener.executeFinished(result == 0 ? EVENT_DONE : result, map);
		}
	}
}
