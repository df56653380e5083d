/*
 * Places one extra disk bay on the StandInDevice, then checks the disk list, looks up SMART status
 * by disk number, counts CPU usage entries and reads the file-system-not-clean flag through the
 * logged-in IQtsHttpSystem. It reuses DashboardTest.login against a fresh device that is stopped
 * after each test. The not-clean flag is read both before and after a health event is added, so
 * each call reflects the device's current events.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_list;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** The disk list and reports by disk number, the CPU cores and the not-clean file system, from the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class DiskReportsTest {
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

	@Test
	public void disksByNumberCoresAndFileSystemState() throws Exception {
		// One enclosure holding one bay at port 1, slot 2, with a model set. The list should then
		// hold this disk after the disk numbered 1.
		StorageTopicsState.Enclosure unit = new StorageTopicsState.Enclosure("1", "unit", "TL-D400S");
		StorageTopicsState.Bay bay = new StorageTopicsState.Bay(1, 2);
		bay.model = "HDD-8T";
		unit.bays.add(bay);
		device.getState().storage.enclosures.add(unit);
		qm_disk_list disks = system.getDiskList(new QtsHttpCancelController());
		assertEquals(2, disks.disks.size());                 // the empty bay is not listed
		assertEquals(1, disks.disks.get(0).hd_no);
		assertEquals(0x12, disks.disks.get(1).hd_no);        // port 1, slot 2: "1:2" without its colon
		// 0x12 is the number of the added disk, so its SMART status exists. The number 2 matches
		// no listed disk, so the lookup yields null.
		assertNotNull(system.getDiskSmartStatus(0x12, new QtsHttpCancelController()));
		assertNull(system.getDiskSmartStatus(2, new QtsHttpCancelController()));

		// Two CPU usage entries are expected from the device's default state.
		assertEquals(2, system.getCPUUsage(new QtsHttpCancelController()).size());

		assertFalse(system.isFileSystemNotClean(new QtsHttpCancelController()));
		// A volume event with id 23 flips the check from false to true on the very next call.
		device.getState().system.healthEvents.add(new String[] {"23", "volume", "1", ""});
		assertTrue(system.isFileSystemNotClean(new QtsHttpCancelController()));
	}
}
