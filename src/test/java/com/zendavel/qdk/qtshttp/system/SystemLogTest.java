/*
 * Reads the event and connection logs after adding rows straight to the device state. Every call
 * reports through the one shared listener. Each call overwrites result, so every assertion reads
 * only the latest call's output. The result is read right after each call, so the tests need the
 * listener to have run by the time the call returns.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.device.StandInDevice;
import standin.device.SystemTopicsState;

/** Event and connection logs against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class SystemLogTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private HashMap<String, Object> result;
	/**
	 * Any event other than 1 sets result to null, so a failed call surfaces as a
	 * NullPointerException at the next read.
	 */
	private final ResultEventListener listener = new ResultEventListener() {
		@Override
		public void executeFinished(int e, HashMap<String, Object> r) {
			result = e == 1 ? r : null;
		}
	};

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
	@SuppressWarnings("unchecked")
	public void eventLogIsFilteredByLevelNewestFirst() throws Exception {
		SystemTopicsState t = device.getState().system;
		// In each row the first column is the level the filter reads and the last is the
		// description. Two rows are at level 0 and one is at level 2.
		t.eventLog.add(new String[] {"0", "2026/12/01", "10:00:00", "admin", "127.0.0.1", "qts", "started"});
		t.eventLog.add(new String[] {"2", "2026/12/02", "11:00:00", "System", "127.0.0.1", "disk", "disk 2 failed"});
		t.eventLog.add(new String[] {"0", "2026/12/03", "12:00:00", "admin", "127.0.0.1", "qts", "user added"});

		// Filter 0 returns all three rows newest first, so the row added last is at index 0.
		system.getSystemEventLogList(listener, new QtsHttpCancelController(), 0);
		HashMap<String, Object>[] all = (HashMap<String, Object>[]) result.get("eventlist");
		assertEquals(3, all.length);
		assertEquals("user added", all[0].get("desc"));
		// Filter 3 keeps only the level-2 row.
		system.getSystemEventLogList(listener, new QtsHttpCancelController(), 3);
		HashMap<String, Object>[] errors = (HashMap<String, Object>[]) result.get("eventlist");
		assertEquals(1, errors.length);
		assertEquals("disk 2 failed", errors[0].get("desc"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void connectionLoggingOffUntilSwitchedOn() throws Exception {
		// Logging starts off ("0"); changeSystemConnectionLogStatus takes no target state and
		// switches it on here.
		system.getSystemConnectionLogDataCount(listener, new QtsHttpCancelController());
		assertEquals("0", result.get("logging_enabled"));
		system.changeSystemConnectionLogStatus(listener, new QtsHttpCancelController());
		system.getSystemConnectionLogDataCount(listener, new QtsHttpCancelController());
		assertEquals("1", result.get("logging_enabled"));

		// A connection row carries service, action and resource columns after the fields an event
		// row has; serv and action are read back from it.
		device.getState().system.connectionLog.add(new String[] {"0", "2026/12/03", "12:00:00", "bob", "10.0.0.9", "pc",
				"SMB", "Login Fail", "share"});
		system.getSystemConnectionLogList(listener, new QtsHttpCancelController(), 0);
		HashMap<String, Object>[] conns = (HashMap<String, Object>[]) result.get("connlist");
		assertEquals("Login Fail", conns[0].get("action"));
		assertEquals("SMB", conns[0].get("serv"));
	}
}
