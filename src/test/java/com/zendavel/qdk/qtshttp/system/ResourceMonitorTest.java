/*
 * Reads the resource monitor views after editing the device state, so each assertion ties a value
 * the device was given to what the client parses out. The calls report through a listener, and
 * Told captures both callback forms. This lets one test compare the map and the typed object from
 * a single call. DashboardTest.login supplies the signed-in client. The system-information test
 * also logs out and checks that a later call is refused.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The resource monitor's CPU, memory, processes, connections and system information from the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class ResourceMonitorTest {

	private StandInDevice device;
	private IQtsHttpSystem system;

	/** Keeps what a request told its listener, in either form. */
	private static class Told implements ResultEventListener {
		/**
		 * Only the map callback sets event and map; the generic callback sets object alone.
		 */
		int event;
		HashMap<String, Object> map;
		Object object;

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			this.event = event;
			this.map = result;
		}

		/**
		 * Stores the typed result without touching event or map, so a test can see which form
		 * arrived.
		 */
		@Override
		public <T> void executeFinished(int event, T result) {
			this.object = result;
		}
	}

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void usageListsFollowTheDevice() throws Exception {
		// Adds one core reading, making cpu_count "3" and putting 75.0 at index 2 of the rows.
		device.getState().system.coreUsage.add(75f);
		device.getState().system.freeMemory = 6000;
		// Removing the process at index 1 leaves a single row, httpd.
		device.getState().system.processes.remove(1);
		Told cpu = new Told();
		system.Cpu_Usage(cpu, new QtsHttpCancelController());
		assertEquals(1, cpu.event);
		assertEquals("3", cpu.map.get("cpu_count"));
		// CPU rows come as an array of maps under the lowercase key "iterm", each with usage as a
		// string.
		assertEquals("75.0", ((HashMap<String, Object>[]) cpu.map.get("iterm"))[2].get("usage"));

		Told memory = new Told();
		system.Memory_Usage(memory, new QtsHttpCancelController());
		assertEquals("2048000", memory.map.get("mem_used"));
		assertEquals("4194304", memory.map.get("swap_total"));

		Told processes = new Told();
		system.Process(processes, new QtsHttpCancelController());
		// Process rows sit under "Iterm" with a capital I, unlike the CPU key.
		HashMap<String, Object>[] list = (HashMap<String, Object>[]) processes.map.get("Iterm");
		assertEquals(1, list.length);
		assertEquals("httpd", list[0].get("proc_name"));

		Told online = new Told();
		system.Online_User_Info(online, new QtsHttpCancelController());
		HashMap<String, Object>[] users = (HashMap<String, Object>[]) online.map.get("online");
		assertEquals(2, users.length); // the listed SMB user and this sign-in
		assertEquals("bob", users[0].get("user"));
		assertEquals("admin", users[1].get("user"));

		// The disconnect is sent with only ip and tid set, both copied from the first listed user.
		com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user bob =
				new com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user();
		bob.ip = (String) users[0].get("ip");
		bob.tid = (String) users[0].get("tid");
		// The call returns error_code "0", and a fresh listing has one user fewer.
		assertEquals("0", system.disconnectOnlineUser(bob, new QtsHttpCancelController()).error_code);
		system.Online_User_Info(online, new QtsHttpCancelController());
		assertEquals(1, ((HashMap<String, Object>[]) online.map.get("online")).length);
	}

	@Test
	public void systemInformationComesAsValuesAndAsHardwareInfo() throws Exception {
		// This temperature is read back as cpuTempC in the hardware info.
		device.getState().system.cpuTemp = 55;
		Told told = new Told();
		system.System_information(told, new QtsHttpCancelController());
		// Both callbacks received the same instance, which serves as the value map and, after the
		// cast below, as qm_hardware_info.
		assertSame(told.map, told.object);
		assertEquals("StandInNAS", told.map.get("server_name"));
		assertEquals("5.1.0", told.map.get("version"));
		qm_hardware_info info = (qm_hardware_info) told.object;
		assertEquals(55, info.func.ownContent.root.cpuTempC);
		assertEquals("TS-464", info.model.displayModelName);
		assertEquals(2, info.func.ownContent.root.ethInfos.size());
		// Disks are keyed by bay as a string: bay "1" is installed and bay "2" is empty.
		assertEquals(1, info.func.ownContent.root.disks.get("1").installed);
		assertEquals(0, info.func.ownContent.root.disks.get("2").installed);
		assertEquals(2, info.func.ownContent.root.sysFans.size());

		// Logging out ends the session, so the next call throws
		// QtsHttpAuthorizationFailedException instead of reporting through the listener.
		system.logout();
		try {
			system.Cpu_Usage(new Told(), new QtsHttpCancelController());
			fail("an ended session is refused");
		} catch (QtsHttpAuthorizationFailedException expected) {
			// the session ended
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void blockedAddressJoinsTheBlockList() throws Exception {
		// The address is blocked for 30 and listed as "30 min"; an empty address returns false.
		assertEquals(true, system.addToBlockList("192.0.2.99", 30, new QtsHttpCancelController()));
		assertEquals(false, system.addToBlockList("", 30, new QtsHttpCancelController()));
		Told told = new Told();
		system.getBlockList(told, new QtsHttpCancelController());
		HashMap<String, Object>[] rows = (HashMap<String, Object>[]) told.map.get("result");
		assertEquals(1, rows.length);
		assertEquals("192.0.2.99", rows[0].get("IP"));
		assertEquals("30 min", rows[0].get("remainingTime"));
		// Blocking an address adds nothing to the allow-all list.
		assertEquals(0, system.getAllowAllList(new QtsHttpCancelController()).size());
	}
}
