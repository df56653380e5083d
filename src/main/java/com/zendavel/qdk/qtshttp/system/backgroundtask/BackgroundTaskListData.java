package com.zendavel.qdk.qtshttp.system.backgroundtask;

/**
 * Reply data of the device's system.backgroundtask requests (BackgroundTaskListData).
 */
public class BackgroundTaskListData {}
