package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk;

/**
 * Reply data of the device's system.v2.jsonTypeRef.storage.disk requests (qm_disk_smart_status).
 */
public class qm_disk_smart_status {}
