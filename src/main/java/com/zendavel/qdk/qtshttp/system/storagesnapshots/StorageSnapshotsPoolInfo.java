package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (StorageSnapshotsPoolInfo): one storage
 * pool: its id, capacity and allocated space as display text, and the same two in bytes.
 */
public class StorageSnapshotsPoolInfo {

	private String poolID = "";
	private String pool_capacity = "";
	private String pool_allocated = "";
	private String capacity_bytes = "";
	private String allocated_bytes = "";

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}

	public String getPool_capacity() {
		return pool_capacity;
	}

	public void setPool_capacity(String pool_capacity) {
		this.pool_capacity = pool_capacity;
	}

	public String getPool_allocated() {
		return pool_allocated;
	}

	public void setPool_allocated(String pool_allocated) {
		this.pool_allocated = pool_allocated;
	}

	public String getCapacity_bytes() {
		return capacity_bytes;
	}

	public void setCapacity_bytes(String capacity_bytes) {
		this.capacity_bytes = capacity_bytes;
	}

	public String getAllocated_bytes() {
		return allocated_bytes;
	}

	public void setAllocated_bytes(String allocated_bytes) {
		this.allocated_bytes = allocated_bytes;
	}
}
