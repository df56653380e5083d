package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount;

/**
 * Reply data of the device's system.v2.jsonTypeRef.hybridmount requests (qm_cm_list_remote_mount).
 */
public class qm_cm_list_remote_mount {}
