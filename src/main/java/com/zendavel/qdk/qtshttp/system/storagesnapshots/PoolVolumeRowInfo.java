package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (PoolVolumeRowInfo): one volume of
 * a storage pool, its pool id, label and how it is used (used_type), its size and free bytes
 * (capacity_bytes / total_size, freesize_bytes), warning threshold and status.
 */
public class PoolVolumeRowInfo {

	private String poolID = "";
	private String vol_label = "";
	private String used_type = "";
	private String capacity_bytes = "";
	private String total_size = "";
	private String freesize_bytes = "";
	private String lv_threshold = "";
	private String vol_status = "";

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

	public String getCapacity_bytes() {
		return capacity_bytes;
	}

	public void setCapacity_bytes(String capacity_bytes) {
		this.capacity_bytes = capacity_bytes;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public String getFreesize_bytes() {
		return freesize_bytes;
	}

	public void setFreesize_bytes(String freesize_bytes) {
		this.freesize_bytes = freesize_bytes;
	}

	public String getLv_threshold() {
		return lv_threshold;
	}

	public void setLv_threshold(String lv_threshold) {
		this.lv_threshold = lv_threshold;
	}

	public String getVol_status() {
		return vol_status;
	}

	public void setVol_status(String vol_status) {
		this.vol_status = vol_status;
	}
}
