package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware;

/**
 * Reply data of the device's system.v2.jsonTypeRef.system.firmware requests (qm_get_firm_update_status_530).
 */
public class qm_get_firm_update_status_530 {}
