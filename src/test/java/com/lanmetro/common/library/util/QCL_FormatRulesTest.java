/*
 * Pins down plain formatting and comparison helpers: natural sort order, sizeToHuman unit steps,
 * firmware version extraction and checks, and compareVersion. None of these calls needs an Android
 * context, so the class runs as a plain JUnit test.
 */
package com.lanmetro.common.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmetro.common.library.comparator.naturalSort.NaturalSortComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plain rules: natural sort order, size formatting, firmware and version comparison. */
public class QCL_FormatRulesTest {

    @Test
    public void naturalSortComparesDigitRunsByValueAndIgnoresCase() {
        List<String> names = new ArrayList<>(Arrays.asList("file10", "File2", "file1", "file02", "a", "file2b"));
        names.sort(new NaturalSortComparator(false));
        // Digit runs compare by value, so file1 < File2 < file10. File2 and file02 have the same
        // value and keep their input order, because List.sort is stable, and file2b comes after
        // both.
        assertEquals(Arrays.asList("a", "file1", "File2", "file02", "file2b", "file10"), names);
        // With true passed to the constructor, B sorts before a.
        assertTrue(new NaturalSortComparator(true).compare("B", "a") < 0);
    }

    @Test
    public void sizeClimbsUnitsFrom1024AndKeepsWholeValuesShort() {
        assertEquals("512 KB", QCL_FileSizeConvert.sizeToHuman(null, 512, "kb", true));
        assertEquals("1 MB", QCL_FileSizeConvert.sizeToHuman(null, 1024, "kb", true));
        // 1536 × 1024 KB is 1.5 GB. With true the value keeps two decimals, and with false it is
        // rounded to 2 GB.
        assertEquals("1.50 GB", QCL_FileSizeConvert.sizeToHuman(null, 1536L * 1024, "kb", true));
        assertEquals("2 GB", QCL_FileSizeConvert.sizeToHuman(null, 1536L * 1024, "kb", false));
        // Below 1024 the value stays in bytes.
        assertEquals("1023 B", QCL_FileSizeConvert.sizeToHuman(null, 1023, "b", true));
    }

    @Test
    public void firmwareComparesTheNumericPartPartByPart() {
        assertEquals("5.1.0", QCL_FirmwareParserUtil.extractNumericNASFirmwareVersion("h5.1.0 build 20231201"));
        // Parts compare as numbers, so 10 is greater than 3 in the second place. A missing part
        // counts as 0, so 5.0 equals 5.0.0. An empty second argument fails the check.
        assertTrue(QCL_FirmwareParserUtil.validNASFWversion("4.3.0", "4.10.1"));
        assertTrue(QCL_FirmwareParserUtil.validNASFWversion("5.0", "5.0.0"));
        assertFalse(QCL_FirmwareParserUtil.validNASFWversion("5.2.0", "5.1.9"));
        assertFalse(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", ""));
        assertTrue(QCL_FirmwareParserUtil.isBiggerThanFWVersion("5.2.1", "5.2.0"));
        assertEquals(1, QCL_CommonFunctions.compareVersion("1.2.10", "1.2.9"));
        assertEquals(0, QCL_CommonFunctions.compareVersion("1.2", "1.2.0"));
    }
}
