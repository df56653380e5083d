package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1;

/**
 * Reply data of the device's system.v2.jsonTypeRef.ftp.v1 requests (qm_configuration_enable_only).
 */
public class qm_configuration_enable_only {
    public String error_message;
    public Data data;

    public static class Data {
        public boolean enable;
    }
}
