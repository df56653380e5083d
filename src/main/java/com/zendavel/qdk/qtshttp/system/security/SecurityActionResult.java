package com.zendavel.qdk.qtshttp.system.security;

/**
 * Reply data of the device's system.security requests (SecurityActionResult).
 */
public class SecurityActionResult {}
