/*
 * Turns a log record's action code, given as a decimal string, into a label for display. The one
 * static method parses the code and matches it against single powers of two from 1 to 536870912.
 * It returns fixed English text for most codes and localized strings from the passed Resources for
 * 256, 512 and 1024.
 */
package com.zendavel.qmanagerhd.qne.systemlogs;

import android.content.res.Resources;
import android.text.TextUtils;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class QuLogHelper
{
    /**
     * Returns an empty string when resource is null or data is null or empty, even for codes whose
     * label is fixed text, so callers must pass Resources to get any label.
     */
    public static String getActionString(Resources resource, String data)
    {
        final String logIndexStringuleLogIndex = data;
        // Stays empty unless a case assigns it, so a parse failure yields an empty string rather
        // than Unknown.
        String action = "";
        if(resource != null && !TextUtils.isEmpty(logIndexStringuleLogIndex)) {
            try {
                // Non-numeric text, or a number beyond int range such as "4294967296", throws here
                // and is caught below; a leading sign parses normally.
                int quleLogIndex = Integer.parseInt(logIndexStringuleLogIndex);
                // Each case matches one exact value, so a combined code such as 3 (1 plus 2)
                // matches neither Delete nor Read and falls to default.
                switch (quleLogIndex) {
                    case 1:
                        action = "Delete";
                        break;
                    case 2:
                        action = "Read";
                        break;
                    case 4:
                        action = "Write";
                        break;
                    case 8:
                        action = "Open";
                        break;
                    case 16:
                        action = "MakeDir";
                        break;
                    case 32:
                        action = "Mount OK";
                        break;
                    case 64:
                        action = "Mount Fail";
                        break;
                    case 128:
                        action = "Rename";
                        break;
                    case 256:
                        // Only the codes 256, 512 and 1024 read their label from resources; a
                        // missing string id makes getString throw, which the catch below also
                        // absorbs.
                        action = resource.getString(R.string.qulog_action_9);
                        break;
                    case 512:
                        action = resource.getString(R.string.qulog_action_10);
                        break;
                    case 1024:
                        action = resource.getString(R.string.qulog_action_11);
                        break;
                    case 2048:
                        action = "Unmount";
                        break;
                    case 4096:
                        action = "Copy";
                        break;
                    case 8192:
                        action = "Move";
                        break;
                    case 16384:
                        action = "Add";
                        break;
                    case 32768:
                        action = "Auth Fail";
                        break;
                    case 65536:
                        action = "Auth OK";
                        break;
                    case 131072:
                        action = "Trash Recovery";
                        break;
                    case 262144:
                        action = "Transcode Add";
                        break;
                    case 524288:
                        action = "Transcode Delete";
                        break;
                    case 1048576:
                        action = "Update Transcode";
                        break;
                    case 2097152:
                        action = "Watermark";
                        break;
                    case 4194304:
                        action = "Rotate";
                        break;
                    case 8388608:
                        action = "Add Thumbnail";
                        break;
                    case 16777216:
                        action = "Add Filing";
                        break;
                    case 33554432:
                        action = "Update Filing";
                        break;
                    case 67108864:
                        action = "Delete Filing";
                        break;
                    case 134217728:
                        action = "Pause Filing";
                        break;
                    case 268435456:
                        action = "Stop Filing";
                        break;
                    case 536870912:
                        action = "Eject";
                        break;
                    // Any parsed value not listed, including 0 and negative numbers, gives Unknown
                    // instead of the empty string.
                    default:
                        action = "Unknown";
                        break;
                }
            } catch (Exception e) {
                // Logs and swallows the failure, so the method returns the empty string.
                DebugLog.log(e);
            }
        }
        return action;
    }

}
