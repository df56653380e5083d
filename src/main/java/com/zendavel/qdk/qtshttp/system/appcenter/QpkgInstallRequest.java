package com.zendavel.qdk.qtshttp.system.appcenter;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;

/**
 * Installing and moving apps on application/appRequest.cgi: subfunc=qpkg apply=8 installs an app
 * from its download location (third_party=1 and the volume for one from another store), the
 * running operations and how far each got (subfunc=qpkg_progress: one qpkg element each with
 * name, st_code, op_code, downloadPercent, isUpdate; clear=1 drops a finished one's record),
 * subfunc=qpkg_migrate moves an app to another volume (result "0" done, "-2" not enough space),
 * subfunc=qpkg_setting reads / sets whether apps from other stores may be installed and the
 * volume apps go on by default.
 */
public final class QpkgInstallRequest {

	public static final String APP_CGI = AppCenterReply.APP_CGI;

	private QpkgInstallRequest() {
	}

	public static String install(String qpkgName, String location) {
		return "subfunc=qpkg&apply=8&" + QtsHttpConnection.query("qname", qpkgName, "location", location) + "&isZip=1";
	}

	public static String installThirdParty(String qpkgName, String location, String volume, String store) {
		return install(qpkgName, location) + "&third_party=1&" + QtsHttpConnection.query("vol_no", volume, "store", store);
	}

	public static String clear(String name) {
		return "subfunc=qpkg_progress&clear=1&" + QtsHttpConnection.query("name", name);
	}

	public static String migrate(String qpkgName, String targetVolume, String sourceVolume) {
		return "subfunc=qpkg_migrate&" + QtsHttpConnection.query("qname", qpkgName, "vol_no", targetVolume, "src_vol_no", sourceVolume);
	}

	/** The device's copy of the store feed: each app's internal name, name, version, category and package location. */
	public static final String LOCATION_LIST = "/RSS/rssdoc/qpkgcenter_eng.xml";

	/** Asks the device to fetch the store feed again (apply=9) in a language. */
	public static String fetchRemoteRss(String language) {
		return "subfunc=qpkg&apply=9&action=getRemoteRSS&" + QtsHttpConnection.query("lang", language != null && !language.isEmpty() ? language : "eng");
	}

	/** The store feed's apps for the listener: "GetLocationList", an array of maps (one per item; the category type is the screen's to filter by). */
	@SuppressWarnings("unchecked")
	public static java.util.HashMap<String, Object> locations(QtsXmlNode feed, int type) {
		java.util.List<QtsXmlNode> items = feed.findAll("item");
		java.util.ArrayList<java.util.HashMap<String, Object>> list = new java.util.ArrayList<>();
		for (QtsXmlNode item : items) {
			java.util.HashMap<String, Object> values = new java.util.HashMap<>();
			for (QtsXmlNode value : item.getChildren()) {
				values.put(value.getName(), value.getText());
			}
			list.add(values);
		}
		java.util.HashMap<String, Object> map = new java.util.HashMap<>();
		map.put("GetLocationList", list.toArray(new java.util.HashMap[0]));
		return map;
	}

	/** The app repositories besides the device maker's store (subfunc=qpkg_repo: one repo element each). */
	public static ArrayList<ThirdPartyInfo> repositories(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<ThirdPartyInfo> list = new ArrayList<>();
		for (QtsXmlNode repo : reply.findAll("repo")) {
			ThirdPartyInfo info = new ThirdPartyInfo();
			info.setStore(repo.getString("store"));
			info.setDisplayName(repo.getString("displayName"));
			list.add(info);
		}
		return list;
	}

	/** The reply after checking the session; the result text ("0" done). */
	public static String result(QtsXmlNode reply) throws QtsHttpException {
		return SysInfoReply.checkAuth(reply).getString("result");
	}

	public static ArrayList<QpkgUpdateStatusInfo> progress(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<QpkgUpdateStatusInfo> list = new ArrayList<>();
		for (QtsXmlNode qpkg : reply.findAll("qpkg")) {
			QpkgUpdateStatusInfo info = new QpkgUpdateStatusInfo();
			info.setName(qpkg.getString("name"));
			info.setSt_code(qpkg.getString("st_code"));
			info.setOp_code(qpkg.getString("op_code"));
			info.setDownloadPercent(qpkg.getString("downloadPercent"));
			info.setIsUpdate(qpkg.getString("isUpdate"));
			list.add(info);
		}
		return list;
	}
}
