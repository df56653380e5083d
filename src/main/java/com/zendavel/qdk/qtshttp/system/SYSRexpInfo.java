package com.zendavel.qdk.qtshttp.system;

import java.util.ArrayList;

/** One expansion enclosure (REXP) of the device: its id, name, bay count and the disks in its bays. */
public class SYSRexpInfo {

	private String encID = "";
	private String trName = "";
	private int diskNum;
	private final ArrayList<SYSRexpDiskInfo> diskInfoList = new ArrayList<>();

	public String getEncID() {
		return encID;
	}

	public void setEncID(String encID) {
		this.encID = encID;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(String trName) {
		this.trName = trName != null ? trName : "";
	}

	public int getDiskNum() {
		return diskNum;
	}

	public void setDiskNum(int diskNum) {
		this.diskNum = diskNum;
	}

	public ArrayList<SYSRexpDiskInfo> getDiskInfoList() {
		return diskInfoList;
	}
}
