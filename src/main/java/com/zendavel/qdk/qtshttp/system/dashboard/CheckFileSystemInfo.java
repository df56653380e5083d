package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's system.dashboard requests (CheckFileSystemInfo).
 */
public class CheckFileSystemInfo {
	/** The file-system check state of the volume ("3": a check is running). */
	private String vol_status;

	public String getVol_status() {
		return vol_status;
	}

	public void setVol_status(String vol_status) {
		this.vol_status = vol_status;
	}
}
