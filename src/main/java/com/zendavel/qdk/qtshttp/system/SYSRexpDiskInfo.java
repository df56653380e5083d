package com.zendavel.qdk.qtshttp.system;

/** One bay of an expansion enclosure (REXP): its number and whether a disk sits in it. */
public class SYSRexpDiskInfo {

	private String diskNo = "";
	private boolean installed;

	public String getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(String diskNo) {
		this.diskNo = diskNo;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
