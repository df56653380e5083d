/*
 * Starts a StandInDevice, logs in to it as the system station, seeds the device's system state,
 * and checks that the IQtsHttpSystem dashboard calls return that seeded load, enclosure bays,
 * uptime and health events. A second test clears the device's sessions and expects the next call
 * to fail authorization. Each test gets a fresh device in setUp, which is stopped in tearDown. The
 * static login is reused by the other tests in this package.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The dashboard's load, uptime, enclosures and health, read from the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private StandInDevice device;
	private IQtsHttpSystem system;

	@Before
	public void setUp() throws Exception {
		// The port the device actually uses is read back through getPort inside login, so nothing
		// here assumes a fixed port number.
		device = StandInDevice.start(0);
		system = login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Builds server info for the local host with the admin user and the device's password, points
	 * the system port at the running device, logs in as the system station and opens the system
	 * API. It must be called after the device has started.
	 */
	public static IQtsHttpSystem login(StandInDevice device) throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "",
				"uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
		return server.openSystem();
	}

	@Test
	public void usageUptimeAndHealthFollowTheDevice() throws Exception {
		// The test expects this row to give enclosure id "1" and 4 disks, with the flags in the
		// last field showing disk 0 installed and disk 1 not installed.
		device.getState().system.enclosures.add(new String[] {"1", "", "4", "1,0,1,0"});
		// Boot time is set 2 days, 1 hour and 10 seconds back. The expected minute count stays 0
		// as long as fewer than 50 seconds pass before the uptime call.
		device.getState().system.bootMillis = System.currentTimeMillis() - (2L * 86400 + 3600 + 10) * 1000;
		// The test reads this event back as event id 20 and disk number 2. The overall health
		// string is set separately on the next line.
		device.getState().system.healthEvents.add(new String[] {"20", "hdd", "warning", "2"});
		device.getState().system.health = "warning";

		SystemUsage usage = system.getSystemUsage(new QtsHttpCancelController());
		assertEquals(12.5f, usage.getCpuUsage(), 0.01f);
		assertEquals(75f, usage.getMemoryUsage(), 0.01f); // 8000 MB with 2000 free
		assertEquals(1, usage.getRexpInfoList().size());
		SYSRexpInfo enclosure = usage.getRexpInfoList().get(0);
		assertEquals("1", enclosure.getEncID());
		assertEquals(4, enclosure.getDiskNum());
		assertTrue(enclosure.getDiskInfoList().get(0).isInstalled());
		assertFalse(enclosure.getDiskInfoList().get(1).isInstalled());

		SYSSystemUptime uptime = system.getSystemUptime(new QtsHttpCancelController());
		assertEquals("2", uptime.getUptime_day());
		assertEquals("1", uptime.getUptime_hour());
		assertEquals("0", uptime.getUptime_min());

		SysHealthInfo health = system.getSystemHealth(new QtsHttpCancelController());
		assertEquals("warning", health.getSysHealthStatus());
		assertEquals("20", health.getSysHealthEntryArrayList().get(0).getEventID());
		assertEquals("2", health.getSysHealthEntryArrayList().get(0).getHddNO());
	}

	@Test
	public void endedSessionIsRefused() throws Exception {
		// Clearing every session on the device invalidates the client's existing login without a
		// logout call.
		device.getState().sessions.clear();
		try {
			system.getSystemUsage(new QtsHttpCancelController());
			fail("an ended session reads no usage");
		} catch (QtsHttpAuthorizationFailedException expected) {
			// the caller shows nothing
		}
	}
}
