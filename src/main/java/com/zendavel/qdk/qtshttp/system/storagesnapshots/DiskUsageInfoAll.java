package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reply data of the device's system.storagesnapshots requests (DiskUsageInfoAll): the volumes
 * (VolumeInfo) and, in the same order, their usage (VolumeUseInfo), and whether the device's
 * storage is of the pool generation (storage v2).
 */
public class DiskUsageInfoAll {

	private boolean storageV2;
	private final ArrayList<VolumeInfo> volumeList = new ArrayList<>();
	private final ArrayList<VolumeUseInfo> volumeUseList = new ArrayList<>();

	public boolean isStorageV2() {
		return storageV2;
	}

	public void setStorageV2(boolean storageV2) {
		this.storageV2 = storageV2;
	}

	public ArrayList<VolumeInfo> getVolumeList() {
		return volumeList;
	}

	public ArrayList<VolumeUseInfo> getVolumeUseList() {
		return volumeUseList;
	}

	/**
	 * Orders the shared folders of the volume at this index of the usage list by the bytes they
	 * use, largest first; a size that is not a number counts as 0.
	 */
	public void sortVolumeFolderListSize(int index) {
		if (index < 0 || index >= volumeUseList.size()) {
			return;
		}
		Collections.sort(volumeUseList.get(index).getFolderElementList(),
				(a, b) -> Double.compare(size(b.getUsed_size()), size(a.getUsed_size())));
	}

	private static double size(String bytes) {
		try {
			return Double.parseDouble(bytes);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
