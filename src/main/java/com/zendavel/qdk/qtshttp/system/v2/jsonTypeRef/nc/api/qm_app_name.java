package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api;

/**
 * Reply data of the device's system.v2.jsonTypeRef.nc.api requests (qm_app_name).
 */
public class qm_app_name {}
