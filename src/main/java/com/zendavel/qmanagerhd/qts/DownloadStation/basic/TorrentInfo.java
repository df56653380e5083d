/*
 * Pairs a search result entry with a status flag that starts as STATUS_STANDBY (0); STATUS_ADDED
 * is 1.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.zendavel.qdk.qtshttp.downloadstation.DSSearchBTResultEntry;

public class TorrentInfo {
    public static final int STATUS_STANDBY = 0;
    public static final int STATUS_ADDED = 1;

    public DSSearchBTResultEntry entry;
    public int customStatus = STATUS_STANDBY;
}
