package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel;

/**
 * Reply data of the device's system.v2.jsonTypeRef.nc.channel requests (qm_receiver).
 */
public class qm_receiver {
    public static class receiverItem {
    }
}
