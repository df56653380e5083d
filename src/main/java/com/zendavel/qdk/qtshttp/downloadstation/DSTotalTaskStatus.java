/*
 * Turns one Download Station status reply into task counts by state and the station's overall
 * download and upload rates. All values are read once in from and then held unchanged.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * Download Station's task counts by state and its total download and upload rates.
 */
public class DSTotalTaskStatus {

	private int allCount;
	private int downloadingCount;
	private int pausedCount;
	private int completedCount;
	private int seedingCount;
	private int stoppedCount;
	private int activeCount;
	private int inactiveCount;
	private long downloadRate;
	private long uploadRate;

	public static DSTotalTaskStatus from(JSONObject json) {
		// The counts sit in a nested status object. When it is missing, an empty one stands in, so
		// every count reads 0 instead of failing.
		JSONObject status = json.optJSONObject("status");
		if (status == null) {
			status = new JSONObject();
		}
		DSTotalTaskStatus s = new DSTotalTaskStatus();
		s.allCount = status.optInt("all");
		s.downloadingCount = status.optInt("downloading");
		s.pausedCount = status.optInt("paused");
		s.completedCount = status.optInt("completed");
		s.seedingCount = status.optInt("seeding");
		s.stoppedCount = status.optInt("stopped");
		s.activeCount = status.optInt("active");
		s.inactiveCount = status.optInt("inactive");
		// The rates come from the top level of the reply, not from status, so they still read when
		// status is absent.
		s.downloadRate = json.optLong("down_rate");
		s.uploadRate = json.optLong("up_rate");
		return s;
	}

	public int getAllCount() {
		return allCount;
	}

	public int getDownloadingCount() {
		return downloadingCount;
	}

	public int getPausedCount() {
		return pausedCount;
	}

	public int getCompletedCount() {
		return completedCount;
	}

	public int getSeedingCount() {
		return seedingCount;
	}

	public int getStoppedCount() {
		return stoppedCount;
	}

	public int getActiveCount() {
		return activeCount;
	}

	public int getInactiveCount() {
		return inactiveCount;
	}

	public long getDownloadRate() {
		return downloadRate;
	}

	public long getUploadRate() {
		return uploadRate;
	}

	/**
	 * True as soon as one task seeds. A seeding count of 0, or a missing one, gives false.
	 */
	public boolean isHasSeeding() {
		return seedingCount > 0;
	}
}
