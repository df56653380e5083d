package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (StorageSnapshotsVolumeInfo): one
 * volume, its pool and its size and free space in bytes.
 */
public class StorageSnapshotsVolumeInfo {
	public String vol_no = "";
	public String vol_label = "";
	public String poolID = "";
	public String capacity_bytes = "";
	public String freesize_bytes = "";
	public String vol_status = "";
}
