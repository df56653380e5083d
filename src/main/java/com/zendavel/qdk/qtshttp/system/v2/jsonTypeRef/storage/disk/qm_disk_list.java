package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk;

/**
 * Reply data of the device's system.v2.jsonTypeRef.storage.disk requests (qm_disk_list).
 */
public class qm_disk_list {
    public java.util.List<Disks> disks;

    public static class Disks {
        public int hd_no;
    }
}
