/*
 * Holds one health-report event as plain text fields, each with a getter and a setter;
 * SysHealthInfo keeps a list of these behind its overall status. Every field starts as "", so a
 * getter gives "" rather than null until its setter runs, and each setter stores what it is given,
 * null included. The class parses and checks nothing, and no field depends on another, so the
 * setters can run in any order.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

/**
 * One event of the device's health report: its event ID and type ("good", "warn", "alert", "error"),
 * and the part it is about (host, disk, fan, power supply, RAID, pool, volume, network interface).
 */
public class SysHealthEntry {

	/**
	 * The ID stays as text; nothing here reads it as a number.
	 */
	private String eventID = "";
	private String type = "";
	private String status = "";
	/**
	 * Host, disk, fan and power-supply numbers are kept as text too, so a part number that was
	 * never set reads as "".
	 */
	private String hostNO = "";
	private String hddNO = "";
	private String fanNO = "";
	private String powerNO = "";
	private String raidID = "";
	private String poolID = "";
	/**
	 * Volume status, value and disks are three separate strings; nothing here ties them together.
	 */
	private String volumeStat = "";
	private String volumeValue = "";
	private String volumeDisks = "";
	/**
	 * The accessors keep the underscore: getDisk_Alias and setDisk_Alias.
	 */
	private String disk_Alias = "";
	private String interfaceMember = "";

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHostNO() {
		return hostNO;
	}

	public void setHostNO(String hostNO) {
		this.hostNO = hostNO;
	}

	public String getHddNO() {
		return hddNO;
	}

	public void setHddNO(String hddNO) {
		this.hddNO = hddNO;
	}

	public String getFanNO() {
		return fanNO;
	}

	public void setFanNO(String fanNO) {
		this.fanNO = fanNO;
	}

	public String getPowerNO() {
		return powerNO;
	}

	public void setPowerNO(String powerNO) {
		this.powerNO = powerNO;
	}

	public String getRaidID() {
		return raidID;
	}

	public void setRaidID(String raidID) {
		this.raidID = raidID;
	}

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}

	public String getVolumeStat() {
		return volumeStat;
	}

	public void setVolumeStat(String volumeStat) {
		this.volumeStat = volumeStat;
	}

	public String getVolumeValue() {
		return volumeValue;
	}

	public void setVolumeValue(String volumeValue) {
		this.volumeValue = volumeValue;
	}

	public String getVolumeDisks() {
		return volumeDisks;
	}

	public void setVolumeDisks(String volumeDisks) {
		this.volumeDisks = volumeDisks;
	}

	public String getDisk_Alias() {
		return disk_Alias;
	}

	public void setDisk_Alias(String disk_Alias) {
		this.disk_Alias = disk_Alias;
	}

	public String getInterfaceMember() {
		return interfaceMember;
	}

	public void setInterfaceMember(String interfaceMember) {
		this.interfaceMember = interfaceMember;
	}
}
