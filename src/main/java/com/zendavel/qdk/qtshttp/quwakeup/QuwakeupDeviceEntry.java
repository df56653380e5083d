package com.zendavel.qdk.qtshttp.quwakeup;

/**
 * Reply data of the device's quwakeup requests (QuwakeupDeviceEntry).
 */
public class QuwakeupDeviceEntry {}
