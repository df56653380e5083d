package com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json;

/**
 * Reply data of the device's system.sysmonitor.jackson_parser_json requests (NetworkMonitor).
 */
public class NetworkMonitor {}
