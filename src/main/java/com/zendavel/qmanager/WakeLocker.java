/*
 * Holds one shared wake lock that wakes the screen and keeps it fully on for at most fifteen
 * seconds. acquire replaces any lock still held, and release drops it. Any exception is only
 * logged.
 */
package com.zendavel.qmanager;

import android.content.Context;
import android.os.PowerManager;

import com.lanmetro.debugtools.DebugLog;

public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;
    private static final String WAKE_LOCKER_TAG = "[WakeLocker]----";

    public static void acquire(Context context) {
        try {
            // Releasing first means only one lock is held, since the static field is overwritten
            // below.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLocker");
                DebugLog.log(WAKE_LOCKER_TAG + "acquire called timeout 15 seconds");
                // The timeout ends the lock by itself if release is never called.
                wakeLock.acquire(15 * 1000L);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public static void release() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
            wakeLock = null;
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

}
