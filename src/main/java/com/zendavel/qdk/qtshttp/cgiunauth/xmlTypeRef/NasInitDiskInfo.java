package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

import java.util.List;

/**
 * The disks found in the device during first-time set-up, one row a disk.
 */
public class NasInitDiskInfo {
    public List<Row> row;

    public static class Row {
        public String hdNo;
        public String pdAlias;
        public String hdSize;
        public String hdType;
        public String hdStatus;
    }
}
