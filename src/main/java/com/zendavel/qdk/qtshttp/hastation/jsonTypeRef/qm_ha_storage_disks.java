/*
 * Holds the HA storage_disks reply as a three-level tree: collection has one entry per node, each
 * node its enclosures, each enclosure its disks, so a disk is reached through collection, then
 * enclosures, then disks.
 */
package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

import java.util.List;

/**
 * The disks of each HA node, by enclosure.
 */
public class qm_ha_storage_disks {
    public List<NodeDisks> collection;

    public static class NodeDisks {
        public String nodeId;
        public List<Enclosure> enclosures;
    }

    public static class Enclosure {
        public int id;
        public String model;
        public List<Disk> disks;
    }

    public static class Disk {
        public String diskId;
        public int isPresence;
        public int diskStatus;
        public String model;
        public String vendor;
        public String diskType;
        public String diskSize;
        /**
         * A long, so capacities past the int range still fit, while diskSize is kept as text.
         */
        public long capacityBytes;
        public int diskTemp;
        public String diskRevision;
        public String hddType;
        public boolean diskIfSsd;
        public int slotId;
        public int slotForm;
        public String slotInterface;
        public String pdType;
        public String pdAlias;
        public boolean isQm2;
        public String diskWwn;
    }
}
