/*
 * Checks how the system interface reports storage pools, volumes, apps per pool and volume,
 * external enclosures and the disk page, by editing the StandInDevice state and reading it back. A
 * new device is started and signed in through DashboardTest.login for every test and stopped after
 * it, so an added pool or a detached enclosure never reaches another test.
 */
package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** Storage pools, their volumes with the apps on them, and detaching an expansion enclosure, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoragePoolTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = com.zendavel.qdk.qtshttp.system.DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void poolsAddUpTheirVolumesAndApps() throws Exception {
		StorageTopicsState storage = device.getState().storage;
		// The device starts with one pool, as the size of 2 below shows; capacities come back as
		// decimal strings, here "1000000000".
		storage.pools.add(new StorageTopicsState.Pool("2", 1_000_000_000L));
		StorageTopicsState.Volume second = new StorageTopicsState.Volume("Vol2", "2", 600_000_000L, 100_000_000L);
		// poolId ties the volume to pool "2", whose allocated bytes then read as this volume's
		// 600,000,000, and its free bytes as the 100,000,000 given last.
		second.poolId = "2";
		storage.volumes.add(second);
		// Moving HybridBackup onto volume "2" makes it the first app of the second pool and the
		// only app of that volume, while the first pool still lists two.
		device.getState().apps.get("HybridBackup").volume = "2";

		ArrayList<StorageSnapshotsPoolInfo> pools = system.getStorageSnapshotsPoolInfoList(cancel);
		assertEquals(2, pools.size());
		assertEquals("600000000", pools.get(1).getAllocated_bytes());
		assertEquals("1000000000", pools.get(1).getCapacity_bytes());

		ArrayList<PoolRowInfo> withApps = system.getSnapshotsPoolInfoInclideQpkgInfoList(cancel);
		assertEquals(2, withApps.get(0).getQpkgRowArrayList().size());
		assertEquals("HybridBackup", withApps.get(1).getQpkgRowArrayList().get(0).getName());

		ArrayList<StorageSnapshotsVolumeInfo> volumes = system.getStorageSnapshotsVolumeInfoList(cancel);
		assertEquals("Vol2", volumes.get(1).getVol_label());
		assertEquals("100000000", volumes.get(1).getFreesize_bytes());
		assertEquals("2", system.getPoolVolumeRowInfoLvList(cancel).get(1).getPoolID());
		assertEquals(1, system.getVolumeInfoByIdInclideQpkgInfoList(cancel).get(1).getQpkgItemArrayList().size());
	}

	@Test
	public void detachedEnclosureLeavesTheList() throws Exception {
		device.getState().storage.enclosures.add(new StorageTopicsState.Enclosure("5", "TR-004", "TR-004"));
		// Enclosures and the drives listed for SMB are separate lists, and the SMB list already
		// holds one drive.
		ArrayList<ExternalStorageInfo> enclosures = system.getExtStorageDeviceList(cancel);
		assertEquals(1, enclosures.size());
		assertEquals("5", enclosures.get(0).getEnclosureID());
		assertEquals("1", enclosures.get(0).getTr_mode());
		assertEquals("Flash Drive 32G", system.getExtStorageDeviceListForSMB(cancel).get(0).getDisk_Model());
		// With a null listener, disconnecting partition 1 empties the SMB list but leaves the
		// enclosure until it is detached.
		system.disconnectExtStorageDeviceDiskPartition(null, cancel, 1);
		assertEquals(0, system.getExtStorageDeviceListForSMB(cancel).size());

		system.safelyDetachJBOD(cancel, "5");
		assertEquals(0, system.getExtStorageDeviceList(cancel).size());
		try {
			system.safelyDetachJBOD(cancel, "5");
			fail("an enclosure no longer attached cannot be detached");
		} catch (QtsHttpException expected) {
			// the device refused
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void diskPageJoinsUsageVolumesAndPools() throws Exception {
		// The first volume loses its pool link, yet the page below still gives its label and
		// number and still lists pool "1".
		device.getState().storage.volumes.get(0).poolId = "";
		// A one-element array lets the anonymous listener store the result, since captured locals
		// must be effectively final; reading page[0] right after the call needs the listener to
		// have run before the call returns.
		HashMap<String, Object>[] page = new HashMap[1];
		system.resourMonitorDiskLoadAllData(new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> result) {
				page[0] = result;
			}
		}, cancel);
		HashMap<String, Object>[] diskinfo = (HashMap<String, Object>[]) page[0].get("diskinfo");
		assertEquals("DataVol1", diskinfo[0].get("volumeLabel"));
		assertEquals("1", ((HashMap<String, Object>[]) page[0].get("volumeList"))[0].get("vol_no"));
		assertEquals("1", ((HashMap<String, Object>[]) page[0].get("poolList"))[0].get("poolID"));
		assertEquals("3000000000000", system.Disk_Usage_Detail(1, cancel).get("free_size"));
		assertTrue(system.getDiskVolumeInfo(null, cancel).get(0).isStatic());
		// A filter naming an unknown volume gives an empty list, while asking for its usage detail
		// below throws.
		assertEquals(0, system.getDiskVolumeInfo(java.util.Arrays.asList("7"), cancel).size());
		try {
			system.Disk_Usage_Detail(7, cancel);
			fail("no such volume");
		} catch (QtsHttpException expected) {
			// the device has no volume 7
		}
	}
}
