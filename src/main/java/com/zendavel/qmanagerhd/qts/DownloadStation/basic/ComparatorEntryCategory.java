/*
 * Orders TorrentInfo items ascending by their entry's category, ignoring case; if the entry or a
 * category is null, the exception is logged and the pair counts as equal.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import com.lanmetro.debugtools.DebugLog;

import java.util.Comparator;

public class ComparatorEntryCategory implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        TorrentInfo tmpTmpFile0 = (TorrentInfo) lhs;
        TorrentInfo tmpTmpFile1 = (TorrentInfo) rhs;
        try {
            result = tmpTmpFile0.entry.getCategory().compareToIgnoreCase(tmpTmpFile1.entry.getCategory());
        }catch(Exception e)
        {
            DebugLog.log(e);
        }
        return result;
    }
}
