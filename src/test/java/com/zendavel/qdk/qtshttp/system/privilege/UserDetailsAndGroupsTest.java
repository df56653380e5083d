/*
 * Tests that the user list carries each account's e-mail, description and forced two-step field,
 * and that group edits show on the next read. Each test logs in as admin through its own helper on
 * a fresh StandInDevice. groupsOf collects a user's group names from the listener result. Edits
 * are made both from the user's side and from the group's side, and each is checked with a new
 * call to groupsOf.
 */
package com.zendavel.qdk.qtshttp.system.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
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

/**
 * The user list carries each account's e-mail and description, which the account editor opens
 * with; a user's groups and a group's members, set from the edit lists, show on the next lists.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsAndGroupsTest {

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
	 * Logs in as admin on this device's port and returns the opened system object.
	 */
	private IQtsHttpSystem admin() throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		return server.openSystem();
	}

	@Test
	public void listedUsersCarryEmailAndDescription() throws Exception {
		// The description is written into the device state before login; the list fetched below
		// returns it.
		device.getState().appTopics.userDescriptions.put("alice", "accounts team");
		IQtsHttpSystem system = admin();
		SYSPrivilegeSettingUserInfo alice = null;
		for (SYSPrivilegeSettingUserInfo user : system.getPrivilegeUserList(false, 0, cancel).getUserList()) {
			// Keeps the last match; if no user matches, the variable stays null and the assertions
			// below throw NullPointerException.
			if ("alice".equals(user.getUsername())) {
				alice = user;
			}
		}
		assertEquals("alice@standin.local", alice.getEmail());
		assertEquals("accounts team", alice.getDescription());
		// An account with no forced two-step setting returns an empty string, not null.
		assertEquals("", alice.getIs_force_2sv_en());
	}

	private List<String> groupsOf(IQtsHttpSystem system, String user) throws Exception {
		List<String> names = new ArrayList<>();
		system.getLocalUserGroupsInfo(new com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> map) {
				// The listener fills the list as the request completes, and names is returned
				// right after the call, which relies on the callback having already run.
				for (HashMap<?, ?> group : (HashMap[]) map.get("group")) {
					names.add((String) group.get("groupname"));
				}
			}
		}, cancel, user);
		return names;
	}

	@Test
	public void editedGroupsAndMembersShowOnTheNextList() throws Exception {
		IQtsHttpSystem system = admin();
		HTTPRequestConfigDataStructure.SetEditUserGroupCTX userGroups = new HTTPRequestConfigDataStructure.SetEditUserGroupCTX();
		userGroups.UserName = "alice";
		userGroups.SelectGroupList.add("administrators");
		// One request both adds the user to administrators and removes them from everyone, leaving
		// only administrators.
		userGroups.UnSelectGroupList.add("everyone");
		assertTrue(system.setEditUserGroup(userGroups, cancel));
		assertEquals(List.of("administrators"), groupsOf(system, "alice"));

		HTTPRequestConfigDataStructure.SetEditGroupUserCTX members = new HTTPRequestConfigDataStructure.SetEditGroupUserCTX();
		members.GroupName = "administrators";
		// Removing the user from the group's member list undoes the membership added above.
		members.UnSelectUserList.add("alice");
		assertTrue(system.setEditGroupUser(members, cancel));
		assertFalse(groupsOf(system, "alice").contains("administrators"));

		// The same context, pointed at a group that does not exist, makes the call return false.
		members.GroupName = "no-such-group";
		assertFalse(system.setEditGroupUser(members, cancel));
	}
}
