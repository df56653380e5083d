package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization;

/**
 * Reply data of the device's system.v2.jsonTypeRef.virtualization requests (qm_response_overview_list).
 */
public class qm_response_overview_list {}
