/*
 * Orders TorrentInfo items ascending by their entry's exact getSize() value, without the 1024
 * rounding used by the map size comparators. A null entry is caught, logged and treated as a tie
 * that returns 0.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorEntrySize implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        TorrentInfo tmpTmpFile0 = (TorrentInfo) lhs;
        TorrentInfo tmpTmpFile1 = (TorrentInfo) rhs;
        try {
            if (tmpTmpFile0.entry.getSize() > tmpTmpFile1.entry.getSize()) {
                return 1;
            } else if (tmpTmpFile0.entry.getSize() < tmpTmpFile1.entry.getSize()) {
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
