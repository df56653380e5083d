package com.zendavel.qdk.qtshttp.system.qmediacs;

/**
 * State of the device's multimedia console: its global info (version, build, whether media
 * indexing is on).
 */
public class MCStatusResult {
    public GlobalInfo globalInfo;

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }
}
