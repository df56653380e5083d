package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage;

import java.util.List;

/**
 * Reply data of the device's system.v2.jsonTypeRef.resource.storage requests (qm_usage): the volumes of
 * the default storage with their sizes and status, and the volume health events.
 */
public class qm_usage {
    public Default_volume default_volume;
    public List<Health_event_list> health_event_list;

    public static class Default_volume {
        public List<Volumes> volumes;
    }

    public static class Volumes {
        public String name;
        public long vol_total_size;
        public long vol_used_size;
        public long vol_free_size;
        public int lv_status;
    }

    public static class Health_event_list {
        public String type;
        public Detail detail;
    }

    public static class Detail {
        public String name;
    }
}
