/*
 * Collects constants for the cgi-bin HTTP interface: numeric status codes, a login URL template
 * and station status keys. Each instance also holds its own Session and an admin flag.
 */
package com.zendavel.qmanagerhd.qtshttp;

import com.zendavel.common.qtshttpapi.loginmanager.Session;

public class QtsHttpSystem {
	private static final String TAG = "[QtsHttpSystem]---";
	private static final String ENC = "UTF-8";
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = 0;
	public static final int STATUS_FAILURE_FILE_EXISTS = 2;
	public static final int STATUS_FAILURE_SID_INVALID = 3;
	public static final int STATUS_FAILURE_PERMISSION_DENIED = 4;
	public static final int STATUS_FAILURE_FILE_NOT_EXIST = 5;
	/**
	 * Codes 6, 10 and 11 have no named constant here.
	 */
	public static final int STATUS_FAILURE_OPEN_FILE_FAIL = 7;
	public static final int STATUS_FAILURE_WFM_DISABLED = 8;
	public static final int STATUS_FAILURE_QUOTA_ERROR = 9;;
	public static final int STATUS_FAILURE_ILLEGAL_NAME = 12;
	
	public static final String SYSTEM_BASE = "://%s:%s/cgi-bin/";
	/**
	 * Formatted with host, port, user and password in that order. For example, nas, 8080, admin
	 * and pw give ://nas:8080/cgi-bin/authLogin.cgi?user=admin&pwd=pw&service=1, so the caller
	 * must prepend the scheme.
	 */
	public static final String COMMAND_AUTHENTICATION = QtsHttpSystem.SYSTEM_BASE+"authLogin.cgi?user=%s&pwd=%s&service=1";

	public static final String DOWNLOAD_STATION_STATUS = "downloadStation";
	public static final String PHOTO_STATION_STATUS = "photoStation";
	public static final String VIDEO_STATION_STATUS = "videoStationPro";
	
	private Session mSession = new Session();
	/**
	 * Stored as a string and defaults to "1" until setIsAdmin replaces it.
	 */
	private String isAdmin = "1";
	public QtsHttpSystem(){
		
	}
	public String getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
	
}
