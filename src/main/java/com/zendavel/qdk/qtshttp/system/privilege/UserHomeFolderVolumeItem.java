package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * One volume a home folder may be put on: its RAID kind (volumeStat "single", "mirror",
 * "raid5"...), disks, status, number (volumeValue), free size, file system and label, and whether
 * it is encrypted / unlocked and supports remote shadow copies.
 */
public class UserHomeFolderVolumeItem {
    public String volumeStat;
    public String volumeDisks;
    public String volumeStatus;
    public String volumeMngStatus;
    public String volumeValue;
    public String freeSize;
    public String fstype;
    public String volumLable;
    public boolean FSRVP_support;
    public boolean encryptfs_bool;
    public boolean encryptfs_active_bool;
    public String encryptfs_key_flag;
}
