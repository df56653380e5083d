package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud;

/**
 * Reply of the device's push-pairing basic info: status (200 when the call was answered) and the
 * state of the device's cloud push service (data.status 3 when it is ready for pairing).
 */
public class qm_cloud_info {
    public int status;
    public Data data;

    public static class Data {
        public int status;
    }
}
