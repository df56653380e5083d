package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (SYSDiskModelLimitInfo): whether the
 * device's storage is of the pool generation (storage v2) and takes snapshots.
 */
public class SYSDiskModelLimitInfo {

	private boolean storageV2;
	private boolean snapShot;

	public boolean isStorageV2() {
		return storageV2;
	}

	public void setStorageV2(boolean storageV2) {
		this.storageV2 = storageV2;
	}

	public boolean isSnapShot() {
		return snapShot;
	}

	public void setSnapShot(boolean snapShot) {
		this.snapShot = snapShot;
	}
}
