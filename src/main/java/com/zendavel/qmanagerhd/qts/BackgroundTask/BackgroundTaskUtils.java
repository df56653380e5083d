package com.zendavel.qmanagerhd.qts.BackgroundTask;

/**
 * Helpers for the NAS background (extra) tasks.
 */
public class BackgroundTaskUtils {

    /**
     * The status codes of an extra task as the NAS sends them: the ordinal is the code. Codes 1 to
     * 6 are tasks still in hand (running, counting down files, showing a message, retrying,
     * paused, or stopped by hand and waiting); 7 and above have ended.
     */
    public enum TaskStatus {
        NOT_STARTED,
        PROCESSING,
        REMAINING,
        STATUS_MESSAGE,
        RETRY,
        PAUSED,
        MANUALLY_INTERRUPTED,
        FINISHED,
        FAILED,
        CANCELED_BY_USER
    }
}
