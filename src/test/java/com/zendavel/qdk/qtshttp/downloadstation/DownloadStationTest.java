/*
 * Exercises DownloadStation against the local device after an admin login in setUp. The result of
 * openSystem is cast to QtsHttpSystem because DownloadStation is built from that class. Each test
 * adds or changes tasks, then queries again and compares the answer with the device's DeviceState.
 * Failures are asserted by exception type. A single cancel controller serves all calls.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Download Station against the stand-in device: tasks added, paused and removed show on the next query. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStationTest {

	private StandInDevice device;
	private DownloadStation ds;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		ds = new DownloadStation((QtsHttpSystem) server.openSystem());
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void addedTaskIsListed_pausedShowsPaused_removedIsGone() throws Exception {
		// Two URLs go in one call as a mutable list. The listed source is the file name alone, and
		// the tasks keep the order they were added in.
		ds.addURLTask(new ArrayList<>(Arrays.asList("http://example.test/a.iso", "ftp://example.test/b.zip")), "Download",
				"", "", "", "0", cancel);
		DSTaskInfo all = ds.getAllTaskList(DownloadStation.STATUS_ALL, 0, cancel);
		assertEquals(2, all.getTotal());
		assertEquals("a.iso", all.getList().get(0).getSource());

		// The sublist is copied into its own ArrayList, so the list passed on is not a view into
		// the listing.
		ArrayList<DSTaskEntry> first = new ArrayList<>(all.getList().subList(0, 1));
		ds.pauseTask(false, first, 3, cancel);
		// The two tasks are split between filter values 3 and 2, so their totals sum to two. The
		// paused task then reports state 2.
		assertEquals(2, ds.getTaskList(0, 50, 3, cancel).getTotal() + ds.getTaskList(0, 50, 2, cancel).getTotal());
		assertEquals(2, ds.getAllTaskList(DownloadStation.STATUS_ALL, 0, cancel).getList().get(0).getTaskState());
		DSTotalTaskStatus status = ds.getTotalTaskStatus(cancel);
		assertEquals(1, status.getPausedCount());
		assertEquals(1, status.getDownloadingCount());

		// After removal, b.zip moves to the front and the total drops to one. Removing the same
		// entry a second time throws QtsHttpTaskFailedException.
		ds.removeTask(false, first, true, false, cancel);
		assertEquals("b.zip", ds.getAllTaskList(DownloadStation.STATUS_ALL, 0, cancel).getList().get(0).getSource());
		assertEquals(1, ds.getAllTaskList(DownloadStation.STATUS_ALL, 0, cancel).getTotal());
		try {
			ds.removeTask(false, first, true, false, cancel);
			fail();
		} catch (QtsHttpTaskFailedException expected) {
			// already removed
		}
	}

	@Test
	public void badUrlFails_disabledStationIsTold() throws Exception {
		try {
			// A string that is not a URL makes the add fail with QtsHttpTaskFailedException.
			ds.addURLTask(new ArrayList<>(Arrays.asList("not a url")), "Download", "", "", "", "0", cancel);
			fail();
		} catch (QtsHttpTaskFailedException expected) {
			// the station refuses what is no URL
		}
		// Disabling the app in the device state is enough to change the outcome; the next call
		// fails without a new login.
		device.getState().apps.get("DownloadStation").enabled = false;
		try {
			ds.getTotalTaskStatus(cancel);
			fail();
		} catch (QtsHttpNotInstallOrEnabledException expected) {
			// the screens offer to enable it
		}
	}

	@Test
	public void btSearchHitIsAddedIntoChosenFolder_disabledEngineIsRefused() throws Exception {
		DSAddonEntry engine = null;
		DSAddonEntry disabled = null;
		// The loop keeps the last enabled and the last disabled addon among those that offer
		// search. The test relies on the device listing at least one of each.
		for (DSAddonEntry addon : ds.getAddonList(false, cancel)) {
			if (addon.isHasSearch()) {
				if (addon.isEnable()) {
					engine = addon;
				} else {
					disabled = addon;
				}
			}
		}
		// The "all" category finds the one hit, while "Video" filters it out.
		ArrayList<DSSearchBTResultEntry> hits = ds.getSearchBTList(engine, "debian netinst", "all", 50, cancel);
		assertEquals(1, hits.size());
		assertEquals(0, ds.getSearchBTList(engine, "debian", "Video", 50, cancel).size());

		DSFolderEntry folder = ds.getFolderList("", cancel).getFolderList().get(0);
		assertEquals("/Public", folder.getPath());
		// The hit's link is added as a task in the folder picked from the listing. The device
		// records that folder on the task.
		ds.addURLTask(new ArrayList<>(Arrays.asList(hits.get(0).getGetLink())), folder.getPath(), "", "", "", "0", cancel);
		assertEquals("/Public", device.getState().dsTasks.get(0).folder);
		assertEquals(1, ds.getAllTaskList(DownloadStation.STATUS_ALL, 0, cancel).getTotal());
		try {
			ds.getSearchBTList(disabled, "debian", "all", 50, cancel);
			fail();
		} catch (QtsHttpTaskFailedException expected) {
			// a disabled engine does not search
		}
	}
}
