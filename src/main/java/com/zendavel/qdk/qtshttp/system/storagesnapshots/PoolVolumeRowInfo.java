package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (PoolVolumeRowInfo): one volume of
 * a storage pool, its pool id, label and how it is used (used_type).
 */
public class PoolVolumeRowInfo {

	private String poolID = "";
	private String vol_label = "";
	private String used_type = "";

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}

	public String getVol_label() {
		return vol_label;
	}

	public void setVol_label(String vol_label) {
		this.vol_label = vol_label;
	}

	public String getUsed_type() {
		return used_type;
	}

	public void setUsed_type(String used_type) {
		this.used_type = used_type;
	}
}
