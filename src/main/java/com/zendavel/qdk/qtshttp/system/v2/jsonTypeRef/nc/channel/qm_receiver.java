package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel;

import java.util.List;

/**
 * The notification receivers (push pairings) the device's notification center sends to: each
 * with its pair id, name, type (8 for a phone paired for push) and registration id, and whether
 * it is on.
 */
public class qm_receiver {
    public List<receiverItem> data;

    public static class receiverItem {
        public String pair_id;
        public String name;
        public int type;
        public String receiver_reg_id;
        public boolean enabled;
    }
}
