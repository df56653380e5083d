/*
 * Checks storage monitoring against a fresh device for each test, signed in through
 * DashboardTest.login. It covers volume usage and folder sorting, locking and unlocking an
 * encrypted volume, a file-system check read until it ends, and enclosure bays and disk reports.
 * Each test edits the device state first and then reads it back through IQtsHttpSystem. That ties
 * every assertion to a change the test made. c() gives each call its own cancel controller.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** Volumes, their usage, encrypted-volume lock/unlock and a file-system check, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class StorageMonitorTest {

	private StandInDevice device;
	private IQtsHttpSystem system;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * A new controller for each call; none is ever cancelled.
	 */
	private QtsHttpCancelController c() {
		return new QtsHttpCancelController();
	}

	@Test
	public void usageListsVolumesWithFoldersLargestFirst() throws Exception {
		// Adds a Backup folder of 900_000_000_000 bytes, which the sort below puts first.
		device.getState().storage.volumes.get(0).folders.put("Backup", 900_000_000_000L);

		DiskUsageInfoAll all = system.getAllDiskUsage(c());
		assertTrue(all.isStorageV2());
		assertEquals("DataVol1", all.getVolumeList().get(0).getVolumeLabel());
		assertEquals("0", all.getVolumeList().get(0).getVolumeStatus());
		assertEquals("3000000000000", all.getVolumeUseList().get(0).getFree_size());
		// Sorts the folders of volume 0 by size, largest first; the next read of getVolumeUseList
		// already sees the new order.
		all.sortVolumeFolderListSize(0);
		assertEquals("Backup", all.getVolumeUseList().get(0).getFolderElementList().get(0).getSharename());
		assertEquals("Multimedia", all.getVolumeUseList().get(0).getFolderElementList().get(2).getSharename());
	}

	@Test
	public void encryptedVolumeUnlocksWithItsPasswordOnlyAndLocksAgain() throws Exception {
		StorageTopicsState.Volume v = device.getState().storage.volumes.get(0);
		// A locked encrypted volume reports status "-3", while the default volume above reports
		// "0".
		v.encrypted = true;
		v.unlocked = false;
		v.password = "secret1";
		assertEquals("-3", system.getAllDiskUsage(c()).getVolumeList().get(0).getVolumeStatus());

		// Volume "1" with an empty second argument: a wrong password returns false rather than
		// throwing.
		assertFalse(system.openEncryptedVolume("1", "", "wrong", c()));
		assertTrue(system.openEncryptedVolume("1", "", "secret1", c()));
		SYSXmlVolumeInfo info = system.getVolumeInfoByVolumeID(c(), "1");
		// An unlocked volume shows "1" here, and locking brings it back to "0".
		assertEquals("1", info.getEncryptfs_active_bool());
		assertEquals("80 %", info.getLvThreshold());
		assertEquals("DataVol1", info.getVolumeLabel().get(0));

		assertTrue(system.lockEncryptedVolume("1", "", c()));
		assertEquals("0", system.getVolumeInfoByVolumeID(c(), "1").getEncryptfs_active_bool());
	}

	@Test
	public void fileSystemCheckRunsToItsEnd() throws Exception {
		assertEquals("0", system.checkFileSystemIsWork(c()).get(0).getVol_status());
		// Starting the check with an empty list moves the status from "0" to "3" while the check
		// runs.
		assertTrue(system.checkFileSystemWithAll(c(), new ArrayList<>()));
		assertEquals("3", system.checkFileSystemIsWork(c()).get(0).getVol_status());

		String last = "";
		int reads = 0;
		ArrayList<CheckFileSystemInfo> progress;
		// Polls while the status stays "3", capped at 10 reads so a check that never ends fails
		// the test instead of hanging. last keeps the percent from the final running read.
		while ((progress = system.checkFileSystemProgress(c())).get(0).getVol_status().equals("3") && reads < 10) {
			last = progress.get(0).getPercent();
			reads++;
		}
		// The last running read showed "(100%)", and the read that ended the loop is back at "0".
		assertEquals("(100%)", last);
		assertEquals("0", progress.get(0).getVol_status());
	}

	@Test
	public void enclosureBaysAndDiskReportsFollowTheDevice() throws Exception {
		// Bay 0 of enclosure 0 gets temperature 55 and slot 10; the enclosure row shows the
		// temperature and the disk report shows the slot as "0:10".
		StorageTopicsState.Bay bay = device.getState().storage.enclosures.get(0).bays.get(0);
		bay.temp = 55;
		bay.slot = 10;

		ArrayList<String> ids = system.getEnclosureIDList(c());
		assertEquals("0", ids.get(0));
		ExternalStorageInfo host = system.getEnclosureInfoList(c(), ids).get(0);
		assertEquals(2, host.getEnclosureRowInfoArrayList().size());
		// Enclosure rows name a bay as enclosure:letter, while the disk report uses
		// enclosure:slot.
		assertEquals("0:a", host.getEnclosureRowInfoArrayList().get(0).hd_no);
		assertEquals("55", host.getEnclosureRowInfoArrayList().get(0).hd_temp);
		assertEquals("-5", host.getEnclosureRowInfoArrayList().get(1).hd_status);

		DiskInfo report = system.getAllHDDData(c()).get(0);
		assertEquals("0:10", report.getHDNo());
		assertEquals("50", report.getHdTempWarnT());
		// Drive ids join the enclosure and the bay letter with no colon; "02" matches no drive and
		// returns null rather than throwing.
		assertEquals("SN0001", system.getDriveInfo(c(), "0a").getSerial());
		assertEquals(null, system.getDriveInfo(c(), "02"));
	}
}
