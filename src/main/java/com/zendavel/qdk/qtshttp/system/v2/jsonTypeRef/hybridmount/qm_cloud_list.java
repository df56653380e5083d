package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount;

/**
 * Reply data of the device's system.v2.jsonTypeRef.hybridmount requests (qm_cloud_list).
 */
public class qm_cloud_list {}
