package com.zendavel.qdk.qtshttp.system.backupstation;

/**
 * Reply data of the device's system.backupstation requests (BackupStationTaskList).
 */
public class BackupStationTaskList {}
