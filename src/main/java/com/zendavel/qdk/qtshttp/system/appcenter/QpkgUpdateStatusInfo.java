/*
 * Holds five text values for one app entry, set and read through paired getters and setters, with
 * nothing converted or checked on the way.
 */
package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * Reply data of the device's system.appcenter requests (QpkgUpdateStatusInfo).
 */
public class QpkgUpdateStatusInfo {

	/**
	 * These fields have no initial values, so they start as null, and each getter returns null
	 * until its setter has been called.
	 */
	private String name;
	private String st_code;
	private String op_code;
	private String downloadPercent;
	private String isUpdate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSt_code() {
		return st_code;
	}

	public void setSt_code(String st_code) {
		this.st_code = st_code;
	}

	public String getOp_code() {
		return op_code;
	}

	public void setOp_code(String op_code) {
		this.op_code = op_code;
	}

	public String getDownloadPercent() {
		return downloadPercent;
	}

	public void setDownloadPercent(String downloadPercent) {
		this.downloadPercent = downloadPercent;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
}
