package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (SYSDiskVolumeInfo): one volume by
 * number, its label, status code (0 ready, -3 locked, ...), warning threshold text, type, and
 * whether it is a static volume (not in a pool).
 */
public class SYSDiskVolumeInfo {

	private String volNo = "";
	private String volLabel = "";
	private int volStatus;
	private String limitThreshold = "";
	private String volType = "";
	private boolean isStatic;

	public String getVolNo() {
		return volNo;
	}

	public void setVolNo(String volNo) {
		this.volNo = volNo;
	}

	public String getVolLabel() {
		return volLabel;
	}

	public void setVolLabel(String volLabel) {
		this.volLabel = volLabel;
	}

	public int getVolStatus() {
		return volStatus;
	}

	public void setVolStatus(int volStatus) {
		this.volStatus = volStatus;
	}

	public String getLimitThreshold() {
		return limitThreshold;
	}

	public void setLimitThreshold(String limitThreshold) {
		this.limitThreshold = limitThreshold;
	}

	public String getVolType() {
		return volType;
	}

	public void setVolType(String volType) {
		this.volType = volType;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
}
