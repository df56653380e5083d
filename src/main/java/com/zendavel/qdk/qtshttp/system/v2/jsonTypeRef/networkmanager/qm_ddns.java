package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager;

/**
 * Reply data of the device's system.v2.jsonTypeRef.networkmanager requests (qm_ddns).
 */
public class qm_ddns {}
