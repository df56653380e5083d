/*
 * Runs wake-up management end to end against a fresh device for each test. setUp signs in as the
 * admin through QtsHttpServer, so device lists, groups, logs and pairs never carry over between
 * tests. addScanned is the entry point for three of the tests: it reads the scan result, adds the
 * first PC and returns that PC as the saved list reports it. Later edits therefore start from the
 * device's own copy of the entry. The pairing test needs no added PC.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * QuWakeUp management through the device client: a PC found by the scan is added from it, gets a wake
 * schedule that is then removed, joins a group that is renamed and deleted, is renamed and deleted;
 * logs are cleared per type; a phone paired for push stays known until unpaired.
 */
@RunWith(RobolectricTestRunner.class)
public class QuWakeUpManageTest {

	/**
	 * Started with 0 and then asked for its port, which setUp hands to the client; tearDown stops
	 * it after each test.
	 */
	private StandInDevice device;
	private IQtsHttpSystem system;
	/**
	 * One controller serves every call in a test and is never cancelled, so no call is cut short.
	 */
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		// The admin password comes from DeviceState, so the sign-in matches the account the device
		// holds.
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		// Set before login so the sign-in goes to the port this device was given.
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Reads the saved list (second argument false) and returns its first inner list; the only PCs
	 * in it are those added through addScanned.
	 */
	private ArrayList<QuwakeupDeviceEntry> listed() throws QtsHttpException {
		return system.quwakeupDeviceGetDeviceList(2, false, cancel).get(0);
	}

	/** Adds the first PC of the scan and returns it as the device lists it. */
	private QuwakeupDeviceEntry addScanned() throws QtsHttpException {
		// The same call with true returns the scan result instead of the saved list.
		ArrayList<QuwakeupDeviceEntry> scanned = system.quwakeupDeviceGetDeviceList(2, true, cancel).get(0);
		int before = scanned.size();
		// subList is copied into a new ArrayList because the method takes an ArrayList; only the
		// first scanned PC is sent.
		assertTrue(system.quwakeupDeviceAddNewDevice(new ArrayList<>(scanned.subList(0, 1)), cancel));
		// Re-reading the scan proves that an added PC leaves it, and before - 1 shows that exactly
		// one PC left.
		assertEquals("an added PC leaves the scan result", before - 1, system.quwakeupDeviceGetDeviceList(2, true, cancel).get(0).size());
		// Returns the saved entry rather than the scanned one, so later calls send the device's
		// version of the PC.
		return listed().get(0);
	}

	@Test
	public void scheduleIsKeptThenRemoved() throws Exception {
		QuwakeupDeviceEntry pc = addScanned();
		// A weekly schedule on days 1 and 3; the device reports the time string back unchanged.
		pc.setType("weekly");
		pc.setTime("083000");
		pc.setDays(new ArrayList<>(Arrays.asList(1, 3)));
		assertTrue(system.quwakeupDeviceWakeUpSchedule(new ArrayList<>(Arrays.asList(pc)), cancel));
		QuwakeupDeviceEntry scheduled = listed().get(0);
		assertEquals("weekly", scheduled.getType());
		assertEquals("083000", scheduled.getTime());
		assertEquals(Arrays.asList(1, 3), scheduled.getDays());
		// Only checks that the device built a non-empty schedule text; its format is not pinned.
		assertTrue(scheduled.getSchedule().length() > 0);

		// Setting the type to not_applicable on the re-read entry removes the schedule, and the
		// empty schedule string confirms it.
		scheduled.setType("not_applicable");
		assertTrue(system.quwakeupDeviceWakeUpSchedule(new ArrayList<>(Arrays.asList(scheduled)), cancel));
		assertEquals("", listed().get(0).getSchedule());
	}

	@Test
	public void groupsFollowRenameAndDeleteAndDevicesAreUpdatedAndDeleted() throws Exception {
		QuwakeupDeviceEntry pc = addScanned();
		QuwakeupGroupEntry lab = new QuwakeupGroupEntry();
		lab.setName("Lab");
		lab.setNetwork("lan1");
		// Group names are unique, so a second create with the same entry must throw.
		assertTrue(system.quwakeupGroupCreateNewGroup(new ArrayList<>(Arrays.asList(lab)), cancel));
		try {
			system.quwakeupGroupCreateNewGroup(new ArrayList<>(Arrays.asList(lab)), cancel);
			fail("a group name is taken once");
		} catch (QtsHttpException expected) {
		}
		// Index 1 of the first group list is the new group, because index 0 holds a group the
		// device starts with.
		QuwakeupGroupEntry created = system.quwakeupGroupGetGroupList(1, cancel).get(0).get(1);
		assertEquals("lan1", created.getNetwork());

		// A PC is moved by setting the group on its entry and sending that entry.
		pc.setGroupEntry(created);
		assertTrue(system.quwakeupDeviceMoveToGroup(new ArrayList<>(Arrays.asList(pc)), cancel));
		created.setName("Lab 2");
		// The rename is sent with the group entry read back from the device, and the PC's group
		// shows the new name.
		assertTrue(system.quwakeupGroupRename(new ArrayList<>(Arrays.asList(created)), cancel));
		assertEquals("Lab 2", listed().get(0).getGroupEntry().getName());
		assertTrue(system.quwakeupGroupDelete(new ArrayList<>(Arrays.asList(created)), cancel));
		// Deleting a group keeps its members and clears their group to null.
		assertNull("the device stays, in no group", listed().get(0).getGroupEntry());

		// Re-read so the update is sent from the device's current entry, which no longer has a
		// group.
		pc = listed().get(0);
		pc.setName("front desk");
		assertTrue(system.quwakeupDeviceUpdateInfo(new ArrayList<>(Arrays.asList(pc)), cancel));
		assertEquals("front desk", listed().get(0).getName());
		assertTrue(system.quwakeupDeviceDelete(new ArrayList<>(Arrays.asList(pc)), cancel));
		// Deleting the only added PC leaves the saved list empty.
		assertTrue(listed().isEmpty());
	}

	@Test
	public void logsAreClearedPerType() throws Exception {
		QuwakeupDeviceEntry pc = addScanned();
		// Waking the added PC writes a type-101 log; the type-103 read holds one entry for the
		// scanned PC that was not added.
		assertTrue(system.quwakeupDeviceWakeUpNow(new ArrayList<>(Arrays.asList(pc)), cancel));
		ArrayList<QuwakeupLogs> unknown = system.quwakeupGetLogs(103, cancel);
		assertEquals("the scanned PC not added is an unknown device", 1, unknown.size());
		// The added PC's MAC is absent from that unknown-device entry.
		assertFalse(unknown.get(0).getMacList().contains(pc.getMac()));

		// Clearing type 101 leaves type 103 alone, as its single entry survives until it is
		// cleared in turn.
		assertTrue(system.quwakeupClearLogs(101, cancel));
		assertTrue(system.quwakeupGetLogs(101, cancel).isEmpty());
		assertEquals(1, system.quwakeupGetLogs(103, cancel).size());
		assertTrue(system.quwakeupClearLogs(103, cancel));
		assertTrue(system.quwakeupGetLogs(103, cancel).isEmpty());
	}

	@Test
	public void phoneIsPairedUntilUnpaired() throws Exception {
		// The cloud login check is asserted before any pairing call.
		assertTrue(system.quwakeupCheckCloudLogin(cancel));
		// The pair id is whatever the device returns, and checking that id echoes it back.
		String pairId = system.quwakeupCreatePair("token-1", "maker", "0", "app", "1.0", "phone", "14", cancel);
		assertEquals(pairId, system.quwakeupCheckPair(pairId, cancel));
		assertTrue(system.quwakeupUnpair(pairId, cancel));
		// After unpairing, the check throws instead of returning the id.
		try {
			system.quwakeupCheckPair(pairId, cancel);
			fail("an unpaired id is unknown");
		} catch (QtsHttpException expected) {
		}
	}
}
