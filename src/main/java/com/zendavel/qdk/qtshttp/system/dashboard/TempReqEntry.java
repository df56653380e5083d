package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's hardware information (HardwareInfo): one temperature sensor beyond
 * the CPU and system ones, by register type ("2" a power supply, "3" a PCIe card), in degrees
 * Celsius and Fahrenheit as the device writes them.
 */
public class TempReqEntry {

	private String reg_type = "";
	private String reg_tempc = "";
	private String reg_tempf = "";

	public String getReg_type() {
		return reg_type;
	}

	public void setReg_type(String reg_type) {
		this.reg_type = reg_type;
	}

	public String getReg_tempc() {
		return reg_tempc;
	}

	public void setReg_tempc(String reg_tempc) {
		this.reg_tempc = reg_tempc;
	}

	public String getReg_tempf() {
		return reg_tempf;
	}

	public void setReg_tempf(String reg_tempf) {
		this.reg_tempf = reg_tempf;
	}
}
