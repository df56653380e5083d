package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud;

/**
 * Reply data of the device's system.v2.jsonTypeRef.notificationcenter.channel.cloud requests (qm_cloud_info).
 */
public class qm_cloud_info {}
