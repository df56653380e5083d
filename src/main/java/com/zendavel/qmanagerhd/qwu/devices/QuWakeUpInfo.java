/*
 * Holds one group entry and one device entry for a list row; the adapter fills only the device
 * entry, so the group entry stays null.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;

public class QuWakeUpInfo {
	private QuwakeupGroupEntry groupEntry;
	private QuwakeupDeviceEntry deviceEntry;

	public QuwakeupGroupEntry getGroupEntry() {
		return groupEntry;
	}
	public void setGroupEntry(QuwakeupGroupEntry groupEntry) {
		this.groupEntry = groupEntry;
	}

	public QuwakeupDeviceEntry getDeviceEntry() {
		return deviceEntry;
	}
	public void setDeviceEntry(QuwakeupDeviceEntry deviceEntry) {
		this.deviceEntry = deviceEntry;
	}
}
