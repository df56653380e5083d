package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver;

/**
 * Reply data of the device's system.v2.jsonTypeRef.notificationcenter.channel.receiver requests (qm_notify_response).
 */
public class qm_notify_response {}
