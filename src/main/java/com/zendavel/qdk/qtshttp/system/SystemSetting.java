package com.zendavel.qdk.qtshttp.system;

/**
 * The device's date and time as its system settings tell them: year, month (1-12), day, hour on
 * a 12-hour clock with dn (0 before noon, 1 after), minute and second.
 */
public class SystemSetting {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int dn;
	private int minute;
	private int second;

	public SystemSetting() {
	}

	public SystemSetting(int year, int month, int day, int hour, int dn, int minute, int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.dn = dn;
		this.minute = minute;
		this.second = second;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getDn() {
		return dn;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
}
