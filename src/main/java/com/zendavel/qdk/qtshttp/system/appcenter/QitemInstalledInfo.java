package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * Reply data of the device's system.appcenter requests (QitemInstalledInfo).
 */
public class QitemInstalledInfo {}
