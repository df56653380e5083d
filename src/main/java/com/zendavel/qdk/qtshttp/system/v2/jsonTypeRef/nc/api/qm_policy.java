package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api;

/**
 * Reply data of the device's system.v2.jsonTypeRef.nc.api requests (qm_policy).
 */
public class qm_policy {}
