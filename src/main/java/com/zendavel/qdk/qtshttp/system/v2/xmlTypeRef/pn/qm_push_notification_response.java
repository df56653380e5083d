package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.pn;

/**
 * Reply data of the device's system.v2.xmlTypeRef.pn requests (qm_push_notification_response).
 */
public class qm_push_notification_response {}
