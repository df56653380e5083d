package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online;

/**
 * Reply data of the device's system.v2.jsonTypeRef.qulog.v1.online requests (qm_oline_user).
 */
public class qm_oline_user {}
