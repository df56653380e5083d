package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (DiskInfo): the S.M.A.R.T. report of
 * one disk, by its "port:slot" number (HDNo): state code, health text and I/O health, maker's
 * model, serial number, firmware, temperature (degrees C), whether it is an SSD ("1"), and the
 * warning / error temperature thresholds the device applies to hard disks and SSDs.
 */
public class DiskInfo {

	private String HDNo = "";
	private String disk_Status = "";
	private String health = "";
	private String io_health = "";
	private String model = "";
	private String serial = "";
	private String firmwareVersion = "";
	private String temperature = "";
	private String hdIsSsd = "";
	private String hdTempWarnT = "";
	private String hdTempErrT = "";
	private String ssdTempWarnT = "";
	private String ssdTempErrT = "";

	public String getHDNo() {
		return HDNo;
	}

	public void setHDNo(String HDNo) {
		this.HDNo = HDNo;
	}

	public String getDisk_Status() {
		return disk_Status;
	}

	public void setDisk_Status(String disk_Status) {
		this.disk_Status = disk_Status;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getIo_health() {
		return io_health;
	}

	public void setIo_health(String io_health) {
		this.io_health = io_health;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getHdIsSsd() {
		return hdIsSsd;
	}

	public void setHdIsSsd(String hdIsSsd) {
		this.hdIsSsd = hdIsSsd;
	}

	public String getHdTempWarnT() {
		return hdTempWarnT;
	}

	public void setHdTempWarnT(String hdTempWarnT) {
		this.hdTempWarnT = hdTempWarnT;
	}

	public String getHdTempErrT() {
		return hdTempErrT;
	}

	public void setHdTempErrT(String hdTempErrT) {
		this.hdTempErrT = hdTempErrT;
	}

	public String getSsdTempWarnT() {
		return ssdTempWarnT;
	}

	public void setSsdTempWarnT(String ssdTempWarnT) {
		this.ssdTempWarnT = ssdTempWarnT;
	}

	public String getSsdTempErrT() {
		return ssdTempErrT;
	}

	public void setSsdTempErrT(String ssdTempErrT) {
		this.ssdTempErrT = ssdTempErrT;
	}
}
