package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's disk usage (DiskUsageInfoAll): one shared folder of a volume and
 * the bytes it uses.
 */
public class FolderElement {

	private String sharename = "";
	private String used_size = "";

	public String getSharename() {
		return sharename;
	}

	public void setSharename(String sharename) {
		this.sharename = sharename;
	}

	public String getUsed_size() {
		return used_size;
	}

	public void setUsed_size(String used_size) {
		this.used_size = used_size;
	}
}
