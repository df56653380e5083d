package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's system.dashboard requests (SYSCPUUsageInfo).
 */
public class SYSCPUUsageInfo {}
