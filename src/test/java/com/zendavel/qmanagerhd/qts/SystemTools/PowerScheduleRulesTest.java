/*
 * Unit-tests the rules in PowerScheduleFragmentVM directly, with no activity: the check for a task
 * too close to an existing one, and the check for a one-time time earlier than the NAS clock. Each
 * test builds a new view model and fills its list by hand. All times use the fixed date
 * 2026-12-19, so one-time tasks fall on a known weekday.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;

import org.junit.Test;

/**
 * The schedule rules the add/edit and restart/shutdown/sleep pages rest on.
 */
public class PowerScheduleRulesTest {

	/**
	 * Builds a shutdown entry dated 2026-12-19, with the hour and minute stored as decimal strings
	 * in the way the entry fields are typed.
	 */
	private static PowerScheduleConfig.Entry entry(String name, ScheduleParams.SCHEDULE_TYPE sch, int hour, int min) {
		PowerScheduleConfig.Entry e = new PowerScheduleConfig.Entry();
		e.Name = name;
		e.ActionType = ScheduleParams.POWER_ACTION.SHUTDOWN.getCode();
		e.DaySchedule = sch.getCode();
		e.Hour = String.valueOf(hour);
		e.Min = String.valueOf(min);
		e.Year = "2026";
		e.Month = "12";
		e.Day = "19"; // a Saturday
		return e;
	}

	/**
	 * Builds the add parameters on the same date as entry, so a ONETIME task falls on that
	 * Saturday.
	 */
	private static ScheduleParams.ScheduleParamsAdd.Builder at(ScheduleParams.SCHEDULE_TYPE sch, int hour, int min) {
		return new ScheduleParams.ScheduleParamsAdd.Builder().setSch(sch).setYear(2026).setMonth(12).setDay(19).setHour(hour).setMin(min);
	}

	@Test
	public void tooCloseOnlyOnASharedDay_editedEntryIgnored() {
		PowerScheduleFragment.PowerScheduleFragmentVM vm = new PowerScheduleFragment.PowerScheduleFragmentVM();
		PowerScheduleConfig.Entry weekend = entry("1", ScheduleParams.SCHEDULE_TYPE.WEEKEND, 22, 0);
		vm.mPwrSchList.add(weekend);
		// 22:09 against the entry at 22:00 is 9 minutes apart and too close, while 22:10 is 10
		// minutes apart and allowed. The window is therefore strictly less than 10 minutes.
		assertTrue(vm.isExistTaskTimeBetween10Min(at(ScheduleParams.SCHEDULE_TYPE.SAT, 22, 9), null));
		assertFalse(vm.isExistTaskTimeBetween10Min(at(ScheduleParams.SCHEDULE_TYPE.SAT, 22, 10), null));
		// Weekday and weekend share no day, so 22:05 is accepted even though it is only 5 minutes
		// away.
		assertFalse(vm.isExistTaskTimeBetween10Min(at(ScheduleParams.SCHEDULE_TYPE.WEEKDAY, 22, 5), null));
		// a one-time task on Saturday 2026-12-19 meets the weekend entry
		assertTrue(vm.isExistTaskTimeBetween10Min(at(ScheduleParams.SCHEDULE_TYPE.ONETIME, 21, 55), null));
		// Passing the entry being edited as the second argument leaves it out of the comparison,
		// so the same time does not clash with itself.
		assertFalse(vm.isExistTaskTimeBetween10Min(at(ScheduleParams.SCHEDULE_TYPE.SAT, 22, 0), weekend));
	}

	@Test
	public void oneTimeBeforeTheNasClockIsEarlier_repeatingNever() {
		PowerScheduleFragment.PowerScheduleFragmentVM vm = new PowerScheduleFragment.PowerScheduleFragmentVM();
		SystemSetting nas = new SystemSetting(2026, 12, 19, 3, 1, 30, 0); // 15:30 on the NAS
		// 15:29 is earlier than the NAS clock and is reported. 15:30, the same minute, is not
		// earlier.
		assertTrue(vm.isNewTimeEarlierThenNasTime(at(ScheduleParams.SCHEDULE_TYPE.ONETIME, 15, 29), nas));
		assertFalse(vm.isNewTimeEarlierThenNasTime(at(ScheduleParams.SCHEDULE_TYPE.ONETIME, 15, 30), nas));
		// A repeating schedule is never earlier, even at 01:00, long before the NAS clock.
		assertFalse(vm.isNewTimeEarlierThenNasTime(at(ScheduleParams.SCHEDULE_TYPE.EVERYDAY, 1, 0), nas));
	}
}
