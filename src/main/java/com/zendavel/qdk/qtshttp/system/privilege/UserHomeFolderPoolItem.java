package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * One storage pool a home folder may be put on: its id, size and free space in bytes.
 */
public class UserHomeFolderPoolItem {
    public String poolID;
    public String capacity_bytes;
    public String freesize_bytes;
}
