/*
 * Turns a NAS RAID status code, held as a string, into a localized message from the app's string
 * resources. A RaidStatus is built with a platform and a code and takes the application context at
 * construction; getRaidStatus then picks the text by platform first and by code second. Only the
 * QTS platform has a mapping. Every other path returns an empty string, and unexpected platforms
 * or codes are logged.
 */
package com.zendavel.qmanagerhd.status_message;

import android.content.Context;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.lanmetro.debugtools.DebugLog;

public class RaidStatus {
    /**
     * Each of these codes also appears as a case in getRaidStatus; two separate values, 18 and 20,
     * both mark a migration.
     */
    public static final String PS_MIGRATING_18 = "18";
    public static final String PS_MIGRATING_20 = "20";
    public static final String PS_REBUILDING = "6";
    public static final String PS_SCRUBBING = "56";
    public static final String PS_SYNCHRONIZING = "15";

    private final String mRaidStatus;
    private EnumUtil.Platform mNasPlatform;
    /**
     * Taken from the application, so the constructor needs no Context argument from its caller.
     */
    private final Context mAppContext;

    public RaidStatus(EnumUtil.Platform platform, String raidStatus) {
        this.mNasPlatform = platform;
        this.mRaidStatus = raidStatus;
        this.mAppContext = ManagerApplication.getGlobalApplicationContext();
    }

    public String getRaidStatus(String status) {
        // Switching on a null enum, or on a null String in the inner switch, throws
        // NullPointerException, so both the platform and the code must be non-null.
        switch (mNasPlatform) {
            case QTS: {
                switch (mRaidStatus) {
                    // Listed first but taken only when no case label matches, so an unknown code
                    // such as "7" is logged and yields an empty string.
                    default:
                        DebugLog.log("[UNEXPECTED] - status type RAID Not found, status:" + mRaidStatus);
                        return "";
                    // Codes are compared as exact strings, so "06" or " 6" would not match "6" and
                    // would reach default. Every case here returns, so control never falls through
                    // into the QuTS_HERO case.
                    case "0":
                        return mAppContext.getString(R.string.bg_raid_status_0);
                    case "1":
                        return mAppContext.getString(R.string.bg_raid_status_1);
                    case "2":
                        return mAppContext.getString(R.string.bg_raid_status_2);
                    case "3":
                        return mAppContext.getString(R.string.bg_raid_status_3);
                    case "4":
                        return mAppContext.getString(R.string.bg_raid_status_4);
                    case "5":
                        return mAppContext.getString(R.string.bg_raid_status_5);
                    case "6":
                        return mAppContext.getString(R.string.bg_raid_status_6);
                    case "12":
                        return mAppContext.getString(R.string.bg_raid_status_12);
                    case "15":
                        return mAppContext.getString(R.string.bg_raid_status_15);
                    case "16":
                        return mAppContext.getString(R.string.bg_raid_status_16);
                    case "17":
                        return mAppContext.getString(R.string.bg_raid_status_17);
                    case "18":
                        return mAppContext.getString(R.string.bg_raid_status_18);
                    case "19":
                        return mAppContext.getString(R.string.bg_raid_status_19);
                    case "20":
                        return mAppContext.getString(R.string.bg_raid_status_20);
                    case "30":
                        return mAppContext.getString(R.string.bg_raid_status_30);
                    case "56":
                        // Scrubbing takes its text from a health-status resource rather than from
                        // the bg_raid_status_ series used by the other codes.
                        return mAppContext.getString(R.string.str_nas_sysinfo_health_status_56_scrubbing);
                    //-nag
                    case "-1":
                        // Negative codes map to the nag_ resources by their magnitude, so "-3"
                        // gives bg_raid_status_nag_3.
                        return mAppContext.getString(R.string.bg_raid_status_nag_1);
                    case "-2":
                        return mAppContext.getString(R.string.bg_raid_status_nag_2);
                    case "-3":
                        return mAppContext.getString(R.string.bg_raid_status_nag_3);
                    case "-4":
                        return mAppContext.getString(R.string.bg_raid_status_nag_4);
                    case "-5":
                        return mAppContext.getString(R.string.bg_raid_status_nag_5);
                    case "-6":
                        return mAppContext.getString(R.string.bg_raid_status_nag_6);
                    case "-7":
                        return mAppContext.getString(R.string.bg_raid_status_nag_7);
                    case "-8":
                        return mAppContext.getString(R.string.bg_raid_status_nag_8);
                    case "-9":
                        return mAppContext.getString(R.string.bg_raid_status_nag_9);
                    case "-10":
                        return mAppContext.getString(R.string.bg_raid_status_nag_10);
                    case "-11":
                        return mAppContext.getString(R.string.bg_raid_status_nag_11);
                    case "-12":
                        return mAppContext.getString(R.string.bg_raid_status_nag_12);
                    case "-13":
                        return mAppContext.getString(R.string.bg_raid_status_nag_13);
                    case "-14":
                        return mAppContext.getString(R.string.bg_raid_status_nag_14);
                }
            }

            case QuTS_HERO: {
                // QuTS hero codes get no text: the break leads to the empty-string return below,
                // and nothing is logged.
                break;
            }
            default: {
                // Any other platform is logged together with the code before the method returns
                // empty text.
                DebugLog.log("[UNEXPECTED] - mNasPlatform not found, mRaidStatus:" + mRaidStatus + ", mNasPlatform:" + mNasPlatform);
            }
        }
        // Reached only for non-QTS platforms, because the QTS branch always returns earlier.
        return "";
    }
}
