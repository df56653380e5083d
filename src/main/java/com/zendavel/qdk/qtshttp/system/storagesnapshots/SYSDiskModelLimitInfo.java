package com.zendavel.qdk.qtshttp.system.storagesnapshots;

/**
 * Reply data of the device's system.storagesnapshots requests (SYSDiskModelLimitInfo).
 */
public class SYSDiskModelLimitInfo {}
