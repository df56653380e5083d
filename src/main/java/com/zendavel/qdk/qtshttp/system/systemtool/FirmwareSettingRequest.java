/*
 * Builds the request paths of the firmware settings calls and turns their XML replies into
 * FirmUpdate and qm_qts_check_fw_update_with_type_response objects. Each reader first goes through
 * ok, which checks the session and then the result code, and throws a QtsHttpException when the
 * result is not 0. Only then are values copied out, and a missing element leaves the object's
 * default or null in place.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdateParams;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

/**
 * The firmware page's requests on sysRequest.cgi subfunc=firm_setting: act=get (installed firmware
 * name/version/build, last check time, automatic update settings), act=set (automatic update
 * settings), act=check (newest version per release channel; major=1 asks for the next major
 * release) and act=reboot_pending (an applied update waits for the restart).
 */
public final class FirmwareSettingRequest {

	/**
	 * Ends in an ampersand so each builder can append its act parameter directly.
	 */
	public static final String PATH = PowerRequest.SYS_REQUEST + "subfunc=firm_setting&";

	private FirmwareSettingRequest() {
	}

	public static String get() {
		return PATH + "act=get";
	}

	public static String set(FirmUpdateParams p) {
		// Day, hour and minute travel as d, h and m, the same names firmUpdate reads back;
		// week_day and d are always sent, since as ints they cannot be left out, even for a daily
		// schedule.
		return PATH + "act=set&" + QtsHttpConnection.query("v3_action_mode", String.valueOf(p.v3_action_mode),
				"type", String.valueOf(p.type), "week_day", String.valueOf(p.week_day), "d", String.valueOf(p.day),
				"h", String.valueOf(p.hour), "m", String.valueOf(p.minute));
	}

	public static String check(int updateType, boolean majorRelease) {
		return PATH + "act=check&" + QtsHttpConnection.query("type", String.valueOf(updateType), "major", majorRelease ? "1" : "0");
	}

	public static String rebootPending() {
		return PATH + "act=reboot_pending";
	}

	/** True when the device took the request; raises when the session is gone. */
	public static boolean ok(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		// A reply with no result element counts as -1, so it reads as refused rather than taken.
		return reply.getInt("result", -1) == 0;
	}

	public static FirmUpdate firmUpdate(QtsXmlNode reply) throws QtsHttpException {
		if (!ok(reply)) {
			throw new QtsHttpException("the device refused the firmware settings read");
		}
		FirmUpdate f = new FirmUpdate();
		QtsXmlNode fw = reply.find("firmware");
		// Without a firmware element, the name, version and number stay empty strings.
		if (fw != null) {
			f.firmware.name = fw.getString("name");
			f.firmware.version = fw.getString("version");
			f.firmware.number = fw.getString("number");
		}
		f.func.ownContent.updateCheckTime = reply.getString("updateCheckTime");
		QtsXmlNode auto = reply.find("auto_update");
		if (auto != null) {
			FirmUpdate.AutoUpdate a = new FirmUpdate.AutoUpdate();
			a.v3_action_mode = auto.getString("v3_action_mode");
			a.type = auto.getString("type");
			// week_day and d become null when absent so a caller can tell an unused field from a
			// value; h and m are read whether present or not.
			a.week_day = auto.has("week_day") ? auto.getString("week_day") : null;
			a.d = auto.has("d") ? auto.getString("d") : null;
			a.h = auto.getString("h");
			a.m = auto.getString("m");
			// auto_update stays null when the reply has no auto_update element.
			f.func.ownContent.auto_update = a;
		}
		return f;
	}

	public static qm_qts_check_fw_update_with_type_response check(QtsXmlNode reply) throws QtsHttpException {
		if (!ok(reply)) {
			throw new QtsHttpException("the device refused the firmware check");
		}
		qm_qts_check_fw_update_with_type_response r = new qm_qts_check_fw_update_with_type_response();
		r.func.ownContent.agree_beta = reply.getString("agree_beta");
		// Each channel is null when its element is missing, so callers must check before reading
		// newVersion.
		r.func.ownContent.official = version(reply.find("official"));
		r.func.ownContent.beta = version(reply.find("beta"));
		r.func.ownContent.recommended = version(reply.find("recommended"));
		r.func.ownContent.important_security = version(reply.find("important_security"));
		r.func.ownContent.next_version = version(reply.find("next_version"));
		return r;
	}

	private static qm_qts_check_fw_update_with_type_response.Version version(QtsXmlNode node) {
		if (node == null) {
			return null;
		}
		qm_qts_check_fw_update_with_type_response.Version v = new qm_qts_check_fw_update_with_type_response.Version();
		v.newVersion = node.getString("newVersion");
		v.version_postfix = node.getString("version_postfix");
		v.update_info_url = node.getString("update_info_url");
		return v;
	}
}
