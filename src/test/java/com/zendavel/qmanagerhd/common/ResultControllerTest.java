package com.zendavel.qmanagerhd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerSetting.Server;
import com.zendavel.qmanager.api.config.HTTPRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * The listener facade as the old screens reach it (ResultControllerSingleton for a saved server),
 * against the stand-in device: calls sign in, reach the device and report to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultControllerTest {

	private StandInDevice device;

	/** Keeps what the last request told its listener. */
	private static class Told implements ResultEventListener {
		/**
		 * The fields stay at 0 and null until executeFinished runs. The asserts read them right
		 * after each call returns.
		 */
		int event;
		HashMap<String, Object> result;

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			this.event = event;
			this.result = result;
		}
	}

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		ResultController.set_session_id("");
	}

	@After
	public void tearDown() {
		device.stop();
	}

	private ResultController controller(String password) {
		// The password is what sets the two tests apart: the device's admin password in one, a
		// wrong one in the other.
		Server server = new Server("nas", "127.0.0.1", "", "admin", password, false, true, device.getPort());
		return ResultControllerSingleton.getResultController(RuntimeEnvironment.getApplication(), server);
	}

	@Test
	public void signsInAndReportsTheDeviceReplies() {
		ResultController controller = controller(DeviceState.ADMIN_PASSWORD);
		Told macs = new Told();
		controller.get_Mac_Address(macs);
		assertEquals(Command.STATE_RESULT_OK, macs.event);
		// The MAC list the listener receives under macAddress must equal the one the device holds.
		assertEquals(device.getState().macAddresses, macs.result.get("macAddress"));

		Told buzzer = new Told();
		controller.System_Buzzer(buzzer);
		assertEquals(Command.STATE_RESULT_OK, buzzer.event);
		// The counter shows that the buzzer command reached the device exactly once.
		assertEquals(1, device.getState().system.buzzerCount);
	}

	@Test
	public void refusedLoginReachesTheListenerAsAnError() {
		Told told = new Told();
		controller("wrong").System_Buzzer(told);
		assertEquals(Command.STATE_RESULT_ERROR, told.event);
		// A refused login reports STATE_RESULT_ERROR with an error entry in the result map.
		assertNotNull(told.result.get(HTTPRequestConfig.KEY_COMMAND_RESULT_ERROR));
		// After the refused login the buzzer counter stays at 0, so the command never reached the
		// device.
		assertEquals(0, device.getState().system.buzzerCount);
	}
}
