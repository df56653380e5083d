/*
 * Orders TorrentInfo items ascending by their entry's peer count, using plain comparisons. The
 * casts sit outside the try, so a non-TorrentInfo argument throws; a failure inside the try, such
 * as a null entry, is logged and returns 0.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorEntryPeers implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs)
    {
        TorrentInfo tmpTmpFile0 = (TorrentInfo) lhs;
        TorrentInfo tmpTmpFile1 = (TorrentInfo) rhs;
        try {
            if (tmpTmpFile0.entry.getPeers() > tmpTmpFile1.entry.getPeers()) {
                return 1;
            } else if (tmpTmpFile0.entry.getPeers() < tmpTmpFile1.entry.getPeers()) {
                return -1;
            } else {
                return 0;
            }
        }catch(Exception e)
        {
            DebugLog.log(e);
        }
        return 0;
    }
}
