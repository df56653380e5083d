/*
 * Sends power and locate commands and checks both the listener output and the device state they
 * change. The listener keeps every event and result, not only event 1. A reset event that stays
 * unset after a refused call therefore shows that nothing was reported. Restarting ends the
 * session, so commands after it need a fresh DashboardTest.login.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.device.StandInDevice;

/** Power and locate commands of the system tool against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class SystemToolPowerTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private int event;
	private HashMap<String, Object> result;
	private final ResultEventListener listener = new ResultEventListener() {
		@Override
		public void executeFinished(int e, HashMap<String, Object> r) {
			event = e;
			result = r;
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
	public void locateStartsShowsAndStops_sleepSupportIsTold() throws Exception {
		// Blink on and beep off, and the device state mirrors both flags.
		system.locateNasStart(listener, true, false, "2", new QtsHttpCancelController());
		assertEquals(1, event);
		assertTrue(device.getState().system.locateBlink);
		assertFalse(device.getState().system.locateBeep);
		system.locateNasGetStatus(listener, new QtsHttpCancelController());
		assertEquals("1", result.get("locate_status"));
		system.locateNasStop(listener, new QtsHttpCancelController());
		system.locateNasGetStatus(listener, new QtsHttpCancelController());
		assertEquals("0", result.get("locate_status"));

		// The device reports sleep support as "3", and the test pins that value as it stands.
		system.isSupportSystemSleep(listener, new QtsHttpCancelController());
		assertEquals("3", result.get("sleepSupport"));
		system.sendSystemBuzzer(listener, new QtsHttpCancelController());
		// One buzzer call raises the device's count to 1.
		assertEquals(1, device.getState().system.buzzerCount);
	}

	@Test
	public void restartEndsTheSessionAndRestartsUptime_laterCommandsAreRefused() throws Exception {
		system.restartSystem(listener, new QtsHttpCancelController());
		assertEquals(1, event);
		assertEquals("restarting", device.getState().system.power);
		// Reset so that a refused call can be told apart from the restart's earlier report.
		event = 0;
		try {
			system.shutdownSystem(listener, new QtsHttpCancelController());
			fail("the restart ended the session");
		} catch (QtsHttpException expected) {
			assertEquals(0, event);
		}
		IQtsHttpSystem again = DashboardTest.login(device);
		// The new session sees uptime restarted at day "0".
		assertEquals("0", again.getSystemUptime(new QtsHttpCancelController()).getUptime_day());
		again.sleepSystem(listener, new QtsHttpCancelController());
		// Sleep reports event 4, not 1, and leaves the device in the sleeping state.
		assertEquals(4, event);
		assertEquals("sleeping", device.getState().system.power);
	}
}
