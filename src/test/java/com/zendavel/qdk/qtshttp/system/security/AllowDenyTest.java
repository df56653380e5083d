/*
 * Tests the allow/deny connection settings against a StandInDevice, logging in as admin in setUp.
 * One host is sent in DenySome mode, read back as the deny list, and the mode is checked through
 * getSecurityLevel. The list is then emptied, an unknown mode name is refused, and the map-based
 * overload used by the add page stores a network entry.
 */
package com.zendavel.qdk.qtshttp.system.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Allow/deny against the stand-in device: the mode reads back, an address added to the deny list is listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class AllowDenyTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void denyListAddThenRemove_modeReadsBack() throws Exception {
		// A single host entry, with its address and type set the same way the read-back will
		// report them.
		SecurityActionResult host = new SecurityActionResult();
		host.setIP("192.0.2.7");
		host.setType("IP_SEC_HOST");
		ArrayList<SecurityActionResult> list = new ArrayList<>();
		list.add(host);
		assertTrue(system.setAllowOrDenyConnection(cancel, list, "DenySome", 0));
		// List.equals compares element by element, so the deny list must match the sent list in
		// order and content.
		assertEquals(list, system.getSecurityActionResultList("get_deny_list", cancel));

		HashMap<String, Object> level = new HashMap<>();
		system.getSecurityLevel(new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> result) {
				// Only event 1 copies the result; on any other event the map stays empty and the
				// assertions below fail.
				if (event == 1) level.putAll(result);
			}
		}, cancel);
		// After DenySome the level reads type "2", and the firewall app is reported as not
		// installed.
		assertEquals("2", level.get("type"));
		assertEquals("0", level.get("qufirewall_installed"));

		// An empty list sent with 1 leaves the deny list empty.
		assertTrue(system.setAllowOrDenyConnection(cancel, new ArrayList<>(), "DenySome", 1));
		assertTrue(system.getSecurityActionResultList("get_deny_list", cancel).isEmpty());
		// A mode name the device does not know makes the call return false.
		assertFalse(system.setAllowOrDenyConnection(cancel, list, "Nobody", 0));

		// the add page sends the whole list as maps, in the current mode
		HashMap<String, Object> network = new HashMap<>();
		network.put("IP", "198.51.100.0/255.255.255.0");
		network.put("type", "IP_SEC_NETWORK");
		ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
		rows.add(network);
		int[] event = {0};
		system.setAllowOrDenyConnection(new ResultEventListener() {
			@Override
			public void executeFinished(int id, HashMap<String, Object> result) {
				event[0] = id;
			}
		}, cancel, rows, "");
		assertEquals(1, event[0]);
		// The deny list was empty before this call, so the network entry sent as a map is read
		// back first, with its type kept.
		assertEquals("IP_SEC_NETWORK", system.getSecurityActionResultList("get_deny_list", cancel).get(0).getType());
	}
}
