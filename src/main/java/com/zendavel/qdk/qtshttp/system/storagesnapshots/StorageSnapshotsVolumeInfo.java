package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (StorageSnapshotsVolumeInfo): one volume:
 * its number, label, capacity and free size in bytes.
 */
public class StorageSnapshotsVolumeInfo {

	private String vol_no = "";
	private String vol_label = "";
	private String capacity_bytes = "";
	private String freesize_bytes = "";

	public String getVol_no() {
		return vol_no;
	}

	public void setVol_no(String vol_no) {
		this.vol_no = vol_no;
	}

	public String getVol_label() {
		return vol_label;
	}

	public void setVol_label(String vol_label) {
		this.vol_label = vol_label;
	}

	public String getCapacity_bytes() {
		return capacity_bytes;
	}

	public void setCapacity_bytes(String capacity_bytes) {
		this.capacity_bytes = capacity_bytes;
	}

	public String getFreesize_bytes() {
		return freesize_bytes;
	}

	public void setFreesize_bytes(String freesize_bytes) {
		this.freesize_bytes = freesize_bytes;
	}
}
