package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app;

/**
 * Reply data of the device's system.v2.jsonTypeRef.system.app requests (qm_all_app).
 */
public class qm_all_app {}
