package com.zendavel.qdk.qtshttp.system.qmediacs;

/**
 * Reply data of the device's system.qmediacs requests (MCStatusResult).
 */
public class MCStatusResult {}
