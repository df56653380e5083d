package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (VolumeInfoIncludeQpkg).
 */
public class VolumeInfoIncludeQpkg {
	/** The volume number. */
	private String vol_no;

	public String getVol_no() {
		return vol_no;
	}

	public void setVol_no(String vol_no) {
		this.vol_no = vol_no;
	}
}
