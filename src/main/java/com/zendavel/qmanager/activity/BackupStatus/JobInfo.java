/*
 * Holds a source and destination path pair; the accessors copy strings in and out with new String,
 * so a null passed to a setter throws NullPointerException.
 */
package com.zendavel.qmanager.activity.BackupStatus;

public class JobInfo {

	private String mSource = "";
	private String mDestination = "";

	public JobInfo(String source, String dest) {
		mSource = source;
		mDestination = dest;
	}

	public String getSource() {
		return new String(mSource);
	}

	public void setSource(String source) {
		mSource = new String(source);
	}

	public String getDestination() {
		return new String(mDestination);
	}

	public void setDestination(String dest) {
		mDestination = new String(dest);
	}
}
