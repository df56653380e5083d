package com.zendavel.qdk.qtshttp.system.wifi;

/**
 * Reply data of the device's system.wifi requests (WifiCardInfo).
 */
public class WifiCardInfo {}
