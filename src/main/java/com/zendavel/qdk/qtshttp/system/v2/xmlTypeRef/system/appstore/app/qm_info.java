package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app;

/**
 * Reply data of the device's system.v2.xmlTypeRef.system.appstore.app requests (qm_info).
 */
public class qm_info {}
