/*
 * Drives the power schedule of a fresh StandInDevice through the 5.1.0 calls that add, edit,
 * enable and delete one entry by name, the global switches, and the pre-5.1.0 call that rewrites
 * the whole list together with its switches in one request. Each check reads the configuration
 * again through entries() or getPowerScheduleConfig, so it sees what the device kept rather than
 * what was sent.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Power schedule against the stand-in device: added entries list, edit/enable/delete by name, global switch, pre-5.1.0 rewrite. */
@RunWith(RobolectricTestRunner.class)
public class PowerScheduleTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Digs the entry list out of the parsed configuration; an empty schedule reads as an empty
	 * list, since the last check calls isEmpty on it.
	 */
	private List<PowerScheduleConfig.Entry> entries() throws Exception {
		return system.getPowerScheduleConfig(cancel).func.ownContent.getScheduleboot.Entry;
	}

	@Test
	public void addedEntryListsThenEditsEnablesAndDeletes() throws Exception {
		assertTrue(system.addPowerScheduleConfig_5_1_0(new ScheduleParams.ScheduleParamsAdd.Builder()
				.setAct(ScheduleParams.POWER_ACTION.RESTART).setSch(ScheduleParams.SCHEDULE_TYPE.WEEKEND)
				.setHour(22).setMin(30).build(), cancel));
		// The device names entries itself: the builder sets no name, and the first entry comes
		// back as "1".
		PowerScheduleConfig.Entry e = entries().get(0);
		assertEquals("1", e.Name);
		assertEquals(ScheduleParams.POWER_ACTION.RESTART.getCode(), e.ActionType);
		// Hour is sent as the int 22 and read back as the string "22"; ActionType holds the
		// action's code.
		assertEquals("22", e.Hour);

		assertTrue(system.editPowerScheduleConfig_5_1_0(new ScheduleParams.ScheduleParamsEdit.Builder().setName("1")
				.setAct(ScheduleParams.POWER_ACTION.SHUTDOWN).setSch(ScheduleParams.SCHEDULE_TYPE.MON).setHour(7).setMin(5).build(), cancel));
		// Edit and enable both address the entry by the name "1", and the read below sees both
		// changes: the MON code and Enabled "0".
		assertTrue(system.enablePowerScheduleConfig_5_1_0(new ScheduleParams.ScheduleParamsEnable("1", ScheduleParams.Enabled.DISABLE), cancel));
		e = entries().get(0);
		assertEquals(ScheduleParams.SCHEDULE_TYPE.MON.getCode(), e.DaySchedule);
		assertEquals("0", e.Enabled);
		// an entry that is not there is refused
		assertFalse(system.enablePowerScheduleConfig_5_1_0(new ScheduleParams.ScheduleParamsEnable("9", ScheduleParams.Enabled.ENABLE), cancel));

		// Delete takes the entry number as an int, although names are read back as strings.
		assertTrue(system.deletePowerScheduleConfig_5_1_0(Collections.singletonList(new ScheduleParams.ScheduleParamsDelete(1)), cancel));
		assertTrue(entries().isEmpty());
	}

	@Test
	public void globalSwitchAndWholeListRewrite() throws Exception {
		assertTrue(system.enableGlobalPowerScheduleConfig_5_1_0(new ScheduleParams.ScheduleParamsGlobal(
				ScheduleParams.Enabled.ENABLE, ScheduleParams.Enabled.DISABLE), cancel));
		// The appended entry sets only its action and day; the device gives it the name "1".
		PowerScheduleConfig.Entry appended = new PowerScheduleConfig.Entry();
		appended.ActionType = ScheduleParams.POWER_ACTION.SLEEP.getCode();
		appended.DaySchedule = ScheduleParams.SCHEDULE_TYPE.EVERYDAY.getCode();
		// The switches sent with the rewrite replace the ones set just before: the second switch
		// was DISABLE, and afterwards both flags read "1".
		assertTrue(system.editPowerScheduleConfig_before_5_1_0(Collections.singletonList(appended),
				new ScheduleParams.ScheduleParamsGlobal(ScheduleParams.Enabled.ENABLE, ScheduleParams.Enabled.ENABLE), cancel));
		PowerScheduleConfig config = system.getPowerScheduleConfig(cancel);
		assertEquals("1", config.func.ownContent.getScheduleboot.ScheduleEnabled);
		assertEquals("1", config.func.ownContent.getScheduleboot.PostponeScheduleEnabled);
		assertEquals("1", config.func.ownContent.getScheduleboot.Entry.get(0).Name);
	}
}
