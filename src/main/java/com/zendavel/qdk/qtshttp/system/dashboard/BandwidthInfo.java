package com.zendavel.qdk.qtshttp.system.dashboard;

import java.util.ArrayList;

/**
 * Reply data of the device's system.dashboard requests (BandwidthInfo): one network interface,
 * the bytes it received (rx) and sent (tx) during the device's sampling interval (seconds), its
 * names, and the rx/tx history a caller keeps for its chart.
 */
public class BandwidthInfo {

	private String rx = "0";
	private String tx = "0";
	private int bandwidthInterval = 5;
	private final ArrayList<String> nameList = new ArrayList<>();
	private final ArrayList<String> rxList = new ArrayList<>();
	private final ArrayList<String> txList = new ArrayList<>();

	public String getRx() {
		return rx;
	}

	public void setRx(String rx) {
		this.rx = rx;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

	public int getBandwidthInterval() {
		return bandwidthInterval;
	}

	public void setBandwidthInterval(int bandwidthInterval) {
		this.bandwidthInterval = bandwidthInterval;
	}

	public ArrayList<String> getNameList() {
		return nameList;
	}

	public ArrayList<String> getRxList() {
		return rxList;
	}

	public ArrayList<String> getTxList() {
		return txList;
	}
}
