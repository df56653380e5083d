package com.zendavel.qdk.qtshttp.system.dashboard;

import java.util.ArrayList;

/**
 * Reply data of the device's hardware information (HardwareInfo): the fans of one register type
 * ("2" a power supply, "3" a PCIe card).
 */
public class FanReqEntry {

	private String reg_type = "";
	private final ArrayList<RegFanInfo> regFanInfoArrayList = new ArrayList<>();

	public String getReg_type() {
		return reg_type;
	}

	public void setReg_type(String reg_type) {
		this.reg_type = reg_type;
	}

	public ArrayList<RegFanInfo> getRegFanInfoArrayList() {
		return regFanInfoArrayList;
	}
}
