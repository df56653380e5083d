/*
 * Unit tests of DiskStatusUiStateMapper's rules and of DiskStatusListItems.buildFlatList, with no
 * device or Android screen. They cover disk number normalising, code and health levels,
 * temperature thresholds, presence, SED state and formatting, checked against fixed inputs.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo
import com.zendavel.qdk.qtshttp.system.storagesnapshots.EnclosureRowInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The disk-status rules: disk numbers, status / health / temperature levels, presence, sizes. */
class DiskStatusUiStateMapperTest {

    private val m = DiskStatusUiStateMapper

    @Test
    fun diskNumbersOfBothSourcesMeet() {
        // Spaces are trimmed and each part is read as hex, so 00 becomes 0 and 0a becomes 10.
        assertEquals("0:10", m.normalizeEnclosureHdNo(" 00:0a "))
        assertEquals("0:10", m.normalizeQsmartHdNo("0:10"))
        // Three parts, or a part that is not hex, give null.
        assertNull(m.normalizeEnclosureHdNo("1:2:3"))
        assertNull(m.normalizeEnclosureHdNo("0:g"))
    }

    @Test
    fun levelsFromCodesHealthAndTemperature() {
        // A missing status code counts as a warning, not as OK.
        assertEquals(DiskStatusLevel.WARNING, m.mapStatusLevel(null))
        assertEquals(DiskStatusLevel.OK, m.mapStatusLevel("3"))
        assertEquals(DiskStatusLevel.ERROR, m.mapStatusLevel("-5"))
        assertEquals(DiskStatusLevel.ERROR, m.mapHealthLevel(" Abnormal "))
        assertEquals(DiskStatusLevel.OK, m.mapHealthLevel("Normal"))
        assertEquals(DiskStatusLevel.ERROR, m.raidStatusTextLevel("16"))
        assertEquals(DiskStatusLevel.WARNING, m.raidStatusTextLevel("-7"))
        // With warn at 50 and error at 60, 49 is OK, 55 is a warning, and 60 itself is already an
        // error.
        val t = DiskStatusUiStateMapper.DiskTemperatureThresholds(hddWarn = 50, hddError = 60)
        assertEquals(DiskStatusLevel.OK, m.mapTemperatureLevel("49", false, t))
        assertEquals(DiskStatusLevel.WARNING, m.mapTemperatureLevel("55", false, t))
        assertEquals(DiskStatusLevel.ERROR, m.mapTemperatureLevel("60", false, t))
        // With the second argument true, the same thresholds give OK even at 70.
        assertEquals(DiskStatusLevel.OK, m.mapTemperatureLevel("70", true, t))
        assertEquals(DiskStatusLevel.OK, m.mapTemperatureLevel("-1", false, t))
    }

    @Test
    fun thresholdsComeFromTheFirstReportingEntry() {
        val none = DiskInfo()
        val report = DiskInfo().apply { hdTempWarnT = "50"; hdTempErrT = "60"; ssdTempWarnT = "x" }
        // The first entry reports nothing, so the second supplies the values. Its unparsable "x"
        // leaves ssdWarn null.
        val t = DiskStatusUiStateMapper.DiskTemperatureThresholds.from(listOf(none, report))
        assertEquals(50, t.hddWarn)
        assertNull(t.ssdWarn)
    }

    @Test
    fun presenceSedAndSizes() {
        // A presence flag of "0" outweighs a model number.
        assertFalse(m.isDiskPresent(EnclosureRowInfo().apply { is_presence = "0"; hd_model_number = "X" }))
        assertTrue(m.isDiskPresent(EnclosureRowInfo().apply { is_presence = ""; hd_status = "0" }))
        // Status -5 counts as absent even with a model number set.
        assertFalse(m.isDiskPresent(EnclosureRowInfo().apply { hd_status = "-5"; hd_model_number = "X" }))
        assertEquals(DiskStatusLevel.WARNING, m.mapSedLevel(EnclosureRowInfo().apply { support_sed = "1"; sed_locked = "1" }))
        // 2,000,000,000,000 bytes divided by 1024 to the fourth is about 1.819, shown as 1.82 TB.
        assertEquals("1.82 TB", m.formatCapacityBytes("2000000000000"))
        assertEquals("", m.formatCapacityBytes("0"))
        // 41 C is 105.8 F, shown as 105.
        assertEquals("41 C / 105 F", m.formatTemperature("41", "%s C / %s F"))
    }

    @Test
    fun onlyTheExpandedPresentDiskGetsADetailRow() {
        val detail = DiskDetailUiState("", "", "", "", null, "", "", null, null, "")
        fun disk(id: String, has: Boolean) = DiskUiState(id, id, DiskStatusLevel.OK, DiskSlotType.NORMAL, false, detail, has)
        val groups = listOf(DiskGroupUiState("NAS", listOf(disk("a", true), disk("b", false))))
        // Expanding the present disk "a" adds a detail row to the three items. Expanding the
        // absent disk "b" adds none.
        assertEquals(4, DiskStatusListItems.buildFlatList(groups, "a").size)
        assertEquals(3, DiskStatusListItems.buildFlatList(groups, "b").size)
    }
}
