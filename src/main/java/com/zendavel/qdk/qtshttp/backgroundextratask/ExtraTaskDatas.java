package com.zendavel.qdk.qtshttp.backgroundextratask;

/**
 * Reply data of the device's backgroundextratask requests (ExtraTaskDatas).
 */
public class ExtraTaskDatas {}
