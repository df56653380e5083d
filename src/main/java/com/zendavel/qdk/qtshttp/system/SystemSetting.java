package com.zendavel.qdk.qtshttp.system;

/**
 * Reply data of the device's system requests (SystemSetting).
 */
public class SystemSetting {}
