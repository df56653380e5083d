/*
 * Holds one volume's reply values, from its number and label to its encryption flags,
 * ext4lazyinit_progress and byte sizes, together with a list of QpkgRow entries. Every getter and
 * setter returns or stores its value as given, with no parsing. No field here has a starting
 * value, unlike the package's other holders, so each one reads null until its setter runs.
 */
package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;

import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;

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
	/**
	 * These fields start null, not "", so code reading them must handle null for any value the
	 * reply did not set.
	 */
	private String vol_label;
	private String pool_vjbod;
	private String vol_status;
	private String volume_type;
	private String encryptfs_bool;
	private String encryptfs_active_bool;
	private String FSRVP_support;
	private String encryption;
	private String ext4lazyinit_progress;
	/**
	 * Byte sizes are kept as text, so a caller must parse them and may meet null or empty values.
	 */
	private String freesize_bytes;
	private String capacity_bytes;

	public String getVol_label() {
		return vol_label;
	}

	public void setVol_label(String vol_label) {
		this.vol_label = vol_label;
	}

	public String getPool_vjbod() {
		return pool_vjbod;
	}

	public void setPool_vjbod(String pool_vjbod) {
		this.pool_vjbod = pool_vjbod;
	}

	public String getVol_status() {
		return vol_status;
	}

	public void setVol_status(String vol_status) {
		this.vol_status = vol_status;
	}

	public String getVolume_type() {
		return volume_type;
	}

	public void setVolume_type(String volume_type) {
		this.volume_type = volume_type;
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

	public String getFSRVP_support() {
		return FSRVP_support;
	}

	public void setFSRVP_support(String FSRVP_support) {
		this.FSRVP_support = FSRVP_support;
	}

	public String getEncryption() {
		return encryption;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public String getExt4lazyinit_progress() {
		return ext4lazyinit_progress;
	}

	public void setExt4lazyinit_progress(String ext4lazyinit_progress) {
		this.ext4lazyinit_progress = ext4lazyinit_progress;
	}

	public String getFreesize_bytes() {
		return freesize_bytes;
	}

	public void setFreesize_bytes(String freesize_bytes) {
		this.freesize_bytes = freesize_bytes;
	}

	public String getCapacity_bytes() {
		return capacity_bytes;
	}

	public void setCapacity_bytes(String capacity_bytes) {
		this.capacity_bytes = capacity_bytes;
	}
	/**
	 * Null until set. The setter keeps the caller's list itself rather than a copy, so changes to
	 * that list show through the getter.
	 */
	private ArrayList<QpkgRow> qpkgItemArrayList;

	public ArrayList<QpkgRow> getQpkgItemArrayList() {
		return qpkgItemArrayList;
	}

	public void setQpkgItemArrayList(ArrayList<QpkgRow> qpkgItemArrayList) {
		this.qpkgItemArrayList = qpkgItemArrayList;
	}
}
