package com.zendavel.qdk.qtshttp.system.systemservice;

/**
 * Reply data of the device's system.systemservice requests (QVPNConfigInfo).
 */
public class QVPNConfigInfo {}
