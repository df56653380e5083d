package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system;

/**
 * Reply data of the device's system.v2.jsonTypeRef.system requests (qm_dpkg).
 */
public class qm_dpkg {}
