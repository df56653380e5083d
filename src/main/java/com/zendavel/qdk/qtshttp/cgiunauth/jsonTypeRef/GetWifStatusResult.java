/*
 * Holds the parsed get_wif status response: status code, error code and description, plus Data
 * with Wi-Fi connection details and nested Apsta and LatestResult records. Numeric and flag fields
 * are boxed types, so each can be null.
 */
package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

/**
 * get_wif status
 */

public class GetWifStatusResult {
    public String status_code;
    public String err_code;
    public String desc;
    public Data data;

    public static class Data {
        public String network_name;
        public String ip_address;
        public String wpa_state;
        public String auth_status;
        public String ssid;
        public String mac;
        public Integer ncsi;
        public Apsta apsta;
    }

    public static class Apsta {
        public Boolean ap_supported;
        public Integer mode;
        public LatestResult latest_result;
    }

    public static class LatestResult {
        public Integer state;
        public String reason;
    }
}
