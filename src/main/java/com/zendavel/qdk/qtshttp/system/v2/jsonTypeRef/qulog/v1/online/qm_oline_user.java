package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online;

/**
 * Reply data of the device's system.v2.jsonTypeRef.qulog.v1.online requests (qm_oline_user): the
 * online connection to end (its address and connection id, as sent) and the device's answer
 * (error_code "0" when it ended).
 */
public class qm_oline_user {
	public String ip;
	public String tid;
	public String error_code;
}
