package com.zendavel.qdk.qtshttp.system.dashboard;

import java.util.ArrayList;

/**
 * Reply data of the device's system.dashboard requests (HardwareInfo): CPU and system temperatures
 * with their warning and error thresholds, the serial number, the CPU, system and PCIe (QM2) fans
 * with their speeds and states, and the temperature sensors and fans of power supplies and PCIe
 * cards (TempReqEntry, FanReqEntry). Temperatures, counts and speeds are the device's text.
 */
public class HardwareInfo {

	private String cpu_tempc = "";
	private String cpu_tempf = "";
	private String CPUTempWarnT = "";
	private String CPUTempErrT = "";
	private String sys_tempc = "";
	private String sys_tempf = "";
	private String sysTempWarnT = "";
	private String sysTempErrT = "";
	private String serial_number = "";
	private int cpuFanCount;
	/** CPU fan speeds (RPM) and failures ("1" failed). */
	private final ArrayList<String> cpuFanList = new ArrayList<>();
	private final ArrayList<String> cpuFanFailList = new ArrayList<>();
	private String sysfan_count = "0";
	/** System fan speeds (RPM) and states ("-1" failed). */
	private final ArrayList<String> sysFanList = new ArrayList<>();
	private final ArrayList<String> sysFanStatList = new ArrayList<>();
	/** PCIe (QM2) fans: names, speeds (RPM), states ("1" failed). */
	private final ArrayList<String> pcieFanList = new ArrayList<>();
	private final ArrayList<String> pcieFanRpmList = new ArrayList<>();
	private final ArrayList<String> pcieFanStatusList = new ArrayList<>();
	private final ArrayList<TempReqEntry> tempReqEntryArrayList = new ArrayList<>();
	private final ArrayList<FanReqEntry> fanReqEntryArrayList = new ArrayList<>();

	public String getCpu_tempc() {
		return cpu_tempc;
	}

	public void setCpu_tempc(String cpu_tempc) {
		this.cpu_tempc = cpu_tempc;
	}

	public String getCpu_tempf() {
		return cpu_tempf;
	}

	public void setCpu_tempf(String cpu_tempf) {
		this.cpu_tempf = cpu_tempf;
	}

	public String getCPUTempWarnT() {
		return CPUTempWarnT;
	}

	public void setCPUTempWarnT(String CPUTempWarnT) {
		this.CPUTempWarnT = CPUTempWarnT;
	}

	public String getCPUTempErrT() {
		return CPUTempErrT;
	}

	public void setCPUTempErrT(String CPUTempErrT) {
		this.CPUTempErrT = CPUTempErrT;
	}

	public String getSys_tempc() {
		return sys_tempc;
	}

	public void setSys_tempc(String sys_tempc) {
		this.sys_tempc = sys_tempc;
	}

	public String getSys_tempf() {
		return sys_tempf;
	}

	public void setSys_tempf(String sys_tempf) {
		this.sys_tempf = sys_tempf;
	}

	public String getSysTempWarnT() {
		return sysTempWarnT;
	}

	public void setSysTempWarnT(String sysTempWarnT) {
		this.sysTempWarnT = sysTempWarnT;
	}

	public String getSysTempErrT() {
		return sysTempErrT;
	}

	public void setSysTempErrT(String sysTempErrT) {
		this.sysTempErrT = sysTempErrT;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public int getCpuFanCount() {
		return cpuFanCount;
	}

	public void setCpuFanCount(int cpuFanCount) {
		this.cpuFanCount = cpuFanCount;
	}

	public ArrayList<String> getCpuFanList() {
		return cpuFanList;
	}

	public ArrayList<String> getCpuFanFailList() {
		return cpuFanFailList;
	}

	public String getSysfan_count() {
		return sysfan_count;
	}

	public void setSysfan_count(String sysfan_count) {
		this.sysfan_count = sysfan_count;
	}

	public ArrayList<String> getSysFanList() {
		return sysFanList;
	}

	public ArrayList<String> getSysFanStatList() {
		return sysFanStatList;
	}

	public ArrayList<String> getPcieFanList() {
		return pcieFanList;
	}

	public ArrayList<String> getPcieFanRpmList() {
		return pcieFanRpmList;
	}

	public ArrayList<String> getPcieFanStatusList() {
		return pcieFanStatusList;
	}

	public ArrayList<TempReqEntry> getTempReqEntryArrayList() {
		return tempReqEntryArrayList;
	}

	public ArrayList<FanReqEntry> getFanReqEntryArrayList() {
		return fanReqEntryArrayList;
	}
}
