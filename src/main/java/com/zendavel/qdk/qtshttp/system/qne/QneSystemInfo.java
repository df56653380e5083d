package com.zendavel.qdk.qtshttp.system.qne;

/**
 * Reply data of the device's system.qne requests (QneSystemInfo).
 */
public class QneSystemInfo {}
