package com.lanmetro.base.wrapper.loginmanager;

/**
 * Reports the progress of a long station command (install, enable) as a percentage.
 */
public interface QBW_ProgressUpdateCallback {

    void onProgressUpdate(int progress);
}
