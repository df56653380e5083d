package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

/**
 * Reply of get_disk_list: the disks and the storage the set-up will make of them (RAID level
 * "SINGLE" / "RAID" and size, "--" when no disk is ready).
 */
public class NasInitDiskList {
    public NasInitDiskInfo diskInfo;
    public DiskSetting diskSetting;

    public static class DiskSetting {
        public String raidLevel;
        public String raidSize;
    }
}
