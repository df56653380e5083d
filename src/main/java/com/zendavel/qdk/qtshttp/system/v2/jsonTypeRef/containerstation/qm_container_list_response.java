package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation;

/**
 * Reply data of the device's system.v2.jsonTypeRef.containerstation requests (qm_container_list_response).
 */
public class qm_container_list_response {}
