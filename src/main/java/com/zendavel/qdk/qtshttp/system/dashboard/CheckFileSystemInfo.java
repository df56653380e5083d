package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's system.dashboard requests (CheckFileSystemInfo).
 */
public class CheckFileSystemInfo {
	/** The file-system check state of the volume ("3": a check is running). */
	private String vol_status;
	/** How far the check is, as the device writes it ("(42.5%)"). */
	private String percent = "";

	public String getVol_status() {
		return vol_status;
	}

	public void setVol_status(String vol_status) {
		this.vol_status = vol_status;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
