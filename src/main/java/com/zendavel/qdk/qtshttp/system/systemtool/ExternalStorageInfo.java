package com.zendavel.qdk.qtshttp.system.systemtool;

/**
 * Reply data of the device's system.systemtool requests (ExternalStorageInfo).
 */
public class ExternalStorageInfo {}
