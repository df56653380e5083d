package com.zendavel.qdk.qtshttpapi.nassystem;

import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;

import java.util.ArrayList;

/**
 * The network utilization of the device: one BandwidthInfo a network interface (ethList), as the
 * client reads the device's bandwidth reply.
 */
public class XMLGettersSettersNetworkUtilization {

	private final ArrayList<BandwidthInfo> ethList = new ArrayList<>();

	public ArrayList<BandwidthInfo> getEthList() {
		return ethList;
	}
}
