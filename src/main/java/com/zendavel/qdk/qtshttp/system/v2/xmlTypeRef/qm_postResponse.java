package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef;

/**
 * The reply of authLogin.cgi to a sid check: authPassed "1" while the sid stands.
 */
public class qm_postResponse {
    public String authPassed;
    public String authSid;
    public String errorValue;
}
