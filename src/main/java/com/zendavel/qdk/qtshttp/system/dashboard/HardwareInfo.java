package com.zendavel.qdk.qtshttp.system.dashboard;

/**
 * Reply data of the device's system.dashboard requests (HardwareInfo).
 */
public class HardwareInfo {}
