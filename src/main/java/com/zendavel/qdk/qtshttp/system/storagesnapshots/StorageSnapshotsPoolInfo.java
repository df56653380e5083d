package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (StorageSnapshotsPoolInfo): one
 * storage pool, its size and what its volumes take, in bytes and as the device words them.
 */
public class StorageSnapshotsPoolInfo {
	public String poolID = "";
	public String capacity_bytes = "";
	public String allocated_bytes = "";
	public String pool_capacity = "";
	public String pool_allocated = "";
	public String pool_status = "";
}
