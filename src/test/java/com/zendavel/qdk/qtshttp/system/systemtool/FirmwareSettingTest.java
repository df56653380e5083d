/*
 * Reads the firmware version of a fresh StandInDevice, writes the automatic update settings and
 * reads them back, then checks for a newer version and updates to it, after which the device
 * reports a pending restart and the new version.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdateParams;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Firmware page against the stand-in device: current and available version, settings read back, an update waits for its restart. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareSettingTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		// The port is set before login so the sign-in goes to this device.
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void versionsSettingsAndUpdateUntilRestart() throws Exception {
		FirmUpdate current = system.getFirmUpdate(cancel);
		assertEquals("5.1.0", current.firmware.version);

		// Settings are written as ints and come back as strings; day is read back from the
		// auto_update field d.
		FirmUpdateParams params = new FirmUpdateParams();
		params.v3_action_mode = 2;
		params.type = 2;
		params.day = 15;
		params.hour = 4;
		params.minute = 30;
		assertTrue(system.setFirmUpdate(params, cancel));
		FirmUpdate.AutoUpdate auto = system.getFirmUpdate(cancel).func.ownContent.auto_update;
		assertEquals("2", auto.v3_action_mode);
		assertEquals("15", auto.d);

		// Type 2 is used for both the check and the update; with false as the last argument the
		// official entry holds a newer version and no beta entry is present.
		qm_qts_check_fw_update_with_type_response check = system.checkFirmwareUpdateWithType(2, cancel, false);
		assertEquals("5.2.0 Build 20250110", check.func.ownContent.official.newVersion);
		assertNull(check.func.ownContent.beta); // beta not agreed
		// Passing true still yields no next_version.
		assertNull(system.checkFirmwareUpdateWithType(2, cancel, true).func.ownContent.next_version);

		// The reboot flag stays false until the update call succeeds, and the version then reads
		// as the offered one without its build suffix.
		assertFalse(system.isFirmUpdateDoReboot(cancel));
		assertTrue(system.updateFirmwareWithType(2, cancel));
		assertTrue(system.isFirmUpdateDoReboot(cancel));
		assertEquals("5.2.0", system.getFirmUpdate(cancel).firmware.version);
	}
}
