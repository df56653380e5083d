package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's hardware information (HardwareInfo): one fan of a FanReqEntry, its
 * speed in RPM and whether it failed ("1").
 */
public class RegFanInfo {

	private String reg_fan = "";
	private String reg_fan_fail = "";

	public String getReg_fan() {
		return reg_fan;
	}

	public void setReg_fan(String reg_fan) {
		this.reg_fan = reg_fan;
	}

	public String getReg_fan_fail() {
		return reg_fan_fail;
	}

	public void setReg_fan_fail(String reg_fan_fail) {
		this.reg_fan_fail = reg_fan_fail;
	}
}
