package com.zendavel.qdk.qtshttp.system.wifi;

/**
 * Reply of a Wi-Fi set request (card on/off, connect to an access point): statusCode "200" with
 * errCode "0" means applied.
 */
public class WifiDefaultResult {
    public String statusCode;
    public String errCode;
    public String desc;
}
