package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's system.dashboard requests (SYSSystemUptime): how long the device has
 * run, as the device's text fields of days, hours, minutes and seconds.
 */
public class SYSSystemUptime {

	private String uptime_day = "";
	private String uptime_hour = "";
	private String uptime_min = "";
	private String uptime_sec = "";

	public String getUptime_day() {
		return uptime_day;
	}

	public void setUptime_day(String uptime_day) {
		this.uptime_day = uptime_day;
	}

	public String getUptime_hour() {
		return uptime_hour;
	}

	public void setUptime_hour(String uptime_hour) {
		this.uptime_hour = uptime_hour;
	}

	public String getUptime_min() {
		return uptime_min;
	}

	public void setUptime_min(String uptime_min) {
		this.uptime_min = uptime_min;
	}

	public String getUptime_sec() {
		return uptime_sec;
	}

	public void setUptime_sec(String uptime_sec) {
		this.uptime_sec = uptime_sec;
	}
}
