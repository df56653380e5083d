package com.zendavel.qdk.qtshttp.system.dashboard;

import com.zendavel.qdk.qtshttp.system.SYSRexpInfo;

import java.util.ArrayList;

/**
 * Reply data of the device's system.dashboard requests (SystemUsage): CPU and memory load in
 * percent, the server name, and the expansion enclosures (REXP) attached to the device.
 */
public class SystemUsage {

	private float cpuUsage;
	private float memoryUsage;
	private String str_servername = "";
	private ArrayList<SYSRexpInfo> rexpInfoList = new ArrayList<>();

	public float getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public float getMemoryUsage() {
		return memoryUsage;
	}

	public void setMemoryUsage(float memoryUsage) {
		this.memoryUsage = memoryUsage;
	}

	public String getStr_servername() {
		return str_servername;
	}

	public void setStr_servername(String str_servername) {
		this.str_servername = str_servername != null ? str_servername : "";
	}

	public ArrayList<SYSRexpInfo> getRexpInfoList() {
		return rexpInfoList;
	}
}
