package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;

/**
 * Reply data of the device's disk usage (DiskUsageInfoAll): the usage of one volume (by number,
 * volumeValue) in bytes: total, free, used by other data than the shared folders, and the shared
 * folders (FolderElement).
 */
public class VolumeUseInfo {

	private String volumeValue = "";
	private String total_size = "";
	private String free_size = "";
	private String others_size = "";
	private final ArrayList<FolderElement> folderElementList = new ArrayList<>();

	public String getVolumeValue() {
		return volumeValue;
	}

	public void setVolumeValue(String volumeValue) {
		this.volumeValue = volumeValue;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public String getFree_size() {
		return free_size;
	}

	public void setFree_size(String free_size) {
		this.free_size = free_size;
	}

	public String getOthers_size() {
		return others_size;
	}

	public void setOthers_size(String others_size) {
		this.others_size = others_size;
	}

	public ArrayList<FolderElement> getFolderElementList() {
		return folderElementList;
	}
}
