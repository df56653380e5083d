package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's disk usage (DiskUsageInfoAll): one volume, its label, number
 * (volumeValue), state text (volumeStat), status code (volumeStatus: 0 ready, -3 locked, ...), the
 * disks it spans and its file-system type (fstype).
 */
public class VolumeInfo {

	private String volumeLabel = "";
	private String volumeValue = "";
	private String volumeStat = "";
	private String volumeStatus = "";
	private String volumeDisks = "";
	private String fstype = "";

	public String getVolumeLabel() {
		return volumeLabel;
	}

	public void setVolumeLabel(String volumeLabel) {
		this.volumeLabel = volumeLabel;
	}

	public String getVolumeValue() {
		return volumeValue;
	}

	public void setVolumeValue(String volumeValue) {
		this.volumeValue = volumeValue;
	}

	public String getVolumeStat() {
		return volumeStat;
	}

	public void setVolumeStat(String volumeStat) {
		this.volumeStat = volumeStat;
	}

	public String getVolumeStatus() {
		return volumeStatus;
	}

	public void setVolumeStatus(String volumeStatus) {
		this.volumeStatus = volumeStatus;
	}

	public String getVolumeDisks() {
		return volumeDisks;
	}

	public void setVolumeDisks(String volumeDisks) {
		this.volumeDisks = volumeDisks;
	}

	public String getFstype() {
		return fstype;
	}

	public void setFstype(String fstype) {
		this.fstype = fstype;
	}
}
