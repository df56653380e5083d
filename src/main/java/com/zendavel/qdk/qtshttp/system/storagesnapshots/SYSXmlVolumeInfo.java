package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;

/**
 * Reply data of the device's system.storagesnapshots requests (SYSXmlVolumeInfo): one volume by
 * number: labels and numbers as the device lists them, its pool, how it is used (used_type), size
 * and free bytes, the threshold (lv_threshold, "80 %"), whether it is encrypted (encryptfs_bool "1")
 * and unlocked (encryptfs_active_bool "1"), and the progress of a lock or unlock under way
 * ("--" or "" when none).
 */
public class SYSXmlVolumeInfo {

	private final ArrayList<String> volumeLabel = new ArrayList<>();
	private final ArrayList<String> volumeNo = new ArrayList<>();
	private String poolID = "";
	private String used_type = "";
	private String capacity_bytes = "";
	private String freesize_bytes = "";
	private String lvThreshold = "";
	private String encryptfs_bool = "";
	private String encryptfs_active_bool = "";
	private String lock_progress = "";
	private String unlock_progress = "";

	public ArrayList<String> getVolumeLabel() {
		return volumeLabel;
	}

	public ArrayList<String> getVolumeNo() {
		return volumeNo;
	}

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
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

	public String getFreesize_bytes() {
		return freesize_bytes;
	}

	public void setFreesize_bytes(String freesize_bytes) {
		this.freesize_bytes = freesize_bytes;
	}

	public String getLvThreshold() {
		return lvThreshold;
	}

	public void setLvThreshold(String lvThreshold) {
		this.lvThreshold = lvThreshold;
	}

	public String getEncryptfs_bool() {
		return encryptfs_bool;
	}

	public void setEncryptfs_bool(String encryptfs_bool) {
		this.encryptfs_bool = encryptfs_bool;
	}

	public String getEncryptfs_active_bool() {
		return encryptfs_active_bool;
	}

	public void setEncryptfs_active_bool(String encryptfs_active_bool) {
		this.encryptfs_active_bool = encryptfs_active_bool;
	}

	public String getLock_progress() {
		return lock_progress;
	}

	public void setLock_progress(String lock_progress) {
		this.lock_progress = lock_progress;
	}

	public String getUnlock_progress() {
		return unlock_progress;
	}

	public void setUnlock_progress(String unlock_progress) {
		this.unlock_progress = unlock_progress;
	}
}
