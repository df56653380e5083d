package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * One of the device's own apps, named by its package type, and what the device told of it:
 * whether it is installed and whether it is enabled.
 */
public class SYSAppCenterQPKGEntry {

	/** Package type of Download Station. */
	public static final int QPKG_TYPE_DOWNLOAD_STATION = 3;

	private int qpkgType;
	private boolean installed;
	private boolean enabled;

	/** The app's package name on the device, "" for a type this client does not know. */
	public String getQpkgName() {
		switch (qpkgType) {
			case QPKG_TYPE_DOWNLOAD_STATION:
				return "DownloadStation";
			default:
				return "";
		}
	}

	public int getQpkgType() {
		return qpkgType;
	}

	public void setQpkgType(int qpkgType) {
		this.qpkgType = qpkgType;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
