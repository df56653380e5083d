/*
 * Follows one PC through the wake-up flow. The test signs in as the admin and adds a PC built from
 * JSON into the group the device starts with. It then reads the PC back from the saved list, wakes
 * it and checks the log. Finally it shows that waking a PC the device does not know throws without
 * adding a log entry. The device is started before the test and stopped after it.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** QuWakeUp through the device client: a PC added is listed in its group, waking it is logged, an unknown PC fails. */
@RunWith(RobolectricTestRunner.class)
public class QuWakeUpTest {

	private StandInDevice device;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void addedPcIsListedAndWakingItIsLogged() throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		IQtsHttpSystem system = server.openSystem();

		// The device starts with a group named Office at index 0, and the added PC names that
		// group in its JSON.
		assertEquals("Office", system.quwakeupGroupGetGroupList(1, cancel).get(0).get(0).getName());
		ArrayList<QuwakeupDeviceEntry> added = new ArrayList<>();
		// The entry is built from JSON with no id field, rather than taken from the scan.
		added.add(QuwakeupDeviceEntry.from(new JSONObject(
				"{\"name\":\"desk-pc\",\"ip\":\"192.168.1.20\",\"mac\":\"00:11:22:33:44:55\",\"model\":\"PC\",\"group\":\"Office\"}")));
		assertTrue(system.quwakeupDeviceAddNewDevice(added, cancel));

		// Reads the saved list, not the scan result, so the single entry is the PC just added.
		ArrayList<QuwakeupDeviceEntry> listed = system.quwakeupDeviceGetDeviceList(2, false, cancel).get(0);
		assertEquals(1, listed.size());
		assertEquals("00:11:22:33:44:55", listed.get(0).getMac());
		assertEquals("Office", listed.get(0).getGroupEntry().getName());
		// Log type 101 is empty before the wake, so the later count of 1 comes only from this
		// wake.
		assertEquals(0, system.quwakeupGetLogs(101, cancel).size());

		assertTrue(system.quwakeupDeviceWakeUpNow(listed, cancel));
		ArrayList<QuwakeupLogs> logs = system.quwakeupGetLogs(101, cancel);
		assertEquals(1, logs.size());
		// The log text names the PC, and its address list carries the PC's address first.
		assertTrue(logs.get(0).getLog().contains("desk-pc"));
		assertEquals("192.168.1.20", logs.get(0).getIpList().get(0));
		// The wake writes to type 101 only, so type 102 stays empty.
		assertEquals(0, system.quwakeupGetLogs(102, cancel).size());

		ArrayList<QuwakeupDeviceEntry> unknown = new ArrayList<>();
		// An id that no added PC has; the device rejects it.
		unknown.add(QuwakeupDeviceEntry.from(new JSONObject("{\"id\":\"d99\",\"name\":\"gone\"}")));
		try {
			system.quwakeupDeviceWakeUpNow(unknown, cancel);
			fail("waking an unknown PC must fail");
		} catch (QtsHttpException expected) {
			// The failed wake leaves the type-101 log at the single entry from before.
			assertEquals(1, system.quwakeupGetLogs(101, cancel).size());
		}
	}
}
