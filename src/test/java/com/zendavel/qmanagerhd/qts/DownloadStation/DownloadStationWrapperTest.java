/*
 * Checks DownloadStationWrapper against a StandInDevice. setUp logs a QtsHttpServer in as the
 * system station and stores a DownloadStation in Dashboard.mSession under QDK_DOWNLOAD_STATION.
 * The test adds a URL task, lists it, pauses it and reads the totals. It then removes the station
 * from the session to check that a totals read returns 0 and leaves the data unset. tearDown
 * clears the static session so it does not reach other tests.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import static org.junit.Assert.assertEquals;

import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;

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

/**
 *
 * the screens' wrapper over the session's Download Station: a task added is listed, pausing it shows paused in the
 * list and in the dashboard's total status; with no station in the session the reads report nothing (0, data unset).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStationWrapperTest {

	private StandInDevice device;
	/**
	 * One cancel controller is shared by the login and every wrapper call in the test.
	 */
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		// The port comes from the device started just before, so the login reaches that device.
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		Dashboard.mSession = new QCL_Session();
		Dashboard.mSession.setExtraInfo(DownloadStationWrapper.QDK_DOWNLOAD_STATION,
				new DownloadStation((QtsHttpSystem) server.openSystem()));
	}

	@After
	public void tearDown() {
		Dashboard.mSession = null;
		device.stop();
	}

	@Test
	public void addedTaskListed_pausedShowsPausedInListAndTotals() throws Exception {
		// Built with null; the station the calls reach is the one setUp stored in the session, as
		// the final check shows by removing it.
		DownloadStationWrapper wrapper = new DownloadStationWrapper(null);
		wrapper.addURLTask(new ArrayList<>(Arrays.asList("http://example.test/c.iso")), "/Public", "", "", "", "0", cancel);
		DownloadStationWrapperData data = new DownloadStationWrapperData();
		// A return of 0 means the listing succeeded; a total of 1 shows the added task is the only
		// one, and it starts in state 3.
		assertEquals(0, wrapper.getAllTaskList(data, DownloadStation.STATUS_ALL, 0, cancel));
		assertEquals(1, data.getTaksInfo().getTotal());
		assertEquals(3, data.getTaksInfo().getList().get(0).getTaskState());

		// The list read above is passed in, so it must be fetched before pausing; reading again
		// afterwards is what brings the paused state 2 into data.
		wrapper.pauseTask(false, data.getTaksInfo().getList(), 3, cancel);
		wrapper.getAllTaskList(data, DownloadStation.STATUS_ALL, 0, cancel);
		assertEquals(2, data.getTaksInfo().getList().get(0).getTaskState());
		wrapper.getTotalTaskStatus(data, cancel);
		assertEquals(1, data.getTotalTaskStatus().getPausedCount());

		// With the station removed, getTotalTaskStatus still returns 0 but leaves the total status
		// null, so a 0 return alone does not show that a read happened.
		Dashboard.mSession.setExtraInfo(DownloadStationWrapper.QDK_DOWNLOAD_STATION, null);
		DownloadStationWrapperData empty = new DownloadStationWrapperData();
		assertEquals(0, wrapper.getTotalTaskStatus(empty, cancel));
		assertEquals(null, empty.getTotalTaskStatus());
	}
}
