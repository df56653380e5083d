package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware;

/**
 * Reply data of the device's firmware update check (qm_qts_check_fw_update_with_type_response).
 */
public class qm_qts_check_fw_update_with_type_response {
}
