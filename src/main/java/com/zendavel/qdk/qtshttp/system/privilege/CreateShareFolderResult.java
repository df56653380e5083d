package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * Reply of creating a shared folder: authPassed "1" when made, with the folder counts and limits
 * (also of ISO shares) and the volume it went on; else errorValue.
 */
public class CreateShareFolderResult {
    public String authPassed;
    public String errorValue;
    public String count;
    public String max_count;
    public String iso_count;
    public String iso_max_count;
    public String volumeStat;
    public String volumeDisks;
    public String volumeValue;
    public String freeSize;
    public String fstype;
    public String supportImageShare;
}
