/*
 * Tests group membership, shared-folder details and properties, folder lock and unlock, deletion,
 * share rights and app privileges against a StandInDevice logged in through DashboardTest.login.
 * Most calls report through the Told listener, and the test then reads nested maps out of its
 * result. Containers differ by call: some values are an ArrayList of maps and others an array of
 * maps, so each cast has to match its call. Several steps set device state directly, such as share
 * properties, quota or group rights, and check that the client reads the change back.
 */
package com.zendavel.qdk.qtshttp.system.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** Group members, shared folder details / properties / lock / delete and application privileges against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharedFolderTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	/**
	 * Keeps both the event and the map of the latest request; each call overwrites both, so after
	 * a failure the map is the failure's own map, not one left over from an earlier call.
	 */
	private static class Told implements ResultEventListener {
		int event;
		HashMap<String, Object> map;

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			this.event = event;
			this.map = result;
		}
	}

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = com.zendavel.qdk.qtshttp.system.DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void propertiesChangeAndFoldersGo() throws Exception {
		Told members = new Told();
		system.getUserGroupDetails(members, cancel, "everyone");
		assertEquals(1, members.event);
		// Group details come as an ArrayList of maps, and the second member listed in everyone is
		// the user checked here.
		assertEquals("alice", ((ArrayList<HashMap<String, Object>>) members.map.get("group")).get(1).get("username"));
		system.getEditGroupUserInfo(members, cancel, "", "administrators");
		assertEquals("admin", members.map.get("ownUser"));
		// The edit view returns users as an array of maps, not a list, and administrators has two
		// of them.
		assertEquals(2, ((HashMap<String, Object>[]) members.map.get("user")).length);
		device.getState().appTopics.quotaEnabled = true;
		system.getCreateUserInfo(members, cancel);
		// With quota switched on in the device state, the create-user info reports enable "1".
		assertEquals("1", members.map.get("enable"));
		assertEquals("everyone", ((HashMap<String, Object>[]) members.map.get("group"))[1].get("groupname"));
		system.getVolumeNumber(members, cancel);
		assertEquals("1", members.map.get("volno"));
		system.enableQtsHeroUserHome(members, cancel, "enable", "2");
		// The volume argument "2" is recorded as the volume for home folders.
		assertEquals("2", device.getState().appTopics.homesVolume);
		system.getCreateShareFolderDefaultInfo(members, cancel);
		assertEquals("DataVol1", ((ArrayList<HashMap<String, Object>>) members.map.get("volumeList")).get(0).get("volumeLabel"));

		Told set = new Told();
		// Renames the Public share to the last argument and sets the comment; the read-back below
		// shows hidden "1", the new comment and the volume list.
		system.setShareFolderPropertyAbove422(set, cancel, "Public", 1, 1, 0, "", "Renamed share", 1, 0, 0, 0, 0, 0, "Shared");
		assertEquals(1, set.event);
		Told property = new Told();
		system.getShareFolderProperty(property, cancel, "Shared");
		HashMap<String, Object> p = (HashMap<String, Object>) property.map.get("shareProperty");
		assertEquals("1", p.get("hidden"));
		assertEquals("Renamed share", p.get("comment"));
		assertEquals("DataVol1", ((HashMap<String, Object>[]) p.get("volumeList"))[0].get("volumeLabel"));

		Told info = new Told();
		system.getShareInfo(info, cancel, "Public", false);
		// The share can no longer be found under its old name.
		assertEquals(-1, info.event); // renamed away
		system.getShareInfo(info, cancel, "Shared", false);
		assertEquals("Shared", ((HashMap<String, Object>) info.map.get("share")).get("shareName"));

		HTTPRequestConfigDataStructure.DeleteShareFolderCTX delete = new HTTPRequestConfigDataStructure.DeleteShareFolderCTX();
		delete.DeleteShareFolderList.add("Shared");
		Told deleted = new Told();
		system.deleteShareFolder(deleted, cancel, delete);
		assertEquals(1, deleted.event);
		// The property object is reused after deletion, and the read fails with -1.
		system.getShareFolderProperty(property, cancel, "Shared");
		assertEquals(-1, property.event);
		// The failure still delivers a map, which has no shareProperty entry.
		assertNull(property.map.get("shareProperty"));
	}

	@Test
	public void encryptedFolderUnlocksOnlyWithItsKey_appPrivilegesStick() throws Exception {
		// Reads the share's live property map on the device, so the lock and unlock calls below
		// show in it without any further fetch.
		Map<String, String> props = device.getState().appTopics.shareProps("Public");
		props.put("encrypted", "1");
		props.put("key", "s3cret");
		Told told = new Told();
		system.lockSharedFolder(told, cancel, "Public");
		assertEquals(1, told.event);
		assertEquals("1", props.get("locked"));
		system.unlockSharedFolder(told, cancel, "Public", "wrong");
		// The unlock result comes back in the map as the string "-2", and the folder stays locked.
		assertEquals("-2", told.map.get("result"));
		system.unlockSharedFolder(told, cancel, "Public", "s3cret");
		// The right key gives result "0" and clears the locked flag.
		assertEquals("0", told.map.get("result"));
		assertEquals("0", props.get("locked"));

		// The nine flags are read back in order: the first application, QMIR, has "1" and the
		// second has "0".
		assertTrue(system.setUserAppPrivilege("alice", 1, 0, 0, 1, 0, 0, 0, 0, 0, cancel));
		qm_user_app_privilege privilege = system.getUserAppPrivilege("alice", cancel);
		assertEquals("QMIR", privilege.applicationPrivilege.applications.app.get(0).name);
		assertEquals("1", privilege.applicationPrivilege.applications.app.get(0).privilege);
		assertEquals("0", privilege.applicationPrivilege.applications.app.get(1).privilege);
		assertEquals("SAMBA", privilege.applicationPrivilege.systems.app.get(0).name);
		// For a user the device does not know the call returns false.
		assertFalse(system.setUserAppPrivilege("nobody", 1, 1, 1, 1, 1, 1, 1, 1, 1, cancel));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void shareRightsAndServicePrivilegesReadBack() throws Exception {
		// Map.of is immutable, so it is copied into a LinkedHashMap; the device may change it, and
		// the copy keeps insertion order.
		device.getState().appTopics.shareRights.put("@everyone", new java.util.LinkedHashMap<>(Map.of("homes", "R")));
		HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX rights = new HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX();
		rights.UserName = "alice";
		rights.RWShareList.add("Public");
		// Gives the user read-write on Public; homes comes only through the everyone group.
		assertTrue(system.setUserShareEdit(cancel, rights, true));
		Told told = new Told();
		system.getPrivateNetworkShare(told, cancel, "0", "alice", null, 10);
		HashMap<String, String>[] shares = (HashMap<String, String>[]) told.map.get("share");
		assertEquals("W", shares[0].get("type"));
		assertEquals("", shares[1].get("type"));
		// Homes has no direct right for the user, so its type is "", but the group right shows in
		// preview.
		assertEquals("R", shares[1].get("preview")); // through the group
		HTTPRequestConfigDataStructure.SetShareAccessControlCTX access = new HTTPRequestConfigDataStructure.SetShareAccessControlCTX();
		access.sharename = "Public";
		// Putting the user in no_userList turns Public's type from "W" into "I".
		access.no_userList.add("alice");
		system.setShareAccessControl(told, cancel, access);
		assertEquals(1, told.event);
		system.getPrivateNetworkShare(told, cancel, "0", "alice", null, 10);
		assertEquals("I", ((HashMap<String, String>[]) told.map.get("share"))[0].get("type"));
		system.getAclControl(told, cancel, "Public", "/share/Public");
		HashMap<String, Object> right = ((ArrayList<HashMap<String, Object>>) told.map.get("ownUserandGroup")).get(0);
		assertEquals("alice", right.get("name"));
		assertEquals("I", right.get("action"));
		HTTPRequestConfigDataStructure.GetACLListCTX acl = new HTTPRequestConfigDataStructure.GetACLListCTX();
		acl.Share_Name_Path = "homes";
		acl.type = 1;
		system.getAclList(told, cancel, acl);
		// The second row of the homes ACL is the everyone group with its read right.
		assertEquals("R", ((ArrayList<HashMap<String, Object>>) told.map.get("data")).get(1).get("preview")); // everyone
		// The filter "ali" matches the user by the start of the name.
		system.getShareAccessControl(told, cancel, 0, 9999, "ali", 0);
		assertEquals("alice", ((ArrayList<HashMap<String, Object>>) told.map.get("data")).get(0).get("username"));
		rights.NoShareList.add("Nope");
		// An unknown share in NoShareList makes the whole update return false.
		assertFalse(system.setUserShareEdit(cancel, rights, true));

		system.setApplicationPrivilegeAbove420(told, cancel, "alice", 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 0);
		assertEquals(1, told.event);
		system.getApplicationPrivilegeAbove420(told, cancel, "alice");
		// Privileges come back under "Group" as a list of maps: SAMBA "0" in the first,
		// DOWNLOAD_STATION "0" and WFM "1" in the second.
		ArrayList<HashMap<String, String>> groups = (ArrayList<HashMap<String, String>>) told.map.get("Group");
		assertEquals("0", groups.get(0).get("SAMBA"));
		assertEquals("0", groups.get(1).get("DOWNLOAD_STATION"));
		assertEquals("1", groups.get(1).get("WFM"));
	}
}
