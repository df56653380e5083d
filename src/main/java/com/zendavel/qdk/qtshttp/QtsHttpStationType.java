package com.zendavel.qdk.qtshttp;

/**
 * What a login on a device is for: the system (the NAS itself), its HA (cluster) station, its
 * Download Station, or a QNE device (which logs in with OAuth tokens).
 */
public enum QtsHttpStationType {
	QTS_HTTP_STATION_TYPE_SYSTEM,
	QTS_HTTP_STATION_TYPE_HA_STATION,
	QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION,
	QTS_HTTP_STATION_TYPE_QNE
}
