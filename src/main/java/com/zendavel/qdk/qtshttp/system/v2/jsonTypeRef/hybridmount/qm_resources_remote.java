package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount;

/**
 * Reply data of the device's system.v2.jsonTypeRef.hybridmount requests (qm_resources_remote).
 */
public class qm_resources_remote {}
