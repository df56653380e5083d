/*
 * Orders TorrentInfo items ascending by their entry's seed count, so 2 seeds sort before 5. A
 * non-TorrentInfo argument throws from the cast, while a null entry is caught, logged and treated
 * as a tie.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorEntrySeeds implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        TorrentInfo tmpTmpFile0 = (TorrentInfo) lhs;
        TorrentInfo tmpTmpFile1 = (TorrentInfo) rhs;
        try {
            if (tmpTmpFile0.entry.getSeeds() > tmpTmpFile1.entry.getSeeds()) {
                return 1;
            } else if (tmpTmpFile0.entry.getSeeds() < tmpTmpFile1.entry.getSeeds()) {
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
