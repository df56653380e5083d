package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * One Download Station task: its id (hash), source (file or URL name), state, total and done
 * sizes and download rate. States: 0 waiting, 1 paused by the schedule, 2 paused, 3 downloading,
 * 4 failed, 5 finished, 100 seeding, 101 stopped.
 */
public class DSTaskEntry {

	private String taskID = "";
	private String source = "";
	private int taskState;
	private long size;
	private long doneSize;
	private long downloadSize;

	public static DSTaskEntry from(JSONObject json) {
		DSTaskEntry entry = new DSTaskEntry();
		entry.taskID = json.optString("hash");
		entry.source = json.optString("source");
		entry.taskState = json.optInt("state");
		entry.size = json.optLong("size");
		entry.doneSize = json.optLong("done");
		entry.downloadSize = json.optLong("down_rate");
		return entry;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID != null ? taskID : "";
	}

	public String getSource() {
		return source;
	}

	public int getTaskState() {
		return taskState;
	}

	public long getSize() {
		return size;
	}

	public long getDoneSize() {
		return doneSize;
	}

	/** The task's download rate (bytes a second). */
	public long getDownloadSize() {
		return downloadSize;
	}
}
