package com.zendavel.qdk.qtshttp.system.systemservice;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;

/**
 * The QVPN service's server settings on sysRequest.cgi subfunc=qvpn: act=show with a type mask
 * (1 PPTP, 2 L2TP/IPsec, 4 OpenVPN) lists one Server element (type, enable) per server in the
 * mask; act=modify turns one server on or off and answers it.
 */
public final class QvpnRequest {

	public static final String PATH = PowerRequest.SYS_REQUEST + "subfunc=qvpn&";

	private QvpnRequest() {
	}

	public static String show(int typeMask) {
		return PATH + "act=show&" + QtsHttpConnection.query("type", String.valueOf(typeMask));
	}

	public static String modify(int type, boolean enable) {
		return PATH + "act=modify&" + QtsHttpConnection.query("type", String.valueOf(type), "enable", enable ? "1" : "0");
	}

	public static ArrayList<QVPNConfigInfo> servers(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		if (reply.getInt("result", -1) != 0) {
			throw new QtsHttpException("the device refused the QVPN request: " + reply.getString("result"));
		}
		ArrayList<QVPNConfigInfo> list = new ArrayList<>();
		for (QtsXmlNode node : reply.findAll("Server")) {
			list.add(new QVPNConfigInfo(node.getInt("type", 0), node.getInt("enable", 0) == 1));
		}
		return list;
	}
}
