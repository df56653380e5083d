package com.zendavel.qdk.qtshttp.system.appcenter;

import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

/**
 * One app installed on the device, as the App Center lists it: its name, display name, version,
 * whether it is enabled ("TRUE"/"FALSE"), the store it came from, and the requirements it states.
 * Values are the device's text; an absent value is "".
 */
public class QitemInstalledInfo {

	private String name = "";
	private String displayName = "";
	private String version = "";
	private String enable = "";
	private String store = "";
	private String qItemClass = "";
	private String sysApp = "";
	private String shell = "";
	private String unofficial = "";
	private String date = "";
	private String author = "";
	private String installed = "";
	private String fw_ver_max = "";
	private String incomplete_conf = "";
	private String volume_select = "";

	/** Reads one <qpkg> element of the installed list. */
	public static QitemInstalledInfo from(QtsXmlNode qpkg) {
		QitemInstalledInfo info = new QitemInstalledInfo();
		info.name = qpkg.getString("name");
		info.displayName = qpkg.getString("displayName");
		info.version = qpkg.getString("version");
		info.enable = qpkg.getString("enable");
		info.store = qpkg.getString("store");
		info.qItemClass = qpkg.getString("qItemClass");
		info.sysApp = qpkg.getString("sysApp");
		info.shell = qpkg.getString("shell");
		info.unofficial = qpkg.getString("unofficial");
		info.date = qpkg.getString("date");
		info.author = qpkg.getString("author");
		info.installed = qpkg.getString("installed");
		info.fw_ver_max = qpkg.getString("fw_ver_max");
		info.incomplete_conf = qpkg.getString("incomplete_conf");
		info.volume_select = qpkg.getString("volume_select");
		return info;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getVersion() {
		return version;
	}

	public String getEnable() {
		return enable;
	}

	public String getStore() {
		return store;
	}

	public String getqItemClass() {
		return qItemClass;
	}

	public String getSysApp() {
		return sysApp;
	}

	public String getShell() {
		return shell;
	}

	public String getUnofficial() {
		return unofficial;
	}

	public String getDate() {
		return date;
	}

	public String getAuthor() {
		return author;
	}

	public String getInstalled() {
		return installed;
	}

	public String getFw_ver_max() {
		return fw_ver_max;
	}

	public String getIncomplete_conf() {
		return incomplete_conf;
	}

	public String getVolume_select() {
		return volume_select;
	}

	public void setEnable(String enable) {
		this.enable = enable != null ? enable : "";
	}
}
