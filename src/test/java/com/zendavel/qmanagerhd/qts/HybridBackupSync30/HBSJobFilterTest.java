/*
 * Tests the static HBSJobFilter.isFiltered overloads on jobs that carry only a type and a status
 * string. The three-argument form requires both type and status to match, and the ALL values pass
 * anything. The two-argument form checks status alone: STATUS_WARNING accepts both "Warning" and
 * "Finished with warnings", STATUS_NOT_STARTED accepts an empty status, and a null status fails
 * the running and warning filters without throwing.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HBS job filter: a job passes when it matches the type and the status asked for ("all" matches any). */
@RunWith(RobolectricTestRunner.class)
public class HBSJobFilterTest {

    /**
     * Only type and status are set, so every result here depends on those two fields alone.
     */
    private static HybridBackupSync30JobItemResource job(String type, String status) {
        HybridBackupSync30JobItemResource job = new HybridBackupSync30JobItemResource();
        job.setJobType(type);
        job.setStatus(status);
        return job;
    }

    @Test
    public void typeAndStatusBothMustMatch() {
        assertTrue(HBSJobFilter.isFiltered(job("sync", "Failed"), HBSJobFilterType.TYPE_ALL, HBSJobFilterType.STATUS_ALL));
        assertTrue(HBSJobFilter.isFiltered(job("sync", "Running"), HBSJobFilterType.TYPE_SYNC, HBSJobFilterType.STATUS_RUNNING));
        assertFalse(HBSJobFilter.isFiltered(job("backup", "Running"), HBSJobFilterType.TYPE_SYNC, HBSJobFilterType.STATUS_RUNNING));
        assertFalse(HBSJobFilter.isFiltered(job("sync", "Stopped"), HBSJobFilterType.TYPE_SYNC, HBSJobFilterType.STATUS_RUNNING));
        // The completed filter matches the wording "Finished", and the error filter below matches
        // "Failed".
        assertTrue(HBSJobFilter.isFiltered(job("restore", "Finished"), HBSJobFilterType.TYPE_RESTORE, HBSJobFilterType.STATUS_COMPLETED));
        assertTrue(HBSJobFilter.isFiltered(job("backup", "Failed"), HBSJobFilterType.TYPE_BACKUP, HBSJobFilterType.STATUS_ERROR));
    }

    @Test
    public void warningTakesBothWordings_notStartedIsNoStatus() {
        assertTrue(HBSJobFilter.isFiltered(job("backup", "Warning"), HBSJobFilterType.STATUS_WARNING));
        assertTrue(HBSJobFilter.isFiltered(job("backup", "Finished with warnings"), HBSJobFilterType.STATUS_WARNING));
        assertFalse(HBSJobFilter.isFiltered(job("backup", "Finished"), HBSJobFilterType.STATUS_WARNING));
        // An empty status counts as not started, while a status the device reported, such as
        // Stopped, does not.
        assertTrue(HBSJobFilter.isFiltered(job("backup", ""), HBSJobFilterType.STATUS_NOT_STARTED));
        assertFalse(HBSJobFilter.isFiltered(job("backup", "Stopped"), HBSJobFilterType.STATUS_NOT_STARTED));
    }

    @Test
    public void notStartedJobWithoutStatusFailsTheOtherStatusFilters() {
        assertFalse(HBSJobFilter.isFiltered(job("backup", null), HBSJobFilterType.STATUS_RUNNING));
        assertFalse(HBSJobFilter.isFiltered(job("backup", null), HBSJobFilterType.STATUS_WARNING));
    }
}
