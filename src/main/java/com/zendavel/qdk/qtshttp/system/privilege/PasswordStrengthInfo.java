package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * Reply data of the device's system.privilege requests (PasswordStrengthInfo).
 */
public class PasswordStrengthInfo {}
