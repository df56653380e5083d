/*
 * Tests notification-center calls against a StandInDevice. Each test logs in through the local
 * helper, which builds a QtsHttpServer on the device's port and opens the system object. Rules
 * come back as typed policy objects and find picks one out by id. One test switches rules off and
 * on and checks that an unknown id throws. The other changes the cloud push state on the device
 * and checks that the pairing status follows it.
 */
package com.zendavel.qdk.qtshttp.system.nc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The notification center's rules against the stand-in device: listed with type and state, switched off and on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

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

	/**
	 * The device has to be running before this is called, because the helper reads its port.
	 */
	private IQtsHttpSystem login() throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		return server.openSystem();
	}

	/**
	 * A linear search by id; a missing rule raises AssertionError naming the id, so the test fails
	 * with a clear message rather than a NullPointerException.
	 */
	private static qm_policy.Policies find(List<qm_policy.Policies> list, long id) {
		for (qm_policy.Policies p : list) {
			if (p.id == id) {
				return p;
			}
		}
		throw new AssertionError("no policy " + id);
	}

	@Test
	public void policyDisabledShowsDisabled_unknownPolicyFails() throws Exception {
		IQtsHttpSystem nas = login();
		List<qm_policy.Policies> rules = nas.getAllPolicyList(cancel).data.policies;
		qm_policy.Policies first = find(rules, 1);
		// Rule 1 starts enabled, with type 1 and a first channel of type 1, while rule 3 starts
		// disabled.
		assertEquals(1, first.type);
		assertTrue(first.enable);
		assertEquals(1, first.channels.get(0).type);
		assertFalse(find(rules, 3).enable);

		// Each switch is checked against a newly fetched list, not against the policy objects read
		// earlier.
		nas.enableDisablePolicy(false, 1, cancel);
		assertFalse(find(nas.getAllPolicyList(cancel).data.policies, 1).enable);
		nas.enableDisablePolicy(true, 3, cancel);
		assertTrue(find(nas.getAllPolicyList(cancel).data.policies, 3).enable);
		try {
			// For an id with no rule the call throws QtsHttpException instead of returning
			// quietly.
			nas.enableDisablePolicy(true, 99, cancel);
			fail("an unknown policy switched");
		} catch (QtsHttpException expected) {
			// no such policy
		}
	}

	@Test
	public void pushPairingInfoFollowsTheCloudServiceAndAppNamesAreRead() throws Exception {
		IQtsHttpSystem nas = login();
		// The same query gives status 3 in the device's starting state and status 1 once
		// cloudPushState is set to 1.
		assertEquals(3, nas.getPushPairBasicInfo("browser", "chrome", cancel).data.status);
		device.getState().appTopics.cloudPushState = 1;
		assertEquals(1, nas.getPushPairBasicInfo("browser", "chrome", cancel).data.status);
		// App names are keyed by app id, with the English name in the ENG field.
		assertEquals("System", nas.getNcAppNameList(cancel).data.get("system").app_name.ENG);
	}
}
