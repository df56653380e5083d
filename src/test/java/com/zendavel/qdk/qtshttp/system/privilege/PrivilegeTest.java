/*
 * Tests user and group management against a StandInDevice. Each test logs in with its own
 * credentials through the login helper. Requests report through a listener, and the Events class
 * keeps only the most recent event, so each assertion reads the call just made. Created and
 * deleted users are checked on a freshly fetched user list, and deletions also in the device's
 * removedHomes. The last test checks both refusals: a non-manager is denied with
 * QtsHttpPermissionDeniedException, and a cleared session fails with
 * QtsHttpAuthorizationFailedException.
 */
package com.zendavel.qdk.qtshttp.system.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Users and groups against the stand-in device: a change shows on the next list; rules and refusals. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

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
	 * Builds a new server for the given account on the device's port and logs it into the system
	 * station.
	 */
	private IQtsHttpSystem login(String user, String password) throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", user, password, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		return server.openSystem();
	}

	/** Keeps the last event a request told. */
	private static class Events implements com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener {
		/**
		 * Overwritten by every request that uses this listener, so it holds only the outcome of
		 * the latest one.
		 */
		int last;

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			last = event;
		}
	}

	/**
	 * Fetches the user list again on each call, so it shows the device's state at the moment of
	 * the call.
	 */
	private List<String> users(IQtsHttpSystem system) throws Exception {
		List<String> names = new ArrayList<>();
		for (SYSPrivilegeSettingUserInfo info : system.getPrivilegeUserList(false, 0, cancel).getUserList()) {
			names.add(info.getUsername());
		}
		return names;
	}

	@Test
	public void createdUserIsListedAndJoinsGroups_deletedUserIsGone() throws Exception {
		IQtsHttpSystem system = login("admin", DeviceState.ADMIN_PASSWORD);
		HTTPRequestConfigDataStructure.CreateUserCTX ctx = new HTTPRequestConfigDataStructure.CreateUserCTX();
		ctx.UserName = "bob";
		ctx.PWD = "bob-pass1";
		// GroupName is already a list when the context is built, so names can be added straight
		// away.
		ctx.GroupName.add("administrators");
		Events events = new Events();
		system.createUser(events, cancel, ctx);
		assertEquals(PrivilegeReply.EVENT_DONE, events.last);
		assertTrue(users(system).contains("bob"));
		List<String> groups = new ArrayList<>();
		system.getLocalUserGroupsInfo(new com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener() {
			@Override
			public void executeFinished(int id, HashMap<String, Object> map) {
				for (HashMap<?, ?> group : (HashMap[]) map.get("group")) {
					groups.add((String) group.get("groupname"));
				}
			}
		}, cancel, "bob");
		// The user joined to administrators is also listed in everyone, in that order.
		assertEquals(List.of("administrators", "everyone"), groups);

		system.createUser(events, cancel, ctx); // the name is taken
		// A second create with the same name gives event -1.
		assertEquals(-1, events.last);

		// With the last argument "true" the device records the user's home in removedHomes, as the
		// assertion below checks.
		system.deleteUser(events, cancel, "bob", "true");
		assertEquals(PrivilegeReply.EVENT_DONE, events.last);
		assertFalse(users(system).contains("bob"));
		assertTrue(device.getState().removedHomes.contains("bob"));
	}

	@Test
	public void passwordPolicyIsToldAndEnforced() throws Exception {
		IQtsHttpSystem system = login("admin", DeviceState.ADMIN_PASSWORD);
		// The policy flags are set on the device before the read, and the read reports them; the
		// three-of-pattern rule stays off.
		device.getState().pwdNoRepeat = true;
		device.getState().pwdNotUsername = true;
		PasswordStrengthInfo policy = system.getPasswordStrength(cancel);
		assertFalse(policy.isCriteriaLeastThreeOfFollowingPattern());
		assertTrue(policy.isCriteriaRepeatedThreeOrMoreCharacters());
		assertTrue(policy.isCriteriaNotMatchUsernameOrReversed());

		HTTPRequestConfigDataStructure.CreateUserCTX ctx = new HTTPRequestConfigDataStructure.CreateUserCTX();
		ctx.UserName = "carol";
		ctx.PWD = "xlorac-9"; // carol reversed
		Events events = new Events();
		system.createUser(events, cancel, ctx);
		// A password that breaks the policy gives event -2, and no account is created.
		assertEquals(-2, events.last);
		assertFalse(users(system).contains("carol"));
	}

	@Test
	public void plainUserIsRefused_expiredSessionFails() throws Exception {
		// Switches two-step off for that account so the password-only login below completes.
		device.getState().accounts.get(DeviceState.TWO_STEP_USER).twoStep = false;
		IQtsHttpSystem alice = login(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
		try {
			// This account is not a manager, so listing users throws
			// QtsHttpPermissionDeniedException.
			alice.getPrivilegeUserList(false, 0, cancel);
			fail();
		} catch (QtsHttpPermissionDeniedException expected) {
			// only a manager lists users
		}
		// Once the sessions are gone, even a request any user may make fails authorization, a
		// different exception from the permission refusal above.
		device.getState().sessions.clear();
		try {
			alice.getPasswordStrength(cancel);
			fail();
		} catch (QtsHttpAuthorizationFailedException expected) {
			// the session is gone
		}
	}
}
