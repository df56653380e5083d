package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (PoolRowInfo): one storage pool.
 */
public class PoolRowInfo {

	private String poolID = "";

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID != null ? poolID : "";
	}
}
