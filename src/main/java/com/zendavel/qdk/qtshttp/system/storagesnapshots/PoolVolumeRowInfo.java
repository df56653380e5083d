package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (PoolVolumeRowInfo): one volume of
 * a storage pool, its label and the pool it lies on.
 */
public class PoolVolumeRowInfo {

	private String poolID = "";
	private String vol_label = "";

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID != null ? poolID : "";
	}

	public String getVol_label() {
		return vol_label;
	}

	public void setVol_label(String vol_label) {
		this.vol_label = vol_label != null ? vol_label : "";
	}
}
