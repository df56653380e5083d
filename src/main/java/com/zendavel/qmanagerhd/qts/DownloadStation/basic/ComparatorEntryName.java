/*
 * Orders TorrentInfo items ascending by entry name, ignoring case; a failure inside the try, such
 * as a null entry or name, is logged and returns 0.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorEntryName implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        TorrentInfo tmpTmpFile0 = (TorrentInfo) lhs;
        TorrentInfo tmpTmpFile1 = (TorrentInfo) rhs;
        try {
            result = tmpTmpFile0.entry.getName().compareToIgnoreCase(tmpTmpFile1.entry.getName());
        }catch(Exception e)
        {
            DebugLog.log(e);
        }
        return result;

    }
}
