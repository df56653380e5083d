package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization;

/**
 * Reply data of the device's system.v2.jsonTypeRef.virtualization requests (qm_general_response).
 */
public class qm_general_response {}
