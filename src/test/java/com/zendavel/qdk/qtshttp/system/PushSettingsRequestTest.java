/*
 * Logs in to a StandInDevice and creates two push pairings, A and B. It switches A off and on by
 * its pair id and checks that the notify list and the test message both follow that switch. It
 * then expects an unknown id to be refused. Pairing A is created first and is expected to be the
 * first notify list entry.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The push settings requests of the device client: a pairing's sending switched by its push id, a test message to the paired phones. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsRequestTest {
	private StandInDevice device;
	/**
	 * One controller is shared by every call in the test.
	 */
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
	public void aPairingDisconnectedGetsNoTestMessage_anUnknownPushIdIsRefused() throws Exception {
		IQtsHttpSystem system = DashboardTest.login(device);
		// Keeps pairing A's id from the first data entry of the add response. Pairing B is created
		// the same way for a second phone.
		String a = system.addPushNotificationPair("reg-a", "127.0.0.1", "", "", "", "", "", "", true, "", "", "t", "Phone A", cancel).data.get(0).pair_id;
		system.addPushNotificationPair("reg-b", "127.0.0.1", "", "", "", "", "", "", true, "", "", "t", "Phone B", cancel);

		system.switchPushNotificationSettingsConnect(a, false, cancel);
		assertFalse(system.getNotifyList(0, 500, null, cancel).get(0).enabled);
		// The test message returns one policy per device policy. Only reg-b is recorded as sent,
		// in the language ENG, because A is switched off.
		assertEquals(device.getState().appTopics.policies.size(), system.sendPushNotificationTestMessage("ENG", 1L, cancel).data.policies.size());
		assertEquals(java.util.List.of("reg-b ENG"), device.getState().appTopics.pushTestsSent);

		system.switchPushNotificationSettingsConnect(a, true, cancel);
		assertTrue(system.getNotifyList(0, 500, null, cancel).get(0).enabled);
		try {
			// The id "999" matches no pairing and must raise QtsHttpException.
			system.switchPushNotificationSettingsConnect("999", true, cancel);
			fail("an unknown push id switched");
		} catch (QtsHttpException expected) {
			// no such pairing
		}
	}
}
