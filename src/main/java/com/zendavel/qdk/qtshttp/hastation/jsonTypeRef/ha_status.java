package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

/**
 * HA status of a device: whether it is in a cluster, the cluster's status (e.g. "normal",
 * "split_brain") and this device's role ("active", "passive").
 */
public class ha_status {
    public Single single;

    public static class Single {
        public boolean cluster;
        public String status;
        public String asRole;
        public ClusterInfo clusterInfo;
    }

    /** The cluster's addresses: primaryCip is the cluster IP the active node answers on. */
    public static class ClusterInfo {
        public String primaryCip;
    }
}
