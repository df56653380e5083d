/*
 * Reads temperatures, fans, per-interface bandwidth and network interface details from a
 * StandInDevice through IQtsHttpSystem. Each test first edits the device's SystemTopicsState rows
 * and then compares the parsed objects with those edits. Fahrenheit values are derived from the
 * Celsius ones, and register fans of the same type are grouped into one entry. Devices are fresh
 * per test and stopped afterwards.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.device.StandInDevice;
import standin.device.SystemTopicsState;

/** The resource monitor's temperatures, fans and interface traffic, read from the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class HardwareMonitorTest {

	private StandInDevice device;
	private IQtsHttpSystem system;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void temperaturesAndFansFollowTheDevice() throws Exception {
		SystemTopicsState t = device.getState().system;
		// 85 °C is expected back as 185 °F (85 × 9 / 5 + 32), which is above the warning threshold
		// of 80 reported by the device.
		t.cpuTemp = 85;
		// The second system fan's status is set to -1, which the status list should pass through
		// unchanged.
		t.sysFans.get(1)[1] = "-1";
		t.pcieFans.add(new String[] {"QM2-2P", "3000", "1"});
		// A register temperature of type 2 at 50 °C, expected as 122 °F (50 × 1.8 + 32).
		t.regTemps.add(new String[] {"2", "50"});
		// Two fans of register type 2, the second with its failure flag set to 1. They should
		// arrive grouped into one FanReqEntry holding both fans.
		t.regFans.add(new String[] {"2", "2000", "0"});
		t.regFans.add(new String[] {"2", "0", "1"});

		HardwareInfo hw = system.getHardwareInfo(new QtsHttpCancelController());
		assertEquals("85", hw.getCpu_tempc());
		assertEquals("185", hw.getCpu_tempf());
		assertEquals("80", hw.getCPUTempWarnT());
		assertEquals(1, hw.getCpuFanCount());
		assertEquals("2", hw.getSysfan_count());
		assertEquals("-1", hw.getSysFanStatList().get(1));
		assertEquals("QM2-2P", hw.getPcieFanList().get(0));
		assertEquals("3000", hw.getPcieFanRpmList().get(0));
		assertEquals("122", hw.getTempReqEntryArrayList().get(0).getReg_tempf());
		FanReqEntry psu = hw.getFanReqEntryArrayList().get(0);
		assertEquals("2", psu.getReg_type());
		assertEquals(2, psu.getRegFanInfoArrayList().size());
		assertEquals("1", psu.getRegFanInfoArrayList().get(1).getReg_fan_fail());
	}

	@Test
	public void trafficPerInterfaceWithTheDeviceInterval() throws Exception {
		// Field 1 of the second interface is its received count. eth0 keeps the device's default
		// of 51200.
		device.getState().system.interfaces.get(1)[1] = "4096";
		// Every returned BandwidthInfo is expected to carry this interval.
		device.getState().system.bandwidthInterval = 10;

		ArrayList<BandwidthInfo> list = system.getBandwidthUsage(new QtsHttpCancelController());
		assertEquals(2, list.size());
		assertEquals("eth0", list.get(0).getNameList().get(0));
		assertEquals("51200", list.get(0).getRx());
		assertEquals("4096", list.get(1).getRx());
		assertEquals(10, list.get(1).getBandwidthInterval());
	}

	@Test
	public void interfacesReportLinkStateAndPictureLocation() throws Exception {
		// Field 4 of the second interface comes back as its link status. Its speed of 1000 and its
		// location eth1 come from the device defaults, and the first interface reports the local
		// host address.
		device.getState().system.interfaces.get(1)[4] = "1";

		NetworkMonitor monitor = system.getNetworkMonitorData(null, new QtsHttpCancelController());
		assertEquals(2, monitor.interfaceList.size());
		assertEquals("127.0.0.1", monitor.interfaceList.get(0).ip);
		assertEquals("eth1", monitor.interfaceList.get(1).physicalLocation);
		assertEquals("1", monitor.interfaceList.get(1).status);
		assertEquals("1000", monitor.interfaceList.get(1).speed);
	}
}
