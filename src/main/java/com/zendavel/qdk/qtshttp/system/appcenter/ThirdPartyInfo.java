/*
 * Holds two text values, a store and a display name, set and read through paired getters and
 * setters; both start as null.
 */
package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * Reply data of the device's system.appcenter requests (ThirdPartyInfo).
 */
public class ThirdPartyInfo {

	private String store;
	private String displayName;

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
