package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef;

/**
 * Reply data of the device's system.v2.xmlTypeRef requests (qm_qts_base_response).
 */
public class qm_qts_base_response {}
