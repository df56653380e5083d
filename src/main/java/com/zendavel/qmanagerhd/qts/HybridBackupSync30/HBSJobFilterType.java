/*
 * Integer codes for HBSJobFilter.isFiltered. @IntDef lets lint flag other ints passed where this
 * annotation is used, and SOURCE retention keeps it out of compiled classes.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({HBSJobFilterType.TYPE_ALL, HBSJobFilterType.TYPE_BACKUP, HBSJobFilterType.TYPE_RESTORE, HBSJobFilterType.TYPE_SYNC, HBSJobFilterType.TYPE_INBOUND, HBSJobFilterType.STATUS_ALL, HBSJobFilterType.STATUS_COMPLETED, HBSJobFilterType.STATUS_RUNNING, HBSJobFilterType.STATUS_STOPPED, HBSJobFilterType.STATUS_WARNING, HBSJobFilterType.STATUS_ERROR, HBSJobFilterType.STATUS_NOT_STARTED})
@interface HBSJobFilterType {
    // Type codes are in the 200s and status codes in the 500s. TYPE_ALL, TYPE_INBOUND and
    // STATUS_ALL have no case in isFiltered, so they never reject a job.
    int TYPE_ALL = 201;
    int TYPE_BACKUP = 202;
    int TYPE_RESTORE = 203;
    int TYPE_SYNC = 204;
    int TYPE_INBOUND = 205;
    int STATUS_ALL = 501;
    int STATUS_COMPLETED = 502;
    int STATUS_RUNNING = 503;
    int STATUS_STOPPED = 504;
    int STATUS_WARNING = 505;
    int STATUS_ERROR = 506;
    int STATUS_NOT_STARTED = 507;
}
