/*
 * Drives the firmware calls of IQtsHttpSystem against a StandInDevice and captures each outcome
 * through one shared ResultEventListener. The test checks for new firmware with beta agreement,
 * then checks the official and beta channels separately. It then installs the official update and
 * confirms that the device records the installed version. Results are read immediately after each
 * call returns, so the listener must already have fired by then.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.device.StandInDevice;

/** Live firmware check and update against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	/**
	 * Holds the map from the most recent finished call. It is null when that call reported an
	 * event other than 1, in which case the next result.get throws.
	 */
	private HashMap<String, Object> result;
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
	public void checkShowsNewerFirmware_betaOnlyWhenAsked_updateInstallsIt() throws Exception {
		// The combined check reports 5.3.0 as the newer version, with agree_beta still "0".
		system.getUpdateFirmwareWithBeta(listener, new QtsHttpCancelController());
		assertEquals("0", result.get("agree_beta"));
		assertEquals("5.3.0 Build 20250301", result.get("newVersion"));

		// With "0" only the official version is filled and the beta version is absent. With "1"
		// the beta postfix appears.
		system.getNewFirmwareVersion(listener, new QtsHttpCancelController(), "0");
		assertEquals("5.2.0 Build 20250110", result.get("official_newVersion"));
		assertNull(result.get("beta_newVersion"));
		system.getNewFirmwareVersion(listener, new QtsHttpCancelController(), "1");
		assertEquals("beta", result.get("beta_version_postfix"));

		// Updating on the official channel sets the device firmware to 5.2.0. Afterwards the
		// official check no longer carries a build string, and the device still lists 5.2.0 as the
		// version being updated.
		system.updateFirmwareVersion(listener, new QtsHttpCancelController(), "0");
		assertEquals("1", result.get("authPassed"));
		assertEquals("5.2.0", device.getState().firmwareVersion);
		system.getNewFirmwareVersion(listener, new QtsHttpCancelController(), "0");
		assertFalse(((String) result.get("official_newVersion")).contains("Build"));
		assertTrue(device.getState().system.firmwareUpdating.equals("5.2.0"));
	}
}
