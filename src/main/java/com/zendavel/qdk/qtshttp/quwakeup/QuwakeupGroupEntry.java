package com.zendavel.qdk.qtshttp.quwakeup;

/**
 * Reply data of the device's quwakeup requests (QuwakeupGroupEntry).
 */
public class QuwakeupGroupEntry {}
