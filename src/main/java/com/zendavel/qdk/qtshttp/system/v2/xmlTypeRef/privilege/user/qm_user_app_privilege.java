package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user;

/**
 * Reply data of the device's system.v2.xmlTypeRef.privilege.user requests (qm_user_app_privilege).
 */
public class qm_user_app_privilege {}
