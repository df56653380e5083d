package com.zendavel.qmanagerhd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;

import org.junit.Test;

/**
 * The schedule pickers list these values in order and turn the picked row into a code as row + 1
 * (one time is hidden before 5.1.0, so it must be last); the codes must be the device's.
 */
public class ScheduleParamsExtTest {

	@Test
	public void pickerRowPlusOneIsTheDeviceCode_oneTimeLast_unknownIsNull() {
		for (ScheduleParamsExt.SCHEDULE_TYPE t : ScheduleParamsExt.SCHEDULE_TYPE.values()) {
			assertSame(t, ScheduleParamsExt.SCHEDULE_TYPE.fromCode(t.ordinal() + 1));
			assertEquals(t.name(), ScheduleParams.SCHEDULE_TYPE.fromCode(t.getCode()).name());
		}
		for (ScheduleParamsExt.POWER_ACTION a : ScheduleParamsExt.POWER_ACTION.values()) {
			assertSame(a, ScheduleParamsExt.POWER_ACTION.fromCode(a.ordinal() + 1));
			assertEquals(a.name(), ScheduleParams.POWER_ACTION.fromCode(a.getCode()).name());
		}
		ScheduleParamsExt.SCHEDULE_TYPE[] types = ScheduleParamsExt.SCHEDULE_TYPE.values();
		assertSame(ScheduleParamsExt.SCHEDULE_TYPE.ONETIME, types[types.length - 1]);
		assertSame(ScheduleParamsExt.SCHEDULE_TYPE.ONETIME, ScheduleParamsExt.SCHEDULE_TYPE.ONCE);
		assertSame(ScheduleParamsExt.POWER_ACTION.TURN_ON_THE_SERVER, ScheduleParamsExt.POWER_ACTION.POWER_ON);
		assertNull(ScheduleParamsExt.SCHEDULE_TYPE.fromCode(0));
		assertNull(ScheduleParams.POWER_ACTION.fromCode(99));
	}
}
