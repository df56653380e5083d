/*
 * Calls the static field checks of the basic-setting and summary fragments with edge values; each
 * check returns an error string id, or 0 when the value passes.
 */
package com.lanmetro.base.uiv2.fragment.nasinit;

import static org.junit.Assert.assertEquals;

import com.lanmetro.base.uiv2.R;

import org.junit.Test;

/** The checks the NAS initialisation pages make before a field is sent to the device. */
public class QBU_NasInitFieldChecksTest {

	private static String repeat(char c, int n) {
		// A new char array holds n zero chars, and each one is replaced with c.
		return new String(new char[n]).replace('\0', c);
	}

	@Test
	public void emptyAndBadFieldsAreRefused_goodOnesPass() {
		assertEquals(R.string.qbu_nasinit_error_name_empty, QBU_NasInitBasicSettingFragment.checkNasName(""));
		// A leading or trailing hyphen, a space, an underscore and a 15-character name are
		// refused; NAS-01, with an inner hyphen, passes.
		for (String bad : new String[] {"-nas", "nas-", "my nas", "nas_1", "ABCDEFGHIJKLMNO"}) {
			assertEquals(bad, R.string.qbu_nasinit_error_name_invalid, QBU_NasInitBasicSettingFragment.checkNasName(bad));
		}
		assertEquals(0, QBU_NasInitBasicSettingFragment.checkNasName("NAS-01"));

		assertEquals(R.string.qbu_nasinit_error_user_empty, QBU_NasInitBasicSettingFragment.checkUserName(""));
		// A space, slash, colon, leading hyphen or 33 characters makes a user name invalid.
		for (String bad : new String[] {"a b", "x/y", "-lead", "a:b", repeat('u', 33)}) {
			assertEquals(bad, R.string.qbu_nasinit_error_user_invalid, QBU_NasInitBasicSettingFragment.checkUserName(bad));
		}
		assertEquals(0, QBU_NasInitBasicSettingFragment.checkUserName("boss.1"));

		assertEquals(R.string.qbu_nasinit_error_password_empty, QBU_NasInitBasicSettingFragment.checkPassword(""));
		// 64 characters is the longest password accepted and 65 the first refused.
		assertEquals(R.string.qbu_nasinit_error_password_too_long, QBU_NasInitBasicSettingFragment.checkPassword(repeat('p', 65)));
		assertEquals(0, QBU_NasInitBasicSettingFragment.checkPassword(repeat('p', 64)));
		assertEquals(R.string.nas_init_confirm_password_error, QBU_NasInitBasicSettingFragment.checkPasswordConfirm("s3cret", "s3cre"));
		assertEquals(0, QBU_NasInitBasicSettingFragment.checkPasswordConfirm("s3cret", "s3cret"));

		// Refused: empty input, no colon, hour 24, minute 60 and single-digit parts.
		for (String bad : new String[] {"", "7", "24:00", "07:60", "7:5"}) {
			assertEquals(bad, R.string.qbu_nasinit_error_time, QBU_NasInitSummaryFragment.checkTime(bad));
		}
		assertEquals(0, QBU_NasInitSummaryFragment.checkTime("07:30"));
		// 0 and 32 are out of range, and 31 is accepted.
		for (String bad : new String[] {"", "0", "32", "x"}) {
			assertEquals(bad, R.string.qbu_nasinit_error_day, QBU_NasInitSummaryFragment.checkDay(bad));
		}
		assertEquals(0, QBU_NasInitSummaryFragment.checkDay("31"));
	}
}
