package com.zendavel.qmanagerhd.viewdata;

/**
 * The counts shown in the header of the container list, per container state, with their labels.
 */
public class ViewDataContainerTotal {
    public int runningCount = 0;
    public int stoppedCount = 0;
    public int pausedCount = 0;
    public int createdCount = 0;
    public int otherCount = 0;
    /** True from Container Station 3.0.0 on, where paused, created and other are shown too. */
    public boolean isV3 = false;
    public String runningString = "";
    public String stoppedString = "";
}
