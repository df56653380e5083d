package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver;

import java.util.List;

/**
 * Reply of adding, changing or removing a push pairing: status (empty when it failed) and the
 * pairings it touched, each with its pair id and whether it is on.
 */
public class qm_notify_response {
    public String status;
    public List<Data> data;

    public static class Data {
        public String pair_id;
        public boolean enabled;
    }
}
