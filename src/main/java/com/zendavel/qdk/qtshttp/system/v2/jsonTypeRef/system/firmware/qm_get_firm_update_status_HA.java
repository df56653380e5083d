package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware;

/**
 * Firmware update status of an HA cluster: single.update is true while the cluster updates its
 * firmware, single.progress tells how far it is (percent).
 */
public class qm_get_firm_update_status_HA {
    public Single single;

    public static class Single {
        public boolean update;
        public int progress;
    }
}
