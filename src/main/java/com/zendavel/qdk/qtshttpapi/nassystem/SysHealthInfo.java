package com.zendavel.qdk.qtshttpapi.nassystem;

import java.util.ArrayList;

/**
 * The device's health report: its overall status ("good", "warning", "alert", "error") and the
 * events behind it.
 */
public class SysHealthInfo {

	private String sysHealthStatus = "";
	private ArrayList<SysHealthEntry> sysHealthEntryArrayList = new ArrayList<>();

	public String getSysHealthStatus() {
		return sysHealthStatus;
	}

	public void setSysHealthStatus(String sysHealthStatus) {
		this.sysHealthStatus = sysHealthStatus;
	}

	public ArrayList<SysHealthEntry> getSysHealthEntryArrayList() {
		return sysHealthEntryArrayList;
	}

	public void setSysHealthEntryArrayList(ArrayList<SysHealthEntry> sysHealthEntryArrayList) {
		this.sysHealthEntryArrayList = sysHealthEntryArrayList;
	}
}
