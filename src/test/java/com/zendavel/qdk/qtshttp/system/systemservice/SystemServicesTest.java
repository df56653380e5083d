/*
 * Signs in to a fresh StandInDevice by hand, building QtsHttpServerInfo and QtsHttpServer, then
 * checks QVPN configuration reads and writes and the disable, status and restart cycle of Android
 * Station.
 */
package com.zendavel.qdk.qtshttp.system.systemservice;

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

import java.util.HashMap;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Services against the stand-in device: QVPN servers (the mask selects them, a toggle reads back), Android Station off and on again. */
@RunWith(RobolectricTestRunner.class)
public class SystemServicesTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		// The system port is set to the device's port before login, so the sign-in uses it.
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void openVpnTogglesAndReadsBack() throws Exception {
		// Mask 0xFF returns three configurations; mask 4 below returns just the one changed, and
		// mask 1 one that stays disabled.
		assertEquals(3, system.showConfigQVPN(0xFF, cancel).size());
		// The returned info already carries the new state, and the next read confirms the device
		// kept it.
		QVPNConfigInfo changed = system.modifyConfigQVPN(4, true, cancel);
		assertEquals(4, changed.getType());
		assertTrue(changed.isEnable());
		List<QVPNConfigInfo> openVpn = system.showConfigQVPN(4, cancel);
		assertEquals(1, openVpn.size());
		assertTrue(openVpn.get(0).isEnable());
		assertFalse(system.showConfigQVPN(1, cancel).get(0).isEnable());
	}

	@Test
	public void androidStationDisableThenRestart() throws Exception {
		// values is filled by putAll on every event 1 result, so keys from earlier calls remain
		// unless a later response overwrites them, as enable is overwritten between the two status
		// reads.
		HashMap<String, Object> values = new HashMap<>();
		ResultEventListener listener = new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> result) {
				if (event == 1) values.putAll(result);
			}
		};
		system.disableAndroidStation(listener, cancel);
		// authPassed comes from the disable response itself.
		assertEquals("1", values.get("authPassed"));
		system.getAndroidStationStatus(listener, cancel);
		assertEquals("0", values.get("enable"));
		system.restartAndroidStation(listener, cancel);
		system.getAndroidStationStatus(listener, cancel);
		assertEquals("1", values.get("enable"));
	}
}
