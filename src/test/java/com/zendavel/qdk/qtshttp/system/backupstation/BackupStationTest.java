/*
 * Tests Backup Station calls against a StandInDevice, logging in as admin in setUp through an
 * explicit QtsHttpServer set up for the system station. The first test fetches the NAS-to-NAS and
 * rsync jobs, counts them by status, and stops a real-time job so it counts as terminated. It then
 * clears the device's sessions and checks that the next request fails authorization. The second
 * test switches schedules on and off and reads the set of disabled jobs straight from the device
 * state.
 */
package com.zendavel.qdk.qtshttp.system.backupstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Backup Station against the stand-in device: counts by kind and status, a stopped job counts as terminated. */
@RunWith(RobolectricTestRunner.class)
public class BackupStationTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		// Points the client at the port this device is listening on before login sends anything.
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void jobsCountByKindAndStatus_stoppedJobCountsTerminated() throws Exception {
		BackupStationTaskList list = system.getBackupNasToNasAndRsyncTaskList(cancel);
		assertEquals(2, list.getJobList().size());
		// Both count methods run before any count getter is read, and the assertions rely on that
		// order.
		list.countNASToNASJob();
		list.countRsyncJob();
		assertEquals(1, list.getCountNASToNASFinish());
		assertEquals(0, list.getCountNASToNASFailed());
		// Of the two listed jobs, the NAS-to-NAS job has finished and the rsync job has failed.
		assertEquals(1, list.getCountRsyncFailed());

		int[] event = {0};
		// The real-time job is addressed by its string id, not by a number the way the rsync jobs
		// are.
		system.startOrStopRTRRTask(new ResultEventListener() {
			@Override
			public void executeFinished(int id, HashMap<String, Object> map) {
				event[0] = id;
			}
		}, true, "7d2c-rtrr", cancel); // as the screens pass it: true stops
		assertEquals(1, event[0]);
		BackupStationTaskList rtrr = system.getBackupRTRRTaskList(cancel);
		rtrr.countRTRRJob();
		// After the stop, the job counts as terminated and none counts as replicating.
		assertEquals(1, rtrr.getCountRTRRTerminated());
		assertEquals(0, rtrr.getCountRTRRReplicating());

		// Dropping every session on the device voids the client's login, so the next request must
		// raise QtsHttpAuthorizationFailedException; fail() catches the case where it returns
		// normally.
		device.getState().sessions.clear();
		try {
			system.getBackupExtDriveTaskList(cancel);
			fail();
		} catch (QtsHttpAuthorizationFailedException expected) {
			// the session is gone
		}
	}

	@Test
	public void scheduleSwitchesPerJob() throws Exception {
		int[] event = new int[1];
		ResultEventListener told = new ResultEventListener() {
			@Override
			public void executeFinished(int e, HashMap<String, Object> result) {
				event[0] = e;
			}
		};
		// as the screens pass the flag: true switches the schedule off, false on
		system.enableOrDisableRsyncTask(told, true, 2, cancel);
		assertEquals(1, event[0]);
		system.enableOrDisableRTRRTask(told, true, "7d2c-rtrr", cancel);
		// The rsync job, given by number, and the real-time job, given by id, go into one disabled
		// set, which now holds both.
		assertEquals(2, device.getState().appTopics.disabledBackupJobs.size());
		system.enableOrDisableRsyncTask(told, false, 2, cancel);
		// Switching one schedule back on removes only that job from the set.
		assertEquals(1, device.getState().appTopics.disabledBackupJobs.size());
		// A job number the device does not know gives event -1 rather than an exception.
		system.enableOrDisableRsyncTask(told, false, 99, cancel);
		assertEquals(-1, event[0]); // no such job
	}
}
