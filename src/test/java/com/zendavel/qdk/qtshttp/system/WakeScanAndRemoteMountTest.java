/*
 * Signs in through DashboardTest.login, runs the network scan until it reports finished and reads
 * the scan result and the remote-mount list. It then clears the device's sessions, and the same
 * client is refused.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The QuWakeUp network scan and the remote-mount list through the device client; both need a session. */
@RunWith(RobolectricTestRunner.class)
public class WakeScanAndRemoteMountTest {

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
	public void scanAndRemoteMountsAnswerOnlyASignedInClient() throws Exception {
		IQtsHttpSystem system = DashboardTest.login(device);
		assertEquals("finished", system.quwakeupDeviceScan(cancel));
		// Two PCs are found; true selects the scan result rather than the saved list.
		assertEquals(2, system.quwakeupDeviceGetDeviceList(1, true, cancel).get(0).size());
		assertNotNull(system.getRemoteConnectionList(cancel));

		// Only the device side changes, so the refusal below comes from the device and not from
		// the client.
		device.getState().sessions.clear();   // the session expired
		try {
			system.getRemoteConnectionList(cancel);
			fail("a client without a session must be refused");
		} catch (QtsHttpAuthorizationFailedException expected) {
		}
	}
}
