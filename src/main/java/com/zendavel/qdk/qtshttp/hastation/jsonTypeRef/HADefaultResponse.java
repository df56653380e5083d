package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

/**
 * Reply of an HA cluster action (reboot, shut down): errorCode 0 on success.
 */
public class HADefaultResponse {
    public long errorCode;
    public String errorMessage;
}
