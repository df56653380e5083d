package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware;

/**
 * Reply data of the device's system.v2.jsonTypeRef.system.firmware requests (qm_firmware_status).
 */
public class qm_firmware_status {
    public Firmware firmware;

    public static class Firmware {
        public String update_state;
        public int update_progress;
        public int already_updated;
        public int update_result;
    }
}
