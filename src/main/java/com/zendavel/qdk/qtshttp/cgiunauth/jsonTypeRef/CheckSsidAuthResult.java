package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

/**
 * check_ssid_auth: the authentication an access point asks for (OPEN, WPA2-PSK, WPA2-802.1x), or
 * err_code "E026" with error_msg when the wireless interface is not available.
 */
public class CheckSsidAuthResult {
    public String status_code;
    public String err_code;
    public String desc;
    public Data data;

    public static class Data {
        public String ssid;
        public String auth;
        public String error_msg;
    }
}
