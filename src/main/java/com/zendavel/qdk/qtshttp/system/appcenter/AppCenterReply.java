package com.zendavel.qdk.qtshttp.system.appcenter;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the replies of the device's App Center CGI (application/appRequest.cgi): a session the
 * device no longer knows raises an authorization failure; result 0 is done, -1 the app is not
 * installed, -3 the account may not manage apps.
 */
public final class AppCenterReply {

	public static final String APP_CGI = "/cgi-bin/application/appRequest.cgi";
	public static final int RESULT_NOT_INSTALLED = -1;
	public static final int RESULT_PERMISSION_DENIED = -3;

	private AppCenterReply() {
	}

	/** The device's result code; throws when the session no longer stands or the account may not. */
	public static int result(QtsXmlNode reply) throws QtsHttpException {
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
		int result = reply.getInt("result", -1);
		if (result == RESULT_PERMISSION_DENIED) {
			throw new QtsHttpPermissionDeniedException("not allowed to manage apps");
		}
		return result;
	}

	public static ArrayList<QitemInstalledInfo> installed(QtsXmlNode reply) throws QtsHttpException {
		result(reply);
		ArrayList<QitemInstalledInfo> list = new ArrayList<>();
		for (QtsXmlNode qpkg : reply.findAll("qpkg")) {
			list.add(QitemInstalledInfo.from(qpkg));
		}
		return list;
	}

	/**
	 * The installed list as the service screens read it: "authPassed" "1" and, under
	 * "qpkgListInfo", one map per app with name, internalName, displayName, version, enable,
	 * installed and shell.
	 */
	public static HashMap<String, Object> installedMap(QtsXmlNode reply) throws QtsHttpException {
		List<QitemInstalledInfo> list = installed(reply);
		@SuppressWarnings("unchecked")
		HashMap<String, Object>[] array = new HashMap[list.size()];
		for (int i = 0; i < list.size(); i++) {
			QitemInstalledInfo info = list.get(i);
			array[i] = new HashMap<>();
			array[i].put("name", info.getName());
			array[i].put("internalName", info.getName());
			array[i].put("displayName", info.getDisplayName());
			array[i].put("version", info.getVersion());
			array[i].put("enable", info.getEnable());
			array[i].put("installed", "1");
			array[i].put("shell", info.getShell());
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("authPassed", "1");
		map.put("qpkgListInfo", array);
		return map;
	}
}
