/*
 * Holds a job's source and destination; the setters and getters go through new String, so a null
 * argument or field throws NullPointerException.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

public class JobInfo {
	private String mSource;
	private String mDestination;

	public JobInfo(String source, String destination) {
		mSource = source;
		mDestination = destination;
	}

	public String getSource() {
		return new String(mSource);
	}

	public void setSource(String source) {
		this.mSource = new String(source);
	}

	public String getDestination() {
		return new String(mDestination);
	}

	public void setDestination(String destination) {
		this.mDestination = new String(destination);
	}
}
